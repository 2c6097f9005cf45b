/*
 * Tests the group detail screen reached from a shop's photo tab. A set-meal group shows its
 * confirm button only after three items are added, and it goes into the cart as one combined line.
 * A plain group searches again and again and calls through a dialog, and collecting with the
 * server stopped shows the network-failure toast. The open helper goes through
 * SelldetailActivityTest.openShop into this screen and stores the built activity and its grid in
 * fields that plus and the tests read, so open must run first.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E3: a group picked in the shop's photo tab; a set meal takes exactly its count of items into the cart as one line. */
@RunWith(RobolectricTestRunner.class)
public class ItemdetailActivityTest {
	/**
	 * Set by open and read by plus and the tests, and null until open has run.
	 */
	private ItemdetailActivity detail;
	private GridView grid;

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Opens group {@code group} of the first shop from its photo tab. */
	private void open(int group) {
		SelldetailActivity shop = SelldetailActivityTest.openShop(0);
		GridView photos = (GridView) shop.findViewById(R.id.selldetail_gridview);
		Backend.idleUntil(() -> photos.getAdapter() != null);
		// The photo tab is clicked only after the grid's adapter exists; the group's image is then
		// clicked in a freshly built row view.
		shop.findViewById(R.id.selldetail_tab_photo).performClick();
		photos.getAdapter().getView(group, null, photos).findViewById(R.id.itemselldetail_imageView).performClick();
		Intent next = shadowOf(shop).getNextStartedActivity();
		detail = Robolectric.buildActivity(ItemdetailActivity.class, next).setup().get();
		grid = (GridView) detail.findViewById(R.id.selldetail_gridview);
		Backend.idleUntil(() -> grid.getAdapter() != null);
	}

	private void plus(int item) {
		grid.getAdapter().getView(item, null, grid).findViewById(R.id.itemselldetail_btnPlus).performClick();
		// An always-true condition, used to give the click's follow-up work a chance to run before
		// the caller checks the screen.
		Backend.idleUntil(() -> true);
	}

	@Test
	public void setMealGoesIntoTheCartAsOneLine() {
		// Kept so the cart list on the main screen can be read after the confirm.
		Activity main = AppStart.startFromLauncher();
		open(2);
		// Group 2 is the set meal, and it holds four items.
		assertEquals(4, grid.getCount());
		View confirm = detail.findViewById(R.id.selldetail_btnConfirm);
		plus(0);
		plus(1);
		// After two additions the confirm button stays hidden and the third makes it visible, so
		// this set takes three items.
		assertEquals(View.GONE, confirm.getVisibility());
		plus(2);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		// At three items the amount reads 999.0, the same price the cart line carries below.
		assertEquals("999.0", ((TextView) detail.findViewById(R.id.selldetail_tvAmountPrice)).getText().toString());

		confirm.performClick();
		// Waits until the cart list exists and holds exactly one line, which shows the three items
		// became a single entry.
		Backend.idleUntil(() -> main.findViewById(R.id.fmshopcart_listView) != null
				&& ((ListView) main.findViewById(R.id.fmshopcart_listView)).getCount() == 1);
		OrderDetailBean line = (OrderDetailBean) ((ListView) main.findViewById(R.id.fmshopcart_listView)).getItemAtPosition(0);
		// The cart line carries a combined item ID and one price for the whole set.
		assertEquals("503-678", line.getFItemID());
		assertEquals(999.0, line.getFPrice(), 0);
		assertEquals("999.0", ((TextView) main.findViewById(R.id.fmshopcart_tvTotalPrice)).getText().toString());
	}

	/** In a plain group the search key searches, again and again; the call button asks, with a cancel button, and dials. */
	@Test
	public void searchesAgainAndCalls() {
		open(0);
		EditText search = (EditText) detail.findViewById(R.id.itemdetail_etSearch);
		// Two searches in a row check that the search key still works after the first result set
		// has replaced the grid.
		for (String word : new String[] { "床", "被" }) {
			search.setText(word);
			search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Each search must narrow the grid to one item whose name contains the word.
			Backend.idleUntil(() -> grid.getCount() == 1 && ((PItemBean) grid.getItemAtPosition(0)).getName().contains(word));
		}
		detail.findViewById(R.id.selldetail_btnPhone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The call dialog must offer a cancel button as well as OK.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> true);
		assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void collectWithTheServerGoneSaysTheNetworkFailed() {
		Backend.login("13800000002", "123456");
		open(0);
		// The server is stopped after the screen has loaded, so only the collect request fails.
		Backend.stop();
		// Reset so that the toast awaited below can only come from the collect click and not from
		// loading.
		ShadowToast.reset();
		detail.findViewById(R.id.selldetail_btnCollection).performClick();
		Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}
}
