/*
 * Pages through a list of image URLs, creating one StudentIDCardFragment per entry. Each fragment
 * gets its URL under "image_url" and the shared fileType under "file_type" in its arguments. A
 * null list gives zero pages.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrorio.xuedao.adult.fragment.StudentIDCardFragment;

import java.util.List;

public class StudentIDCardPagerAdapter extends FragmentPagerAdapter {
    private List<String> mImageList;
    private int fileType;

    public StudentIDCardPagerAdapter(FragmentManager fm, List<String> imageList, int fileType) {
        super(fm);
        mImageList = imageList;
        this.fileType = fileType;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. Its values go into the arguments bundle, which the
        // fragment keeps if it is recreated.
        StudentIDCardFragment fragment = new StudentIDCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_url", mImageList.get(position));
        bundle.putInt("file_type", fileType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mImageList != null ? mImageList.size() : 0;
    }
}
