package com.belvenor.juhuishi.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvenor.chuzuwu.Backend;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.thread.GetMonthlyApartmentListByClassThread.GetMonthlyApartmentListByClassesParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The backend rules the jobs rest on, through the app's own threads against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
	private boolean done;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			done = true;
		}
	};

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	private void await() {
		Backend.idleUntil(() -> done);
		done = false;
	}

	@Test
	public void loginAnswersTheProfileOnlyForTheRightPassword() {
		Backend.login("13800000002", "wrong");
		assertFalse(UserInfo.getLoginInfo().isLogin());
		Backend.login("13800000002", "123456");
		assertTrue(UserInfo.getLoginInfo().isLogin());
		assertEquals("租客", UserInfo.getLoginInfo().getBaiduPath());
		assertEquals(1, UserInfo.getLoginInfo().getRight());
	}

	@Test
	public void registerNeedsTheCodeIssuedForThatPhone() {
		new MSMAuthenticThread(handler, 0, new MSMAuthenticThread.MSMAuthenticParams("13900000009"));
		await();
		String code = Backend.server.smsCode("13900000009");
		RegisterThread wrong = register("000000".equals(code) ? "111111" : "000000");
		await();
		assertFalse(wrong.getResultInfo().isFlg());
		RegisterThread right = register(code);
		await();
		assertTrue(right.getResultInfo().isFlg());
		Backend.login("13900000009", "pw1");
		assertTrue(UserInfo.getLoginInfo().isLogin());
	}

	private RegisterThread register(String code) {
		return new RegisterThread(handler, 0, new RegisterThread.RegisterParams(
				new RegisterThread.RegisterUser("新租客", "pw1", "13900000009", "", "", "m1", code, "1")));
	}

	@Test
	public void listsArePagedByOffsetAndFilteredByPrice() {
		List<ApartmentHeadBean> first = monthly(0, 0, 0);
		assertEquals(10, first.size());
		assertEquals(3, monthly(10, 0, 0).size());
		List<ApartmentHeadBean> dear = monthly(0, 2500, 0);
		assertFalse(dear.isEmpty());
		for (ApartmentHeadBean bean : dear) {
			assertTrue(bean.getHighestPrice() >= 2500);
		}
	}

	private List<ApartmentHeadBean> monthly(int position, int floor, int highest) {
		GetMonthlyApartmentListByClassThread thread = new GetMonthlyApartmentListByClassThread(handler, 0,
				new GetMonthlyApartmentListByClassesParams(10, position, "", floor, highest, "", "", ""));
		await();
		return thread.getItemList();
	}

	@Test
	public void anExchangeIsRefusedWithoutEnoughPoints() {
		Backend.login("13800000002", "123456");
		ExchangeMarkProductThread tooDear = new ExchangeMarkProductThread(handler, 0,
				new ExchangeMarkProductThread.ExchangeMarkProductParams(4));
		await();
		assertFalse(tooDear.getBean().isFlg());
		ExchangeMarkProductThread towel = new ExchangeMarkProductThread(handler, 0,
				new ExchangeMarkProductThread.ExchangeMarkProductParams(1));
		await();
		assertTrue(towel.getBean().isFlg());
		assertEquals("70", towel.getBean().getMsg1());
	}
}
