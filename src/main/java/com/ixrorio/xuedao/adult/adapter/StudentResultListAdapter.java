/*
 * Binds a list of student result records to ListView rows, caching each row's text views in a
 * ViewHolder stored as the view's tag. Each bind fills the course title from name and code, shows
 * or hides the exam time line, and writes the score text. The list is held by reference, not
 * copied, so getCount and getItem always read the caller's current list.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.StudentResult;

import java.util.List;

public class StudentResultListAdapter extends BaseAdapter {

    private Context mContext;
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;
    private int type;

    public StudentResultListAdapter(Context context, List<StudentResult.StudentResultInfo> mStudentResultInfo, int type){
        this.mContext = context;
        this.mStudentResultInfo = mStudentResultInfo;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so an empty list gives no rows; a null list would throw
        // a NullPointerException here.
        return mStudentResultInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudentResultInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once. Otherwise the holder kept in the tag is reused, which
        // avoids findViewById on every scroll.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_result_lv,parent,false);
            viewHolder.courseCode = convertView.findViewById(R.id.course_code);
            viewHolder.courseTitle = convertView.findViewById(R.id.course_title);
            viewHolder.examTime = convertView.findViewById(R.id.exam_time);
            viewHolder.studentResult = convertView.findViewById(R.id.student_result);
            viewHolder.credit = convertView.findViewById(R.id.credit);
            viewHolder.resultDetails = convertView.findViewById(R.id.result_details);
            viewHolder.resultDesc = convertView.findViewById(R.id.result_desc);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //赋值
        StudentResult.StudentResultInfo studentResultInfo = mStudentResultInfo.get(position);
        // The title joins name and code with full-width parentheses. For example, name "Math" and
        // code "101" give "Math（101）".
        viewHolder.courseTitle.setText(studentResultInfo.getCurName() + "（" + studentResultInfo.getCurCode() + "）");
        // Visibility is set in both branches because a recycled row may still carry the state left
        // by the item it showed before.
        if (studentResultInfo.getKsjcA() == null) {
            viewHolder.examTime.setVisibility(View.GONE);
        }else {
            viewHolder.examTime.setVisibility(View.VISIBLE);
            viewHolder.examTime.setText("考试时间：" + studentResultInfo.getBksjA());
        }
        // A null score is shown as empty text instead of "null" followed by the unit.
        viewHolder.studentResult.setText(studentResultInfo.getKsjcA() == null ? "" : studentResultInfo.getKsjcA() + "分");
        return convertView;
    }

    class ViewHolder{
        private TextView courseCode;
        private TextView courseTitle;
        private TextView examTime;
        private TextView studentResult;
        private TextView credit;
        private TextView resultDetails;
        private TextView resultDesc;
    }
}
