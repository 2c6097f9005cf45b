/*
 * Shows a paged, filterable list of long-term rental apartments and sends taps on to detail, map
 * and nearby-search screens. onCreate reads the filter labels and a start position from the intent
 * and wires the views. initData then builds one list request and four option-list requests (area,
 * price, room, star class). Every request thread is given the one Handler and its own what code,
 * and the handler's switch reads the matching thread field when that code arrives. The filter
 * popups and the ExpandTabView area picker edit the shared classesParams and request again from
 * offset 0. Scrolling to the bottom reuses classesParams with a new offset.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.belvenor.juhuishi.thread.GetMonthlyApartmentListByClassThread;
import com.belvenor.juhuishi.thread.GetMonthlyApartmentListByClassThread.GetMonthlyApartmentListByClassesParams;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread.GetBrandSeriesParams;
import com.belvenor.juhuishi.views.ErrorView;
import com.belvenor.juhuishi.views.ExpandTabView;
import com.belvenor.juhuishi.views.ViewMiddle;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for all seven header buttons; onClick dispatches on the view id.
 */
public class ApartmentActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Holds the instance most recently created by onCreate; nothing in this class resets it.
	 */
	public static ApartmentActivity instance = null;

	/**
	 * Message what codes, kept distinct because one Handler receives every thread's result; the
	 * two list codes decide between replacing the rows and appending to them.
	 */
	private static final int GET_APARTMENT_RESULT = 0x65;
	private static final int LOAD_MORE = 0x66;
	private static final int GET_AREA_RESULT = 0x67;
	private static final int GET_PRICE_RESULT = 0x68;
	private static final int GET_ROOM_RESULT = 0x69;
	private static final int GET_CLASS_RESULT = 0x6A;
	/**
	 * Bundle key under which onSaveInstanceState stores pposition and onCreate reads it back.
	 */
	private static final String POSITION = "POSITION";

	private GetMonthlyApartmentListByClassThread getApartmentListThread;
	private PGetBrandSeriesThread getAreaSeriesThread, 
	                              getPriceSeriesThread,
	                              getRoomSeriesThread,
	                              getClassSeriesThread;
	private GetBrandSeriesParams areaSeriesParams, priceSeriesParams, roomSeriesParams, classSeriesParams;
	/**
	 * The single parameter object behind every list request; filters and paging change it in
	 * place, so each new request keeps the earlier filter choices.
	 */
	private GetMonthlyApartmentListByClassesParams classesParams;
	private ArrayList<ApartmentHeadBean> itemList;
	private PopupWindow popwin_num,popwin_mark,popwin_room,popwin_class;
	private ProductBrandDivAdapter adapter_div;
	private GuestItemAdapter adapter;
	private ListView lv, listView;
	private TextView tv,tvTitle;
	private Handler handler;
	private List<String> areaList, priceList, roomList, classList;
	private ViewMiddle viewMiddle;
	private ExpandTabView expandTabView;
	/**
	 * Pages handed to expandTabView; getPositon finds a view's tab index by identity in this list.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	/**
	 * initData compares these default labels against the current values to decide whether to
	 * overwrite button text; initView replaces them with intent extras, which may be null.
	 */
	private String areaStr = "区域", priceStr = "租金", roomStr = "厅室", classStr = "星级", pTypeStr;
	/**
	 * Index of the last tapped or restored row; it sets the first page size and the scroll target.
	 */
	private int pposition = 0;
	/**
	 * Gate for loadMore; cleared when a page is empty or shorter than 10 rows, and set back to
	 * true by initData and by every new filter request.
	 */
	private boolean needMoreData = true;
	private Button btnArea, btnPrice, btnRoom, btnClass;
	private ImageButton btnAround, btnMap;
	private ImageButton btnBack;
	private ErrorView errorView;
	/**
	 * Retrying from the error view reruns initData, which issues all five requests again.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {

		@Override
		public void onReloadClick() {
			initData();
		}
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets back the last row index here.
		if (savedInstanceState != null) {
			pposition = savedInstanceState.getInt(POSITION);
			Log.e("SelleronCreatePosition", pposition + "");
		}
		setContentView(R.layout.activity_apartment);
		instance = this;
		initView();
		initData();
	}
	
	private void initView() {
		pTypeStr = getIntent().getStringExtra("pTypeStr");
		areaStr = getIntent().getStringExtra("areaStr");
		roomStr = getIntent().getStringExtra("roomStr");
		priceStr = getIntent().getStringExtra("priceStr");
		classStr = getIntent().getStringExtra("classStr");
		// This runs after the saved-state read in onCreate, so when both exist the intent's
		// position is kept; the default 0 means start at the top.
		pposition = getIntent().getIntExtra("position", 0);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		btnArea = (Button) findViewById(R.id.btnArea);
		btnPrice = (Button) findViewById(R.id.btnRent);
		btnRoom = (Button) findViewById(R.id.btnRoom);
		btnClass = (Button) findViewById(R.id.btnClass);
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnMap = (ImageButton) findViewById(R.id.btnMap);
		btnAround = (ImageButton) findViewById(R.id.btnAround);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title keeps its layout text unless a non-empty type string was passed.
		if(pTypeStr != null && !pTypeStr.isEmpty()) {
			tvTitle.setText(pTypeStr);
		}
		btnAround.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnArea.setOnClickListener(this);
		btnPrice.setOnClickListener(this);
		btnRoom.setOnClickListener(this);
		btnClass.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.fmBrand_listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pposition = position;
				ApartmentHeadBean bean = itemList.get(position);
				String url = "http://www.lease-host.example:90/lease/building.html#/building/" + bean.getID();
				// The detail screen receives the row's ID, type 2, this activity's name and the
				// current type string; finish() then removes this list from the back stack.
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putInt("ID",bean.getID());
				bundle.putInt("type",2);
				bundle.putString("from", "ApartmentActivity");
				bundle.putString("pTypeStr", pTypeStr);
				openActivity(ApartmentWebActivity.class, bundle);
				finish();
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling comes to rest with the last row visible
				// and no earlier page signalled the end; with 20 rows, last visible position 19
				// equals getCount() - 1.
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& needMoreData) {
					loadMore();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		errorView = new ErrorView(this, reloadClickListener);// 创建错误页面
		errorView.attachView(listView);// 加入到ListView
		
		// Built without a Looper argument on the main thread, so results are handled there and may
		// touch views; returning false also lets the Handler's own handleMessage run.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_APARTMENT_RESULT:
					dismissProgressDialog();
					// The handler always reads from the thread stored in getApartmentListThread,
					// so every new request must replace that field before its result message
					// arrives.
					itemList = (ArrayList<ApartmentHeadBean>) getApartmentListThread.getItemList();
					if (itemList != null) {
						// The adapter is rebuilt for every first-page result but attached to
						// listView only when rows came back; an empty result just stops further
						// paging.
						adapter = new GuestItemAdapter(itemList);
						if(itemList.isEmpty()) {
							Toast.makeText(ApartmentActivity.this, R.string.result_is_empty, Toast.LENGTH_SHORT)
							     .show();
							needMoreData = false;
						} else {
							errorView.loadSucceed(); // 停止加载转动
							listView.setAdapter(adapter);
							// After restoring a position, the page size drops from the enlarged
							// first request back to 10, so later loadMore pages are 10 rows each.
							if (pposition != 0) {
								listView.setSelection(pposition);//显示上次浏览到的房子
								classesParams.setPPageSize(10);
							} 
							// A first page of 7 rows ends paging; exactly 10 keeps it on, and the
							// next empty page stops it.
							if(itemList.size() < 10) {
								needMoreData = false;//如果返回的结果达不到设定的值，则说明没有更多的房子信息，设置再次需要加载数据的标志
							}
						}
					} else {
						errorView.loadError(); // 停止加载转动
						Toast.makeText(ApartmentActivity.this, "暂无更多房子信息", Toast.LENGTH_SHORT)
						     .show();
					}
					break;
				case LOAD_MORE:
					dismissProgressDialog();
					// Appends in place and refreshes through updateView, so earlier rows and the
					// scroll position stay; a null list changes nothing and leaves needMoreData
					// set, so a later scroll retries.
					List<ApartmentHeadBean> listLM = getApartmentListThread.getItemList();
					if (listLM != null) { 
						if(listLM.isEmpty()) {
							Toast.makeText(ApartmentActivity.this, "暂无更多房子信息", Toast.LENGTH_SHORT)
							     .show();
							needMoreData = false;
						} else {
							itemList.addAll(listLM);
							adapter.updateView(itemList);
							if(listLM.size() < 10) {
								Toast.makeText(ApartmentActivity.this, "暂无更多房子信息", Toast.LENGTH_SHORT)
								     .show();
								needMoreData = false;
							} 
						}
					}
					break;
				case GET_AREA_RESULT:
					// Each series result rebuilds its name list before the null check, so a null
					// series still leaves an empty list rather than null; before its result
					// arrives the list is null and the popups skip it.
					areaList = new ArrayList<String>();
					List<PSeriesBean> areaSeries = getAreaSeriesThread.getSeriesList();
					if(areaSeries != null) {
						// Each area result replaces the ViewMiddle in mViewArray under the single
						// "区域" tab title. initListener must run after viewMiddle is assigned
						// because it registers on that instance.
						viewMiddle = new ViewMiddle(ApartmentActivity.this, areaSeries);
						mViewArray.clear();
						mViewArray.add(viewMiddle);

						ArrayList<String> mTextArray = new ArrayList<String>();
						mTextArray.add("区域");
						expandTabView.setValue(mTextArray, mViewArray);//把两个数组的key、value值放到控件里面
						initListener();//为子控件添加监听事件

						// Names keep the series order, since the popup click uses the row id as an
						// index into this list.
						for(PSeriesBean serise : areaSeries) {
							areaList.add(serise.getName());
						}
					}
					break;
				case GET_PRICE_RESULT:
					priceList = new ArrayList<String>();
					List<PSeriesBean> priceSeries = getPriceSeriesThread.getSeriesList();
					if(priceSeries != null) {
						for(PSeriesBean serise : priceSeries) {
							priceList.add(serise.getName());
						}
					}
					break;
				case GET_ROOM_RESULT:
					roomList = new ArrayList<String>();
					List<PSeriesBean> roomSeries = getRoomSeriesThread.getSeriesList();
					if(roomSeries != null) {
						for(PSeriesBean serise : roomSeries) {
							roomList.add(serise.getName());
						}
					}
					break;
				case GET_CLASS_RESULT:
					classList = new ArrayList<String>();
					List<PSeriesBean> classSeries = getClassSeriesThread.getSeriesList();
					if(classSeries != null) {
						for(PSeriesBean serise : classSeries) {
							classList.add(serise.getName());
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
		// Buttons keep their layout text unless an extra carried a value other than the default
		// label.
		if(areaStr != null && !areaStr.equals("区域")) {
			btnArea.setText(areaStr);
		}
		if(roomStr != null && !roomStr.equals("厅室")) {
			btnRoom.setText(roomStr);
		}
		if(priceStr != null && !priceStr.equals("租金")) {
			btnPrice.setText(priceStr);
		}
		if(classStr != null && !classStr.equals("星级")) {
			btnClass.setText(classStr);
		}
		// Offline, nothing is requested and the error view shows; its reload listener comes back
		// here.
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			needMoreData = true;
			// Enlarges the first page so a restored row is already loaded: pposition 23 gives
			// times 2 and a page size of 30 from offset 0, so rows 0–29 arrive and
			// setSelection(23) lands on a loaded row. With pposition 0 the size is 10.
			int times = 0;
			if (pposition != 0) {
				times =  pposition / 10;
			}
			classesParams = new GetMonthlyApartmentListByClassesParams((times+1) * 10, 0, areaStr, 0, 0, roomStr, classStr, pTypeStr);
			getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			areaSeriesParams = new GetBrandSeriesParams(9);//长租公寓区域代码为9
			getAreaSeriesThread = new PGetBrandSeriesThread(handler, GET_AREA_RESULT, areaSeriesParams);
			priceSeriesParams = new GetBrandSeriesParams(1);//长租公寓价格代码为1
			getPriceSeriesThread = new PGetBrandSeriesThread(handler, GET_PRICE_RESULT, priceSeriesParams);
			roomSeriesParams = new GetBrandSeriesParams(2);//长租公寓厅室代码为2
			getRoomSeriesThread = new PGetBrandSeriesThread(handler, GET_ROOM_RESULT, roomSeriesParams);
			classSeriesParams = new GetBrandSeriesParams(3);//公寓的星级代码为3
			getClassSeriesThread = new PGetBrandSeriesThread(handler, GET_CLASS_RESULT, classSeriesParams);
		} else {
			errorView.loadError(); // 停止加载转动
			Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	/**
	 * Requests the next page using whatever page size and filters classesParams holds; the result
	 * arrives as LOAD_MORE and is appended.
	 */
	private void loadMore() {
		if(NetworkMessage.isConnected(this)){
			showProgressDialog();
			// The offset equals the rows already shown: with 30 rows, the next request starts at
			// 30.
			classesParams.setPPosition(listView.getCount());
			getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, LOAD_MORE, classesParams);
		} else {
			errorView.loadError(); // 停止加载转动
			Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
			     .show();
		}
	}

	@Override
	public void onClick(View v) {
		int[] location;
		switch (v.getId()) {
		case R.id.brand_btnBack:
			this.finish();
			break;
		case R.id.btnArea:
			// Each popup is inflated once, on its first click, and reused; later clicks only
			// refresh its adapter and title.
			if (null == popwin_num) {
				View view = LayoutInflater.from(this).inflate(R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
						// Picking an area resets paging, clears the shown rows and requests again
						// from offset 0 with the new area; the other filters already in
						// classesParams stay.
						needMoreData = true;
						popwin_num.dismiss();
						// The clicked row's id indexes areaList, which must be the same list the
						// popup adapter shows. "全部" is shown on the button but sent as an empty
						// string.
						areaStr = areaList.get((int)id);
						btnArea.setText(areaStr);
						if(areaStr.equals("全部")) {
							areaStr = "";
						}
						showProgressDialog();
						if (itemList != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPArea(areaStr);
						getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			}
		});
		popwin_num = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popwin_num.setFocusable(true);
		popwin_num.setTouchable(true);
		/*
		 * 作用就是点击屏幕其他部分及Back键时弹出菜单关闭，若要点击外面也可以关闭菜单则必须给PopWindow设置Background
		 */
		popwin_num.setOutsideTouchable(true);
		popwin_num.setBackgroundDrawable(new BitmapDrawable());
			}

			// tv and lv are shared by all popups, so point them at this popup's views
			tv = (TextView) popwin_num.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_num.getContentView().findViewById(R.id.product_brand_lv);
			// A new adapter is set only once the option list exists; before that the popup keeps
			// whatever adapter it had, which is none on first open.
			if(areaList != null) {
			
			adapter_div = new ProductBrandDivAdapter(this, areaList);
			lv.setAdapter(adapter_div);
		
			}
			// The title depends on whether any apartments are listed, not on whether options
			// loaded.
			if(itemList != null && !itemList.isEmpty()) {
			tv.setText(R.string.product_brand_area_title);
		} else {
			tv.setText(R.string.product_brand_mark_title_has_no_item);
		}
			location = new int[2];  
			v.getLocationInWindow(location);
			// Shifts the popup left by half the width difference between button and popup; the
			// price popup below shifts right by half the button width instead.
			popwin_num.showAsDropDown(v, -Math.abs(v.getWidth() - popwin_num.getWidth()) / 2, 0);
			break;
		case R.id.btnRent:
			if (null == popwin_mark) {
				View view = LayoutInflater.from(this).inflate(R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
						needMoreData = true;
						popwin_mark.dismiss();
						priceStr = priceList.get((int)id);
						btnPrice.setText(priceStr);
						int pFloorPrice = 0;
						int pHighestPrice = 0;
						// "1000-2000" gives floor 1000 and highest 2000; "3000-" splits to
						// ["3000", ""], giving floor 3000 and highest 0; "-800" gives floor 0 and
						// highest 800. "全部" and "租金" send 0 and 0, and unlike the other filters
						// priceStr itself is not blanked.
						if(!priceStr.equals("全部") && !priceStr.equals("租金")) {
							// keep a trailing empty part so an open upper bound stays at 0
							String[] prices = priceStr.split("-", -1);
							if(!prices[0].isEmpty()) {
								pFloorPrice = Integer.parseInt(prices[0]);
							}
							if(!prices[1].isEmpty()) {
								pHighestPrice = Integer.parseInt(prices[1]);
							}
						}

						showProgressDialog();
						if (itemList != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPFloorPrice(pFloorPrice);
						classesParams.setPHighestPrice(pHighestPrice);
						getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			}
		});
		popwin_mark = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//popwin mark
		popwin_mark.setFocusable(true);
		popwin_mark.setTouchable(true);
		/*
		 * 作用就是点击屏幕其他部分及Back键时弹出菜单关闭，若要点击外面也可以关闭菜单则必须给PopWindow设置Background
		 */
		popwin_mark.setOutsideTouchable(true);
		popwin_mark.setBackgroundDrawable(new BitmapDrawable());
			}

			tv = (TextView) popwin_mark.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_mark.getContentView().findViewById(R.id.product_brand_lv);
		if(priceList != null) {
			
			adapter_div = new ProductBrandDivAdapter(this, priceList);
			lv.setAdapter(adapter_div);
	
		}
		if(itemList != null && !itemList.isEmpty()) {
			tv.setText("请选择价格区间");
		} else {
			tv.setText(R.string.product_brand_mark_title_has_no_item);
		}
			location = new int[2];
			v.getLocationInWindow(location);
			popwin_mark.showAsDropDown(v, v.getWidth() / 2, 0);
			break;
		case R.id.btnRoom:
			if (null == popwin_room) {
				View view = LayoutInflater.from(this).inflate(R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
						needMoreData = true;
						popwin_room.dismiss();
						// Same flow as the area popup, but only the room filter is changed; "全部"
						// becomes an empty string.
						roomStr = roomList.get((int)id);
						btnRoom.setText(roomStr);
						if(roomStr.equals("全部")) {
							roomStr = "";
						}
						showProgressDialog();
						if (itemList != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPRoom(roomStr);
						getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			}
		});
		popwin_room = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popwin_room.setFocusable(true);
		popwin_room.setTouchable(true);
		/*
		 * 作用就是点击屏幕其他部分及Back键时弹出菜单关闭，若要点击外面也可以关闭菜单则必须给PopWindow设置Background
		 */
		popwin_room.setOutsideTouchable(true);
		popwin_room.setBackgroundDrawable(new BitmapDrawable());
			}

			tv = (TextView) popwin_room.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_room.getContentView().findViewById(R.id.product_brand_lv);
			if(roomList != null) {
			
			adapter_div = new ProductBrandDivAdapter(this, roomList);
			lv.setAdapter(adapter_div);

			}
			if(itemList != null && !itemList.isEmpty()) {
			tv.setText("请选择厅室");
		} else {
			tv.setText(R.string.product_brand_mark_title_has_no_item);
		}
			location = new int[2];  
			v.getLocationInWindow(location);
			popwin_room.showAsDropDown(v, -Math.abs(v.getWidth() - popwin_room.getWidth()) / 2, 0);
			break;
		case R.id.btnClass:
			if (null == popwin_class) {
				View view = LayoutInflater.from(this).inflate(R.layout.brand_popwin, null);
				tv = (TextView) view.findViewById(R.id.product_brand_tv_title);
				lv = (ListView) view.findViewById(R.id.product_brand_lv);
				lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
						needMoreData = true;
						popwin_class.dismiss();
						// Same flow again for the star class; only setPClass changes in
						// classesParams.
						classStr = classList.get((int)id);
						btnClass.setText(classStr);
						if(classStr.equals("全部")) {
							classStr = "";
						}
						showProgressDialog();
						if (itemList != null) {
							itemList.clear();
							adapter.updateView(itemList);
						}
						classesParams.setPPosition(0);
						classesParams.setPClass(classStr);
						getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			}
		});
		popwin_class = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popwin_class.setFocusable(true);
		popwin_class.setTouchable(true);
		/*
		 * 作用就是点击屏幕其他部分及Back键时弹出菜单关闭，若要点击外面也可以关闭菜单则必须给PopWindow设置Background
		 */
		popwin_class.setOutsideTouchable(true);
		popwin_class.setBackgroundDrawable(new BitmapDrawable());
			}

			tv = (TextView) popwin_class.getContentView().findViewById(R.id.product_brand_tv_title);
			lv = (ListView) popwin_class.getContentView().findViewById(R.id.product_brand_lv);
			if(classList != null) {

			adapter_div = new ProductBrandDivAdapter(this, classList);
			lv.setAdapter(adapter_div);

			}
			if(itemList != null && !itemList.isEmpty()) {
			tv.setText("请选择星级");
		} else {
			tv.setText(R.string.product_brand_mark_title_has_no_item);
		}
			location = new int[2];  
			v.getLocationInWindow(location);
			popwin_class.showAsDropDown(v, -Math.abs(v.getWidth() - popwin_class.getWidth()) / 2, 0);
			break;
		case R.id.btnAround:
			// Opens the search screen with NO_HISTORY and closes this one; btnMap below differs
			// only in sending isMap as true.
			Intent intent = new Intent(ApartmentActivity.this, CloudSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("pTypeStr", "长租");
            intent.putExtra("isMap", false);
            // A pClass extra is added only for these two type strings; any other type sends none.
            if(pTypeStr != null && pTypeStr.equals("整栋租")) {
            	Log.e("ApartmentActivity", "pTypeStr=" + pTypeStr);
            	intent.putExtra("pClass", 15);
            } else if(pTypeStr != null && pTypeStr.equals("单间")) {
            	Log.e("ApartmentActivity", "pTypeStr=" + pTypeStr);
            	intent.putExtra("pClass", 25);
            }
            startActivity(intent);
            finish();
			break;
		case R.id.btnMap:
			intent = new Intent(ApartmentActivity.this, CloudSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("pTypeStr", "长租");
            intent.putExtra("isMap", true);
            if(pTypeStr != null && pTypeStr.equals("整栋租")) {
            	Log.e("ApartmentActivity", "pTypeStr=" + pTypeStr);
            	intent.putExtra("pClass", 15);
            } else if(pTypeStr != null && pTypeStr.equals("单间")) {
            	Log.e("ApartmentActivity", "pTypeStr=" + pTypeStr);
            	intent.putExtra("pClass", 25);
            }
            startActivity(intent);
            finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Hides the soft keyboard attached to v's window; flag 0 sets no extra conditions.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	/**
	 * These lifecycle overrides only call super and log.
	 */
	protected void onResume() {
		super.onResume();
		Log.e("SellerResume", "SellerResume");
	}
	protected void onDestroy() {
		super.onDestroy();
		Log.e("SellerDestroy", "SellerDestroy");
	}
	protected void onPause() {
		super.onPause();
		Log.e("SellerPause", "SellerPause");
	}
	protected void onStop() {
		super.onStop();
		Log.e("SellerStop", "SellerStop");
	}
	protected void onRestart() {
		super.onRestart();
		Log.e("SelleronRestart", "SelleronRestart");
	}
	/**
	 * Stores pposition so a recreated activity can read it back in onCreate.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(POSITION, pposition);
		Log.e("SelleronSavePosition", pposition + "");
		Log.e("SelleronSaveInstanceState", "SelleronSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("SelleronRestoreInstanceState", "SelleronRestoreInstanceState");
	}
	/**
	 * Picking an area in the ExpandTabView closes the tab, retitles it, and requests again from
	 * offset 0 with the new area, as the area popup does.
	 */
	private void initListener() {
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {
			
			@Override
			public void getValue(String showText) {
				onRefresh(viewMiddle, showText);
				areaStr = showText;
				btnArea.setText(areaStr);
				if(areaStr.equals("全部")) {
					areaStr = "";
				}
				showProgressDialog();
				if(itemList != null) {
					itemList.clear();
					adapter.updateView(itemList);
				} else {
					// With no first page yet, the current thread's list is used to build and
					// attach an adapter before the new request replaces that thread.
					itemList = (ArrayList<ApartmentHeadBean>) getApartmentListThread.getItemList();
					adapter = new GuestItemAdapter(itemList);
					listView.setAdapter(adapter);
				}
				classesParams.setPPosition(0);
				classesParams.setPArea(areaStr);
				getApartmentListThread = new GetMonthlyApartmentListByClassThread(handler, GET_APARTMENT_RESULT, classesParams);
			}
		});
	}
	/**
	 * Closes the open tab first, then renames the tab only when the view is found in mViewArray
	 * and its title differs from the chosen text.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}
	/**
	 * Compares by identity and returns -1 when the view is absent, which onRefresh treats as no
	 * title change.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Back closes an expanded tab first; the activity finishes only when expandTabView.onPressBack
	 * returns false.
	 */
	@Override
	public void onBackPressed() {
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}
}
