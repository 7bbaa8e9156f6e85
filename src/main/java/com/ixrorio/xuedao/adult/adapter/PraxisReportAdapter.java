/*
 * Lists practice reports with a title and a 查看 link, and tapping the link opens
 * PraxisReportDetailsActivity for that report. studentId and mukeType are fixed for the whole
 * adapter and go into every launch, together with that report's mysjbgid and ss. Child views are
 * cached in a ViewHolder stored as the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.PraxisReportDetailsActivity;
import com.ixrorio.xuedao.adult.domain.PraxisReport;

import java.util.List;

/**
 * 实践报告列表，点"查看"进入报告详情
 */
public class PraxisReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<PraxisReport> mPraxisReport;
    /**
     * Same for every row; it is sent as the student_id extra on each launch.
     */
    private int studentId;
    /**
     * Sent under the extra key student_type rather than under its own name.
     */
    private int mukeType;

    public PraxisReportAdapter(Context context, List<PraxisReport> praxisReport, int studentId, int mukeType) {
        this.mContext = context;
        this.mPraxisReport = praxisReport;
        this.studentId = studentId;
        this.mukeType = mukeType;
    }

    @Override
    public int getCount() {
        return mPraxisReport.size();
    }

    @Override
    public Object getItem(int position) {
        return mPraxisReport.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_praxis_report, parent, false);
            holder.reportTitle = (TextView) convertView.findViewById(R.id.report_title);
            holder.reportLook = (TextView) convertView.findViewById(R.id.report_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PraxisReport report = mPraxisReport.get(position);
        holder.reportTitle.setText(report.getTitle());
        // A new listener is set on every bind and replaces the one from the row's earlier use; the
        // final report captured here makes each click open the report currently shown in that row.
        holder.reportLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen must read exactly these four keys; renaming one here without
                // changing it there loses that value.
                Intent intent = new Intent(mContext, PraxisReportDetailsActivity.class);
                intent.putExtra("student_id", studentId);
                intent.putExtra("student_type", mukeType);
                intent.putExtra("mysjbgid", report.getMysjbgid());
                intent.putExtra("ss", report.getSs());
                // No new-task flag is added, so this relies on the adapter having been given an
                // Activity context.
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView reportTitle;
        private TextView reportLook;
    }
}
