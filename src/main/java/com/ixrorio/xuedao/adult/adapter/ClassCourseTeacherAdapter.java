/*
 * Shows the teachers of a subject in a class course, filling each row with a name, an introduction
 * and a photo. The learnType passed to the constructor picks which SubjectTeacher fields are read:
 * type 1 uses the lecturer fields, and any other value uses the teacher fields. Photos load
 * asynchronously through the shared ImageLoader, using the user-image display options and an
 * AnimateFirstDisplayListener.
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
import com.ixrorio.xuedao.adult.domain.SubjectTeacher;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 班级---课程---科目下的老师适配器
 */
public class ClassCourseTeacherAdapter extends BaseAdapter {
    private Context mContext;
    public List<SubjectTeacher> mClassTeacher;
    /**
     * Public, so a caller can switch the field set after construction; the change takes effect on
     * the next getView.
     */
    public int learnType;

    public ClassCourseTeacherAdapter(Context context, List<SubjectTeacher> classTeacher, int type) {
        this.mContext = context;
        this.mClassTeacher = classTeacher;
        this.learnType = type;
    }

    @Override
    public int getCount() {
        return mClassTeacher.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassTeacher.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_course_teacher, parent,false);
            holder.teacherTitle = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.teacherImage = (ImageView) convertView.findViewById(R.id.teacher_image);
            holder.teacherIntro = (TextView) convertView.findViewById(R.id.teacher_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubjectTeacher itemInfo = mClassTeacher.get(position);
        // For example, learnType 1 shows getLecturer_name and getLecturer_photo_url_cos, while
        // learnType 0 or 2 shows getTeacher_name and getTeacher_photo_url_cos.
        if (learnType == 1) {
            holder.teacherTitle.setText(itemInfo.getLecturer_name());
            holder.teacherIntro.setText(itemInfo.getLecturer_introduction());
            // The load targets the holder's ImageView, so a reused row issues a new photo request
            // for its current item.
            ImageLoader.getInstance().displayImage(itemInfo.getLecturer_photo_url_cos(), holder.teacherImage, ImageLoaderProperty.setUserImageProperty(),new AnimateFirstDisplayListener());
        } else {
            holder.teacherTitle.setText(itemInfo.getTeacher_name());
            holder.teacherIntro.setText(itemInfo.getTeacher_introduction());
            ImageLoader.getInstance().displayImage(itemInfo.getTeacher_photo_url_cos(), holder.teacherImage, ImageLoaderProperty.setUserImageProperty(),new AnimateFirstDisplayListener());
        }

        return convertView;
    }

    class ViewHolder{
        private TextView teacherTitle;
        private ImageView teacherImage;
        private TextView teacherIntro;
    }
}
