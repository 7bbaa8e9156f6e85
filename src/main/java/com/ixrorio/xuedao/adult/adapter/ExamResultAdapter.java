/*
 * Turns each ExamResultInfo into a score row of five TextViews in item_student_result_lv: course
 * code, name, exam date, score and credit. Values are copied as the model getters return them.
 * Fixed Chinese labels are put in front of the date, score and credit. Rows are recycled through a
 * ViewHolder held in the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamResult;

import java.util.List;

/**
 * 考试成绩列表：课程代码、课程名称、考试日期、成绩、学分
 */
public class ExamResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamResult.ExamResultInfo> mExamResultInfo;

    public ExamResultAdapter(Context context, List<ExamResult.ExamResultInfo> examResultInfo) {
        this.mContext = context;
        this.mExamResultInfo = examResultInfo;
    }

    @Override
    public int getCount() {
        // The count reflects the list given to the constructor. It is held by reference, so the
        // caller refreshes with notifyDataSetChanged after editing it.
        return mExamResultInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamResultInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row looks up all five views once, and the holder keeps those lookups for every
        // later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_result_lv, parent, false);
            holder.courseCode = (TextView) convertView.findViewById(R.id.course_code);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            holder.studentResult = (TextView) convertView.findViewById(R.id.student_result);
            holder.credit = (TextView) convertView.findViewById(R.id.credit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamResult.ExamResultInfo info = mExamResultInfo.get(position);
        // The code and name are set without labels. TextView shows a null CharSequence as empty
        // text.
        holder.courseCode.setText(info.getKc_dm_b());
        holder.courseTitle.setText(info.getKc_mc());
        holder.examTime.setText("考试日期：" + info.getKs_rq());
        // The score and credit are concatenated as they are. For example, a score of 85 gives
        // 成绩：85, and a null score would show 成绩：null.
        holder.studentResult.setText("成绩：" + info.getBk_cj());
        holder.credit.setText("学分：" + info.getKc_xf());
        return convertView;
    }

    class ViewHolder {
        private TextView courseCode;
        private TextView courseTitle;
        private TextView examTime;
        private TextView studentResult;
        private TextView credit;
    }
}
