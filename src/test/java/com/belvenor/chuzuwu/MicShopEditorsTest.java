/*
 * Drives the micro-shop editors from MyMicShopActivity: creating a shop with a logo, renaming a
 * shop, adding an item with a type and picture, and editing an item whose pictures must not be
 * doubled. Picked pictures are held in the static Bimp.drr list, and setUp clears it so no test
 * sees another's picks. Each editor finishes on save and starts a fresh MyMicShopActivity. The
 * next helper builds that screen so the test can read back what the server stored.
 */
package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.MicShopDetailItemBean;
import com.belvenor.juhuishi.beans.SubmitMicShopBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** G2, G3: from MyMicShopActivity, create a shop with a logo, edit it, and add an item with a picture. */
@RunWith(RobolectricTestRunner.class)
public class MicShopEditorsTest {

	@Before
	public void setUp() {
		Backend.start();
		// Bimp keeps picks in static state that lasts from one test to the next.
		Bimp.clear();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void createShopWithLogo() throws Exception {
		Backend.login("13800000002", "123456");
		MyMicShopActivity shop = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		// A user with no shop sees the no-shop view once loading ends.
		Backend.idleUntil(() -> shop.findViewById(R.id.mic_my_shop_llNoShopView).getVisibility() == View.VISIBLE);
		shop.findViewById(R.id.shop_btnAddMyShop).performClick();
		ManageMyMicShopActivity editor = next(shop, ManageMyMicShopActivity.class);
		((EditText) editor.findViewById(R.id.manage_shop_etName)).setText("租客小店");
		((EditText) editor.findViewById(R.id.manage_shop_etPhone)).setText("13800000002");
		// The logo click starts the system picker, which pick answers.
		editor.findViewById(R.id.manage_shop_ivLogo).performClick();
		pick(editor);
		// The one picked picture is held until save.
		assertEquals(1, Bimp.drr.size());

		editor.findViewById(R.id.manage_shop_btnSave).performClick();
		Backend.idleUntil(() -> editor.isFinishing());
		// After saving, the held pictures have been cleared.
		assertTrue(Bimp.drr.isEmpty());
		MyMicShopActivity reloaded = next(editor, MyMicShopActivity.class);
		TextView name = (TextView) reloaded.findViewById(R.id.mic_shop_tvName);
		Backend.idleUntil(() -> "租客小店".equals(name.getText().toString()));
		// the shop settings carry the uploaded logo's URL
		reloaded.findViewById(R.id.my_shop_btnSetShop).performClick();
		SubmitMicShopBean bean = (SubmitMicShopBean) shadowOf(reloaded).getNextStartedActivity()
				.getSerializableExtra("object");
		// The logo URL must contain the upload path, which shows the picked file was uploaded.
		assertTrue(bean.getPicUrl().contains("/img/up"));
	}

	@Test
	public void editShop() {
		Backend.login("13800000001", "123456");
		MyMicShopActivity shop = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		TextView name = (TextView) shop.findViewById(R.id.mic_shop_tvName);
		Backend.idleUntil(() -> "房东小铺".equals(name.getText().toString()));
		shop.findViewById(R.id.my_shop_btnSetShop).performClick();
		ManageMyMicShopActivity editor = next(shop, ManageMyMicShopActivity.class);
		EditText etName = (EditText) editor.findViewById(R.id.manage_shop_etName);
		assertEquals("房东小铺", etName.getText().toString());
		etName.setText("房东新铺");

		editor.findViewById(R.id.manage_shop_btnSave).performClick();
		Backend.idleUntil(() -> editor.isFinishing());
		MyMicShopActivity reloaded = next(editor, MyMicShopActivity.class);
		TextView newName = (TextView) reloaded.findViewById(R.id.mic_shop_tvName);
		Backend.idleUntil(() -> "房东新铺".equals(newName.getText().toString()));
		// Fields that were not edited, such as the address, survive the save.
		assertEquals("乐从大道1号", ((TextView) reloaded.findViewById(R.id.mic_shop_tvAddress)).getText().toString());
	}

	@Test
	public void addItemWithTypeAndPicture() throws Exception {
		Backend.login("13800000001", "123456");
		MyMicShopActivity shop = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.mic_item_listView);
		Backend.idleUntil(() -> list.getAdapter() != null);
		shop.findViewById(R.id.my_shop_btnAddItem).performClick();
		ManageMicShopItemActivity editor = next(shop, ManageMicShopItemActivity.class);
		Spinner type = (Spinner) editor.findViewById(R.id.manage_item_spType);
		Backend.idleUntil(() -> type.getAdapter() != null);
		// The type spinner loads five entries; selection 2 is the third.
		assertEquals(5, type.getCount());
		type.setSelection(2);
		((EditText) editor.findViewById(R.id.manage_item_etName)).setText("台灯");
		((EditText) editor.findViewById(R.id.manage_item_etPrice)).setText("35");
		editor.findViewById(R.id.manage_item_btnAddPic).performClick();
		pick(editor);

		editor.findViewById(R.id.manage_item_btnSave).performClick();
		Backend.idleUntil(() -> editor.isFinishing());
		MyMicShopActivity reloaded = next(editor, MyMicShopActivity.class);
		ListView newList = (ListView) reloaded.findViewById(R.id.mic_item_listView);
		Backend.idleUntil(() -> newList.getAdapter() != null && newList.getCount() == 3);
		MicShopDetailItemBean item = null;
		// The new item's place in the list is not fixed, so it is found by name.
		for (int i = 0; i < newList.getCount(); i++) {
			MicShopDetailItemBean b = (MicShopDetailItemBean) newList.getAdapter().getItem(i);
			if ("台灯".equals(b.getName())) {
				item = b;
			}
		}
		// Selecting spinner position 2 saved type ID 3.
		assertEquals(3, item.getTypeID());
		// The market price is kept as the typed string.
		assertEquals("35", item.getMarketPrice());
		// The picture URL must contain the upload path.
		assertTrue(item.getPicUrl().contains("/img/up"));
	}

