/*
 * The tests drive the two rental lists the way a user does: a Home tile starts the list, and the
 * tests then page it by scrolling, narrow it with the area, rent and class popups, and open a row.
 * Every helper waits on the main looper through Backend.idleUntil, because each list load answers
 * on a background thread. Filters combine: a later pick narrows the rows left by earlier ones
 * until it is reset to its first row. pick waits for a non-empty list, so any step that expects an
 * empty list or a failure opens the popup with row -1 and clicks the row itself.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.views.ErrorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** C2 monthly list (ApartmentActivity) and C3 daily list (HotelActivity), opened from the Home tab's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentListTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Taps a Home tile, starts the list it opens and waits for the first page. */
	private static Activity fromHome(int tile, Class<? extends Activity> screen) {
		// The Home screen is real, so the Intent the tile builds is the one under test, extras
		// included.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(screen, next).setup().get();
		// An adapter exists only once the first page has arrived from the server.
		Backend.idleUntil(() -> list(a).getAdapter() != null);
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.fmBrand_listView);
	}

	/** Scrolls to the last row and lets the list's scroll listener see the scroll end. */
	static void scrollToEnd(ListView list) {
		// Selecting the last row moves the list to the bottom; the wait below makes sure layout
		// has really shown it.
		list.setSelection(list.getCount() - 1);
		Backend.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The listener is called by hand with the idle state, after the bottom is visible, so its
		// end-of-list check fires and asks for the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Opens a filter button's popup and picks a row; returns the popup. */
	private static PopupWindow pick(Activity a, int button, int row) {
		a.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// With row -1 the popup is only opened and returned, and the caller picks the row.
		if (row >= 0) {
			((ListView) popup.getContentView().findViewById(R.id.product_brand_lv)).performItemClick(null, row, row);
			// This wait never ends for a pick that empties the list; such a pick would fail with
			// the 30 s timeout.
			Backend.idleUntil(() -> list(a).getCount() > 0);
		}
		return popup;
	}

	private static String name(Activity a, int row) {
		return ((ApartmentHeadBean) list(a).getItemAtPosition(row)).getName();
	}

	static View withText(View v, String text) {
		// Depth-first search that returns the first TextView whose whole text matches exactly, or
		// null if there is none, so a missing label fails with a NullPointerException at the
		// click.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = withText(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	@Test
	public void monthlyListPagesFiltersAndOpensAListing() {
		Activity a = fromHome(R.id.home_famous_topView, ApartmentActivity.class);
		// The first page holds 10 rows; reaching the end loads the second page, which adds 3 rows
		// for a total of 13.
		assertEquals(10, list(a).getCount());
		scrollToEnd(list(a));
		Backend.idleUntil(() -> list(a).getCount() > 10);
		assertEquals(13, list(a).getCount());

		pick(a, R.id.btnArea, 1); // 乐从镇中心
		// Area row 1 leaves 4 listings, and rent row 4 narrows those to 1, which shows that the
		// second filter applies on top of the first.
		assertEquals(4, list(a).getCount());
		pick(a, R.id.btnRent, 4); // 2500-, open above
		assertEquals(1, list(a).getCount());
		assertEquals("乐从花园整租", name(a, 0));
		// the area tab above the list does the same as the area button
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.expandtab_view);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
		withText(tabs, "东平新城").performClick();
		Backend.idleUntil(() -> list(a).getCount() > 0);
		assertEquals("东平江景公寓", name(a, 0));

		list(a).performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ApartmentWebActivity.class.getName(), web.getComponent().getClassName());
		// A monthly listing opens ApartmentWebActivity with type 2 and the name of the list to
		// return to, and the list finishes itself.
		assertTrue(web.getStringExtra("url").endsWith("#/building/2"));
		assertEquals(2, web.getIntExtra("type", 0));
		assertEquals("ApartmentActivity", web.getStringExtra("from"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void reopenedPopupShowsItsOwnTitle() {
		Activity a = fromHome(R.id.home_famous_bottom_rightView, ApartmentActivity.class);
		// The bottom-right tile opens the list already set to this room type, which becomes the
		// screen's title.
		assertEquals("单间", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
		pick(a, R.id.btnArea, 3); // 罗沙: 罗沙学府公寓 only
		assertEquals(1, list(a).getCount());
		// The old toast is cleared so that the wait below ends only on the toast from this empty
		// result.
		ShadowToast.reset();
		PopupWindow classes = pick(a, R.id.btnClass, -1);
		((ListView) classes.getContentView().findViewById(R.id.product_brand_lv)).performItemClick(null, 1, 1); // 经济型
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// Area 罗沙 together with class row 1 matches nothing, so the list is empty.
		assertEquals(0, list(a).getCount());

		PopupWindow areas = pick(a, R.id.btnArea, -1);
		// After the empty result, the area popup opens showing the no-item title instead of its
		// usual one.
		assertEquals(a.getString(R.string.product_brand_mark_title_has_no_item),
				((TextView) areas.getContentView().findViewById(R.id.product_brand_tv_title)).getText().toString());
	}

	/** Picks a filter row while the server is down: the list request fails and the error view shows. */
	private static void pickWhileDown(Activity a, int row) {
		// The server is stopped first, so the pick's list request fails; the row is clicked
		// directly, because pick would wait for rows forever.
		Backend.stop();
		PopupWindow popup = pick(a, R.id.btnArea, -1);
		((ListView) popup.getContentView().findViewById(R.id.product_brand_lv)).performItemClick(null, row, row);
		// A failed load hides the list (GONE), which is the sign that the error view has taken its
		// place.
		Backend.idleUntil(() -> list(a).getVisibility() == View.GONE);
		// The restart brings up a new server on a new port and clears any login.
		Backend.start();
	}

	@Test
	public void filtersAndReloadWorkAfterAFailedLoad() {
		Activity a = fromHome(R.id.home_famous_topView, ApartmentActivity.class);
		pickWhileDown(a, 1);
		// The next filter pick after a failure loads normally again.
		pick(a, R.id.btnArea, 2); // 东平新城
		assertEquals("东平江景公寓", name(a, 0));

		pickWhileDown(a, 1);
		((ErrorView) list(a).getParent()).getTeps().performClick();
		Backend.idleUntil(() -> list(a).getVisibility() == View.VISIBLE && list(a).getCount() > 0);
		// the area tab still works after the reload fetched the areas again
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.expandtab_view);
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
		withText(tabs, "罗沙").performClick();
		Backend.idleUntil(() -> list(a).getCount() == 2);
		// Choosing an area from the tab also updates the area button's label.
		assertEquals("罗沙", ((TextView) a.findViewById(R.id.btnArea)).getText().toString());
	}

	@Test
	public void hotelListPagesFiltersAndOpensAHotel() {
		Activity h = fromHome(R.id.home_famous_leftView, HotelActivity.class);
		// The hotel list pages the same way as the monthly list: 10 rows, then 13.
		assertEquals(10, list(h).getCount());
		scrollToEnd(list(h));
		Backend.idleUntil(() -> list(h).getCount() > 10);
		assertEquals(13, list(h).getCount());
		// Rent row 4 has no upper bound and leaves 3 hotels; row 0 then clears the rent filter
		// before the next steps.
		pick(h, R.id.btnRent, 4); // 400-: no ceiling
		assertEquals(3, list(h).getCount());
		pick(h, R.id.btnRent, 0); // 全部

		pick(h, R.id.btnArea, 2); // 东平新城
		assertEquals(3, list(h).getCount());
		pick(h, R.id.btnClass, 1); // 经济型
		pick(h, R.id.btnRent, 2); // 100-200
		// Area, class and rent together leave two hotels, and the order of the names is asserted.
		assertEquals(2, list(h).getCount());
		assertEquals("东平如家", name(h, 0));
		assertEquals("东平汉庭", name(h, 1));

		list(h).performItemClick(null, 0, 0);
		Intent web = shadowOf(h).getNextStartedActivity();
		assertEquals(ApartmentWebActivity.class.getName(), web.getComponent().getClassName());
		// Hotels open with type 3 and a buildingDetail URL, while monthly listings use type 2 and
		// a building URL.
		assertTrue(web.getStringExtra("url").endsWith("#/buildingDetail/107"));
		assertEquals(3, web.getIntExtra("type", 0));
		assertEquals("HotelActivity", web.getStringExtra("from"));
		assertTrue(h.isFinishing());
	}
}
