/*
 * Shows one brand's details and a grid of the items in one of its groups. It lets the user search
 * that group by name, keeps a running quantity and amount, and adds the chosen items to the cart.
 * initView reads the launching intent's extras, binds the views and builds the message handler;
 * initData then fills the brand labels and requests the group's items. Worker threads and the
 * photo adapter report back through that handler by message code; most results rebuild the grid
 * adapter and call initBotton. initBotton and the confirm button both branch on
 * groupBean.getCustom3(): "0" means ordinary per-brand cart totals, and any other value is a
 * required item count for a package.
 */
package com.belvenor.chuzuwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.ItemDetailForPhotoAdapter;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.AddCollectionThread;
import com.belvenor.juhuishi.thread.PGetItemGroupByNameThread;
import com.belvenor.juhuishi.thread.PGetItemGroupThread;
import com.belvenor.juhuishi.thread.PGetItemsThread;
import com.belvenor.juhuishi.views.HeaderGridView;
import com.renlelio.ccih.jhs.model.CartModel;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ItemdetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView;
	private TextView tvTitle;
	private TextView tvSendTime;

	private TextView tvAddress;
	private TextView tvClass;
	private TextView tvMonthNum;

	private TextView tvTel;
	private Button btnPhone;

	private ImageButton btnBack;
	private ImageButton btnConfirm;

	private ImageButton btnAddCollection;
	/**
	 * Read from the launching intent's "handler" extra in initView.
	 */
	public Handler mainHandler;
	/**
	 * Reply target for every request and for the photo adapter; callbacks run on the main thread
	 * because it is created inside onCreate.
	 */
	private Handler handler;
	/**
	 * Message codes for the handler's switch; together with ADD_COLLECTION_RESULT they are all
	 * distinct, so no two cases collide.
	 */
	private final static int GET_IMG_RESULT = 1;
	private final static int GET_ITEMS_RESULT = 2;
	private final static int LOAD_MORE_ITEMS = 3;
	private final static int CART_QTY = 4;
	private final static int GET_ITEM_GROUP_RESULT = 5;
	private final static int GET_ITEM_BY_NAME_RESULT = 0;

	/**
	 * Item from the "object" extra: getCustom2() is the group id sent with each request, and
	 * getCustom3() selects ordinary or package mode.
	 */
	private PItemBean groupBean;
	private PBrandBean bean;
	private TextView tvMsg;
	private TextView tvQty;
	private TextView tvAmount;
	private TextView tvRest;
	private TextView tvContent;
	private ArrayList<PItemBean> list;
	private PGetItemsThread itemsThread;
	private AddCollectionThread addCollectionThread;
	private AddCollectionThread.AddCollectionParams addParams;
	private final static int ADD_COLLECTION_RESULT = 6;
	private HeaderGridView phontLayout;
	private ItemDetailForPhotoAdapter adapterForPhoto;
	private PGetItemGroupThread itemGroupThread;
	private ArrayList<PItemBean> itemList;
	private EditText etSerch;
	private Button btnSerch;
	private int brandID;
	private ImageView restView;
	private String groupID;
	private PGetItemGroupByNameThread itemGroupByNameThread;
	/**
	 * Cleared when a load-more page comes back empty or with fewer than 10 items.
	 */
	private boolean needMoreData = true;//是否需要加载更多数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_item_detail);

		// initView must run first, because it sets bean, groupBean, groupID and handler, which
		// initData reads.
		initView();
		initData();

	}

	private void initData() {
		// The placeholder drawable is decoded only for its size, so the remote logo is loaded at
		// the same width and height.
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sellerdetail_famous);
		final ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(),
				bitmap.getHeight());
		ImageLoaderWithParams loader = new ImageLoaderWithParams(this, itemImgParams);
		loader.DisplayImage(bean.getLogoImage(), imageView,itemImgParams);
		tvTitle.setText(bean.getName());
		tvContent.setText(bean.getMainMarket());
		
		tvTel.setText(bean.getTel());
		// Labels take brand getters whose names differ from the view names; getMainMarket() fills
		// both tvContent and tvMonthNum.
		tvSendTime.setText(bean.getNumber());

		tvAddress.setText(bean.getAddress());
		tvClass.setText(bean.getCompanyName());

		tvMonthNum.setText(bean.getMainMarket());

		// Offline, only a toast is shown: no request is made and the grid stays empty until a
		// search is submitted.
		if (NetworkMessage.isConnected(getApplicationContext())) {
			showProgressDialog();
			// The handler reads the list back from this thread when GET_ITEM_GROUP_RESULT arrives.
			PGetItemGroupThread.GetItemsParams groupParams = new PGetItemGroupThread.GetItemsParams(
					bean.getId(), groupID);
			itemGroupThread = new PGetItemGroupThread(handler,
					GET_ITEM_GROUP_RESULT, groupParams);

		} else {
			Toast.makeText(getApplicationContext(),
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initView() {

		// Requires extras "brand" (PBrandBean) and "object" (PItemBean); if either is absent, the
		// getter calls below throw.
		bean = (PBrandBean) getIntent().getExtras().get("brand");
		groupBean = (PItemBean) getIntent().getExtras().get("object");
		mainHandler = (Handler) getIntent().getExtras().get("handler");

		groupID = groupBean.getCustom2();
		brandID = bean.getId();

		btnAddCollection = (ImageButton) findViewById(R.id.selldetail_btnCollection);
		tvMsg = (TextView) findViewById(R.id.selldetail_tvMsg);
		tvQty = (TextView) findViewById(R.id.selldetail_tvNumQty);
		tvAmount = (TextView) findViewById(R.id.selldetail_tvAmountPrice);
		tvRest = (TextView) findViewById(R.id.selldetail_tvRestMoney);

		imageView = (ImageView) findViewById(R.id.selldetail_imageview);
		phontLayout = (HeaderGridView) findViewById(R.id.selldetail_gridview);
		restView = (ImageView) findViewById(R.id.item_brand_rest);
		// Only the value "0" shows the badge; any other value leaves the layout's default
		// visibility.
		if(bean.getIsRight().equals("0")) {
			restView.setVisibility(View.VISIBLE);
		}
		etSerch = (EditText) findViewById(R.id.itemdetail_etSearch);
		// 指定跳转搜索键类型
		etSerch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSerch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Reacts to the keyboard's search action or to an Enter key event, which lets
				// hardware keyboards submit too.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String serch = etSerch.getText().toString().trim();
					//隐藏软键盘
					hiddenSoftKeyboard(ItemdetailActivity.this,v);
					// A non-empty query replaces any running name search; an empty one reloads the
					// whole group, as initData does.
					if (serch != null && !serch.equals("")) {
						if (itemGroupByNameThread != null) {
							itemGroupByNameThread.destory();
							itemGroupByNameThread = null;
						}
						PGetItemGroupByNameThread.GetItemGroupByNameParams params = new PGetItemGroupByNameThread.GetItemGroupByNameParams(
								brandID, serch, 0, groupBean.getCustom2());
						params.setPPageSize(100);
						itemGroupByNameThread = new PGetItemGroupByNameThread(
								handler, GET_ITEM_BY_NAME_RESULT, params);
					} else {
						PGetItemGroupThread.GetItemsParams groupParams = new PGetItemGroupThread.GetItemsParams(
								bean.getId(), groupID);
						itemGroupThread = new PGetItemGroupThread(handler,
								GET_ITEM_GROUP_RESULT, groupParams);
					}
				}
				// Returning false leaves the event to the default editor handling.
				return false;
			}
		});
		btnBack = (ImageButton) findViewById(R.id.itemdetail_btnBack);
		btnConfirm = (ImageButton) findViewById(R.id.selldetail_btnConfirm);
		btnConfirm.setOnClickListener(this);
		btnAddCollection.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.selldetail_tvTitle);

		tvContent = (TextView) findViewById(R.id.selldetail_tvContent);

		tvTel = (TextView) findViewById(R.id.selldetail_tvTel);
		tvSendTime = (TextView) findViewById(R.id.selldetail_tvSendTime);

		tvAddress = (TextView) findViewById(R.id.selldetail_tvAddress);
		tvClass = (TextView) findViewById(R.id.selldetail_tvClass);

		tvMonthNum = (TextView) findViewById(R.id.selldetail_tvMonthNum);

		btnPhone = (Button) findViewById(R.id.selldetail_btnPhone);
		btnPhone.setOnClickListener(this);

		// Results are read from the thread fields, so each case assumes the matching thread field
		// still refers to the request that sent the message.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_ITEM_GROUP_RESULT:
					dismissProgressDialog();
					itemList = (ArrayList<PItemBean>) itemGroupThread.getItemList();
					if (itemList != null && !itemList.isEmpty()) {
						// A fresh adapter is built for each group result; it gets handler and
						// CART_QTY so that selection changes trigger initBotton.
						adapterForPhoto = new ItemDetailForPhotoAdapter(
								itemList, ItemdetailActivity.this, handler,
								CART_QTY, brandID,bean,groupBean);
						phontLayout.setAdapter(adapterForPhoto);
						initBotton();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case GET_ITEM_BY_NAME_RESULT:
					ArrayList<PItemBean> listByName = (ArrayList<PItemBean>) itemGroupByNameThread
							.getItemList();

					if (listByName != null && !listByName.isEmpty()) {
						// An existing adapter is reused and its list swapped, which keeps the
						// adapter's selection state when a search follows a group load.
						if (adapterForPhoto == null) {
							adapterForPhoto = new ItemDetailForPhotoAdapter(
									listByName, ItemdetailActivity.this, handler,
									CART_QTY, brandID,bean,groupBean);
						}
						adapterForPhoto.updateView(listByName);
						phontLayout.setAdapter(adapterForPhoto);
						adapterForPhoto.notifyDataSetInvalidated();

						initBotton();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case GET_ITEMS_RESULT:
					// A non-empty list needs nothing further here; only an empty or null result
					// produces a toast.
					list = (ArrayList<PItemBean>) itemsThread.getItemList();

					if (list != null && !list.isEmpty()) {
					
					} else {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.product_brand_search_result),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case LOAD_MORE_ITEMS:
					dismissProgressDialog();
					// Load-more pages are appended to list, so list must already hold the first
					// page. For example, a page of 7 items is appended and then clears
					// needMoreData because 7 < 10.
					ArrayList<PItemBean> listLM = (ArrayList<PItemBean>) itemsThread.getItemList();
					if (listLM != null) {
						if(listLM.isEmpty()) {
							Toast.makeText(
									ItemdetailActivity.this,
									"",
									Toast.LENGTH_SHORT).show();
							needMoreData = false;
							// An empty page returns before the append, leaving list unchanged.
							return false;
						}
						list.addAll(listLM);
						if (listLM.size() < 10) {
							Toast.makeText(
									ItemdetailActivity.this,
									"",
									Toast.LENGTH_SHORT).show();
							needMoreData = false;
						}
					}
					break;

				case ADD_COLLECTION_RESULT:
					dismissProgressDialog();
					// Success needs a returned bean with its flag set; otherwise the toast shows
					// the server message or, if no bean came back, the network failure text.
					boolean isOK = addCollectionThread.getBean() != null && addCollectionThread.getBean().isFlg();
					if (isOK) {
						Toast.makeText(getApplicationContext(), "",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								addCollectionThread.getBean() == null ? getString(R.string.network_fail_to_connect)
										: addCollectionThread.getBean().getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case CART_QTY:
					initBotton();
					break;
				}
				return false;
			}
		});

	}

	/**
	 * Recomputes the bottom bar and decides whether the confirm button is shown.
	 */
	private void initBotton() {
		double price = 0.0;
		int num = 0;
		// Ordinary mode: totals come from the stored cart rows for this brand, not from the grid.
		if (groupBean.getCustom3().equals("0")) {
				CartModel model = new CartModel();
				List<OrderDetailBean> list = model.getByBrandID(bean.getId());
				// The loop variable hides the brand field only inside the loop; the limit below
				// reads the brand's getMainProduct().
				for (OrderDetailBean bean : list) {
					price += bean.getFAmount();
					num += bean.getFQty().intValue();
				}
				// Throws NumberFormatException unless the value is an integer. For example, with a
				// limit of 50 and cart rows totalling 32.5, the remainder 17.5 is shown and
				// confirm is hidden; at 50 or more, confirm appears.
				int limit = Integer.parseInt(bean.getMainProduct());
				tvQty.setText(String.valueOf(num));
				tvAmount.setText(String.valueOf(price));
				if (limit - price > 0) {
					tvRest.setVisibility(View.VISIBLE);
					tvRest.setText("\ufffd\ufffd\ufffd\ufffd" + (limit - price) + "\ufffd\ufffd\ufffd\ufffd");
					btnConfirm.setVisibility(View.GONE);
				} else {
					tvRest.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.VISIBLE);
				}
			return;
		}
		// 套餐逻辑
		int limit = Integer.parseInt(groupBean.getCustom3());
		num = adapterForPhoto.getNum();
		double listPrice = 0;
		double groupPirce = groupBean.getSalePrice();
		for (PItemBean cartItem : adapterForPhoto.getCartLists()) {
			listPrice += cartItem.getSalePrice();
		}
		// A required count of 0 leaves the bar untouched.
		if (limit != 0) {
			if (num != limit) {
				tvRest.setVisibility(View.VISIBLE);
				tvRest.setText("" + limit + "");
				btnConfirm.setVisibility(View.GONE);
			} else {
				// The charged amount is the larger of the package price and the item sum. With a
				// package price of 30, items at 12+15 give 30, while 12+20 give 32.
				if (listPrice > groupPirce) {
					tvAmount.setText(String.valueOf(listPrice));
				} else {
					tvAmount.setText(String.valueOf(groupPirce));
				}
				tvRest.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.VISIBLE);
			}
			tvQty.setText(num + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemdetail_btnBack:
			// Back reopens the brand page in photo mode with the brand bean;
			// FLAG_ACTIVITY_NO_HISTORY keeps that page out of the back stack.
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", bean);
			Intent intent = new Intent(ItemdetailActivity.this,
					SelldetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtras(bundle);
			intent.putExtra("isPhoto", true);
			startActivity(intent);
			finish();
			break;
		case R.id.selldetail_btnCollection:
			showProgressDialog();
			// Requests a favourite for this brand; the outcome arrives as ADD_COLLECTION_RESULT.
			addParams = new AddCollectionThread.AddCollectionParams(bean.getId(), 0);
			addCollectionThread = new AddCollectionThread(handler,
					ADD_COLLECTION_RESULT, addParams);
			break;
		case R.id.selldetail_btnPhone:
			// Records a custom analytics event before the call dialog is shown.
			Properties prop = new Properties();
			prop.setProperty("name", "phone");
			StatService.trackCustomKVEvent(this, "1", prop);
			new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(bean.getSMSPhone())
					.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// ACTION_CALL dials at once, without opening the dialer, and
									// needs the CALL_PHONE permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri.parse("tel:"
													+ bean.getSMSPhone()));
									startActivity(intent);
								}

							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
			break;
		case R.id.selldetail_btnConfirm:
			// Asks the Controller screen, if it has a live handler, to switch to the cart before
			// this screen finishes.
			if (Controller.handler != null) {
				Controller.handler.obtainMessage(Controller.SHOW_CART).sendToTarget();
			}
			// Only package mode builds an order row; ordinary items are expected to be in the cart
			// already, so it just finishes.
			if (!groupBean.getCustom3().equals("0")) {
				if (adapterForPhoto.getCartLists().size() > 0) {

					String remark = "";
					double listPrice = 0;
					double salePrice;
					double groupPirce = groupBean.getSalePrice();
					String ids = "";
					// Item ids are joined without a separator. For example, package 5 with items
					// 12 and 7 gets the id "5-127", and each name is prefixed with a space in
					// remark.
					for (PItemBean cartItem : adapterForPhoto.getCartLists()) {
						remark += " " + cartItem.getName();
						listPrice += cartItem.getSalePrice();
						ids += cartItem.getId();
					}
					// Uses the same larger-of rule as initBotton, so the cart price matches the
					// amount on screen.
					if (listPrice > groupPirce) {
						salePrice = listPrice;
					} else {
						salePrice = groupPirce;
					}
					// 构建orderDetail bean 加到购物车
					groupBean.setNum(1);
					// The local row hides the brand field here; the toast reaches the brand
					// through this.bean.
					OrderDetailBean bean = new OrderDetailBean();
					bean.setFItemID(groupBean.getId() + "-" + ids);
					bean.setFItemName(groupBean.getName() + "(" + remark + ")");
					bean.setFItemNumber(groupBean.getBrandName());
					bean.setFPrice(salePrice);
					bean.setFQty(1.0);
					bean.setPicUrl(groupBean.getImageUrl());
					bean.setFNote(String.valueOf(groupBean.getBrandId()));
					bean.setRemark(remark);
					bean.setFAmount(salePrice);
					CartModel model = new CartModel();
					// The whole package goes in as one row with a quantity of 1, and its price
					// equals its amount.
					model.add(bean);
					Toast.makeText(
							getApplicationContext(),
							"" + this.bean.getName() + "(" + remark
									+ ")\ufffd\ufffd\ufffd\ufffd\ufffd\ufcf5\ufffd\ufffd",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT)
					.show();
				}
			}
			// Finishes in every branch, including when nothing was selected.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard attached to the window that holds the given view.
	 */
	public static void hiddenSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	};
}
