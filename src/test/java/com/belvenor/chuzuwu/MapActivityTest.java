/*
 * Checks the listing page's map button. With the server up, the button fetches the listing's point
 * and starts the map screen, whose map holds one marker at that point, centred on it, with name
 * and address labels. With the server stopped, no map screen starts. Both tests build
 * ApartmentWebActivity with a blank URL and the ID, type and from extras the page reads.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** C5: the listing page's map button fetches the point and the map shows it with one marker. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void mapButtonShowsTheListingOnTheMap() {
		// about:blank keeps the web view from loading anything, and ID 2 with type 2 selects the
		// listing whose point the server returns.
		Intent page = new Intent().putExtra("url", "about:blank").putExtra("ID", 2).putExtra("type", 2)
				.putExtra("from", "ApartmentActivity");
		ApartmentWebActivity web = Robolectric.buildActivity(ApartmentWebActivity.class, page).setup().get();
		web.findViewById(R.id.findPwd_btnMap).performClick();
		// peek leaves the Intent in place so the next line can take it.
		Backend.idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());

		MapActivity map = Robolectric.buildActivity(MapActivity.class, next).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_mapView)).getMap();
		// Exactly one overlay, so the map adds no markers besides the listing's.
		assertEquals(1, baiduMap.getOverlays().size());
		Marker marker = (Marker) baiduMap.getOverlays().get(0);
		// Matching the coordinates to within 1e-9 shows the point is used as received, with no
		// conversion.
		assertEquals(22.8105, marker.getPosition().latitude, 1e-9);
		assertEquals(113.212, marker.getPosition().longitude, 1e-9);
		assertEquals("东平江景公寓", marker.getTitle());
		// The camera is centred on the marker.
		assertEquals(22.8105, baiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals("东平江景公寓", ((TextView) map.findViewById(R.id.map_tvName)).getText().toString());
		assertEquals("东平新城东平路18号", ((TextView) map.findViewById(R.id.map_tvAddress)).getText().toString());

		// The back button must finish the map screen.
		map.findViewById(R.id.map_btnBack).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void mapButtonWithTheServerGoneOpensNoMap() {
		Intent page = new Intent().putExtra("url", "about:blank").putExtra("ID", 2).putExtra("type", 2)
				.putExtra("from", "ApartmentActivity");
		ApartmentWebActivity web = Robolectric.buildActivity(ApartmentWebActivity.class, page).setup().get();
		// Stopped after the page is built, so only the map request fails.
		Backend.stop();
		web.findViewById(R.id.findPwd_btnMap).performClick();
		// Waits until the latest dialog is closed, which marks the failed request as handled.
		Backend.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(web).getNextStartedActivity());
	}
}
