/*
 * Lists registration query results as one row per ExamEnterQueryList entry. Each row shows the
 * course name with its code, plus a line with the exam date and the exam site. It reuses the
 * item_exam_plan layout and its exam_course and exam_time views, holding them in a ViewHolder tag
 * across recycled rows.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamEnterQuery;

import java.util.List;

/**
 * 报考信息查询列表：课程、考试日期和考点
 */
public class ExamEnterQueryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamEnterQuery.ExamEnterQueryList> mList;

    public ExamEnterQueryAdapter(Context context, List<ExamEnterQuery.ExamEnterQueryList> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The count tracks the list passed to the constructor. That list is held by reference, so
        // the caller must call notifyDataSetChanged after changing it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse. A recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_plan, parent, false);
            holder.examCourse = (TextView) convertView.findViewById(R.id.exam_course);
            holder.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamEnterQuery.ExamEnterQueryList item = mList.get(position);
        holder.examCourse.setText(item.getCurName() + "(" + item.getCurCode() + ")");
        // The date and site are shown as getKsDate and getKdName return them, without formatting.
        // A null value prints as the text null.
        holder.examTime.setText("考试日期：" + item.getKsDate() + " 考点：" + item.getKdName());
        return convertView;
    }

    class ViewHolder {
        private TextView examCourse;
        private TextView examTime;
    }
}
