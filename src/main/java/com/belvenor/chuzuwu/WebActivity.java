/*
 * Loads the URL from the launching intent's "url" extra into a WebView with JavaScript on, and
 * shows a progress dialog that the first page finish dismisses. A chrome client stores each
 * received page title in shareTitle. A view client sends tel: links to the dialer and
 * mail-prefixed links to a chat URI, and lets the WebView load everything else. The share button
 * derives shareUrl from the current page URL and then calls showShare, which builds a OnekeyShare
 * panel from shareTitle and shareUrl. saveImg writes the icon drawable to a PNG under
 * /sdcard/Image/ when that file is missing.
 */
package com.belvenor.chuzuwu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity:详情
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btnBack, btnShare;
    private ImageView imgLogo;
    private WebView tv_content;
    private String url;
    /**
     * Filled asynchronously: shareTitle by onReceivedTitle, shareUrl in onClick just before each
     * share; showShare reads both.
     */
    private String shareTitle, shareUrl;
    private OnekeyShare oks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle holding a "url" string.
        url = getIntent().getExtras().getString("url");
        showProgressDialog();
        System.out.println(url);
        initVIew();
    }

    private void initVIew() {
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgLogo.setOnClickListener(this);

        btnBack = (ImageButton) findViewById(R.id.findPwd_btnBack);
        btnBack.setOnClickListener(this);
        btnShare = (ImageButton) findViewById(R.id.findPwd_btnShare);
        btnShare.setOnClickListener(this);
        tv_content = (WebView) findViewById(R.id.ad_detail_tv_content);
        //监听标题
        tv_content.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("html", " title = " + title);
                // Overwritten for every page, so a share uses the most recently reported title.
                shareTitle = title;
            }

        });
        //监听拨打电话
        tv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("html", " OverrideUrlLoading2 = " + url);

                // contains rather than startsWith, so a URL with tel: anywhere in it goes to the
                // dialer; the true returned below keeps the WebView from loading it.
                if (url.contains("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebActivity.this.startActivity(intent);
                } else if (url.startsWith("mail")) {
                    // Splits on every colon and forwards only a two-part result, e.g.
                    // "mailto:12345" gives ["mailto", "12345"] and passes "12345"; with more or
                    // fewer parts the URL is still consumed but nothing opens.
                    String[] key = url.split(":");
                    if (key.length == 2) {
                        String value = key[1];
                        openQQ(value);
                    }
                } else {
                    // Other URLs return false, so the WebView loads them itself inside this
                    // activity.
                    return false;
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including later navigations, while the dialog is
                // shown only once, in onCreate.
                dismissProgressDialog();
                super.onPageFinished(view, url);

                Log.e("html", " OverrideUrlLoading1 = " + url);
            }
        });
        tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.loadUrl(url);
        saveImg();
    }

    private void openQQ(String value) {
        // The value is appended unencoded as the uin parameter; if no installed app handles the
        // URI, startActivity throws ActivityNotFoundException and a toast is shown instead.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + value;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findPwd_btnShare:
                Log.e("html", " OverrideUrlLoading3 = " + tv_content.getUrl());
                // Share link rule: a URL without "Detail" is shared as-is, "Detail-s" becomes
                // "Detail-w", and any other "Detail" becomes "Detail-w". For example,
                // .../Detail-s/5 becomes .../Detail-w/5, and .../Detail/5 becomes .../Detail-w/5.
                // replace rewrites every occurrence, not just the first.
                if (!tv_content.getUrl().contains("Detail")) {
                    shareUrl = tv_content.getUrl();
                } else {
                    if (tv_content.getUrl().contains("Detail-s")) {
                        shareUrl = tv_content.getUrl().replace("Detail-s", "Detail-w");
                    } else {
                        shareUrl = tv_content.getUrl().replace("Detail", "Detail-w");
                    }
                }
                Log.e("html", " shareUrl = " + shareUrl);
                showShare();
                break;
            case R.id.findPwd_btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存图标为PNG图片
     */
    private void saveImg() {
        String SP_Temp = "/sdcard/Image/";
        String SP_Name = "";
        File fName;
        fName = new File(SP_Temp + SP_Name + ".png");
        System.out.println("" + SP_Temp);
        // The icon is decoded and written only when the target PNG does not exist yet, so repeat
        // visits write nothing.
        if (!fName.exists()) {
            Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon);
            File SpicyDirectory = new File(SP_Temp);
            // Creates the directory and any missing parents; the boolean result is ignored.
            SpicyDirectory.mkdirs();
            String filename = SP_Temp + SP_Name + ".png";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Flush and close are guarded separately, so close still runs after a failed
                // flush.
                if (out != null) {
                    try {
                        out.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            System.out.println("");
        }
    }

    private void showShare() {
        ShareSDK.initSDK(this);

        oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        // Falls back to a fixed title when no page title has arrived yet or the received one was
        // empty.
        if (shareTitle == null || shareTitle.equals("")) {
            shareTitle = "出租屋——乐从最权威的租房软件";
        }
        oks.setTitle(shareTitle);

        // shareUrl is set in onClick right before every call to showShare, so it holds the link
        // computed for this tap.
        oks.setTitleUrl(shareUrl);

        oks.setText(" 更多资讯请下载出租屋APP吧！！！");

        oks.setImagePath("/sdcard/Image/czw_icon.png");

        oks.setImageUrl("");

        oks.setUrl(shareUrl);

        oks.setComment(shareTitle + " 更多房屋资讯请下载出租屋APP吧！！！");

        oks.setSite(getString(R.string.app_name));

        oks.setSiteUrl(shareUrl);

        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
                R.drawable.logo_shortmessage);
        String label = "";
        // Custom panel entry: opens the SMS composer through an smsto: URI with no recipient, then
        // closes the panel through the oks field.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(
                        Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", "");
                startActivity(sendIntent);
                Toast.makeText(WebActivity.this, "",
                        Toast.LENGTH_SHORT).show();
                oks.finish();
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);

        oks.show(WebActivity.this);
    }

}
