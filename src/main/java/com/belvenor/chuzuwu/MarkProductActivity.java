/*
 * Shows the user's point balance and a grid of products that can be exchanged for points, and
 * sends exchange requests. initData puts the stored balance from UserInfo into tvPoints and, when
 * the network is up, builds a PGetMarkProductThread tied to the shared handler. The handler's
 * GET_MARK_PRODUCT_RESULT case then reads that thread's item list into a MarkProductAdapter.
 * postExchange builds an ExchangeMarkProductThread on the same handler; on a successful
 * POST_EXCHANGE_RESULT the returned value replaces the stored balance and initData runs again.
 * initView must run before initData, since initData hands the handler to the thread.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.MarkProductAdapter;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.ExchangeMarkProductThread;
import com.belvenor.juhuishi.thread.PGetMarkProductThread;
import com.belvenor.juhuishi.views.HeaderGridView;

import java.util.ArrayList;

/***
 * 积分
 * 
 * 
 * 
 */
public class MarkProductActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvPoints;
	private ImageButton btnBack, btnRecord,btnGetPoint;

	private HeaderGridView phontLayout;
	/**
	 * Message codes that route each background result to its case in the handler callback; they
	 * only need to differ from each other.
	 */
	private static final int GET_MARK_PRODUCT_RESULT = 0x0;
	private static final int POST_EXCHANGE_RESULT = 0x01;
	private PGetMarkProductThread markProductThread;
	private ExchangeMarkProductThread exchangeThread;
	private Handler handler;
	public Handler mainHandler;
	private ArrayList<PItemBean> list;
	private MarkProductAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initView();
		initData();

	}

	private void initView() {
		tvPoints = (TextView) findViewById(R.id.integral_tvPoint);
		phontLayout = (HeaderGridView) findViewById(R.id.integral_gridview);
		btnBack = (ImageButton) findViewById(R.id.integral_btnBack);
		btnBack.setOnClickListener(this);
		btnRecord = (ImageButton) findViewById(R.id.integral_btnRecord);
		btnRecord.setOnClickListener(this);
		btnGetPoint = (ImageButton) findViewById(R.id.integral_btnGetPoint);
		btnGetPoint.setOnClickListener(this);

		// Built on the thread running initView, which is the UI thread when called from onCreate,
		// so each result case can touch views directly; returning false only lets Handler's own
		// handleMessage run as well.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_MARK_PRODUCT_RESULT:
					dismissProgressDialog();
					// Reads from the thread object held in markProductThread, so this case relies
					// on the latest initData call having assigned it.
					list = (ArrayList<PItemBean>) markProductThread.getItemList();
					if (list != null && !list.isEmpty()) {
						// The adapter gets the handler and the fixed value 1 along with the list
						// and this activity; an empty or null list leaves any previous adapter in
						// the grid and only shows a toast.
						adapter = new MarkProductAdapter(
								list, MarkProductActivity.this, handler,
								1);
						phontLayout.setAdapter(adapter);
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case POST_EXCHANGE_RESULT:
					dismissProgressDialog();
					// A null result bean ends here with the dialog already dismissed and no
					// message shown.
					if (exchangeThread.getBean() != null) {
						if (exchangeThread.getBean().isFlg()) {
							Toast.makeText(
									getApplicationContext(),
									""
											+ exchangeThread.getBean().getMsg1()
											+ "", Toast.LENGTH_SHORT).show();
							// The success text msg1 is stored as the login's balance field, which
							// initData next writes into tvPoints before fetching the product list
							// again.
							UserInfo.getLoginInfo().setBaiduPath2(
									exchangeThread.getBean().getMsg1());
							initData();
						} else {
							Toast.makeText(getApplicationContext(),
									"" + exchangeThread.getBean().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (UserInfo.getLoginInfo() != null) {
			tvPoints.setText(UserInfo.getLoginInfo().getBaiduPath2());
		}
		if (NetworkMessage.isConnected(getApplicationContext())) {
			showProgressDialog();
			// The product query always uses the fixed arguments 0 and 100.
			PGetMarkProductThread.GetMarkProductParams params = new PGetMarkProductThread.GetMarkProductParams(
					0,
					100);
			// Passing the handler and GET_MARK_PRODUCT_RESULT ties this thread's result to the
			// first case of the callback.
			markProductThread = new PGetMarkProductThread(handler,
					GET_MARK_PRODUCT_RESULT, params);
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_btnBack:
			finish();
			break;
		case R.id.integral_btnRecord:
			openActivity(ExchangeRecordActivity.class);
			break;
		case R.id.integral_btnGetPoint:
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.company.example:94/markrules/");
			Intent intent = new Intent(MarkProductActivity.this,
					AdActivity.class);
			// FLAG_ACTIVITY_NO_HISTORY keeps the rules page off the back stack once the user
			// leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/***
	 * 发送兑换请求
	 * 
	 * @param bean
	 */
	public void postExchange(PItemBean bean) {
		// Public so code holding this activity can request an exchange for one item; only the
		// item's id is sent, and the outcome comes back through the handler as
		// POST_EXCHANGE_RESULT.
		showProgressDialog();
		ExchangeMarkProductThread.ExchangeMarkProductParams params = new ExchangeMarkProductThread.ExchangeMarkProductParams(
				bean.getId());
		exchangeThread = new ExchangeMarkProductThread(handler,
				POST_EXCHANGE_RESULT, params);
	}

	public static void hiddenSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService("");
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
