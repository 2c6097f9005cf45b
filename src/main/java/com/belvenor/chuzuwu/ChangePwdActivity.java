/*
 * Lets the user set a new password, optionally checked first against the copy saved in the
 * "juhuishi" preferences under "user_pwd". The "display" extra, true by default, decides whether
 * the old-password row is shown and checked. onClick validates the input, then builds a
 * ChangePasswordThread with the handler and CHANGE_PWD_RESULT. The handler reads the result bean
 * from that thread and, on success, stores the new password locally and closes.
 */
package com.belvenor.chuzuwu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.thread.ChangePasswordThread;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout changepwd_lloldPwd;
	private EditText etOldPw,etNewPwd1, etNewPwd2;
	private ImageButton btnSubmit,btnBack;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final int CHANGE_PWD_RESULT = 100;
	private ChangePasswordThread changePasswordThread;
	private ChangePasswordThread.ChangePasswordParams params;
	private Handler handler;
	/**
	 * pwd1 is kept as a field because the handler saves it only after the server confirms the
	 * change.
	 */
	private String oldPwd,pwd1,pwd2;
	/**
	 * 是否显示旧密码
	 */
	private boolean display;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initVIew();
	}
	
	private void initVIew(){
		// The launching intent must carry an extras bundle; a missing "display" key falls back to
		// true.
		display = getIntent().getExtras().getBoolean("display",true);
		preferences = getSharedPreferences("juhuishi", MODE_PRIVATE);
		editor = preferences.edit();
		changepwd_lloldPwd = (LinearLayout)findViewById(R.id.changepwd_lloldPwd);
		etOldPw = (EditText) findViewById(R.id.changepwd_etOldPwd);
		etNewPwd1 = (EditText) findViewById(R.id.changepwd_etNewPwd1);
		etNewPwd2 = (EditText) findViewById(R.id.changepwd_etNewPwd2);
		btnSubmit = (ImageButton) findViewById(R.id.changepwd_btnSubmit);
		btnBack = (ImageButton) findViewById(R.id.changepwd_btnBack);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		if(display){
			changepwd_lloldPwd.setVisibility(View.VISIBLE);
		}else{
			changepwd_lloldPwd.setVisibility(View.GONE);
		}
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CHANGE_PWD_RESULT:
					dismissProgressDialog();
					SubmitResultBean bean = changePasswordThread.getBean();
					// The saved password changes only when the bean exists and reports success,
					// keeping the local copy in step with the server.
					if(bean != null && bean.isFlg()){
						Toast.makeText(ChangePwdActivity.this, "\ufffd\u07b8\u0133\u0279\ufffd", Toast.LENGTH_SHORT).show();
						editor.putString("user_pwd", pwd1);
						// commit() writes synchronously, so the new password is stored before the
						// screen closes.
						editor.commit();
						finish();
					}else{
						Toast.makeText(ChangePwdActivity.this, "\u02a7\ufffd\u0723\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_btnBack:
			finish();
			break;
		case R.id.changepwd_btnSubmit:
			oldPwd = preferences.getString("user_pwd", null);
			// Without display the old-password check is skipped; with it, the typed text must
			// equal the saved value exactly, with no trimming.
			if(!display || (display && oldPwd.equals(etOldPw.getText().toString()))){
				pwd1 = etNewPwd1.getText().toString();
				pwd2 = etNewPwd2.getText().toString();
				// Both new fields must be filled and identical; "abc" and "abd" only raise a toast
				// and send no request.
				if(pwd1 == null || pwd1.equals("") || pwd2 == null || pwd2.equals("")){
					Toast.makeText(this, "\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\u03aa\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}else if(!pwd1.equals(pwd2)){
					Toast.makeText(this, "2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubcbb\u04bb\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}else{
					// The dialog shown here is dismissed when the handler gets CHANGE_PWD_RESULT.
					showProgressDialog();
					params = new ChangePasswordThread.ChangePasswordParams(pwd1);
					changePasswordThread = new ChangePasswordThread(handler,CHANGE_PWD_RESULT,params);
				}
			}else{
				Toast.makeText(this, "\u052d\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ubcbb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
