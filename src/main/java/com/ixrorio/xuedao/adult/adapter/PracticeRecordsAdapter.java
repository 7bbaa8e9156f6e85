/*
 * Lists practice records as rows showing the paper title and the score, using the same
 * item_wrong_que_bank layout and the same bindings as the online exam record list. Rows are
 * recycled through a ViewHolder kept in the view tag, and getItemId is the position.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.PracticeRecords;

import java.util.List;

/**
 * 练习记录列表：试卷标题和得分
 */
public class PracticeRecordsAdapter extends BaseAdapter {
    private Context mContext;
    private List<PracticeRecords.PracticeRecordsList> mPracticeRecordsList;

    public PracticeRecordsAdapter(Context context, List<PracticeRecords.PracticeRecordsList> practiceRecordsList) {
        this.mContext = context;
        this.mPracticeRecordsList = practiceRecordsList;
    }

    @Override
    public int getCount() {
        return mPracticeRecordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPracticeRecordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // The score goes into the layout's wrong_que_num view, so changing that shared layout
            // also changes the exam-record and wrong-question lists.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_que_bank, parent, false);
            vh.examTitle = (TextView) convertView.findViewById(R.id.exam_title);
            vh.examScore = (TextView) convertView.findViewById(R.id.wrong_que_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PracticeRecords.PracticeRecordsList item = mPracticeRecordsList.get(position);
        vh.examTitle.setText(item.getExam_title());
        // The score value is appended unformatted, e.g. 92 shows as 得分：92.
        vh.examScore.setText("得分：" + item.getScore());
        return convertView;
    }

    class ViewHolder {
        private TextView examTitle, examScore;
    }
}
