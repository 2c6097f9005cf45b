package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.MicShopDetailItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G1: my micro-shop shows the shop and its items, deletes an item and opens an item's page. */
@RunWith(RobolectricTestRunner.class)
public class MyMicShopActivityTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void showDeleteAndOpenItem() {
		Backend.login("13800000001", "123456");
		MyMicShopActivity a = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mic_item_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		assertEquals("房东小铺", ((TextView) a.findViewById(R.id.mic_shop_tvName)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.mic_shop_tvTel)).getText().toString());
		assertEquals(2, list.getCount());
		assertEquals("二手书桌", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.mic_item_tvName)).getText().toString());

		// delete 电风扇: the list reloads without it
		list.getAdapter().getView(1, null, list).findViewById(R.id.mic_item_btnDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> list.getCount() == 1);
		assertEquals(1, ((MicShopDetailItemBean) list.getAdapter().getItem(0)).getID());

		// the item's page opens in WebActivity
		list.getAdapter().getView(0, null, list).findViewById(R.id.mic_item_llItem).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		assertEquals("1", url.substring(url.lastIndexOf("/") + 1));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.ad_detail_tv_content)).getLastLoadedUrl());
	}
}
