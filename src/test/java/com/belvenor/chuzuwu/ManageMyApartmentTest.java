/*
 * Walks a landlord through the apartment screens reached from the Mine tab: the list, the detail
 * with its building and room check boxes, and a reload that shows both changes were stored.
 * fromMine has package visibility so other tests can reuse its login-and-tab path. openList waits
 * for the list adapter before it returns. A second test opens the list with no login and expects
 * the load-failure toast.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.MyApartmentBean;
import com.belvenor.juhuishi.beans.MyApartmentEntryBean;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** C9: a landlord's apartments from the Mine tab: list, detail (its rows change through their check boxes only), the whole building and one room set rentable or let. */
@RunWith(RobolectricTestRunner.class)
public class ManageMyApartmentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Logs in, shows the Mine tab and presses one of its buttons; returns the Intent it starts. */
	static Intent fromMine(String user, int button) {
		// Logs in before the main screen is built, so the Mine tab's buttons can appear.
		Backend.login(user, "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		// The button is looked up only after the Mine tab has created it.
		Backend.idleUntil(() -> main.findViewById(button) != null);
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static ManageMyApartmentActivity openList(Intent start) {
		// Builds the list from the given Intent and waits for its adapter; it is called twice with
		// the same Intent so the stored state can be read again.
		ManageMyApartmentActivity list = Robolectric.buildActivity(ManageMyApartmentActivity.class, start).setup().get();
		Backend.idleUntil(() -> ((ListView) list.findViewById(R.id.fmBrand_listView)).getAdapter() != null);
		return list;
	}

	private static void toggleAndExpectSaved(View checkBox) {
		// Resets toasts first, so only the success toast from this click can end the wait.
		ShadowToast.reset();
		checkBox.performClick();
		Backend.idleUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void landlordSetsTheBuildingLetAndOneRoomRentable() {
		Intent start = fromMine("13800000001", R.id.user_btnManage);
		ManageMyApartmentActivity list = openList(start);
		ListView rows = (ListView) list.findViewById(R.id.fmBrand_listView);
		assertEquals(3, rows.getCount());
		rows.performItemClick(null, 0, 0);
		// Opening a row finishes the list screen as well as starting the detail.
		assertTrue(list.isFinishing());
		ManageMyApartmentDetailActivity detail = Robolectric.buildActivity(ManageMyApartmentDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("乐从阳光公寓", ((TextView) detail.findViewById(R.id.itemhome_tvTitle)).getText().toString());
		assertEquals("可租", ((TextView) detail.findViewById(R.id.itemhome_tvPrice)).getText().toString());
		CheckBox building = (CheckBox) detail.findViewById(R.id.cbIsRent);
		assertTrue(building.isChecked());
		ListView rooms = (ListView) detail.findViewById(R.id.fmBrand_listView);
		assertEquals(3, rooms.getCount());
		// a tap on a room row beside its check box opens nothing
		View row = rooms.getChildAt(1);
		// The row's vertical middle within the list; for example, a top of 100 and a height of 60
		// give 130.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down followed by an up 50 ms later makes a tap, which the list would turn into an item
		// click if its rows were clickable.
		rooms.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		rooms.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		// Advances the looper one second so any delayed click handling has run before the test
		// checks that nothing started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(detail).getNextStartedActivity());

		toggleAndExpectSaved(building);
		// A fresh view for room 1002 taken from the adapter; its box starts unchecked.
		View room1002 = rooms.getAdapter().getView(1, null, rooms);
		assertEquals(false, ((CheckBox) room1002.findViewById(R.id.cbIsRent)).isChecked());
		toggleAndExpectSaved(room1002.findViewById(R.id.cbIsRent));

		// Reopening with the same Intent loads the list again, and the building's isRent now reads
		// 0.
		MyApartmentBean saved = (MyApartmentBean) ((ListView) openList(start).findViewById(R.id.fmBrand_listView)).getItemAtPosition(0);
		assertEquals(0, saved.getIsRent());
		// The entry field holds the rooms as JSON, parsed here to check that room 1002 at index 1
		// now has isRent 1.
		MyApartmentEntryBean room = (MyApartmentEntryBean) JsonToBeanUtil.getBeanList(saved.getEntry(), MyApartmentEntryBean.class).get(1);
		assertEquals(1002, room.getID());
		assertEquals(1, room.getIsRent());
	}

	/** Opened with no login stored (as the system restores it), the list says it could not load. */
	@Test
	public void withoutALoginTheListSaysItCouldNotLoad() {
		ShadowToast.reset();
		// Built with no extras and no stored login.
		Robolectric.buildActivity(ManageMyApartmentActivity.class).setup();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
	}
}
