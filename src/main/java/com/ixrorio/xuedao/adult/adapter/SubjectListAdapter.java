/*
 * Fills list rows from subject records with title, learner count, price and cover image, the same
 * fields as the grid adapter but using the item_subject_list layout. A holder object is created
 * once per inflated row and kept in its tag. Its four view references, however, are looked up
 * again from convertView on every bind, so each bind makes four findViewById calls whether or not
 * the row was recycled.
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

public class SubjectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;
    private int subjectClassify;

    public SubjectListAdapter(Context context,List<SubjectList.SubjectListInfo> mSubjectListInfo,int subjectClassify) {
        this.mContext = context;
        this.mSubjectListInfo = mSubjectListInfo;
        this.subjectClassify = subjectClassify;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subject_list,parent,false);
            // The tag is set while the holder is still empty; its fields are filled below on every
            // bind, for new and recycled rows alike.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Because these lookups sit outside the if, the holder's fields always point at the
        // children of the convertView being bound.
        viewHolder.subjectTitle = convertView.findViewById(R.id.subject_title);
        viewHolder.learningNum = convertView.findViewById(R.id.learning_num);
        viewHolder.subjectPrice = convertView.findViewById(R.id.subject_price);
        viewHolder.subjectImage = convertView.findViewById(R.id.subject_image);
        //赋值
        SubjectList.SubjectListInfo subjectListInfo = mSubjectListInfo.get(position);
        viewHolder.subjectTitle.setText(subjectListInfo.getSubject_title());
        // For example, a total of 12 shows "12人学习".
        viewHolder.learningNum.setText(subjectListInfo.getSubject_student_total() + "人学习");
        viewHolder.subjectPrice.setText("¥" + subjectListInfo.getSubject_price());
        // The cover is requested on every bind with the shared course image options, so a recycled
        // row shows the current item's image address.
        ImageLoader.getInstance().displayImage(subjectListInfo.getSubject_image_cos(), viewHolder.subjectImage,ImageLoaderProperty.setCourseImageProperty(),new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder{
        private TextView subjectTitle;
        private TextView learningNum;
        private TextView subjectPrice;
        private ImageView subjectImage;
    }
}
