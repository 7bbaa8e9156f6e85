/*
 * Implements a list adapter for status-change application records, one row per record holding its
 * type, time plus reason, and review state. Rows reuse a ViewHolder stored in the view tag. Each
 * field is rebuilt on every getView call, so recycled rows show no stale values.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.AlterApplyRecord;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 学籍异动申请记录：申请类型、申请时间、审核状态
 */
public class AlterApplyRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlterApplyRecord> mAlterApplyRecord;

    public AlterApplyRecordAdapter(Context context, List<AlterApplyRecord> alterApplyRecord) {
        this.mContext = context;
        this.mAlterApplyRecord = alterApplyRecord;
    }

    @Override
    public int getCount() {
        return mAlterApplyRecord.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlterApplyRecord.get(position);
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
            // This reuses the blind-write apply row layout and its ids; course_title holds the
            // application type here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blind_write_apply, parent, false);
            holder.applyType = (TextView) convertView.findViewById(R.id.course_title);
            holder.applyTime = (TextView) convertView.findViewById(R.id.apply_info);
            holder.applyState = (TextView) convertView.findViewById(R.id.apply_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlterApplyRecord record = mAlterApplyRecord.get(position);
        // 申请类型与提交时的 opt_id 一致：1 退学，2 转专业，3 休学
        switch (record.getApply_type()) {
            case 1:
                holder.applyType.setText("退学申请");
                break;
            case 2:
                holder.applyType.setText("转专业申请");
                break;
            case 3:
                holder.applyType.setText("休学申请");
                break;
            default:
                holder.applyType.setText("学籍异动申请");
                break;
        }
        // 申请时间为秒
        holder.applyTime.setText("申请时间：" + TimeUtil.getTime(Long.parseLong(record.getApply_time()) * 1000) + "\n申请原因：" + record.getApply_reason());
        // "2" shows approved and "1" shows in review; any other status, null included, shows not
        // approved.
        holder.applyState.setText("2".equals(record.getStatus()) ? "审核通过" : "1".equals(record.getStatus()) ? "审核中" : "审核未通过");
        return convertView;
    }

    class ViewHolder {
        private TextView applyType;
        private TextView applyTime;
        private TextView applyState;
    }
}
