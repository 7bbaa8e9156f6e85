/*
 * Implements a list adapter for the major-switch dialog, where each row shows one major's subject
 * name. The list passed in is held directly and must be non-null, since getCount reads its size.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.MyMajor;

import java.util.List;

/**
 * 切换专业弹框的专业列表
 */
public class ChooseMajorAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyMajor.MyMajorList> mMajorList;

    public ChooseMajorAdapter(Context context, List<MyMajor.MyMajorList> majorList) {
        this.mContext = context;
        this.mMajorList = majorList;
    }

    @Override
    public int getCount() {
        return mMajorList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMajorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with parent and false applies the parent's layout params without attaching
            // the row, which the adapter must not do itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_major, parent, false);
            holder.majorTitle = (TextView) convertView.findViewById(R.id.major_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row text is rewritten on each call, so recycled rows always show their current
        // position.
        holder.majorTitle.setText(mMajorList.get(position).getSubjectName());
        return convertView;
    }

    class ViewHolder {
        private TextView majorTitle;
    }
}
