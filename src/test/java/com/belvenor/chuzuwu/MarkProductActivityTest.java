/*
 * Runs the points mall for a logged-in user who has 120 points. It checks the gift grid, exchanges
 * a 50-point gift and sees 70 left, tries a 500-point gift and sees the server's refusal with the
 * points unchanged, and opens the rules page. The confirm helper drives each exchange through the
 * gift's button and the confirmation dialog.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** F1: the points mall shows the points and gifts, exchanges a gift, refuses a too-dear one, opens the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MarkProductActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void exchangeGiftsAndOpenRules() {
		Backend.login("13800000002", "123456");
		MarkProductActivity a = Robolectric.buildActivity(MarkProductActivity.class).setup().get();
		TextView points = (TextView) a.findViewById(R.id.integral_tvPoint);
		GridView grid = (GridView) a.findViewById(R.id.integral_gridview);
		// The points are shown at once, before the grid has loaded.
		assertEquals("120", points.getText().toString());
		Backend.idleUntil(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getCount());
		View towel = grid.getAdapter().getView(0, null, grid);
		assertEquals("毛巾", ((TextView) towel.findViewById(R.id.itemselldetail_tvTitle)).getText().toString());
		// Prices are shown as doubles, so 50 reads as 50.0.
		assertEquals("50.0", ((TextView) towel.findViewById(R.id.itemselldetail_tvPrice)).getText().toString());

		// 毛巾 (50): confirmed, the remaining 70 points are shown
		confirm(towel);
		Backend.idleUntil(() -> "70".equals(points.getText().toString()));
		// The success toast carries the new balance, 120 - 50 = 70.
		assertEquals("70", ShadowToast.getTextOfLatestToast());

		// 电饭煲 (500): the server's refusal is shown, the points stay
		confirm(grid.getAdapter().getView(3, null, grid));
		Backend.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("70", points.getText().toString());

		// the rules page opens
		a.findViewById(R.id.integral_btnGetPoint).performClick();
		Intent rules = shadowOf(a).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("http://www.company.example:94/markrules/", rules.getStringExtra("url"));
		// Built only to check that the rules screen starts from this Intent without throwing.
		Robolectric.buildActivity(AdActivity.class, rules).setup();
	}

	/** Taps the gift's exchange button and the dialog's OK. */
	private static void confirm(View row) {
		row.findViewById(R.id.itemselldetail_btnEnter).performClick();
		View ok = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		// The positive button must be visible before it is clicked.
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
	}
}
