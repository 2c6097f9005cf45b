/*
 * Robolectric test for the contact-us tab. It prepares the image folder, opens the tab on a fresh
 * main screen and presses share. It then checks through OnekeyShare.lastShown that the share sheet
 * got the main activity as its context and an image path that exists on disk.
 */
package com.belvenor.juhuishi.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvenor.chuzuwu.Backend;
import com.belvenor.chuzuwu.MainActivity;
import com.belvenor.chuzuwu.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** H4: the contact-us tab of the main screen shares the app and its icon through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ConnectUsFragmentTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void shareButtonOfTheContactTabShowsTheShareSheet() {
		File icon = new File("/sdcard/Image/icon.png");
		// Deleting the icon first means the file found at the end must have been written during
		// this test, not left over from an earlier run.
		icon.delete();
		icon.getParentFile().mkdirs(); // the folder Home makes
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_linkus).performClick();
		// The share button is not there right after the tab click, so the test waits for it before
		// clicking.
		Backend.idleUntil(() -> main.findViewById(R.id.connectus_btnShare) != null);
		OnekeyShare.lastShown = null;
		main.findViewById(R.id.connectus_btnShare).performClick();
		assertNotNull(OnekeyShare.lastShown);
		assertSame(main, OnekeyShare.lastShown.getContext());
		assertTrue(new File(OnekeyShare.lastShown.imagePath).exists());
	}
}
