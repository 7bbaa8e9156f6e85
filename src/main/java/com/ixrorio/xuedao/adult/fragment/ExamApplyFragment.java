/*
 * Shows two exam pages, the exam plan query and the application info query, in a ViewPager under a
 * RadioGroup tab bar, and keeps the two in step. A checked radio button moves the pager to its
 * page, and a page selected by swiping checks the matching button. Both listeners rely on the page
 * order set up in initExamApply: index 0 is the plan page and index 1 is the query page, the same
 * order as the titles given to the adapter.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExamApplyFragment extends BaseFragment {

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;

    private ExamPlanPeriodsFragment mExamPlanPeriodsFragment; //考试计划查询
    private ExamEnterQueryFragment mExamEnterQueryFragment; //报考信息查询

    private RadioButton planBtn;
    private RadioButton queryBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_apply, container, false);
        initExamApply(view);
        return view;
    }

    /**
     * Builds the pages, adapter and listeners; new page fragments are created each time the view
     * is inflated, since onCreateView calls this every time.
     */
    private void initExamApply(View view) {
        //初始化控件
        mViewPager = (ViewPager) view.findViewById(R.id.exam_apply_viewpager);
        //初始化fragment
        mFragments = new ArrayList<>();
        mExamPlanPeriodsFragment = new ExamPlanPeriodsFragment(); //考试计划查询
        mExamEnterQueryFragment = new ExamEnterQueryFragment(); //报考信息查询

        //将fragment添加进集合
        mFragments.add(mExamPlanPeriodsFragment);
        mFragments.add(mExamEnterQueryFragment);

        //初始化适配器
        //数据
        mTitles = new String[]{"考试计划查询", "报考信息查询"};
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
        //绑定适配器
        mViewPager.setAdapter(mPagerAdapter);

        //监听滑动事件
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.exam_menu_tab_rb);
        //添加按钮切换监听事件
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        planBtn = (RadioButton) view.findViewById(R.id.exam_plan_btn);
        queryBtn =(RadioButton) view.findViewById(R.id.exam_enter_query_btn);
    }

    /**
     * RadioGroup按钮切换监听事件
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Ids other than the two tab buttons leave the current page unchanged.
            switch (checkedId) {
                case R.id.exam_plan_btn:
                    //考试计划查询
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.exam_enter_query_btn:
                    //报考信息查询
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * ViewPager页面切换监听事件
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Only page selection matters here; scroll offsets and scroll state changes are ignored.
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // With two pages, any index other than 0 is the query page at index 1; both buttons
            // are set so exactly one shows as checked.
            if (i==0){
                planBtn.setChecked(true);
                queryBtn.setChecked(false);
            }else {
                planBtn.setChecked(false);
                queryBtn.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
