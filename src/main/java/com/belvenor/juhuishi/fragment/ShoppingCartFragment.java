/*
 * Keeps a shopping cart stored through CartModel, shows it in a ListView with running totals, and
 * submits it as an order. Items are loaded on a worker thread in onStart and written back in
 * onDestroyView. Worker and network threads report back by posting message codes to the one
 * Handler built in onCreateView, which refreshes the adapter, recomputes totals through setAmount,
 * opens a store page or applies login results. Totals live in static fields and reach static
 * TextViews through a separate static Handler. Auto-login runs the first time the page becomes
 * visible; later visits only refresh the shown phone and address.
 */
package com.belvenor.juhuishi.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.chuzuwu.AddressActivity;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SelldetailActivity;
import com.belvenor.chuzuwu.ShoppingCartController;
import com.belvenor.juhuishi.adapter.CartAdapter;
import com.belvenor.juhuishi.beans.LoginResultBean;
import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.thread.PGetBrandByIdThread;
import com.belvenor.juhuishi.thread.SubmitOrderThread;
import com.renlelio.ccih.jhs.model.CartModel;

import java.util.ArrayList;
import java.util.regex.Pattern;
import com.belvenor.juhuishi.utils.Constans;

public class ShoppingCartFragment extends BaseFragment {
	/**
	 * Inflated only once: onCreateView returns this same instance on later calls, so the listeners
	 * and the handler are set up a single time.
	 */
	private View view;
	private ListView listView;
	private CartAdapter adapter;
	private Handler handler;
	private ImageButton btnSubmit;
	private Button btnClean;
	private Button btnAddress;
	private TextView tv_phone;
	private TextView tv_address;
	/** 总价 */
	private static TextView tvAmount;
	/** 数量 */
	private static TextView tvNum;
	/** 上传订单的线程 */
	private SubmitOrderThread submitOrderThread;
	/** 刷新总价和数量 */
	static final Handler staticHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Because this handler is created with no Looper argument, it is bound to the thread
			// that initializes the class. AMOUNT copies the static totals into the static
			// TextViews, which hold the widgets from the latest onCreateView.
			switch (msg.what) {
			case AMOUNT:
				tvAmount.setText(String.valueOf(amount));
				tvNum.setText(String.valueOf(qty));
				break;

			default:
				break;
			}
		}
	};

	/** 存储购物车里的商品信息 */
	private ArrayList<OrderDetailBean> itemList;

	/**
	 * Running totals shared by every instance: amount is the sum of price times quantity and qty
	 * the sum of quantities, both rebuilt from zero by setAmount.
	 */
	private static float amount;
	private static float qty;
	/** 展示在listview上品牌的list */
	private ArrayList<OrderDetailBean> brandList;
	/** 展示在listview上的全部数据的list,包括品牌和商品 */
	private ArrayList<OrderDetailBean> showList;
	/** 提交 */
	private static final int SUBMIT = 1;
	/** 重新从数据库做数据 */
	private static final int LOADDATA = 4;
	/** 清空全部数据 */
	private static final int NOTIFYDATA = 5;
	/** 更新订单 */
	private static final int UPDATE = 6;
	/** 刷新购物车的商品总价和数量 */
	private static final int AMOUNT = 7;
	/** 购物车属性更新 */
	private static final int UPDARE_AMOUNT = 8;
	/** 商家详情更新 */
	private static final int GET_BRAND_RESULT = 10;
	/** 登录更新 */
	private static final int LOGIN_RESULT = 11;
	/** 更新默认的收货地址 */
	private static final int UPDATE_ADDRESS = 100;
	private LoginThread loginThread;
	private LoginThread.LoginParams loginParams;
	private PGetBrandByIdThread getBrandByIdThread;
	private PBrandBean brandBean;
	private Boolean autologin;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private RelativeLayout rlBottom;
	/**
	 * Stays true until a login started here succeeds. While it is true, becoming visible runs a
	 * full login instead of only refreshing the address text; the address button sets it back to
	 * true.
	 */
	private boolean isFirst = true;// 判斷是不是第一次

	/**
	 * Opens the private preferences once; setUserVisibleHint and login later read the auto-login
	 * flag and the stored credentials from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences(
				Constans.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
		autologin = preferences.getBoolean(Constans.USER_AUTOLOGIN, false);
	}

	/**
	 * The auto-login flag is re-read each time the page becomes visible, so a change saved
	 * elsewhere takes effect on the next visit.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			autologin = preferences.getBoolean(Constans.USER_AUTOLOGIN, false);
			if (autologin) {
				if (isFirst) {
					login();
				} else {
					initUser();
				}

			}
		}

	}

	/**
	 * Rewrites the stored cart from itemList on a worker thread, clearing first and then
	 * inserting, so no old rows remain. With a null or empty list nothing is written and the
	 * stored rows stay as they were.
	 */
	public void updata() {
		new Thread() {
			public void run() {
				if (itemList != null && itemList.size() > 0) {
					new CartModel().clear();
					new CartModel().insert(itemList);
				}
			};
		}.start();
	}

	/**
	 * Each start reloads the cart from storage; the result arrives at the handler as LOADDATA.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getData();
	}

	/**
	 * Writes the current itemList back to storage whenever the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		updata();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_cart, null);
			listView = (ListView) view.findViewById(R.id.fmshopcart_listView);
			tvAmount = (TextView) view.findViewById(R.id.fmshopcart_tvTotalPrice);
			tvNum = (TextView) view.findViewById(R.id.fmshopcart_tvNumQty);
			btnSubmit = (ImageButton) view
					.findViewById(R.id.fmshopcart_btnSubmit);

			btnClean = (Button) view.findViewById(R.id.cart_clean_btn);
			btnAddress = (Button) view.findViewById(R.id.cart_more_address);
			tv_address = (TextView) view.findViewById(R.id.fmshopcart_tvAddress);
			tv_phone = (TextView) view.findViewById(R.id.fmshopcart_tvTel);

			btnClean.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(getActivity())
							.setTitle("")
							.setMessage("")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// An empty cart needs no clearing; clearData wipes
											// storage and then, through NOTIFYDATA, empties the
											// in-memory list and totals.
											if (!itemList.isEmpty()) {
												clearData();
											}
										}

									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
										}
									}).show();

				}
			});
			btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Submitting needs, in this order, login info, a non-empty cart, a non-empty
					// msg value read into tel and a non-empty BaiduUrlPrefix value read into
					// address; the first one missing stops with a toast.
					if (UserInfo.getLoginInfo() != null) {
						if (itemList == null || itemList.isEmpty()) {
							Toast.makeText(getActivity(), "",
									Toast.LENGTH_SHORT).show();
						} else {
							String tel = UserInfo.getLoginInfo().getMsg();
							String address = UserInfo.getLoginInfo()
									.getBaiduUrlPrefix();
							if (tel == null || "".equals(tel)) {
								Toast.makeText(getActivity(), "",
										Toast.LENGTH_SHORT).show();
							} else if (address == null || "".equals(address)) {
								Toast.makeText(getActivity(), "",
										Toast.LENGTH_SHORT).show();
							} else {
								new AlertDialog.Builder(getActivity())
										.setTitle("")
										.setMessage(
												""
														+ qty
														+ ""
														+ amount + "")
										.setPositiveButton(
												android.R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// Login is checked again when the dialog is
														// confirmed, so a logout while the dialog was open
														// stops the submission.
														if (UserInfo
																.getLoginInfo() != null) {
															if (UserInfo
																	.getLoginInfo()
																	.isLogin()) {
																// The progress dialog stays up until the handler
																// receives SUBMIT. The thread gets a new list
																// holding the same beans, whose item IDs convertList
																// has cut, and reports back on handler with the
																// SUBMIT code.
																showProgressDialog();
																submitOrderThread = new SubmitOrderThread(
																		handler,
																		SUBMIT,
																		convertList(itemList),
																		UserInfo.getLoginInfo()
																				.getBaiduPath(),
																		UserInfo.getLoginInfo()
																				.getMsg(),
																		UserInfo.getLoginInfo()
																				.getBaiduUrlPrefix());
															} else {
																Toast.makeText(
																		getActivity(),
																		"",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {
															Toast.makeText(
																	getActivity(),
																	"",
																	Toast.LENGTH_SHORT)
																	.show();

														}

													}

												})
										.setNegativeButton(
												android.R.string.cancel,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												}).show();
							}

						}
					} else {
						Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);

					}

				}
			});
			btnAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UserInfo.getLoginInfo() != null) {
						// Resetting isFirst makes the next visible state run login again, so the
						// login info and the shown address are fetched afresh.
						isFirst = true;
						Intent intent = new Intent(getActivity(),
								AddressActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						getActivity().startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);

					}

				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// The click position is shifted down by one before indexing itemList, so
					// position 1 selects the first item. FNote must hold an integer brand id, or
					// parseInt throws.
					OrderDetailBean b = itemList.get(position - 1);
					PGetBrandByIdThread.GetBrandByIdParams brandParams = new PGetBrandByIdThread.GetBrandByIdParams(
							Integer.parseInt(b.getFNote()));
					getBrandByIdThread = new PGetBrandByIdThread(handler,
							GET_BRAND_RESULT, brandParams);
				}
			});
			// Main-thread message loop: worker threads and CartAdapter post codes here, and each
			// case returns false.
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					SubmitResultBean result;
					// 已离开界面: 只有下单结果还要清空购物车
					if (getActivity() == null && msg.what != SUBMIT) {
						return false;
					}
					switch (msg.what) {
					case SUBMIT:// 提交订单
						dismissProgressDialog();
						result = submitOrderThread.getSubmitResult();
						// A result with its flag set counts as success: the cart is cleared and
						// the server message shown. Otherwise the server message, or a fixed toast
						// when no result came back, is shown and the cart is kept.
						if (result != null && result.isFlg()) {
							clearData();
							if (result.getMsg().equals("")) {
								view.getResources();
							} else if (!result.getMsg().equals("")) {
								view.getResources();
							}
							Toast.makeText(view.getContext(), result.getMsg(),
									Toast.LENGTH_SHORT).show();
						} else if (result != null) {
							Toast.makeText(view.getContext(), result.getMsg(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(view.getContext(), "",
									Toast.LENGTH_SHORT).show();
						}

						break;
					case LOADDATA:// 重新做数据
						// A non-empty load builds a fresh adapter with an empty brand list and
						// recomputes totals. An empty load keeps the old adapter and hands it the
						// new list, so a cart emptied elsewhere disappears from view; totals are
						// not recomputed in that branch.
						if (itemList != null && !itemList.isEmpty()) {
							setAmount();
							brandList = new ArrayList<OrderDetailBean>();
							adapter = new CartAdapter(getActivity(), itemList,
									brandList, handler, UPDARE_AMOUNT,
									ShoppingCartFragment.this);
							listView.setAdapter(adapter);
						} else {
							if (adapter != null && itemList != null) {
								adapter.updateView(itemList);
								adapter.notifyDataSetChanged();
							}
						}
						break;
					case NOTIFYDATA:// 清空数据
						// Runs after clearData has cleared storage; the list is emptied in place
						// and totals are recomputed, which brings them to zero.
						itemList.clear();
						adapter.notifyDataSetChanged();
						setAmount();
						break;
					case UPDARE_AMOUNT:// 更新购物车的商品信息
						// This is the code handed to CartAdapter with the handler; the list is
						// redrawn and totals recomputed.
						adapter.notifyDataSetChanged();
						setAmount();
						break;
					case GET_BRAND_RESULT:// 进入商家
						// The fetched brand goes to the store page as a serializable extra under
						// the key object; when the fetch returned nothing, no page opens.
						brandBean = getBrandByIdThread.getBrandBean();
						if (brandBean != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("object", brandBean);
							Intent intent = new Intent(getActivity(),
									SelldetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						}
						break;
					case LOGIN_RESULT:// 登录成功之后
						// On success the phone and address are shown and isFirst is cleared, so
						// later visits skip the network login.
						dismissProgressDialog();
						if (UserInfo.getLoginInfo() != null) {
							initUser();
							isFirst = false;
						} else {
							Toast.makeText(getActivity(),
									"", Toast.LENGTH_SHORT).show();
						}
						break;
					case UPDATE_ADDRESS:// 更新默认的收货地址
						initUser();
						break;
					}
					return false;
				}
			});
			new ShoppingCartController(handler, this);
			initUser();
			
		}
		return view;
	}

	/**
	 * 清空所有的数据
	 */
	public void clearData() {

		// Storage is cleared first and only then is NOTIFYDATA posted, so the in-memory list is
		// emptied after the stored rows are gone.
		new Thread() {
			public void run() {
				new CartModel().clear();
				handler.obtainMessage(NOTIFYDATA).sendToTarget();
			};
		}.start();

	}

	/**
	 * 每次从数据库里拿到数据，把商品的数量做累加，因为品牌默认为1
	 */
	public void setAmount() {

		// Both totals restart at zero and are rebuilt from itemList. Entries with no price are
		// skipped, and a null or zero quantity is set to 1 on the bean itself. Example: price 2.5
		// with quantity 2 plus price 3 with quantity null give qty 3 and amount 8.0.
		amount = 0;
		qty = 0;
		if (itemList != null) {
			for (OrderDetailBean cb : itemList) {
				if (cb.getFPrice() == null) {
					continue;
				}
				if (cb.getFQty() == null || cb.getFQty() == 0) {
					cb.setFQty(1d);
				}
				try {
					qty += cb.getFQty();
					amount += Double.valueOf(cb.getFPrice())
							* Double.valueOf(cb.getFQty());
				} catch (Exception e) {
					e.printStackTrace();
					// A price that fails to parse resets both totals to zero, but the loop goes
					// on, so items after it are still added.
					amount = 0;
					qty = 0;
				}

			}
			// Posted only when itemList is non-null; the static handler then writes the totals to
			// the screen.
			staticHandler.obtainMessage(AMOUNT).sendToTarget();
		}
	}

	/**
	 * 压入默认的收货地址
	 */
	private void initUser() {

		// Fills the address and phone lines only for a logged-in user; otherwise the old text
		// stays.
		if (UserInfo.getLoginInfo() != null
				&& UserInfo.getLoginInfo().isLogin()) {
			LoginResultBean login = UserInfo.getLoginInfo();
			tv_address.setText(login.getBaiduUrlPrefix());
			tv_phone.setText(login.getBaiduPath() + "   " + login.getMsg());

		}
	}

	/**
	 * 从数据库拿到数据
	 */
	private void getData() {
		// itemList is replaced on the worker thread and read on the main thread only once LOADDATA
		// arrives.
		new Thread() {
			public void run() {
				itemList = (ArrayList<OrderDetailBean>) new CartModel().get();
				handler.obtainMessage(LOADDATA).sendToTarget();
			};
		}.start();

	}

	/**
	 * 登陆，拿到商家自己的信息
	 */
	private void login() {
		// Uses the stored user name and password, which are null if never saved; the result
		// arrives as LOGIN_RESULT. Offline, only a toast is shown and isFirst stays true.
		if (NetworkMessage.isConnected(getActivity())) {
			String username = preferences.getString(Constans.USER_NAME, null);
			String password = preferences.getString(Constans.USER_PWD, null);
			LoginThread.LoginParams params = new LoginThread.LoginParams(username, password);
			loginThread = new LoginThread(handler, LOGIN_RESULT, params);
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 迭代拿到所有商品的品牌信息
	 * 
	 */
	private ArrayList<OrderDetailBean> getBrandList(
			ArrayList<OrderDetailBean> itemList) {
		// Groups items by FNote. The first item with each FNote adds a header bean named from its
		// FItemNumber, both to brandList and, followed by the item, to showList. Example: notes A,
		// B, A give showList [header A, item 1, header B, item 2, item 3].
		brandList = new ArrayList<OrderDetailBean>();
		showList = new ArrayList<OrderDetailBean>();
		for (OrderDetailBean detailBean : itemList) {
			if (!brandListHas(detailBean)) {
				OrderDetailBean bean = new OrderDetailBean();
				bean.setFItemName(detailBean.getFItemNumber());
				bean.setFNote(detailBean.getFNote());
				brandList.add(bean);
				showList.add(bean);
				showList.add(detailBean);
			} else {
				showList.add(detailBean);
			}

		}
		return brandList;
	}

	/**
	 * 检查品牌是否存在于品牌list里
	 */
	private boolean brandListHas(OrderDetailBean detailBean) {
		if (brandList == null || brandList.isEmpty()) {
			return false;
		} else {
			for (OrderDetailBean bean : brandList) {
				// Brands match by equal FNote strings, and the first match returns true.
				if (bean.getFNote().equals(detailBean.getFNote())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检查手机号码格式
	 */
	public static boolean isMobile(String number) {
		return Pattern.compile("").matcher(number).matches();
	}

	private ArrayList<OrderDetailBean> convertList(ArrayList<OrderDetailBean> list) {
		ArrayList<OrderDetailBean> resultList = new ArrayList<OrderDetailBean>();
		
		// Each bean's item ID is cut at the first hyphen, and the bean itself is changed, so
		// itemList sees the cut IDs too. Example: 12-3 becomes 12. Every bean is added whichever
		// branch runs.
		for (OrderDetailBean bean : list) {
			// 分割商品ID，只保留第一段
			String[] itemIDs = bean.getFItemID().split("-");
			if(itemIDs.length > 0){
				bean.setFItemID(itemIDs[0]);
				resultList.add(bean);
			}else{
				resultList.add(bean);
			}
		}
		return resultList;
	}

	/***
	 * 通过品牌id去拿品牌
	 */
	public void dumpToBrand(int brandID) {
		// The brand id comes from the adapter's getBrandID, and the result arrives as
		// GET_BRAND_RESULT, which opens the store page.
		PGetBrandByIdThread.GetBrandByIdParams brandParams = new PGetBrandByIdThread.GetBrandByIdParams(
				adapter.getBrandID());
		getBrandByIdThread = new PGetBrandByIdThread(handler,
				GET_BRAND_RESULT, brandParams);
	}
}
