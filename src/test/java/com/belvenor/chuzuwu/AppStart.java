/*
 * It runs the launch path once against a real StandInServer on the port the app is built for, not
 * on a free port through Backend. It then saves what the first screen draws and lists its visible
 * text. NATIVE graphics mode makes View.draw produce real pixels for the PNG. startFromLauncher is
 * also reused by tests that need to begin from the launched MainActivity.
 */
package com.belvenor.chuzuwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.network.URLMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import stubserver.StandInServer;

/**
 * Starts the app as its users do, with Robolectric as the Android host: the stand-in server on the port in
 * net.json, then the launcher (the splash NoteActivity), whose page the host reports finished as a browser
 * would, then MainActivity with Home loaded from the server. Saves target/start-screen.png and prints the
 * screen's visible texts. Not a test: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		String ip = URLMsg.getURL().getIp();
		StandInServer server = StandInServer.start(Integer.parseInt(ip.substring(ip.lastIndexOf(':') + 1)));
		try {
			Activity main = startFromLauncher();
			// More than one row means Home's data from the server has been bound.
			Backend.idleUntil(() -> ((ListView) main.findViewById(R.id.fmhome_listView)).getCount() > 1);
			View root = main.getWindow().getDecorView();
			// The bitmap takes the decor view's size after setup's layout, so the PNG matches the
			// laid-out screen.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Set<String> texts = new LinkedHashSet<String>();
			collectTexts(root, texts);
			System.out.println("Screen " + main.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
			System.out.println("Visible texts: " + texts);
		} finally {
			// The server is stopped even when the wait or the file write throws.
			server.stop();
		}
	}

	/** The host's part: launch the splash, finish its page as a browser would, then run what it starts. */
	public static Activity startFromLauncher() {
		NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
		WebView web = (WebView) note.findViewById(R.id.ad_detail_tv_content);
		// The splash's page is marked finished by hand, because the host does not load the page
		// itself; the activity's page-finished logic runs only because of this call.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
		// Moving the looper's clock forward 3 s runs the splash's delayed work, which starts the
		// next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(note).getNextStartedActivity();
		// The next Intent is assumed to be the one for the main screen and is used to build
		// MainActivity whatever its target.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	private static void collectTexts(View view, Set<String> texts) {
		// A hidden or off-screen view is skipped together with all its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// A TextView with text supplies that text, and any other view supplies its content
		// description; the LinkedHashSet keeps the order of first appearance and drops repeats.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view.getContentDescription() != null) {
			texts.add(view.getContentDescription().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
