/*
 * Shows a list of images in a swipeable full-screen pager, starting at the page given in the
 * intent. A "current/total" counter is kept in sync by a page-change listener. The Back key
 * finishes the activity with a custom exit animation.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.StudentIDCardPagerAdapter;
import com.ixrorio.xuedao.adult.widget.ViewPagerForImage;

import java.util.List;

/**
 * 查看照片
 */

public class StudentIDCardActivity extends FragmentActivity{

    private ViewPagerForImage mViewPagerForImage;
    private List<String> mImageList;
    private StudentIDCardPagerAdapter mPagerAdapter;
    private int currentPage;
    private TextView page;
    private int fileType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_idcard);
        initLSPersonalIDCard();
    }

    private void initLSPersonalIDCard() {
        Intent intent = this.getIntent();
        // The list must be present, because its size drives the offscreen limit and the counter.
        mImageList = intent.getStringArrayListExtra("image_list");
        currentPage = intent.getIntExtra("current_page", 0);
        fileType = intent.getIntExtra("file_type", 0);
        //初始化视图
        mViewPagerForImage = (ViewPagerForImage) findViewById(R.id.ls_personal_id_card_viewpager);
        mPagerAdapter = new StudentIDCardPagerAdapter(getSupportFragmentManager(), mImageList, fileType);

        mViewPagerForImage.setAdapter(mPagerAdapter);
        mViewPagerForImage.setCurrentItem(currentPage);
        // Setting the limit to the list size keeps every page alive, so swiping back never
        // rebuilds an image.
        mViewPagerForImage.setOffscreenPageLimit(mImageList.size());
        mViewPagerForImage.addOnPageChangeListener(mOnPageChangeListener);
        //设置当前页/总页数
        page = (TextView) findViewById(R.id.id_card_page);
        // The counter is 1-based: currentPage 0 with three images shows "1/3".
        page.setText((currentPage + 1) + "/" + mImageList.size());
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            page.setText((position + 1) + "/" + mImageList.size());
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and then overrides the transition, so it leaves with the app's
        // own animations; other keys are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
        }
        return false;
    }
}
