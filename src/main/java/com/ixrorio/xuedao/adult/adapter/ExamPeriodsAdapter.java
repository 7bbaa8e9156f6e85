/*
 * Feeds a single-text list of exam periods, showing each ExamPeriodsList entry as its period name
 * followed by 考期. The name comes from getKjName when that is non-null, and from getKj_name
 * otherwise.
 */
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
 * 考试计划考期弹窗列表（两种接口分别返回 kjName / kj_name）
 */
public class ExamPeriodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamPlan.ExamPeriodsList> mList;

    public ExamPeriodsAdapter(Context context, List<ExamPlan.ExamPeriodsList> list) {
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
        // A row holds only one TextView, so no holder is used. Example: a kjName of 202304 shows
        // 202304考期. When both getters return null, the row shows null考期.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.single_text)).setText(mList.get(position).getKjName() != null ? mList.get(position).getKjName() + "考期" : mList.get(position).getKj_name() + "考期");
        return convertView;
    }
}
