/*
 * Hosts three tabbed pages for parcel tracking, switched by three radio buttons that select
 * TabHost tabs 0, 1 and 2. The search page appends the typed number to a tracking address, saves
 * it through ExpressNumberModel and opens ExpressActivity on that address. The order page lists
 * the saved numbers, reopens any of them the same way, or clears them. The phone page fetches
 * courier numbers through GetExpressThread and the handler, groups them under letter buttons and
 * offers a dialog to call the tapped one.
 */
package com.belvenor.chuzuwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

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

public class HomePageExpressActivity extends BaseActivity implements OnClickListener {
	private static final int GET_EXPRESS_PHONE_RESULT = 0;
	private ImageButton btnBack;
	private RadioButton express_tab_phone;
	private RadioButton express_tab_search;
	private RadioButton express_tab_order;
	private LinearLayout localLayout;
	private EditText etExpressNum;
	private ImageButton btnSubmit;
	/**
	 * Base tracking address ending in a query parameter; a parcel number is appended to it to form
	 * the URL handed to ExpressActivity.
	 */
	private String expressUrl;
	private TabHost tabHost;
	private ListView orederListView;
	/**
	 * Refilled from ExpressNumberModel each time the order tab opens; positions in the order list
	 * index into it.
	 */
	private List<ExpressOrderBean> orderList;
	private Button btnClean;
	private Handler handler;
	private Map<String, List<ExpressBean>> brandDivByLetterMap;
	private LinearLayout tv_letter;
	private ExpandableListView expand_lv_brand;
	private GetExpressThread getExpressThread;
	private ExpressBean bean;
	/**
	 * True until the first courier result is handled; it decides whether opening the phone tab
	 * starts a fetch.
	 */
	private boolean isFirst= true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);
		initVIew();
	}

	private void initVIew() {
		btnBack = (ImageButton) findViewById(R.id.activity_btnBack);
		btnBack.setOnClickListener(this);
		express_tab_search = (RadioButton) findViewById(R.id.local_tab_express_search);
		express_tab_order = (RadioButton) findViewById(R.id.local_tab_express_myorder);
		express_tab_phone = (RadioButton) findViewById(R.id.local_tab_express_phone);
		localLayout = (LinearLayout) findViewById(R.id.local_express_content);

		express_tab_search.setOnClickListener(this);
		express_tab_order.setOnClickListener(this);
		express_tab_phone.setOnClickListener(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added when the TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
		// The order tabs are added in sets the indices used in onClick: search is 0, order is 1
		// and phone is 2.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(R.id.express_tab_search_select_content));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(R.id.express_tab_order_select_content));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("tab3").setContent(R.id.express_tab_phone_select_content));
		// --express_tab_search_select_content------------------------
		btnSubmit = (ImageButton) findViewById(R.id.express_btnSubmit);
		etExpressNum = (EditText) findViewById(R.id.express_etNum);
		btnSubmit.setOnClickListener(this);
		expressUrl = "http://m.kuaidi100.com/index_all.html?postid=";
		// ---express_tab_order_select_content--------------------------
		orederListView = (ListView) findViewById(R.id.express_oreder_listView);
		orederListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// orderList and this list's adapter are both set when the order tab opens, in the
				// same order, so position maps back to the saved entry. For a saved number 123456,
				// the extra is the base address followed by 123456.
				Bundle bundle = new Bundle();
				bundle.putString("url", expressUrl + orderList.get(position).getNumber());
				Intent intent = new Intent(HomePageExpressActivity.this, ExpressActivity.class);
				// NO_HISTORY drops the web screen from the back stack once the user leaves it, so
				// going back returns to these tabs.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		btnClean = (Button) findViewById(R.id.express_oreder_btnClean);
		btnClean.setOnClickListener(this);
		//---express_tab_phone_select_content-------------------------------
		tv_letter = (LinearLayout) findViewById(R.id.product_select_brand_tv_letter);
		expand_lv_brand = (ExpandableListView) findViewById(R.id.product_select_brand_lv);
		// Consuming group clicks keeps the default expand/collapse from running, so the groups
		// expanded in the handler stay open.
		expand_lv_brand.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return true;
			}

		});
		expand_lv_brand.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				System.out.println("------child onClick;------");
				// bean is kept in a field so the dialog's call button, which runs later, dials the
				// number shown in the message.
				bean = (ExpressBean) expand_lv_brand.getExpandableListAdapter().getChild(groupPosition, childPosition);
				new AlertDialog.Builder(HomePageExpressActivity.this).setTitle("\ufffd\ufffd\u02be").setMessage(bean.getPhone()).setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+bean.getPhone()));
						// ACTION_CALL with a tel: URI places the call directly rather than opening
						// the dialer.
						HomePageExpressActivity.this.startActivity(intent);
					}
				}).setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
				return true;
			}
		});
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_EXPRESS_PHONE_RESULT:
					dismissProgressDialog();
					// isFirst is cleared before the list is checked, so even an empty result stops
					// later tab switches from fetching again.
					isFirst=false;
					// The handler is given only to getExpressThread, so that field is set by the
					// time this message arrives.
					ArrayList<ExpressBean> beanList = (ArrayList<ExpressBean>) getExpressThread.getItemList();
					if (null != beanList && !beanList.isEmpty()) {
						brandDivByLetterMap = new PDivBrandByFirstLetter(beanList).getBrandDivMap();
						// i follows the map's key order, giving each letter button the index of
						// its group, as long as the adapter lists groups in the same order.
						int i = 0;
						for (String key : brandDivByLetterMap.keySet()) {
							Button btn = new Button(HomePageExpressActivity.this);
							btn.setTextSize(14);
							btn.setTextColor(getResources().getColor(R.color.blue));
							btn.setText(key);
							btn.setPadding(0, 0, 0, 0);
							btn.setBackgroundColor(getResources().getColor(R.color.no_color));
							LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							btn.setLayoutParams(params);
							btn.setOnClickListener(new LetterOnClick(i));
							tv_letter.addView(btn);
							i++;
						}
					}
					// brandDivByLetterMap stays null when the result was null or empty, which
					// leads to the toast instead of an adapter.
					if (null != brandDivByLetterMap) {
						expand_lv_brand.setAdapter(new PBrandDivAdapter(HomePageExpressActivity.this, expand_lv_brand, brandDivByLetterMap));
						// Every group is expanded so all numbers show at once.
						for (int i = 0; i < brandDivByLetterMap.size(); i++) {
							expand_lv_brand.expandGroup(i);
						}
					} else {
						Toast.makeText(HomePageExpressActivity.this, getString(R.string.product_brand_search_result), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_btnBack:
			finish();
			break;
		case R.id.local_tab_express_search:
			tabHost.setCurrentTab(0);
			break;
		case R.id.local_tab_express_myorder:
			tabHost.setCurrentTab(1);
			// The saved numbers are reloaded on each visit, so numbers added from the search page
			// appear here. Only the number strings go to the adapter.
			ExpressNumberModel model = new ExpressNumberModel();
			orderList = model.get();
			List<String> listnumber = new ArrayList<String>();
			for (ExpressOrderBean item : orderList) {
				listnumber.add(item.getNumber());
			}
			orederListView.setAdapter(new ProductBrandDivAdapter(HomePageExpressActivity.this, listnumber));
			break;
		case R.id.local_tab_express_phone:
			// Only the first visit fetches; later visits switch to the page already filled. With
			// no network nothing is fetched and isFirst stays true, so the next visit tries again.
			if(isFirst){
				if (NetworkMessage.isConnected(HomePageExpressActivity.this)) {
					showProgressDialog();
					getExpressThread = new GetExpressThread(handler, GET_EXPRESS_PHONE_RESULT);
				} else {
					Toast.makeText(HomePageExpressActivity.this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
				}
			}
			tabHost.setCurrentTab(2);
			break;
		case R.id.express_oreder_btnClean:
			// Clears the saved numbers and swaps in an adapter over an empty list. orderList keeps
			// its old entries until the order tab opens again, but the empty list offers no rows
			// to click.
			ExpressNumberModel model1 = new ExpressNumberModel();
			model1.clear();
			List<String> listnumber1 = new ArrayList<String>();
			orederListView.setAdapter(new ProductBrandDivAdapter(HomePageExpressActivity.this, listnumber1));
			break;
		case R.id.express_btnSubmit:
			// The emptiness check trims the text, but the number saved and appended to the address
			// is the text as typed. For example, " 123" passes and is sent with its leading space.
			if (!etExpressNum.getText().toString().trim().isEmpty()) {
				ExpressOrderBean item = new ExpressOrderBean();
				item.setNumber(etExpressNum.getText().toString());
				ExpressNumberModel model2 = new ExpressNumberModel();
				// The number is saved before the web page opens, so it shows on the order tab the
				// next time that tab is opened.
				model2.add(item);
				Bundle bundle = new Bundle();
				bundle.putString("url", expressUrl + etExpressNum.getText());
				Intent intent = new Intent(HomePageExpressActivity.this, ExpressActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0775\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Same per-letter listener as in ExpressPhoneActivity: it stores a group index and scrolls the
	 * expandable list to that group.
	 */
	class LetterOnClick implements OnClickListener {
		private int i;

		public LetterOnClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			expand_lv_brand.setSelectedGroup(i);
		}

	}
}
