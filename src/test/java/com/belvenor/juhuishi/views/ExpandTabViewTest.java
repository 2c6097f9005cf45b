package com.belvenor.juhuishi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvenor.chuzuwu.ApartmentActivity;
import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The area tab of a list: its panel opens from the tab and BACK closes the panel before the screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void backClosesTheOpenPanelFirst() {
		ApartmentActivity list = Robolectric.buildActivity(ApartmentActivity.class).setup().get();
		ExpandTabView tabs = (ExpandTabView) list.findViewById(R.id.expandtab_view);
		ViewGroup row = (ViewGroup) tabs.getChildAt(0);
		Backend.idleUntil(() -> row.getChildCount() > 0);
		Button area = (Button) row.getChildAt(0);
		assertEquals("区域", area.getText().toString());
		area.performClick();
		View panel = tabs.getChildAt(1);
		assertEquals(View.VISIBLE, panel.getVisibility());

		list.onBackPressed();
		assertFalse(list.isFinishing());
		assertEquals(View.GONE, panel.getVisibility());
		list.onBackPressed();
		assertTrue(list.isFinishing());
	}
}
