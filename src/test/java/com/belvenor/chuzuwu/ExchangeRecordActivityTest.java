/*
 * Checks that after a logged-in user signs in for the day, the points screen's record button opens
 * the records screen, which lists four records with the sign-in at the top. The test calls the
 * sign-in thread directly against the Backend server and waits for its reply. It then follows the
 * Intent that MarkProductActivity starts into ExchangeRecordActivity and reads that screen's list
 * once it has loaded.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.thread.PDaySignInThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** F2: the points screen's record button lists the user's points records, newest (today's sign-in) first. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest {

	@Before
	public void setUp() {
		// Pairs with the stop in tearDown, because every test here talks to the server that
		// Backend runs.
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void recordButtonListsTheSignInFirst() {
		Backend.login("13800000002", "123456");
		// A one-element array, because the anonymous Handler can only capture effectively final
		// locals but still has to record that its message arrived.
		final boolean[] signed = new boolean[1];
		// No start() call follows, so the wait below can only end if constructing the thread sends
		// the sign-in and posts the reply to the main looper.
		new PDaySignInThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				signed[0] = true;
			}
		}, 1);
		// Blocks until the sign-in reply has been handled, so the records fetched below already
		// include today's sign-in.
		Backend.idleUntil(() -> signed[0]);

		MarkProductActivity mark = Robolectric.buildActivity(MarkProductActivity.class).setup().get();
		mark.findViewById(R.id.integral_btnRecord).performClick();
		Intent next = shadowOf(mark).getNextStartedActivity();
		assertEquals(ExchangeRecordActivity.class.getName(), next.getComponent().getClassName());

		ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class, next).setup().get();
		ListView list = (ListView) records.findViewById(R.id.exchangeRecord_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		// Four rows in all, and row 0 must be the five-point sign-in, which shows the list runs
		// newest first.
		assertEquals(4, list.getCount());
		// Builds the first row straight from the adapter, so the check does not depend on the
		// ListView having laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("每日签到", ((TextView) row.findViewById(R.id.exchange_record_tvThing)).getText().toString());
		assertEquals("+5", ((TextView) row.findViewById(R.id.exchange_record_tvMarks)).getText().toString());
	}
}
