/*
 * Runs the sign-up screen, where the user picks a role, enters a phone number, an SMS code and a
 * password typed twice, and then sends either an SMS-code request or a registration request
 * through a worker thread object. Both threads report back through one Handler by message code.
 * The handler reads the result from the thread object held in the matching field, so that field
 * must still point at the thread that sent the message. Requesting a code also starts a one-second
 * Timer whose ticks go through the same handler to run a countdown on the code button, and
 * onDestroy cancels that timer.
 */
package com.belvenor.chuzuwu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.MSMAuthenticThread;
import com.belvenor.juhuishi.thread.RegisterThread;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 * 
 * */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnRegister, btnBack, btnLogin,
			btnNote;

	private EditText etName, etValidCode, etPwd, etConfimPwd, etUesrName;
	private Button btnPhoneCode;
	/**
	 * Holds the spinner's label text. It starts as the placeholder label so that pressing register
	 * before choosing a role is rejected, and on register it is replaced by the role code sent to
	 * the server.
	 */
	private String strSF = "身份";
	private RegisterThread registerThread;
	private MSMAuthenticThread msmAuthenticThread;
	private Handler handler;
	private Spinner spinner;
	private Timer timer;
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		etName = (EditText) findViewById(R.id.register_etName);
		etValidCode = (EditText) findViewById(R.id.register_etPhoneCode);
		btnPhoneCode = (Button) findViewById(R.id.register_btnPhoneCode);
		btnBack = (ImageButton) findViewById(R.id.register_btnBack);
		btnRegister = (ImageButton) findViewById(R.id.register_btnRegister);
		btnNote = (ImageButton) findViewById(R.id.register_btnNote);
		btnLogin = (ImageButton) findViewById(R.id.register_btnlogin);
		etUesrName = (EditText) findViewById(R.id.register_etUsername);
		etPwd = (EditText) findViewById(R.id.register_etPwd1);
		etConfimPwd = (EditText) findViewById(R.id.register_etPwd2);

		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnPhoneCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnNote.setOnClickListener(this);
		spinner = (Spinner) findViewById(R.id.spinner1);
		String[] arr = { "身份", "租客", "房东" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		// simple_spinner_item用来定义系统的xml， 选择时很有用啊。
		spinner.setAdapter(arrayAdapter);
		// Each selection copies the chosen item's text into strSF; for example, position 2 stores
		// "房东".
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Spinner spinner = (Spinner) arg0;
				strSF = spinner.getItemAtPosition(arg2) + "";
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				Toast.makeText(getApplicationContext(), "没有改变的处理",
						Toast.LENGTH_LONG).show();
			}
		});

		// Created in onCreate on the main thread, so every message, including the timer ticks
		// posted from the Timer's own thread, is handled on the UI thread, where views may be
		// touched.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case REGISTER_RESULT:
					dismissProgressDialog();
					// A null result and a result whose flag is false get different toasts, so the
					// user can tell a request that produced no reply from one the server rejected
					// with a message.
					if (registerThread.getResultInfo() != null) {
						if (registerThread.getResultInfo().isFlg()) {
							Toast.makeText(getApplicationContext(),
									R.string.register_result_success,
									Toast.LENGTH_SHORT).show();
							finish();
						} else {

							Toast.makeText(getApplicationContext(),
									getString(R.string.login_result_fail) + ":"

											+ registerThread.getResultInfo()

											.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.login_result_fail)
										+ ":注册接口错误，无返回值",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case MSM_RESULT:
					dismissProgressDialog();
					SubmitResultBean huoT = msmAuthenticThread.getBean();
					if (huoT != null) {
						if (huoT.isFlg()) {
							Toast.makeText(getApplicationContext(), "请留意查收短信",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),
									"获取短信失败" + huoT.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "获取短信接口失败！", Toast.LENGTH_SHORT)
								.show();
					}

					break;
				// Traced countdown: count starts at 60, so the first tick shows "60秒", disables
				// the button and leaves 59. Once count reaches 0, the next tick shows "重新获取",
				// re-enables the button, sets count to 61 and cancels the task, and the decrement
				// below leaves 60 for the next round.
				case COUNT_RESULT:
					if (count > 0) {
						btnPhoneCode.setText(count + "秒");
						if (btnPhoneCode.isClickable()) {
							btnPhoneCode.setClickable(false);
						}
					} else {
						btnPhoneCode.setText("重新获取");
						if (!btnPhoneCode.isClickable()) {
							btnPhoneCode.setClickable(true);
							count = 61;
							timerTask.cancel();
						}
					}
					count--;
					break;
				default:
					break;

				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btnBack:
			finish();
			break;
		case R.id.register_btnPhoneCode:
			String phone = etUesrName.getText().toString();			
			if(phone == null || "".equals(phone) ){
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			// A non-empty number whose length is not 11 falls through here with no message shown.
			if (phone.length() == 11) {				
				if (isMobile(phone)) {
					if (NetworkMessage.isConnected(this)) {
						showProgressDialog();
						MSMAuthenticThread.MSMAuthenticParams params = new MSMAuthenticThread.MSMAuthenticParams(
								phone);
						msmAuthenticThread = new MSMAuthenticThread(handler,
								MSM_RESULT, params);
						// The countdown starts as soon as the request is made, not when its reply
						// arrives.
						startCount();
					} else {
						dismissProgressDialog();
						Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "手机输入错误，请输入11位手机号码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.register_btnRegister:
			// The placeholder label stops the request, and the tenant and landlord labels become
			// the codes "1" and "2" sent as the role.
			if (strSF.equals("身份")) {
				Toast.makeText(this, "请选择用户身份", Toast.LENGTH_SHORT).show();
				return;
			} else if (strSF.equals("租客")) {
				strSF = "1";
			} else if (strSF.equals("房东")) {
				strSF = "2";
			}

			String pwd = etPwd.getText().toString();
			String confim_pwd = etConfimPwd.getText().toString();
			String tel = etUesrName.getText().toString();
			// Sent with the registration as a device identifier; see getMachineCode for how it is
			// read.
			String machineCode = getMachineCode();
			String validCode = etValidCode.getText().toString();
			String username = etName.getText().toString();
			
			if(pwd == null || "".equals(pwd)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			if(tel == null || "".equals(tel)){
				Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// This check runs after the emptiness checks, so an empty confirmation beside a
			// non-empty password is reported as a mismatch.
			if(!confim_pwd.equals(pwd)){
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				return ;
			}
			if (tel.length() == 11) {
				if (isMobile(tel)) {
					if (NetworkMessage.isConnected(this)) {
						showProgressDialog();
						RegisterThread.RegisterUser user = new RegisterThread.RegisterUser(username, pwd, tel, "",
								"", machineCode, validCode, strSF);
						RegisterThread.RegisterParams params = new RegisterThread.RegisterParams(user);
						registerThread = new RegisterThread(handler,
								REGISTER_RESULT, params);
					} else {
						dismissProgressDialog();
						Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					Toast.makeText(this, "手机输入错误，请输入11位手机号码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号码位数输入不正确", Toast.LENGTH_SHORT).show();
			}

			

			break;
		case R.id.register_btnlogin:
			finish();
			break;
		case R.id.register_btnNote:
			String url = "http://www.rentals.example:94/register/";
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("from", "RegisterActivity");
			Intent intent = new Intent(this, WebActivity.class);
			// NO_HISTORY keeps the terms page out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Accepts exactly 11 digits that start with 1 and then one of 3, 4, 5, 7 or 8; for example,
	 * "13800000000" matches and "12800000000" does not.
	 */
	public static boolean isMobile(String str) {

		Pattern p = null;

		Matcher m = null;

		boolean b = false;

		p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号

		m = p.matcher(str);

		b = m.matches();

		return b;

	}

	public static boolean isPhone(String str) {

		Pattern p1 = null, p2 = null;

		Matcher m = null;

		boolean b = false;

		p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$"); // 验证带区号的

		p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$"); // 验证没有区号的

		// Strings longer than 9 characters must have an area code: a 0, then two or three digits
		// from 1 to 9, a hyphen and 5 to 10 digits, as in "020-1234567". Shorter strings must be 6
		// to 9 digits that do not start with 0.
		if (str.length() > 9) {

			m = p1.matcher(str);

			b = m.matches();

		} else {

			m = p2.matcher(str);

			b = m.matches();

		}

		return b;

	}

	/**
	 * Reads the system property ro.serialno by reflection, because SystemProperties is not a
	 * public API. If the property is unset, the result is "unknown". If any step of the reflection
	 * throws, the Settings.Secure ANDROID_ID is returned instead.
	 */
	private String getMachineCode() {
		String serialnum = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialnum = (String) (get.invoke(c, "ro.serialno", "unknown"));
		} catch (Exception ignored) {
			serialnum = Settings.Secure.getString(getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return serialnum;
	}

	/**
	 * Message codes that the handler switches on; the three values must stay distinct.
	 */
	private static final int REGISTER_RESULT = 0;
	private static final int MSM_RESULT = 2;

	private static final int COUNT_RESULT = 1;
	/**
	 * Seconds left in the countdown. It is read and changed only in the handler, so only on the
	 * main thread.
	 */
	int count = 60;

	/**
	 * Schedules a task with no delay and a 1000 ms period, and each run posts one COUNT_RESULT
	 * message. The new Timer replaces the timer field, which is the one onDestroy cancels.
	 */
	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = COUNT_RESULT;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("RegisterActivityonResume", "RegisterActivityonResume");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("RegisterActivityonDestroy", "RegisterActivityonDestroy");
		// Cancelling the timer stops further ticks, so none reach the handler after the activity
		// is gone.
		if (timer != null) {
			timer.cancel();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("RegisterActivityonPause", "RegisterActivityonPause");

	}
}
