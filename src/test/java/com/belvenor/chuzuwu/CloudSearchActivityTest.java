/*
 * Nearby search opens from a rental list's nearby button (list mode) or map button (map mode), and
 * the screen is built from the Intent that the press creates. Results are sorted nearest first,
 * both as list rows and as map markers, and opening one builds the same page Intent that the list
 * it came from would build. The room type and the list type carried in from the source list decide
 * which listings are returned and which page type they open with.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C6: nearby listings from the rental lists' nearby and map buttons, around the location stand-in's default
 * position (the town centre, 22.8005 / 113.2020) within 2000 m.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSearchActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Presses the list screen's button and starts the screen it asks for. */
	private static CloudSearchActivity open(Class<? extends Activity> list, Intent extras, int button) {
		// The source list is built with the given extras, which the button passes on to the search
		// screen.
		Activity from = Robolectric.buildActivity(list, extras).setup().get();
		from.findViewById(button).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(CloudSearchActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CloudSearchActivity.class, next).setup().get();
	}

	@Test
	public void nearbySingleRoomsListNearestFirstWithDistancesAndOpen() {
		CloudSearchActivity cloud = open(ApartmentActivity.class, new Intent().putExtra("pTypeStr", "单间"), R.id.btnAround);
		ListView list = (ListView) cloud.findViewById(R.id.cloud_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		// 单间 monthly listings within 2000 m: IDs 1, 6, 13, 7, 3 (12 lies just outside)
		assertEquals(5, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("乐从阳光公寓", ((TextView) row.findViewById(R.id.itemhome_tvTitle)).getText().toString());
		// Distances show as whole metres followed by 米.
		assertEquals("93米", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
		View last = list.getAdapter().getView(4, null, list);
		assertEquals("罗沙学府公寓", ((TextView) last.findViewById(R.id.itemhome_tvTitle)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent web = shadowOf(cloud).getNextStartedActivity();
		assertEquals(ApartmentWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(1, web.getIntExtra("ID", 0));
		assertEquals(2, web.getIntExtra("type", 0));
		assertEquals("ApartmentActivity", web.getStringExtra("from"));
		// The room type is passed on to the page, so that going back returns to the same filtered
		// list.
		assertEquals("单间", web.getStringExtra("pTypeStr"));
		assertTrue(web.getStringExtra("url").endsWith("#/building/1"));
		// Opening a result finishes the search screen, as opening a row does in the rental lists.
		assertTrue(cloud.isFinishing());
	}

	@Test
	public void mapButtonShowsNearbyMonthlyListingsAsMarkers() {
		CloudSearchActivity cloud = open(ApartmentActivity.class, new Intent(), R.id.btnMap);
		BaiduMap map = ((MapView) cloud.findViewById(R.id.cloud_mapView)).getMap();
		Backend.idleUntil(() -> !map.getOverlays().isEmpty());
		// every monthly listing within 2000 m: IDs 1, 6, 11, 13, 7, 2, 3
		assertEquals(7, map.getOverlays().size());
		Marker nearest = (Marker) map.getOverlays().get(0);
		assertEquals("乐从阳光公寓", nearest.getTitle());
		assertEquals(22.8012, nearest.getPosition().latitude, 1e-9);
		// The marker sits at the listing's own position, while the camera is centred on the search
		// origin.
		assertEquals(22.8005, map.getMapStatus().target.latitude, 1e-9);

		map.performMarkerClick((Marker) map.getOverlays().get(2));
		Intent web = shadowOf(cloud).getNextStartedActivity();
		// The third marker in distance order, listing 11, opens the page for that listing.
		assertEquals(11, web.getIntExtra("ID", 0));
	}

	@Test
	public void nearbyHotelOpensAsTheHotelListOpensIt() {
		CloudSearchActivity cloud = open(HotelActivity.class, new Intent(), R.id.btnAround);
		ListView list = (ListView) cloud.findViewById(R.id.cloud_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(cloud).getNextStartedActivity();
		assertEquals(111, web.getIntExtra("ID", 0));
		// A nearby hotel opens with type 3 and a buildingDetail URL, exactly as HotelActivity's
		// own rows do.
		assertEquals(3, web.getIntExtra("type", 0));
		assertEquals("HotelActivity", web.getStringExtra("from"));
		assertTrue(web.getStringExtra("url").endsWith("#/buildingDetail/111"));
	}
}
