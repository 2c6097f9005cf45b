/*
 * Asks for a phone number and submits it to recover a password. Submit checks, in order, that the
 * text is non-empty, exactly 11 characters long and accepted by isMobile; each failed check shows
 * its own toast. When all pass, a progress dialog is shown and a FindPasswordThread is created
 * with the handler, FIND_PWD_RESULT and the number. The handler then dismisses the dialog and
 * checks the result bean's flag: on success it shows a toast and closes the screen, otherwise it
 * shows the bean's message.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.thread.FindPasswordThread;
import com.belvenor.juhuishi.thread.FindPasswordThread.FindPasswordParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity implements OnClickListener {
	private static final int FIND_PWD_RESULT = 100;
	private EditText etPhone;
	private ImageButton btnSubmit;
	private ImageButton btnBack;
	private Handler handler;
	private String phone;
	/**
	 * Kept as a field because the handler reads the result bean back from this same object.
	 */
	private FindPasswordThread findPasswordThread;
	private FindPasswordParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initVIew();

	}

	private void initVIew() {
		etPhone = (EditText) findViewById(R.id.findPwd_etphone);
		btnSubmit = (ImageButton) findViewById(R.id.findPwd_btnSubmit);
		btnBack = (ImageButton) findViewById(R.id.findPwd_btnBack);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case FIND_PWD_RESULT:
					dismissProgressDialog();
					// The result is read from the thread object once it posts FIND_PWD_RESULT.
					SubmitResultBean bean = findPasswordThread.getBean();
					// A true flag means success; otherwise the bean's getMsg() text is appended to
					// the failure toast.
					if (bean.isFlg()) {
						Toast.makeText(FindPasswordActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0135\u023a\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(FindPasswordActivity.this, "\u02a7\ufffd\u0723\ufffd" + bean.getMsg(), Toast.LENGTH_SHORT).show();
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
		case R.id.findPwd_btnBack:
			finish();
			break;
		case R.id.findPwd_btnSubmit:
			phone = etPhone.getText().toString();
			if (phone != null && !phone.equals("")) {
				// Length is checked before the pattern so a wrong length gets its own toast,
				// though the pattern alone would also reject it.
				if (phone.length() == 11) {
					if (isMobile(phone)) {
						showProgressDialog();
						params = new FindPasswordParams(phone);
						findPasswordThread = new FindPasswordThread(handler, FIND_PWD_RESULT, params);
					} else {
						Toast.makeText(this, "\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd11\u03bb\ufffd\u05bb\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ub8e1", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Matches exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
	 * example, "13812345678" passes and "12812345678" fails on its second digit.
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
}
