/*
 * Lists the user's points history in a ListView. Each row shows a description, a time and a points
 * amount, and the row backgrounds alternate. getView inflates a row or reuses one through the
 * ViewHolder in its tag, then fills it from the IntegralDetailsInfo at that position.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.IntegralDetailsInfo;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 积分详情页面 课程列表
 */
public class IntegralDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<IntegralDetailsInfo> mIntegralDetailsInfo;

    /**
     * Keeps the caller's list as given. The count and each row are read from it on demand.
     */
    public IntegralDetailsAdapter(Context context, List<IntegralDetailsInfo> integralDetailsInfo) {
        this.mContext = context;
        this.mIntegralDetailsInfo = integralDetailsInfo;
    }


    @Override
    public int getCount() {
        return mIntegralDetailsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mIntegralDetailsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A fresh row is inflated and its three texts and the row container are cached. Recycled
        // rows reuse that holder.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_details, parent, false);
            vh.integralTitle = (TextView) convertView.findViewById(R.id.integral_title);
            vh.integralTime = (TextView) convertView.findViewById(R.id.integral_time);
            vh.integralScore = (TextView) convertView.findViewById(R.id.integral_score);
            // The container is cast to RelativeLayout, so the layout's integral_details_item must
            // be one, or the cast throws ClassCastException.
            vh.item=(RelativeLayout) convertView.findViewById(R.id.integral_details_item);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        IntegralDetailsInfo integralDetailsInfo = mIntegralDetailsInfo.get(position);
        vh.integralTitle.setText(integralDetailsInfo.getExplain());
        // The time is a string of seconds turned into milliseconds for TimeUtil.getTime. For
        // example, "5" becomes 5000. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        vh.integralTime.setText(TimeUtil.getTime(Long.parseLong(integralDetailsInfo.getTime()) * 1000));
        vh.integralScore.setText(integralDetailsInfo.getQuota());
        // Even positions (0, 2, 4 and so on) get the tinted colour 0xfff2f6f4 and odd positions
        // get opaque white, giving striped rows. Both branches set a colour, because a recycled
        // row would otherwise keep its old stripe.
        if(position%2==0){
            vh.item.setBackgroundColor(0xfff2f6f4);
        }else{
            vh.item.setBackgroundColor(0xffffffff);
        }
        return convertView;
    }


    /**
     * Holds the row's text views and the container whose background is striped.
     */
    class ViewHolder {
        private TextView integralTitle,/*积分标题*/integralTime,/*积分详情时间*/integralScore;/* 积分详情获得分数*/
        private RelativeLayout item;
    }
}
