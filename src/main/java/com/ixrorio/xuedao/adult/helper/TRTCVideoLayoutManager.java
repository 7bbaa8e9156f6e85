/*
 * Relative layout that hands out at most four video views, one for each pair of user and stream
 * type, and arranges them. The teacher's cell fills the whole area, and every other cell becomes a
 * 100x150 dp window stacked down the right edge on top of it. Cells stay in mCells in the order
 * they were allocated, and allocating, recycling or setting the teacher id runs relayout again, so
 * window positions follow that order. Visibility and volume updates apply to all of a user's
 * cells, and a tap on a cell flips its fill flag and notifies the listener.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixrorio.xuedao.adult.utils.DensityUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频画面布局：老师画面铺满，其他画面（自己）为右上角小窗
 */
public class TRTCVideoLayoutManager extends RelativeLayout {

    /**
     * The limit counts every cell including the teacher's, so at most three small windows appear
     * next to a full-size teacher.
     */
    private static final int MAX_USER = 4;

    private List<VideoCell> mCells = new ArrayList<>();
    private String mSelfUserId;
    private String mTeacherId;
    private IVideoLayoutListener mListener;
    private boolean isShowVolume;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMySelfUserId(String userId) {
        mSelfUserId = userId;
    }

    /**
     * The layout is redone at once, so setting the id after cells exist makes the teacher's cell
     * full size.
     */
    public void setTeacherId(String teacherId) {
        mTeacherId = teacherId;
        relayout();
    }

    public void setIVideoLayoutListener(IVideoLayoutListener listener) {
        mListener = listener;
    }

    /**
     * 为用户分配一个画面，没有空闲画面时返回null
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        if (userId == null) {
            return null;
        }
        // An existing cell with the same user and stream type is reused, so repeated calls create
        // no duplicates. A fifth distinct pair gets null.
        VideoCell cell = findCell(userId, streamType);
        if (cell != null) {
            return cell.videoView;
        }
        if (mCells.size() >= MAX_USER) {
            return null;
        }
        cell = new VideoCell(getContext(), userId, streamType);
        mCells.add(cell);
        addView(cell.layout);
        relayout();
        return cell.videoView;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        VideoCell cell = findCell(userId, streamType);
        return cell == null ? null : cell.videoView;
    }

    //回收画面
    public void recyclerCloudViewView(String userId, int streamType) {
        VideoCell cell = findCell(userId, streamType);
        if (cell != null) {
            mCells.remove(cell);
            removeView(cell.layout);
            relayout();
        }
    }

    //视频是否可用（关闭摄像头时隐藏画面）
    public void updateVideoStatus(String userId, boolean available) {
        for (VideoCell cell : mCells) {
            // Matching is by user only, so every stream of that user changes together; INVISIBLE
            // keeps the cell's space in the layout.
            if (cell.userId.equals(userId)) {
                cell.videoView.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    //音量 0-100
    public void updateAudioVolume(String userId, int volume) {
        for (VideoCell cell : mCells) {
            if (cell.userId.equals(userId)) {
                // ProgressBar clamps the value to its 0 to 100 range, so out-of-range volumes show
                // as empty or full.
                cell.volumeBar.setProgress(volume);
            }
        }
    }

    public void showAllAudioVolumeProgressBar() {
        // The flag is also read when new cells are built, so cells added later follow the current
        // setting.
        isShowVolume = true;
        for (VideoCell cell : mCells) {
            cell.volumeBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideAllAudioVolumeProgressBar() {
        isShowVolume = false;
        for (VideoCell cell : mCells) {
            cell.volumeBar.setVisibility(View.GONE);
        }
    }

    private VideoCell findCell(String userId, int streamType) {
        for (VideoCell cell : mCells) {
            // Stored ids are never null because allocCloudVideoView rejects null, so equals can be
            // called on them.
            if (cell.userId.equals(userId) && cell.streamType == streamType) {
                return cell;
            }
        }
        return null;
    }

    //老师画面铺满，其余依次排在右上角
    private void relayout() {
        // Worked example with an 8 dp margin and 150 dp height: the first small window gets
        // topMargin 8 dp, the second 8 + 158 = 166 dp, and the third 324 dp. index counts only
        // non-teacher cells, so the teacher's cell leaves no gap.
        int width = DensityUtil.dip2px(getContext(), 100);
        int height = DensityUtil.dip2px(getContext(), 150);
        int margin = DensityUtil.dip2px(getContext(), 8);
        int index = 0;
        for (VideoCell cell : mCells) {
            LayoutParams lp;
            // When mTeacherId is null or matches no cell, every cell becomes a small window.
            if (cell.userId.equals(mTeacherId)) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                lp = new LayoutParams(width, height);
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.topMargin = margin + index * (height + margin);
                lp.rightMargin = margin;
                index++;
            }
            cell.layout.setLayoutParams(lp);
        }
        //小窗在上层
        for (VideoCell cell : mCells) {
            if (!cell.userId.equals(mTeacherId)) {
                // bringToFront moves the small windows above the full-size teacher view in drawing
                // order, even when the teacher's cell was added after them.
                cell.layout.bringToFront();
            }
        }
    }

    //一个画面：视频 + 音量条
    private class VideoCell {
        String userId;
        int streamType;
        /**
         * The flag starts true and each tap flips it, so the first tap reports false.
         */
        boolean isFit = true;
        FrameLayout layout;
        TXCloudVideoView videoView;
        ProgressBar volumeBar;

        VideoCell(Context context, final String userId, final int streamType) {
            this.userId = userId;
            this.streamType = streamType;
            layout = new FrameLayout(context);
            videoView = new TXCloudVideoView(context);
            layout.addView(videoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            volumeBar.setMax(100);
            // The starting visibility copies the show-volume flag at the moment the cell is
            // created.
            volumeBar.setVisibility(isShowVolume ? View.VISIBLE : View.GONE);
            layout.addView(volumeBar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            //点击切换画面填充模式
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFit = !isFit;
                    if (mListener != null) {
                        mListener.onClickItemFill(VideoCell.this.userId, VideoCell.this.streamType, isFit);
                    }
                }
            });
        }
    }

    public interface IVideoLayoutListener {
        void onClickItemFill(String userId, int streamType, boolean isFit);

        void onClickItemMuteAudio(String userId, boolean isMute);

        void onClickItemMuteVideo(String userId, int streamType, boolean isMute);
    }
}
