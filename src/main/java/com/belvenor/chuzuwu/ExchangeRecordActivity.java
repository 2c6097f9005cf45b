/*
 * Shows the user's points exchange records in a list, loaded once when the screen opens and again
 * from the ErrorView's reload button. initData starts PGetExchangeRecordThread when the device is
 * online. Its list arrives at the handler as GET_RECORD_RESULT and is bound through
 * ExchangeRecordAdapter. ErrorView is switched to its error state when loading fails or there is
 * no connection.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.ExchangeRecordAdapter;
import com.belvenor.juhuishi.beans.PMarkBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.PGetExchangeRecordThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

/**
 * 积分兑换记录
 */
public class ExchangeRecordActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private ListView listView;
	private ErrorView errorView;
	private static final int GET_RECORD_RESULT = 0x0;
	private PGetExchangeRecordThread recordThread;
	private ArrayList<PMarkBean> list;
	private ExchangeRecordAdapter adapter;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		initView();
		initData();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.exchangeRecord_btnBack);
		btnBack.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.exchangeRecord_listView);
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_RECORD_RESULT:
					dismissProgressDialog();
					// A null list means the fetch failed. An empty list is still bound, which
					// clears the rows, and only a toast tells the user there is nothing to show.
					list = (ArrayList<PMarkBean>) recordThread.getItemList();
					if (list != null) {
						errorView.loadSucceed();
						adapter = new ExchangeRecordAdapter(list);
						listView.setAdapter(adapter);
						if (list.isEmpty()) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.product_brand_search_result),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						errorView.loadError();
						Toast.makeText(getApplicationContext(),
								R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (NetworkMessage.isConnected(getApplicationContext())) {
			// Each reload shows the dialog again and replaces recordThread, so the handler reads
			// the newest thread's list.
			showProgressDialog();
			recordThread = new PGetExchangeRecordThread(handler, GET_RECORD_RESULT);
		} else {
			errorView.loadError();
			Toast.makeText(getApplicationContext(),
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchangeRecord_btnBack:
			finish();
			break;
		}
	}

	/**
	 * As a field initializer this listener exists before onCreate runs initView, which hands it to
	 * ErrorView.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			initData();
		}
	};
}
