/*
 * Lists the apartments returned by GetMyApartmentThread and opens a detail screen for the tapped
 * one. onCreate builds the views and the handler before initData runs, because initData passes
 * that handler to the thread, and the handler's GET_APARTMENT_RESULT case reads the result back
 * from the getMyApartmentThread field. Each result replaces itemList, which the adapter and the
 * item-click listener share, so a tapped position maps straight onto an itemList entry. ErrorView
 * covers failed or offline loads, and its reload callback runs initData again.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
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

import com.belvenor.juhuishi.adapter.MyApartmentHeadAdapter;
import com.belvenor.juhuishi.beans.MyApartmentBean;
import com.belvenor.juhuishi.beans.MyApartmentEntryBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetMyApartmentThread;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

public class ManageMyApartmentActivity extends BaseActivity implements View.OnClickListener {
	private GetMyApartmentThread getMyApartmentThread;
	/**公寓列表*/
	private ArrayList<MyApartmentBean> itemList;
	
	private MyApartmentHeadAdapter adapter;
	/**
	 * Set to true on every request, and cleared when a result is empty or shorter than 10 items.
	 */
	private boolean needMoreData = true;
	
	// 返回按钮
	private ImageButton btnBack;
	private ListView listView;
	
	private ErrorView errorView;
	
	private Handler handler;
	
	/**
	 * The message "what" value handed to the thread and matched in the handler's switch.
	 */
	private static final int GET_APARTMENT_RESULT = 101;
	private static final int LOAD_MORE = 102;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apartment);

		// This order is required: initData uses handler and errorView, and initView creates both,
		// so swapping the calls would pass a null handler and fail on errorView when offline.
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnBack.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.fmBrand_listView);
		
		// 设置Item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到公寓详情页面
				Bundle bundle = new Bundle();
				// The position indexes itemList directly because the adapter was built from this
				// same list. The entry JSON string is parsed into the Entrys list only when it is
				// non-empty, and the detail screen builds its list from Entrys.
				MyApartmentBean apartmentBean = itemList.get(position);
				if (apartmentBean.getEntry()!=null&&!apartmentBean.getEntry().equals("")) {
					System.out.println("TCGetMyApartmentEntry--->"+apartmentBean.getEntry());	
					apartmentBean.Entrys = JsonToBeanUtil.getBeanList(apartmentBean.getEntry(), MyApartmentEntryBean.class);
					}
				bundle.putSerializable("object",apartmentBean);
				Intent in = new Intent(ManageMyApartmentActivity.this,
						ManageMyApartmentDetailActivity.class);
				// NO_HISTORY keeps the detail screen off the back stack once it is left, and
				// finish() removes this list, so pressing back from the detail returns past both
				// screens.
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtras(bundle);
				in.putExtra("collection", true);
				startActivity(in);
				finish();
			}
		});
		
		// 设置滚动监听事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// 初始化错误信息展示View
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);
		
		// 初始化Handler
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 查询结果
				case GET_APARTMENT_RESULT:
					dismissProgressDialog();
					// 获取查询结果
					itemList = (ArrayList<MyApartmentBean>) getMyApartmentThread.getItemList();
					// A null list means failure, shown as an error plus a toast. An empty list
					// leaves the previous adapter and ErrorView state as they were.
					if(itemList!=null){
						if(itemList.isEmpty()){
							needMoreData = false;
							
						}else{
							errorView.loadSucceed();
						// 适配公寓结果列表
						adapter = new MyApartmentHeadAdapter(itemList);
						listView.setAdapter(adapter);
						// For example, 7 items clear needMoreData, while exactly 10 leave it true.
						if (itemList.size() < 10) {
							needMoreData = false;
						}
						}
					} else {
						errorView.loadError();
						Toast.makeText(ManageMyApartmentActivity.this, R.string.fail_to_get_msg,
								Toast.LENGTH_SHORT).show();
					}
					break;

				
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		
	}
	
	/**
	 * 初始化的数据
	 */
	private void initData() {
		// When offline, no thread is created, so getMyApartmentThread keeps whatever request it
		// held before.
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			// Resetting to true lets a reload follow a short or empty earlier result.
			needMoreData = true;
			// The thread reports back through handler with GET_APARTMENT_RESULT. The handler reads
			// the list from this field, so the field must hold the latest request.
			getMyApartmentThread = new GetMyApartmentThread(handler, GET_APARTMENT_RESULT);
		} else {
			errorView.loadError();
			Toast.makeText(ManageMyApartmentActivity.this,
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_btnBack:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 隐藏软键盘
	 * @param context
	 * @param v
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		// The view v only supplies the window token of the window whose keyboard is hidden.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}
	
	
	/**
	 * ErrorView的重新加载监听事件
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {

		@Override
		public void onReloadClick() {
			// A reload repeats the full request, including the connectivity check and the progress
			// dialog.
			initData();
		}
	};
}
