/*
 * Shows a pageable list of brands filtered by area, type and search text, and can switch to a list
 * of goods matched by name. Every request is made by building one of the P...Thread objects with
 * the shared handler and a message code; the handler callback then reads the result from the same
 * thread field and either rebuilds the list adapter or appends to it. pposition, needMoreData,
 * classesParams and getItemByNameParams are shared by the search box, the mode radio buttons, the
 * filter popups and scroll paging. onCreate must run initView before initData, because initView
 * creates the handler that initData's threads are given.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.HomeAdapter;
import com.belvenor.juhuishi.adapter.ProductBrandDivAdapter;
import com.belvenor.juhuishi.adapter.SellerAdapter;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.PGetBrandByClassesThread;
import com.belvenor.juhuishi.thread.PGetBrandByIdThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread;
import com.belvenor.juhuishi.thread.PGetItemByNameThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class SellerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to the newest activity in onCreate; being static, it keeps that activity referenced
	 * until another instance replaces it.
	 */
	public static SellerActivity instance = null;
	private PopupWindow popwin_num;
	private PopupWindow popwin_mark;
	/**
	 * Rebuilt each time a filter popup opens, wrapping whichever of areaList or typeList that
	 * popup shows.
	 */
	private ProductBrandDivAdapter adapter_div;
	private SellerAdapter adapter;

	private HomeAdapter itemAdapter;

	private Handler handler;
	private ImageButton btnBack;
	private ErrorView errorView;
	private ListView listView;
	/**
	 * lv and tv point at the list and title of whichever filter popup was opened last, since both
	 * popups reuse these two fields.
	 */
	private ListView lv;
	private EditText etSerch;
	private TextView tips, tv;

	private RadioButton btnSearchBrand;// 查找品牌
	private RadioButton btnSearchItem;// 查找货品
	private LinearLayout typeLayout;// 分类布局

	private PGetBrandByClassesThread getBrandByClassesThread;
	private PGetBrandByClassesThread.GetBrandByClassesParams classesParams;
	/**
	 * Brand rows behind adapter: replaced by each first-page result and extended by each LOAD_MORE
	 * page.
	 */
	private ArrayList<PBrandBean> itemList;
	private PGetItemByNameThread getItemByNameThread;
	private PGetItemByNameThread.GetItemByNameParams getItemByNameParams;
	/**
	 * Goods rows behind itemAdapter: replaced by GET_ITEM_RESULT and extended by LOAD_MORE_ITEM.
	 */
	private ArrayList<PItemBean> goodList;
	private PGetBrandByIdThread getBrandByIdThread;

	private Button btnArea, btnType;
	private static final String POSITION = "POSITION";
	/**
	 * Row index of the brand last opened; initData sizes the first page so this row is loaded, and
	 * GET_SELLER_RESULT scrolls to it.
	 */
	private int pposition = 0;
	/**
	 * initView compares incoming filters against this same literal and only puts a different value
	 * on the buttons.
	 */
	private String areaStr = "\u022b\ufffd\ufffd";
	private String typeStr = "\u022b\ufffd\ufffd";
	private String searchStr = "";
	private List<String> areaList;
	private List<String> typeList;
	private PGetBrandSeriesThread getAreaSeriesThread;
	private PGetBrandSeriesThread.GetBrandSeriesParams areaSeriesParams;
	private PGetBrandSeriesThread getTypeSeriesThread;
	private PGetBrandSeriesThread.GetBrandSeriesParams typeSeriesParams;

	/**
	 * Cleared once a page comes back short or empty; each fresh query sets it again, and scroll
	 * paging checks it before requesting.
	 */
	private boolean needMoreData = true;

	/**
	 * Handler message codes: 101 to 104 serve the brand list and its filter series, 120 to 122 the
	 * goods list and opening a good's brand.
	 */
	private static final int GET_SELLER_RESULT = 101;
	private static final int LOAD_MORE = 102;
	private static final int GET_AREA_RESULT = 103;
	private static final int GET_TYPE_RESULT = 104;

	private static final int GET_ITEM_RESULT = 120;
	private static final int LOAD_MORE_ITEM = 121;
	private static final int GET_BRAND_RESULT = 122;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the row index written by onSaveInstanceState.
		if (savedInstanceState != null) {
			pposition = savedInstanceState.getInt(POSITION);
			Log.e("SelleronCreatePosition", pposition + "");
		}
		setContentView(R.layout.activity_seller);
		instance = this;
		// initView must come first: it creates handler, which every thread started in initData
		// reports to.
		initView();
		initData();
	}

	private void initView() {
		// A missing extra yields null here and 0 for position, replacing the field defaults.
		areaStr = getIntent().getStringExtra("areaStr");
		typeStr = getIntent().getStringExtra("typeStr");

		pposition = getIntent().getIntExtra("position", 0);
		btnArea = (Button) findViewById(R.id.brand_area);
		btnType = (Button) findViewById(R.id.brand_style);
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnSearchItem = (RadioButton) findViewById(R.id.brand_btnSearchItem);
		btnSearchBrand = (RadioButton) findViewById(R.id.brand_btnSearchBrand);
		tips = (TextView) findViewById(R.id.fmBrand_tipTV);
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);

		btnSearchItem.setOnClickListener(this);
		btnSearchBrand.setOnClickListener(this);
		btnArea.setOnClickListener(this);
		btnType.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Only a non-null value that differs from the default literal replaces the button's layout
		// text.
		if (areaStr != null && !areaStr.equals("\u022b\ufffd\ufffd")) {
			btnArea.setText(areaStr);
		}
		if (typeStr != null && !typeStr.equals("\u022b\ufffd\ufffd")) {
			btnType.setText(typeStr);
		}
		etSerch = (EditText) findViewById(R.id.brand_etSearch);
		etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only an IME_ACTION_SEARCH action id or an Enter key event runs a search. Returning
				// false leaves any further default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchStr = etSerch.getText().toString().trim();
					// An empty query takes the else branch, which reloads the unfiltered brand
					// page through initData whichever mode is checked.
					if (searchStr != null && !searchStr.equals("")) {
						hiddenSoftKeyboard(SellerActivity.this, v);
						showProgressDialog();
						// In brand mode the old rows are cleared at once, and the shared
						// classesParams is rewound to position 0 with the new text, keeping its
						// area, type and page size.
						if (btnSearchBrand.isChecked()) {
							if (itemList != null && adapter != null) {
								itemList.clear();
								adapter.updateView(itemList);
							}
							classesParams.setPPosition(0);
							classesParams.setPSearchContent(searchStr);
							getBrandByClassesThread = new PGetBrandByClassesThread(
									handler, GET_SELLER_RESULT, classesParams);
						} else {
							if (goodList != null && itemAdapter != null) {
								goodList.clear();
								itemAdapter.updateView(goodList);
							}
							// Goods searches start from fresh params at position 0 rather than
							// reusing the previous ones.
							getItemByNameParams = new PGetItemByNameThread.GetItemByNameParams(
									0, searchStr, 0);
							getItemByNameThread = new PGetItemByNameThread(
									handler, GET_ITEM_RESULT,
									getItemByNameParams);
						}
					} else {
						hiddenSoftKeyboard(SellerActivity.this, v);
						initData();
					}
				}
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.fmBrand_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (btnSearchItem.isChecked()) {
					// 货品模式: 打开所点货品的商家, 返回时回到货品列表
					getBrandByIdThread = new PGetBrandByIdThread(handler, GET_BRAND_RESULT,
							new PGetBrandByIdThread.GetBrandByIdParams(goodList.get(position).getBrandId()));
					return;
				}
				// Brand mode passes the clicked row and current filters under the same keys
				// initView reads, then finishes this activity.
				pposition = position;
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", itemList.get(position));
				bundle.putString("typeStr", typeStr);
				bundle.putString("areaStr", areaStr);
				bundle.putInt("position", pposition);
				bundle.putBoolean("isFragment", false);
				openActivity(SelldetailActivity.class, bundle);
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires only when scrolling stops with the last row visible; needMoreData
				// stops further requests after a short or empty page.
				if (listView.getLastVisiblePosition() == (listView.getCount() - 1)
						&& scrollState == SCROLL_STATE_IDLE) {
					if (needMoreData) {
						if (btnSearchItem.isChecked()) {
							loadMoreItem();
						} else {
							loadMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// The reload action on the error view calls initData again.
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);

		// Created on the main thread in onCreate, so the callback runs on that thread and may
		// update views directly.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_SELLER_RESULT:
					dismissProgressDialog();
					// Reads from whichever thread the field holds now, so a newer request replaces
					// the source of an older one's result.
					itemList = (ArrayList<PBrandBean>) getBrandByClassesThread
							.getItemList();
					// A null list is a failed request and shows the error view; an empty list
					// keeps the old adapter and stops paging.
					if (itemList != null) {
						if (itemList.isEmpty()) {
							Toast.makeText(SellerActivity.this,
									R.string.result_is_empty, Toast.LENGTH_SHORT)
									.show();
							needMoreData = false;
						} else {
							errorView.loadSucceed();
							adapter = new SellerAdapter(itemList);
							listView.setAdapter(adapter);
							// The first page was sized to reach the restored row (see initData);
							// once it is shown, later pages go back to 10 rows.
							if (pposition != 0) {
								listView.setSelection(pposition);
								classesParams.setPPageSize(10);
							}
							// The test is against 10 even when the first page was larger: a 30-row
							// request returning 25 rows leaves needMoreData true.
							if (itemList.size() < 10) {
								needMoreData = false;
							}
						}
					} else {
						errorView.loadError();
						Toast.makeText(SellerActivity.this, "GET_SELLER_RESULT \ufffd\ufffd\u0221\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}
					break;
				case GET_ITEM_RESULT:
					dismissProgressDialog();
					goodList = (ArrayList<PItemBean>) getItemByNameThread
							.getItemList();
					if (goodList != null) {
						if (goodList.isEmpty()) {
							Toast.makeText(SellerActivity.this,
									R.string.result_is_empty, Toast.LENGTH_SHORT)
									.show();
							needMoreData = false;
						} else {
							errorView.loadSucceed();
							// HomeAdapter also receives the handler, unlike SellerAdapter.
							itemAdapter = new HomeAdapter(goodList,
									SellerActivity.this, handler);
							listView.setAdapter(itemAdapter);
						}
					} else {
						errorView.loadError();
						Toast.makeText(SellerActivity.this, "GET_ITEM_RESULT \ufffd\ufffd\u0221\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
					}
					break;
				case LOAD_MORE_ITEM:
					dismissProgressDialog();
					List<PItemBean> listItem = getItemByNameThread
							.getItemList();
					// The page is dropped unless a first goods page has already set goodList and
					// itemAdapter.
					if (listItem != null && goodList != null && itemAdapter != null) {
						if (listItem.isEmpty()) {
							Toast.makeText(SellerActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd",
									Toast.LENGTH_SHORT).show();
							needMoreData = false;
						} else {
							goodList.addAll(listItem);
							itemAdapter.updateView(goodList);
							if (listItem.size() < 10) {
								Toast.makeText(SellerActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd",
										Toast.LENGTH_SHORT).show();
								needMoreData = false;
							}
						}
					}
					break;
				case LOAD_MORE:
					dismissProgressDialog();
					List<PBrandBean> listLM = getBrandByClassesThread
							.getItemList();
					// Appends the page to itemList; a null result is ignored without showing the
					// error view.
					if (listLM != null) {
						if (listLM.isEmpty()) {
							Toast.makeText(SellerActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd",
									Toast.LENGTH_SHORT).show();
							needMoreData = false;
						} else {
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							if (listLM.size() < 10) {
								Toast.makeText(SellerActivity.this, "\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\u05f2\ufffd\ufffd\u02e3\ufffd",
										Toast.LENGTH_SHORT).show();
								needMoreData = false;
							}
						}
					}
					break;
				case GET_BRAND_RESULT:
					// Opens the brand's detail with isFragment true and, unlike a brand-row click,
					// keeps this activity open.
					PBrandBean brandBean = getBrandByIdThread.getBrandBean();
					if (brandBean != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("object", brandBean);
						bundle.putBoolean("isFragment", true);
						openActivity(SelldetailActivity.class, bundle);
					}
					break;
				case GET_AREA_RESULT:
					// A new empty list is made even when the series result is null, so the area
					// popup then offers no choices.
					areaList = new ArrayList<String>();
					List<PSeriesBean> areaSeries = getAreaSeriesThread
							.getSeriesList();
					if (areaSeries != null) {
						for (PSeriesBean serise : areaSeries) {
							areaList.add(serise.getName());
						}
					}
					break;
				case GET_TYPE_RESULT:
					// Same as the area case, for the type popup's choices.
					typeList = new ArrayList<String>();
					List<PSeriesBean> typeSeries = getTypeSeriesThread
							.getSeriesList();
					if (typeSeries != null) {
						for (PSeriesBean serise : typeSeries) {
							typeList.add(serise.getName());
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Starts three requests: the first brand page with the current filters and search text, and
	 * the area (kind 0) and type (kind 1) series for the popups; offline it only shows the error
	 * view and a toast.
	 */
	private void initData() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			needMoreData = true;

			// The first page is widened to reach a restored row: pposition 23 gives times 2 and 30
			// rows from position 0, so row 23 exists when it is scrolled to; pposition 0 gives 10.
			int times = 0;
			if (pposition != 0) {
				times = pposition / 10;
			}
			classesParams = new PGetBrandByClassesThread.GetBrandByClassesParams(
					(times + 1) * 10, 0, areaStr, typeStr, searchStr);
			getBrandByClassesThread = new PGetBrandByClassesThread(handler,
					GET_SELLER_RESULT, classesParams);

			areaSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(
					0);
			getAreaSeriesThread = new PGetBrandSeriesThread(handler,
					GET_AREA_RESULT, areaSeriesParams);

			typeSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(
					1);
			getTypeSeriesThread = new PGetBrandSeriesThread(handler,
					GET_TYPE_RESULT, typeSeriesParams);
		} else {
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests the next brand page starting at the current row count, e.g. 10 after a first page
	 * of 10, reusing the page size and filters already in classesParams; the result arrives as
	 * LOAD_MORE.
	 */
	private void loadMore() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			classesParams.setPPosition(listView.getCount());
			getBrandByClassesThread = new PGetBrandByClassesThread(handler,
					LOAD_MORE, classesParams);
		} else {
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same paging for goods: the shared getItemByNameParams is moved to the current row count and
	 * the result arrives as LOAD_MORE_ITEM.
	 */
	private void loadMoreItem() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			getItemByNameParams.setPPosition(listView.getCount());
			getItemByNameThread = new PGetItemByNameThread(handler,
					LOAD_MORE_ITEM, getItemByNameParams);
		} else {
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {
		@Override
		public void onReloadClick() {
			initData();
		}
	};

	/**
	 * Handles the back button, the two mode radio buttons and the two filter buttons.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.brand_btnBack:
			finish();
			break;
		// Switching to brand mode hides the tips, shows the filter row and repeats the brand query
		// with whatever text is in the box.
		case R.id.brand_btnSearchBrand:
			tips.setVisibility(View.GONE);
			typeLayout.setVisibility(View.VISIBLE);
			showProgressDialog();
			etSerch.setHint("\ufffd\u033c\ufffd\ufffd\ufffd\ufffd\ufffd");
			searchStr = etSerch.getText().toString().trim();
			if (searchStr != null && !searchStr.equals("")) {
				hiddenSoftKeyboard(this, v);
				needMoreData = true;
				if (itemList != null && adapter != null) {
					itemList.clear();
					adapter.updateView(itemList);
				}
				classesParams.setPPosition(0);
				classesParams.setPSearchContent(searchStr);
				getBrandByClassesThread = new PGetBrandByClassesThread(handler,
						GET_SELLER_RESULT, classesParams);
			} else {
				// With an empty box, a fresh classesParams is built exactly as in initData, sized
				// to reach pposition.
				hiddenSoftKeyboard(this, v);
				needMoreData = true;
				int times = 0;
				if (pposition != 0) {
					times = pposition / 10;
				}
				classesParams = new PGetBrandByClassesThread.GetBrandByClassesParams(
						(times + 1) * 10, 0, areaStr, typeStr, searchStr);
				getBrandByClassesThread = new PGetBrandByClassesThread(handler,
						GET_SELLER_RESULT, classesParams);
			}
			break;
		// Goods mode always queries, with an empty name when the box is empty; unlike brand mode
		// it does not clear the old rows first.
		case R.id.brand_btnSearchItem:
			showProgressDialog();
			etSerch.setHint("\ufffd\ufffd\u02bd\ufffd\ufffd\ufffd\ufffd");
			tips.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.GONE);
			searchStr = etSerch.getText().toString().trim();
			if (searchStr != null && !searchStr.equals("")) {
				hiddenSoftKeyboard(this, v);
				needMoreData = true;
				getItemByNameParams = new PGetItemByNameThread.GetItemByNameParams(
						0, searchStr, 0);
				getItemByNameThread = new PGetItemByNameThread(handler,
						GET_ITEM_RESULT, getItemByNameParams);
			} else {
				getItemByNameParams = new PGetItemByNameThread.GetItemByNameParams(
						0, "", 0);
				getItemByNameThread = new PGetItemByNameThread(handler,
						GET_ITEM_RESULT, getItemByNameParams);
			}
			break;
		case R.id.brand_area:
			// Each popup is inflated once and reused. The tv and lv fields are shared by both
			// popups and are fetched from the shown popup's content view.
			if (popwin_num == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {
						needMoreData = true;
						popwin_num.dismiss();
						// The row id is used as the index into areaList, so the adapter's item ids
						// must match list positions.
						areaStr = areaList.get((int) id);
						btnArea.setText(areaStr);

						showProgressDialog();
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						// Only the area changes; search text, type and page size in classesParams
						// are kept.
						classesParams.setPPosition(0);
						classesParams.setPArea(areaStr);
						getBrandByClassesThread = new PGetBrandByClassesThread(
								handler, GET_SELLER_RESULT, classesParams);
					}
				});
				popwin_num = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// Focusable with outside touch and a background drawable, so a touch outside the
				// popup closes it.
				popwin_num.setFocusable(true);
				popwin_num.setTouchable(true);
				popwin_num.setOutsideTouchable(true);
				popwin_num.setBackgroundDrawable(new BitmapDrawable());
			}
			tv = (TextView) popwin_num.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_num.getContentView().findViewById(R.id.product_brand_lv);
			// The list is refreshed only once the area series has arrived; until then lv keeps any
			// earlier adapter.
			if (areaList != null) {
				adapter_div = new ProductBrandDivAdapter(this, areaList);
				lv.setAdapter(adapter_div);
			}
			// The title depends on whether any brand rows are loaded.
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText(R.string.product_brand_area_title);
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}

			int[] xy2 = new int[2];
			v.getLocationInWindow(xy2);
			// Shifted left by half the absolute difference between the button width and the
			// popup's getWidth().
			popwin_num.showAsDropDown(v, -Math.abs(v.getWidth()
					- popwin_num.getWidth())
					/ 2, 0);
			break;
		case R.id.brand_style:
			if (popwin_mark == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {
						needMoreData = true;
						popwin_mark.dismiss();
						// Same id-as-index rule as the area list, here over typeList.
						typeStr = typeList.get((int) id);
						btnType.setText(typeStr);

						showProgressDialog();
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						// The chosen type is stored through setPCompanyName; the other filters
						// stay as they were.
						classesParams.setPCompanyName(typeStr);
						getBrandByClassesThread = new PGetBrandByClassesThread(
								handler, GET_SELLER_RESULT, classesParams);
					}
				});
				popwin_mark = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				popwin_mark.setFocusable(true);
				popwin_mark.setTouchable(true);
				popwin_mark.setOutsideTouchable(true);
				popwin_mark.setBackgroundDrawable(new BitmapDrawable());
			}
			tv = (TextView) popwin_mark.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_mark.getContentView().findViewById(R.id.product_brand_lv);
			if (typeList != null) {
				adapter_div = new ProductBrandDivAdapter(this, typeList);
				lv.setAdapter(adapter_div);
			}
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText(R.string.product_brand_mark_title_has_item);
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}

			int[] xy = new int[2];
			v.getLocationInWindow(xy);
			// Unlike the area popup, this one is placed starting at the button's horizontal
			// midpoint.
			popwin_mark.showAsDropDown(v, v.getWidth() / 2, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard for the window that v belongs to, using v's window token.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * The lifecycle overrides only log and defer to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("SellerResume", "SellerResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("SellerDestroy", "SellerDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("SellerPause", "SellerPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("SellerStop", "SellerStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("SelleronRestart", "SelleronRestart");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate when the activity is recreated.
		outState.putInt(POSITION, pposition);
		Log.e("SelleronSavePosition", pposition + "");
		Log.e("SelleronSaveInstanceState", "SelleronSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("SelleronRestoreInstanceState", "SelleronRestoreInstanceState");
	}

}
