/*
 * Binds live course records to ListView rows, reusing each row through a holder kept in the view's
 * tag. Each row shows the course title, the first lecturer's name, and a time range formatted from
 * begin and end times. It also shows a cover image loaded asynchronously through ImageLoader. A
 * tip appears only while the current time lies between begin and end. Times arrive as strings of
 * seconds and are multiplied by 1000 to get milliseconds before formatting or comparison.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

public class LivingAdapter extends BaseAdapter {
    private Context mContext;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    private String classType = "";

    public LivingAdapter(Context mContext, List<LivingList.LivingListInfo> mLivingListInfo,String classType) {
        this.mContext = mContext;
        this.mLivingListInfo = mLivingListInfo;
        this.classType = classType;
    }

    @Override
    public int getCount() {
        return mLivingListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mLivingListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and searched for child views; a recycled row reuses its
        // stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living, parent, false);
            holder.livingTitle = convertView.findViewById(R.id.living_course_title);
            holder.livingImage = convertView.findViewById(R.id.living_course_image);
            holder.lecturerName = convertView.findViewById(R.id.lecturer_name);
            holder.livingTime = convertView.findViewById(R.id.living_time);
            holder.livingTag = convertView.findViewById(R.id.living_tag);
            holder.contentLayout = convertView.findViewById(R.id.aa);
            holder.livingTips = convertView.findViewById(R.id.living_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LivingList.LivingListInfo livingListInfo = mLivingListInfo.get(position);
        holder.livingTitle.setText(livingListInfo.getCourse_title());
        // Only the lecturer at index 0 is shown; an empty lecturer list makes get(0) throw.
        holder.lecturerName.setText("主讲:" + livingListInfo.getLecturer().get(0).getLecturer_name());
        // Begin and end are formatted by two different TimeUtil formats and joined with "-"; each
        // must parse as a number of seconds.
        holder.livingTime.setText(TimeUtil.getTime3(Long.parseLong(livingListInfo.getCourse_begin_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(livingListInfo.getCourse_end_time()) * 1000));
        // The image request replaces any pending load for this view, so a recycled row gets the
        // new course's cover.
        ImageLoader.getInstance().displayImage(livingListInfo.getCourse_img(), holder.livingImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        // Uses the same half-open window as the start and end times: with begin "1000" and end
        // "4600" the tip shows from 1,000,000 ms up to but not including 4,600,000 ms. Both
        // branches set visibility so a recycled row never keeps an earlier row's tip.
        if (System.currentTimeMillis() >= Long.parseLong(livingListInfo.getCourse_begin_time()) * 1000 && System.currentTimeMillis() < Long.parseLong(livingListInfo.getCourse_end_time()) * 1000) {
            holder.livingTips.setVisibility(View.VISIBLE);
        } else {
            holder.livingTips.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView livingTitle;
        private TextView lecturerName;
        private TextView livingTime;
        private ImageView livingImage;
        private TextView livingTag;
        private TextView livingTips;
        private RelativeLayout contentLayout;
    }
}