	@Test
	public void editItemKeepsItsPicturesOnce() {
		Backend.login("13800000001", "123456");
		MyMicShopActivity shop = Robolectric.buildActivity(MyMicShopActivity.class).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.mic_item_listView);
		// Also waits until both of item 1's picture files are on disk, so the editor opened next
		// can load them.
		Backend.idleUntil(() -> list.getAdapter() != null
				&& FileUtils.isFileExist("mi1a.jpg") && FileUtils.isFileExist("mi1b.jpg"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.mic_item_btnMod).performClick();
		ManageMicShopItemActivity editor = next(shop, ManageMicShopItemActivity.class);
		// Both existing pictures are loaded exactly once.
		assertEquals(2, Bimp.drr.size());
		EditText etName = (EditText) editor.findViewById(R.id.manage_item_etName);
		assertEquals("二手书桌", etName.getText().toString());
		Backend.idleUntil(() -> ((Spinner) editor.findViewById(R.id.manage_item_spType)).getAdapter() != null);
		etName.setText("旧书桌");

		editor.findViewById(R.id.manage_item_btnSave).performClick();
		Backend.idleUntil(() -> editor.isFinishing());
		MyMicShopActivity reloaded = next(editor, MyMicShopActivity.class);
		ListView newList = (ListView) reloaded.findViewById(R.id.mic_item_listView);
		Backend.idleUntil(() -> newList.getAdapter() != null);
		MicShopDetailItemBean item = (MicShopDetailItemBean) newList.getAdapter().getItem(0);
		assertEquals("旧书桌", item.getName());
		// The type ID is kept even though the spinner was never touched.
		assertEquals(1, item.getTypeID());
		// Still two picture URLs after saving, so the existing pictures were not added a second
		// time.
		assertEquals(2, item.getPicUrls().size());
	}

	/** The activity the screen started, built from the started Intent. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen started some other activity than the expected one.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Answers the system picker the screen started with a picture file. */
	private static void pick(Activity editor) throws Exception {
		// The editor must have started an ACTION_GET_CONTENT request for a result.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		File pic = new File(editor.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(pic);
		// An 8 by 8 PNG gives a real picture file that can be decoded.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Delivers the file's URI as a successful result, as the picker would.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
	}
}
