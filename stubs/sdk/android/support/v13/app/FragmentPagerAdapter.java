/*
 * Stand-in for android.support.v13.app.FragmentPagerAdapter of the Android support-v13 library
 * (not served by any registry at any version). Written from the PagerAdapter contract: a
 * PagerAdapter over android.app.FragmentManager where every page is a Fragment kept in memory.
 * A page's fragment is added once under a tag made from the pager id and its position; a page
 * leaving the pager is detached (its view goes, the fragment stays) and re-attached when it comes
 * back. All changes of one update go in one transaction committed in finishUpdate. The current
 * page gets menu visibility and the visible hint; the visible hint is given once the fragment has
 * been created (after the commit), the others get false.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment primary;
	/** The new current page whose visible hint waits for the commit. */
	private Fragment pendingVisible;

	public FragmentPagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/** The fragment of the page at position, made the first time the page is needed. */
	public abstract Fragment getItem(int position);

	private FragmentTransaction transaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String tag = "pager:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction().attach(fragment);
		} else {
			fragment = getItem(position);
			transaction().add(container.getId(), fragment, tag);
		}
		if (fragment != primary) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment == primary) {
			return;
		}
		if (primary != null) {
			primary.setMenuVisibility(false);
			primary.setUserVisibleHint(false);
		}
		if (fragment != null) {
			fragment.setMenuVisibility(true);
		}
		primary = fragment;
		pendingVisible = fragment;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
		if (pendingVisible != null) {
			Fragment fragment = pendingVisible;
			pendingVisible = null;
			fragment.setUserVisibleHint(true);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
