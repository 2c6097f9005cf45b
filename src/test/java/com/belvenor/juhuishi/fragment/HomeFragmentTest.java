/*
 * Robolectric tests for the Home tab of the main screen. setUp starts Backend, builds MainActivity
 * and waits until the listing list has more than one row and the ad flipper holds three ads, so
 * every test starts from a loaded tab. main and list are shared by all tests. click presses a view
 * and returns the intent it started, and withText searches a view tree for a TextView with exact
 * text. The tests cover ads and the shop an ad opens, listings, search, area, tiles, service
 * buttons, sharing, paging, and a reply arriving after the screen is gone.
 */
package com.belvenor.juhuishi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvenor.chuzuwu.ApartmentActivity;
import com.belvenor.chuzuwu.ApartmentWebActivity;
import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.HomePageExpressActivity;
import com.belvenor.chuzuwu.HotelActivity;
import com.belvenor.chuzuwu.MainActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SearchApartmentActivity;
import com.belvenor.chuzuwu.SelldetailActivity;
import com.belvenor.chuzuwu.SellerActivity;
import com.belvenor.chuzuwu.WebActivity;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.PBrandBean;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** C1: the Home tab of the main screen (ads and the shop an ad names, listings with paging, search, area, tiles, service buttons, share). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	/**
	 * Rebuilt by setUp for each test, so no test sees another's screen.
	 */
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		Backend.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.fmhome_listView);
		ViewFlipper ads = (ViewFlipper) main.findViewById(R.id.fmhome_viewPager);
		// The check is "more than one" because row 0 is not a listing; the paging test counts 1 +
		// 5 rows and reads beans only from index 1 on.
		Backend.idleUntil(() -> list.getCount() > 1 && ads.getChildCount() == 3);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Returns null when the click started nothing. getNextStartedActivity also consumes the
	 * intent, so each started activity is seen only once.
	 */
	private Intent click(int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Depth-first search in child order. It returns the first TextView whose whole text equals the
	 * given text, or null when none does. A view that is neither a matching TextView nor a
	 * ViewGroup skips the loop, because the instanceof check fails.
	 */
	private static View withText(View v, String text) {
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
	public void homeTabOpensTheAdPageListingsSearchesAndLists() {
		ViewFlipper ads = (ViewFlipper) main.findViewById(R.id.fmhome_viewPager);
		String adPage = null;
		// Every ad is clicked, but only those that start a WebActivity at once yield a URL, and
		// the last such URL is kept. If none does, adPage stays null and the next line throws a
		// NullPointerException.
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null) {
				assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
				adPage = next.getStringExtra("url");
			}
		}
		assertTrue(adPage.endsWith("/page/ad1.html"));
		// the ad with an ID opens its shop
		Intent[] shop = new Intent[1];
		// The ad that names a shop starts SelldetailActivity only after a reply, so the test polls
		// for that intent. The loading dialog must be closed by then.
		Backend.idleUntil(() -> (shop[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(SelldetailActivity.class.getName(), shop[0].getComponent().getClassName());
		assertEquals(1, ((PBrandBean) shop[0].getSerializableExtra("object")).getId());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Position 1 is the first listing. Its page URL ends with the building's ID,
		// "#/building/1", and "from" names the Home fragment.
		list.performItemClick(null, 1, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ApartmentWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("#/building/1"));
		assertEquals(2, page.getIntExtra("type", 0));
		assertEquals("HomeFragment", page.getStringExtra("from"));

		EditText box = (EditText) main.findViewById(R.id.main_etSearch);
		// The padded text must arrive trimmed as "keyStr", and the box must be emptied after the
		// search.
		box.setText(" 乐从 ");
		Intent search = click(R.id.main_btnSearch);
		assertEquals(SearchApartmentActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("乐从", search.getStringExtra("keyStr"));
		assertEquals("", box.getText().toString());

		main.findViewById(R.id.main_btnArea).performClick();
		// The area menu's rows carry no ID the test can use, so the row is found by its text.
		withText(main.findViewById(R.id.expandtab_view), "罗沙").performClick();
		assertEquals("罗沙", shadowOf(main).getNextStartedActivity().getStringExtra("areaStr"));

		Intent whole = click(R.id.home_famous_bottom_leftView);
		assertEquals(ApartmentActivity.class.getName(), whole.getComponent().getClassName());
		assertEquals("整栋租", whole.getStringExtra("pTypeStr"));
		assertEquals(HotelActivity.class.getName(), click(R.id.home_famous_leftView).getComponent().getClassName());

		OnekeyShare.lastShown = null;
		main.findViewById(R.id.main_btnShare).performClick();
		assertNotNull(OnekeyShare.lastShown);
	}

	@Test
	public void serviceButtonsOpenTheirPagesExpressAndShops() {
		// This array and pages are parallel: the button at index i must open a WebActivity whose
		// "url" contains pages[i].
		int[] ids = { R.id.home_btnHotel, R.id.home_btnRent, R.id.home_btnLogistics, R.id.home_btnDriving, R.id.home_btnBus,
				R.id.home_btnCook, R.id.home_btnShop, R.id.home_btnMovie, R.id.home_btnFashion, R.id.home_btnBar,
				R.id.home_btnKTV, R.id.home_btnEconomy, R.id.home_btnFlorist, R.id.home_btnWork, R.id.home_btnSellHoust,
				R.id.home_btnCar };
		String[] pages = { "/hotel.html", "/index.html", "/logistics.html", "/Driving.html", "zuoche.com/", "/cook.html",
				"/shop.html", "/movie.html", "/fad.html", "/bar.html", "/ktv.html", "/keeping.html", "/florists.html",
				"/recruit.html", "/sell.html", "/usedCar.html" };
		for (int i = 0; i < ids.length; i++) {
			Intent web = click(ids[i]);
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			// The expected fragment is passed as the assertion message, so a failure names the
			// page that was not opened.
			assertTrue(pages[i], web.getStringExtra("url").contains(pages[i]));
		}
		assertEquals(HomePageExpressActivity.class.getName(), click(R.id.home_btnExpress).getComponent().getClassName());
		assertEquals(SellerActivity.class.getName(), click(R.id.home_btnBrand).getComponent().getClassName());
	}

	/** A reply that arrives after the main screen has gone is dropped (here: the shop an ad names). */
	@Test
	public void aReplyAfterTheScreenHasGoneIsDropped() throws Exception {
		// This is a second main screen, separate from the one setUp built, so destroying it leaves
		// the shared field untouched.
		ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
		ViewFlipper ads = (ViewFlipper) other.get().findViewById(R.id.fmhome_viewPager);
		Backend.idleUntil(() -> ads.getChildCount() == 3);
		for (int i = 0; i < ads.getChildCount(); i++) {
			ads.getChildAt(i).performClick();
		}
		// All three ads were clicked, so any shop lookup is pending when the screen is destroyed.
		// Idling afterwards must deliver the reply without error.
		other.pause().stop().destroy();
		Thread.sleep(1000); // the reply's message is queued
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOfThePlainList() {
		// One leading row plus a first page of five listings.
		assertEquals(1 + 5, list.getCount());
		list.setSelection(list.getCount() - 1);
		Backend.idleUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Sending the idle scroll state by hand, with the last row visible, is what asks for the
		// next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.idleUntil(() -> list.getCount() > 6);
		// The second page brings the count to 1 + 10 with no end-of-list toast. The set of ten
		// distinct IDs shows the new page did not repeat the first one.
		assertEquals(1 + 10, list.getCount());
		assertFalse(ShadowToast.showedToast("已到最底"));
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 1; i < list.getCount(); i++) {
			ids.add(((ApartmentHeadBean) list.getItemAtPosition(i)).getID());
		}
		assertEquals(10, ids.size());
	}
}
