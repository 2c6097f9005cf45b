/*
 * Robolectric tests for the Mine tab. click presses a view and idles the main looper. started
 * reads the next started intent as a class name, or as action plus data when it has no component.
 * answer presses a button of the latest alert dialog. The tests cover logging in through
 * AccountTest, logging in again from saved details, signing in twice, and showing and following a
 * newer version. They also check that the version label stays empty with no server, that replies
 * landing after the app is gone cause no error, and every button from orders to log out.
 */
package com.belvenor.juhuishi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvenor.chuzuwu.AccountTest;
import com.belvenor.chuzuwu.AddressActivity;
import com.belvenor.chuzuwu.ApartmentCollectActivity;
import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.ChangePwdActivity;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.MainActivity;
import com.belvenor.chuzuwu.ManageMyApartmentActivity;
import com.belvenor.chuzuwu.OrderHeadActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SuggestionActivity;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.utils.Constans;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** B6: the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static void click(Activity main, int id) {
		main.findViewById(id).performClick();
		// Idling right after the click runs the work the click posted, so the next assertion sees
		// its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String started(Activity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Intents meant for other apps carry no component, so they are compared as the action, a
		// space and the data URI.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
	}

	private static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Leaves the tab and comes back, as the user does. */
	private static void reshow(Activity main) {
		click(main, R.id.main_tab_home);
		click(main, R.id.main_tab_mine);
	}

	@Test
	public void landlordLogsInAndTheTabShowsItOnReturnAndSignsIn() throws Exception {
		Activity main = AccountTest.mine();
		// Without a login, the order button starts LoginActivity and shows a toast instead of
		// opening orders.
		click(main, R.id.user_btnorder); // login asked for first
		assertEquals(LoginActivity.class.getName(), started(main));
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		AccountTest.logIn(main, "13800000001", "123456");
		// Clearing the current login leaves only the saved one, so the name can return only if the
		// tab logs in again from the saved details.
		UserInfo.clearLoginInfo();
		reshow(main); // the tab logs in again from the saved login
		TextView name = (TextView) main.findViewById(R.id.user_phone);
		// The name comes from the login reply, so the test waits for it. The manage button must
		// then be visible for this account.
		Backend.idleUntil(() -> "房东".equals(name.getText().toString()));
		assertTrue(UserInfo.getLoginInfo().isLogin());
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_btnManage).getVisibility());

		// The first sign-in changes getBaiduPath2 to the value the server returns. A second
		// sign-in the same day only shows a toast and leaves that value unchanged.
		click(main, R.id.user_signOff);
		Backend.idleUntil(() -> "35".equals(UserInfo.getLoginInfo().getBaiduPath2()));
		click(main, R.id.user_signOff);
		Backend.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("35", UserInfo.getLoginInfo().getBaiduPath2());
	}

	@Test
	public void newerVersionIsLabelledAndItsDialogOpensTheDownload() throws Exception {
		// The server is made to offer version 1.2 with a note and a download path. The label then
		// shows both versions, and the dialog text is the note followed by a question.
		Backend.server.setVersion("1.2", 1, "新功能", "/page/czw.apk");
		Activity main = AccountTest.mine();
		TextView label = (TextView) main.findViewById(R.id.user_version);
		Backend.idleUntil(() -> label.getText().length() > 0);
		assertEquals(" V 1.0发现新版本 V1.2", label.getText().toString());
		click(main, R.id.user_llupdate);
		assertEquals("新功能,现在更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming opens the download path on the local test server with ACTION_VIEW.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:" + Backend.server.getPort() + "/page/czw.apk", started(main));
	}

	/** With no reply from the server, the version label waits. */
	@Test
	public void noVersionReplyLeavesTheLabel() throws Exception {
		// Backend is stopped before the screen exists, so the version request fails. After its
		// queued message is idled, the label must still be empty.
		Backend.stop();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		Backend.idleUntil(() -> main.findViewById(R.id.user_version) != null);
		Thread.sleep(1000); // the failed request's message is queued
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) main.findViewById(R.id.user_version)).getText().toString());
	}

	@Test
	public void aReplyAfterTheAppHasGoneIsDropped() throws Exception {
		Backend.login("13800000002", "123456");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		click(app.get(), R.id.main_tab_mine);
		Backend.idleUntil(() -> app.get().findViewById(R.id.user_signOff) != null);
		app.get().findViewById(R.id.user_signOff).performClick();
		// The sign-in request is in flight when the app is destroyed. Idling later must deliver
		// its reply without error.
		app.pause().stop().destroy();
		Thread.sleep(1000); // the sign-in reply's message is queued
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buttonsOpenTheirScreensCallShareForPointsCleanAndLogOut() throws Exception {
		Activity main = AccountTest.mine();
		AccountTest.logIn(main, "13800000001", "123456");
		// This array and screens are parallel: the button at index i must start screens[i]. The
		// list includes the manage button, so the test logs in first.
		int[] buttons = { R.id.user_btnorder, R.id.user_btnaddress, R.id.user_btnfavorites, R.id.user_btnManage,
				R.id.user_btnchangePw, R.id.user_btnSuggest };
		Class<?>[] screens = { OrderHeadActivity.class, AddressActivity.class, ApartmentCollectActivity.class,
				ManageMyApartmentActivity.class, ChangePwdActivity.class, SuggestionActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}

		click(main, R.id.user_btncart);
		assertNotNull(main.getFragmentManager().findFragmentByTag("cart"));
		// The cart opens as a fragment tagged "cart" rather than as an activity, so it is popped
		// to return to the tab.
		main.getFragmentManager().popBackStackImmediate();

		click(main, R.id.user_btntel);
		// The phone button asks first, and on OK it places the call with ACTION_CALL.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_CALL + " tel:075700000000", started(main));
		click(main, R.id.user_qq);
		assertEquals(Intent.ACTION_VIEW + " mqqwpa://im/chat?chat_type=wpa&uin=10000", started(main));
		shadowOf(main.getApplication()).checkActivities(true); // a device without QQ
		click(main, R.id.user_qq);
		assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
		shadowOf(main.getApplication()).checkActivities(false);

		OnekeyShare.lastShown = null;
		click(main, R.id.user_btnshare);
		assertEquals("出租屋", OnekeyShare.lastShown.title);
		// The share sheet's custom entry is clicked directly. It opens an SMS composer with an
		// empty smsto address and, after a reply, shows a points toast.
		OnekeyShare.lastShown.customerListener.onClick(null);
		assertEquals(Intent.ACTION_SENDTO + " smsto:", started(main));
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("分享获取积分成功"));

		// A file put under the cache's images folder must be gone once cleaning is confirmed.
		File cached = new File(main.getCacheDir(), "images/1");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(main, R.id.user_btnclean);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(cached.exists());
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());

		// Logging out must start LoginActivity, show the login button again and turn off
		// auto-login. The default of true makes a missing key fail the check.
		click(main, R.id.user_btnlogout);
		assertEquals(LoginActivity.class.getName(), started(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_btnlogin).getVisibility());
		assertFalse(main.getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, 0)
				.getBoolean(Constans.USER_AUTOLOGIN, true));
	}
}
