/*
 * Builds and runs the home screen: a list whose header holds an ad flipper, image tiles and a
 * sideways-scrolling row of service buttons, above property rows that are fetched page by page.
 * onCreateView inflates everything once, wires the listeners and ends with getData, which creates
 * the area, ad and first-page requests. Each request object is given the shared handler and a what
 * code, and the matching case in the handler callback reads the result back from the same field.
 * Search text, area picks, tiles, ads and service buttons each open another activity, most of them
 * with FLAG_ACTIVITY_NO_HISTORY. Scrolling to the end of the list pages in more rows, and a
 * background HandlerThread waits for the button row to stop scrolling before the main thread
 * updates its arrows.
 */
package com.belvenor.juhuishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvenor.chuzuwu.ApartmentActivity;
import com.belvenor.chuzuwu.ApartmentWebActivity;
import com.belvenor.chuzuwu.HotelActivity;
import com.belvenor.chuzuwu.HomePageExpressActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SearchApartmentActivity;
import com.belvenor.chuzuwu.SelldetailActivity;
import com.belvenor.chuzuwu.SellerActivity;
import com.belvenor.chuzuwu.WebActivity;
import com.belvenor.juhuishi.adapter.GuestItemAdapter;
import com.belvenor.juhuishi.adapter.HomeAdapter;
import com.belvenor.juhuishi.adapter.ProductBrandDivAdapter;
import com.belvenor.juhuishi.beans.ADSBean;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.HPGetAdsThread;
import com.belvenor.juhuishi.thread.PGetBrandByIdThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread;
import com.belvenor.juhuishi.thread.PGetBrandSeriesThread.GetBrandSeriesParams;
import com.belvenor.juhuishi.thread.PGetGuestItemByNameThread;
import com.belvenor.juhuishi.thread.PGetGuestItemByNameThread.GetGuestItemByNameParams;
import com.belvenor.juhuishi.utils.ImageUtil.ImageUtilParams;
import com.belvenor.juhuishi.views.ErrorView;
import com.belvenor.juhuishi.views.ErrorView.OnReloadClickListener;
import com.belvenor.juhuishi.views.HomeAreaExpandTabView;
import com.belvenor.juhuishi.views.ViewMiddle;
import com.belvenor.juhuishi.views.ViewMiddle.OnSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks itself: every header tile, service button and top-bar button registers this
 * fragment as its listener, and onClick routes on the view id.
 */
public class HomeFragment extends BaseFragment implements OnClickListener{
	private ViewFlipper viewPager;
	/**
	 * Ad data keyed by the Bitmap shown for each ad, so a banner's click listener can look up its
	 * ad from the captured Bitmap alone.
	 */
	private Map<Bitmap, ADSBean> adBeanList; 
	/**
	 * Set together with adBeanList from the same ads request and keyed by the same Bitmap
	 * instances.
	 */
	private Map<Bitmap,String> imgList;
	private ArrayList<View> imageViews;
	private ImageUtilParams imgParams;
	/**
	 * Banner size: width ends up as the display width and height as the height of the decoded
	 * mainpage_head drawable; both feed the ad request's image parameters and each banner's layout
	 * size.
	 */
	private int width;
	private int height;			
	private ImageView itemImg1,itemImg2,itemImg3,brandImg1,brandImg2,brandImg3,brandImg4;//上面的图片
	private EditText etSerch;
	private ListView listView,lv;
	private ImageButton btnSearch,btnShare;
	private Button btnArea; 
	private TextView tv;
	
	private View view;
	private View view_Top;			//列表首行
	private ImageButton btnBrand,btnCook,btnBus,btnRent,btnExpress,btnHotel,btnDriving,btnShop;
	private ImageButton btnLogistics,btnMovie,btnFashion,btnBar,btnKTV,btnEconomy,btnFlorists;
	private ImageButton btnJob,btnSellHoust,btnCar;
	
	private ProductBrandDivAdapter adapter_div;
	private PopupWindow popwin_num;
	private OnekeyShare oks;
	
	private int brandId;
	private HomeAdapter adapter; 
	
	private String hotelUrl;
	private String rentUrl;
	private String logisticsUrl;
	private String drivingUrl;
	private String busUrl;
	private String cookUrl;
	private String shopUrl;
	private String movieUrl;
	private String fashionUrl;
	private String barUrl;
	private String ktvUrl;
	private String economyUrl;
	private String floristsUrl;
	private String jobUrl;
	private String sellHoustUrl;
	private String carUrl;
	
