package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ILiveList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 我的互动直播（面试记录）列表，is_review 为 1 时显示"可回看"
 */
public class MyILiveAdapter extends BaseAdapter {
    private Context mContext;
    private List<ILiveList.ILiveListInfo> mILiveListInfo;

    public MyILiveAdapter(Context context, List<ILiveList.ILiveListInfo> iLiveListInfo) {
        this.mContext = context;
        this.mILiveListInfo = iLiveListInfo;
    }

    @Override
    public int getCount() {
        return mILiveListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mILiveListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ilive_list, parent, false);
            vh.iliveImage = (ImageView) convertView.findViewById(R.id.ilive_course_image);
            vh.iliveTitle = (TextView) convertView.findViewById(R.id.ilive_course_title);
            vh.livingTips = (TextView) convertView.findViewById(R.id.living_tips);
            vh.livingTime = (TextView) convertView.findViewById(R.id.ilive_course_time);
            vh.lecturerName = (TextView) convertView.findViewById(R.id.lecturer_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ILiveList.ILiveListInfo info = mILiveListInfo.get(position);
        vh.iliveTitle.setText(info.getInteractive_live_title());
        vh.lecturerName.setText("主讲:" + info.getLecturer_name());
        vh.livingTime.setText(TimeUtil.getTime3(Long.parseLong(info.getInteractive_live_begin_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(info.getInteractive_live_end_time()) * 1000));
        if (info.getIs_review() == 1) {
            vh.livingTips.setText("可回看");
            vh.livingTips.setVisibility(View.VISIBLE);
        } else {
            vh.livingTips.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(info.getInteractive_live_image_cos(), vh.iliveImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder {
        private ImageView iliveImage;
        private TextView iliveTitle, livingTips, livingTime, lecturerName;
    }
}
