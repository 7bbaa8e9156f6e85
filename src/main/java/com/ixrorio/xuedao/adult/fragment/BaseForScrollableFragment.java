/*
 * Declares one abstract hook that subclasses implement so an enclosing layout can ask about their
 * scroll state.
 */
package com.ixrorio.xuedao.adult.fragment;

/**
 * 功  能：放在ScrollableLayout里的Fragment基类，告诉外层是否还能向上滚动
 */
public abstract class BaseForScrollableFragment extends BaseFragment {

    /**
     * The direction follows View.canScrollVertically: negative asks about upward scrolling and
     * positive about downward.
     */
    public abstract boolean canScrollVertically(int direction);
}
