/*
 * Checks SearchApartmentActivity, reached from MainActivity either by a keyword typed into the
 * main search box or by picking an area. start asserts that the Intent targets the search screen,
 * builds that screen and waits for its list adapter. The paging test scrolls with
 * ApartmentListTest.scrollToEnd and counts distinct IDs, so any page that is fetched twice or
 * skipped makes it fail.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** C7: searching listings from the Home tab, by keyword and by area, with paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchApartmentActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static SearchApartmentActivity start(Intent next) {
		// A failure here means the click started some other screen.
		assertEquals(SearchApartmentActivity.class.getName(), next.getComponent().getClassName());
		SearchApartmentActivity s = Robolectric.buildActivity(SearchApartmentActivity.class, next).setup().get();
		Backend.idleUntil(() -> list(s).getAdapter() != null);
		return s;
	}

	private static ListView list(SearchApartmentActivity s) {
		return (ListView) s.findViewById(R.id.fmhome_listView);
	}

	@Test
	public void keywordSearchFromHomeSearchesAgainAndOpensAListing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.main_etSearch)).setText("乐从");
		main.findViewById(R.id.main_btnSearch).performClick();
		SearchApartmentActivity s = start(shadowOf(main).getNextStartedActivity());
		assertEquals("全乐从", ((TextView) s.findViewById(R.id.tvArea)).getText().toString());
		assertEquals(7, list(s).getCount());

		EditText box = (EditText) s.findViewById(R.id.main_etSearch);
		box.setText("东平");
		// IME_ACTION_SEARCH stands in for the keyboard's search key, so the box's own action
		// listener runs the search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Backend.idleUntil(() -> list(s).getCount() == 6);
		assertEquals("东平江景公寓", ((ApartmentHeadBean) list(s).getItemAtPosition(0)).getName());
		// a search without results keeps the rows shown, and they still open
		ShadowToast.reset();
		box.setText("无此房源");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// An empty result only shows a toast; the reset above ensures this toast is the new one,
		// and the six earlier rows stay.
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(6, list(s).getCount());

		// Row 0 is 东平江景公寓, whose page url must end with building 2.
		list(s).performItemClick(null, 0, 0);
		Intent web = shadowOf(s).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("#/building/2"));
	}

	/** Scrolls to the end and checks that all 26 listings are shown once. */
	private static void pageToTheEnd(SearchApartmentActivity s) {
		// The first page holds 20 rows; scrolling to the end loads the other 6, and the set must
		// then hold 26 distinct IDs.
		assertEquals(20, list(s).getCount());
		ApartmentListTest.scrollToEnd(list(s));
		Backend.idleUntil(() -> list(s).getCount() > 20);
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < list(s).getCount(); i++) {
			ids.add(((ApartmentHeadBean) list(s).getItemAtPosition(i)).getID());
		}
		assertEquals(26, list(s).getCount());
		assertEquals(26, ids.size());
	}

	@Test
	public void allAreasAndABlankSearchPageOnToTheLastListingOnce() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The area menu fills with names from the server, so the test waits for the 全部 entry
		// before opening the menu.
		Backend.idleUntil(() -> ApartmentListTest.withText(main.findViewById(R.id.expandtab_view), "全部") != null);
		main.findViewById(R.id.main_btnArea).performClick();
		ApartmentListTest.withText(main.findViewById(R.id.expandtab_view), "全部").performClick();
		SearchApartmentActivity s = start(shadowOf(main).getNextStartedActivity());
		pageToTheEnd(s);

		EditText box = (EditText) s.findViewById(R.id.main_etSearch);
		box.setText("");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A blank search reloads from the first page, so the count drops below 26 before the
		// second pass of paging.
		Backend.idleUntil(() -> list(s).getCount() < 26);
		pageToTheEnd(s);
	}
}
