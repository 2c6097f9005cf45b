/*
 * Shows a grid of products that can be redeemed, along with the user's current balance, and sends
 * redemption and auto-login requests. initData, postExchange and login each build a worker with
 * the shared handler and one of the result codes. The handler callback, built once in initView,
 * switches on that code and reads the result back from the matching thread field. It then fills
 * the grid, updates the balance text or opens LoginActivity. initView must therefore run before
 * any request is built, since until then handler is null.
 */
package com.belvenor.juhuishi.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.AdActivity;
import com.belvenor.chuzuwu.ExchangeRecordActivity;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.adapter.MarkProductFragmentAdapter;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.ExchangeMarkProductThread;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.thread.PGetMarkProductThread;
import com.belvenor.juhuishi.views.HeaderGridView;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class MarkProductFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private ImageButton btnBack, btnRecord, btnGetPoint;
	private HeaderGridView phontLayout;
	private TextView tvPoints;
	public Handler mainHandler;
	private Handler handler;
	/**
	 * Each worker is given one of these codes. The handler's switch uses it to tell which thread
	 * field holds the result to read.
	 */
	private static final int GET_MARK_PRODUCT_RESULT = 0;
	private static final int POST_EXCHANGE_RESULT = 1;
	private static final int LOGIN_RESULT = 2;
	private MarkProductFragmentAdapter adapter;
	private PGetMarkProductThread markProductThread;
	private ExchangeMarkProductThread exchangeThread;
	private LoginThread loginThread;
	/**
	 * Last product list read from markProductThread; it is replaced on each successful load.
	 */
	private ArrayList<PItemBean> list;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String username;
	private String password;
	private Boolean autologin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The private preferences file holds auto_checked and the saved user_name and user_pwd
		// that login reads.
		preferences = getActivity().getSharedPreferences("juhuishi",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		autologin = preferences.getBoolean("auto_checked", false);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// a pager may say so before onCreate has read the preferences
		if (isVisibleToUser && preferences != null) {
			autologin = preferences.getBoolean("auto_checked", false);
			// The flag is re-read on every show, so with auto-login set, a login request is sent
			// each time the page becomes visible.
			if (autologin) {
				login();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view survives repeated onCreateView calls, so initView and its listeners
		// and handler are set up only once. initData still runs on every call, reloading the
		// balance and list whenever the view is re-attached.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_integral, null);
			initView();
		}

		initData();
		return view;
	}

	private void initView() {
		tvPoints = (TextView) view.findViewById(R.id.integral_tvPoint);
		phontLayout = (HeaderGridView) view.findViewById(R.id.integral_gridview);
		btnBack = (ImageButton) view.findViewById(R.id.integral_btnBack);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.GONE);
		btnRecord = (ImageButton) view.findViewById(R.id.integral_btnRecord);
		btnRecord.setOnClickListener(this);

		btnGetPoint = (ImageButton) view.findViewById(R.id.integral_btnGetPoint);
		btnGetPoint.setOnClickListener(this);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Results can arrive after the fragment has left its activity. Without this check,
				// getString and Toast would run with no Context.
				if (getActivity() == null) {// 已离开界面
					return false;
				}
				switch (msg.what) {
				case GET_MARK_PRODUCT_RESULT:
					dismissProgressDialog();
					// The message carries no payload; the list is read from the thread's field. A
					// null or empty list keeps the previous adapter in the grid and only shows a
					// toast.
					list = (ArrayList<PItemBean>) markProductThread
							.getItemList();
					if (list != null && !list.isEmpty()) {

						adapter = new MarkProductFragmentAdapter(list,
								MarkProductFragment.this, getActivity(), handler, 1);
						phontLayout.setAdapter(adapter);

					} else {
						Toast.makeText(
								getActivity(),
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case POST_EXCHANGE_RESULT:
					dismissProgressDialog();
					// A null bean closes the dialog without any toast or refresh.
					if (exchangeThread.getBean() != null) {
						if (exchangeThread.getBean().isFlg()) {
							Toast.makeText(
									getActivity(),
									"兑换礼品成功，您的剩余"
											+ exchangeThread.getBean().getMsg1()
											+ "积分，稍后有专人与你联系。",
									Toast.LENGTH_SHORT).show();
							// The remaining balance from getMsg1 is stored in the login info.
							// initData then shows it in tvPoints and reloads the grid.
							UserInfo.getLoginInfo().setBaiduPath2(
									exchangeThread.getBean().getMsg1());
							initData();
						} else {
							Toast.makeText(
									getActivity(),
									"兑换失败："
											+ exchangeThread.getBean().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;

				case MarkProductFragment.LOGIN_RESULT:
					dismissProgressDialog();
					// A failed login opens LoginActivity, and a successful one shows the balance.
					// A null login info does nothing beyond closing the dialog.
					if (UserInfo.getLoginInfo() != null) {
						if (!UserInfo.getLoginInfo().isLogin()) {
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);
						}else{
							
							tvPoints.setText(UserInfo.getLoginInfo().getBaiduPath2());
						}
					}
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		// The cached balance is shown first, before any network request.
		if (UserInfo.getLoginInfo() != null) {
			tvPoints.setText(UserInfo.getLoginInfo().getBaiduPath2());
		}
		// When offline, only the cached balance is shown, and no progress dialog is opened.
		if (NetworkMessage.isConnected(getActivity())) {
			showProgressDialog();
			PGetMarkProductThread.GetMarkProductParams params = new PGetMarkProductThread.GetMarkProductParams(0, 100);
			markProductThread = new PGetMarkProductThread(handler,
					GET_MARK_PRODUCT_RESULT, params);

		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_btnRecord:
			Intent intentRecord = new Intent(getActivity(), ExchangeRecordActivity.class);
			// FLAG_ACTIVITY_NO_HISTORY keeps the record screen off the back stack once the user
			// leaves it.
			intentRecord.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			getActivity().startActivity(intentRecord);
			break;
		case R.id.integral_btnGetPoint:
			Bundle bundle = new Bundle();
			// The rules page address is passed to AdActivity under the key url.
			bundle.putString(
					"url",
					"http://www.company.example:94/markrules/");

			Intent intent = new Intent(getActivity(),
					AdActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
			break;

		}

	}

	public void postExchange(PItemBean bean) {
		// A null login info and a logged-out one both lead to LoginActivity, so an item is
		// submitted only when the user is logged in.
		if (UserInfo.getLoginInfo() == null || !UserInfo.getLoginInfo().isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog();
			ExchangeMarkProductThread.ExchangeMarkProductParams params = new ExchangeMarkProductThread.ExchangeMarkProductParams(
					bean.getId());
			exchangeThread = new ExchangeMarkProductThread(handler,
					POST_EXCHANGE_RESULT, params);
		}

	}

	/**
	 * Static helper; v must be attached to a window for its window token to identify the
	 * keyboard's target.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
	}

	private void login() {
		if (NetworkMessage.isConnected(getActivity())) {
			// Missing keys yield null, which is still passed unchanged into LoginParams.
			username = preferences.getString("user_name", null);
			password = preferences.getString("user_pwd", null);
			LoginThread.LoginParams params = new LoginThread.LoginParams(
					username, password);
			loginThread = new LoginThread(handler, LOGIN_RESULT, params);
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}

	}

}
