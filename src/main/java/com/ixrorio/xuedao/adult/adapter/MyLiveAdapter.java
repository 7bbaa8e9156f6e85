/*
 * Lists the user's live sessions with a title, a time range, and a state found by comparing the
 * current clock with each session's start and end. Start and end arrive as strings of epoch
 * seconds and are turned into milliseconds before being compared with System.currentTimeMillis.
 * Ended sessions show whether the user attended, upcoming sessions show only their state, and
 * running sessions show an enter button. That button opens LiveCourseOnlinePlayActivity for the
 * session. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.adult.domain.MyLive;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 我的直播adapter
 *
 */
public class MyLiveAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyLive.MyLiveList> mMyLiveList;

    public MyLiveAdapter(Context context, List<MyLive.MyLiveList> liveInfo) {
        this.mContext = context;
        this.mMyLiveList = liveInfo;
    }

    @Override
    public int getCount() {
        return mMyLiveList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyLiveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_live, parent, false);
            holder.liveTitle = (TextView) convertView.findViewById(R.id.live_title);
            holder.liveTime = (TextView) convertView.findViewById(R.id.live_time);
            holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
            holder.LearningState = (TextView) convertView.findViewById(R.id.learning_state);
            holder.liveEnterBtn = (TextView) convertView.findViewById(R.id.live_enter_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyLive.MyLiveList mLiveList = mMyLiveList.get(position);

        holder.liveTitle.setText(mLiveList.getLive_title());
        // Both times are parsed from seconds and multiplied by 1000, so "3600" becomes 3600000 ms.
        // Start and end are formatted by two different TimeUtil methods.
        holder.liveTime.setText("直播时间：" + TimeUtil.getTime3(Long.parseLong(mLiveList.getLive_start_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(mLiveList.getLive_end_time()) * 1000));
        // The checks run in this order: after the end means ended, before the start means not
        // started, and everything else counts as live, including the exact start or end instant.
        if (System.currentTimeMillis() > Long.parseLong(mLiveList.getLive_end_time()) * 1000) {
            holder.liveState.setText("直播状态：已结束");
            // Every branch sets the visibility of both the enter button and the attendance label,
            // so a recycled row never keeps the previous row's state.
            holder.liveEnterBtn.setVisibility(View.GONE);
            holder.LearningState.setVisibility(View.VISIBLE);
            // An is_study_live of 0 marks the session as not attended, in orange. Any other value
            // counts as attended and is shown in green.
            if (mLiveList.getIs_study_live() == 0) {
                holder.LearningState.setText("未参加");
                holder.LearningState.setTextColor(mContext.getResources().getColor(R.color.common_orange));
            } else {
                holder.LearningState.setText("已参加");
                holder.LearningState.setTextColor(mContext.getResources().getColor(R.color.common_green));
            }
        } else if (System.currentTimeMillis() < Long.parseLong(mLiveList.getLive_start_time()) * 1000) {
            holder.liveState.setText("直播状态：未开始");
            holder.liveEnterBtn.setVisibility(View.GONE);
            holder.LearningState.setVisibility(View.GONE);
        } else {
            holder.liveState.setText("直播状态：正在直播");
            holder.liveEnterBtn.setVisibility(View.VISIBLE);
            holder.LearningState.setVisibility(View.GONE);
            // A new listener is attached on each bind so that it captures this row's session. Rows
            // in the other states hide the button, so a listener left on a recycled row cannot be
            // tapped.
            holder.liveEnterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(mContext, LiveCourseOnlinePlayActivity.class);
                    // The title goes in as a direct extra, while live_id travels in a separate
                    // Bundle that is merged into the intent.
                    intent.putExtra("course_title", mLiveList.getLive_title());
                    bundle.putInt("live_id", mLiveList.getLive_id());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds a row's child views and is stored as that row's convertView tag.
     */
    class ViewHolder {
        private TextView liveTitle;
        private TextView liveTime;
        private TextView liveState;
        private TextView LearningState;
        private TextView liveEnterBtn;
    }
}
