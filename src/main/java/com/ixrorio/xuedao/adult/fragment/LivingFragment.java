/*
 * Hosts a one-tab pager holding a LivingAllFragment under the title "全部", tied to a TabLayout,
 * plus a filter button. onPageSelected stores the selected tab index in currentPage. Tapping the
 * filter view shows mCustomPopup under the button and makes MainActivity's gray overlay visible,
 * so the host activity must be a MainActivity.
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
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LivingFragment extends BaseFragment {

    private ListView mListView;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private String mTitles[];
    public CommonPagerAdapter mPagerAdapter;
    private TabLayout mTabLayout;
    public LivingAllFragment mLivingAllFragment;
    private TextView filtrate;
    private int currentPage;
    private String classType = "";
    private String classId = "";
    private int certificateType;
    private CustomPopup mCustomPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_living, container, false);
        initLiving(view);
        return view;
    }

    /**
     * 初始化直播
     *
     * @param view
     */
    private void initLiving(View view) {
        mViewPager = view.findViewById(R.id.living_viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mFragments = new ArrayList<>();
        mLivingAllFragment = new LivingAllFragment();
        mFragments.add(mLivingAllFragment);
        mTitles = new String[1];
        mTitles[0] = "全部";
        mTabLayout = (TabLayout) view.findViewById(R.id.living_tabLayout);
        // setupWithViewPager makes one tab per adapter page and labels it from the adapter's page
        // titles, so mTitles gives the tab text and needs one entry per fragment.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        filtrate = view.findViewById(R.id.filtrate);
        filtrate.setOnClickListener(mOnClickListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only page index 0 exists, so this stays 0.
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * 筛选直播
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.filtrate) {
                // The popup drops 1dp below the button; dip2px turns that into pixels for the
                // current screen density.
                mCustomPopup.showAsDropDown(view, 0, DensityUtil.dip2px(getActivity(), 1.0F));
                ((MainActivity) getActivity()).grayLayout.setVisibility(View.VISIBLE);
            }
        }
    };

}
