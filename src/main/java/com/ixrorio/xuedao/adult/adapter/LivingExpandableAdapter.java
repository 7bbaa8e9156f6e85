/*
 * Backs an ExpandableListView of live lessons. Each LivingList is a date group, and the entries of
 * its getList() are that day's lessons. Group rows show only the date string. Child rows show the
 * title, the teacher, a start-to-end time range and a cover image loaded through Universal Image
 * Loader. They also show a tip that is visible only while the current time lies inside the
 * lesson's window. Visibility is worked out at bind time, so the tip changes only when the row is
 * redrawn.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TextUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 直播列表：按日期分组，组下为当天的直播课程
 */
public class LivingExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<LivingList> mLivingList;

    public LivingExpandableAdapter(Context context, List<LivingList> livingList, List<LivingList.LivingListInfo> livingListInfo) {
        this.mContext = context;
        this.mLivingList = livingList;
    }

    @Override
    public int getGroupCount() {
        return mLivingList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getList() must be non-null, and its size is the number of lessons under
        // that date.
        return mLivingList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLivingList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLivingList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so these ids are not expected
        // to survive data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A group row holds one TextView, so it is reused without a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.living_date)).setText(mLivingList.get(groupPosition).getDate());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living, parent, false);
            holder.livingTitle = (TextView) convertView.findViewById(R.id.living_course_title);
            holder.livingImage = (ImageView) convertView.findViewById(R.id.living_course_image);
            holder.lecturerName = (TextView) convertView.findViewById(R.id.lecturer_name);
            holder.livingTime = (TextView) convertView.findViewById(R.id.living_time);
            holder.livingTips = (TextView) convertView.findViewById(R.id.living_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LivingList.LivingListInfo info = mLivingList.get(groupPosition).getList().get(childPosition);
        // cost_type 2 显示纯标题，其余在标题前加标签图
        if (info.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext, " " + info.getCourse_title(), holder.livingTitle);
        } else {
            holder.livingTitle.setText(info.getCourse_title());
        }
        holder.lecturerName.setText("主讲:" + info.getTeacher_name());
        // Begin and end arrive as strings of seconds. Multiplying by 1000 gives the milliseconds
        // used by TimeUtil and by the System.currentTimeMillis comparison below; for example,
        // 1700000000 becomes 1700000000000. A null or non-numeric string throws
        // NumberFormatException.
        long begin = Long.parseLong(info.getCourse_begin_time()) * 1000;
        long end = Long.parseLong(info.getCourse_end_time()) * 1000;
        // The range is the start text, a hyphen, then the end text, each produced by its own
        // TimeUtil formatter.
        holder.livingTime.setText(TimeUtil.getTime3(begin) + "-" + TimeUtil.getTime5(end));
        // Loading is handed to the Universal Image Loader singleton with the course image options
        // from ImageLoaderProperty and an AnimateFirstDisplayListener callback. getChildView
        // returns without waiting for the image.
        ImageLoader.getInstance().displayImage(info.getCourse_img_cos(), holder.livingImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        // 正在直播时显示提示
        if (System.currentTimeMillis() >= begin && System.currentTimeMillis() < end) {
            holder.livingTips.setVisibility(View.VISIBLE);
        } else {
            // Hiding the tip here is needed because a recycled row may still show the tip left
            // from a lesson that was live.
            holder.livingTips.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        private TextView livingTitle;
        private ImageView livingImage;
        private TextView lecturerName;
        private TextView livingTime;
        private TextView livingTips;
    }
}
