/*
 * Shows the user's own micro-shop, with its logo, name, description, phone, address and item list,
 * or a no-shop panel when there is none. initData builds a GetMicShopDetailThread on the shared
 * handler, and the GET_DETAIL_RESULT case stores the returned MicShopDetailBean in detailBean and
 * fills the views from it. The edit-shop and add-item buttons build a SubmitMicShopBean or
 * SubmitMicItemBean from detailBean and pass it as the "object" extra to the manage screens. The
 * add-shop button sends a blank shop bean instead. An UPDATE_DEFAULT message reruns initData.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.juhuishi.adapter.MyMisShopItemAdapter;
import com.belvenor.juhuishi.beans.MicShopDetailBean;
import com.belvenor.juhuishi.beans.MicShopDetailItemBean;
import com.belvenor.juhuishi.beans.SubmitMicItemBean;
import com.belvenor.juhuishi.beans.SubmitMicShopBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.imageloader.DownLoadImage;
import com.belvenor.juhuishi.imageloader.ImageLoaderWithParams;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.ExchangeMarkProductThread;
import com.belvenor.juhuishi.thread.GetMicShopDetailThread;
import com.belvenor.juhuishi.utils.FileUtils;

import java.util.ArrayList;

/***
 * 我的微店首页
 * 
 * 
 */
public class MyMicShopActivity extends BaseActivity implements View.OnClickListener {
	private ImageView shopImageView;
	/**
	 * Latest shop detail from the server; it stays null until the first result arrives, which is
	 * why the edit and add-item buttons check it.
	 */
	private MicShopDetailBean detailBean;
	private TextView tvTel, tvAddress, tvShopName, tvContent;
	private ImageButton btnAddShop, btnBack, btnShopSet, btnAddItem;
	private GetMicShopDetailThread getMicShopDetailThread;

	private DownLoadImage downloadImage;
	private ListView itemListView;
	private Handler handler;
	public Handler mainHandler;
	private LinearLayout layoutNoShop;
	
	private MyMisShopItemAdapter adapter;

	private static final int GET_DETAIL_RESULT = 0x0;
	private static final int POST_EXCHANGE_RESULT = 0x01;
	/**
	 * Message code that makes the handler reload the shop through initData.
	 */
	private static final int UPDATE_DEFAULT=0x03;

	private ArrayList<MicShopDetailItemBean> list;

	/**
	 * Logo loader and its target size, rebuilt from the ms_ico drawable's dimensions on each
	 * detail result.
	 */
	ImageLoaderWithParams brandBigLoader;
	ImageLoaderWithParams.ImageLoadParams bigBrandImgParams;

