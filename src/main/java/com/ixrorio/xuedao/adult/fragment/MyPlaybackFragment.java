/*
 * Lists live-session replays for the object chosen in the host MyLiveActivity and opens a tapped
 * replay in the online video player. requestPlayback builds the URL from the host's objectType and
 * objectId, and onSuccess refills the one list that the adapter keeps and the click handler
 * indexes. Because the list is cleared and refilled in place rather than replaced, the positions
 * seen by the click handler always match what the adapter shows. A reload from the reload button
 * runs the same request, and the existing adapter is only notified.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MyLiveActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.MyPlayback;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：我的直播回放（某科目）
 */
public class MyPlaybackFragment extends BaseFragment {
    private ListView mListView;
    private MyPlaybackAdapter mMyPlaybackAdapter;
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tap position indexes the field list directly, so that list must be the one the
            // adapter displays.
            MyPlayback.MyPlaybackList item = mMyPlaybackList.get(position);
            // A course_section of 0 only shows a toast that the video is still uploading; no
            // player is opened.
            if (item.getCourse_section() == 0) {
                Toast.makeText(getActivity(), "视频上传中", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
            intent.putExtra("course_id", item.getCourse_id());
            intent.putExtra("course_title", item.getCourse_title());
            intent.putExtra("course_image", item.getCourse_image_url_cos());
            // Opens the player with is_my_course set to true for every replay in this list.
            intent.putExtra("is_my_course", true);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                requestPlayback();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_playback, container, false);
        mListView = (ListView) view.findViewById(R.id.my_playback_fragment_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.my_playback_fragment_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mMyPlaybackList = new ArrayList<>();
        // Cleared so the first response after a new view binds a fresh adapter to the new
        // ListView.
        mMyPlaybackAdapter = null;
        requestPlayback();
        return view;
    }

    private void requestPlayback() {
        MyLiveActivity activity = (MyLiveActivity) getActivity();
        String url = String.format(RequestUrl.MY_PLAYBACK2, userId, collegeType, activity.objectType, activity.objectId, 1, 100);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "回放", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On these markers the method returns before clearing, so the earlier replays stay
                // listed.
                if (result.contains("error") || result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                mMyPlaybackList.clear();
                // A body of exactly "0" is not parsed and leaves the list empty.
                if (!result.equals("0")) {
                    mMyPlaybackList.addAll(new Gson().fromJson(result, MyPlayback.class).getList());
                }
                if (mMyPlaybackList.isEmpty()) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播回放记录");
                    // Not clickable, so an empty result cannot be retried by tapping the message.
                    mUnusualView.setClickable(false);
                }
                if (mMyPlaybackAdapter == null) {
                    // Created only once per view; later responses reuse it through
                    // notifyDataSetChanged.
                    mMyPlaybackAdapter = new MyPlaybackAdapter(getActivity(), mMyPlaybackList, 2, false);
                    mListView.setAdapter(mMyPlaybackAdapter);
                } else {
                    mMyPlaybackAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
