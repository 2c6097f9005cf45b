/*
 * Covers the main screen's update check at start-up, automatic login from stored credentials, and
 * the back key. Two back presses with a wall-clock gap between them exit through System.exit,
 * while other keys are not consumed. A static flag guards the update check, and setUp clears it
 * before every test. The exit is caught by installing a SecurityManager that turns the exit call
 * into an exception.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvenor.juhuishi.beans.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

/** A2 update check, A3 auto-login and A4 back twice at the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		// the check runs once a process; each test is a new start
		ReflectionHelpers.setStaticField(MainActivity.class, "versonIsShow", false);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialogWhoseOkOpensTheDownload() {
		// Publishes a newer version on the test server with a download path relative to that
		// server.
		Backend.server.setVersion("1.1", 1, "修复若干问题", "/page/czw.apk");
		Activity main = AppStart.startFromLauncher();
		// The dialog appears only after a server reply, so the test waits for it instead of
		// reading it at once.
		Backend.idleUntil(() -> updateDialog() != null);
		AlertDialog dialog = updateDialog();
		assertEquals("提示发现新版本:1.1", shadowOf(dialog).getTitle().toString());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The download URL is the server's local host and port joined to the published path.
		assertEquals("http://127.0.0.1:" + Backend.server.getPort() + "/page/czw.apk", view.getDataString());
	}

	/**
	 * Returns the first shown AlertDialog whose title starts with the update prefix, or null;
	 * searching every shown dialog avoids picking up some other dialog that happens to be latest.
	 */
	private static AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("提示发现新版本")) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void loginIsSavedAndTheNextStartLogsInAgain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_etUsername)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_etPwd)).setText("123456");
		login.findViewById(R.id.login_btnLogin).performClick();
		// Once the login screen is finishing, the login reply has been handled and the credentials
		// stored.
		Backend.idleUntil(login::isFinishing);

		// Clearing the in-memory login leaves only the stored credentials, so a non-null login
		// after the start must come from auto-login.
		UserInfo.clearLoginInfo(); // a new start of the app
		AppStart.startFromLauncher();
		Backend.idleUntil(() -> UserInfo.getLoginInfo() != null);
		assertTrue(UserInfo.getLoginInfo().isLogin());
		assertEquals("租客", UserInfo.getLoginInfo().getBaiduPath());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the toast and keeps the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.double_click_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back); // too quick: counts as a first press again
		assertFalse(main.isFinishing());
		Thread.sleep(1000); // the screen reads the wall clock
		SecurityManager host = System.getSecurityManager();
		// System.exit would end the test JVM, so this manager throws instead; its empty
		// checkPermission lets installing and later restoring the manager go through.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if the third press did not call exit.
			throw new AssertionError("no exit");
		} catch (SecurityException exit) {
			// The exit status must be 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restores the previous manager whatever happened, so later tests run under the usual
			// rules.
			System.setSecurityManager(host);
		}
		// The screen is finished before it exits, and no other screen was started.
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void otherKeysAreLeftToTheSystem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// false means the key is passed on to the system.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
