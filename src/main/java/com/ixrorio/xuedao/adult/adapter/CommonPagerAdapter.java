/*
 * Feeds a fixed list of fragments to a ViewPager through a FragmentStatePagerAdapter, with
 * optional tab titles. When transferData is set, getItem writes each fragment's position and title
 * into its arguments before returning it.
 */
package com.ixrorio.xuedao.adult.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> mFragments;
	private String [] mTitles;
	private boolean transferData;

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.mFragments = fragments;
	}

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments, String [] titles) {
		super(fm);
		this.mFragments = fragments;
		this.mTitles = titles;
	}

	public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments, String [] titles, boolean transferData) {
		super(fm);
		this.mFragments = fragments;
		this.mTitles = titles;
		this.transferData = transferData;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Needs mTitles to be at least as long as the fragment list. The two-argument constructor
		// leaves it null.
		return mTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		if(transferData){
			Bundle bundle = new Bundle();
			// For titles {"A","B","C"} and position 2, the bundle holds current_page_index 2 and
			// current_page_title "C". It replaces any arguments the fragment had before.
			bundle.putInt("current_page_index",position);
			if(mTitles != null){
				bundle.putString("current_page_title",mTitles[position]);
			}
			mFragments.get(position).setArguments(bundle);
		}
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments != null ? mFragments.size() : 0;
	}
}
