/*
 * Implements the public-course list adapter by reusing PlaybackAdapter's row binding unchanged.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.content.Context;

import com.ixrorio.xuedao.adult.domain.PlaybackList;

import java.util.List;

/**
 * 公开课（免费试听）列表，与视频课程列表同样显示
 */
public class AuditionAdapter extends PlaybackAdapter {

    public AuditionAdapter(Context context, List<PlaybackList.PlaybackListInfo> playbackListInfo) {
        super(context, playbackListInfo);
    }
}
