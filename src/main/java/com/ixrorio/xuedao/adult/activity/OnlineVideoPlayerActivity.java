/*
 * Plays course section videos next to catalogue and discussion tabs, and limits unbought paid
 * courses to a preview of TRIAL_SECOND seconds. getContents, videoTips, keepRecordLimit and
 * videoPlay are public entry points that share mVideoCatalog and currentPosition with the rest of
 * the class. videoPlay needs a catalogue to be set first. saveProgress writes the position to
 * PlaybackProgressDao and posts it to the server on completion, on pause while playing, and from
 * keepRecordLimit. A main-thread runnable checks the position every second and stops a preview at
 * its limit.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.db.PlaybackProgressDao;
import com.ixrorio.xuedao.adult.domain.VideoCatalog;
import com.ixrorio.xuedao.adult.fragment.LearnCourseCatalogueFragment;
import com.ixrorio.xuedao.adult.fragment.LearnCourseCommentFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功  能：在线视频播放（目录、讨论），未购买的付费课程只能试看
 */
public class OnlineVideoPlayerActivity extends BaseActivity {
    //试看时长（秒）
    private static final int TRIAL_SECOND = 300;
    //课程信息
    private int courseId;
    /**
     * Title and image are passed to both fragments through their shared argument bundle.
     */
    private String courseTitle, courseImage;
    //是否是我的课程（已购买）
    public boolean myCourse;
    //1免费 2付费
    public int courseFree;
    //当前网络类型 WIFI/MOBILE/NONE
    public String networkType = "NONE";
    /**
     * Public, so code holding this activity can reach both tab fragments.
     */
    public LearnCourseCatalogueFragment mLearnCourseCatalogueFragment;
    public LearnCourseCommentFragment mLearnCourseCommentFragment;
    private VideoView mVideoView;
    private TextView videoTitle, videoTips;
    private VideoCatalog mVideoCatalog;
    //当前播放的小节
    private int currentPosition = -1;
    //当前小节是否只能试看
    private boolean isTrial;
    private PlaybackProgressDao mPlaybackProgressDao;
    /**
     * The handler is bound to the main looper, so mTrialRunnable can touch the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //试看计时
    private Runnable mTrialRunnable = new Runnable() {
        @Override
        public void run() {
            // The limit is 300 × 1000 = 300,000 ms. Reaching it pauses playback and returns
            // without reposting, which ends the loop; otherwise the check repeats every second,
            // even for non-trial sections.
            if (isTrial && mVideoView.getCurrentPosition() >= TRIAL_SECOND * 1000) {
                mVideoView.pause();
                videoTips.setVisibility(View.VISIBLE);
                videoTips.setText("试看结束，购买后可观看完整视频");
                return;
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_video_player);
        Intent intent = getIntent();
        courseId = intent.getIntExtra("course_id", 0);
        courseTitle = intent.getStringExtra("course_title");
        courseImage = intent.getStringExtra("course_image");
        // course_free defaults to 1, so trial mode only applies when a caller passes 2.
        courseFree = intent.getIntExtra("course_free", 1);
        myCourse = intent.getBooleanExtra("is_my_course", false);
        mPlaybackProgressDao = new PlaybackProgressDao(this);
        // The network type is read once at creation and is not refreshed later.
        networkType = getNetworkType();

        videoTitle = (TextView) findViewById(R.id.online_video_title);
        videoTitle.setText(courseTitle);
        videoTips = (TextView) findViewById(R.id.online_video_tips);
        mVideoView = (VideoView) findViewById(R.id.online_video_view);
        mVideoView.setMediaController(new MediaController(this));
        // Finishing a section saves its final position, just as a pause would.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                saveProgress();
            }
        });
        ((ImageButton) findViewById(R.id.online_video_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("course_id", courseId);
        bundle.putString("course_title", courseTitle);
        bundle.putString("course_image", courseImage);
        mLearnCourseCatalogueFragment = new LearnCourseCatalogueFragment();
        mLearnCourseCatalogueFragment.setArguments(bundle);
        mLearnCourseCommentFragment = new LearnCourseCommentFragment();
        mLearnCourseCommentFragment.setArguments(bundle);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mLearnCourseCatalogueFragment);
        fragments.add(mLearnCourseCommentFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.online_video_viewpager);
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"目录", "讨论"}));
        // A limit of 2 keeps both tab fragments alive when switching between them.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.online_video_tab)).setupWithViewPager(viewPager);
    }

    //网络类型
    private String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active or connected network gives NONE; any connected type other than Wi-Fi is
        // reported as MOBILE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 目录加载完成：定位到上次观看的小节
     */
    public void getContents(VideoCatalog videoCatalog) {
        mVideoCatalog = videoCatalog;
        // An empty list still stores the catalogue but selects no section.
        if (videoCatalog.getList().isEmpty()) {
            return;
        }
        int position = 0;
        // The loop does not break, so the last section matching video_watch_section_id wins; with
        // no match, the first section is chosen.
        for (int i = 0; i < videoCatalog.getList().size(); i++) {
            if (videoCatalog.getList().get(i).getCcs_id() == videoCatalog.getVideo_watch_section_id()) {
                position = i;
            }
        }
        mLearnCourseCatalogueFragment.currentPosition = position;
        // Only the title and the highlighted row change; nothing plays until videoPlay is called.
        videoTitle.setText(videoCatalog.getList().get(position).getCcs_title());
        videoTips(videoCatalog);
    }

