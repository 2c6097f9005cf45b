/*
 * Shows an article page in a WebView, with a reply box, a share button and a back button. Tapping
 * a floor link in the page does not navigate; instead it fills replyBean so the reply goes to that
 * floor. Submit sends replyBean to a worker thread, whose result comes back through the handler as
 * REPLY_RESULT. On success the page reloads and replyBean is reset to a plain reply to the
 * article. Share builds a public URL from the view's current URL and takes the title from the
 * chrome client.
 */
package com.belvenor.chuzuwu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvenor.juhuishi.beans.ArticleReplyBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.thread.PAddArticleReplyThread;

public class ArticleBodyActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView tv_content;
	private ImageButton btnBack, btnShare, btnSubmit;

	private String url;
	private int articleID;
	private Handler handler;
	private EditText etReply;
	/**
	 * Starts as a reply to the article itself; the head ID is set in onCreate and set again after
	 * each successful reply.
	 */
	private ArticleReplyBean replyBean = new ArticleReplyBean();
	private PAddArticleReplyThread replyThread;

	ProgressDialog dialog = null;
	boolean isFirst = true;

	/**
	 * The handler switches on this message code for reply results.
	 */
	private static final int REPLY_RESULT = 1;

	// 分享参数
	private String shareTitle, shareUrl;
	private OnekeyShare oks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_web);

		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		articleID = bundle.getInt("ID");
		replyBean.setHeadID(articleID);
		System.out.println(url);

		showProgressDialog();
		initView();
	}

	private void initView() {
		tv_content = (WebView) findViewById(R.id.ad_detail_tv_content);

		btnBack = (ImageButton) findViewById(R.id.activity_btnBack);
		btnBack.setOnClickListener(this);

		btnShare = (ImageButton) findViewById(R.id.findPwd_btnShare);
		btnShare.setOnClickListener(this);

		etReply = (EditText) findViewById(R.id.article_etReply);
		etReply.setHint("回复楼主...");
		btnSubmit = (ImageButton) findViewById(R.id.articleReply_btnSubmit);
		btnSubmit.setOnClickListener(this);

		tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		tv_content.setWebChromeClient(new WebChromeClient());
		tv_content.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgressDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("html", " OverrideUrlLoading = " + url);
				// 链接末两段为楼层回复ID和楼层号
				if (url.contains("tel:")) {
					String[] arr = url.split(":");
					// Example: tel:57:3 splits into [tel, 57, 3], so the hint says reply to floor
					// 3 and FloorReplyID becomes 57.
					etReply.setHint("回复" + arr[arr.length - 1] + "楼...");
					replyBean.FloorReplyID = Integer
							.parseInt(arr[arr.length - 2]);
					// The next submit is marked as a floor reply until a successful reply resets
					// the bean.
					replyBean.IsReplyFloor = 1;
				}
				// True is returned for every URL, so no link ever navigates away from the article.
				return true;
			}
		});
		
		// Replaces the plain chrome client set above; shareTitle is read only when sharing.
		tv_content.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Log.e("html", " title = " + title);
				shareTitle = title;
			}
		});
		
		tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.loadUrl(url);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case REPLY_RESULT:
					dismissProgressDialog();
					// A failed reply keeps replyBean, so the chosen floor and the text can be
					// submitted again.
					SubmitResultBean bean = replyThread.getSubmitResult();
					if (bean.isFlg()) {
						Toast.makeText(ArticleBodyActivity.this, "回复成功",
								Toast.LENGTH_SHORT).show();
						// Reloads the original article URL so the new reply appears.
						tv_content.loadUrl(url);
						etReply.setText("");
						etReply.setHint("回复楼主...");
						replyBean = new ArticleReplyBean();
						replyBean.setHeadID(articleID);
					} else
						Toast.makeText(ArticleBodyActivity.this,
								"回复失败！！" + bean.getMsg(), Toast.LENGTH_SHORT)
								.show();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPwd_btnShare:
			Log.e("html", " OverrideUrlLoading3 = " + tv_content.getUrl());
			// Detail-s is checked first because replacing plain Detail in it would give
			// Detail-w-s. Example: both .../Detail-s?id=5 and .../Detail?id=5 become
			// .../Detail-w?id=5, and replace changes every occurrence. URLs without Detail are
			// shared unchanged.
			if (tv_content.getUrl().contains("Detail")) {
				if (tv_content.getUrl().contains("Detail-s")) {
					shareUrl = tv_content.getUrl().replace("Detail-s",
							"Detail-w");
				} else
					shareUrl = tv_content.getUrl().replace("Detail",
							"Detail-w");
			} else
				shareUrl = tv_content.getUrl();
			Log.e("html", " shareUrl = " + shareUrl);
			showShare();
			break;
		case R.id.activity_btnBack:
			finish();
			break;
		case R.id.articleReply_btnSubmit:
			// Missing login info and a logged-out state both send the user to LoginActivity.
			if (UserInfo.getLoginInfo() != null) {
				if (UserInfo.getLoginInfo().isLogin()) {
					String replyStr = etReply.getText().toString();
					// Text that is only whitespace is rejected, but the text is sent untrimmed.
					if (replyStr != null && !replyStr.trim().isEmpty()) {
						replyBean.Reply = etReply.getText().toString();
						replyThread = new PAddArticleReplyThread(handler,
								REPLY_RESULT, replyBean);
					} else
						Toast.makeText(ArticleBodyActivity.this, "回复内容不能为空！",
								Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					Toast.makeText(ArticleBodyActivity.this, "请先登录，谢谢！",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				Toast.makeText(ArticleBodyActivity.this, "请先登录，谢谢！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(shareTitle);
		// titleUrl跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText("乐从最全,最好,最方便的租房平台——出租屋！还等什么，马上下载出租屋吧！！！");

		oks.setImagePath("/sdcard/Image/" + "czw_icon" + ".png");// 确保SDcard下面存在此张图片
		// imageUrl是图片的网络路径
		oks.setImageUrl("https://ssl.rentapp.example:93/icon57.png");
		// url是分享链接
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论
		oks.setComment(shareTitle+" 更多资讯请下载出租屋APP吧！！！");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 自定义短信分享入口
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_shortmessage);
		String label = "信息";
		// The custom SMS entry has no recipient and a fixed download text, and it closes the share
		// panel after launching the composer.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body",
						"乐从最全,最好,最方便的租房平台——出租屋！还等什么，马上下载出租屋吧！！！http://download.rentapp.example:92/czwdownload.html");
				startActivity(intent);
				Toast.makeText(ArticleBodyActivity.this, "后台分享中",
						Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		};
		oks.setCustomerLogo(logo, label, listener);
		oks.show(this);
	}

}
