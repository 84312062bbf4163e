/*
 * Feeds the main screen's pager one page per fragment in the given list, in list order.
 */
package com.ralratra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralratra.fragment.BaseFragment;

import java.util.List;

/**
 * 主界面ViewPager的适配器，每一页是一个Fragment
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> mFragments;

	public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment instance from the list is handed back, so each page keeps one fragment
		// object.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
