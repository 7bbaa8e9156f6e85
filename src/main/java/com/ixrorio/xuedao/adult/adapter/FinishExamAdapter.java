/*
 * Lists exam subjects in a ListView and shows for each one whether the user has joined its exam.
 * getView inflates a row or reuses a recycled one through a ViewHolder kept in the row's tag. It
 * then sets the subject line from the OnlineExamListInfo at that position, hides the time view and
 * picks the status text from the item's join flag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.OnlineExam;

import java.util.List;

public class FinishExamAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnlineExam.OnlineExamList.OnlineExamListInfo> mOnlineExamListDetails;

    /**
     * Stores the caller's list itself, so getCount and getView read whatever it holds at call
     * time.
     */
    public FinishExamAdapter(Context context, List<OnlineExam.OnlineExamList.OnlineExamListInfo> onlineExamListDetails) {
        this.mContext = context;
        this.mOnlineExamListDetails = onlineExamListDetails;
    }


    @Override
    public int getCount() {
        return mOnlineExamListDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return mOnlineExamListDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The first row is built by inflating and caching the three used views in a holder. Later
        // calls take the holder from the recycled row's tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_finish_exam, parent, false);
            vh.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            vh.examTime = (TextView) convertView.findViewById(R.id.exam_time);
            vh.examScore = (TextView) convertView.findViewById(R.id.exam_score);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        OnlineExam.OnlineExamList.OnlineExamListInfo onlineExamListInfo = mOnlineExamListDetails.get(position);
        // The code and title are joined with one space. For example, code "00015" and title
        // "English" give "00015 English".
        vh.subjectTitle.setText(onlineExamListInfo.getSubject_code() + " " + onlineExamListInfo.getSubject_title());
        // The time view is hidden on every bind, so recycled rows stay hidden too.
        vh.examTime.setVisibility(View.GONE);
        // A join flag of 0 shows "未参加考试", and any other value shows "已参加考试". Both branches set the
        // same grey colour.
        if (onlineExamListInfo.getIs_join_exam() == 0) {
            vh.examScore.setText("未参加考试");
            vh.examScore.setTextColor(0xff999999);
        } else {
            vh.examScore.setText("已参加考试");
            vh.examScore.setTextColor(0xff999999);
        }

        return convertView;
    }


    /**
     * Caches the row's views. Only examScore, examTime and subjectTitle are assigned in getView.
     */
    class ViewHolder {
        private ImageView subjectImage;/*课程图片*/
        private TextView examScore,/*考试成绩*/examTime,/*课程倒计时*/subjectTitle,/*课程名称*/learnStart;/*开始学习文字*/
    }
}
