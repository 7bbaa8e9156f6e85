/*
 * Lists the live sessions for the object chosen in the host MyLiveActivity. requestLive builds the
 * URL from the host's objectType and objectId and passes MyCallBack the parent layout, the empty
 * view and a reload listener. onSuccess refills the single list that the adapter holds. The first
 * response after a view is created binds a new adapter, and later reloads only notify it.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MyLiveActivity;
import com.ixrorio.xuedao.adult.adapter.MyLiveAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.MyLive;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：我的直播（某科目的直播列表）
 */
public class MyLiveFragment extends BaseFragment {
    private ListView mListView;
    private MyLiveAdapter mMyLiveAdapter;
    private List<MyLive.MyLiveList> mMyLiveList;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                requestLive();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_live, container, false);
        mListView = (ListView) view.findViewById(R.id.my_live_list);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.my_live_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mMyLiveList = new ArrayList<>();
        // Cleared so the first response after a new view creates an adapter for the new ListView
        // instead of notifying the old one.
        mMyLiveAdapter = null;
        requestLive();
        return view;
    }

    private void requestLive() {
        MyLiveActivity activity = (MyLiveActivity) getActivity();
        String url = String.format(RequestUrl.MY_LIVE_LIST2, userId, collegeType, activity.objectType, activity.objectId, 1, 100);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "直播", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On these markers the method returns before clearing, so the previous items stay
                // on screen.
                if (result.contains("error") || result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                mMyLiveList.clear();
                // A body of exactly "0" is not parsed and leaves the list empty.
                if (!result.equals("0")) {
                    mMyLiveList.addAll(new Gson().fromJson(result, MyLive.class).getList());
                }
                if (mMyLiveList.isEmpty()) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播");
                    // Not clickable, so tapping the empty message does not start a reload.
                    mUnusualView.setClickable(false);
                }
                if (mMyLiveAdapter == null) {
                    mMyLiveAdapter = new MyLiveAdapter(getActivity(), mMyLiveList);
                    mListView.setAdapter(mMyLiveAdapter);
                } else {
                    mMyLiveAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
