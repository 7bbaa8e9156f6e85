/*
 * Inflates fragment_right as this fragment's view and keeps it in mContainer, so that subclasses
 * can reach the container after onCreateView has run.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixrorio.xuedao.adult.R;

/**
 * 功  能：右侧内容容器，子类把自己的布局加到 linearRight 里
 */
public class RightFragment extends Fragment {
    //容器
    protected View mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.fragment_right, container, false);
        return mContainer;
    }
}
