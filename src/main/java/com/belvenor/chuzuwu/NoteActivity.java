/*
 * Shows a web page in a WebView with the title bar hidden, then moves on to MainActivity two
 * seconds after the first page finishes loading. The WebViewClient closes the progress dialog each
 * time a page finishes, and isFirst makes sure the delayed jump is scheduled only once.
 */
package com.belvenor.chuzuwu;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class NoteActivity extends BaseActivity {

	// 公告内容
	private WebView tv_content;
	boolean isFirst = true;
	ProgressDialog dialog = null;
	private String url;
	private RelativeLayout rl_title;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		initView();
	}

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void initView() {

		tv_content = (WebView) findViewById(R.id.ad_detail_tv_content);
		rl_title = (RelativeLayout) findViewById(R.id.ad_title);
		rl_title.setVisibility(View.GONE);
		if(tv_content != null) {
			// 页面加载完成，取消加载提示框
			tv_content.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					dismissProgressDialog();
					// loadUrl also calls reload, so onPageFinished can fire more than once.
					// Without this flag, each call would schedule another MainActivity start.
					if (isFirst) {
						isFirst = false;
						// 跳转到主界面   20：延迟2秒钟后跳转
						skipActivity(20);
					}
				}
			});
			loadUrl("");

		}

	}

	public void loadUrl(String url) {
        if (tv_content != null) {
            tv_content.loadUrl(url);
			this.showProgressDialog();
            tv_content.reload();
        }
    }
	/**
	 *  跳转到主界面
	 * @param millis 延迟时间,单位是100毫秒
	 */
	private void skipActivity(int millis) {
		// The delay is millis times 100 ms, so 20 gives 2000 ms. This Handler binds to the main
		// looper because it is created on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(NoteActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, millis*100);
	}

}
