/*
 * Implements a grid adapter for fixed category labels, highlighting the row whose index equals
 * mSelectedPosition. Callers change the highlight with the int overload of notifyDataSetChanged,
 * which stores the new index and redraws every row.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

/**
 * 分类标签格子，选中的一格高亮
 */
public class ClassClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mTitles;
    /**
     * An index into mTitles; a value outside 0..length-1, such as -1, leaves every label
     * unhighlighted.
     */
    private int mSelectedPosition;

    public ClassClassifyAdapter(Context context, String[] titles, int selectedPosition) {
        this.mContext = context;
        this.mTitles = titles;
        this.mSelectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_classify, parent, false);
            holder.classifyTitle = (TextView) convertView.findViewById(R.id.classify_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text colour because a recycled row may still
        // carry the other style.
        holder.classifyTitle.setText(mTitles[position]);
        // 选中项绿色背景白字，其余灰字
        if (position == mSelectedPosition) {
            holder.classifyTitle.setBackgroundResource(R.drawable.item_classify_checked);
            holder.classifyTitle.setTextColor(0xffffffff);
        } else {
            holder.classifyTitle.setBackgroundResource(R.drawable.item_classify_normal);
            holder.classifyTitle.setTextColor(0xff666666);
        }
        return convertView;
    }

    /**
     * 更新选中项并刷新
     */
    public void notifyDataSetChanged(int selectedPosition) {
        // The index is stored before the redraw so that getView sees the new selection.
        this.mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView classifyTitle;
    }
}
