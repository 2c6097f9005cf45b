/*
 * A listing page is reached the way users reach it, by tapping the first row of a rental list and
 * starting the Intent that the tap builds. The tests then drive the page's buttons and its
 * WebViewClient directly, checking toasts, started Intents and the OnekeyShare.lastShown hook.
 * Server replies arrive on background threads, so each button press whose result is a toast goes
 * through toastAfter, which waits on the main looper.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C4: a listing's page, opened from a rental list: page, collect, share, in-page links and back. */
@RunWith(RobolectricTestRunner.class)
public class ApartmentWebActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Opens the first row of a rental list started with the given Intent. */
	private static ApartmentWebActivity fromList(Class<? extends BaseActivity> screen, Intent start) {
		BaseActivity list = Robolectric.buildActivity(screen, start).setup().get();
		// The row can only be clicked once the first page has loaded.
		Backend.idleUntil(() -> ApartmentListTest.list(list).getAdapter() != null);
		ApartmentListTest.list(list).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(ApartmentWebActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static String toastAfter(Runnable action) {
		// Clearing first means the wait below cannot be satisfied by a toast left over from an
		// earlier step.
		ShadowToast.reset();
		action.run();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listingPageCollectsSharesAndGoesBackToItsList() {
		// The pTypeStr extra opens the single-room list, whose first row is listing 1; the same
		// extra has to come back when the user leaves the page.
		ApartmentWebActivity web = fromList(ApartmentActivity.class, new Intent().putExtra("pTypeStr", "单间"));
		WebView page = (WebView) web.findViewById(R.id.ad_detail_tv_content);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/building/1"));

		// The same button gives three answers in a row: not logged in, collected, and already
		// collected for the repeat.
		assertEquals("请先登录", toastAfter(() -> web.findViewById(R.id.findPwd_btnCollect).performClick()));
		Backend.login("13800000002", "123456");
		assertEquals("收藏成功", toastAfter(() -> web.findViewById(R.id.findPwd_btnCollect).performClick()));
		assertEquals("已经收藏过了", toastAfter(() -> web.findViewById(R.id.findPwd_btnCollect).performClick()));

		// Cleared so that a non-null value proves this click opened the share sheet.
		OnekeyShare.lastShown = null;
		web.findViewById(R.id.findPwd_btnShare).performClick();
		assertNotNull(OnekeyShare.lastShown);

		// Back starts the list again rather than only closing the page, carrying pTypeStr with it.
		web.findViewById(R.id.findPwd_btnBack).performClick();
		Intent back = shadowOf(web).getNextStartedActivity();
		assertEquals(ApartmentActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("单间", back.getStringExtra("pTypeStr"));
		assertTrue(web.isFinishing());
	}

	@Test
	public void collectWithTheServerGoneSaysTheNetworkFailed() {
		Backend.login("13800000002", "123456");
		// The page is built from a hand-made Intent so that no list load is needed; the server is
		// stopped only after setup, so only the collect request fails.
		ApartmentWebActivity web = Robolectric.buildActivity(ApartmentWebActivity.class, new Intent().putExtra("url", "about:blank")
				.putExtra("ID", 2).putExtra("type", 2).putExtra("from", "ApartmentActivity")).setup().get();
		Backend.stop();
		assertEquals("网络连接失败", toastAfter(() -> web.findViewById(R.id.findPwd_btnCollect).performClick()));
	}

	@Test
	public void pageLinksDialChatAndTextAndBackKeyReturnsToHotels() {
		ApartmentWebActivity web = fromList(HotelActivity.class, new Intent());
		WebView page = (WebView) web.findViewById(R.id.ad_detail_tv_content);
		WebViewClient client = shadowOf(page).getWebViewClient();

		// A tel: link is handled by the page itself (returns true) and becomes a dial Intent
		// carrying the same URI.
		assertTrue(client.shouldOverrideUrlLoading(page, "tel:075722223333"));
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075722223333", dial.getDataString());
		client.shouldOverrideUrlLoading(page, "mail:10001");
		// A mail:<number> link becomes a chat URI with that number as uin.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(web).getNextStartedActivity().getDataString());
		// With activity checking on, an Intent that no installed app can handle fails, so the page
		// shows its install-the-app toast instead.
		shadowOf(web.getApplication()).checkActivities(true); // a device without QQ
		client.shouldOverrideUrlLoading(page, "mail:10001");
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
		shadowOf(web.getApplication()).checkActivities(false);
		client.shouldOverrideUrlLoading(page, "msm:13800000009");
		Intent sms = shadowOf(web).getNextStartedActivity();
		// An msm:<number> link becomes an SMS Intent to smsto:<number> with a prefilled body.
		assertEquals("smsto:13800000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);
		// an ordinary link, even one with "tel" in it, loads in the page
		assertFalse(client.shouldOverrideUrlLoading(page, "http://www.company.example/hotel/2"));
		// Nothing is started for an ordinary link.
		assertNull(shadowOf(web).getNextStartedActivity());

		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The page opened from the hotel list returns to HotelActivity when the back key is
		// pressed, and it finishes.
		assertEquals(HotelActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}
}
