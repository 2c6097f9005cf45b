package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.thread.PNewAddressThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** E6: the tenant's addresses: list, add, edit, delete, set default (profile and cart address follow). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void setUp() {
		Backend.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_etUsername)).setText("13800000002");
		((EditText) login.findViewById(R.id.login_etPwd)).setText("123456");
		login.findViewById(R.id.login_btnLogin).performClick();
		Backend.idleUntil(login::isFinishing);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private static AddressActivity addresses(Intent intent) {
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		ListView list = list(a);
		Backend.idleUntil(() -> list.getAdapter() != null);
		return a;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.address_manage_listView);
	}

	private static View row(Activity a, int position) {
		return list(a).getAdapter().getView(position, null, list(a));
	}

	private static void fill(Activity form, String name, String phone, String address) {
		((EditText) form.findViewById(R.id.newAddress_etName)).setText(name);
		((EditText) form.findViewById(R.id.newAddress_etPhone)).setText(phone);
		((EditText) form.findViewById(R.id.newAddress_etAddress)).setText(address);
		form.findViewById(R.id.newAddress_btnSubmit).performClick();
		Backend.idleUntil(form::isFinishing);
	}

	@Test
	public void mineListsAddsAndEditsAddresses() {
		Activity main = AppStart.startFromLauncher();
		((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
		Backend.idleUntil(() -> true);
		main.findViewById(R.id.user_btnaddress).performClick();
		AddressActivity list = addresses(shadowOf(main).getNextStartedActivity());
		assertEquals(1, list(list).getCount());
		assertEquals("乐从镇中心乐从大道8号", ((PAddressBean) list(list).getItemAtPosition(0)).getAddress());

		list.findViewById(R.id.address_manage_btnadd).performClick();
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		fill(add, "小李", "13912345678", "东平新城文华路1号");
		list = addresses(shadowOf(add).getNextStartedActivity());
		assertEquals(2, list(list).getCount());

		row(list, 1).findViewById(R.id.address_mod_btn).performClick();
		ModAddressActivity mod = Robolectric.buildActivity(ModAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("13912345678", ((EditText) mod.findViewById(R.id.newAddress_etPhone)).getText().toString());
		fill(mod, "小李", "020-28881234", "东平新城文华路2号"); // a landline passes too
		list = addresses(shadowOf(mod).getNextStartedActivity());
		View edited = row(list, 1);
		assertEquals("020-28881234", ((TextView) edited.findViewById(R.id.itemaddress_tvPhone)).getText().toString());
		assertEquals("东平新城文华路2号", ((TextView) edited.findViewById(R.id.itemaddress_tvAddress)).getText().toString());
	}

	@Test
	public void nearbyScreenListsTheAddresses() {
		NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		Backend.idleUntil(() -> list(a).getAdapter() != null);
		assertEquals("乐从镇中心乐从大道8号", ((PAddressBean) list(a).getItemAtPosition(0)).getAddress());
	}

	@Test
	public void addingWithTheServerGoneKeepsTheForm() {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		((EditText) add.findViewById(R.id.newAddress_etPhone)).setText("13912345678");
		((EditText) add.findViewById(R.id.newAddress_etAddress)).setText("东平新城文华路1号");
		Backend.stop();
		ShadowToast.reset();
		add.findViewById(R.id.newAddress_btnSubmit).performClick();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertFalse(add.isFinishing());
	}

	@Test
	public void newDefaultReachesProfileAndCartAndTheOldOneIsDeleted() {
		final boolean[] added = new boolean[1];
		new PNewAddressThread(new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				added[0] = true;
			}
		}, 1, new PNewAddressThread.NewAddressParams("罗沙大道3号", "13912345678", "小李"));
		Backend.idleUntil(() -> added[0]);
		Activity main = AppStart.startFromLauncher();
		((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
		Backend.idleUntil(() -> true);
		main.findViewById(R.id.user_btncart).performClick();
		Backend.idleUntil(() -> main.findViewById(R.id.fmshopcart_tvAddress) != null);
		TextView cartAddress = (TextView) main.findViewById(R.id.fmshopcart_tvAddress);
		Backend.idleUntil(() -> "乐从镇中心乐从大道8号".equals(cartAddress.getText().toString()));

		main.findViewById(R.id.cart_more_address).performClick();
		AddressActivity list = addresses(shadowOf(main).getNextStartedActivity());
		row(list, 1).findViewById(R.id.itemaddress_cb).performClick();
		View save = row(list, 1).findViewById(R.id.address_submit_btn);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		Backend.idleUntil(list::isFinishing);
		assertEquals("罗沙大道3号", UserInfo.getLoginInfo().getBaiduUrlPrefix());
		assertEquals("罗沙大道3号", cartAddress.getText().toString());

		list = addresses(null);
		row(list, 0).findViewById(R.id.address_del_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView rows = list(list);
		Backend.idleUntil(() -> rows.getCount() == 1);
		assertEquals("罗沙大道3号", ((PAddressBean) rows.getItemAtPosition(0)).getAddress());
	}
}
