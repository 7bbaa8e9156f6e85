/*
 * Shows the courses a user has already exchanged, one row per ExchangeRecordInfo, in a
 * ListView-style list. getView fills each row from the list item at that position with the title,
 * the points price, the cash price struck through, the image and the exchange time. On first use,
 * getView inflates the row and caches its child views in a ViewHolder stored as the row's tag.
 * Recycled rows reuse that holder, so every field is written again on each call.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.ExchangeRecordInfo;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 已兑换课程界面 课程列表
 */
public class ExchangeRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExchangeRecordInfo> mExchangeRecordInfo;

    /**
     * Keeps the caller's list as given, not copied, so the rows follow whatever that list holds
     * when the list next asks for views.
     */
    public ExchangeRecordAdapter(Context context, List<ExchangeRecordInfo> exchangeRecordInfo) {
        this.mContext = context;
        this.mExchangeRecordInfo = exchangeRecordInfo;
    }


    @Override
    public int getCount() {
        return mExchangeRecordInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mExchangeRecordInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once. Otherwise the holder saved in the tag replaces repeated
        // findViewById calls.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent, false);
            vh.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            vh.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            vh.courseIntegral = (TextView) convertView.findViewById(R.id.course_integral);
            vh.coursePrice = (TextView) convertView.findViewById(R.id.course_price);
            // The exchange time text goes into the view whose id is exchange_btn.
            vh.exchangeTime = (TextView) convertView.findViewById(R.id.exchange_btn);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ExchangeRecordInfo exchangeRecordInfo = mExchangeRecordInfo.get(position);
        vh.courseTitle.setText(exchangeRecordInfo.getObject_title());
        vh.courseIntegral.setText(exchangeRecordInfo.getObject_score_price() + "积分");
        vh.coursePrice.setText(exchangeRecordInfo.getObject_price() + "元");
        // The strike-through flag is ORed into the existing paint flags, so other flags survive.
        // Setting it again on a recycled row changes nothing.
        vh.coursePrice.getPaint().setFlags(vh.coursePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
// The image loads asynchronously through the shared ImageLoader, using the course image options
// from ImageLoaderProperty.
ImageLoader.getInstance().displayImage(exchangeRecordInfo.getObject_image(),vh.courseImage, ImageLoaderProperty.setCourseImageProperty(),new AnimateFirstDisplayListener());
        // The pay time is a string of seconds, scaled to milliseconds before formatting. For
        // example, "120" becomes 120000. A null or non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        vh.exchangeTime.setText("兑换时间：" + TimeUtil.getTime(Long.parseLong(exchangeRecordInfo.getObject_pay_time()) * 1000));
        return convertView;
    }


    /**
     * Holds the row's child views so a recycled row can be refilled without looking them up again.
     */
    class ViewHolder {
        private TextView courseTitle,/*课程标题*/courseIntegral,/*课程积分*/coursePrice,/*课程原价*/exchangeTime;/*课程兑换时间*/
        private ImageView courseImage;/*课程图片*/
    }
}
