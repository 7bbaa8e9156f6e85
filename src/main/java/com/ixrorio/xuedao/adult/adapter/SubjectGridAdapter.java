/*
 * Fills grid cells from a list of subject records, showing title, learner count, price and a cover
 * image loaded through the shared ImageLoader. Views are inflated once per recycled cell and their
 * children are cached in a ViewHolder stored as the tag. Each bind then rewrites all four views
 * from the item at that position.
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

public class SubjectGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    public SubjectGridAdapter(Context mContext, List<SubjectList.SubjectListInfo> mSubjectListInfo) {
        this.mContext = mContext;
        this.mSubjectListInfo = mSubjectListInfo;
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
        ViewHolder viewHolder = null;
        // Recycled cells reuse the holder from the tag, so findViewById runs only when a cell is
        // first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subject_grid,parent,false);
            viewHolder.subjectTitle = convertView.findViewById(R.id.subject_title);
            viewHolder.subjectImage = convertView.findViewById(R.id.subject_image);
            viewHolder.subjectPrice = convertView.findViewById(R.id.subject_price);
            viewHolder.learningNum = convertView.findViewById(R.id.learning_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //赋值
        SubjectList.SubjectListInfo classListInfo = mSubjectListInfo.get(position);
        viewHolder.subjectTitle.setText(classListInfo.getSubject_title());
        // The count text is the total followed by a suffix. For example, a total of 25 shows
        // "25人学".
        viewHolder.learningNum.setText(classListInfo.getSubject_student_total() + "人学");
        // The price is prefixed with the yen sign, so a price of 99 shows "¥99".
        viewHolder.subjectPrice.setText("¥" + classListInfo.getSubject_price());
        // The cover is requested on every bind, so a recycled cell is pointed at the current
        // item's image address. The request uses the display options from ImageLoaderProperty and
        // a fresh AnimateFirstDisplayListener each time.
        ImageLoader.getInstance().displayImage(classListInfo.getSubject_image_cos(), viewHolder.subjectImage, ImageLoaderProperty.setCourseImageProperty(),new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder{
        private TextView subjectTitle;
        private ImageView subjectImage;
        private TextView subjectPrice;
        private TextView learningNum;
    }
}
