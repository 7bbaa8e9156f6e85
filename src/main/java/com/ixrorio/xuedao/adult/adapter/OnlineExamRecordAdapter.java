/*
 * Lists online exam records as rows showing the paper title and the score, reusing the
 * item_wrong_que_bank layout. Rows are recycled through a ViewHolder held in the view tag.
 * Positions map one to one onto the list, and getItemId returns the position.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.OnlineExamRecord;

import java.util.List;

/**
 * 在线考试记录列表：试卷标题和得分
 */
public class OnlineExamRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnlineExamRecord.OnlineExamRecordList> mOnlineExamRecordList;

    public OnlineExamRecordAdapter(Context context, List<OnlineExamRecord.OnlineExamRecordList> onlineExamRecordList) {
        this.mContext = context;
        this.mOnlineExamRecordList = onlineExamRecordList;
    }

    @Override
    public int getCount() {
        return mOnlineExamRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOnlineExamRecordList.get(position);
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
            // The layout is shared with the wrong-question list and with PracticeRecordsAdapter,
            // so the score goes into that layout's wrong_que_num view; renaming ids there affects
            // every adapter that uses it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_que_bank, parent, false);
            vh.examTitle = (TextView) convertView.findViewById(R.id.exam_title);
            vh.examScore = (TextView) convertView.findViewById(R.id.wrong_que_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The list is indexed by position directly, so it must not shrink between getCount and
        // getView without a notifyDataSetChanged call.
        OnlineExamRecord.OnlineExamRecordList item = mOnlineExamRecordList.get(position);
        vh.examTitle.setText(item.getExam_title());
        // The score is concatenated as returned, e.g. 85 shows as 得分：85, and a decimal score keeps
        // its decimal part.
        vh.examScore.setText("得分：" + item.getScore());
        return convertView;
    }

    class ViewHolder {
        private TextView examTitle, examScore;
    }
}
