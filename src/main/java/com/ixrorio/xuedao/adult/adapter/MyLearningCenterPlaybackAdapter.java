/*
 * Binds a list of course replay records to RecyclerView rows that show a title, a
 * learned-percentage label and a progress bar, and passes row taps on to an optional listener.
 * onCreateViewHolder inflates each row and registers the adapter itself as the row's click
 * listener. onBindViewHolder stores the row's position as the view tag, and onClick reads that tag
 * back to report which position was tapped. The list is kept by reference, so the caller owns it
 * and must notify the adapter after changing it.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.CourseSeriesDetails;

import java.util.List;

public class MyLearningCenterPlaybackAdapter extends RecyclerView.Adapter<MyLearningCenterPlaybackAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<CourseSeriesDetails.CourseDetails> mCourseDetails; //课程回放集合
    /**
     * Null until setOnItemClickLitener is called, and taps are ignored while it is null.
     */
    private MyLearningCenterPlaybackAdapter.OnItemClickLitener mOnItemClickLitener;

    public MyLearningCenterPlaybackAdapter(Context mContext, List<CourseSeriesDetails.CourseDetails> courseDetails) {
        this.mContext = mContext;
        this.mCourseDetails = courseDetails;
    }

    @Override
    public MyLearningCenterPlaybackAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_learning_center_playback, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is registered once per created view, not on every bind. The position comes
        // from the tag set in onBindViewHolder, so a recycled view reports the row it currently
        // shows.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyLearningCenterPlaybackAdapter.ViewHolder viewHolder, int position) {
        CourseSeriesDetails.CourseDetails courseDetails = mCourseDetails.get(position);

        viewHolder.playbackTitle.setText(courseDetails.getCourse_title());
        // The label shows the raw string, so "66.7" appears with its decimals even though the bar
        // is truncated.
        viewHolder.learningProgress.setText("已学" + courseDetails.getProgress() + "%");
        // Progress arrives as a string. A decimal value is parsed as a float and truncated toward
        // zero, so "66.7" fills the bar to 66. A whole number such as "40" is parsed directly as
        // an int.
        if (courseDetails.getProgress().contains(".")) {
            float progress = Float.parseFloat(courseDetails.getProgress());
            viewHolder.progressBar.setProgress((int) progress);
        } else {
            int progress = Integer.parseInt(courseDetails.getProgress());
            viewHolder.progressBar.setProgress(progress);
        }
        // onClick reads this tag back; without it the int cast there would meet a null tag.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCourseDetails.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickLitener != null) {
            mOnItemClickLitener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Implemented by the hosting screen to learn which row was tapped. The position is the adapter
     * index from the row's last bind.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the three child views, looked up once when the row is inflated, so binding avoids
     * repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView playbackTitle;
        TextView learningProgress;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            playbackTitle = (TextView) itemView.findViewById(R.id.playback_title);
            learningProgress = (TextView) itemView.findViewById(R.id.learning_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.learning_progress_bar);
        }
    }
}
