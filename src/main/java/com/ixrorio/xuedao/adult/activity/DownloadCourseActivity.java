/*
 * Shows the user's downloaded courses in two swipeable tabs, finished first and in-progress
 * second, with one fragment per tab. onCreate wires the back and edit buttons, recovers or creates
 * both fragments, and hands them to a pager adapter linked to the tab bar. It also registers a
 * broadcast receiver that refreshes the finished list, and onDestroy unregisters it. Edit clicks
 * go to the fragment on the current page, and activity results go to the finished fragment.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.fragment.CourseDownloadFinishedFragment;
import com.ixrorio.xuedao.adult.fragment.CourseDownloadingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能：我的下载（已下载、下载中）
 */
public class DownloadCourseActivity extends BaseActivity {
    private ViewPager mViewPager;
    private CourseDownloadFinishedFragment mCourseDownloadFinishedFragment;
    private CourseDownloadingFragment mCourseDownloadingFragment;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_course_back_btn:
                    finish();
                    break;
                case R.id.download_course_edit:// 编辑（删除）
                    // Page 0 is the finished fragment because it is added to the list first, so
                    // any other page goes to the downloading fragment.
                    if (mViewPager.getCurrentItem() == 0) {
                        mCourseDownloadFinishedFragment.prepareDeleteOnClickListener();
                    } else {
                        mCourseDownloadingFragment.prepareDeleteOnClickListener();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_course);
        findViewById(R.id.download_course_back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.download_course_edit).setOnClickListener(mOnClickListener);
        // After recreation the fragment manager already holds the restored fragments, so the
        // fields reuse those instances. Fresh, unattached copies would leave the edit button and
        // the receiver pointing at fragments that are not on screen.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof CourseDownloadFinishedFragment) {
                    mCourseDownloadFinishedFragment = (CourseDownloadFinishedFragment) f;
                } else if (f instanceof CourseDownloadingFragment) {
                    mCourseDownloadingFragment = (CourseDownloadingFragment) f;
                }
            }
        }
        // Null here means this is the first launch or the fragment was not restored, so a new one
        // is created.
        if (mCourseDownloadFinishedFragment == null) {
            mCourseDownloadFinishedFragment = new CourseDownloadFinishedFragment();
        }
        if (mCourseDownloadingFragment == null) {
            mCourseDownloadingFragment = new CourseDownloadingFragment();
        }
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mCourseDownloadFinishedFragment);
        fragments.add(mCourseDownloadingFragment);
        mViewPager = (ViewPager) findViewById(R.id.download_course_viewpager);
        // The title array must stay in the same order as the fragment list, so that tab 0 reads as
        // finished and tab 1 as downloading.
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"已下载", "下载中"}));
        ((TabLayout) findViewById(R.id.download_course_tab)).setupWithViewPager(mViewPager);
        // The receiver field is already set here, even though it is declared below, because field
        // initializers run at construction, before onCreate.
        registerReceiver(mFinishedReceiver, new IntentFilter("download_finished_course_update"));
    }

    //下载完成或删除后刷新已下载列表
    private BroadcastReceiver mFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh is skipped while the fragment has no view, such as before it is first
            // shown or after its view is destroyed.
            if (mCourseDownloadFinishedFragment.getView() != null) {
                mCourseDownloadFinishedFragment.getCouese();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishedReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //已下载详情页返回（28 -> 29 有变动）
        if (requestCode == 28) {
            mCourseDownloadFinishedFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
