/*
 * Lists live courses in a RecyclerView and, when asked, adds one trailing row that shows only a
 * "more" button. Binding compares the current time with each course's begin and end times. These
 * arrive as strings of seconds and are multiplied by 1000 to get milliseconds. A course inside
 * that window shows a live indicator and an enter label; otherwise the formatted start time is
 * shown. A single click listener serves all rows, reporting the position kept in each row's tag.
 * The trailing row is the position equal to the list size.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

public class LiveRecyclerAdapter extends RecyclerView.Adapter<LiveRecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    /**
     * When true, the adapter reports one extra position beyond the course list.
     */
    private boolean showMore;

    private OnItemClickLitener mOnItemClickLitener;

    public LiveRecyclerAdapter(Context mContext, List<LivingList.LivingListInfo> mLivingListInfo, boolean showMore) {
        this.mContext = mContext;
        this.mLivingListInfo = mLivingListInfo;
        this.showMore = showMore;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView subjectTitle;
        private ImageView teacherImage;
        private TextView teacherName;
        private TextView liveState;
        private TextView liveEnter;
        private TextView liveTime;
        private TextView moreBtn;
        private RelativeLayout courseLayout;
        private LinearLayout liveIndicatorLayout;

        public ViewHolder(View view) {
            super(view);
            subjectTitle = view.findViewById(R.id.subject_title);
            teacherImage = view.findViewById(R.id.teacher_image);
            teacherName = view.findViewById(R.id.teacher_name);
            liveState = view.findViewById(R.id.learning_state);
            liveEnter = view.findViewById(R.id.live_enter);
            moreBtn = view.findViewById(R.id.live_more_btn);
            courseLayout = view.findViewById(R.id.live_course_layout);
            liveTime = view.findViewById(R.id.live_time);
            liveIndicatorLayout = view.findViewById(R.id.live_indicator_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_recycle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once per created view; the reported position comes from the tag set at bind
        // time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A position at or beyond the list size can occur only when showMore is set, and that row
        // hides the course layout and shows the more button.
        if (position < mLivingListInfo.size()) {
            LivingList.LivingListInfo livingInfo = mLivingListInfo.get(position);
            holder.courseLayout.setVisibility(View.VISIBLE);
            holder.moreBtn.setVisibility(View.GONE);
            holder.subjectTitle.setText(mLivingListInfo.get(position).getCourse_title());
            // Half-open window: with begin "1000" and end "4600" the course counts as live from
            // 1,000,000 ms up to but not including 4,600,000 ms. Non-numeric time strings make
            // Long.parseLong throw.
            if (System.currentTimeMillis() >= Long.parseLong(livingInfo.getCourse_begin_time()) * 1000 && System.currentTimeMillis() < Long.parseLong(livingInfo.getCourse_end_time()) * 1000) {
                holder.liveIndicatorLayout.setVisibility(View.VISIBLE);
                holder.liveTime.setVisibility(View.GONE);
                holder.liveEnter.setVisibility(View.VISIBLE);
            } else {
                holder.liveIndicatorLayout.setVisibility(View.GONE);
                holder.liveTime.setVisibility(View.VISIBLE);
                // Reached both before the start and after the end, so ended courses also show
                // their start time.
                holder.liveTime.setText(TimeUtil.getTime14(Long.parseLong(mLivingListInfo.get(position).getCourse_begin_time()) * 1000));
                holder.liveEnter.setVisibility(View.GONE);
            }
            holder.teacherName.setText(mLivingListInfo.get(position).getTeacher_name());
            // Loads the teacher photo asynchronously into the image view through the shared
            // ImageLoader instance, which must already be configured.
            ImageLoader.getInstance().displayImage(mLivingListInfo.get(position).getTeacher_photo_url_cos(), holder.teacherImage, ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        } else {
            holder.courseLayout.setVisibility(View.GONE);
            holder.moreBtn.setVisibility(View.VISIBLE);
        }
        // Set for course rows and the trailing row alike, so the callback receives list size for
        // the more row.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (showMore) {
            // The extra position is the trailing more row.
            return mLivingListInfo.size() + 1;
        } else {
            return mLivingListInfo.size();
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickLitener != null) {
            // The tag is the Integer stored in onBindViewHolder.
            mOnItemClickLitener.onItemClick(view, (Integer) view.getTag());
        }
    }
}
