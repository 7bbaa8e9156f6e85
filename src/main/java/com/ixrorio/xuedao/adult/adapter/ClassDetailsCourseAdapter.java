/*
 * Lists playback courses outside a class, showing each course's title and its play length in
 * minutes. Unless the cost type is 2, the title gets a leading space and goes through
 * TextUtil.setDrawableInTxt; for cost type 2 it is set as plain text. Rows reuse views through a
 * ViewHolder.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.utils.TextUtil;

import java.util.List;

/**
 * 班级外的课程列表适配器
 */
public class ClassDetailsCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;


    public ClassDetailsCourseAdapter(Context context, List<PlaybackList.PlaybackListInfo> playbackListInfo) {
        this.mContext = context;
        this.mPlaybackListInfo = playbackListInfo;
    }

    @Override
    public int getCount() {
        return mPlaybackListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaybackListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_details_course, parent,false);
            holder.playbackTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.playbackTimeLength = (TextView) convertView.findViewById(R.id.playback_timelength);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read for the current position on every bind, so a recycled row shows fresh
        // text.
        final PlaybackList.PlaybackListInfo itemInfo = mPlaybackListInfo.get(position);
        if (itemInfo.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext, " " + itemInfo.getCourse_title(), holder.playbackTitle);
        } else {
            holder.playbackTitle.setText(itemInfo.getCourse_title());
        }
        // The play time is inserted as given, between "时长" and "分钟"; for example, a value of 45
        // shows "时长45分钟".
        holder.playbackTimeLength.setText("时长" + itemInfo.getCourse_play_time() + "分钟");
        return convertView;
    }

    class ViewHolder{
        private TextView playbackTitle;
        private TextView playbackTimeLength;
    }
}