	private HPGetAdsThread getAdsThread;
	private PGetBrandSeriesThread getAreaSeriesThread;
	
	private GetBrandSeriesParams areaSeriesParams;
	private ArrayList<PItemBean> itemList;
	private ArrayList<PBrandBean> threeBrandList;
	private ArrayList<PItemBean> threeItemList;
	
	/**
	 * Views handed to expandTabView; getPositon searches this list by identity.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private HomeAreaExpandTabView expandTabView;
	private List<String> areaList;
	
	private ViewMiddle viewMiddle;
	
	/**
	 * Message what codes: each request is built with one of these, and the handler callback
	 * switches on it, so codes in use must stay distinct.
	 */
	private final int GET_THREE_BRAND_RESULT = 100;
	private final int GET_ADS_RESULT=110;
	private final int GET_ITEM_RESULT=120;
	private final int GET_THREE_ITEM_RESULT=130;
	private final int GET_ITEM_BY_NAME_RESULT=140;
	private final int LOAD_MORE_ITEM_RESULT=150;
	private final int LOAD_MORE_ITEM_BY_NAME_RESULT=160;
	private final int GET_BRAND_RESULT=170;//查询结果
	private final int GET_GUEST_ITEM=180;
	private final int GET_AREA_RESULT=103;
	
	private PGetGuestItemByNameThread itemByNameThread;
	private PGetBrandByIdThread getBrandByIdThread;
	private GetGuestItemByNameParams itemByNameparams;
	private ArrayList<ApartmentHeadBean> guestItemList;
	/**
	 * Main-thread callback handler shared by every request object and passed to GuestItemAdapter.
	 */
	private android.os.Handler handler;
	private GuestItemAdapter guestItemAdapter;
	private boolean isFirst = true;
	
	private ErrorView errorView;
	/**
	 * The ErrorView's reload action reruns the whole initial fetch.
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new OnReloadClickListener() {
		
		@Override
		public void onReloadClick() {
			getData();
		}
	};
	
	LinearLayout buttonGroup;
	HorizontalScrollView scrollView;
	/**
	 * Runs the scroll-end polling off the main thread; mHandler posts back to the main thread for
	 * view changes, and listenHandler posts to this thread.
	 */
	HandlerThread handlerThread;
    Handler mHandler, listenHandler;
	ImageView left, right, moreBrand;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once and cached, so later calls to onCreateView return the same
		// tree without rewiring listeners or repeating requests.
		if (view == null) { 
			errorView = new ErrorView(getActivity(),reloadClickListener);
			view = inflater.inflate(R.layout.fragment_home, null);
			view_Top = inflater.inflate(R.layout.top_home, null);
			viewPager = (ViewFlipper) view_Top.findViewById(R.id.fmhome_viewPager);
			// The value read into width on the next line is replaced by the display width further
			// down, and getData reads only that later value.
			viewPager.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec
                    .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); //测量控件大小
			
			width = viewPager.getWidth();
			buttonGroup = (LinearLayout) view_Top.findViewById(R.id.buttonGroup);
	        left = (ImageView) view_Top.findViewById(R.id.home_left);
	        right = (ImageView) view_Top.findViewById(R.id.home_right);
	        scrollView = (HorizontalScrollView) view_Top.findViewById(R.id.horizontalScrollView);
			
	      //创建handler
	        mHandler = new Handler();
	        //创建线程
	        handlerThread = new HandlerThread("listen scroll end");
	        //开始线程
	        handlerThread.start();
	        
	        // Handler bound to the HandlerThread's looper, so Runnables posted to it run in order
	        // on that thread, one at a time.
	        listenHandler = new Handler(handlerThread.getLooper());
	        
