/*
 * Shows one apartment taken from the launching intent's "object" extra and lets its rent-state
 * checkbox send a change through ManageMyApartmentThread. initView wires the views and the handler
 * first. initData then fills the header views from the bean and builds an entry list whose adapter
 * also receives the handler, so the adapter can post to the same handler, whose MOD_ENRTY case
 * shows a success toast. The handler's MOD_APARTMENT case reads its result from
 * modMyApartmentThread, so that field must hold the latest request.
 */
package com.belvenor.chuzuwu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.MyApartmentDetailAdapter;
import com.belvenor.juhuishi.beans.MyApartmentBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.thread.ManageMyApartmentThread;
import com.belvenor.juhuishi.views.ErrorView;

import java.util.ArrayList;

public class ManageMyApartmentDetailActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<MyApartmentBean> itemList;
	/**
	 * Deserialized from the intent. The checkbox listener changes its isRent value in place.
	 */
	private MyApartmentBean myApartmentBean;
	private ImageView imageView;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvPrice;
	private RatingBar ratingBar_Small;
	private TextView tvArea;
	private CheckBox cbIsRent;
	/**
	 * Replaced on every checkbox click. The handler reads the outcome of the last request from it.
	 */
	private ManageMyApartmentThread modMyApartmentThread;
	private ManageMyApartmentThread.ManageMyApartmentParams params;
	private MyApartmentDetailAdapter adapter;
	private boolean needMoreData = true;

	// 返回按钮
	private ImageButton btnBack;
	private ListView listView;

	private ErrorView errorView;

	private Handler handler;

	private static final int GET_SELLER_RESULT = 101;
	/**
	 * MOD_APARTMENT is passed to the thread for rent-state changes. MOD_ENRTY only triggers a
	 * success toast in the handler.
	 */
	private static final int MOD_APARTMENT = 102;
	private static final int MOD_ENRTY = 103;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apartment_detail);

		// initData writes into the views and passes handler to the adapter, so initView must run
		// first.
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.brand_btnBack);
		btnBack.setOnClickListener(this);

		imageView = (ImageView) this.findViewById(R.id.itemhome_imageview);
		tvTitle = (TextView) this.findViewById(R.id.itemhome_tvTitle);
		tvContent = (TextView) this.findViewById(R.id.itemhome_tvContent);
		tvPrice = (TextView) this.findViewById(R.id.itemhome_tvPrice);
		tvArea = (TextView) this.findViewById(R.id.itemhome_tvArea);
		ratingBar_Small = (RatingBar) this.findViewById(R.id.ratingBar1);
		cbIsRent = (CheckBox) this.findViewById(R.id.cbIsRent);
		cbIsRent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This flips the state: isRent 1 becomes 0 and the request carries 0 as its third
				// argument, while any other value becomes 1 and sends 1. The bean is updated
				// before the request is built, so the toast shows the new value.
				if(myApartmentBean.getIsRent()==1){
						myApartmentBean.setIsRent(0);
						Toast.makeText(ManageMyApartmentDetailActivity.this, "1"+myApartmentBean.getIsRent(), Toast.LENGTH_SHORT).show();
						params = new ManageMyApartmentThread.ManageMyApartmentParams(0, myApartmentBean.getID(),0);
						modMyApartmentThread = new ManageMyApartmentThread(handler, MOD_APARTMENT, params);
				}else{
					myApartmentBean.setIsRent(1);
					Toast.makeText(ManageMyApartmentDetailActivity.this, "2"+myApartmentBean.getIsRent(), Toast.LENGTH_SHORT).show();
					params = new ManageMyApartmentThread.ManageMyApartmentParams(0, myApartmentBean.getID(),1);
					modMyApartmentThread = new ManageMyApartmentThread(handler, MOD_APARTMENT, params);
				}
				}
			});
		// The list reuses the same view id as the list screen's layout.
		listView = (ListView) findViewById(R.id.fmBrand_listView);
		// 设置Item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到公寓详情页面
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", itemList.get(position));
				// This opens a new instance of this same screen and finishes the current one, so
				// NO_HISTORY plus finish() keeps at most this one detail on the stack.
				Intent in = new Intent(ManageMyApartmentDetailActivity.this, ManageMyApartmentDetailActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				in.putExtras(bundle);
				in.putExtra("collection", true);
				startActivity(in);
				finish();
			}
		});

		// 设置滚动监听事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listView.getLastVisiblePosition() == listView.getCount() - 1
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// 初始化错误信息展示View
		errorView = new ErrorView(this, reloadClickListener);
		errorView.attachView(listView);

		// 初始化Handler
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				case MOD_APARTMENT:
					dismissProgressDialog();
					// The result comes from the thread that posted this message. isFlg being true
					// is reported as success.
					SubmitResultBean bean = modMyApartmentThread.getBean();
					if (bean.isFlg()) {
						Toast.makeText(ManageMyApartmentDetailActivity.this, "修改成功！",
								Toast.LENGTH_SHORT).show();
						
					} else {
						Toast.makeText(ManageMyApartmentDetailActivity.this, "修改失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// This toast does not dismiss the progress dialog, unlike MOD_APARTMENT.
				case MOD_ENRTY:
					Toast.makeText(ManageMyApartmentDetailActivity.this, "修改成功！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				return false;
			}
		});

	}

	/**
	 * 初始化的数据
	 */

	private void initData() {
		// Precondition: the intent must carry extras, with "object" holding the Serializable bean
		// put by the list screen.
		myApartmentBean = (MyApartmentBean) this.getIntent().getExtras().get("object");
		if (myApartmentBean != null) {
			System.out.println(myApartmentBean.getName());
			tvTitle.setText(myApartmentBean.getName());

			// The placeholder drawable is decoded only for its width and height, which become the
			// target size of the loaded picture.
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.guestitem_imageview);
			ImageLoaderWithParams.ImageLoadParams itemImgParams = new ImageLoaderWithParams.ImageLoadParams(bitmap.getWidth(), bitmap.getHeight());
			ImageLoaderWithParams imageLoaderWithParams = new ImageLoaderWithParams(ManageMyApartmentDetailActivity.this, itemImgParams);
			imageLoaderWithParams.DisplayImage(myApartmentBean.getPicUrl(), imageView, itemImgParams);
			String price = "";
			// isRent 1 shows "可租" and a checked box. Any other value, such as 0, shows "已租满" and
			// leaves the box unchecked.
			if(myApartmentBean.getIsRent()==1){
				price = "可租";
				cbIsRent.setChecked(true);
				} else {
					price = "已租满";
					cbIsRent.setChecked(false);
					
					}
			tvContent.setText(myApartmentBean.getNote());
			tvPrice.setText(price);
			tvArea.setText(myApartmentBean.getArea());
			// overRating must be numeric text, because Float.parseFloat throws on null or
			// non-numeric strings.
			ratingBar_Small.setRating(Float.parseFloat(myApartmentBean.getOverRating()));
			// Entrys is set only when the list screen parsed a non-empty entry string. Otherwise
			// no adapter is attached and the list stays empty.
			if (myApartmentBean.getEntrys() != null) {
				adapter = new MyApartmentDetailAdapter(
						(ArrayList) myApartmentBean.getEntrys(), ManageMyApartmentDetailActivity.this, handler);
				listView.setAdapter(adapter);

			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_btnBack:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param v
	 */
	public static void hiddenSoftKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * ErrorView的重新加载监听事件
	 */
	private ErrorView.OnReloadClickListener reloadClickListener = new ErrorView.OnReloadClickListener() {

		@Override
		public void onReloadClick() {
			// A reload re-reads the same intent bean, refills every view and attaches a fresh
			// adapter.
			initData();
		}
	};
}
