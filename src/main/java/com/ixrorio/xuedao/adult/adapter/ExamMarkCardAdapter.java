/*
 * Builds the grading answer card, with one ListView row per exam paper module. Each row has the
 * module title and a GridLayout of numbered squares, one per question. A square uses the checked
 * style when chooseHashMap holds a non-empty string for that question's id, and the normal style
 * otherwise. The map is shared with the caller and decides which questions look graded. Squares
 * are rebuilt on every getView call, so after the map changes a refresh needs only
 * notifyDataSetChanged.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExamPaper;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 阅卷答题卡：每个模块一行，下面是该模块的题号格子，已评分的题号显示为绿色
 */
public class ExamMarkCardAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamPaper.ExamPaperModule> mExamPaperModule;
    /**
     * Maps a question id to its recorded mark. A missing key and an empty string both count as not
     * yet marked.
     */
    private HashMap<Integer, String> chooseHashMap;

    public ExamMarkCardAdapter(Context context, List<ExamPaper.ExamPaperModule> examPaperModule, HashMap<Integer, String> chooseHashMap) {
        this.mContext = context;
        this.mExamPaperModule = examPaperModule;
        this.chooseHashMap = chooseHashMap;
    }

    @Override
    public int getCount() {
        return mExamPaperModule.size();
    }

    @Override
    public Object getItem(int position) {
        return mExamPaperModule.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exam_mark_card, parent, false);
            holder.moduleTitle = (TextView) convertView.findViewById(R.id.module_title);
            holder.questionGrid = (GridLayout) convertView.findViewById(R.id.question_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExamPaper.ExamPaperModule module = mExamPaperModule.get(position);
        holder.moduleTitle.setText(module.getModule_title());
        // 题号格子每次重建
        holder.questionGrid.removeAllViews();
        // The square side is 36dp converted to pixels for the screen density. The margins of 8 set
        // below are raw pixels, not dp.
        int size = DensityUtil.dip2px(mContext, 36);
        for (int i = 0; i < module.getQuestion().size(); i++) {
            TextView number = new TextView(mContext);
            // Numbering restarts at 1 in each module, so the third question of any module shows 3.
            number.setText(String.valueOf(i + 1));
            number.setGravity(Gravity.CENTER);
            // The lookup uses the question's id, not the number displayed on the square.
            String mark = chooseHashMap.get(module.getQuestion().get(i).getQuestion_id());
            if (mark != null && mark.length() != 0) {
                number.setBackgroundResource(R.drawable.item_classify_checked);
                // The text colours are opaque ARGB literals: white on the checked background and
                // grey 666666 on the normal one.
                number.setTextColor(0xffffffff);
            } else {
                number.setBackgroundResource(R.drawable.item_classify_normal);
                number.setTextColor(0xff666666);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(8, 8, 8, 8);
            holder.questionGrid.addView(number, params);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView moduleTitle;
        private GridLayout questionGrid;
    }
}
