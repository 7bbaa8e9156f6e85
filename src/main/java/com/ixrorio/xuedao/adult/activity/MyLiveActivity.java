/*
 * Hosts two tabs, live and playback, each backed by a fragment in a ViewPager that is linked to a
 * TabLayout. initMyLive reads object_id and object_type from the Intent, takes the user id and
 * college type from the application, builds the pager and wires the back button. The fragment list
 * and the title array share their order, so index 0 is the live tab and index 1 is the playback
 * tab.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.fragment.MyLiveFragment;
import com.ixrorio.xuedao.adult.fragment.MyPlaybackFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *我的直播回放界面
 */

public class MyLiveActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    public CommonPagerAdapter mPagerAdapter;
    private String[] mTitles;
    private ImageButton backBtn;
    private MyLiveFragment mMyLiveFragment;
    private MyPlaybackFragment mMyPlaybackFragment;
    /**
     * object_id and object_type default to 0 when the Intent lacks them.
     */
    public int objectId;
    public int objectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live);
        initMyLive();
    }

    private void initMyLive(){

        Intent mIntent =getIntent();
        objectId = mIntent.getIntExtra("object_id",0);
        objectType = mIntent.getIntExtra("object_type",0);
        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType=mMyApplication.getCollegeType();
        mViewPager = (ViewPager) findViewById(R.id.my_live_viewpager);
        mFragments = new ArrayList<>();
        mMyLiveFragment=new MyLiveFragment();
        mMyPlaybackFragment=new MyPlaybackFragment();
        mFragments.add(mMyLiveFragment);
        mFragments.add(mMyPlaybackFragment);
        // Titles line up by index with mFragments; CommonPagerAdapter receives both.
        mTitles=new String[]{"直播","回放"};
        mTabLayout = (TabLayout) findViewById(R.id.my_live_tabLayout);

        //由于PagerAdapter没有和TabLayout相关联，所以系统不能够进行自动取值，需要我们自己手动调用，实现两个之间的关联
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments,mTitles);
        mViewPager.setAdapter(mPagerAdapter);

        // Called after setAdapter, this builds one tab per adapter page and keeps tab taps and
        // page swipes in step.
        mTabLayout.setupWithViewPager(mViewPager);
        backBtn= (ImageButton) findViewById(R.id.my_live_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

    }

    /**
     * Switches on the view id; only the back button is handled, and it finishes the activity.
     */
    private View.OnClickListener mOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.my_live_back_btn:
                    finish();
                    break;
            }
        }
    };
}
