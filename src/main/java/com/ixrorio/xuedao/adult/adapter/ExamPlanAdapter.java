package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamPlan;

import java.util.List;

/**
 * 考试计划列表（已按 planType 过滤：3 专业考试计划，2 证书考试计划）
 */
public class ExamPlanAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamPlan.ExamPlanList> mExamPlanList;
    private int planType;

    public ExamPlanAdapter(Context context, List<ExamPlan.ExamPlanList> examPlanList, int planType) {
        this.mContext = context;
        this.mExamPlanList = examPlanList;
        this.planType = planType;
    }

    @Override
    public int getCount() {
        return mExamPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPlanList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_plan, parent, false);
            holder.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            holder.examCourse = (TextView) convertView.findViewById(R.id.exam_course);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamPlan.ExamPlanList bean = mExamPlanList.get(position);
        holder.examTime.setText(bean.getKsDate() + " " + bean.getKsTime());
        // 每个场次最多 A-D 四门课程，空的不显示
        StringBuilder course = new StringBuilder();
        String[] names = {bean.getCurNameA(), bean.getCurNameB(), bean.getCurNameC(), bean.getCurNameD()};
        String[] codes = {bean.getCurCodeA(), bean.getCurCodeB(), bean.getCurCodeC(), bean.getCurCodeD()};
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && names[i].length() != 0) {
                if (course.length() != 0) course.append("\n");
                course.append(names[i]).append("(").append(codes[i]).append(")");
            }
        }
        holder.examCourse.setText(course.toString());
        return convertView;
    }

    class ViewHolder {
        private TextView examTime;
        private TextView examCourse;
    }
}
