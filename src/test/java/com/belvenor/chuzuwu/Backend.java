/*
 * Every test brackets itself with start and stop, so each one talks to its own server at a new
 * free port and starts logged out. The app reaches the server only through URLMsg, so start must
 * run before any screen or thread is created. idleUntil is the one way tests wait for background
 * threads, whose results return as main-looper messages.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URL;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.thread.LoginThread;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import stubserver.StandInServer;

/** Test helper: a fresh stand-in server for each test, the app pointed at it, and waits on the main looper. */
public final class Backend {
	/**
	 * The server owned by the current test, or null between tests.
	 */
	public static StandInServer server;

	private Backend() {
	}

	/** Starts a server on a free port, points the app at it, forgets any login and gives a fresh local storage. */
	public static StandInServer start() {
		// A server left running by an earlier start is shut down first, so there is only ever one.
		stop();
		// Port 0 lets StandInServer pick a free port, which is read back below.
		server = StandInServer.start(0);
		URL url = new URL();
		url.setIp("http://127.0.0.1:" + server.getPort());
		url.setProject("");
		URLMsg.setURL(url);
		// Every test starts logged out, even after one that logged in.
		UserInfo.clearLoginInfo();
		// a fresh local database (cart, express numbers) for each test
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	public static void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds (a thread's message has arrived), at most 30 s. */
	public static void idleUntil(Callable<Boolean> condition) {
		// The 30 s deadline is checked only between checks of the condition.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				// An AssertionError is an Error rather than an Exception, so this timeout passes
				// through the catch below unchanged.
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				// The short sleep gives background threads time to post their messages before the
				// next idle.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception thrown by the condition, or an interrupt during the sleep, fails the
			// test as an AssertionError.
			throw new AssertionError(e);
		}
		// One last idle runs any messages posted together with the one that satisfied the
		// condition.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's own LoginThread, as the app's screens do. */
	public static void login(String user, String password) {
		final boolean[] done = new boolean[1];
		new LoginThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				// Any reply message ends the wait, so this returns whether or not the login
				// succeeded.
				done[0] = true;
			}
		}, 1, new LoginThread.LoginParams(user, password));
		idleUntil(() -> done[0]);
	}
}
