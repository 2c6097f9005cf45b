/*
 * Drives the micro-shop screen through Robolectric against the server that Backend starts before
 * and stops after each test. The first test logs in as a shop owner and waits for the item list's
 * adapter. It checks the header and the rows, deletes one item through the confirm dialog, opens
 * the item that is left in WebActivity, and then deletes that item too. The second test logs in as
 * a user with no shop and sends real touch events, so the overlapping views decide which button
 * gets each tap.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.MicShopDetailItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G1: my micro-shop shows the shop and its items, deletes items down to none and opens an item's page; without a shop only opening one and back are reachable. */
@RunWith(RobolectricTestRunner.class)
public class MyMicShopActivityTest {

	@Before
	public void setUp() {
		// Paired with the stop in tearDown, so the server runs for the length of one test only.
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void showDeleteAndOpenItemsDownToNone() {
		Backend.login("13800000001", "123456");
		MyMicShopActivity a = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mic_item_listView);
		// The adapter stays null until the screen has its data, so this wait keeps the asserts
		// below from reading an empty list.
		Backend.idleUntil(() -> list.getAdapter() != null);
		assertEquals("房东小铺", ((TextView) a.findViewById(R.id.mic_shop_tvName)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.mic_shop_tvTel)).getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("二手书桌", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.mic_item_tvName)).getText().toString());

		// delete 电风扇: the list reloads without it
		list.getAdapter().getView(1, null, list).findViewById(R.id.mic_item_btnDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A delete goes through the server and then a reload, so the count is polled rather than
		// read right after the click; the row left must be the item with ID 1.
		Backend.idleUntil(() -> list.getCount() == 1);
		assertEquals(1, ((MicShopDetailItemBean) list.getAdapter().getItem(0)).getID());

		// the item's page opens in WebActivity
		list.getAdapter().getView(0, null, list).findViewById(R.id.mic_item_llItem).performClick();
		// Robolectric records the row click's Intent instead of launching it, so the test builds
		// WebActivity itself from that Intent.
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		// The item ID is the last path segment of the url, so a url ending in /1 gives "1".
		assertEquals("1", url.substring(url.lastIndexOf("/") + 1));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		// WebActivity must load into its WebView exactly the url it was given.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.ad_detail_tv_content)).getLastLoadedUrl());

		// deleting the last item empties the list
		list.getAdapter().getView(0, null, list).findViewById(R.id.mic_item_btnDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> list.getCount() == 0);
	}

	/** Without a shop, the no-shop view covers the shop's own buttons; back stays reachable. */
	@Test
	public void noShopViewCoversTheShopButtonsButNotBack() {
		Backend.login("13800000002", "123456");
		MyMicShopActivity a = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		// The no-shop view appears only after the server reports that this user has no shop.
		Backend.idleUntil(() -> a.findViewById(R.id.mic_my_shop_llNoShopView).getVisibility() == View.VISIBLE);
		tap(a, R.id.my_shop_btnSetShop);
		tap(a, R.id.my_shop_btnAddItem);
		// Neither tap got through the no-shop view to the shop buttons below it, so no activity
		// was started.
		assertNull(shadowOf(a).getNextStartedActivity());
		tap(a, R.id.mic_my_shop_btnBack);
		assertTrue(a.isFinishing());
	}

	/** A finger's tap at the middle of the view, given to the window as the screen gives it. */
	private static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// These are window coordinates of the view's centre: a 200×40 view at (10,100) is tapped
		// at (110,120).
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Dispatching to the decor view, rather than calling performClick, lets the hierarchy pick
		// the topmost view at that point, and that choice is what the test checks.
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs queued main-thread work, so clicks that the up event posts take effect before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
