/*
 * Checks that TipsActivity's share button gives OnekeyShare the activity itself as context, the
 * download url and an icon file on disk.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** H4: TipsActivity, opened by the host, shares the app's download link and its icon. */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

	@Test
	public void shareButtonSharesTheDownloadLinkAndIcon() {
		File icon = new File("/sdcard/Image/icon.png");
		// The icon is deleted first, so if it exists afterwards the share click wrote it; only its
		// folder is made.
		icon.delete();
		icon.getParentFile().mkdirs(); // the folder Home makes
		TipsActivity a = Robolectric.buildActivity(TipsActivity.class).setup().get();
		// Cleared so the asserts read the share shown by this click.
		OnekeyShare.lastShown = null;
		a.findViewById(R.id.connectus_btnShare).performClick();
		assertSame(a, OnekeyShare.lastShown.getContext());
		assertEquals("http://download.example:92", OnekeyShare.lastShown.url);
		assertTrue(new File(OnekeyShare.lastShown.imagePath).exists());
	}
}
