/*
 * Binds the subject entries of a class course's chapter tests, showing only each entry's title.
 * Each row is inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.SubjectList;

import java.util.List;

/**
 * 班级---课程---章节测-附、试题小节列表适配器
 */
public class ClassCourseQuestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;



    public ClassCourseQuestionAdapter(Context context, List<SubjectList.SubjectListInfo> subjectListInfo) {
        this.mContext = context;
        this.mSubjectListInfo = subjectListInfo;
    }

    @Override
    public int getCount() {
        return mSubjectListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectListInfo.get(position);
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
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, since the ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_course_question, parent,false);
            holder.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is looked up on every bind, so a reused row always shows the title for its
        // current position.
        final SubjectList.SubjectListInfo itemInfo = mSubjectListInfo.get(position);
        holder.questionTitle.setText(itemInfo.getSubject_title());
        return convertView;
    }

    class ViewHolder{
        private TextView questionTitle;
    }
}
