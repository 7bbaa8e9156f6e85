/*
 * Lists the courses that can be bought with points. Each row shows the title, the points price,
 * the cash price struck through, the cover image and an exchange button. getView inflates or
 * reuses a row through a ViewHolder tag and fills it from the IntegralCourseInfo at that position.
 * The button's look and text follow the item's pay status, and both are set in every case so
 * recycled rows don't keep the previous state.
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
import com.ixrorio.xuedao.adult.domain.IntegralCourse;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 积分页面 课程列表
 */
public class IntegralCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<IntegralCourse.IntegralCourseInfo> mIntegralCourseInfo;

    /**
     * Stores the caller's list itself, without copying, and reads it in every adapter call.
     */
    public IntegralCourseAdapter(Context context, List<IntegralCourse.IntegralCourseInfo> integralCourseInfo) {
        this.mContext = context;
        this.mIntegralCourseInfo = integralCourseInfo;
    }


    @Override
    public int getCount() {
        return mIntegralCourseInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mIntegralCourseInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a fresh row is inflated and looked up, including the divider view. A recycled row
        // returns its cached holder from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_course, parent, false);
            vh.courseTitle = (TextView) convertView.findViewById(R.id.course_title);
            vh.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            vh.courseIntegral = (TextView) convertView.findViewById(R.id.course_integral);
            vh.coursePrice = (TextView) convertView.findViewById(R.id.course_price);
            vh.exchangeBtn = (TextView) convertView.findViewById(R.id.exchange_btn);
            vh.divider=convertView.findViewById(R.id.divider);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        IntegralCourse.IntegralCourseInfo integralCourseInfo = mIntegralCourseInfo.get(position);
        vh.courseTitle.setText(integralCourseInfo.getObject_title());
        // Units are appended to the raw values, so 30 points reads "30积分" and a price of 99 reads
        // "99元".
        vh.courseIntegral.setText(integralCourseInfo.getObject_score_price() + "积分");
        vh.coursePrice.setText(integralCourseInfo.getObject_price() + "元");
        // ORing keeps the paint's other flags. Reapplying it to a recycled row has no further
        // effect.
        vh.coursePrice.getPaint().setFlags(vh.coursePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
        // The cover loads asynchronously with the shared course image options and a new
        // AnimateFirstDisplayListener for each bind.
        ImageLoader.getInstance().displayImage(integralCourseInfo.getObject_image(), vh.courseImage, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());
        //兑换状态   0 未兑换  其他 已兑换
        if (integralCourseInfo.getObject_pay_status() == 0) {
            // A not-yet-exchanged course gets the yellow background and "立即兑换".
            vh.exchangeBtn.setBackgroundResource(R.drawable.common_btn_bg_yellow_normal);
            vh.exchangeBtn.setText("立即兑换");
        } else {
            // An exchanged course gets the grey background, and its label is padded with spaces on
            // both sides.
            vh.exchangeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
            vh.exchangeBtn.setText("  已兑换  ");
        }

        return convertView;
    }


    /**
     * Caches the row's views. The divider is looked up but not changed in getView.
     */
    class ViewHolder {
        private TextView courseTitle,/*课程标题*/courseIntegral,/*课程积分*/coursePrice,/*课程原价*/exchangeBtn;/*立即兑换文字*/
        private ImageView courseImage;/*课程图片*/
        private View divider;/*分割线*/
    }
}
