/*
 * Opens the courier phone list on its own and checks the letter index, the group expansion, a jump
 * by letter, the call flow from the confirmation dialog to a dial Intent, and the back button. The
 * list fills asynchronously, so the test waits for the adapter before it checks anything.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** H2: the courier phone list, opened by the host. */
@RunWith(RobolectricTestRunner.class)
public class ExpressPhoneActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void listsCouriersByLetterAndCallsOne() {
		ExpressPhoneActivity a = Robolectric.buildActivity(ExpressPhoneActivity.class).setup().get();
		ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.product_select_brand_lv);
		// The adapter is set only once the courier data has arrived, so earlier reads would see an
		// empty list.
		Backend.idleUntil(() -> lv.getExpandableListAdapter() != null);
		LinearLayout letters = (LinearLayout) a.findViewById(R.id.product_select_brand_tv_letter);
		// 11 couriers under B D E J S T Y Z, every group open and no phantom one
		assertEquals(8, letters.getChildCount());
		assertEquals("S", ((Button) letters.getChildAt(4)).getText().toString());
		for (int g = 0; g < 8; g++) {
			assertTrue(lv.isGroupExpanded(g));
		}
		// Index 8 is one past the last group, so it must read as collapsed, which shows no extra
		// empty group was added.
		assertFalse(lv.isGroupExpanded(8));
		// 19 flat rows is 8 group headers plus 11 couriers, a total that holds only while every
		// group is expanded.
		assertEquals(19, lv.getCount());

		// S jumps to 顺丰 and 申通; calling 申通
		letters.getChildAt(4).performClick();
		// The flat position of group 4's header, the fifth letter, which the letter click is
		// expected to select.
		int s = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4));
		assertEquals(s, lv.getSelectedItemPosition());
		// s + 2 is the second child under that letter, because s is the header and s + 1 is the
		// first child.
		lv.performItemClick(null, s + 2, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's posted work run before the started Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95543", call.getDataString());

		// The back button must finish the screen.
		a.findViewById(R.id.express_phone_btnBack).performClick();
		assertTrue(a.isFinishing());
	}
}
