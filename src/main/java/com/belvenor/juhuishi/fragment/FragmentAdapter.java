package com.belvenor.juhuishi.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the cases in getItem; any index outside 0 to 3 returns null.
	 */
	public static final int TAB_COUNT = 4;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new ArticleFragment();
			break;
		case 2:
			fragment = new ConnectUsFragment();
			break;
		case 3:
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
