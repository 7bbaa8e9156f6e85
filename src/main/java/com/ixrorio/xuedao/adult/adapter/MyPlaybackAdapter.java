/*
 * Binds playback items to item_my_playback rows, each showing a title, a section count such as
 * 共12节, and a cover image loaded asynchronously through the shared ImageLoader. When showProgress
 * is set, each row also shows a progress label and a progress bar. Rows are recycled through a
 * ViewHolder kept in the view tag, and every field is rewritten on each bind. The list reference
 * is stored as given, so positions map directly to list indexes and getItemId returns the position
 * itself.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.MyPlayback;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 我的视频课程 / 我的直播回放列表。type 1 视频课程，2 直播回放；showProgress 时显示学习进度
 */
public class MyPlaybackAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
    private int type;
    /**
     * Fixed at construction and applied to every row alike, so one adapter instance shows progress
     * on all rows or hides it on all of them.
     */
    private boolean showProgress;

    public MyPlaybackAdapter(Context context, List<MyPlayback.MyPlaybackList> myPlaybackList, int type, boolean showProgress) {
        this.mContext = context;
        this.mMyPlaybackList = myPlaybackList;
        this.type = type;
        this.showProgress = showProgress;
    }

    @Override
    public int getCount() {
        return mMyPlaybackList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyPlaybackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only for a row that has not been built yet; the layout is then
        // inflated once and its child views cached in a ViewHolder stored as the tag, so later
        // binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without adding it to the parent, which an adapter row needs.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_playback, parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            holder.courseSection = (TextView) convertView.findViewById(R.id.course_section);
            holder.learningProgress = (TextView) convertView.findViewById(R.id.learning_progress);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.learning_progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyPlayback.MyPlaybackList item = mMyPlaybackList.get(position);
        holder.courseTitle.setText(item.getCourse_title());
        holder.courseSection.setText("共" + item.getCourse_section() + "节");
        // A new AnimateFirstDisplayListener is created on each bind, and the display options come
        // from the course-image settings shared with the other list adapters.
        ImageLoader.getInstance().displayImage(item.getCourse_image_url_cos(), holder.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        if (showProgress) {
            // 进度为百分比字符串，可能带小数
            int progress = (int) Float.parseFloat(item.getProgress());
            // The label shows the raw string while the bar receives the truncated int: "66.7"
            // displays 已学66.7% and sets the bar to 66. The string must parse as a float for this
            // branch to work.
            holder.learningProgress.setText("已学" + item.getProgress() + "%");
            holder.progressBar.setProgress(progress);
            holder.learningProgress.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.learningProgress.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the five child views that are looked up once per inflated row and reused on every
     * later bind of that row.
     */
    class ViewHolder {
        private TextView courseTitle;
        private ImageView courseImage;
        private TextView courseSection;
        private TextView learningProgress;
        private ProgressBar progressBar;
    }
}
