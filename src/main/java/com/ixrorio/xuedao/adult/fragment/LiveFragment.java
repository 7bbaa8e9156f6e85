/*
 * Builds a two-page pager, created once when the view is inflated, that holds a LivingAllFragment
 * and a PlaybackAllFragment. onCreateView inflates the layout and passes it to initLive. initLive
 * creates both child fragments and wraps them in a CommonPagerAdapter on the child fragment
 * manager. The pager, the adapter and both pages are kept in public fields so other code can reach
 * them.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment {

    public NoScrollViewPager mViewPager;
    private List<Fragment> mFragments;
    public CommonPagerAdapter mPagerAdapter;
    public LivingAllFragment mLivingAllFragment;
    public PlaybackAllFragment mPlaybackAllFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        initLive(view);
        return view;
    }

    /**
     * 初始化直播
     *
     * @param view
     */
    private void initLive(View view) {
        mViewPager = view.findViewById(R.id.live_viewpager);
        mFragments = new ArrayList<>();
        mLivingAllFragment = new LivingAllFragment();
        mPlaybackAllFragment = new PlaybackAllFragment();
        mFragments.add(mLivingAllFragment);
        mFragments.add(mPlaybackAllFragment);
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows this fragment's.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while either is shown,
        // so switching pages does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void updateData() {

    }

}
