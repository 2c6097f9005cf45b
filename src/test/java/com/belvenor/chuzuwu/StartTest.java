/*
 * Checks app start: AppStart.startFromLauncher goes from the splash to the main screen, whose Home
 * list fills from the test server. The tabs and the ViewPager are checked in both directions, by
 * clicking radio buttons and by setting the page. The second test changes the shadow
 * ConnectivityManager before start, so the app sees Wi-Fi and no mobile network.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A1: splash, then the main screen with its four tabs and Home's first listings from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void splashLeadsToTheFourTabsWithHomeListingsFromTheServer() {
		Activity main = AppStart.startFromLauncher();
		ListView list = (ListView) main.findViewById(R.id.fmhome_listView);
		// The list has a header, so more than one row is needed, and the first real row sits at
		// getHeaderViewsCount().
		Backend.idleUntil(() -> list.getAdapter() != null && list.getCount() > 1);
		Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
		assertTrue(first instanceof ApartmentHeadBean);

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_loacl, R.id.main_tab_linkus, R.id.main_tab_mine };
		// Tabs are clicked from last to first, so each click must move the pager off the page the
		// previous click chose.
		for (int i = tabs.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(tabs[i])).performClick();
			Backend.idleUntil(() -> true);
			assertEquals(i, pager.getCurrentItem());
		}
		// Setting the page directly must also check the matching tab, index 2.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_linkus)).isChecked());
	}

	/** A device with Wi-Fi and no mobile network at all (a Wi-Fi-only tablet). */
	@Test
	public void aWifiOnlyDeviceStartsAndLoadsHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With null, there is no NetworkInfo for the mobile type, so start must go ahead with
		// Wi-Fi alone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		Activity main = AppStart.startFromLauncher();
		ListView list = (ListView) main.findViewById(R.id.fmhome_listView);
		Backend.idleUntil(() -> list.getCount() > 1);
	}
}
