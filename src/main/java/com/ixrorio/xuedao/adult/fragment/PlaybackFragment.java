/*
 * Hosts the playback screen as a ViewPager with a single tab, "全部", holding a PlaybackAllFragment.
 * The tabs are built from the pager's adapter, and the selected page index is stored in
 * currentPage. The filter text opens a drop-down popup and shows the MainActivity's gray overlay
 * behind it.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.adapter.ClassSubjectAdapter;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：直播回放
 */
public class PlaybackFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CommonPagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;
    /**
     * Public so that other classes can reach the embedded list fragment directly.
     */
    public PlaybackAllFragment mPlaybackAllFragment;

    private ClassSubjectAdapter mClassSubjectAdapter;
    private CustomPopup mCustomPopup;

    private TextView filtrate;
    private ListView mListView;

    private String classType = "";
    private String classId = "";
	private int certificateType;
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        initPlayback(view);
        return view;
    }

    private void initPlayback(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.living_viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mFragments = new ArrayList<>();
        // The child gets data_type 1 and the current class type as arguments before it is attached
        // to the pager.
        Bundle bundleAll = new Bundle();
        mPlaybackAllFragment = new PlaybackAllFragment();
        bundleAll.putInt("data_type", 1);
        bundleAll.putString("class_type", classType);
        mPlaybackAllFragment.setArguments(bundleAll);
        mFragments.add(mPlaybackAllFragment);

        mTitles = new String[]{"全部"};

        mTabLayout = (TabLayout) view.findViewById(R.id.living_tabLayout);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs take their labels from the pager adapter, which was given mTitles, so the
        // titles array must stay in step with mFragments.
        mTabLayout.setupWithViewPager(mViewPager);

        filtrate = (TextView) view.findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);
    }

    /**
     * 分页改变监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This stores the selected tab index in the inherited currentPage, which here counts
            // from 0 rather than from 1.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 按钮点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.filtrate:
                    // The popup drops 1dp below the filter view, converted to pixels, and the host
                    // must be a MainActivity for the overlay cast to work.
                    mCustomPopup.showAsDropDown(v, 0, DensityUtil.dip2px(getActivity(), 1.0f));
                    ((MainActivity) getActivity()).grayLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

}
