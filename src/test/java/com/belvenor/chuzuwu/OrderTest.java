/*
 * Checks the tenant's order screens, logged in before every test as the second test user. orders
 * builds OrderHeadActivity from an Intent and waits for its list. detail clicks a row, builds
 * OrderMsgActivity from the recorded Intent and waits both for its lines and for its brandBean
 * field, which the shop tap and the cancel rely on. The first test reaches the orders from the
 * Mine tab and pages through them. The second cancels an open order and then tries to cancel a
 * confirmed one.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.OrderHeadBean;
import com.belvenor.juhuishi.beans.PBrandBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** E5: the tenant's orders from Mine, 10 then 2; an order's lines and its shop; cancelling an order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() {
		Backend.start();
		Backend.login("13800000002", "123456");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * A null Intent is also passed in, so a test can open the order list directly instead of going
	 * through Mine.
	 */
	private static OrderHeadActivity orders(Intent intent) {
		OrderHeadActivity head = Robolectric.buildActivity(OrderHeadActivity.class, intent).setup().get();
		ListView list = (ListView) head.findViewById(R.id.orderHead_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		return head;
	}

	/** Taps the order row at the position and opens the detail screen it starts. */
	private static OrderMsgActivity detail(OrderHeadActivity head, int position) {
		ListView list = (ListView) head.findViewById(R.id.orderHead_listView);
		// The row's own view is passed, with the position used as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent next = shadowOf(head).getNextStartedActivity();
		OrderMsgActivity msg = Robolectric.buildActivity(OrderMsgActivity.class, next).setup().get();
		ListView lines = (ListView) msg.findViewById(R.id.orderDetail_listView);
		// brandBean is read by reflection; the helper returns only once it is set, so the tests
		// never act on a detail screen that has no shop yet.
		Backend.idleUntil(() -> lines.getAdapter() != null && ReflectionHelpers.getField(msg, "brandBean") != null);
		return msg;
	}

	@Test
	public void mineListsOrdersInTwoPagesAndAnOrderOpensItsShop() {
		Activity main = AppStart.startFromLauncher();
		((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
		// The condition always holds, so the call serves only for its idling, letting the Mine tab
		// settle before its button is clicked.
		Backend.idleUntil(() -> true);
		main.findViewById(R.id.user_btnorder).performClick();
		OrderHeadActivity head = orders(shadowOf(main).getNextStartedActivity());
		ListView list = (ListView) head.findViewById(R.id.orderHead_listView);
		assertEquals(10, list.getCount());
		// Selecting the last row and then reporting state 0, SCROLL_STATE_IDLE, loads the next
		// page, which adds the last two orders: 10 + 2 = 12.
		list.setSelection(9);
		Backend.idleUntil(() -> list.getLastVisiblePosition() == 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		Backend.idleUntil(() -> list.getCount() == 12);
		for (int i = 0; i < 12; i++) { // newest first, none repeated
			// Row i must hold order 12 - i, so row 0 is order 12 and row 11 is order 1.
			assertEquals(12 - i, ((OrderHeadBean) list.getItemAtPosition(i)).getID());
		}

		OrderMsgActivity msg = detail(head, 0); // order 12: one line of brand 4
		assertEquals("1", ((TextView) msg.findViewById(R.id.orderDetail_tvCount)).getText().toString());
		ListView lines = (ListView) msg.findViewById(R.id.orderDetail_listView);
		lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
		Intent shop = shadowOf(msg).getNextStartedActivity();
		assertEquals(SelldetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(4, ((PBrandBean) shop.getExtras().get("object")).getId());
		// Opening the shop also finishes the detail screen.
		assertTrue(msg.isFinishing());
	}

	@Test
	public void cancelRemovesAnOpenOrderAndOffersToCallTheShopForAConfirmedOne() {
		OrderMsgActivity open = detail(orders(null), 0); // order 12, State 0
		open.findViewById(R.id.orderDetail_btnCancel).performClick();
		// Cancelling an open order finishes the detail screen once the server answers; a reopened
		// list then starts with order 11.
		Backend.idleUntil(open::isFinishing);
		OrderHeadActivity head = orders(null);
		assertEquals(11, ((OrderHeadBean) ((ListView) head.findViewById(R.id.orderHead_listView)).getItemAtPosition(0)).getID());

		OrderMsgActivity confirmed = detail(head, 0); // order 11, brand 5, confirmed
		confirmed.findViewById(R.id.orderDetail_btnCancel).performClick();
		// A confirmed order is not cancelled; instead a dialog shows the shop's phone number, and
		// the wait ends once that number is its message.
		Backend.idleUntil(() -> "0757-28880005".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> true);
		Intent call = shadowOf(confirmed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0757-28880005", call.getDataString());
		// Placing the call leaves the detail screen open.
		assertFalse(confirmed.isFinishing());
	}
}
