/*
 * Returns the fragment shown on the ViewPager's current page, so that a scrollable header layout
 * can ask that page whether it can still scroll. A page that is not a BaseForScrollableFragment
 * gives null.
 */
package com.ixrorio.xuedao.adult.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrorio.xuedao.adult.fragment.BaseForScrollableFragment;

/**
 * ScrollableLayout与ViewPager联动：取当前页的Fragment判断能否继续滚动
 */
public class ScrollableHelp {

    public interface CurrentFragment {
        BaseForScrollableFragment currentFragment();
    }

    public static class CurrentFragmentImpl implements CurrentFragment {

        private ViewPager mViewPager;
        private FragmentManager mFragmentManager;

        public CurrentFragmentImpl(ViewPager viewPager, FragmentManager fragmentManager) {
            mViewPager = viewPager;
            mFragmentManager = fragmentManager;
        }

        @Override
        public BaseForScrollableFragment currentFragment() {
            PagerAdapter adapter = mViewPager.getAdapter();
            Fragment fragment;
            if (adapter instanceof FragmentStatePagerAdapter) {
                //已创建的页直接返回该Fragment
                fragment = (Fragment) adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            } else {
                //FragmentPagerAdapter 的tag
                fragment = mFragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
            }
            if (fragment instanceof BaseForScrollableFragment) {
                return (BaseForScrollableFragment) fragment;
            }
            return null;
        }
    }
}
