/*
 * Lists the live sessions of a class course and labels each one from its begin and end times,
 * which are stored in seconds, as not started, ended, or live; the enter button is shown only
 * while a session is live. Clicking that button stores the row in choosePosition. A user with no
 * login info is sent to LoginActivity; otherwise a PowerManager is asked to check access. The
 * shared powerLisenter then calls toLearn, which reads choosePosition to build the intent for
 * LiveCourseOnlinePlayActivity, so choosePosition must be set before the permission request.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;
import com.ixrorio.xuedao.adult.utils.TextUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.List;

/**
 * 班级---课程---直播---适配器
 */
public class ClassCourseLiveAdapter extends BaseAdapter {
    /**
     * Row index of the last clicked enter button; it is written in onClick and read later by
     * toLearn, after the permission callback.
     */
    private int choosePosition;
    private Context mContext;
    public int isFree;
    public MyApplication mMyApplication;
    private List<LivingList.LivingListInfo> mLivingListInfo;

    public ClassCourseLiveAdapter(Context context, List<LivingList.LivingListInfo> livingListInfo, int isFree) {
        this.mContext = context;
        this.mLivingListInfo = livingListInfo;
        this.isFree = isFree;
        // The application context is cast to MyApplication, so the constructor throws
        // ClassCastException unless the app's Application class is MyApplication.
        mMyApplication = (MyApplication) this.mContext.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mLivingListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mLivingListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseChildViewHolder holder = null;
        if (convertView == null) {
            holder = new CourseChildViewHolder();
            convertView = View.inflate(mContext, R.layout.item_class_course_live_section, null);
            holder.liveTitle = (TextView) convertView.findViewById(R.id.class_course_live_title);
            holder.liveTime = (TextView) convertView.findViewById(R.id.class_course_live_time);
            holder.enterLiveBtn = (TextView) convertView.findViewById(R.id.enter_live_btn);
            convertView.setTag(holder);
        } else {
            holder = (CourseChildViewHolder) convertView.getTag();
        }
        final LivingList.LivingListInfo itemInfo = mLivingListInfo.get(position);
        // When the cost type is not 2, the title gets a leading space and goes through
        // TextUtil.setDrawableInTxt; when it is 2, the title is set as plain text.
        if (itemInfo.getCost_type() != 2) {
            TextUtil.setDrawableInTxt(mContext, " " + itemInfo.getCourse_title(), holder.liveTitle);
        } else {
            holder.liveTitle.setText(itemInfo.getCourse_title());
        }

        // Begin and end times are strings of seconds, multiplied by 1000 to compare with the clock
        // in milliseconds; for example "1000" becomes 1000000 ms. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        if (System.currentTimeMillis() < (Long.parseLong(itemInfo.getCourse_begin_time()) * 1000)) {
            //未开始
            holder.enterLiveBtn.setVisibility(View.GONE);
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(itemInfo.getCourse_begin_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(itemInfo.getCourse_end_time()) * 1000) + "  未开始");
        } else if (System.currentTimeMillis() > (Long.parseLong(itemInfo.getCourse_end_time()) * 1000)) {
            //已结束
            holder.enterLiveBtn.setVisibility(View.GONE);
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(itemInfo.getCourse_begin_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(itemInfo.getCourse_end_time()) * 1000) + "  已结束 看回放");
        } else if (System.currentTimeMillis() <= (Long.parseLong(itemInfo.getCourse_end_time()) * 1000) && System.currentTimeMillis() >= (Long.parseLong(itemInfo.getCourse_begin_time()) * 1000)) {
            //正在直播
            holder.liveTime.setText(TimeUtil.getTime3(Long.parseLong(itemInfo.getCourse_begin_time()) * 1000) + "-" + TimeUtil.getTime5(Long.parseLong(itemInfo.getCourse_end_time()) * 1000) + "  正在直播");
            // This branch is reached when begin <= now <= end, so the exact begin and end instants
            // count as live; only here is the button shown and given a listener.
            holder.enterLiveBtn.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind, so a recycled view's button acts on the
            // position of the row it now shows.
            holder.enterLiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    choosePosition = position;
                    // No user info is treated as not logged in: the login screen opens and no
                    // permission check runs.
                    if (mMyApplication.getUserInfo() == null) {
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    // The request carries 4 and the row's playback id, and the result arrives
                    // through the shared powerLisenter. The returned boolean only causes an early
                    // return here.
                    PowerManager manager = new PowerManager(mContext, powerLisenter);
                    if (!manager.requestPower(4, mLivingListInfo.get(position).getCourse_playback_id())) {
                        return;
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * One callback serves every row's permission request. It navigates only when onPowerSuccess
     * reports needResponse as true; a failure does nothing here.
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean needResponse) {
            if (needResponse) {
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {
        }
    };

    /**
     * Builds the player intent from the row at choosePosition. Course id, title and image go in as
     * extras; group, the first lecturer's name, image and id, and the course id again as live_id
     * go in a Bundle. The lecturer list needs at least one entry, or get(0) throws.
     */
    private void toLearn() {
        Intent intent = new Intent();
        intent.setClass(mContext, LiveCourseOnlinePlayActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("course_id", mLivingListInfo.get(choosePosition).getCourse_id());
        intent.putExtra("course_title", mLivingListInfo.get(choosePosition).getCourse_title());
        intent.putExtra("course_image", mLivingListInfo.get(choosePosition).getCourse_img_cos());
        bundle.putSerializable("group_id", mLivingListInfo.get(choosePosition).getGroup_id());
        bundle.putSerializable("teacher_name", mLivingListInfo.get(choosePosition).getLecturer().get(0).getLecturer_name());
        bundle.putString("teacher_image", mLivingListInfo.get(choosePosition).getLecturer().get(0).getLecturer_photo_url_cos());
        bundle.putInt("teacher_id", mLivingListInfo.get(choosePosition).getLecturer().get(0).getLecturer_id());
        bundle.putInt("live_id", mLivingListInfo.get(choosePosition).getCourse_id());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Holds the three views found once per inflated row, so reused rows skip findViewById.
     */
    class CourseChildViewHolder {
        private TextView liveTitle;
        private TextView liveTime;
        private TextView enterLiveBtn;
    }
}
