/*
 * Shows a paged list of apartment listings under four drop-down filters (area, rent, rooms, class)
 * and hands off to a detail web page or to a map or list search. initData builds one shared
 * request-parameter object and five worker threads, all given the same Handler, whose switch on
 * each message's what code picks the result. GET_APARTMENT_RESULT installs a fresh adapter, while
 * LOAD_MORE appends to the same itemList and reuses that adapter. Each filter popup is inflated
 * once; a pick edits the shared classesParams, resets its offset to 0 and asks again for a first
 * page. needMoreData gates paging triggered by scrolling, and pposition sizes the first request so
 * a remembered row is already loaded.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.GuestItemAdapter;
import com.belvenor.juhuishi.adapter.ProductBrandDivAdapter;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetDailyApartmentListByClassThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class HotelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the Handler: each thread is built with one of these, and the handler's
	 * switch reads that thread's results under the matching case.
	 */
	private static final int GET_APARTMENT_RESULT = 101;
	private static final int LOAD_MORE = 102;
	private static final int GET_AREA_RESULT = 103;
	private static final int GET_PRICE_RESULT = 104;
	private static final int GET_ROOM_RESULT = 105;
	private static final int GET_CLASS_RESULT = 106;

	/**
	 * Created in initView, which onCreate runs before initData, so every thread receives a live
	 * handler.
	 */
	private Handler handler;
	
	private GuestItemAdapter adapter;
	private PopupWindow popwin_class, popwin_mark,popwin_num,popwin_room;
	private ProductBrandDivAdapter adapter_div;
	private TextView tv;
	private ListView lv, listView;
	private GetDailyApartmentListByClassThread getApartmentListThread;
	/**
	 * A single params object is shared by the first-page, load-more and all filter requests, so
	 * filters picked earlier stay in effect; later code only changes the offset, the page size or
	 * the one filter field being edited.
	 */
	private GetDailyApartmentListByClassThread.GetDailyApartmentByClassesParams classesParams;
	/**
	 * Replaced by each first-page reply and grown in place by LOAD_MORE; filter picks clear it in
	 * place before the new request.
	 */
	private ArrayList<ApartmentHeadBean> itemList;
	private PGetBrandSeriesThread getAreaSeriesThread, getClassSeriesThread,
			getRoomSeriesThread, getPriceSeriesThread;
	private PGetBrandSeriesThread.GetBrandSeriesParams areaSeriesParams,
			classSeriesParams,roomSeriesParams, priceSeriesParams;
	/**
	 * Option names for the filter popups, null until the matching series reply arrives, so a popup
	 * opened earlier has no adapter set.
	 */
	private List<String> classList, areaList, priceList, roomList;

	private ImageButton btnMap, btnBack, btnAround;

	private TextView tvTitle;
	
	private Button btnPrice,btnRoom,btnClass,btnArea;
	/**
	 * These defaults are replaced in initView by intent extras; an absent extra leaves the field
	 * null.
	 */
	private String pTypeStr;
	private String areaStr = "区域";
	private String priceStr = "租金";
	private String roomStr = "厅室";
	private String classStr = "星级";

	//记录展示位置
	private int pposition = 0;
	/**
	 * Bundle key for pposition in the saved instance state.
	 */
	private static final String POSITION = "POSITION";
	
	/**
	 * Cleared when a reply is empty or shorter than 10 rows; initData and every filter pick set it
	 * again.
	 */
	private boolean needMoreData = true;//能否加载更多
	
	/**
	 * Holds the most recently created activity; assigned in onCreate.
	 */
	public static HotelActivity instance = null;
	
	
	private ErrorView errorView;
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {

		@Override
		public void onReloadClick() {
			// Retry repeats the full first load, rebuilding all five threads.
			initData();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restored value is replaced shortly after, because initView reads the intent's
		// position extra, which defaults to 0.
		if (savedInstanceState != null) {
			pposition = savedInstanceState.getInt(POSITION);
			Log.e("SelleronCreatePosition", pposition+"");
		}
		setContentView(R.layout.activity_hotel);
		instance = this;
		// Must precede initData, which passes the handler created here to each thread and uses
		// errorView when offline.
		initView();
		initData();
	}

	/**
	 * 初始化視圖
	 */
	private void initView() {
		pTypeStr = getIntent().getStringExtra("pTypeStr");
		areaStr = getIntent().getStringExtra("areaStr");
		roomStr = getIntent().getStringExtra("roomStr");
		priceStr = getIntent().getStringExtra("priceStr");
		classStr = getIntent().getStringExtra("classStr");
		pposition = getIntent().getIntExtra("position",0);
		
		btnArea = (Button) findViewById(R.id.btnArea);
		btnPrice = (Button) findViewById(R.id.btnRent);
		btnRoom = (Button) findViewById(R.id.btnRoom);
		btnClass = (Button) findViewById(R.id.btnClass);
		
		
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnMap = (ImageButton) findViewById(R.id.btnMap);
		btnAround = (ImageButton) findViewById(R.id.btnAround);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		if (pTypeStr!=null&&!pTypeStr.isEmpty()) {
			tvTitle.setText(pTypeStr);
		}

		btnAround.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnArea.setOnClickListener(this);
		btnPrice.setOnClickListener(this);
		btnRoom.setOnClickListener(this);
		btnClass.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
		// A button gets the passed label only when it differs from the default; a null extra keeps
		// the layout's text.
		if (areaStr!=null&&!areaStr.equals("区域")) {
			btnArea.setText(areaStr);
		}
		if (roomStr!=null&&!roomStr.equals("厅室")) {
			btnRoom.setText(roomStr);
		}
		if (priceStr!=null&&!priceStr.equals("租金")) {
			btnPrice.setText(priceStr);
		}
		if (classStr!=null&&!classStr.equals("类别")) {
			btnClass.setText(classStr);
		}
		
		listView = (ListView) findViewById(R.id.fmBrand_listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so onSaveInstanceState can write it out. finish() after opening the
				// detail screen takes this activity off the back stack; the listing ID goes both
				// into the page address and as an extra, together with type 3 and the sender name.
				pposition =position;
				ApartmentHeadBean bean = itemList.get(position);
				String url = "http://www.lease-portal.example:90/lease/building.html#/buildingDetail/"+bean.getID();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("ID", bean.getID());
				bundle.putInt("type", 3);
				bundle.putString("from", "HotelActivity");
				openActivity(ApartmentWebActivity.class, bundle);
				finish();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动到底部的时候
				if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
					// 刷新
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& needMoreData) {
						loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// The error view is bound to the list; loadError and loadSucceed below switch between
		// them.
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_APARTMENT_RESULT:
					dismissProgressDialog();
					// getApartmentListThread is reassigned by every request, so this reads the
					// most recent one.
					itemList = (ArrayList<ApartmentHeadBean>) getApartmentListThread
							.getItemList();
					// Three outcomes: null shows the error view; empty shows a toast, stops paging
					// and leaves the current adapter; otherwise a new adapter is built on
					// itemList.
					if (itemList != null ) {
						if (itemList.isEmpty()) {
							Toast.makeText(HotelActivity.this,
									R.string.result_is_empty, Toast.LENGTH_SHORT)
									.show();
							needMoreData = false;
						} else {
							errorView.loadSucceed();
							adapter = new GuestItemAdapter(itemList);
							listView.setAdapter(adapter);
							// The first page was sized to cover the remembered row, e.g. pposition
							// 23 gives a 30-row request, so setSelection(23) finds it; later pages
							// drop back to 10 rows.
							if (pposition!=0) {
								listView.setSelection(pposition);
								classesParams.setPPageSize(10);
							}
							if (itemList.size()<10) {
								needMoreData = false ;
							}
						}
					} else {
						errorView.loadError();
						Toast.makeText(HotelActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
					break;
				case GET_AREA_RESULT:
					// Rebuilt on each reply; a null series yields an empty list, not null, so the
					// popup then shows no entries.
					areaList = new ArrayList<String>();
					List<PSeriesBean> areaSeries = getAreaSeriesThread.getSeriesList();
					if (areaSeries != null) {
						for (PSeriesBean serise : areaSeries) {
							areaList.add(serise.getName());
						}
					}
					break;
				case GET_ROOM_RESULT:
					roomList = new ArrayList<String>();
					List<PSeriesBean> roomSeries = getRoomSeriesThread.getSeriesList();
					if (roomSeries != null) {
						for (PSeriesBean serise : roomSeries) {
							roomList.add(serise.getName());
						}
					}
					break;
				case GET_PRICE_RESULT:
					priceList = new ArrayList<String>();
					List<PSeriesBean> priceSeries = getPriceSeriesThread
							.getSeriesList();
					if (priceSeries != null) {
						for (PSeriesBean serise : priceSeries) {
							priceList.add(serise.getName());
						}
					}
					break;
				case GET_CLASS_RESULT:
					classList = new ArrayList<String>();
					List<PSeriesBean> classSeries = getClassSeriesThread.getSeriesList();
					if (classSeries != null) {
						for (PSeriesBean serise : classSeries) {
							classList.add(serise.getName());
						}
					}
					break;
				case LOAD_MORE:
					dismissProgressDialog();
					// Reads the page from the thread created in loadMore.
					List<ApartmentHeadBean> listLM =getApartmentListThread.getItemList();
					if (listLM != null ) {
						if (listLM.isEmpty()) {
							Toast.makeText(HotelActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
							needMoreData = false;
						} else {
							// Appends to the list installed by GET_APARTMENT_RESULT and reuses its
							// adapter. A null page is ignored without a message.
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							// A short page is taken as the last one, e.g. 7 rows ends paging with
							// a toast.
							if (listLM.size()<10) {
								Toast.makeText(HotelActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
								needMoreData = false;
							}
						}
					} 
					break;
				}
				// Returning false lets Handler.handleMessage run too; a plain Handler does nothing
				// there.
				return false;
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// Offline, nothing is built and classesParams stays as it was, so it is null before any
		// successful first load.
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			needMoreData = true;
			int times = 0;
			if (pposition!=0) {
				// Integer division picks the page block containing the row: pposition 23 gives
				// times 2 and a page size of (2+1)*10 = 30.
				times = pposition/10;
			}
			classesParams = new GetDailyApartmentListByClassThread.GetDailyApartmentByClassesParams((times+1)*10,0,
					areaStr, 0, 0, roomStr, classStr);
			getApartmentListThread = new GetDailyApartmentListByClassThread(
					handler, GET_APARTMENT_RESULT, classesParams);
			
			// Each option list is fetched with its own numeric code and returns under its own
			// message code; the four replies may arrive in any order.
			areaSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(4);
			getAreaSeriesThread = new PGetBrandSeriesThread(handler,GET_AREA_RESULT, areaSeriesParams);

			priceSeriesParams = new  PGetBrandSeriesThread.GetBrandSeriesParams(5);
			getPriceSeriesThread = new PGetBrandSeriesThread(handler,GET_PRICE_RESULT, priceSeriesParams);

			roomSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(7);
			getRoomSeriesThread = new PGetBrandSeriesThread(handler,GET_ROOM_RESULT, roomSeriesParams);
			
			classSeriesParams = new PGetBrandSeriesThread.GetBrandSeriesParams(8);
			getClassSeriesThread = new PGetBrandSeriesThread(handler,GET_CLASS_RESULT, classSeriesParams);
		} else {
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			// The offset is the row count already shown, e.g. 30 loaded rows ask from offset 30.
			// The page size is 10 either way: 10 from the start when pposition was 0, or set to 10
			// in GET_APARTMENT_RESULT otherwise.
			classesParams.setPPosition(listView.getCount());
			getApartmentListThread = new GetDailyApartmentListByClassThread(
					handler, LOAD_MORE, classesParams);
		} else {
			errorView.loadError();
			Toast.makeText(this, R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_btnBack:
			this.finish();
			break;
		case R.id.btnArea:
			// Built on first click only; the item listener reads areaList at pick time, not when
			// the popup is created.
			if (popwin_num == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						needMoreData = true;
						popwin_num.dismiss();
						// The button shows the picked label, then 全部 becomes an empty string so
						// the request carries no area.
						areaStr = areaList.get((int)id);
						btnArea.setText(areaStr);
						if (areaStr.equals("全部")) {
							areaStr = "";
						}
						showProgressDialog();
						// The list is emptied and the offset reset before the request. The reply
						// comes back as GET_APARTMENT_RESULT, which installs a new adapter instead of
						// appending.
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPArea(areaStr);
						getApartmentListThread = new GetDailyApartmentListByClassThread(
								handler, GET_APARTMENT_RESULT, classesParams);
					}
				});
				popwin_num = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				popwin_num.setFocusable(true);
				popwin_num.setTouchable(true);
				popwin_num.setOutsideTouchable(true);
				popwin_num.setBackgroundDrawable(new BitmapDrawable());
			}
			// tv and lv are shared by all popups, so point them at this popup's views
			tv = (TextView) popwin_num.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_num.getContentView().findViewById(R.id.product_brand_lv);
			if (areaList != null) {
				adapter_div = new ProductBrandDivAdapter(this, areaList);
				lv.setAdapter(adapter_div);
			}
			// The title prompts for a choice only while listings are shown, otherwise it shows the
			// no-item text.
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText(R.string.product_brand_area_title);
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}
			int[] location = new int[2];
			v.getLocationInWindow(location);
			// PopupWindow.getWidth returns the width passed in, here MATCH_PARENT (-1), so a 200px
			// button gives -(201/2) = -100px horizontal offset.
			popwin_num.showAsDropDown(v, -Math.abs(v.getWidth()
					- popwin_num.getWidth()) / 2, 0);
			break;
			
			
		case R.id.btnRent:
			
			if (popwin_mark == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						needMoreData = true;
						popwin_mark.dismiss();
						priceStr = priceList.get((int)id);
						btnPrice.setText(priceStr);
						int pFloorPrice = 0;
						int pHighestPrice = 0; 
						// A range such as 1000-2000 splits into 1000 and 2000; the -1 limit keeps
						// an empty trailing part, so 3000- gives floor 3000 and ceiling 0, and
						// -500 gives floor 0. 全部 and 租金 leave both at 0.
						if (!priceStr.equals("全部") ) {
							if (!priceStr.equals("租金")) {
								String[] range = priceStr.split("-", -1);
								if (!range[0].isEmpty()) {
									pFloorPrice = Integer.parseInt(range[0]);
								}
								if (!range[1].isEmpty()) {
									pHighestPrice = Integer.parseInt(range[1]);
								}
							}
						}
						showProgressDialog();
						// Clearing the list in place also empties the adapter, which holds the
						// same list, before the new reply arrives.
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPFloorPrice(pFloorPrice);
						classesParams.setPHighestPrice(pHighestPrice);
						getApartmentListThread = new GetDailyApartmentListByClassThread(
								handler, GET_APARTMENT_RESULT, classesParams);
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
			if (priceList != null) {
				adapter_div = new ProductBrandDivAdapter(this, priceList);
				lv.setAdapter(adapter_div);
			}
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText("请选择价格区间");
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}
			int[] location4 = new int[2];
			v.getLocationInWindow(location4);
			// Unlike the other popups, this one is shifted right by half the button width.
			popwin_mark.showAsDropDown(v, v.getWidth() / 2, 0);
			break;
			
		case R.id.btnRoom:
			
			if (popwin_room == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						needMoreData = true;
						popwin_room.dismiss();
						// Same flow as the area popup, with the room choice written through
						// setPKey.
						roomStr = roomList.get((int)id);
						btnRoom.setText(roomStr);
						if (roomStr.equals("全部")) {
							roomStr = "";
						}
						showProgressDialog();
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPKey(roomStr);
						getApartmentListThread = new GetDailyApartmentListByClassThread(
								handler, GET_APARTMENT_RESULT, classesParams);
					}
				});
				popwin_room = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				popwin_room.setFocusable(true);
				popwin_room.setTouchable(true);
				popwin_room.setOutsideTouchable(true);
				popwin_room.setBackgroundDrawable(new BitmapDrawable());
			}
			tv = (TextView) popwin_room.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_room.getContentView().findViewById(R.id.product_brand_lv);
			if (roomList != null) {
				adapter_div = new ProductBrandDivAdapter(this, roomList);
				lv.setAdapter(adapter_div);
			}
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText("请选择厅室");
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}
			int[] location3 = new int[2];
			v.getLocationInWindow(location3);
			popwin_room.showAsDropDown(v, -Math.abs(v.getWidth()
					- popwin_room.getWidth()) / 2, 0);
			break;
		case R.id.btnClass:
			
			if (popwin_class == null) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						needMoreData = true;
						popwin_class.dismiss();
						// The class choice is written through setPStart; 全部 again becomes an empty
						// string.
						classStr = classList.get((int)id);
						btnClass.setText(classStr);
						if (classStr.equals("全部")) {
							classStr = "";
						}
						showProgressDialog();
						if (itemList != null && adapter != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPStart(classStr);
						getApartmentListThread = new GetDailyApartmentListByClassThread(
								handler, GET_APARTMENT_RESULT, classesParams);
					}
				});
				popwin_class = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				popwin_class.setFocusable(true);
				popwin_class.setTouchable(true);
				popwin_class.setOutsideTouchable(true);
				popwin_class.setBackgroundDrawable(new BitmapDrawable());
			}
			tv = (TextView) popwin_class.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_class.getContentView().findViewById(R.id.product_brand_lv);
			if (classList != null) {
				adapter_div = new ProductBrandDivAdapter(this, classList);
				lv.setAdapter(adapter_div);
			}
			if (itemList != null && !itemList.isEmpty()) {
				tv.setText("请选择分类");
			} else {
				tv.setText(R.string.product_brand_mark_title_has_no_item);
			}
			int[] location1 = new int[2];
			v.getLocationInWindow(location1);
			popwin_class.showAsDropDown(v, -Math.abs(v.getWidth()
					- popwin_class.getWidth()) / 2, 0);
			break;
		case R.id.btnAround:
			
			// The around and map buttons open the same search screen with type 短租 and differ only
			// in the isMap flag; NO_HISTORY plus finish() keeps neither screen on the back stack.
			Intent intent = new Intent(this, CloudSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("pTypeStr", "短租");
			intent.putExtra("isMap", false);
			startActivity(intent);
			finish();
			break;
		case R.id.btnMap:
			
			Intent intent1 = new Intent(this, CloudSearchActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent1.putExtra("pTypeStr", "短租");
			intent1.putExtra("isMap", true);
			startActivity(intent1);
			finish();
			break;
		}
	}


	/** 隐藏键盘 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		// Hides the soft keyboard for the window that holds view v.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	
    @Override
	protected void onResume() {
		super.onResume();
		// The lifecycle overrides from here on only log and defer to the superclass.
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
    	// Written before super so the saved row is in the bundle that onCreate later reads.
    	outState.putInt(POSITION, pposition);
    	Log.e("SelleronSavePosition", pposition+"");
	    Log.e("SelleronSaveInstanceState", "SelleronSaveInstanceState");
	    super.onSaveInstanceState(outState);
    }  
  
    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) {  
	    super.onRestoreInstanceState(savedInstanceState);
	    Log.e("SelleronRestoreInstanceState", "SelleronRestoreInstanceState");
    }
}
