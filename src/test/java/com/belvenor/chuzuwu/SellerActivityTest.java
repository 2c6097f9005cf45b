/*
 * Checks SellerActivity, the shop list. open builds it from an Intent and waits for its list. name
 * reads a row as either a shop or an item, because an item search fills the same list with
 * PItemBean rows. pick clicks a filter button until its popup has a list of names, then clicks
 * every row whose name matches and returns the newest popup. Filters and searches stack, so the
 * count after each step depends on the steps before it.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E1: Home's shop button opens the shop list, which pages, filters by area and type, searches shops or items and opens a shop. */
@RunWith(RobolectricTestRunner.class)
public class SellerActivityTest {
	private SellerActivity seller;
	private ListView list;

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private void open(Intent intent) {
		seller = Robolectric.buildActivity(SellerActivity.class, intent).setup().get();
		list = (ListView) seller.findViewById(R.id.fmBrand_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
	}

	private String name(int row) {
		Object o = list.getAdapter().getItem(row);
		// Any row that is not a PBrandBean is cast to PItemBean.
		return o instanceof PBrandBean ? ((PBrandBean) o).getName() : ((PItemBean) o).getName();
	}

	/** Opens a filter popup once its names have come, and picks one. */
	private PopupWindow pick(int button, String name) {
		// The click sits inside the wait because the popup has no names until they arrive; each
		// pass opens the popup again and checks the newest one.
		Backend.idleUntil(() -> {
			seller.findViewById(button).performClick();
			return popupList().getAdapter() != null;
		});
		ListView lv = popupList();
		for (int i = 0; i < lv.getCount(); i++) {
			// Every matching row is clicked; an empty name matches none, so the popup is only
			// opened.
			if (name.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
			}
		}
		return shadowOf(seller.getApplication()).getLatestPopupWindow();
	}

	private ListView popupList() {
		return (ListView) shadowOf(seller.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.product_brand_lv);
	}

	@Test
	public void homeShopButtonListPagesFiltersSearchesAndOpensAShop() {
		Activity main = AppStart.startFromLauncher();
		main.findViewById(R.id.home_btnBrand).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SellerActivity.class.getName(), intent.getComponent().getClassName());
		open(intent);
		assertEquals(10, list.getCount());
		list.setSelection(9);
		Backend.idleUntil(() -> list.getLastVisiblePosition() == 9);
		// Reporting an idle scroll while row 9 is the last visible row loads the second page: 10 +
		// 2 = 12.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.idleUntil(() -> list.getCount() == 12);

		EditText search = (EditText) seller.findViewById(R.id.brand_etSearch);
		search.setText("家");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 家 leaves 6 shops, the 0-800 type then leaves 2, and the 水藤 area leaves only 洁净家政.
		Backend.idleUntil(() -> list.getCount() == 6);
		pick(R.id.brand_style, "0-800");
		Backend.idleUntil(() -> list.getCount() == 2);
		pick(R.id.brand_area, "水藤");
		Backend.idleUntil(() -> list.getCount() == 1 && name(0).equals("洁净家政"));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(seller).getNextStartedActivity();
		assertEquals(SelldetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((PBrandBean) next.getSerializableExtra("object")).getId());
		// The picked area goes along with the shop as areaStr, and the list itself finishes.
		assertEquals("水藤", next.getStringExtra("areaStr"));
		assertTrue(seller.isFinishing());
	}

	@Test
	public void itemSearchListsItemsOfAllShopsAndARowOpensItsShop() {
		open(new Intent());
		EditText search = (EditText) seller.findViewById(R.id.brand_etSearch);
		search.setText("沙发");
		seller.findViewById(R.id.brand_btnSearchItem).performClick();
		// 沙发 finds no items, which the result_is_empty toast reports.
		Backend.idleUntil(() -> seller.getString(R.string.result_is_empty).equals(ShadowToast.getTextOfLatestToast()));
		search.setText("保洁");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The list turns to item rows once the item search answers.
		Backend.idleUntil(() -> list.getAdapter().getItem(0) instanceof PItemBean);
		assertEquals(2, list.getCount());
		assertEquals("日常保洁", name(0));
		// a row opens the shop of its item, and back comes to this list
		PItemBean item = (PItemBean) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		Intent[] next = new Intent[1];
		// The shop may start only after a request, so the wait keeps the Intent in a one-element
		// array, the way a lambda can hand a value out.
		Backend.idleUntil(() -> (next[0] = shadowOf(seller).getNextStartedActivity()) != null);
		assertEquals(SelldetailActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(item.getBrandId(), ((PBrandBean) next[0].getSerializableExtra("object")).getId());
		// isFragment marks the shop as opened over this list, which stays open so that back
		// returns to it.
		assertTrue(next[0].getBooleanExtra("isFragment", false));
		assertFalse(seller.isFinishing());
	}

	/** Back from a shop with filters that match nothing, a search still runs. */
	@Test
	public void searchRunsAfterAnEmptyFirstPage() {
		// Starting with an area and a type that match nothing gives an empty first page and a
		// toast.
		seller = Robolectric.buildActivity(SellerActivity.class,
				new Intent().putExtra("areaStr", "罗沙").putExtra("typeStr", "2500-")).setup().get();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		ShadowToast.reset();
		EditText search = (EditText) seller.findViewById(R.id.brand_etSearch);
		search.setText("家");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(seller.getString(R.string.result_is_empty), ShadowToast.getTextOfLatestToast());
	}

	/** Each popup titles itself from the list as it is now, also after the other popup was opened. */
	@Test
	public void reopenedAreaPopupTitlesItsOwnList() {
		open(new Intent());
		pick(R.id.brand_area, "罗沙");
		Backend.idleUntil(() -> list.getCount() == 2);
		pick(R.id.brand_style, "2500-");
		Backend.idleUntil(() -> list.getCount() == 0);
		// An empty name opens the area popup without picking anything, so its title must reflect
		// the current list, which has no rows.
		PopupWindow area = pick(R.id.brand_area, "");
		assertEquals(seller.getString(R.string.product_brand_mark_title_has_no_item),
				((TextView) area.getContentView().findViewById(R.id.product_brand_tv_title)).getText().toString());
	}
}
