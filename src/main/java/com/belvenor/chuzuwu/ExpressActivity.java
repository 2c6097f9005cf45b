/*
 * Shows a web page inside the app. The address arrives as the "url" string extra of the starting
 * intent and is loaded into a WebView with JavaScript turned on. The back button closes the
 * screen.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;

public class ExpressActivity extends BaseActivity implements OnClickListener {
	private static final int CHANGE_PWD_RESULT = 100;
	private ImageButton btnBack;
	private WebView tv_content; 
	private String url;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_web);
		// getExtras() returns null when the intent carries no extras, so callers must put the
		// "url" entry, as both launch sites in HomePageExpressActivity do.
		url = this.getIntent().getExtras().getString("url");
		System.out.println(url);
		initVIew();
	}

	private void initVIew() {
		btnBack = (ImageButton) findViewById(R.id.express_btnBack);
		btnBack.setOnClickListener(this);
		
		tv_content = (WebView)findViewById(R.id.express_tv_content);
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.loadUrl(url);
		// The handler has no cases, so every message sent to it is ignored and reported as
		// unhandled by returning false.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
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
		case R.id.express_btnBack:
			finish();
			break;
		
		default:
			break;
		}

	}

	
}
