/*
 * Lists purchasable subjects as item_subject_list rows, each showing a title, a learner count, a
 * price label and a cover image. The price label follows a fixed priority: ownership first, then
 * cost type, then the price itself. Rows reuse a ViewHolder stored in the view tag, and each bind
 * overwrites every field, so recycled rows carry no stale labels.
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
import com.ixrorio.xuedao.adult.domain.PurchasableSubject;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 可购买科目列表：已购买(power 1)显示"已购买"，免费(cost_type 不为 2)显示"免费"，否则显示价格
 */
public class PurchasableSubjectAdapter extends BaseAdapter {
    private Context mContext;
    private List<PurchasableSubject.PurchasableSubjectList> mSubjectList;

    public PurchasableSubjectAdapter(Context context, List<PurchasableSubject.PurchasableSubjectList> subjectList) {
        this.mContext = context;
        this.mSubjectList = subjectList;
    }

    @Override
    public int getCount() {
        return mSubjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubjectList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_subject_list, parent, false);
            holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.learningNum = (TextView) convertView.findViewById(R.id.learning_num);
            holder.subjectPrice = (TextView) convertView.findViewById(R.id.subject_price);
            holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PurchasableSubject.PurchasableSubjectList item = mSubjectList.get(position);
        holder.subjectTitle.setText(item.getSubject_title());
        // The count is appended as given, e.g. 1200 shows as 1200人学习.
        holder.learningNum.setText(item.getSubject_student_total() + "人学习");
        // Order matters: power 1 with cost_type 2 still shows 已购买; power 0 with cost_type 1 shows
        // 免费; power 0 with cost_type 2 and price 99 shows ¥99.
        if (item.getPower() == 1) {
            holder.subjectPrice.setText("已购买");
        } else if (item.getCost_type() != 2) {
            holder.subjectPrice.setText("免费");
        } else {
            // The price is concatenated unformatted after the currency sign, so its decimal places
            // are whatever the value holds.
            holder.subjectPrice.setText("¥" + item.getSubject_price());
        }
        // The cover uses the course-image display options and a fresh first-display listener for
        // each bind.
        ImageLoader.getInstance().displayImage(item.getSubject_image_cos(), holder.subjectImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        return convertView;
    }

    class ViewHolder {
        private TextView subjectTitle;
        private TextView learningNum;
        private TextView subjectPrice;
        private ImageView subjectImage;
    }
}
