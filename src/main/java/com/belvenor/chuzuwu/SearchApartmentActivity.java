/*
 * Lists apartments that match a keyword and an area, first from the launching Intent and later
 * from the search box, and loads them 20 rows at a time as the list is scrolled to its end. Each
 * query is a PGetGuestItemByNameThread built with the shared handler and a result code, and the
 * handler reads the rows back from itemByNameThread, so that field must hold the thread that
 * posted the message. A first-page result replaces the adapter and a load-more result appends to
 * guestItemList. isLast stops further loads after an empty or short page, and tapping a row opens
 * the building page in WebActivity.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.GuestItemAdapter;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.PGetGuestItemByNameThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

/**
 * 按名称搜索房源
 * 
 * */
public class SearchApartmentActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton btnBack;
	private ListView listView;
	private Handler handler;
	private RelativeLayout topLayout;
	private EditText etSerch;
	private TextView tvArea;
	private GuestItemAdapter guestItemAdapter;
	private ArrayList<ApartmentHeadBean> guestItemList;
	private PGetGuestItemByNameThread itemByNameThread;
	private PGetGuestItemByNameThread.GetGuestItemByNameParams itemByNameparams;
	private String keyStr;
	private ErrorView errorView;
	private String areaStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_apartment);
		initView();
		initData();

	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.findPwd_btnBack);
		btnBack.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.main_top);
		topLayout.setOnClickListener(this);
		tvArea = (TextView) findViewById(R.id.tvArea);
		etSerch = (EditText) findViewById(R.id.main_etSearch);
		etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Fires for the keyboard's search action, or for an Enter key event. event is null
				// for plain editor actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String serch = etSerch.getText().toString().trim();
					// An empty box searches with an empty area and an empty keyword from position
					// 0, so the area filter in areaStr is not applied.
					if (serch == null || serch.equals("")) {
						hiddenSoftKeyboard(SearchApartmentActivity.this, v);
						isLast = false;
						itemByNameparams = new PGetGuestItemByNameThread.GetGuestItemByNameParams("", "",
								0);
						itemByNameparams.setPPageSize(20);
						itemByNameThread = new PGetGuestItemByNameThread(
								handler, GET_ITEM_BY_NAME_RESULT,
								itemByNameparams);

					} else {
						hiddenSoftKeyboard(SearchApartmentActivity.this, v);
						// The previous thread is destroyed before the field is replaced, so the
						// handler will later read results from the new one.
						if (itemByNameThread != null) {
							itemByNameThread.destory();
							itemByNameThread = null;
						}
						isLast = false;
						itemByNameparams = new PGetGuestItemByNameThread.GetGuestItemByNameParams(areaStr,
								serch, 0);
						itemByNameparams.setPPageSize(20);
						itemByNameThread = new PGetGuestItemByNameThread(
								handler, GET_ITEM_BY_NAME_RESULT,
								itemByNameparams);
					}
				}
				// Returning false leaves the event unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		listView = (ListView) findViewById(R.id.fmhome_listView);
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position indexes guestItemList directly, which works because that list
				// is what backs the adapter.
				ApartmentHeadBean bean = guestItemList.get(arg2);
				String url = "http://www.rentals.example:90/lease/building.html#/building/"
						+ bean.getID();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("ID", bean.getID());
				Intent intent = new Intent(SearchApartmentActivity.this,
						WebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// More rows are requested only once scrolling has stopped with the last row
				// visible, and only while isLast is false.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!isLast) {
						loadMoreByName(etSerch.getText().toString().trim());
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_ITEM_BY_NAME_RESULT:
					dismissProgressDialog();
					// On a null or empty result only a toast is shown, and the list and adapter on
					// screen stay as they were.
					ArrayList<ApartmentHeadBean> listByName = (ArrayList<ApartmentHeadBean>) itemByNameThread
							.getItemList();
					if (listByName == null || listByName.isEmpty()) {
						Toast.makeText(
								SearchApartmentActivity.this,
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
						break;
					}
					errorView.loadSucceed();
					// The first page always replaces the list and the adapter with new ones, and
					// the load-more branch below then appends to this list.
					guestItemList = new ArrayList<ApartmentHeadBean>();
					guestItemList.clear();
					guestItemList.addAll(listByName);
					guestItemAdapter = new GuestItemAdapter(guestItemList,
							SearchApartmentActivity.this, handler);
					listView.setAdapter(guestItemAdapter);
					guestItemAdapter.notifyDataSetInvalidated();
					break;
				case LOAD_MORE_ITEM_BY_NAME_RESULT:
					dismissProgressDialog();
					ArrayList<ApartmentHeadBean> moreItemByNameList = (ArrayList<ApartmentHeadBean>) itemByNameThread
							.getItemList();
					// A null list means the request failed and triggers the error view. An empty
					// list means no rows are left, so it only marks the end.
					if (moreItemByNameList == null) {
						errorView.loadError();
						Toast.makeText(SearchApartmentActivity.this,
								R.string.fail_to_get_msg, Toast.LENGTH_SHORT)
								.show();
					} else {
						if (moreItemByNameList.isEmpty()) {
							isLast = true;
							Toast.makeText(SearchApartmentActivity.this, "已加载完成",
									Toast.LENGTH_SHORT).show();
						} else {
							guestItemList.addAll(moreItemByNameList);
							guestItemAdapter.updateView(guestItemList);
							// A page shorter than the page size of 20 is the last one; for
							// example, a page of 13 rows sets isLast and shows the finished toast.
							if (moreItemByNameList.size() < 20) {
								isLast = true;
								Toast.makeText(SearchApartmentActivity.this,
										"已加载完成", Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				default:
					break;

				}
				return false;
			}
		});

	}

	private void initData() {
		if (NetworkMessage.isConnected(SearchApartmentActivity.this)) {
			showProgressDialog();
			keyStr = getIntent().getStringExtra("keyStr");
			areaStr = getIntent().getStringExtra("areaStr");
			tvArea.setText(areaStr);
			etSerch.setText(keyStr);
			// "全部" and "全乐从" both become an empty area, which means no area filter, and the label
			// shows "全乐从". A missing extra gets the same label but stays null.
			if (areaStr != null && (areaStr.equals("全部") || areaStr.equals("全乐从"))) {
				areaStr = "";
				tvArea.setText("全乐从");
			}
			if (areaStr == null) {
				tvArea.setText("全乐从");
			}
			itemByNameparams = new PGetGuestItemByNameThread.GetGuestItemByNameParams(areaStr, keyStr, 0);
			itemByNameparams.setPPageSize(20);
			itemByNameThread = new PGetGuestItemByNameThread(handler,
					GET_ITEM_BY_NAME_RESULT, itemByNameparams);
		} else {
			// With no connection, the error view is shown over the list, and its reload button
			// calls initData again.
			errorView.loadError();
			Toast.makeText(SearchApartmentActivity.this,
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void loadMoreByName(String search) {
		if (NetworkMessage.isConnected(SearchApartmentActivity.this)) {
			showProgressDialog();
			if (itemByNameThread != null) {
				itemByNameThread.destory();
				itemByNameThread = null;
			}
			// The same params are reused, so area, keyword and page size carry over from the last
			// search. With 20 rows shown, the position becomes 20.
			itemByNameparams.setPPosition(listView.getCount());
			itemByNameThread = new PGetGuestItemByNameThread(handler,
					LOAD_MORE_ITEM_BY_NAME_RESULT, itemByNameparams);
		} else {
			errorView.loadError();
			Toast.makeText(SearchApartmentActivity.this,
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPwd_btnBack:
			finish();
			break;
		case R.id.main_top:
			// Tapping the top bar jumps the list back to its first row.
			listView.setSelection(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Result codes for the handler; first-page results and appended pages must use different
	 * values.
	 */
	private final int GET_ITEM_BY_NAME_RESULT = 140;
	private final int LOAD_MORE_ITEM_BY_NAME_RESULT = 150;
	/**
	 * Set when a load-more page comes back empty or short, and cleared before each new search so
	 * paging can start again.
	 */
	private boolean isLast = false;
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			// Reloading re-reads the Intent extras and starts again from the first page,
			// discarding any keyword typed since.
			initData();
		}
	};

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param v
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		// Hides the soft keyboard of the window that holds v, which is why a view is passed in and
		// not only the context.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
