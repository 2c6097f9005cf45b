/*
 * Edits a micro-shop product, or creates one when the passed bean's ID is 0, and saves it in two
 * stages: the product fields first, then any newly picked pictures. The static Bimp.drr holds
 * every picture path shown, including local copies of the product's existing pictures, while
 * oldPics remembers which of those already exist on the server. initData loads the type list and,
 * for an existing product, its picture URLs. Those results, the save result and the upload result
 * all come back through one handler, and a successful save reopens MyMicShopActivity.
 */
package com.belvenor.chuzuwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.MicShopTypeBean;
import com.belvenor.juhuishi.beans.SubmitMicItemBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.AddMicShopItemImageThread;
import com.belvenor.juhuishi.thread.GetMicItemDetailThread;
import com.belvenor.juhuishi.thread.GetMicItemTypeThread;
import com.belvenor.juhuishi.thread.PManageMicShopItemThread;
import com.belvenor.juhuishi.utils.FileUtils;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 添加/修改微店商品:名称、描述、备注、市场价、类型、启用和图片(图片路径存于Bimp.drr)
 */
public class ManageMicShopItemActivity extends BaseActivity implements View.OnClickListener {
	private static final int GET_TYPE_RESULT = 0x0;
	private static final int GET_DETAIL_RESULT = 0x1;
	private static final int SAVE_RESULT = 0x2;
	private static final int ADD_IMAGE_RESULT = 0x3;
	private static final int PICK_IMAGE = 0x4;