	        //注册触摸事件
	        scrollView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only a finger lift starts the check; a fling may still be moving, which is
					// why updateLeftAndRightButton polls until the position stops changing.
					if(event.getAction() == MotionEvent.ACTION_UP){
	        			updateLeftAndRightButton();
	        		}
					// Returning false leaves the touch unconsumed, so the HorizontalScrollView
					// still scrolls normally.
					return false;
				}
			});
			
			etSerch = (EditText) view.findViewById(R.id.main_etSearch);
			etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			
			etSerch.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {					
					// Reacts both to the keyboard's search action and to a hardware Enter key;
					// event is null for pure IME actions, hence the null check.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						String serch = etSerch.getText().toString().trim();
						
						if (serch != null && !serch.equals("")) {
							hiddenSoftKeyboard(getActivity(), v);
							Intent intent = new Intent(getActivity(), SearchApartmentActivity.class);
							intent.putExtra("keyStr", serch);
							intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
							// Clearing the field also matters for paging: the list's scroll
							// listener treats an empty field as the unfiltered listing.
							etSerch.setText("");
							getActivity().startActivity(intent);
						}
					}
					// Returning false lets the default editor handling proceed as well.
					return false;
				}
				
			});
			
			btnSearch = (ImageButton) view.findViewById(R.id.main_btnSearch);
			btnSearch.setOnClickListener(this);
			listView = (ListView) view.findViewById(R.id.fmhome_listView);
			// The header takes list position 0 and is not selectable, so every data row index is
			// its list position minus one.
			listView.addHeaderView(view_Top, null, false);
			errorView.attachView(listView);
			
			
			itemImg1 =(ImageView) view_Top.findViewById(R.id.home_good_leftView);
			itemImg2 =(ImageView) view_Top.findViewById(R.id.home_good_centerView);
			itemImg3 =(ImageView) view_Top.findViewById(R.id.home_good_rightView);
			
			
			brandImg1 =(ImageView) view_Top.findViewById(R.id.home_famous_leftView);
			brandImg2 =(ImageView) view_Top.findViewById(R.id.home_famous_topView);
			brandImg3 =(ImageView) view_Top.findViewById(R.id.home_famous_bottom_leftView);
			brandImg4 =(ImageView) view_Top.findViewById(R.id.home_famous_bottom_rightView);
			btnArea = (Button) view.findViewById(R.id.main_btnArea);
			btnShare = (ImageButton) view.findViewById(R.id.main_btnShare);
			moreBrand=(ImageView) view_Top.findViewById(R.id.home_more);
			expandTabView=(HomeAreaExpandTabView)view.findViewById(R.id.expandtab_view);
			
			btnArea.setOnClickListener(this);
			btnShare.setOnClickListener(this);
			itemImg1.setOnClickListener(this);
			itemImg2.setOnClickListener(this);
			itemImg3.setOnClickListener(this);
			brandImg1.setOnClickListener(this);
			brandImg2.setOnClickListener(this);
			brandImg3.setOnClickListener(this);
			brandImg4.setOnClickListener(this);
			moreBrand.setOnClickListener(this);
	        
			
			
			
			btnBrand =(ImageButton) view_Top.findViewById(R.id.home_btnBrand);
			btnCook =(ImageButton) view_Top.findViewById(R.id.home_btnCook);
			btnBus =(ImageButton) view_Top.findViewById(R.id.home_btnBus);
			btnRent =(ImageButton) view_Top.findViewById(R.id.home_btnRent);
			btnExpress =(ImageButton) view_Top.findViewById(R.id.home_btnExpress);
			btnHotel =(ImageButton) view_Top.findViewById(R.id.home_btnHotel);
			btnDriving =(ImageButton) view_Top.findViewById(R.id.home_btnDriving);
			btnShop =(ImageButton) view_Top.findViewById(R.id.home_btnShop);
			btnLogistics =(ImageButton) view_Top.findViewById(R.id.home_btnLogistics);
			btnMovie =(ImageButton) view_Top.findViewById(R.id.home_btnMovie);
			btnFashion =(ImageButton) view_Top.findViewById(R.id.home_btnFashion);
			btnBar =(ImageButton) view_Top.findViewById(R.id.home_btnBar);
			btnKTV =(ImageButton) view_Top.findViewById(R.id.home_btnKTV);
			btnEconomy =(ImageButton) view_Top.findViewById(R.id.home_btnEconomy);
			btnFlorists =(ImageButton) view_Top.findViewById(R.id.home_btnFlorist);
			btnJob =(ImageButton) view_Top.findViewById(R.id.home_btnWork);
			btnSellHoust =(ImageButton) view_Top.findViewById(R.id.home_btnSellHoust);
			btnCar =(ImageButton) view_Top.findViewById(R.id.home_btnCar);
			
			btnFashion.setOnClickListener(this);
			btnBar.setOnClickListener(this);
			btnKTV.setOnClickListener(this);
			btnEconomy.setOnClickListener(this);
			btnFlorists.setOnClickListener(this);
			btnJob.setOnClickListener(this);
			btnSellHoust.setOnClickListener(this);
			
			btnBrand.setOnClickListener(this);
			btnCook.setOnClickListener(this);
			btnBus.setOnClickListener(this);
			btnRent.setOnClickListener(this);
			btnExpress.setOnClickListener(this);
			btnHotel.setOnClickListener(this);
			btnDriving.setOnClickListener(this);
			btnShop.setOnClickListener(this);
			btnLogistics.setOnClickListener(this);
			btnMovie.setOnClickListener(this);
			btnCar.setOnClickListener(this);
			
			//新增地址
			hotelUrl= "http://www.lease-site.example:90/lease/hotel.html";
			rentUrl="http://www.lease-site.example:90/lease/index.html";
			logisticsUrl="http://www.lease-site.example:90/lease/logistics.html";
			drivingUrl="http://www.lease-site.example:90/lease/Driving.html";
			busUrl="http://zuoche.com/touch/searincity.jspx?cityname=%E4%BD%9B%E5%B1%B1&s=%20&d=";
			cookUrl="http://www.lease-site.example:90/lease/cook.html";
			shopUrl="http://www.lease-site.example:90/lease/shop.html";
			movieUrl="http://www.lease-site.example:90/lease/movie.html#/index";
			fashionUrl="http://www.lease-site.example:90/lease/fad.html#/index";
			barUrl="http://www.lease-site.example:90/lease/bar.html#/index";
			ktvUrl="http://www.lease-site.example:90/lease/ktv.html#/index";
			economyUrl="http://www.lease-site.example:90/lease/keeping.html#/index";
			floristsUrl="http://www.lease-site.example:90/lease/florists.html#/index";
			jobUrl="http://www.lease-site.example:90/lease/recruit.html#/index";
			sellHoustUrl="http://www.lease-site.example:90/lease/sell.html#/index";
			carUrl="http://www.lease-site.example:90/lease/usedCar.html#/index";
			
			//以上是控件的初始化过程
			
			//以下是传递信息
			
			handler = new android.os.Handler(new android.os.Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// Results can arrive after the fragment has detached; with no activity, every
					// case below would fail on getActivity(), so the message is dropped.
					if (getActivity() == null) {// 已离开界面
						return false;
					}
					switch (msg.what) {
					case GET_ITEM_BY_NAME_RESULT: {
						dismissProgressDialog();
						isFirst = false;
						// A first-page result replaces the list contents and installs a fresh
						// adapter rather than appending to the old one.
						guestItemList = new ArrayList<ApartmentHeadBean>();
						ArrayList<ApartmentHeadBean> listByName = (ArrayList<ApartmentHeadBean>) itemByNameThread.getItemList();
						
						if (listByName != null && !listByName.isEmpty()) {
							errorView.loadSucceed();
							guestItemList.clear();
							guestItemList.addAll(listByName);
							guestItemAdapter = new GuestItemAdapter(guestItemList, getActivity(),handler);//修改成员adapter
							listView.setAdapter(guestItemAdapter);
							guestItemAdapter.notifyDataSetInvalidated();
						} else {
							Toast.makeText(getActivity(), getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case LOAD_MORE_ITEM_BY_NAME_RESULT: {
						dismissProgressDialog();
						ArrayList<ApartmentHeadBean> moreItemByNameList = (ArrayList<ApartmentHeadBean>) itemByNameThread.getItemList();
						// A null list is treated as a failed request, while an empty list means
						// there are no more rows.
						if (moreItemByNameList != null) {
							if (moreItemByNameList.isEmpty()) {
								Toast.makeText(getActivity(),"已加载完成", Toast.LENGTH_SHORT).show();
							} else {
								guestItemList.addAll(moreItemByNameList);
								guestItemAdapter.updateView(guestItemList);
								// A page of fewer rows than the page size asked for is treated as the last one.
								if (moreItemByNameList.size() < itemByNameparams.getPPageSize()) {
									Toast.makeText(getActivity(), "已到最底", Toast.LENGTH_SHORT).show();
								}
								
							}
						}else {
							errorView.loadError();
							Toast.makeText(getActivity(), R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case GET_ADS_RESULT:
						dismissProgressDialog();
						imgList = getAdsThread.getAdsMap();
						adBeanList=getAdsThread.getAdsBeanMap();
						
						if (adBeanList != null) {
							if (adBeanList.isEmpty()) {
								Toast.makeText(getActivity(), R.string.result_is_empty, Toast.LENGTH_SHORT).show();				
							} else {
								// One shared LayoutParams sizes every banner to width by height;
								// FIT_XY below stretches each bitmap to fill it.
								ViewGroup.LayoutParams params=new LayoutParams(width, height);
								Set<Bitmap> keySet = adBeanList.keySet();
								imageViews = new ArrayList<View>();
								for (final Bitmap bm : keySet) {
									System.out.println("key"+adBeanList.get(bm));
									ImageView iv=new ImageView(getActivity());
									iv.setLayoutParams(params);
									iv.setImageBitmap(bm);
									iv.setScaleType(ScaleType.FIT_XY);
									iv.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// An ad with a non-zero ID opens that brand's detail
											// through a lookup request; otherwise, an ad flagged
											// with isUrl equal to 1 opens its URL in WebActivity;
											// any other ad does nothing when tapped.
											if (adBeanList.get(bm) != null) {
												System.out.println(adBeanList.get(bm).getIsUrl()+" "+adBeanList.get(bm).getUrl());
												if (adBeanList.get(bm).getID() != 0) {
													onClickVoid(String.valueOf(adBeanList.get(bm).getID()));
													System.out.println("key1"+imgList.get(bm));
												} else if (adBeanList.get(bm).getIsUrl() == 1) {
													onClickToWeb(adBeanList.get(bm).getUrl());													
												}
											}
										}
									});
									imageViews.add(iv);
									// Each banner is added straight to the ViewFlipper, which
									// shows its children one at a time.
									viewPager.addView(iv);
								}
								viewPager.invalidate();
							}
						} else {
							Toast.makeText(getActivity(), getString(R.string.homepage_ads_failure_result), Toast.LENGTH_SHORT).show();
						}
						break;
					case GET_AREA_RESULT: {
						dismissProgressDialog();
						areaList = new ArrayList<String>();
						List<PSeriesBean> areaSeries = getAreaSeriesThread.getSeriesList();
						if (areaSeries != null) {
							viewMiddle = new ViewMiddle(getActivity(), areaSeries);
							// mViewArray holds the latest area view only, and an index in it is the
							// tab position that getPositon returns. The single tab title added below
							// is the default that onRefresh restores.
							mViewArray.clear();
							mViewArray.add(viewMiddle);
							ArrayList<String> mTextArray = new ArrayList<String>();
							mTextArray.add("全乐从");
							expandTabView.setValue(mTextArray, mViewArray);
							// The select listener must be set on each new ViewMiddle, because the
							// area view is rebuilt on every area result.
							initListener();
							// areaList keeps only the area names, in the order the series list
							// gives them.
							for (PSeriesBean serise:areaSeries) {
								areaList.add(serise.getName());
							}
						}
						break;
					}
					
					
					case GET_BRAND_RESULT: {
						dismissProgressDialog();
						PBrandBean brandBean = getBrandByIdThread.getBrandBean();
						// With no brand returned, the progress dialog just closes and nothing
						// opens.
						if (brandBean != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("object", brandBean);
							Intent intent = new Intent(getActivity(), SelldetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
						break;
					}
					
					default:
						break;
					}
					return false;
				}
			});
			
			
			
			
			
			// This display width is the one getData uses for banner sizing, so the assignment must
			// stay before the getData call at the end of this method.
			WindowManager wm = (WindowManager) getActivity()
		            .getSystemService(Context.WINDOW_SERVICE);
		        width = wm.getDefaultDisplay().getWidth();
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position counts the header row, so tapping the first property row gives
					// position 1 and reads index 0.
					ApartmentHeadBean b = guestItemList.get(position-1);
					String url;
					Bundle bundle;
					Intent intent;
					int type;
					// Mode 0 opens the building page with type 2; any other mode opens the
					// building-detail page with type 3, with the row ID appended to the path in
					// both cases.
					if (b.getMode()==0) {
						 url="http://www.lease-site.example:90/lease/building.html#/building/"+b.getID();
						 type=2;
					} else {
						 url="http://www.lease-site.example:90/lease/building.html#/buildingDetail/"+b.getID();
						 type=3;
					}
					
					bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putInt("ID", b.getID());
					bundle.putInt("type", type);
					bundle.putString("from","HomeFragment");
					intent = new Intent(getActivity(),ApartmentWebActivity.class);
					intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			
			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires once scrolling settles with the last row on screen. With a header and
					// five rows, getCount is 6, so a last visible position of 5 triggers paging.
					if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && scrollState == SCROLL_STATE_IDLE) {
						if (etSerch.getText().toString().trim().isEmpty()) {
							loadMore();
						} else {
							loadMoreByName(etSerch.getText().toString().trim());
						}
					}
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					
				}
			});
			
			// Writes the icon file that showShare later passes as the share image path.
			saveImg();
			getData();
		}
		
		return view;
	}
	
	/**
	 * Requires handler to exist and width to hold the display width, both set earlier in
	 * onCreateView; the reload button also calls this again later.
	 */
	private void getData() {
		showProgressDialog();
		// The drawable is decoded only to read its pixel height, which becomes the banner height.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mainpage_head); 
		height = bitmap.getHeight();
		imgParams=new ImageUtilParams(width, height);
		areaSeriesParams = new GetBrandSeriesParams(9);
		// The three requests below are only constructed here; each completes through the handler
		// case that matches its what code, and each of those cases closes the progress dialog.
		getAreaSeriesThread = new PGetBrandSeriesThread(handler, GET_AREA_RESULT, areaSeriesParams);
		
		getAdsThread=new HPGetAdsThread(handler, GET_ADS_RESULT,this.imgParams);
		
		// These params are kept in a field because paging reuses and changes them instead of
		// building new ones.
		itemByNameparams = new GetGuestItemByNameParams("", "", 0, 5);
		itemByNameThread = new PGetGuestItemByNameThread(handler, GET_ITEM_BY_NAME_RESULT, itemByNameparams); 
	}
	
	private void loadMore() {
		// 列表按同样的参数(空名称)翻页
		loadMoreByName("");
	}
	
	/**
	 * Each page request replaces the previous request object, destroying it first, before a new
	 * one is built with the load-more code.
	 */
	private void loadMoreByName(String search) {
		if (NetworkMessage.isConnected(getActivity())) {
			showProgressDialog();
			if (itemByNameThread != null) {
				itemByNameThread.destory();
				itemByNameThread = null;
			}
			// The next page starts at the number of data rows already shown: getCount includes the
			// header, so with 5 rows loaded the position becomes 5.
			itemByNameparams.setPPosition(listView.getCount() - 1);
			itemByNameThread = new PGetGuestItemByNameThread(handler, LOAD_MORE_ITEM_BY_NAME_RESULT, itemByNameparams);
		} else {
			// Without a connection no request is made, and the list shows its error state.
			errorView.loadError();
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}
	//跳转网页
	private void onClickToWeb(String url) {
		System.out.println("url+"+url);
		// A null URL opens nothing.
		if (url != null) {
			Bundle bundle2 = new Bundle();
			bundle2.putString("url", url);
			Intent intent2 = new Intent(getActivity(),WebActivity.class);
			intent2.setFlags(intent2.FLAG_ACTIVITY_NO_HISTORY);
			intent2.putExtras(bundle2);
			getActivity().startActivity(intent2);
		}
	}

	private void onClickVoid(String brandID) {
		System.out.println("url+"+brandID);
		// The ID arrives as a string and is parsed back to an int, so the argument must be a
		// decimal integer or parseInt throws.
		dumpToBrand(Integer.parseInt(brandID));
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_btnArea:
				// The top-bar area button just forwards a click to the tab view, which opens its
				// area panel.
				expandTabView.performClick();
				break;
			case R.id.main_btnShare:
				showShare();
				break;
			// Same rule as the editor action: blank or whitespace-only text does nothing, while
			// any other text opens the search with the field cleared first.
			case R.id.main_btnSearch:
				String serch = etSerch.getText().toString().trim();
				
				if (serch != null && !serch.equals("")) {
					hiddenSoftKeyboard(getActivity(), v);
					Intent intent = new Intent(getActivity(), SearchApartmentActivity.class);
					intent.putExtra("keyStr", serch);
					intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
					etSerch.setText("");
					getActivity().startActivity(intent);
				}
				
				break;
			// Each of these tiles opens ApartmentActivity, optionally with a pTypeStr filter, or
			// HotelActivity.
			case R.id.home_famous_topView:{
				Intent intent=new Intent(getActivity(),ApartmentActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
				getActivity().startActivity(intent);
				break;
				
			}
			//跳入单间
			case R.id.home_famous_bottom_rightView:{
				Intent intent=new Intent(getActivity(),ApartmentActivity.class);
				intent.putExtra("pTypeStr", "单间");
				intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
				getActivity().startActivity(intent);
				break;
				
			}
			//跳入整栋租
			case R.id.home_famous_bottom_leftView:{
				Intent intent=new Intent(getActivity(),ApartmentActivity.class);
				intent.putExtra("pTypeStr", "整栋租");
				intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
				getActivity().startActivity(intent);
				break;
				
			}
			//跳入宾馆
			case R.id.home_famous_leftView:{
				Intent intent=new Intent(getActivity(),HotelActivity.class);
				intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
				getActivity().startActivity(intent);
				break;
			}
			//服务按钮
			case R.id.home_btnHotel:
				// Each service button opens its fixed URL in WebActivity through onClickToWeb.
				onClickToWeb(hotelUrl);
				break;
			case R.id.home_btnRent:
				onClickToWeb(rentUrl);
				break;
			case R.id.home_btnLogistics:
				onClickToWeb(logisticsUrl);
				break;
			case R.id.home_btnDriving:
				onClickToWeb(drivingUrl);
				break;
			case R.id.home_btnBus:
				onClickToWeb(busUrl);
				break;
			case R.id.home_btnCook:
				onClickToWeb(cookUrl);
				break;
			case R.id.home_btnShop:
				onClickToWeb(shopUrl);
				break;
			case R.id.home_btnMovie:
				onClickToWeb(movieUrl);
				break;
			case R.id.home_btnFashion:
				onClickToWeb(fashionUrl);
				break;
			case R.id.home_btnBar:
				onClickToWeb(barUrl);
				break;
			case R.id.home_btnKTV:
				onClickToWeb(ktvUrl);
				break;
			case R.id.home_btnEconomy:
				onClickToWeb(economyUrl);
				break;
			case R.id.home_btnFlorist:
				onClickToWeb(floristsUrl);
				break;
			case R.id.home_btnWork:
				onClickToWeb(jobUrl);
				break;
			case R.id.home_btnSellHoust:
				onClickToWeb(sellHoustUrl);
				break;
			case R.id.home_btnCar:
				onClickToWeb(carUrl);
				break;
			// Unlike the other buttons, these two start their activities without
			// FLAG_ACTIVITY_NO_HISTORY, so those screens stay in the back stack.
			case R.id.home_btnExpress:
				getActivity().startActivity(new Intent(getActivity(), HomePageExpressActivity.class));
				break;
			case R.id.home_btnBrand:
				getActivity().startActivity(new Intent(getActivity(), SellerActivity.class));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Public entry point for opening a brand by ID; the GET_BRAND_RESULT case of the handler opens
	 * SelldetailActivity with the returned bean under the "object" extra.
	 */
	public void dumpToBrand(int brandID) {
		showProgressDialog();
		getBrandByIdThread = new PGetBrandByIdThread(handler, GET_BRAND_RESULT,
				new PGetBrandByIdThread.GetBrandByIdParams(brandID));
	}

	/**
	 * Static helper: needs any view from the window whose keyboard should close, because the
	 * keyboard is hidden by that view's window token.
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(v.getWindowToken(),0); // 隐藏键盘
	}
	
	/**
	 * Called on each touch lift, so several runs may queue up; they run one after another on the
	 * single listen thread.
	 */
	void updateLeftAndRightButton() {
		System.out.println("update");
        listenHandler.post(new Runnable() {
            // A field of the Runnable rather than a local, so the loop condition can compare
            // against the value sampled in the loop body.
            int lastScrollX;
            public void run() {
                System.out.println("lastScrollX=" + lastScrollX);
                //每50毫秒检查一次是否停止滚动
                do {
                    // Samples the position, waits 50 ms, then compares; the loop exits once two
                    // samples 50 ms apart match, meaning scrolling has stopped.
                    lastScrollX = scrollView.getScrollX();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("scrollView.getScrollX() == lastScrollX");
                    System.out.println(scrollView.getScrollX() == lastScrollX);
                } while (scrollView.getScrollX() != lastScrollX);
                
                // Runs on the background thread, which is why endScroll hands its work to
                // mHandler.
                endScroll();
            }
        });
    }

    /**
     * Posts to the main-thread handler because the arrow visibility changes must happen on the UI
     * thread.
     */
    private void endScroll() {
    	System.out.println("over");
        mHandler.post(new Runnable() {
            @Override
            public void run() {//可刷新UI
                int x = scrollView.getScrollX();
                System.out.println("scrollView.getScrollX()=" + x);
                // At the far left, with x equal to 0, the left arrow becomes visible and the right
                // one is hidden.
                if (x == 0) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.INVISIBLE);
                }
                System.out.println("scrollView.getWidth()=" + scrollView.getWidth());
                System.out.println("buttonGroup.getWidth()=" + buttonGroup.getWidth());
                // buttonGroup width minus scrollView width is the largest scroll offset: with a
                // 1200-pixel row in a 720-pixel view the far right is x = 480, and there the
                // arrows swap. In between, neither branch runs and the arrows stay as they were.
                if (x == (buttonGroup.getWidth() - scrollView.getWidth())) {
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
	private void showShare() {
		 // The SDK is set up before the share panel is built, on every share.
		 ShareSDK.initSDK(getActivity());
		 oks = new OnekeyShare();
		//关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// title标题
			oks.setTitle("出租屋");
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://download.lease-site.example:92");
			// text是分享文本
			oks.setText("乐从最全，最大，最好的租房平台——出租屋！还等什么，马上下载出租屋吧！！！");
			// imagePath是图片的本地路径
			oks.setImagePath("/sdcard/Image/czw_icon.png");
			// imageUrl是网络配图的网络路径
			oks.setImageUrl("https://ssl.lease-site.example:93/czw_icon57.png");
			
			// The link, comment, site and site URL below are attached alongside the title and text
			// set above.
			oks.setUrl("http://download.lease-site.example:92/czwdownload.html");
			oks.setComment("乐从最全的，最权威的租房平台——出租屋！还等什么，马上下载出租屋吧！！！");
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl("http://download.lease-site.example:92/czwdownload.html");
			Bitmap logo = BitmapFactory.decodeResource(this.getResources(),R.drawable.logo_shortmessage);
			String label = "信息"; 
			// Adds an extra entry to the share panel that opens the phone's messaging app with a
			// prefilled body, then closes the panel.
			OnClickListener listener = new OnClickListener() {
			        public void onClick(View v) {
			    		Uri smsToUri = Uri.parse("smsto:");
			    		Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
			    		intent.putExtra("sms_body","乐从最全、最大、最好的租房平台——出租屋！还等什么，马上下载出租屋吧！！！http://download.lease-site.example:92/czwdownload.html");
			    		startActivity(intent);
			
			    		Toast.makeText(getActivity(), "后台分享中", Toast.LENGTH_SHORT).show();
			    		// Uses the oks field, so this closes whichever panel the latest showShare
			    		// call created.
			    		oks.finish();
			        }
			};
			oks.setCustomerLogo(logo, label, listener);
			// 启动分享
			oks.show(getActivity());
	  }
	    
/**保存应用图片到分享路径*/
	private void saveImg() {
		//判断文件是否存在
		String path = "/sdcard/Image/";
		// Same file path as the one showShare passes to setImagePath.
		String imagename = "czw_icon";
		File localFile = new File(path+imagename+".png");
		// The icon is written only when the file is missing, so an existing file is never
		// replaced.
		if(!localFile.exists()){
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon);
			File directory=new File(path);
			// Creates any missing parent folders; if it fails, opening the stream below throws and
			// the error is only printed.
			directory.mkdirs();
			String filename=path+imagename+".png";
			
			FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(filename);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Flush and close are tried separately, so the stream still gets closed when
				// flushing throws.
				if (fileOut != null) {
					try {
						fileOut.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			System.out.println("已存在");
		}
	 }
	/**
	 * 初始化监听
	 */
	private void initListener() {
		// A non-empty pick opens the area search with the chosen text as areaStr; whatever was
		// picked, the panel then closes and the tab title goes back to the default.
		viewMiddle.setOnSelectListener(new OnSelectListener() {
			
			@Override
			public void getValue(String showText) {
				String serch = showText;
				
				if (serch != null && !serch.equals("")) {
					Intent intent = new Intent(getActivity(), SearchApartmentActivity.class);
					intent.putExtra("areaStr", serch);
					intent.setFlags(intent.FLAG_ACTIVITY_NO_HISTORY);
					getActivity().startActivity(intent);
				}
				onRefresh(viewMiddle, "全乐从");
			}
		});
	}
	
	


	/**
	 * Closes the open panel first, then sets the title only when the view is found in mViewArray
	 * and its current title differs.
	 */
	private void onRefresh(View view, String showText) {
		
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
	}
	
	/**
	 * Compares by reference, not equals; returns -1 when the view is absent, and onRefresh then
	 * skips the title change.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
				
			}
		}
		return -1;
	}
	
	private class MyAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return imgList.size(); //返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}
	}
}
