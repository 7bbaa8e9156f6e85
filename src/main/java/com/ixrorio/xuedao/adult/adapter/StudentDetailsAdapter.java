/*
 * Shows a list of title and content pairs, one row for each StudentDetailsInfo in the list passed
 * in. The adapter keeps a reference to that list rather than a copy, so changes made to it show up
 * once the list view is told to refresh.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.StudentDetails.StudentDetailsInfo;

import java.util.List;

public class StudentDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<StudentDetailsInfo> mStudentDetailsInfoList;

    public StudentDetailsAdapter(Context context, List<StudentDetailsInfo> studentDetailsInfoList) {
        mContext = context;
        mStudentDetailsInfoList = studentDetailsInfoList;
    }

    @Override
    public int getCount() {
        return mStudentDetailsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudentDetailsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row is reused through the holder in its tag. Both texts are overwritten on every
     * bind, so no value from a previously shown item remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_details, parent, false);
            holder.infoTitle = convertView.findViewById(R.id.personal_info_title);
            holder.infocContent = convertView.findViewById(R.id.personal_info_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentDetailsInfo studentDetailsInfo = mStudentDetailsInfoList.get(position);
        holder.infoTitle.setText(studentDetailsInfo.getInfo_title());
        holder.infocContent.setText(studentDetailsInfo.getInfo_content());

        return convertView;
    }

    /**
     * Caches the title and content views looked up when the row was inflated.
     */
    class ViewHolder {
        private TextView infoTitle;
        private TextView infocContent;
    }
}
