/*
 * Robolectric tests for the shopping cart opened from the Mine tab's cart button. add writes lines
 * straight into the cart store, and showCart opens the cart and waits until its list holds the
 * expected number of lines. tap, ok and back drive row buttons, the confirm dialog and the BACK
 * key. main is set in each test, and list by showCart, so showCart must run before tap or any list
 * check. The cases cover totals after a quantity change, submitting lines as orders, leaving
 * before the order reply, deleting and clearing lines, and a line's image opening its shop.
 */
package com.belvenor.juhuishi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.MainActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SelldetailActivity;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.renlelio.ccih.jhs.model.CartModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** E4: the cart from Mine's cart button: lines and totals, change and delete lines, clear, submit, BACK to the tabs, open a line's shop. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {
	/**
	 * Set by each test rather than in setUp, because some tests must fill the cart or log in
	 * before the screen exists.
	 */
	private Activity main;
	private ListView list;

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** A line as the shop screens put it into the cart: an item, or a set meal "group-items". */
	private static void add(String id, double price, int brand) {
		// Quantity is 1 and amount equals price; the brand number is stored as text in FNote. The
		// submit test adds lines with brands 1 and 4 and expects two orders.
		OrderDetailBean line = new OrderDetailBean();
		line.setFItemID(id);
		line.setFItemName(id);
		line.setFItemNumber("");
		line.setFPrice(price);
		line.setFQty(1d);
		line.setFAmount(price);
		line.setPicUrl("");
		line.setFNote(brand + "");
		line.setRemark("");
		// A fresh CartModel writes the line, and other fresh CartModel instances read it back
		// later, so the line lives in storage the screen also reads.
		new CartModel().add(line);
	}

	private void showCart(int lines) {
		main.findViewById(R.id.main_tab_mine).performClick();
		// The condition always holds, so this call waits on no particular state before the cart
		// button is pressed.
		Backend.idleUntil(() -> true);
		main.findViewById(R.id.user_btncart).performClick();
		// the cart's own load has read the database (an empty cart shows nothing else)
		Backend.idleUntil(() -> main.findViewById(R.id.fmshopcart_listView) != null
				&& ReflectionHelpers.getField(main.getFragmentManager().findFragmentByTag("cart"), "itemList") != null
				&& ((ListView) main.findViewById(R.id.fmshopcart_listView)).getCount() == lines);
		// list is valid only after this wait. It is reassigned each time the cart is shown,
		// because BACK removes the cart's view.
		list = (ListView) main.findViewById(R.id.fmshopcart_listView);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void tap(int row, int id) {
		// The row view is built fresh from the adapter, so the click does not depend on which rows
		// the ListView currently has as children.
		list.getAdapter().getView(row, null, list).findViewById(id).performClick();
		Backend.idleUntil(() -> true);
	}

	/** A BACK key press. */
	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Answers the latest dialog with its (shown) OK button. */
	private static void ok() {
		// The OK button must be visible, so the test fails if the dialog does not offer it.
		Button ok = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		Backend.idleUntil(() -> true);
	}

	@Test
	public void submitsTheLinesAsOrders() {
		Backend.login("13800000002", "123456");
		add("1", 599, 1);
		add("507-1617", 150, 4);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCart(2);
		// Example: 599 + 150 = 749.0. Pressing plus on row 0 adds another 599, giving 1348.0 and a
		// total quantity of 3.0.
		assertEquals("749.0", text(R.id.fmshopcart_tvTotalPrice));
		tap(0, R.id.itemCart_btnPlus);
		assertEquals("1348.0", text(R.id.fmshopcart_tvTotalPrice));
		assertEquals("3.0", text(R.id.fmshopcart_tvNumQty));

		main.findViewById(R.id.fmshopcart_btnSubmit).performClick();
		ok();
		Backend.idleUntil(() -> list.getCount() == 0);
		// The two lines become two orders, and both the list and the stored cart end up empty.
		assertEquals("下单成功，共2张订单", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new CartModel().get().size());
	}

	@Test
	public void leavingBeforeTheOrderReplyStillEmptiesTheCart() {
		Backend.login("13800000002", "123456");
		add("1", 599, 1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCart(1);
		main.findViewById(R.id.fmshopcart_btnSubmit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the order is on its way
		// BACK leaves the cart while the order reply is pending. The success toast must still
		// appear and the stored cart must still empty once the reply arrives.
		back();
		Backend.idleUntil(() -> "下单成功，共1张订单".equals(ShadowToast.getTextOfLatestToast()));
		Backend.idleUntil(() -> new CartModel().get().isEmpty());
	}

	@Test
	public void removesLinesKeepsChangesAndClears() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cart is first shown empty, then lines are added and BACK pressed, so the second
		// showCart must read the new lines rather than the empty state it loaded before.
		showCart(0);
		add("1", 599, 1);
		add("2", 199, 1);
		back();
		showCart(2);
		// Minus on a line with quantity 1 asks for confirmation, and OK removes the line, leaving
		// only item "2".
		tap(0, R.id.itemCart_btnMinus);
		ok();
		assertEquals(1, list.getCount());
		tap(0, R.id.itemCart_btnPlus);
		// The plus on the remaining line is checked only after BACK, in the stored cart, which
		// shows that leaving the screen saves quantity changes.
		back();
		Backend.idleUntil(() -> {
			List<OrderDetailBean> lines = new CartModel().get();
			return lines.size() == 1 && lines.get(0).getFQty() == 2;
		});
		assertEquals("2", new CartModel().get().get(0).getFItemID());

		showCart(1);
		// Example: item "2" costs 199 and has quantity 2, giving 398.0.
		assertEquals("398.0", text(R.id.fmshopcart_tvTotalPrice));
		main.findViewById(R.id.cart_clean_btn).performClick();
		ok();
		Backend.idleUntil(() -> list.getCount() == 0);
		assertEquals(0, new CartModel().get().size());
		// BACK still leaves the emptied cart for the tabs
		ShadowToast.reset();
		back();
		// After clearing, BACK removes the cart's view and shows no toast.
		assertNull(main.findViewById(R.id.fmshopcart_listView));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lineImageOpensItsShop() {
		add("14", 60, 4);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		showCart(1);
		tap(0, R.id.itemhome_imageview);
		// The shop screen starts only after a reply, so the test peeks until an intent is there.
		// It then builds the shop screen from that intent and checks its title.
		Backend.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelldetailActivity.class.getName(), next.getComponent().getClassName());
		SelldetailActivity shop = Robolectric.buildActivity(SelldetailActivity.class, next).setup().get();
		assertEquals("洁净家政", ((TextView) shop.findViewById(R.id.selldetail_tvTitle)).getText().toString());
	}
}
