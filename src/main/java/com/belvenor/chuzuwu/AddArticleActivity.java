/*
 * Lets the user write a forum post with a title, content and picked pictures, then submits it in
 * two stages. Picking an image appends its file path to the static Bimp.drr list and adds a
 * thumbnail to picLayout. Submitting starts PAddArticleThread, and its result arrives at the
 * handler as ADD_ARTICLE_RESULT. Only after the server accepts the post is AddImageThread started
 * with the returned post ID, and the screen ends in finishAdd once ADD_IMAGE_RESULT arrives. Bimp
 * is cleared on entry and on success so that one screen's picks do not carry into the next.
 */
package com.belvenor.chuzuwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.forum.Bimp;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.AddImageThread;
import com.belvenor.juhuishi.thread.PAddArticleThread;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.File;


/**
 * 发帖:标题、内容和图片(图片路径存于Bimp.drr)
 */
public class AddArticleActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are message codes for the two background results plus the image picker's request code;
	 * they only need to differ from each other within this screen.
	 */
	private static final int ADD_ARTICLE_RESULT = 0x0;
	private static final int ADD_IMAGE_RESULT = 0x1;
	private static final int PICK_IMAGE = 0x2;

	private ImageButton btnBack, btnSubmit, btnAddPic;
	private EditText etTitle, etContent;
	private LinearLayout picLayout;
	private Handler handler;
	private PAddArticleThread addThread;
	private AddImageThread imageThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_article);
		// Bimp.drr is static and shared with other screens, so it is reset before this screen
		// starts collecting paths.
		Bimp.clear();
		initView();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.addArticle_btnBack);
		btnBack.setOnClickListener(this);
		btnSubmit = (ImageButton) findViewById(R.id.addArticle_btnSubmit);
		btnSubmit.setOnClickListener(this);
		btnAddPic = (ImageButton) findViewById(R.id.addArticle_btnAddPic);
		btnAddPic.setOnClickListener(this);
		etTitle = (EditText) findViewById(R.id.addArticle_etTitle);
		etContent = (EditText) findViewById(R.id.addArticle_etContent);
		picLayout = (LinearLayout) findViewById(R.id.addArticle_picLayout);

		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case ADD_ARTICLE_RESULT:
					// addThread is the thread started by the latest submit. A null bean is treated
					// as a failure, and the toast then shows no server message.
					SubmitResultBean bean = addThread.getBean();
					if (bean != null && bean.isFlg()) {
						// 帖子已发表,再按新帖ID逐张上传图片
						if (Bimp.drr.isEmpty()) {
							finishAdd();
						} else {
							// The progress dialog shown on submit stays up through the image
							// upload and is only closed in finishAdd.
							imageThread = new AddImageThread(handler, ADD_IMAGE_RESULT, bean.getMsg());
						}
					} else {
						dismissProgressDialog();
						Toast.makeText(AddArticleActivity.this,
								"发表失败！！" + (bean == null ? "" : bean.getMsg()),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case ADD_IMAGE_RESULT:
					// Any image upload outcome ends the screen the same way as a post without
					// pictures.
					finishAdd();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * This is the common success path: it hides the dialog, clears the shared picture list so the
	 * next screen starts empty, and closes this screen.
	 */
	private void finishAdd() {
		dismissProgressDialog();
		Toast.makeText(AddArticleActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
		Bimp.clear();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addArticle_btnBack:
			finish();
			break;
		case R.id.addArticle_btnAddPic:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.addArticle_btnSubmit:
			String title = etTitle.getText().toString().trim();
			String content = etContent.getText().toString().trim();
			// Both fields are trimmed first, so input made only of spaces counts as empty and
			// nothing is sent.
			if (title.equals("") || content.equals("")) {
				Toast.makeText(AddArticleActivity.this, "标题和内容不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Without a connection the dialog is not shown, so there is nothing to dismiss on this
			// path.
			if (NetworkMessage.isConnected(getApplicationContext())) {
				showProgressDialog();
				addThread = new PAddArticleThread(handler, ADD_ARTICLE_RESULT,
						new PAddArticleThread.AddArticleParams(title, content));
			} else {
				Toast.makeText(getApplicationContext(), R.string.network_fail_to_connect,
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// Bimp.getPath turns the picked content URI into a file path; when it returns null the
			// pick is ignored.
			String path = Bimp.getPath(this, data.getData());
			if (path != null) {
				Bimp.drr.add(path);
				// The path is stored even if decoding the thumbnail fails, so a picture can be
				// uploaded without being shown.
				Bitmap bm = ImageUtil.resizeBitmap(new File(path), new ImageUtil.ImageUtilParams(160, 160));
				if (bm != null) {
					ImageView iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setImageBitmap(bm);
					// This is 64dp converted to pixels, e.g. 128 px at density 2.0; the bitmap is
					// decoded near 160x160 and center-cropped into that square.
					int size = (int) (64 * getResources().getDisplayMetrics().density);
					picLayout.addView(iv, new LinearLayout.LayoutParams(size, size));
				}
			}
		}
	}
}
