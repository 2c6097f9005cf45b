/*
 * Shops are collected through the real shop screen, found by row via
 * SelldetailActivityTest.openShop, and the favourites screen is checked against the server's
 * record. Searching works on the collected shops: a blank search asks the server again, while a
 * name narrows the rows at once. Opening a collected row starts the shop in its collected state,
 * and confirming un-collect there removes it from the list as seen by a newly built favourites
 * screen.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenor.juhuishi.beans.PBrandBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E7: shops collected in the shop screen are listed; the search key finds collected shops by name, or reloads them all when blank; a row opens the shop, which un-collects it. */
@RunWith(RobolectricTestRunner.class)
public class BrandCollectionActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static void collect(int row) {
		// Clearing first lets the wait below end only on this collect's toast, whatever it says.
		ShadowToast.reset();
		SelldetailActivityTest.openShop(row).findViewById(R.id.selldetail_btnCollection).performClick();
		Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void listsCollectedShopsSearchesThemAndUncollects() {
		Backend.login("13800000002", "123456");
		collect(0);
		BrandCollectionActivity favourites = Robolectric.buildActivity(BrandCollectionActivity.class).setup().get();
		ListView list = (ListView) favourites.findViewById(R.id.fmBrand_listView);
		Backend.idleUntil(() -> list.getCount() == 1);
		// This second collect happens after the favourites screen has loaded, so the screen shows
		// it only after the blank search below reloads.
		collect(3);
		EditText search = (EditText) favourites.findViewById(R.id.brand_etSearch);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Backend.idleUntil(() -> list.getCount() == 2);
		search.setText("家政");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The name search is checked without waiting, so its result is ready as soon as the search
		// key is handled.
		assertEquals(1, list.getCount());

		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(favourites).getNextStartedActivity();
		assertEquals("洁净家政", ((PBrandBean) next.getSerializableExtra("object")).getName());
		// The collection flag tells the shop screen to offer un-collect rather than collect.
		assertTrue(next.getBooleanExtra("collection", false));
		SelldetailActivity shop = Robolectric.buildActivity(SelldetailActivity.class, next).setup().get();
		shop.findViewById(R.id.selldetail_btnUnCollection).performClick();
		// Un-collect asks for confirmation first, and only the dialog's positive button sends the
		// request.
		Button ok = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// The shop screen finishes once the un-collect reply arrives.
		Backend.idleUntil(shop::isFinishing);

		BrandCollectionActivity again = Robolectric.buildActivity(BrandCollectionActivity.class).setup().get();
		ListView left = (ListView) again.findViewById(R.id.fmBrand_listView);
		Backend.idleUntil(() -> left.getCount() == 1);
		// Of the two collected shops, the other one remains.
		assertEquals("乐从家具城", ((PBrandBean) left.getItemAtPosition(0)).getName());
	}
}
