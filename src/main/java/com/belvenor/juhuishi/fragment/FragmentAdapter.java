/*
 * Supplies the MainActivity tabs to a pager, building a new fragment for each tab constant in
 * getItem and reporting TAB_COUNT pages. FragmentPagerAdapter calls getItem only when the
 * FragmentManager does not already hold a fragment for that position.
 */
package com.belvenor.juhuishi.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.belvenor.chuzuwu.MainActivity;

public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the cases in getItem; any other index returns null.
	 */
	public static final int TAB_COUNT = 4;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		switch (id) {
		case MainActivity.TAB_HOME:
			fragment = new HomeFragment();
			break;
		case MainActivity.TAB_LOCAL:
			fragment = new ArticleFragment();
			break;
		case MainActivity.TAB_SHARE:
			fragment = new ConnectUsFragment();
			break;
		case MainActivity.TAB_MINE:
			fragment = new UserFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
}
