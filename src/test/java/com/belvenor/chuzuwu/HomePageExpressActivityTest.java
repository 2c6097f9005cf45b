/*
 * Runs the express screen's three parts in one pass. Tracking a number opens the web tracking
 * page, tracked numbers are saved, listed newest first and can be cleared, and the courier phone
 * tab behaves like the standalone phone list. Most steps check the Intents the screen records
 * instead of running the started activities. Only the tracking page is built, once, to check the
 * URL it loads.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** H1: express screen, opened as Home's express button opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageExpressActivityTest {
	/**
	 * The prefix the screen puts before a tracked number; the expected URLs are this prefix
	 * followed by the number.
	 */
	private static final String TRACK = "http://m.kuaidi100.com/index_all.html?postid=";

	@Before
	public void setUp() {
		Backend.start();
		// the saved numbers live in a SQLite file on external storage
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Types a number, presses submit and returns the Intent that submit started, or null if it
	 * started none.
	 */
	private Intent track(HomePageExpressActivity a, String number) {
		((EditText) a.findViewById(R.id.express_etNum)).setText(number);
		a.findViewById(R.id.express_btnSubmit).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void tracksSavesClearsAndCallsACourier() {
		HomePageExpressActivity a = Robolectric.buildActivity(HomePageExpressActivity.class).setup().get();

		// track a number: the tracking page opens on it
		Intent page = track(a, "SF1001");
		ExpressActivity web = Robolectric.buildActivity(ExpressActivity.class, page).setup().get();
		// The web page must load exactly the prefix followed by the typed number, with nothing
		// added or encoded.
		assertEquals(TRACK + "SF1001", shadowOf((WebView) web.findViewById(R.id.express_tv_content)).getLastLoadedUrl());
		web.findViewById(R.id.express_btnBack).performClick();
		assertTrue(web.isFinishing());
		// A second number, so the saved list holds two entries in a known order.
		track(a, "YT2002");

		// saved numbers, newest first; a row opens its page; clearing empties the list
		a.findViewById(R.id.local_tab_express_myorder).performClick();
		ListView saved = (ListView) a.findViewById(R.id.express_oreder_listView);
		assertEquals(2, saved.getAdapter().getCount());
		// Row 0 is the later of the two tracked numbers.
		assertEquals("YT2002", saved.getAdapter().getItem(0));
		// Row 1 is the older number, and clicking it starts the page with a url extra built from
		// that number.
		shadowOf(saved).performItemClick(1);
		assertEquals(TRACK + "SF1001", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		a.findViewById(R.id.express_oreder_btnClean).performClick();
		assertEquals(0, saved.getAdapter().getCount());
		// Reopening the tab must still show nothing, not only the adapter that was cleared a
		// moment ago.
		a.findViewById(R.id.local_tab_express_myorder).performClick();
		assertEquals(0, saved.getAdapter().getCount());

		// courier phones by letter, all groups open (no phantom one); a letter jumps to its group; calling one
		a.findViewById(R.id.local_tab_express_phone).performClick();
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.product_select_brand_lv);
		Backend.idleUntil(() -> lv.getExpandableListAdapter() != null);
		LinearLayout letters = (LinearLayout) a.findViewById(R.id.product_select_brand_tv_letter);
		// The group count is read from the adapter, so the letter bar and the expansion checks
		// follow it.
		int groups = lv.getExpandableListAdapter().getGroupCount();
		assertEquals(8, groups);
		assertEquals(groups, letters.getChildCount());
		for (int g = 0; g < groups; g++) {
			assertTrue(lv.isGroupExpanded(g));
		}
		assertFalse(lv.isGroupExpanded(groups));
		// groups + 11 is one header per group plus the 11 couriers, since every group is expanded.
		assertEquals(groups + 11, lv.getCount());
		// Clicks the last letter and expects its group header to become the selected position.
		letters.getChildAt(groups - 1).performClick();
		assertEquals(lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groups - 1)), lv.getSelectedItemPosition());
		// Flat position 1 is the first child of group 0.
		lv.performItemClick(null, 1, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95320", call.getDataString());
	}
}
