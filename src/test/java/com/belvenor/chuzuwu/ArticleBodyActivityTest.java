/*
 * The post page is reached from the forum tab of a launched MainActivity, and its WebView is
 * driven by hand: open marks the page finished, and the WebViewClient and WebChromeClient are
 * called as a browser would call them. The main test runs one ordered story: a reply that is
 * refused until login, a login through the real LoginActivity, a reply to the post, a reply to a
 * floor, sharing, and a refresh of the forum list to check the new reply count. Replies answer on
 * background threads, so success is awaited as the reply box being cleared.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenor.juhuishi.beans.ArticleHeadBean;
import com.belvenor.juhuishi.fragment.ArticleFragmentTest;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D2: a post's page (a WebView driven as the browser would): reply to the post and to a floor after login, share. */
@RunWith(RobolectricTestRunner.class)
public class ArticleBodyActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static ArticleBodyActivity open(Intent intent) {
		ArticleBodyActivity page = Robolectric.buildActivity(ArticleBodyActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.ad_detail_tv_content);
		// Page-finished logic in the activity runs only through this manual call.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		return page;
	}

	@Test
	public void loggedInUserRepliesToThePostAndToAFloorThenShares() throws Exception {
		Activity main = AppStart.startFromLauncher();
		ListView list = ArticleFragmentTest.forumTab(main);
		// The first post starts with 2 replies, and the two replies below should raise this to 4.
		assertEquals(2, ((ArticleHeadBean) list.getItemAtPosition(0)).getReplyTime());
		list.performItemClick(null, 0, 0);
		ArticleBodyActivity page = open(shadowOf(main).getNextStartedActivity());
		WebView web = (WebView) page.findViewById(R.id.ad_detail_tv_content);
		assertTrue(web.getUrl().endsWith("/bbs.html#/bbsDetail/23"));
		EditText box = (EditText) page.findViewById(R.id.article_etReply);

		box.setText("说得好");
		page.findViewById(R.id.articleReply_btnSubmit).performClick();
		// Without a login, submitting shows a toast and starts LoginActivity, whose Intent is
		// built and driven here.
		assertEquals("请先登录，谢谢！", ShadowToast.getTextOfLatestToast());
		Intent toLogin = shadowOf(page).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.login_etUsername)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_etPwd)).setText("123456");
		login.findViewById(R.id.login_btnLogin).performClick();
		// LoginActivity finishes only after a successful login.
		Backend.idleUntil(() -> login.isFinishing());

		String post = web.getUrl();
		// Loading a blank page first means that getLastLoadedUrl can only equal the post again if
		// the reply made the page reload it.
		web.loadUrl("about:blank");// marks the load before the reply, so the reload shows
		page.findViewById(R.id.articleReply_btnSubmit).performClick();
		Backend.idleUntil(() -> box.getText().length() == 0);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(post, shadowOf(web).getLastLoadedUrl());

		// the page's floor link, shaped …:<replyId>:<floor>
		WebViewClient browser = shadowOf(web).getWebViewClient();
		// The floor link's last two parts are the reply ID and the floor number; the client
		// handles the link and sets the box's hint to floor 1.
		assertTrue(browser.shouldOverrideUrlLoading(web, "tel:13800000001:1:1"));
		assertEquals("回复1楼...", box.getHint().toString());
		box.setText("同意楼上");
		page.findViewById(R.id.articleReply_btnSubmit).performClick();
		Backend.idleUntil(() -> box.getText().length() == 0);
		// After a floor reply the hint goes back to replying to the post.
		assertEquals("回复楼主...", box.getHint().toString());

		// The title the page reports becomes the share title, and the share URL uses the
		// bbsDetail-w form of the same post.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "积分怎么用");
		page.findViewById(R.id.findPwd_btnShare).performClick();
		assertEquals("积分怎么用", OnekeyShare.lastShown.title);
		assertTrue(OnekeyShare.lastShown.url.endsWith("#/bbsDetail-w/23"));

		main.findViewById(R.id.article_btnRefresh).performClick();
		// The refresh shows 2 + 2 = 4 replies on the first post.
		Backend.idleUntil(() -> ((ArticleHeadBean) list.getItemAtPosition(0)).getReplyTime() == 4);
	}

	@Test
	public void blankReplyIsRefused() {
		Backend.login("13800000002", "123456");
		ArticleBodyActivity page = open(new Intent().putExtra("url", "http://127.0.0.1/page/p23.html").putExtra("ID", 23));
		EditText box = (EditText) page.findViewById(R.id.article_etReply);
		// Whitespace only counts as blank: the toast appears at once, with no server call and no
		// wait.
		box.setText("  ");
		page.findViewById(R.id.articleReply_btnSubmit).performClick();
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
