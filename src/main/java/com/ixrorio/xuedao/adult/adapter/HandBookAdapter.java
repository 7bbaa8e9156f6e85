/*
 * Lists past exam papers in a ListView, showing each paper's title and how many people have taken
 * it. Rows are inflated once and reused through a ViewHolder kept in the tag. The title is drawn
 * one of two ways, depending on the item's cost type.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.utils.TextUtil;

import java.util.List;

public class HandBookAdapter extends BaseAdapter {
    private Context mContext;
    private List<HandBook.HandBookListInfo> mHandBookListInfo;

    /**
     * Keeps the caller's list as given. getCount and getView read it directly.
     */
    public HandBookAdapter(Context context, List<HandBook.HandBookListInfo> handBookListInfo) {
        this.mContext = context;
        this.mHandBookListInfo = handBookListInfo;
    }


    @Override
    public int getCount() {
        return mHandBookListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mHandBookListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The first use inflates the row and caches its views. A recycled row supplies its holder
        // from the tag instead.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hand_book, parent, false);
            vh.oldExamtTitle = (TextView) convertView.findViewById(R.id.old_exam_title);
            vh.doExamPeople = (TextView) convertView.findViewById(R.id.do_exam_people);
            vh.averageScore = (TextView) convertView.findViewById(R.id.average_score);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        HandBook.HandBookListInfo handBookListInfo = mHandBookListInfo.get(position);
        // For any cost type other than 2, the title, prefixed with a space, is handed to
        // TextUtil.setDrawableInTxt with the title view. Cost type 2 sets the plain title. Both
        // branches write the view, so a recycled row never keeps the other kind of title.
        if (handBookListInfo.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext, " " + handBookListInfo.getExam_title(), vh.oldExamtTitle);

        } else {
            vh.oldExamtTitle.setText(handBookListInfo.getExam_title());
        }
        // The participant count is wrapped in text, so 12 shows "已有12人参与".
        vh.doExamPeople.setText("已有" + handBookListInfo.getDo_num() + "人参与");
        return convertView;
    }


    /**
     * Holds the row's title, count and score views.
     */
    class ViewHolder {
        private TextView oldExamtTitle,/*试卷标题*/doExamPeople,/*人数*/averageScore;/*平均分数*/
    }
}
