/*
 * Shows a plain list of strings, one per item_single_text row, as the exam plan type choices.
 * getItem returns the string itself, so a click handler can read the chosen label directly.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import java.util.List;

/**
 * 考试计划类型弹窗列表
 */
public class ExamPlanTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public ExamPlanTypeAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
        // A single TextView needs no holder, so a recycled row simply gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.single_text)).setText(mList.get(position));
        return convertView;
    }
}
