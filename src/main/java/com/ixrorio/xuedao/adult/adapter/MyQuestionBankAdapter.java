/*
 * Shows the user's subjects as item_my_question_bank rows, each with a title and a cover image.
 * The list is stored by reference and indexed directly, so getItemId is simply the position. Rows
 * are recycled through a ViewHolder in the view tag. The image request is issued on every bind, so
 * a recycled ImageView is handed the current row's URL.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 我的题库：科目列表
 */
public class MyQuestionBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    public MyQuestionBankAdapter(Context context, List<SubjectList.SubjectListInfo> subjectListInfo) {
        this.mContext = context;
        this.mSubjectListInfo = subjectListInfo;
    }

    @Override
    public int getCount() {
        return mSubjectListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has none to recycle; attachToRoot false keeps the
        // parent's layout params without adding the row to the parent.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_question_bank, parent, false);
            holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
            convertView.setTag(holder);
        } else {
            // The tag always holds the ViewHolder set when this row was first inflated, so the
            // cast holds as long as only this adapter fills these rows.
            holder = (ViewHolder) convertView.getTag();
        }
        SubjectList.SubjectListInfo info = mSubjectListInfo.get(position);
        holder.subjectTitle.setText(info.getSubject_title());
        // The same course-image display options serve subject covers, and a fresh first-display
        // listener is created for each bind.
        ImageLoader.getInstance().displayImage(info.getSubject_image_cos(), holder.subjectImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder {
        private TextView subjectTitle;
        private ImageView subjectImage;
    }
}
