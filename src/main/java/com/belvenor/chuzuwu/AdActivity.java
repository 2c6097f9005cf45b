/*
 * Shows a web page in a WebView whose address comes from the "url" extra of the launching intent,
 * and closes when the back button is pressed. onCreate reads that extra before calling initVIew,
 * because initVIew loads the URL. The handler has no cases and returns false for every message.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

public class AdActivity extends BaseActivity implements View.OnClickListener{
    private static final int CHANGE_PWD_RESULT = 100;
    private ImageButton btnBack;
    private WebView tv_content;
    private Handler handler;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        // getExtras() returns null when the intent carries no extras, so the chained call needs a
        // launching intent that holds a bundle with "url".
        url=this.getIntent().getExtras().getString("url");
        System.out.println(url);
        initVIew();
    }

    private void initVIew() {
        btnBack=(ImageButton) findViewById(R.id.findPwd_btnBack);
        btnBack.setOnClickListener(this);
        tv_content=(WebView) findViewById(R.id.ad_detail_tv_content);
        WebSettings settings = tv_content.getSettings();
        // 启用支持javascript
        settings.setJavaScriptEnabled(true);
        // JavaScript is enabled before the load so that scripts run on the first page too.
        tv_content.loadUrl(url);
        handler=new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what){

                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.findPwd_btnBack:
                finish();
                break;
        }
    }
}
