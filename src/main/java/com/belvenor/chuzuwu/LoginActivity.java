/*
 * Signs a user in. onCreate prefills the username, and the password too when "user_checked" is
 * set, from the shared preferences file. The login button checks the input and the network, then
 * passes the credentials to a LoginThread along with this activity's handler. The handler's
 * LOGIN_RESULT case reads the shared UserInfo login result. On success it saves the credentials
 * and the flags MainActivity reads for auto-login, reports the user to Tencent stats and closes
 * the screen; on failure it shows the server's message.
 */
package com.belvenor.chuzuwu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.LoginThread;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import com.belvenor.juhuishi.utils.Constans;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton btnBack;
	private ImageButton btnRegister;
	private ImageButton btnFindPassword;
	/**
	 * Message code passed to LoginThread and matched in handleMessage; it is the only code this
	 * handler acts on.
	 */
	private static final int LOGIN_RESULT=0;
	private EditText etUesrName;
	private EditText etPwd;
	private ImageButton btnLogin;
	private LoginThread loginThread;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private Handler handler;
	/**
	 * Loaded from preferences in onCreate and overwritten with the trimmed input on each login
	 * tap. The handler saves these fields, so they must still hold the submitted values when the
	 * result arrives.
	 */
	private String username;
	private String pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		btnBack=(ImageButton) findViewById(R.id.login_btnBack);
		btnLogin=(ImageButton) findViewById(R.id.login_btnLogin);
		btnRegister=(ImageButton) findViewById(R.id.login_btnRegistet);
		etUesrName=(EditText) findViewById(R.id.login_etUsername);
		etPwd=(EditText) findViewById(R.id.login_etPwd);
		btnFindPassword=(ImageButton) findViewById(R.id.login_btnFindPW);
		btnBack.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnFindPassword.setOnClickListener(this);
		preferences=getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, MODE_PRIVATE);
		editor=preferences.edit();
		boolean remember=preferences.getBoolean("user_checked", false);
		preferences.getBoolean("auto_checked", false);
		/* 获取账号设置栏 */
		username = preferences.getString("user_name", "");
		pwd = preferences.getString(Constans.USER_PWD, "");
		etUesrName.setText(username);
		// The username is always prefilled, but the password only after a successful login has set
		// "user_checked" to true.
		if (remember) {
			etPwd.setText(pwd);
		}
		handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case LOGIN_RESULT:
					// Dismissed before any branch, so the dialog opened in onClick closes on
					// success and failure alike. A null login result leaves the screen open with
					// no message.
					dismissProgressDialog();
					if(UserInfo.getLoginInfo()!=null){
						if (UserInfo.getLoginInfo().isLogin()) {
							Toast.makeText(getApplicationContext(), R.string.login_result_success, Toast.LENGTH_SHORT).show();
							List<String> userInfo=new ArrayList<String>();
							userInfo.add(UserInfo.getLoginInfo().getMsg());
							editor.putString("user_name", username);
							editor.putString(Constans.USER_PWD, pwd);
							editor.putBoolean("user_checked", true);
							// Setting "auto_checked" makes MainActivity log in with these saved
							// values on its next start, provided no login result is held.
							editor.putBoolean("auto_checked", true);
							editor.putString("user_nickname", UserInfo.getLoginInfo().getBaiduPath());
							editor.putInt("user_right",UserInfo.getLoginInfo().getRight());
							editor.commit();
							StatConfig.setCustomUserId(LoginActivity.this, username);
							Properties prop= new Properties();
							prop.setProperty("phone", username);
							StatService.trackCustomKVEvent(LoginActivity.this, "userLogin", prop);
							finish();
						}else {
							Toast.makeText(getApplicationContext(),UserInfo.getLoginInfo().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btnBack:
			finish();
			break;
		case R.id.login_btnLogin:
			// Trimming means input made only of spaces counts as empty and is rejected by the
			// checks below.
			username=etUesrName.getText().toString().trim();
			pwd=etPwd.getText().toString().trim();
			if(null==username||"".equals(username)){
				Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
				break;
			}
			if(null==pwd||"".equals(pwd)){
				Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!NetworkMessage.isConnected(this)) {
				Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
				break;
			}
			// The dialog stays up until the handler's LOGIN_RESULT case dismisses it.
			showProgressDialog();
			LoginThread.LoginParams params=new LoginThread.LoginParams(username, pwd);
			loginThread=new LoginThread(handler, LOGIN_RESULT, params);
			break;
		case R.id.login_btnFindPW:
			openActivity(FindPasswordActivity.class);
			break;
		case R.id.login_btnRegistet:
			openActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		 Log.e("LoginActivityOnResume", "LoginActivityOnResume");
	}
	protected void onDestroy() {
		super.onDestroy();
		Log.e("LoginActivityOnDestroy", "LoginActivityOnDestroy");
	}
	protected void onPause() {
		super.onPause();
		Log.e("LoginActivityonPause", "LoginActivityonPause");
	}
}
