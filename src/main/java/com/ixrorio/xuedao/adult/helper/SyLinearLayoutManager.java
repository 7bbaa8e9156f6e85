/*
 * Linear layout manager that refuses vertical scrolling, so a RecyclerView nested in a ScrollView
 * leaves vertical drags to the outer view.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 嵌套在ScrollView中的RecyclerView使用：不在竖直方向滚动，交给外层ScrollView
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
