/*
 * Robolectric tests for the forum tab. forumTab opens the tab on a main screen and waits for the
 * first page of 20 posts. The main test then searches by title, clears the search, pages past the
 * end, refreshes, opens a post and tries to post without a login. The other tests check that a
 * search reply arriving after the screen is destroyed is handled without error, and that setting
 * the visible hint on a fragment with no view does not fail.
 */
package com.belvenor.juhuishi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenor.chuzuwu.AppStart;
import com.belvenor.chuzuwu.ArticleBodyActivity;
import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.MainActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.ArticleHeadBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** D1: the forum tab from the start: list with paging, search by title, refresh, open a post. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** The forum tab of the main screen reached from the launcher, its first page loaded. */
	public static ListView forumTab(Activity main) {
		main.findViewById(R.id.main_tab_loacl).performClick();
		ListView list = (ListView) main.findViewById(R.id.article_listView);
		// The list fills from a reply, so the helper waits for the first page of 20 rather than
		// reading the count at once.
		Backend.idleUntil(() -> list.getCount() == 20);
		return list;
	}

	@Test
	public void forumTabSearchesPagesRefreshesAndOpensAPost() throws Exception {
		Activity main = AppStart.startFromLauncher();
		ListView list = forumTab(main);
		assertEquals("积分怎么用", ((ArticleHeadBean) list.getItemAtPosition(0)).getTitle());

		EditText box = (EditText) main.findViewById(R.id.article_etSearch);
		box.setText("房东");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Example: "房东" matches two titles, so the list shrinks from 20 to 2. Clearing the box and
		// searching again restores the 20-post first page.
		Backend.idleUntil(() -> list.getCount() == 2);
		assertTrue(((ArticleHeadBean) list.getItemAtPosition(1)).getTitle().contains("房东"));
		box.setText("");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Backend.idleUntil(() -> list.getCount() == 20);

		// a short search page must not end the paging of the whole list
		list.setSelection(19);
		Backend.idleUntil(() -> list.getLastVisiblePosition() == 19);
		// Robolectric does not scroll on its own, so the idle scroll state is sent to the list's
		// listener by hand once row 19 is visible. That is what asks for the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next page adds 3 posts (20 to 23) and is the last one, so the end-of-list toast
		// shows. The post with ID 1 is the final row, at index 22.
		Backend.idleUntil(() -> list.getCount() == 23);
		assertEquals("已经到底部了！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ArticleHeadBean) list.getItemAtPosition(22)).getID());

		main.findViewById(R.id.article_btnRefresh).performClick();
		Backend.idleUntil(() -> list.getCount() == 20);

		// After the refresh, row 0 is the post with ID 23. That ID goes into both the "ID" extra
		// and the detail URL's fragment. FLAG_ACTIVITY_NO_HISTORY must be set on the intent.
		list.performItemClick(null, 0, 0);
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleBodyActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(23, post.getIntExtra("ID", 0));
		assertTrue(post.getStringExtra("url").endsWith("/bbs.html#/bbsDetail/23"));
		assertTrue((post.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

		// posting needs a login first
		main.findViewById(R.id.article_btnAdd).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录，谢谢！", ShadowToast.getTextOfLatestToast());
	}

	/** A search's reply that arrives after the main screen has gone is dropped. */
	@Test
	public void aReplyAfterTheScreenHasGoneIsDropped() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		forumTab(main.get());
		EditText box = (EditText) main.get().findViewById(R.id.article_etSearch);
		box.setText("没有这个标题");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The screen is torn down while the search reply is still outstanding. The test passes if
		// idling the looper afterwards delivers that reply without throwing.
		main.pause().stop().destroy();
		Thread.sleep(1000); // the reply's message is queued
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The support pager tells a new current page that it is visible before creating it. */
	@Test
	public void aVisibleHintBeforeCreationLeavesTheLoadToTheView() {
		// The fragment has never been attached or given a view, so this passes only if the call
		// does not try to load into one.
		new ArticleFragment().setUserVisibleHint(true);
	}
}
