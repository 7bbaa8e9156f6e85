/*
 * Lists the subjects from the user's orders, each with a cover image, the code plus title, and
 * either a price or a learning button depending on access. Access is granted when power is 1 or
 * cost_type is 1. Otherwise collegeClassify, fixed at construction, chooses between showing the
 * price and showing a grey no-permission label. Rows are recycled through a ViewHolder in the view
 * tag, so each bind restyles a row that may have shown another order.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.MyOrderList;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 我的订单adapter
 *
 */
public class MyOrderSubjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyOrderList.MyOrderListInfo> mMyOrderListInfo;
    /**
     * Set by the caller. Only the value 1 changes behaviour here, switching rows without access to
     * a price display.
     */
    private int collegeClassify;

    public MyOrderSubjectAdapter(Context context, List<MyOrderList.MyOrderListInfo> myOrderListInfo, int classify) {
        this.mContext = context;
        this.mMyOrderListInfo = myOrderListInfo;
        this.collegeClassify = classify;
    }

    @Override
    public int getCount() {
        return mMyOrderListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyOrderListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_order_subject, parent, false);
            holder.subjectPrice = (TextView) convertView.findViewById(R.id.subject_price);
            holder.subjectTitle = (TextView) convertView.findViewById(R.id.subject_title);
            holder.subjectImage = (ImageView) convertView.findViewById(R.id.subject_image);
            holder.learnStart = (TextView) convertView.findViewById(R.id.learn_start);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderList.MyOrderListInfo myOrderListInfo = mMyOrderListInfo.get(position);

        ImageLoader.getInstance().displayImage(myOrderListInfo.getSubject_image_cos(), holder.subjectImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        // Code and title are joined with one space, so code "A12" and title "Math" give "A12
        // Math".
        holder.subjectTitle.setText(myOrderListInfo.getSubject_code() + " " + myOrderListInfo.getSubject_title());

        // Access takes precedence over price. With power 1 or cost_type 1, the green
        // enter-learning button replaces the price, whatever collegeClassify is.
        if (myOrderListInfo.getPower() == 1 || myOrderListInfo.getCost_type() == 1) {
            holder.learnStart.setVisibility(View.VISIBLE);
            holder.subjectPrice.setVisibility(View.GONE);
            holder.learnStart.setBackgroundResource(R.drawable.common_btn_bg_green_stroke_normal);
            holder.learnStart.setText("进入学习");
            holder.learnStart.setTextColor(mContext.getResources().getColor(R.color.common_green));
        } else {
            // Without access, classify 1 shows the price with a yen sign and hides the button. Any
            // other classify value restyles the button as a grey no-permission label with white
            // text.
            if (collegeClassify == 1) {
                holder.subjectPrice.setVisibility(View.VISIBLE);
                holder.learnStart.setVisibility(View.GONE);
                holder.subjectPrice.setText("¥" + myOrderListInfo.getSubject_price());
                holder.learnStart.setTextColor(mContext.getResources().getColor(R.color.common_green));
            } else {
                holder.learnStart.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
                holder.learnStart.setText("暂无权限");
                holder.learnStart.setTextColor(Color.WHITE);
            }
        }
        // Both branches hide the order state, so it stays hidden for every row.
        if (myOrderListInfo.getPower() == 0 || myOrderListInfo.getCost_type() == 1) {
            holder.orderState.setVisibility(View.GONE);
        } else {
            holder.orderState.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as that row's convertView tag.
     */
    class ViewHolder {
        private TextView subjectPrice;
        private TextView subjectTitle;
        private ImageView subjectImage;
        private TextView learnStart;
        private TextView orderState;
    }
}
