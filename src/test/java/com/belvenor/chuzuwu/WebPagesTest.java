/*
 * Robolectric tests drive the app's two web screens: WebActivity, opened by the register screen's
 * terms button, and AdActivity, started directly with a "url" extra. Each test starts Backend
 * before it runs and stops it afterwards. The first test feeds links straight into the
 * WebViewClient the screen installed, then checks which intents, toasts and loads follow. Sharing
 * is observed through OnekeyShare.lastShown, which is cleared before the click so a stale value
 * cannot pass.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** H3: the web pages (ExpressActivity, the tracking page, is covered from H1's express screen). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void webPageDialsTelLinksChatsOnMailLinksAndShares() {
		// the terms page, as the register screen opens it
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.register_btnNote).performClick();
		// The intent the register screen started is replayed to build the web screen, so the test
		// covers the same extras a real launch passes.
		WebActivity a = Robolectric.buildActivity(WebActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
		WebView web = (WebView) a.findViewById(R.id.ad_detail_tv_content);
		String url = "http://www.rentals.example:94/register/";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The loading dialog stays up until the client reports the page finished. The shadow
		// WebView does not fetch pages, so onPageFinished is called by hand.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		client.onPageFinished(web, url);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// a tel: link opens the dialer on it; an ordinary link loads in the page
		client.shouldOverrideUrlLoading(web, "tel:075712345678");
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075712345678", dial.getDataString());
		// Returning false leaves an ordinary link to load inside the WebView, and no activity is
		// started for it.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://www.rentals.example:94/register/more"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// a mail: link opens a QQ chat with the number
		client.shouldOverrideUrlLoading(web, "mail:10000");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", shadowOf(a).getNextStartedActivity().getDataString());
		// With checkActivities(true), the shadow application refuses intents that no activity
		// resolves, so the QQ chat intent fails and the screen falls back to a toast. It is
		// switched off again so later starts are recorded normally.
		shadowOf(a.getApplication()).checkActivities(true); // a device without QQ
		client.shouldOverrideUrlLoading(web, "mail:10000");
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
		shadowOf(a.getApplication()).checkActivities(false);

		OnekeyShare.lastShown = null;
		a.findViewById(R.id.findPwd_btnShare).performClick();
		assertEquals(url, OnekeyShare.lastShown.url);
		assertEquals(url, OnekeyShare.lastShown.siteUrl);
		a.findViewById(R.id.findPwd_btnBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void adPageShowsItsUrl() {
		// The URL is built from Backend.server's port so that it points at the local test server.
		String url = "http://127.0.0.1:" + Backend.server.getPort() + "/page/ad1.html";
		AdActivity a = Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.ad_detail_tv_content)).getLastLoadedUrl());
		a.findViewById(R.id.findPwd_btnBack).performClick();
		assertTrue(a.isFinishing());
	}
}
