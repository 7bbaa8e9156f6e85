/*
 * Wraps ViewPager's touch handling so that an IllegalArgumentException thrown inside it ends that
 * event quietly, reported as neither handled nor intercepted. Otherwise the pager behaves as
 * ViewPager.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用 ViewPager，屏蔽多指缩放时的 pointerIndex out of range 异常
 */
public class ViewPagerForImage extends ViewPager {

    public ViewPagerForImage(Context context) {
        super(context);
    }

    public ViewPagerForImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only the failing event is dropped; later events still go to ViewPager.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
