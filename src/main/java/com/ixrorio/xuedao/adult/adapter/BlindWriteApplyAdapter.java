/*
 * Implements a list adapter for transfer-application items, showing the course name with its code,
 * an info block, and a state. Status "0" or "5" shows the score, admission number and date with
 * pending or passed. Any other status hides the info and shows not applied. Rows reuse a
 * ViewHolder kept in the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.BlindWriteApply;

import java.util.List;

/**
 * 统考课程转档申请列表：课程、申请信息（成绩、准考证号、申请时间）和状态，status "0" 待审核，"5" 已通过
 */
public class BlindWriteApplyAdapter extends BaseAdapter {
    private Context mContext;
    private List<BlindWriteApply.BlindWriteApplyList> mBlindWriteApplyList;

    public BlindWriteApplyAdapter(Context context, List<BlindWriteApply.BlindWriteApplyList> blindWriteApplyList) {
        this.mContext = context;
        this.mBlindWriteApplyList = blindWriteApplyList;
    }

    @Override
    public int getCount() {
        return mBlindWriteApplyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBlindWriteApplyList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blind_write_apply, parent, false);
            holder.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            holder.applyInfo = (TextView) convertView.findViewById(R.id.apply_info);
            holder.applyState = (TextView) convertView.findViewById(R.id.apply_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlindWriteApply.BlindWriteApplyList item = mBlindWriteApplyList.get(position);
        // The course code is shown in parentheses, so name "Maths" with code "00020" shows as
        // "Maths(00020)".
        holder.courseTitle.setText(item.getCurName() + "(" + item.getCurCode() + ")");
        if ("0".equals(item.getStatus()) || "5".equals(item.getStatus())) {
            // The three values go on separate lines; a null value is printed as "null" by string
            // concatenation.
            holder.applyInfo.setText("成绩：" + item.getKscj() + "\n准考证号：" + item.getZsZkz() + "\n申请时间：" + item.getZcDate());
            // Visibility is set back explicitly because a recycled row may come from the
            // not-applied branch, where the info block was hidden.
            holder.applyInfo.setVisibility(View.VISIBLE);
            holder.applyState.setText("5".equals(item.getStatus()) ? "已通过" : "待审核");
        } else {
            holder.applyInfo.setVisibility(View.GONE);
            holder.applyState.setText("未申请");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView courseTitle;
        private TextView applyInfo;
        private TextView applyState;
    }
}
