/*
 * Lists interactive live sessions in a ListView. Each row shows the cover image, the title, the
 * lecturer and a time range. getView reuses recycled rows through a ViewHolder kept in the tag and
 * refills every shown field from the ILiveListInfo at that position. The cover image loads
 * asynchronously through the shared ImageLoader.
 */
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
 * 互动直播，直播列表页面
 */

public class ILiveListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ILiveList.ILiveListInfo> mILiveListInfo;

    /**
     * Stores the caller's list itself. Rows reflect its contents at the time each view is bound.
     */
    public ILiveListAdapter(Context context, List<ILiveList.ILiveListInfo> ILiveListInfo) {
        this.mContext = context;
        this.mILiveListInfo = ILiveListInfo;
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
        ViewHolder vh = null;
        // The row is inflated and its views are looked up only when nothing can be recycled.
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

        ILiveList.ILiveListInfo ILiveListInfo = mILiveListInfo.get(position);
        vh.iliveTitle.setText(ILiveListInfo.getInteractive_live_title());
        // The lecturer name gets the prefix "主讲:".
        vh.lecturerName.setText("主讲:"+ILiveListInfo.getLecturer_name());
        // The begin and end times are strings of seconds. Each is multiplied by 1000 to get
        // milliseconds, and they are formatted by different TimeUtil methods (getTime3 for the
        // start, getTime5 for the end) joined by "-". For example, "60" becomes 60000 ms. A null
        // or non-numeric time makes Long.parseLong throw NumberFormatException.
        vh.livingTime.setText(TimeUtil.getTime3(Long.parseLong(ILiveListInfo.getInteractive_live_begin_time()) * 1000)+"-"+ TimeUtil.getTime5(Long.parseLong(ILiveListInfo.getInteractive_live_end_time()) * 1000));

        // The cover URL is read from getInteractive_live_image_cos and uses the course image
        // options.
        ImageLoader.getInstance().displayImage(ILiveListInfo.getInteractive_live_image_cos(),
                vh.iliveImage, ImageLoaderProperty.setCourseImageProperty(),
                new AnimateFirstDisplayListener());
        return convertView;
    }


    /**
     * Caches the row's views. livingTips is looked up but not written in getView.
     */
    class ViewHolder {
        private ImageView iliveImage;/*直播图片*/
        private TextView iliveTitle,/*直播标题*/livingTips,/*直播提示*/livingTime,/*直播时间*/lecturerName;
    }
}
