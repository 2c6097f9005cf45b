/*
 * Lists the user's saved addresses (PAddressBean) in a ListView and can log in again with the
 * stored credentials to update the shopping cart. Worker threads are created with the shared
 * handler and a result code, and when that code arrives the handler reads the outcome back from
 * the thread object kept in a field. GET_ADDRESS_RESULT installs an AddressAdapter that also
 * receives the handler, so messages posted to it with ADAPTER_REFRESH or UPDATE_DEFAULT reload the
 * list or run login(). LOGIN_RESULT forwards UPDATE_DEFAULT to ShoppingCartController.handler when
 * that handler exists and then closes the screen. ErrorView wraps the list and switches between
 * its loaded and error states.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.AddressAdapter;
import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.thread.PGetAddressThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;
import com.belvenor.juhuishi.utils.Constans;

/**
 * 个人中心地址管理
 *
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener {
	private static final int GET_ADDRESS_RESULT = 0x65;
	private static final int ADAPTER_REFRESH = 0x63;
	/**
	 * The same value is also sent to ShoppingCartController.handler, so it must match what that
	 * handler expects.
	 */
	private static final int UPDATE_DEFAULT = 0x64;
	private PGetAddressThread getAddressThread;
	private ImageButton btnBack;
	private ImageButton btnAdd;
	private ListView listView;
	private ArrayList<PAddressBean> itemList;
	private AddressAdapter adapter;
	private LoginThread loginThread;
	private SharedPreferences preferences;
	private static final int LOGIN_RESULT = 0x66;
	private ErrorView errorView;
	private Handler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		// initView must run first because it creates handler and errorView, and initData uses
		// both. In the reverse order the thread would get a null handler and errorView.loadError
		// would throw.
		initView();
		initData();
	}
	private void initView(){
		btnBack=(ImageButton)findViewById(R.id.address_manage_btnBack);
		btnAdd=(ImageButton)findViewById(R.id.address_manage_btnadd);
		btnBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);

		listView = (ListView)findViewById(R.id.address_manage_listView);
		errorView = new ErrorView(this ,reloadClickListener);
		errorView.attachView(listView);
		// The handler is created in onCreate, so it runs on the main thread's looper and its
		// branches can touch views directly. Returning false also lets Handler.handleMessage run,
		// which does nothing by default.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case LOGIN_RESULT: {
						dismissProgressDialog();
						// The cart screen's static handler may be null. In that case only a toast
						// appears, and the activity still finishes.
						if(ShoppingCartController.handler!=null){
							ShoppingCartController.handler.obtainMessage(UPDATE_DEFAULT).sendToTarget();
						}else{
							Toast.makeText(NearbyActivity.this,"ShoppingCartController\u03aa\ufffd\ufffd",Toast.LENGTH_SHORT).show();
						}
						finish();
					} break;
					case UPDATE_DEFAULT: {
						login();
					} break;
					case ADAPTER_REFRESH: {
						initData();
					} break;
					case GET_ADDRESS_RESULT: {
						dismissProgressDialog();
						// The list comes from the thread that posted this message. A null list
						// counts as a failed load, while an empty list still installs an adapter.
						itemList = (ArrayList<PAddressBean>) getAddressThread.getItemList();
						if(itemList!=null){
							errorView.loadSucceed();
							// The adapter gets the handler and this activity so it can post
							// messages back to this screen.
							adapter=new AddressAdapter(itemList, NearbyActivity.this,handler,NearbyActivity.this);
							listView.setAdapter(adapter);
						}
						else {
							errorView.loadError();
							Toast.makeText(NearbyActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
						}
					}break;
				}
				return false;
			}
		});
		
	}
	private void initData(){
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			getAddressThread = new PGetAddressThread(handler, GET_ADDRESS_RESULT);
		} else {
			errorView.loadError();
			Toast.makeText(NearbyActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}
	private void login(){
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			// Both credentials come from the private preferences file and may be null if they were
			// never saved. They are passed to LoginParams unchanged.
			preferences=getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
			String userName=preferences.getString("user_name",null);
			String userPwd=preferences.getString(Constans.USER_PWD,null);
			LoginThread.LoginParams loginParams;
			loginParams = new LoginThread.LoginParams(userName, userPwd);
			loginThread = new LoginThread(handler, LOGIN_RESULT, loginParams);
		} else {
			Toast.makeText(NearbyActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds view. Flags 0 set no special hide
	 * conditions.
	 */
	public static void hiddenSoftKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.address_manage_btnBack:{
				finish();
			}break;
			case R.id.address_manage_btnadd:{
				openActivity(AddAddressActivity.class);
				// Finishing right after starting AddAddressActivity means that leaving the new
				// screen does not return to this list.
				finish();
			}break;
		}
	}
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so this
	 * listener already exists when initView hands it to ErrorView. A reload just repeats initData.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			initData();
		}
	};

}
