/*
 * Plays a live class stream and reports how many seconds were watched once the screen closes.
 * onCreate reads the course and live ids, title, teacher name and teacher image from the launching
 * intent, fills the header, then calls requestLive. requestLive fetches the stream address. If
 * there is one, it starts the VideoView and stamps enterTime; if not, it shows a tip. onDestroy
 * posts the elapsed time only when enterTime was set, so a page whose stream never started reports
 * nothing.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：观看直播课，退出时记录观看时长
 */
public class LiveCourseOnlinePlayActivity extends BaseActivity {
    /**
     * courseId falls back to liveId when the intent has no course_id or passes 0. Both values go
     * into the details URL and the progress post.
     */
    private int courseId, liveId;
    private VideoView mVideoView;
    private TextView liveTips;
    //开始播放直播的时间
    private long enterTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_online_play);
        Intent intent = getIntent();
        courseId = intent.getIntExtra("course_id", 0);
        liveId = intent.getIntExtra("live_id", 0);
        // Example: with no course_id and live_id 57, courseId becomes 57 and is used both to fetch
        // the stream and to report watch time.
        if (courseId == 0) {
            courseId = liveId;
        }
        mParentLayout = (RelativeLayout) findViewById(R.id.live_play_parent_layout);
        ((TextView) findViewById(R.id.live_play_title)).setText(intent.getStringExtra("course_title"));
        // A null teacher name leaves the label empty instead of showing the prefix followed by
        // "null".
        String teacherName = intent.getStringExtra("teacher_name");
        ((TextView) findViewById(R.id.live_play_teacher)).setText(teacherName == null ? "" : "主讲：" + teacherName);
        ImageLoader.getInstance().displayImage(intent.getStringExtra("teacher_image"), (ImageView) findViewById(R.id.live_play_teacher_image),
                ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        liveTips = (TextView) findViewById(R.id.live_play_tips);
        mVideoView = (VideoView) findViewById(R.id.live_play_video);
        findViewById(R.id.live_play_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestLive();
    }

    //获取直播地址
    private void requestLive() {
        // The response is a JSON object whose live_url field carries the stream address; the URL
        // is built from userId and courseId.
        XUtil.Get(String.format(RequestUrl.LIVE_DETAILS, userId, courseId), null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                String liveUrl = "";
                // A body that is not valid JSON is caught here and leaves liveUrl empty, so it is
                // handled like a live that has not begun.
                try {
                    liveUrl = new JSONObject(result).optString("live_url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or missing live_url means nothing to play. Returning here leaves
                // enterTime at 0, so onDestroy sends no record.
                if (liveUrl.length() == 0) {
                    liveTips.setVisibility(View.VISIBLE);
                    liveTips.setText("直播暂未开始，请稍后再来");
                    return;
                }
                liveTips.setVisibility(View.GONE);
                mVideoView.setVideoURI(Uri.parse(liveUrl));
                mVideoView.start();
                // enterTime is stamped only after playback starts, so the reported time runs from
                // stream start, not from screen opening.
                enterTime = System.currentTimeMillis();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a request failure the tip is shown and enterTime stays 0, so no watch time is
                // posted later.
                liveTips.setVisibility(View.VISIBLE);
                liveTips.setText("直播加载失败，请检查网络");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A zero enterTime means the stream was never started, so there is nothing to report.
        if (enterTime == 0) {
            return;
        }
        //记录观看直播
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("live_id", liveId);
        // Elapsed milliseconds become whole seconds by integer division; for example, 95,400 ms is
        // sent as 95.
        params.put("study_time", (System.currentTimeMillis() - enterTime) / 1000);
        // The result is not used; the record is posted with the default MyCallBack after the
        // activity has already been torn down.
        XUtil.Post(String.format(RequestUrl.LIVE_PROGRESS, userId, collegeType), params, new MyCallBack());
    }
}
