/*
 * Shows the user's orders as a paged list. getData requests the first page from position 0, and
 * scrolling to the bottom calls loadMore, which requests the next page starting at the current row
 * count. Both go through GetOrderHeadThread with the shared handler. GET_ORDER_RESULT replaces the
 * list and the adapter, while LOAD_MORE appends to itemList and refreshes the same adapter. A page
 * with fewer than 10 orders clears needMoreData, which stops further paging until getData runs
 * again. Tapping a row opens OrderMsgActivity with that order's bean, and LOGIN_RESULT reloads the
 * first page.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.OrderAdapter;
import com.belvenor.juhuishi.beans.OrderHeadBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetOrderHeadThread;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;
import java.util.List;
import com.belvenor.juhuishi.utils.Constans;

/**
 * 订单总览Activity
 *
 */
public class OrderHeadActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private ListView listView;
	private ErrorView errorView;
	private GetOrderHeadThread orderThread;
	private LoginThread loginThread;
	private LoginThread.LoginParams loginParams;
	private GetOrderHeadThread.GetOrderHeadParams params;
	private static final int LOGIN_RESULT = 0x64;
	private static final int GET_ORDER_RESULT = 0x65;
	private static final int LOAD_MORE = 0x66;
	private SharedPreferences preferences;
	private ArrayList<OrderHeadBean> itemList;
	private OrderAdapter adapter;
	private Handler handler;
	/**
	 * True while more pages may exist. getData resets it, and a short or empty page clears it.
	 */
	private boolean needMoreData=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderhead);
		initView();
		getData();
	}
	private void initView(){
		btnBack=(ImageButton)findViewById(R.id.orderHead_btnBack);
		btnBack.setOnClickListener(this);
		listView=(ListView)findViewById(R.id.orderHead_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// itemList stays aligned with the adapter rows because LOAD_MORE appends to this
				// same list before calling updateView. That is why position picks out the tapped
				// order.
				bundle.putSerializable("object",itemList.get(position));
				Intent in=new Intent(OrderHeadActivity.this,OrderMsgActivity.class);
				// FLAG_ACTIVITY_NO_HISTORY keeps the detail screen off the back stack once the
				// user leaves it.
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtras(bundle);
				OrderHeadActivity.this.startActivity(in);
			}
		});
		/**
		 * 加载更多
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// onScrollStateChanged fires only on state changes, so this check runs when
				// scrolling stops with the last row visible. With no rows, getLastVisiblePosition
				// and count - 1 are both -1, so needMoreData alone decides whether loadMore runs.
				if(listView.getLastVisiblePosition()==listView.getCount() - 1 && scrollState==SCROLL_STATE_IDLE) {
					if (needMoreData) {
						loadMore();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		errorView = new ErrorView(this ,reloadClickListener);
		errorView.attachView(listView);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case LOGIN_RESULT:{
					dismissProgressDialog();
					getData();
				} break;
				case GET_ORDER_RESULT:{
					dismissProgressDialog();
					// A null list means the request failed. An empty list leaves the previous
					// adapter in place and only stops paging.
					itemList=(ArrayList<OrderHeadBean>)orderThread.getItemList();
					if(itemList!=null){
						if(itemList.isEmpty()==false){
							errorView.loadSucceed();
							adapter=new OrderAdapter(itemList,OrderHeadActivity.this);
							listView.setAdapter(adapter);
							// 10 is the page size assumed here. A first page of 10 orders keeps
							// paging on, and a page of 7 turns it off.
							if(itemList.size()<10){
								needMoreData=false;
							}
						}else{
							needMoreData=false;
						}
					}
					else{
						errorView.loadError();
						Toast.makeText(OrderHeadActivity.this,R.string.fail_to_get_msg,Toast.LENGTH_SHORT).show();
					}
				}break;
				case LOAD_MORE:{
					dismissProgressDialog();
					List<OrderHeadBean> listLM=orderThread.getItemList();
					if(listLM!=null){
						if (listLM.isEmpty()==false) {
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							if(listLM.size()<10){
								Toast.makeText(OrderHeadActivity.this,"",Toast.LENGTH_SHORT).show();
								needMoreData=false;
							}
						}else{
							Toast.makeText(OrderHeadActivity.this,"",Toast.LENGTH_SHORT).show();
							needMoreData=false;
						}
					}else{
						// After a failed page needMoreData stays true, so the next idle scroll at
						// the bottom asks for the same position again.
						errorView.loadError();
						Toast.makeText(OrderHeadActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
					}
					
				}break;
				}
				return false;
			}
		});
	}
	/**
	 * 获取订单首页
	 */
	private void getData(){
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			needMoreData=true;
			// Position 0 starts from the first order. params is kept in a field so loadMore can
			// reuse it with a new position.
			params=new GetOrderHeadThread.GetOrderHeadParams(0);
			orderThread = new GetOrderHeadThread(handler, GET_ORDER_RESULT, params);
		} else {
			errorView.loadError();
			Toast.makeText(OrderHeadActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取更多历史订单
	 */
	private void loadMore(){
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			// For example, with 10 rows shown the request starts at position 10. A reply of 4
			// orders makes 14 rows and ends paging.
			params.setPPosition(listView.getCount());
			orderThread = new GetOrderHeadThread(handler, LOAD_MORE, params);
		} else {
			errorView.loadError();
			Toast.makeText(OrderHeadActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}
	private void login(){
		if (NetworkMessage.isConnected(this)) {
			// Credentials come from private preferences and may be null. The LOGIN_RESULT branch
			// then fetches the first page again.
			preferences=getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
			String userName=preferences.getString("user_name",null);
			String userPwd=preferences.getString(Constans.USER_PWD,null);
			LoginThread.LoginParams loginParams;
			loginParams = new LoginThread.LoginParams(userName, userPwd);
			loginThread = new LoginThread(handler, LOGIN_RESULT, loginParams);
		} else {
			Toast.makeText(OrderHeadActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.orderHead_btnBack:{
			finish();
		}break;
		}
	}
	public static void hiddenSoftKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
	}

	/**
	 * This listener is created at construction, before onCreate, so it is ready when initView
	 * passes it to ErrorView.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			getData();
		}
	};
}
