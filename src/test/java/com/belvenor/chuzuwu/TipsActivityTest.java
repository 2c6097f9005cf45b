package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H4: TipsActivity, opened by the host, shares the app's download link. */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

	@Test
	public void shareButtonSharesTheDownloadLink() {
		TipsActivity a = Robolectric.buildActivity(TipsActivity.class).setup().get();
		OnekeyShare.lastShown = null;
		a.findViewById(R.id.connectus_btnShare).performClick();
		assertSame(a, OnekeyShare.lastShown.getContext());
		assertEquals("http://download.example:92", OnekeyShare.lastShown.url);
	}
}
