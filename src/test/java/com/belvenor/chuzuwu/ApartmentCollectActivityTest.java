/*
 * Each collection is added through AddCollectionThread against a fresh server, and the test waits
 * for each one before the favourites screen is built from the Mine-tab Intent. The test then
 * checks that the screen lists both collections in order and that tapping the second row starts a
 * WebActivity pointed at that listing. Backend.start and Backend.stop give every test its own
 * server, with no login carried over.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.thread.AddCollectionThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C8: the tenant's favourite listings from the Mine tab; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentCollectActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void favouritesListTheCollectedListingAndHotelAndOpenThem() {
		Intent start = ManageMyApartmentTest.fromMine("13800000002", R.id.user_btnfavorites);
		// One flag per thread, set by its handler on any reply, so each add is confirmed before
		// the next starts and before the screen loads.
		final boolean[] done = new boolean[2];
		for (int i = 0; i < 2; i++) {
			final int n = i;
			new AddCollectionThread(new android.os.Handler(android.os.Looper.getMainLooper()) {
				public void handleMessage(android.os.Message msg) {
					done[n] = true;
				}
			}, 0, new AddCollectionThread.AddCollectionParams(i == 0 ? 1 : 107, i == 0 ? 2 : 3));
			Backend.idleUntil(() -> done[n]);
		}

		ApartmentCollectActivity fav = Robolectric.buildActivity(ApartmentCollectActivity.class, start).setup().get();
		ListView list = (ListView) fav.findViewById(R.id.fmhome_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		assertEquals("东平如家", ((ApartmentHeadBean) list.getItemAtPosition(1)).getName());
		// Row 1 is the second collection; its page URL must end with buildingDetail/107, the same
		// ID the second add sent.
		list.performItemClick(null, 1, 1);
		Intent web = shadowOf(fav).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("#/buildingDetail/107"));
	}
}
