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
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TextUtil;

import java.util.List;

/**
 * 公开课（免费试听）列表
 */
public class AuditionAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

    public AuditionAdapter(Context context, List<PlaybackList.PlaybackListInfo> playbackListInfo) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_playback, parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            holder.courseTimeLength = (TextView) convertView.findViewById(R.id.course_time_length);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaybackList.PlaybackListInfo info = mPlaybackListInfo.get(position);
        // cost_type 2 显示纯标题，其余在标题前加标签图
        if (info.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext, " " + info.getCourse_title(), holder.courseTitle);
        } else {
            holder.courseTitle.setText(info.getCourse_title());
        }
        holder.courseTimeLength.setText("时长:" + info.getCourse_play_time() + "分钟");
        ImageLoader.getInstance().displayImage(info.getCourse_image_cos(), holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder {
        private TextView courseTitle;
        private ImageView courseImage;
        private TextView courseTimeLength;
    }
}