	private ImageButton btnBack;
	private Button btnSave, btnAddPic;
	private EditText etName, etDes, etNote, etPrice;
	private Spinner spType;
	private CheckBox cbUsed;
	private LinearLayout picLayout;
	private Handler handler;
	private SubmitMicItemBean itemBean;
	private List<MicShopTypeBean> typeList;
	/** 商品已有的图片(本地缓存),保存时不再上传 */
	private List<String> oldPics = new ArrayList<String>();
	private GetMicItemTypeThread typeThread;
	private GetMicItemDetailThread detailThread;
	private PManageMicShopItemThread saveThread;
	private AddMicShopItemImageThread imageThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_mic_item);
		// The caller must pass a SubmitMicItemBean under the key object; its ID decides between
		// create and edit throughout the screen.
		itemBean = (SubmitMicItemBean) getIntent().getSerializableExtra("object");
		if (itemBean.getID() == 0) {
			Bimp.clear();
		}
		// This snapshot is taken before any pick, so for an edit every path already in Bimp.drr
		// counts as an existing picture and is left out of the upload.
		oldPics.addAll(Bimp.drr);
		initView();
		initData();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.manage_item_btnBack);
		btnBack.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.manage_item_btnSave);
		btnSave.setOnClickListener(this);
		btnAddPic = (Button) findViewById(R.id.manage_item_btnAddPic);
		btnAddPic.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.manage_item_etName);
		etDes = (EditText) findViewById(R.id.manage_item_etDes);
		etNote = (EditText) findViewById(R.id.manage_item_etNote);
		etPrice = (EditText) findViewById(R.id.manage_item_etPrice);
		spType = (Spinner) findViewById(R.id.manage_item_spType);
		cbUsed = (CheckBox) findViewById(R.id.manage_item_cbUsed);
		picLayout = (LinearLayout) findViewById(R.id.manage_item_llPics);
		etName.setText(itemBean.getName());
		etDes.setText(itemBean.getDescription());
		etNote.setText(itemBean.getNote());
		etPrice.setText(itemBean.getMarketPrice());
		// IsUsed is stored as 1 or 0, and any value other than 1 leaves the box unchecked.
		cbUsed.setChecked(itemBean.getIsUsed() == 1);
		// 修改时MyMisShopItemAdapter已把本地缓存的商品图片放入Bimp.drr
		showPictures();

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_TYPE_RESULT:
					typeList = typeThread.getList();
					if (typeList == null) {
						Toast.makeText(ManageMicShopItemActivity.this, R.string.fail_to_get_msg,
								Toast.LENGTH_SHORT).show();
						break;
					}
					List<String> names = new ArrayList<String>();
					// The loop selects the index whose ID equals the product's TypeID, e.g. types
					// 3, 7 and 9 with TypeID 7 select index 1; with no match, index 0 is kept.
					int selected = 0;
					for (int i = 0; i < typeList.size(); i++) {
						names.add(typeList.get(i).getName());
						if (typeList.get(i).getID() == itemBean.getTypeID()) {
							selected = i;
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							ManageMicShopItemActivity.this,
							android.R.layout.simple_spinner_item, names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spType.setAdapter(adapter);
					spType.setSelection(selected);
					break;
				case GET_DETAIL_RESULT:
					// 商品的图片:已缓存到本地的放入Bimp.drr
					if (detailThread.getList() != null) {
						for (String url : detailThread.getList()) {
							// The local file name is the URL's last segment without its extension
							// plus .jpg, e.g. a URL ending in /img/a12.png gives a12.jpg. A null
							// from getFilePath leaves that picture out.
							String name = url.substring(url.lastIndexOf("/") + 1,
									url.lastIndexOf("."));
							String path = FileUtils.getFilePath(name + ".jpg");
							// The contains check stops a path the caller already put in Bimp.drr
							// from being listed twice. New entries also go into oldPics so they
							// are not uploaded again.
							if (path != null && !Bimp.drr.contains(path)) {
								Bimp.drr.add(path);
								oldPics.add(path);
							}
						}
						showPictures();
					}
					break;
				case SAVE_RESULT:
					SubmitResultBean bean = saveThread.getSubmitResult();
					if (bean != null && bean.isFlg()) {
						// 只上传新选的图片;新商品的ID在Msg中返回
						Bimp.drr.removeAll(oldPics);
						if (Bimp.drr.isEmpty()) {
							finishSave();
						} else {
							// A new product's ID comes from the save reply's Msg and an existing
							// product's ID from the bean, so the images are attached to the
							// product just saved.
							imageThread = new AddMicShopItemImageThread(handler, ADD_IMAGE_RESULT,
									itemBean.getID() == 0 ? bean.getMsg()
											: String.valueOf(itemBean.getID()));
						}
					} else {
						dismissProgressDialog();
						Toast.makeText(ManageMicShopItemActivity.this,
								"保存失败！！" + (bean == null ? "" : bean.getMsg()),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case ADD_IMAGE_RESULT:
					// An upload failure is reported, but the product fields are already saved, so
					// the screen still finishes as a success.
					SubmitResultBean imageBean = imageThread.getBean();
					if (imageBean == null || !imageBean.isFlg()) {
						Toast.makeText(ManageMicShopItemActivity.this, "图片上传失败",
								Toast.LENGTH_SHORT).show();
					}
					finishSave();
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (NetworkMessage.isConnected(getApplicationContext())) {
			typeThread = new GetMicItemTypeThread(handler, GET_TYPE_RESULT);
			if (itemBean.getID() != 0) {
				detailThread = new GetMicItemDetailThread(handler, GET_DETAIL_RESULT,
						new GetMicItemDetailThread.GetMicItemParams(itemBean.getID()));
			}
		} else {
			Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按Bimp.drr重画缩略图
	 */
	private void showPictures() {
		// The thumbnails are redrawn from scratch on each call, so they follow the order of
		// Bimp.drr. Paths whose bitmap cannot be decoded are skipped, and each thumbnail is 64dp
		// in pixels, e.g. 192 px at density 3.0.
		picLayout.removeAllViews();
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		for (String path : Bimp.drr) {
			Bitmap bm = ImageUtil.resizeBitmap(new File(path), new ImageUtil.ImageUtilParams(160, 160));
			if (bm != null) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageBitmap(bm);
				picLayout.addView(iv, new LinearLayout.LayoutParams(size, size));
			}
		}
	}

	private void finishSave() {
		dismissProgressDialog();
		Toast.makeText(ManageMicShopItemActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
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
		// Leaving without saving clears Bimp so the pictures loaded for this product do not show
		// up in the next editor.
		Bimp.clear();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.manage_item_btnBack:
			Bimp.clear();
			finish();
			break;
		case R.id.manage_item_btnAddPic:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.manage_item_btnSave:
			String name = etName.getText().toString().trim();
			// Only the name is required; the description, note and price may be empty.
			if (name.equals("")) {
				Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetworkMessage.isConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect,
						Toast.LENGTH_SHORT).show();
				return;
			}
			itemBean.setName(name);
			itemBean.setDescription(etDes.getText().toString().trim());
			itemBean.setNote(etNote.getText().toString().trim());
			itemBean.setMarketPrice(etPrice.getText().toString().trim());
			itemBean.setIsUsed(cbUsed.isChecked() ? 1 : 0);
			// The type is only updated when the type list has loaded; otherwise the bean keeps its
			// previous TypeID.
			if (typeList != null && !typeList.isEmpty()) {
				itemBean.setTypeID(typeList.get(spType.getSelectedItemPosition()).getID());
			}
			// The dialog is shown only after validation, so the early returns above leave nothing
			// to dismiss.
			showProgressDialog();
			saveThread = new PManageMicShopItemThread(handler, SAVE_RESULT, itemBean);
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
				// The new path goes into Bimp.drr but not into oldPics, which marks it for upload
				// after the save.
				Bimp.drr.add(path);
				showPictures();
			}
		}
	}
}
