package com.belvenor.chuzuwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.utils.Constans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B1–B5: log in, register, find password, change password and feedback, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** The main screen from the start with the Mine tab shown. */
	public static Activity mine() {
		Activity main = AppStart.startFromLauncher();
		main.findViewById(R.id.main_tab_mine).performClick();
		Backend.idleUntil(() -> main.findViewById(R.id.user_btnlogin) != null);
		return main;
	}

	/** Builds the screen the activity started last, as the host would. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class cls = Class.forName(intent.getComponent().getClassName());
		return (Activity) Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Types into the login screen and taps login; returns when its result has arrived. */
	public static void enter(Activity login, String user, String pwd) {
		((EditText) login.findViewById(R.id.login_etUsername)).setText(user);
		((EditText) login.findViewById(R.id.login_etPwd)).setText(pwd);
		ShadowToast.reset();
		login.findViewById(R.id.login_btnLogin).performClick();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > 0);
	}

	/** Logs in through the Mine tab's login button. */
	public static void logIn(Activity main, String user, String pwd) throws Exception {
		main.findViewById(R.id.user_btnlogin).performClick();
		enter(next(main), user, pwd);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logInWithWrongThenRightPasswordSavesTheLogin() throws Exception {
		Activity main = mine();
		main.findViewById(R.id.user_btnlogin).performClick();
		Activity login = next(main);
		enter(login, "13800000001", "bad");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		enter(login, "13800000001", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		SharedPreferences saved = login.getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, 0);
		assertEquals("13800000001", saved.getString(Constans.USER_NAME, null));
		assertEquals("123456", saved.getString(Constans.USER_PWD, null));
		assertTrue(saved.getBoolean(Constans.USER_AUTOLOGIN, false));
		assertEquals("房东", saved.getString(Constans.USER_NICKNAME, null));
		assertEquals(2, saved.getInt(Constans.USER_RIGHT, 0));
	}

	@Test
	public void registerAsLandlordWithAWrongThenTheTextedCodeThenLogInWithThePhone() throws Exception {
		Activity main = mine();
		main.findViewById(R.id.user_btnlogin).performClick();
		Activity login = next(main);
		login.findViewById(R.id.login_btnRegistet).performClick();
		Activity reg = next(login);

		reg.findViewById(R.id.register_btnNote).performClick();
		Intent terms = shadowOf(reg).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("http://www.rentals.example:94/register/", terms.getStringExtra("url"));

		type(reg, R.id.register_etUsername, "13912345678");
		Button code = (Button) reg.findViewById(R.id.register_btnPhoneCode);
		code.performClick();
		Backend.idleUntil(() -> "请留意查收短信".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(code.getText().toString().endsWith("秒"));
		assertFalse(code.isClickable());

		((Spinner) reg.findViewById(R.id.spinner1)).setSelection(2); // 房东
		shadowOf(Looper.getMainLooper()).idle();
		type(reg, R.id.register_etName, "新房东");
		type(reg, R.id.register_etPwd1, "abc123");
		type(reg, R.id.register_etPwd2, "abc123");
		String texted = Backend.server.smsCode("13912345678");
		type(reg, R.id.register_etPhoneCode, "000000".equals(texted) ? "111111" : "000000");
		ShadowToast.reset();
		reg.findViewById(R.id.register_btnRegister).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(":验证码错误或已过期"));
		assertFalse(reg.isFinishing());
		type(reg, R.id.register_etPhoneCode, texted);
		reg.findViewById(R.id.register_btnRegister).performClick();
		Backend.idleUntil(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		enter(login, "13912345678", "abc123");
		assertTrue(UserInfo.getLoginInfo().isLogin());
		assertEquals("新房东", UserInfo.getLoginInfo().getBaiduPath());
		assertEquals(2, UserInfo.getLoginInfo().getRight());
	}

	@Test
	public void findPasswordSendsANewOneThatLogsIn() throws Exception {
		Activity main = mine();
		main.findViewById(R.id.user_btnlogin).performClick();
		Activity login = next(main);
		login.findViewById(R.id.login_btnFindPW).performClick();
		Activity find = next(login);
		type(find, R.id.findPwd_etphone, "13900000000");
		ShadowToast.reset();
		find.findViewById(R.id.findPwd_btnSubmit).performClick();
		Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("该手机号未注册"));
		assertFalse(find.isFinishing());
		type(find, R.id.findPwd_etphone, "13800000002");
		find.findViewById(R.id.findPwd_btnSubmit).performClick();
		Backend.idleUntil(find::isFinishing);
		enter(login, "13800000002", Backend.server.lastPassword("13800000002"));
		assertTrue(UserInfo.getLoginInfo().isLogin());
	}

	/** The change-password screen of a logged-in tenant, with the new password typed twice. */
	private static Activity changeScreen(String oldPassword) throws Exception {
		Activity main = mine();
		logIn(main, "13800000002", "123456");
		main.findViewById(R.id.user_btnchangePw).performClick();
		Activity change = next(main);
		type(change, R.id.changepwd_etOldPwd, oldPassword);
		type(change, R.id.changepwd_etNewPwd1, "654321");
		type(change, R.id.changepwd_etNewPwd2, "654321");
		return change;
	}

	@Test
	public void changePasswordChecksTheSavedOldOneThenTheNewOneLogsIn() throws Exception {
		Activity change = changeScreen("wrong");
		change.findViewById(R.id.changepwd_btnSubmit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(change.isFinishing());
		type(change, R.id.changepwd_etOldPwd, "123456");
		change.findViewById(R.id.changepwd_btnSubmit).performClick();
		Backend.idleUntil(change::isFinishing);
		assertEquals("654321", change.getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, 0)
				.getString(Constans.USER_PWD, null));
		UserInfo.clearLoginInfo();
		Backend.login("13800000002", "654321");
		assertTrue(UserInfo.getLoginInfo().isLogin());
	}

	@Test
	public void changePasswordWithTheServerGoneKeepsTheScreenAndTheOldPassword() throws Exception {
		Activity change = changeScreen("123456");
		Backend.stop();
		ShadowToast.reset();
		change.findViewById(R.id.changepwd_btnSubmit).performClick();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertFalse(change.isFinishing());
		assertEquals("123456", change.getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, 0)
				.getString(Constans.USER_PWD, null));
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		Activity main = mine();
		logIn(main, "13800000002", "123456");
		main.findViewById(R.id.user_btnSuggest).performClick();
		Activity suggest = next(main);
		type(suggest, R.id.suggestion_tvcontent, "希望增加地图找房");
		suggest.findViewById(R.id.suggestion_btnSubmit).performClick();
		Backend.idleUntil(suggest::isFinishing);
	}
}