    /**
     * 显示上次观看进度
     */
    public void videoTips(VideoCatalog videoCatalog) {
        mVideoCatalog = videoCatalog;
        for (VideoCatalog.VideoCatalogList item : videoCatalog.getList()) {
            // currentPosition -1 means nothing has played yet, so the resume hint is only shown
            // before the first play. second is text in seconds; for example, "135" shows 2分15秒.
            if (item.getCcs_id() == videoCatalog.getVideo_watch_section_id() && currentPosition == -1) {
                int second = Integer.parseInt(item.getSecond());
                videoTips.setVisibility(View.VISIBLE);
                videoTips.setText("上次观看到：" + item.getCcs_title() + " " + second / 60 + "分" + second % 60 + "秒");
            }
        }
    }

    /**
     * 切换小节前保存当前小节的观看记录
     */
    public void keepRecordLimit() {
        // Nothing is saved before the first section has been played.
        if (currentPosition != -1) {
            saveProgress();
        }
    }

    /**
     * 播放小节视频
     */
    public void videoPlay(int group, int pos, String url, String title, String second) {
        // A missing URL leaves currentPosition and the current video unchanged.
        if (url == null || url.length() == 0) {
            Toast.makeText(this, "视频上传中", Toast.LENGTH_SHORT).show();
            return;
        }
        // pos indexes mVideoCatalog's list, so a catalogue must already have been set through
        // getContents or videoTips.
        currentPosition = pos;
        VideoCatalog.VideoCatalogList item = mVideoCatalog.getList().get(pos);
        //未购买的付费课程只能试看
        isTrial = courseFree == 2 && !myCourse && item.getPower() != 1;
        videoTitle.setText(title);
        videoTips.setVisibility(View.GONE);
        // Server seconds become milliseconds, and a larger local position wins; for example, "40"
        // gives 40,000, while a saved 52,300 yields 52,300.
        int playTime = Integer.parseInt(second) * 1000;
        if (mPlaybackProgressDao.isHasPlaybackProgress(userId, item.getV_id())) {
            playTime = Math.max(playTime, mPlaybackProgressDao.getTime(userId, item.getV_id()));
        }
        if (isTrial) {
            Toast.makeText(this, "您还未购买该课程，可试看" + TRIAL_SECOND / 60 + "分钟", Toast.LENGTH_SHORT).show();
            // A preview always starts from the beginning, whatever progress was saved.
            playTime = 0;
        }
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.seekTo(playTime);
        mVideoView.start();
        // Removing before posting keeps a single polling loop when sections are switched.
        mHandler.removeCallbacks(mTrialRunnable);
        mHandler.post(mTrialRunnable);
    }

    /**
     * 保存观看进度（本地和服务器）
     */
    private void saveProgress() {
        // Nothing is saved without a catalogue, without a played section, or without a signed-in
        // user.
        if (mVideoCatalog == null || currentPosition == -1 || mMyApplication.getUserInfo() == null) {
            return;
        }
        VideoCatalog.VideoCatalogList item = mVideoCatalog.getList().get(currentPosition);
        // The local record keeps milliseconds, while the server receives whole seconds below.
        int playTime = mVideoView.getCurrentPosition();
        if (mPlaybackProgressDao.isHasPlaybackProgress(userId, item.getV_id())) {
            mPlaybackProgressDao.updatePlaybackProgress(this, userId, item.getV_id(), playTime + "");
        } else {
            mPlaybackProgressDao.insertPlaybackProgress(this, userId, item.getV_id(), playTime + "");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("chapter_id", item.getChapter_id());
        params.put("section_id", item.getCcs_id());
        params.put("video_id", item.getV_id());
        params.put("second", playTime / 1000);
        // The duration is sent in whole seconds by integer division, like the position.
        params.put("total_second", mVideoView.getDuration() / 1000);
        XUtil.Post(String.format(RequestUrl.SAVE_PROGRESS, userId, collegeType), params, new MyCallBack());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only saves when something is playing, so a preview already paused at its limit is not
        // saved again here.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            saveProgress();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing callbacks stops the polling loop so it does not touch the video view after the
        // activity is destroyed.
        mHandler.removeCallbacks(mTrialRunnable);
        super.onDestroy();
    }
}
