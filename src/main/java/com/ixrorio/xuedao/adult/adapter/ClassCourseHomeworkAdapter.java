/*
 * Backs a ListView of homework entries, turning each HomeworkListInfo in the supplied list into
 * one row with the title, the question and submission counts, and either an average score or an
 * unreviewed label. The adapter stores the caller's list reference rather than a copy, so edits
 * the caller makes to that list appear after notifyDataSetChanged. getView reuses inflated rows
 * through a ViewHolder kept in the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.HomeworkList;

import java.util.List;

/**
 * 我的作业列表：标题、题数、提交次数和平均分
 */
public class ClassCourseHomeworkAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeworkList.HomeworkListInfo> mHomeworkListInfo;

    public ClassCourseHomeworkAdapter(Context context, List<HomeworkList.HomeworkListInfo> homeworkListInfo) {
        this.mContext = context;
        this.mHomeworkListInfo = homeworkListInfo;
    }

    @Override
    public int getCount() {
        // The row count follows the stored list on every call, so the list passed to the
        // constructor must not be null.
        return mHomeworkListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomeworkListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no recycled row is available. The row is inflated and its three
        // TextViews are cached in a holder tag, so later binds skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hand_book, parent, false);
            vh.homeworkTitle = (TextView) convertView.findViewById(R.id.old_exam_title);
            vh.homeworkNum = (TextView) convertView.findViewById(R.id.do_exam_people);
            vh.averageScore = (TextView) convertView.findViewById(R.id.average_score);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HomeworkList.HomeworkListInfo info = mHomeworkListInfo.get(position);
        vh.homeworkTitle.setText(info.getExam_title());
        // Example: 10 questions and 3 submissions give 共10题，已提交3次.
        vh.homeworkNum.setText("共" + info.getQuestion_total() + "题，已提交" + info.getExam_result_num() + "次");
        // review 为 1 表示已批阅
        vh.averageScore.setText(info.getReview() == 1 ? "平均分：" + info.getAverage_score() : "未批阅");
        return convertView;
    }

    class ViewHolder {
        /**
         * These are the views found once at inflation and reused each time this row is recycled.
         */
        private TextView homeworkTitle, homeworkNum, averageScore;
    }
}
