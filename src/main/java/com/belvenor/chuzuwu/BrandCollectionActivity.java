/*
 * Shows the user's collected brands in a list loaded from the network, lets them filter that list
 * by name, and opens a brand's detail screen on tap. initData checks connectivity, shows a
 * progress dialog and builds a PGetBrandCollectionThread bound to the handler. The handler's
 * GET_SELLER_RESULT case reads the list back from that same thread object, stores it in itemList
 * and builds the SellerAdapter. The search box filters only the already loaded itemList, and
 * ErrorView's reload button calls initData again.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.SellerAdapter;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.PGetBrandCollectionThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌收藏
 */
public class BrandCollectionActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private EditText etSerch;
	private ListView listView;
	private static final int GET_SELLER_RESULT = 101;
	private static final int LOAD_MORE = 102;
	private PGetBrandCollectionThread getSellerThread;
	private SellerAdapter adapter;
	/**
	 * Reset to true by every initData and cleared when a page comes back empty or with fewer than
	 * 10 items, so a page of 7 sets it false.
	 */
	private boolean needMoreData = true;
	private ErrorView errorView;
	private Handler handler;
	private ArrayList<PBrandBean> itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_collection);
		initView();
		// Must follow initView, because initData hands the thread the handler and uses errorView,
		// both created there.
		initData();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnBack.setOnClickListener(this);
		etSerch = (EditText) findViewById(R.id.brand_etSearch);
		etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the keyboard's search action or a hardware Enter; returning false
				// still lets the default editor handling run.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String serch = etSerch.getText().toString().trim();
					// An empty query reloads the whole collection from the network instead of
					// restoring itemList locally.
					if (serch == null || serch.equals("")) {
						hiddenSoftKeyboard(BrandCollectionActivity.this, v);
						initData();
					} else {
						hiddenSoftKeyboard(BrandCollectionActivity.this, v);
						// 在已加载的收藏中按名称查找
						if (adapter != null) {
							ArrayList<PBrandBean> found = new ArrayList<PBrandBean>();
							for (PBrandBean bean : itemList) {
								if (bean.getName().contains(serch)) {
									found.add(bean);
								}
							}
							adapter.updateView(found);
						}
					}
				}
				return false;
			}
		});
		listView = (ListView) findViewById(R.id.fmBrand_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// getItem reads the adapter's current list, so after a search the position points
				// into the filtered results.
				bundle.putSerializable("object", (Serializable) adapter.getItem(position));
				Intent in = new Intent(BrandCollectionActivity.this, SelldetailActivity.class);
				// With NO_HISTORY the detail screen is not kept once left, and finish() also
				// closes this list; "collection" marks the detail as opened from here.
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtras(bundle);
				in.putExtra("collection",true);
				startActivity(in);
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					if (scrollState == SCROLL_STATE_IDLE) {
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The error view is tied to the list and offers a reload that calls initData.
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_SELLER_RESULT:
					dismissProgressDialog();
					// The result comes from the thread held in getSellerThread, so that field must
					// still point at the thread that sent this message; null means the fetch
					// failed.
					itemList = (ArrayList<PBrandBean>) getSellerThread.getBrandList();
					if (itemList != null) {
						// An empty result leaves the adapter and error view as they were.
						if (itemList.isEmpty()) {
							needMoreData = false;
						} else {
							errorView.loadSucceed();
							adapter = new SellerAdapter(itemList);
							listView.setAdapter(adapter);
							// A page smaller than 10 is taken as the last one.
							if (itemList.size() < 10) {
								needMoreData = false;
							}
						}
					} else {
						errorView.loadError();
						Toast.makeText(BrandCollectionActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT)
								.show();
					}
					break;
				// Appends a page to itemList and refreshes the adapter, so itemList and adapter
				// must already be set by a GET_SELLER_RESULT.
				case LOAD_MORE:
					dismissProgressDialog();
					List<PBrandBean> listLM = getSellerThread.getBrandList();
					if (listLM != null) {
						if (listLM.isEmpty()) {
							Toast.makeText(BrandCollectionActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd", Toast.LENGTH_SHORT).show();
							needMoreData = false;
						} else {
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							if (listLM.size() < 10) {
								Toast.makeText(BrandCollectionActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd", Toast.LENGTH_SHORT).show();
								needMoreData = false;
							}
						}
					} else {
						errorView.loadError();
						Toast.makeText(BrandCollectionActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			// A reload starts again with more pages allowed.
			needMoreData = true;
			getSellerThread = new PGetBrandCollectionThread(handler, GET_SELLER_RESULT);
		} else {
			// Offline, no dialog is shown and the error view switches to its error state.
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_btnBack:
			finish();
			break;
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the given view.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Reload from the error view repeats the full first-page load.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			initData();
		}
	};
}
