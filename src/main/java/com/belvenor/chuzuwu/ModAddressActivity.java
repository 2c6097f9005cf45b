/*
 * Edits an existing delivery address passed in by the caller and sends the change. initVIew reads
 * a PAddressBean from the intent extra "object", fills the name, phone and address fields from it
 * and creates the handler. The submit button validates the input and builds a PUpdateAddressThread
 * with the bean's ID, whose result comes back as ADD_ADDRESS_RESULT. On success, and on back, the
 * screen returns to AddressActivity.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.thread.PUpdateAddressThread;

public class ModAddressActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle;
	private EditText etName, etPhone, etAddress;
	private ImageButton btnSubmit, btnBack;
	private PAddressBean bean;
	private String name, phone, address;

	private Handler handler;
	private static final int ADD_ADDRESS_RESULT = 100;
	private PUpdateAddressThread updateAddressThread;
	private PUpdateAddressThread.UpdateAddressParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		initVIew();

	}

	private void initVIew() {
		// The caller must supply extras holding a PAddressBean under "object"; without extras this
		// line throws, and the field setup below dereferences the bean.
		bean = (PAddressBean) getIntent().getExtras().get(
				"object");
		tvTitle = (TextView) findViewById(R.id.address_tvtitle);
		etName = (EditText) findViewById(R.id.newAddress_etName);
		etPhone = (EditText) findViewById(R.id.newAddress_etPhone);
		etAddress = (EditText) findViewById(R.id.newAddress_etAddress);
		btnSubmit = (ImageButton) findViewById(R.id.newAddress_btnSubmit);
		btnBack = (ImageButton) findViewById(R.id.newAddress_btnBack);
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		etName.setText(bean.getUserName());
		etPhone.setText(bean.getPhone());
		etAddress.setText(bean.getAddress());

		tvTitle.setText("");
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case ADD_ADDRESS_RESULT:
					dismissProgressDialog();
					// This local bean is the submit result and hides the address bean field inside
					// this callback.
					SubmitResultBean bean = updateAddressThread.getBean();
					if (bean.isFlg()) {
						Toast.makeText(ModAddressActivity.this, "",
								Toast.LENGTH_SHORT).show();
						// On success AddressActivity is opened before this screen finishes, so the
						// user lands back on the address list.
						openActivity(AddressActivity.class);
						finish();
					} else {
						Toast.makeText(ModAddressActivity.this, "",
								Toast.LENGTH_SHORT).show();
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
		case R.id.newAddress_btnBack:
			// finish() only marks the activity to close, so openActivity on the next line still
			// runs.
			finish();
			openActivity(AddressActivity.class);
			break;
		case R.id.newAddress_btnSubmit:
			name = etName.getText().toString();
			phone = etPhone.getText().toString();
			address = etAddress.getText().toString();
			// Phone and address are required while name may be empty; a phone number passes if
			// either the mobile check or the landline check accepts it.
			if (phone.equals("") || address.equals("")) {
				Toast.makeText(ModAddressActivity.this, "",
						Toast.LENGTH_SHORT).show();
			} else if (!isMobile(phone) && !isPhone(phone)) {
				Toast.makeText(ModAddressActivity.this, "",
						Toast.LENGTH_SHORT).show();
			} else {
				showProgressDialog();
				// Arguments go in the order ID, address, phone, name, with the ID from the
				// incoming address bean and the rest from the text fields as typed, without
				// trimming.
				params = new PUpdateAddressThread.UpdateAddressParams(bean.getID(), address, phone,
						name);
				updateAddressThread = new PUpdateAddressThread(handler,
						ADD_ADDRESS_RESULT, params);
			}
			break;

		}
	}

	/***
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobile(String mobiles) {
		// Delegates to AddAddressActivity so both address screens accept the same mobile numbers.
		return AddAddressActivity.isMobile(mobiles);
	}

	/***
	 * 验证电话号码
	 * 
	 * @param str
	 * @return 是电话返回true
	 */
	public static boolean isPhone(String str) {
		return AddAddressActivity.isPhone(str);
	}

}
