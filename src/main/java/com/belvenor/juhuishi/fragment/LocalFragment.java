/*
 * Builds a local-services screen: a horizontally scrolling row of radio tabs either loads one of
 * several fixed web pages into a shared WebView or shows a parcel panel with three sub-tabs
 * (number lookup, saved numbers, courier phone list). All views and listeners are wired once in
 * onCreateView and reused while the cached root view exists, and onClick routes every tab, arrow
 * and button by view id. The phone sub-tab creates a GetExpressThread, whose result arrives
 * through handler; handler groups the entries by first letter into letter buttons and an expanded
 * list. The arrow images are refreshed by polling the scroll offset on a background HandlerThread,
 * then applying visibility on the main thread in endScroll.
 */
package com.belvenor.juhuishi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.belvenor.chuzuwu.ExpressActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.adapter.PBrandDivAdapter;
import com.belvenor.juhuishi.adapter.ProductBrandDivAdapter;
import com.belvenor.juhuishi.beans.ExpressBean;
import com.belvenor.juhuishi.beans.ExpressOrderBean;
import com.belvenor.juhuishi.beans.PDivBrandByFirstLetter;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetExpressThread;
import com.renlelio.ccih.jhs.model.ExpressNumberModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class LocalFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Courier entries keyed by first letter; null until a fetch returns a non-empty list. Letter
	 * button i selects group i, so the key order here must match the group order PBrandDivAdapter
	 * builds from the same map.
	 */
	private Map<String, List<ExpressBean>> brandDivByLetterMap;
	private ListView orederListView;
	private ExpandableListView expand_lv_brand;
	private LinearLayout tv_letter;
	/**
	 * Replaced each time the saved-numbers sub-tab is clicked; item clicks index into it by
	 * position, so it must be the same list the adapter was built from.
	 */
	private List<ExpressOrderBean> orderList;
	/**
	 * Cached root; once set, onCreateView skips all setup and returns the same tree, so the
	 * listeners and handlers below are created only once.
	 */
	private View view;
	private WebView tv_content;
	private LinearLayout localLayout;
	private String hotelUrl;
	private String rentUrl;
	private String logisticsUrl;
	/**
	 * Prefix only: a tracking number is appended to it before opening ExpressActivity.
	 */
	private String expressUrl;
	private RadioButton local_tab_logistics;
	private RadioButton local_tab_rent;
	private RadioButton local_tab_hotel;
	private RadioButton local_tab_express;
	private RadioButton local_tab_driving;

	private RadioButton express_tab_search;
	private RadioButton express_tab_order;
	private RadioButton express_tab_phone;
	private String drivingUrl;
	private String busUrl;
	private RadioButton local_tab_bus;
	private String cookUrl;
	private RadioButton local_tab_cook;

	private String shopUrl;
	private RadioButton local_tab_shop;

	private String movieUrl;
	private RadioButton local_tab_movie;

	HorizontalScrollView scrollView;
	ImageView left;
	ImageView right;

	private ImageButton btnSubmit;
	private EditText etExpressNum;
	private Button btnClean;
	private TabHost tabHost;
	private Handler handler;
	private GetExpressThread getExpressThread;
	private ExpressBean bean;

	RadioGroup local_tab_group;

	/**
	 * handlerThread runs the blocking scroll poll; listenHandler posts onto its looper, and
	 * mHandler posts back to the thread that created it in onCreateView.
	 */
	HandlerThread handlerThread;
	Handler mHandler;
	Handler listenHandler;
	
	/**
	 * Stays true until a fetch result arrives, so each phone sub-tab click before then starts
	 * another fetch; set false even if the result is empty.
	 */
	private boolean isFirst = true;
	private static final int GET_EXPRESS_PHONE_RESULT = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only for the first inflation; later calls reuse the existing view and its
		// state.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_local, null);
			local_tab_hotel = (RadioButton) view
					.findViewById(R.id.local_tab_hotel);
			local_tab_rent = (RadioButton) view
					.findViewById(R.id.local_tab_rent);
			local_tab_logistics = (RadioButton) view
					.findViewById(R.id.local_tab_logistics);
			local_tab_express = (RadioButton) view
					.findViewById(R.id.local_tab_local_tab_express);
			local_tab_driving = (RadioButton) view
					.findViewById(R.id.local_tab_local_tab_driving);
			local_tab_bus = (RadioButton) view.findViewById(R.id.local_tab_bus);
			local_tab_cook = (RadioButton) view
					.findViewById(R.id.local_tab_cook);
			local_tab_shop = (RadioButton) view
					.findViewById(R.id.local_tab_shop);
			local_tab_movie = (RadioButton) view
					.findViewById(R.id.local_tab_movie);
			express_tab_search = (RadioButton) view
					.findViewById(R.id.local_tab_express_search);
			express_tab_order = (RadioButton) view
					.findViewById(R.id.local_tab_express_myorder);
			express_tab_phone = (RadioButton) view
					.findViewById(R.id.local_tab_express_phone);

			tv_content = (WebView) view.findViewById(R.id.local_web_content);
			localLayout = (LinearLayout) view
					.findViewById(R.id.local_express_content);
			scrollView = (HorizontalScrollView) view
					.findViewById(R.id.horizontalScrollView);
			left = (ImageView) view.findViewById(R.id.left);
			right = (ImageView) view.findViewById(R.id.right);

			local_tab_group = (RadioGroup) view
					.findViewById(R.id.local_tab_group);

			mHandler = new Handler();

			// Dedicated looper so the polling loop, which sleeps, does not block the UI thread.
			handlerThread = new HandlerThread("listen scroll end");
			handlerThread.start();
			listenHandler = new Handler(handlerThread.getLooper());

			// The row starts at scroll offset 0, so there is nothing to the left yet.
			left.setVisibility(View.INVISIBLE);
			scrollView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					// Arrow visibility is rechecked only when the finger lifts; returning false
					// leaves the touch for the scroll view to handle.
					if (action == MotionEvent.ACTION_UP) {
						updateLeftAndRightButton();
					}
					return false;
				}
			});

			right.setOnClickListener(this);
			left.setOnClickListener(this);

			tv_content.getSettings().setJavaScriptEnabled(true);

			tv_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			hotelUrl = "http://www.lease-portal.example:90/lease/hotel.html";
			rentUrl = "http://www.lease-portal.example:90/lease/index.html";
			logisticsUrl = "http://www.lease-portal.example:90/lease/logistics.html";
			// Ends in a query parameter, so concatenating a number yields a complete lookup
			// address.
			expressUrl = "http://m.kuaidi100.com/index_all.html?postid=";
			drivingUrl = "http://www.lease-portal.example:90/lease/Driving.html";
			busUrl = "http://zuoche.com/touch/searincity.jspx?cityname=%E4%BD%9B%E5%B1%B1&s=%20&d=";
			cookUrl = "http://www.lease-portal.example:90/lease/cook.html";
			shopUrl = "http://www.lease-portal.example:90/lease/shop.html";
			movieUrl = "http://www.lease-portal.example:90/lease/movie.html#/index";

			// Keeps every navigation inside this WebView; tel: links get a confirmation dialog
			// before the dialer opens.
			tv_content.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						final String url) {
					// Phone links ask before opening the dialer
					if (url.startsWith("tel:")) {
						new AlertDialog.Builder(
								getActivity())
								.setTitle("提示")
								.setMessage(url)
								.setPositiveButton(
										"立即拨打",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												Intent intent = new Intent(
														Intent.ACTION_DIAL,
														Uri.parse(url));
												startActivity(intent);
											}
										})
								.setNegativeButton(
										"取消",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					} else {
						view.loadUrl(url);
					}
					// Returning true tells the WebView not to handle the URL itself, which is why
					// the else branch loads it explicitly.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Closes the progress dialog that loadUrl opened.
					dismissProgressDialog();
				}
			});
			// The cook page is the default content when the screen first appears.
			loadUrl(cookUrl);
			local_tab_hotel.setOnClickListener(this);
			local_tab_rent.setOnClickListener(this);
			local_tab_logistics.setOnClickListener(this);
			local_tab_express.setOnClickListener(this);
			local_tab_driving.setOnClickListener(this);
			local_tab_bus.setOnClickListener(this);
			local_tab_cook.setOnClickListener(this);
			local_tab_shop.setOnClickListener(this);
			local_tab_movie.setOnClickListener(this);
			express_tab_search.setOnClickListener(this);
			express_tab_order.setOnClickListener(this);
			express_tab_phone.setOnClickListener(this);

			// setup must precede addTab because this TabHost is not hosted by a TabActivity; its
			// indicators are not used for switching, the radio buttons call setCurrentTab with 0,
			// 1 or 2 in the order the tabs are added.
			tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
			tabHost.setup();
			tabHost.addTab(tabHost
					.newTabSpec("tab1")
					.setIndicator("tab1")
					.setContent(
							R.id.express_tab_search_select_content));
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator("tab2")
					.setContent(
							R.id.express_tab_order_select_content));
			tabHost.addTab(tabHost
					.newTabSpec("tab3")
					.setIndicator("tab3")
					.setContent(
							R.id.express_tab_phone_select_content));
			btnSubmit = (ImageButton) view
					.findViewById(R.id.express_btnSubmit);
			etExpressNum = (EditText) view.findViewById(R.id.express_etNum);
			btnSubmit.setOnClickListener(this);

			orederListView = (ListView) view
					.findViewById(R.id.express_oreder_listView);
			orederListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Bundle bundle = new Bundle();
							// For a saved number 123 the extra is expressUrl followed by 123.
							bundle.putString("url", expressUrl
									+ orderList.get(position).getNumber());
							Intent intent = new Intent(getActivity(),
									ExpressActivity.class);
							// NO_HISTORY drops ExpressActivity from the back stack once the user
							// leaves it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
					});

			btnClean = (Button) view
					.findViewById(R.id.express_oreder_btnClean);
			btnClean.setOnClickListener(this);

			tv_letter = (LinearLayout) view
					.findViewById(R.id.product_select_brand_tv_letter);
			expand_lv_brand = (ExpandableListView) view
					.findViewById(R.id.product_select_brand_lv);
			expand_lv_brand
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(
								ExpandableListView parent, View v,
								int groupPosition, long id) {
							// Consuming group clicks stops groups from collapsing, so every group
							// expanded after the fetch stays open.
							return true;
						}
					});
			expand_lv_brand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent,
						View v, int groupPosition, int childPosition,
						long id) {
					System.out.println("------child onClick;------");
					// Stored in a field so the dialog button callback can read the chosen entry; a
					// later child click replaces it.
					bean = (ExpressBean) expand_lv_brand
							.getExpandableListAdapter().getChild(
									groupPosition, childPosition);
					new AlertDialog.Builder(
							getActivity())
							.setTitle("提示")
							.setMessage(bean.getPhone())
							.setPositiveButton(
									"立即拨打",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Intent intent = new Intent(
													Intent.ACTION_CALL,
													Uri.parse("tel:"
															+ bean.getPhone()));
											getActivity().startActivity(intent);
										}
									})
							.setNegativeButton(
									"取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();
					return true;
				}
			});

			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// A result that arrives after the fragment has left its activity is dropped,
					// since building views needs a context.
					if (getActivity() == null) {// 已离开界面
						return false;
					}
					switch (msg.what) {
					case GET_EXPRESS_PHONE_RESULT:
						dismissProgressDialog();
						// Marks the fetch as done so later phone sub-tab clicks only switch tabs.
						isFirst = false;
						ArrayList<ExpressBean> tmpList = (ArrayList<ExpressBean>) getExpressThread
								.getItemList();
						// On an empty or null list the map keeps its previous value, which is null
						// on the first fetch and leads to the toast below.
						if (tmpList != null && !tmpList.isEmpty()) {
							brandDivByLetterMap = new PDivBrandByFirstLetter(
									tmpList).getBrandDivMap();
							// Running group index handed to each letter button, in the same
							// iteration order as the map keys.
							int i=0;
							for (String letter : brandDivByLetterMap.keySet()) {
								Button btn = new Button(getActivity());
								btn.setTextSize(14);
								btn.setTextColor(getResources().getColor(R.color.blue));
								btn.setText(letter);
								btn.setPadding(0, 0, 0, 0);
								btn.setBackgroundColor(getResources().getColor(R.color.no_color));
								// Full width so each letter button fills the vertical letter
								// column.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
								btn.setLayoutParams(params);
								btn.setOnClickListener(new LetterOnClick(i));
								tv_letter.addView(btn);
								i++;
							}
						}
						
						if (brandDivByLetterMap != null) {
							expand_lv_brand
									.setAdapter(new PBrandDivAdapter(
											getActivity(), expand_lv_brand,
											brandDivByLetterMap));
							
							// Expands each group once the adapter is set, so all entries are
							// visible without tapping headers.
							for (int i = 0; i < brandDivByLetterMap.size(); i++) {
								expand_lv_brand.expandGroup(i);
							}
						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.product_brand_search_result),
									Toast.LENGTH_SHORT).show();
						}
						break;
					}
					return false;
				}
			});
		}

		return view;
	}

	/**
	 * Jumps the list to the group whose index was captured when this letter button was built.
	 */
	class LetterOnClick implements View.OnClickListener {

		private int i;

		public LetterOnClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			expand_lv_brand.setSelectedGroup(i);
		}
	}

	/**
	 * Called after a touch lifts or an arrow click; the polling runs off the UI thread and ends in
	 * endScroll, which does the UI changes on the main thread.
	 */
	void updateLeftAndRightButton() {
		System.out.println("update");
		listenHandler.post(new Runnable() {
			// Per-runnable field starting at 0; it holds the offset read just before each 50 ms
			// sleep.
			int lastScrollX;

			@Override
			public void run() {
				System.out.println("lastScrollX" + lastScrollX);
				// Poll until the scroll position stops changing
				do {
					// Samples the offset, waits 50 ms and samples again; e.g. readings 120 then
					// 180 loop again, 180 then 180 end the loop, so a fling is followed until it
					// settles.
					lastScrollX = scrollView.getScrollX();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out
							.println(scrollView.getScrollX() == lastScrollX);
				} while (scrollView.getScrollX() != lastScrollX);

				endScroll();
			}
		});
	}

	/**
	 * Posts to mHandler so visibility changes run on the main thread even though this is called
	 * from the polling thread.
	 */
	private void endScroll() {
		System.out.println("over");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				int x = scrollView.getScrollX();
				System.out.println(x);
				// At offset 0 the left edge is reached, so the left arrow is hidden.
				if (x == 0) {

					left.setVisibility(View.INVISIBLE);
				} else {
					left.setVisibility(View.VISIBLE);
				}
				System.out.println(scrollView.getWidth());
				System.out.println(local_tab_group.getWidth());
				// The right arrow hides only at the exact maximum offset; e.g. a 900 px tab row in
				// a 360 px scroll view hides it at x = 540.
				if (x == local_tab_group.getWidth() - scrollView.getWidth()) {
					right.setVisibility(View.INVISIBLE);
				} else {
					right.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Does nothing before the WebView exists; otherwise starts the load and shows the progress
	 * dialog that onPageFinished dismisses.
	 */
	public void loadUrl(String Url) {
		if (tv_content != null) {
			tv_content.loadUrl(Url);
			showProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_tab_express_search:
			tabHost.setCurrentTab(0);
			break;
		case R.id.local_tab_express_myorder:
			tabHost.setCurrentTab(1);
			// Reloads the saved numbers on every click so newly submitted ones appear; the adapter
			// gets only the number strings.
			orderList = new ExpressNumberModel().get();
			List<String> list = new ArrayList<String>();
			for (ExpressOrderBean bean : orderList) {
				list.add(bean.getNumber());
			}
			orederListView.setAdapter(new ProductBrandDivAdapter(
					getActivity(), list));
			break;
		case R.id.local_tab_express_phone:
			// Fetches only while no result has arrived and the device is online; the progress
			// dialog is dismissed by handler when the result comes.
			if (isFirst) {
				if(NetworkMessage.isConnected(getActivity())){
					showProgressDialog();
					// The thread reports back by sending GET_EXPRESS_PHONE_RESULT to handler; the
					// list is read from this instance there, so the field must still point at it.
					getExpressThread = new GetExpressThread(handler,
							GET_EXPRESS_PHONE_RESULT);	
				}else{
					Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
				}
			}
			// Switches to the phone list whether or not a fetch was started, showing any earlier
			// result.
			tabHost.setCurrentTab(2);
			break;
		case R.id.left:
			// Scrolls the tab row one step, then polls for the final offset to update both arrows.
			scrollView.arrowScroll(View.FOCUS_LEFT);
			updateLeftAndRightButton();
			break;
		case R.id.local_tab_cook:
			loadUrl(cookUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		// Unlike the other tabs this loads nothing; it only swaps the WebView for the parcel
		// panel.
		case R.id.local_tab_local_tab_express:
			localLayout.setVisibility(View.VISIBLE);
			tv_content.setVisibility(View.GONE);
			break;
		case R.id.local_tab_rent:
			loadUrl(rentUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_bus:
			loadUrl(busUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_local_tab_driving:
			loadUrl(drivingUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_hotel:
			loadUrl(hotelUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_logistics:
			loadUrl(logisticsUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_shop:
			loadUrl(shopUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.local_tab_movie:
			loadUrl(movieUrl);
			localLayout.setVisibility(View.GONE);
			tv_content.setVisibility(View.VISIBLE);
			break;
		case R.id.right:
			scrollView.arrowScroll(View.FOCUS_RIGHT);
			updateLeftAndRightButton();
			break;
		case R.id.express_oreder_btnClean:
			// Clears the stored numbers, then shows an empty adapter instead of re-reading the
			// store.
			new ExpressNumberModel().clear();
			List<String> emptyList = new ArrayList<String>();
			orederListView.setAdapter(new ProductBrandDivAdapter(
					getActivity(), emptyList));
			break;
		case R.id.express_btnSubmit:
			// The trim is used only for the emptiness check; the saved and appended number is the
			// raw text, so surrounding spaces are kept.
			if (!etExpressNum.getText().toString().trim().isEmpty()) {
				ExpressOrderBean order = new ExpressOrderBean();
				order.setNumber(etExpressNum.getText().toString());

				// Saves the number before opening the lookup, so it appears in the saved-numbers
				// sub-tab next time.
				new ExpressNumberModel().add(order);
				Bundle bundle = new Bundle();
				bundle.putString("url", expressUrl + etExpressNum.getText());
				Intent intent = new Intent(getActivity(),
						ExpressActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请输入快递单号", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}
}
