/*
 * Feeds an AdapterView with the user's learning subjects. Each row shows a subject code, a cover
 * image loaded asynchronously, and the title. getView reuses recycled row views through a
 * ViewHolder kept in the view tag, then fills that holder from the list entry at the given
 * position. The list is kept by reference, so the caller's changes show only after
 * notifyDataSetChanged.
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
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 我的学习科目adapter
 *
 */
public class MyLearningSubjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;

    public MyLearningSubjectAdapter(Context context, List<MyLearningList.MyLearningListInfo> myLearningListInfo) {
        this.mContext = context;
        this.mMyLearningListInfo = myLearningListInfo;
    }

    @Override
    public int getCount() {
        return mMyLearningListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyLearningListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change whenever entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its child views. The holder stored in the
        // tag lets recycled rows skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_learning_subject, parent, false);
            holder.subjectCode = (TextView) convertView.findViewById(R.id.subject_code);
            holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyLearningList.MyLearningListInfo myLearningListInfo = mMyLearningListInfo.get(position);

        holder.subjectCode.setText(myLearningListInfo.getObject_code());
        // The shared ImageLoader singleton fills the row's ImageView asynchronously, using the
        // course image options from ImageLoaderProperty and a new AnimateFirstDisplayListener for
        // each bind.
        ImageLoader.getInstance().displayImage(myLearningListInfo.getObject_image_cos(), holder.subjectImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        // Only the part from the first space onward is shown, and it keeps the leading space: "A12
        // Title" shows as " Title". A title without a space is shown whole.
        if (myLearningListInfo.getObject_title().contains(" ")) {
            int start = myLearningListInfo.getObject_title().indexOf(" ");
            holder.subjectTitle.setText(myLearningListInfo.getObject_title().substring(start));
        } else {
            holder.subjectTitle.setText(myLearningListInfo.getObject_title());
        }

        return convertView;
    }

    /**
     * Holds a row's child views and is stored as that row's convertView tag.
     */
    class ViewHolder {
        private TextView subjectCode;    //科目代码
        private TextView subjectTitle;
        private ImageView subjectImage;
    }
}
