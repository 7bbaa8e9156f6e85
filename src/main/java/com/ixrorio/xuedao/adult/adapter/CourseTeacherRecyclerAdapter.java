/*
 * Binds a list of course-series teacher entries into a RecyclerView, one inflated row per entry.
 * Each row shows the lecturer's name followed by "老师" and a photo that the Universal Image Loader
 * singleton loads asynchronously. Binding and item counting both read the same list reference that
 * the constructor received.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.CourseSeriesDetails;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

public class CourseTeacherRecyclerAdapter extends RecyclerView.Adapter<CourseTeacherRecyclerAdapter.ViewHolder> {
    private Context mContext;
    private List<CourseSeriesDetails.CourseSeriesTeacher> mCourseSeriesTeacher;
    /**
     * The list is stored by reference, not copied, so getItemCount and onBindViewHolder see later
     * changes to it; a null list makes getItemCount throw on the first layout pass.
     */
    public CourseTeacherRecyclerAdapter(Context mContext, List<CourseSeriesDetails.CourseSeriesTeacher> mTeacherCommentsList) {
        this.mContext = mContext;
        this.mCourseSeriesTeacher = mTeacherCommentsList;

    }

    @Override
    public CourseTeacherRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_course_teacher_recycler, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CourseTeacherRecyclerAdapter.ViewHolder holder, int position) {
        // The position comes from RecyclerView and must be below getItemCount, which is the size
        // of this same list.
        CourseSeriesDetails.CourseSeriesTeacher bean = mCourseSeriesTeacher.get(position);
        // String concatenation turns a null lecturer name into the text "null老师" rather than
        // throwing.
        holder.teacherName.setText(bean.getLecturer_name() + "老师");
        // The request is bound to this ImageView, so a recycled row's view is given the new URL on
        // each bind.
        ImageLoader.getInstance().displayImage(bean.getLecturer_photo_url_cos(),
                holder.teacherImage, ImageLoaderProperty.setUserImageProperty(),
                new AnimateFirstDisplayListener());

        // The tag holds the position from the latest bind and is overwritten each time the row is
        // rebound.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCourseSeriesTeacher.size();
    }

    /**
     * Looks up the two row views once per inflated layout, so binding does no further findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            teacherName = (TextView) itemView.findViewById(R.id.teacher_name);
            teacherImage = (ImageView) itemView.findViewById(R.id.teacher_image);
        }

        TextView teacherName;
        ImageView teacherImage;
    }
}
