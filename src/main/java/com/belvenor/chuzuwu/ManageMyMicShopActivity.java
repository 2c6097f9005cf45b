/*
 * Opens a new micro-shop or edits an existing one, depending on whether the passed bean's ID is 0.
 * Saving sends the fields with PManageNewMicShopThread or PManageMicShopThread. Both results go
 * through saved, which uploads a picked shop image by shop ID before finishSave reopens
 * MyMicShopActivity. The static Bimp.drr holds the shop's picture path, and logoPicked separates a
 * fresh pick from the cached current image.
 */
package com.belvenor.chuzuwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitMicShopBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.AddMicShopImageThread;
import com.belvenor.juhuishi.thread.PManageMicShopThread;
import com.belvenor.juhuishi.thread.PManageNewMicShopThread;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.File;

/***
 * 开店/修改我的微店:店名、电话、地址、简介和店铺图片(图片路径存于Bimp.drr)
 */
public class ManageMyMicShopActivity extends BaseActivity implements View.OnClickListener {
	private static final int NEW_SHOP_RESULT = 0x0;
	private static final int MOD_SHOP_RESULT = 0x1;
	private static final int ADD_IMAGE_RESULT = 0x2;
	private static final int PICK_IMAGE = 0x3;

	private ImageButton btnBack;
	private Button btnSave;
	private ImageView ivLogo;
	private EditText etName, etPhone, etAddress, etDes;
	private Handler handler;
	private SubmitMicShopBean shopBean;
	/** 选了新图片才上传(修改时Bimp中的缓存图片就是店铺现有的图片) */
	private boolean logoPicked;
	private PManageNewMicShopThread newShopThread;
	private PManageMicShopThread modShopThread;
	private AddMicShopImageThread imageThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_mic_shop);
		shopBean = (SubmitMicShopBean) getIntent().getSerializableExtra("object");
		// Only a new shop starts from an empty Bimp; an edit keeps whatever the caller put there.
		if (shopBean.getID() == 0) {
			Bimp.clear();
		}
		initView();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.manage_shop_btnBack);
		btnBack.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.manage_shop_btnSave);
		btnSave.setOnClickListener(this);
		ivLogo = (ImageView) findViewById(R.id.manage_shop_ivLogo);
		ivLogo.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.manage_shop_etName);
		etPhone = (EditText) findViewById(R.id.manage_shop_etPhone);
		etAddress = (EditText) findViewById(R.id.manage_shop_etAddress);
		etDes = (EditText) findViewById(R.id.manage_shop_etDes);
		etName.setText(shopBean.getName());
		etPhone.setText(shopBean.getPhone());
		etAddress.setText(shopBean.getAddress());
		etDes.setText(shopBean.getNote());
		// 修改时MyMicShopActivity已把本地缓存的店铺图片放入Bimp.drr
		if (!Bimp.drr.isEmpty()) {
			// The last path is shown, so if the caller left more than one, the newest entry is
			// displayed.
			showLogo(Bimp.drr.get(Bimp.drr.size() - 1));
		}

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case NEW_SHOP_RESULT:
					// 新店的ID在Msg中返回
					saved(newShopThread.getSubmitResult(), null);
					break;
				case MOD_SHOP_RESULT:
					// An edit already knows its ID, so the ID is passed as text and the reply's
					// Msg is not used for the upload.
					saved(modShopThread.getBean(), String.valueOf(shopBean.getID()));
					break;
				case ADD_IMAGE_RESULT:
					SubmitResultBean bean = imageThread.getBean();
					if (bean == null || !bean.isFlg()) {
						Toast.makeText(ManageMyMicShopActivity.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
					}
					// An upload failure only adds a toast; the saved shop fields stand, so the
					// screen still finishes.
					finishSave();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 店铺已保存:选了新图片时按店铺ID上传,否则直接返回
	 */
	private void saved(SubmitResultBean bean, String shopID) {
		if (bean != null && bean.isFlg()) {
			if (!logoPicked) {
				finishSave();
			} else {
				// The dialog shown on save stays up through the upload and is closed in
				// finishSave.
				imageThread = new AddMicShopImageThread(handler, ADD_IMAGE_RESULT,
						shopID == null ? bean.getMsg() : shopID);
			}
		} else {
			dismissProgressDialog();
			Toast.makeText(ManageMyMicShopActivity.this,
					"保存失败！！" + (bean == null ? "" : bean.getMsg()),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void finishSave() {
		dismissProgressDialog();
		Toast.makeText(ManageMyMicShopActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
		Bimp.clear();
		// MyMicShopActivity只在onCreate中加载,重新打开它以显示修改
		Intent intent = new Intent(this, MyMicShopActivity.class);
		// Screens above MyMicShopActivity are cleared off the stack, so going back from it does
		// not return to this editor.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Backing out clears Bimp so the shop image does not carry into the next screen that reads
		// it.
		Bimp.clear();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_shop_btnBack:
			Bimp.clear();
			finish();
			break;
		case R.id.manage_shop_ivLogo:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.manage_shop_btnSave:
			String name = etName.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(this, "请输入店名", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetworkMessage.isConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect,
						Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressDialog();
			// A new shop sends the whole bean with the typed fields copied in. An edit sends only
			// the four fields plus the ID and leaves shopBean unchanged.
			if (shopBean.getID() == 0) {
				shopBean.setName(name);
				shopBean.setPhone(etPhone.getText().toString().trim());
				shopBean.setAddress(etAddress.getText().toString().trim());
				shopBean.setNote(etDes.getText().toString().trim());
				newShopThread = new PManageNewMicShopThread(handler, NEW_SHOP_RESULT, shopBean);
			} else {
				modShopThread = new PManageMicShopThread(handler, MOD_SHOP_RESULT,
						new PManageMicShopThread.ManageMicShopParams(name,
								etPhone.getText().toString().trim(),
								etAddress.getText().toString().trim(),
								etDes.getText().toString().trim(), shopBean.getID()));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			String path = Bimp.getPath(this, data.getData());
			if (path != null) {
				// 店铺只有一张图片
				Bimp.clear();
				Bimp.drr.add(path);
				showLogo(path);
				// logoPicked is set only here, so an edit that never picks a picture skips the
				// upload and keeps the shop's current image.
				logoPicked = true;
			}
		}
	}

	private void showLogo(String path) {
		// The image is decoded near 160x160; when decoding returns null, the previous image stays
		// on screen.
		Bitmap bm = ImageUtil.resizeBitmap(new File(path), new ImageUtil.ImageUtilParams(160, 160));
		if (bm != null) {
			ivLogo.setImageBitmap(bm);
		}
	}
}
