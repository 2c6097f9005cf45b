/*
 * Checks SelldetailActivity, the shop screen, reached through SellerActivity the way a row tap
 * reaches it. openShop is static and shared. open stores the shop and its item list in the fields
 * that text and tap read, so each test must call it first. The first test changes quantities,
 * watches the count, the total and the minimum notice, narrows the items with a search and
 * confirms them into the main screen's cart. The other tests cover the call dialog and collecting
 * while the server is stopped.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.PItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E2: a shop from the shop list: its groups and items, quantities with totals and minimum, search, call, confirm into the cart. */
@RunWith(RobolectricTestRunner.class)
public class SelldetailActivityTest {
	/**
	 * Set by open and null until it runs.
	 */
	private SelldetailActivity shop;
	private ListView items;

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Opens a shop of the shop list as its row tap does (row 0: 乐从家具城, minimum 100). */
	static SelldetailActivity openShop(int row) {
		SellerActivity seller = Robolectric.buildActivity(SellerActivity.class).setup().get();
		ListView list = (ListView) seller.findViewById(R.id.fmBrand_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, row, row);
		// The shop is built from the Intent that the row click recorded, so it gets the same
		// extras as the app gives it.
		return Robolectric.buildActivity(SelldetailActivity.class, shadowOf(seller).getNextStartedActivity()).setup().get();
	}

	private void open() {
		shop = openShop(0);
		items = (ListView) shop.findViewById(R.id.sell_item_listView);
		Backend.idleUntil(() -> items.getAdapter() != null);
	}

	private String text(int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	private void tap(int row, int button) {
		items.getAdapter().getView(row, null, items).findViewById(button).performClick();
		// Idles after the click, so the totals it changes are current before they are read.
		Backend.idleUntil(() -> true);
	}

	@Test
	public void quantitiesFollowTheCartAndConfirmShowsItOnTheMainScreen() {
		// Started first, so the main screen already exists to receive the cart when the shop
		// confirms.
		Activity main = AppStart.startFromLauncher();
		open();
		assertEquals(3, ((ListView) shop.findViewById(R.id.sell_group_listView)).getCount());
		assertEquals("乳胶床垫", ((PItemBean) items.getAdapter().getItem(0)).getName());
		View confirm = shop.findViewById(R.id.selldetail_btnConfirm);
		// With an empty cart the confirm button is hidden and the rest-money notice shows.
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.selldetail_tvRestMoney).getVisibility());

		tap(1, R.id.itemselldetail_btnPlus);
		tap(1, R.id.itemselldetail_btnPlus);
		assertEquals("2", text(R.id.selldetail_tvNumQty));
		// Row 1 costs 199.0, so two of it give 398.0; that swaps the notice for the confirm
		// button.
		assertEquals("398.0", text(R.id.selldetail_tvAmountPrice));
		assertEquals(View.VISIBLE, confirm.getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.selldetail_tvRestMoney).getVisibility());
		tap(1, R.id.itemselldetail_btnMinus);
		assertEquals("1", text(R.id.selldetail_tvNumQty));
		// Taking one away gives a count of 1 and a total of 199.0.
		assertEquals("199.0", text(R.id.selldetail_tvAmountPrice));

		EditText search = (EditText) shop.findViewById(R.id.selldetail_etSearch);
		search.setText("被");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search narrows the items to one row, 羽绒被, while the cart keeps the item chosen
		// earlier.
		Backend.idleUntil(() -> items.getCount() == 1);
		assertEquals("羽绒被", ((PItemBean) items.getAdapter().getItem(0)).getName());

		confirm.performClick();
		assertTrue(shop.isFinishing());
		// The cart list may not exist yet, so the view is checked before its count; a total of
		// 199.0 shows the one confirmed item.
		Backend.idleUntil(() -> main.findViewById(R.id.fmshopcart_listView) != null
				&& ((ListView) main.findViewById(R.id.fmshopcart_listView)).getCount() == 1);
		assertEquals("199.0", ((TextView) main.findViewById(R.id.fmshopcart_tvTotalPrice)).getText().toString());
	}

	@Test
	public void callAsksWithCancelAndDialsTheShopsPhone() {
		open();
		shop.findViewById(R.id.selldetail_btnPhone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A visible negative button shows the call can still be cancelled.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> true);
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	/** With the server gone, collecting and un-collecting (as from the favourites) say so; the shop stays open. */
	@Test
	public void collectAndUncollectWithTheServerGoneSayTheNetworkFailed() {
		Backend.login("13800000002", "123456");
		open();
		// A second shop screen built with collection set to true shows the un-collect button, as
		// when the shop is opened from the favourites.
		SelldetailActivity collected = Robolectric.buildActivity(SelldetailActivity.class,
				new Intent(shop.getIntent()).putExtra("collection", true)).setup().get();
		Backend.idleUntil(() -> ((ListView) collected.findViewById(R.id.sell_item_listView)).getAdapter() != null);
		// The server is stopped only after both screens have loaded, so only the collect and
		// un-collect requests fail.
		Backend.stop();
		ShadowToast.reset();
		shop.findViewById(R.id.selldetail_btnCollection).performClick();
		Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		collected.findViewById(R.id.selldetail_btnUnCollection).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// A failed un-collect leaves the screen open.
		assertFalse(collected.isFinishing());
	}
}
