/*
 * Plays either a downloaded file or a remote video and remembers the playback position of videos
 * that carry an id. onCreate reads play_url, play_title and an optional video_id, picks a file or
 * http URI, and seeks to any position PlaybackProgressDao holds for this user and video before
 * starting. onPause pauses the view and writes the current position back, updating or inserting
 * depending on whether a row exists.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.db.PlaybackProgressDao;

import java.io.File;

/**
 * 功  能：播放已下载的本地视频或帮助视频，记录播放进度
 */
public class LocalVideoPlayerActivity extends BaseActivity {
    private VideoView mVideoView;
    //视频id（下载的视频才有，用来记录进度）
    private String videoId;
    private PlaybackProgressDao mPlaybackProgressDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video_player);
        Intent intent = getIntent();
        String playUrl = intent.getStringExtra("play_url");
        // video_id is read as a generic extra and turned into text, so callers may pass it as a
        // number or a string. Without it, videoId stays null and no progress is read or saved.
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("video_id");
        videoId = id == null ? null : id.toString();
        ((TextView) findViewById(R.id.local_video_title)).setText(intent.getStringExtra("play_title"));
        findViewById(R.id.local_video_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPlaybackProgressDao = new PlaybackProgressDao(this);
        mVideoView = (VideoView) findViewById(R.id.local_video_view);
        mVideoView.setMediaController(new MediaController(this));
        // With no play_url nothing is loaded or started; the title and back button are still set
        // up.
        if (playUrl == null) {
            return;
        }
        //本地文件或网络地址
        if (playUrl.startsWith("http")) {
            // Any value starting with "http", including https, is streamed as a URI; every other
            // value is treated as a local file path.
            mVideoView.setVideoURI(Uri.parse(playUrl));
        } else {
            mVideoView.setVideoURI(Uri.fromFile(new File(playUrl)));
        }
        // The saved position is in milliseconds, as written by onPause, and is applied before
        // start so playback resumes there.
        if (videoId != null && mPlaybackProgressDao.isHasPlaybackProgress(userId, videoId)) {
            mVideoView.seekTo(mPlaybackProgressDao.getTime(userId, videoId));
        }
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        //保存播放进度
        if (videoId != null) {
            // The position is stored as text in milliseconds; for example, 83,250 is saved as
            // "83250".
            String playTime = mVideoView.getCurrentPosition() + "";
            // Chooses update or insert depending on whether a row already exists for this user and
            // video id.
            if (mPlaybackProgressDao.isHasPlaybackProgress(userId, videoId)) {
                mPlaybackProgressDao.updatePlaybackProgress(this, userId, videoId, playTime);
            } else {
                mPlaybackProgressDao.insertPlaybackProgress(this, userId, videoId, playTime);
            }
        }
    }
}
