/*
 * Lists help entries by title only, using the single-text row layout. There is no ViewHolder: a
 * recycled row is reused as it is, and its text view is looked up again on every bind, which costs
 * one lookup per row.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.OperateHelp;

import java.util.List;

/**
 * 操作帮助视频列表
 */
public class OperateHelpAdapter extends BaseAdapter {
    private Context mContext;
    private List<OperateHelp.OperateHelpList> mOperateHelpList;

    public OperateHelpAdapter(Context context, List<OperateHelp.OperateHelpList> operateHelpList) {
        this.mContext = context;
        this.mOperateHelpList = operateHelpList;
    }

    @Override
    public int getCount() {
        return mOperateHelpList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOperateHelpList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is offered for reuse; otherwise the old row's text
        // is simply overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.single_text)).setText(mOperateHelpList.get(position).getHelp_title());
        return convertView;
    }
}