	private ExchangeMarkProductThread exchangeThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mic_my_shop);
		initView();
		initData();

	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.mic_my_shop_btnBack);
		btnBack.setOnClickListener(this);
		btnShopSet = (ImageButton) findViewById(R.id.my_shop_btnSetShop);
		btnShopSet.setOnClickListener(this);
		btnAddItem = (ImageButton) findViewById(R.id.my_shop_btnAddItem);
		btnAddItem.setOnClickListener(this);
		btnAddShop = (ImageButton) findViewById(R.id.shop_btnAddMyShop);
		btnAddShop.setOnClickListener(this);
		shopImageView = (ImageView) findViewById(R.id.mic_shop_tvLogo);
		tvShopName = (TextView) findViewById(R.id.mic_shop_tvName);
		tvContent = (TextView) findViewById(R.id.mic_shop_tvDes);
		tvTel = (TextView) findViewById(R.id.mic_shop_tvTel);
		tvAddress = (TextView) findViewById(R.id.mic_shop_tvAddress);
		itemListView = (ListView) findViewById(R.id.mic_item_listView);
		layoutNoShop = (LinearLayout) findViewById(R.id.mic_my_shop_llNoShopView);

		downloadImage = new DownLoadImage(this);

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_DETAIL_RESULT:
					dismissProgressDialog();
					detailBean = getMicShopDetailThread.getMicShopDetailBean();
					// An ID of 0 is treated like a missing shop, so the no-shop panel is shown
					// instead of the details.
					if (detailBean != null && detailBean.getID() != 0) {
						// A null item list leaves the list view with whatever adapter it had,
						// while the logo and text fields are still filled.
						if (detailBean.getItemList() != null) {
							list = (ArrayList<MicShopDetailItemBean>) detailBean
									.getItemList();
							adapter = new MyMisShopItemAdapter(list,
									MyMicShopActivity.this, handler);
							itemListView.setAdapter(adapter);
						}
						// The placeholder is decoded only to read its size, so the logo is loaded
						// at the same width and height as ms_ico.
						Bitmap blankBitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.ms_ico);
						bigBrandImgParams = new ImageLoaderWithParams.ImageLoadParams(
								blankBitmap.getWidth(), blankBitmap.getHeight());
						brandBigLoader = new ImageLoaderWithParams(
								MyMicShopActivity.this, bigBrandImgParams);
						brandBigLoader.DisplayImage(detailBean.getPicUrl(),
								shopImageView, bigBrandImgParams);

						/***
						 * 下载到本地
						 */
						for (String url : detailBean.getItemImags()) {
							// The for-each over getItemImags needs a non-null list, unlike
							// getItemList above, which is checked first.
							downloadImage.DisplayImage(url);
						}
						tvShopName.setText(detailBean.getName());
						tvContent.setText(detailBean.getNote());
						tvTel.setText(detailBean.getPhone());
						tvAddress.setText(detailBean.getAddress());
					} else {
						layoutNoShop.setVisibility(View.VISIBLE);
					}
					break;

				case UPDATE_DEFAULT:
					// Fetches the shop again through the same path as onCreate, with the progress
					// dialog shown.
					initData();
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (NetworkMessage.isConnected(getApplicationContext())) {
			showProgressDialog();
			getMicShopDetailThread = new GetMicShopDetailThread(handler,
					GET_DETAIL_RESULT);
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.network_fail_to_connect, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.mic_my_shop_btnBack:
			finish();
			break;
		case R.id.shop_btnAddMyShop:
			// A new shop starts as a blank bean with isUsed set to 1, handed over under the same
			// "object" key the edit path uses.
			SubmitMicShopBean newShopBean = new SubmitMicShopBean();
			newShopBean.setIsUsed(1);
			Bundle newShopBundle = new Bundle();
			newShopBundle.putSerializable("object",
					newShopBean);
			openActivity(ManageMyMicShopActivity.class, newShopBundle);

			break;
		case R.id.my_shop_btnSetShop:
			// Without a detail result there is nothing to copy, so the click is ignored; a result
			// with ID 0 still passes this check.
			if (detailBean == null) {
				break;
			}
			SubmitMicShopBean micShopBean = new SubmitMicShopBean();
			micShopBean.setID(detailBean.getID());
			micShopBean.setCustom1(detailBean.getCustom1());
			micShopBean.setIsUsed(detailBean.getIsUsed());
			micShopBean.setNote(detailBean.getNote());
			micShopBean.setAddress(detailBean.getAddress());
			micShopBean.setName(detailBean.getName());
			micShopBean.setNumber(detailBean.getNumber());
			micShopBean.setPhone(detailBean.getPhone());
			micShopBean.setPicUrl(detailBean.getPicUrl());
			// Takes the file name between the last '/' and the last '.', for example
			// "img/shop/logo.png" gives "logo"; the URL must be non-null and have a '.' after its
			// last '/'.
			String picName = detailBean.getPicUrl().substring(
					detailBean.getPicUrl().lastIndexOf("/") + 1,
					detailBean.getPicUrl().lastIndexOf("."));
			// The local copy is looked up as that name plus ".jpg", whatever the URL's own
			// extension is.
			String path = FileUtils.getFilePath(picName + ".jpg");
			if (path != null) {
				// A found path is appended to the static list Bimp.drr; when no path is found,
				// nothing is added.
				Bimp.drr.add(path);
			}
			bundle = new Bundle();
			bundle.putSerializable("object", micShopBean);
			intent = new Intent(this, ManageMyMicShopActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.my_shop_btnAddItem:
			if (detailBean == null) {
				break;
			}
			SubmitMicItemBean micItemBean = new SubmitMicItemBean();
			// The new item is linked to this shop by using the shop's ID as its headID, and it
			// starts with isUsed set to 1.
			micItemBean.setHeadID(detailBean.getID());
			micItemBean.setIsUsed(1);
			Bundle itemBundle = new Bundle();
			itemBundle.putSerializable("object",
					micItemBean);
			openActivity(ManageMicShopItemActivity.class, itemBundle);
			break;
		}
	}

	public static void hiddenSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
