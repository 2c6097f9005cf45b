/*
 * Hosts shop pages in a WebView, with two radio buttons switching between an item page and a shop
 * page. A button leads to the user's own shop, or to login when there is no session, and a share
 * button opens the ShareSDK OnekeyShare dialog. All setup runs once in onCreateView, because the
 * inflated view is kept. The WebViewClient keeps ordinary links inside the WebView but sends tel:
 * links to the dialer and mail links to openQQ. saveImg writes the app icon to external storage
 * when the view is first built.
 */
package com.belvenor.juhuishi.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.MyMicShopActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.juhuishi.beans.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MicShopFragment extends BaseFragment {
	private ImageButton btnMyShop, btnShare;
	private RadioButton btnItemUrl, btnShopUrl;
	
	/**
	 * itemUrl is loaded at start and by the item radio button; shopUrl is loaded by the shop
	 * button.
	 */
	private String itemUrl = "http://www.company.example:90/lease/shopping.html#/index";
	private String shopUrl = "http://www.company.example:90/lease/shopping.html#/shop";
	

	private View view;

	private WebView tv_content;

	private OnekeyShare oks;

	/**
	 * Holds the latest title reported by the WebChromeClient for the loaded page.
	 */
	private String shareTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Listeners, WebView settings and the first page load happen only on the first build;
		// later calls return the kept view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragmnet_mic_shop, null);
			btnMyShop = (ImageButton) view.findViewById(R.id.shop_btnMyShop);
			btnMyShop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A logged-in user here is one with a non-null session id.
					if (UserInfo.getLoginInfo() != null
							&& UserInfo.getLoginInfo().getSessionID() != null) {
						Intent intent = new Intent(getActivity(), MyMicShopActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						getActivity().startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "请先登录",
								Toast.LENGTH_SHORT).show();
						Intent intentAddress = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intentAddress);
					}

				}
			});
			
			btnShare = (ImageButton) view.findViewById(R.id.shop_btnShare);
			btnShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showShare();
				}
			});

			btnItemUrl = (RadioButton) view.findViewById(R.id.mic_shop_btnItem);
			btnItemUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// tv_content is assigned further down, but clicks can only fire after
					// onCreateView returns, so it is set by the time this runs.
					tv_content.loadUrl(itemUrl);
				}
			});
			btnShopUrl = (RadioButton) view.findViewById(R.id.mic_shop_btnShop);
			btnShopUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_content.loadUrl(shopUrl);
				}
			});

			tv_content = (WebView) view.findViewById(R.id.ad_detail_tv_content);

			tv_content.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					Log.e("html", " title = " + title);
					shareTitle = title;
				}
			});
			tv_content.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {

					// Every finished page load closes any progress dialog held by BaseFragment.
					dismissProgressDialog();
					super.onPageFinished(view, url);
					Log.e("html", " OverrideUrlLoading1 = " + url);
				}

				@Override
				public boolean shouldOverrideKeyEvent(WebView view,
						KeyEvent event) {
					return super.shouldOverrideKeyEvent(view, event);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("html", " OverrideUrlLoading2 = " + url);
					// contains, not startsWith, is used, so any URL holding tel: goes to the
					// dialer. ACTION_DIAL only pre-fills the number and places no call.
					if (url.contains("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} else if (url.contains("mail")) {
						String[] uri = url.split(":");
						if (uri.length > 2) {
							// 最后一段为店家的QQ号
							String mail = uri[uri.length - 1];

							openQQ(mail);
						} else {
							Toast.makeText(getActivity(), "店家还未有QQ噢！",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						// 普通链接在本页打开
						return false;
					}
					// Returning true tells the WebView this URL was handled here and must not be
					// loaded.
					return true;
				}
			});

			tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
			tv_content.getSettings().setJavaScriptEnabled(true);
			// The item page is shown first, matching the item radio button.
			tv_content.loadUrl(itemUrl);
			
			// saveImg runs only on the first build of the view.
			saveImg();
		}

		return view;
	}

	/**
	 * Builds the chat URI for the given number. If no installed app handles the scheme,
	 * startActivity throws ActivityNotFoundException and a toast asks the user to install one.
	 */
	private void openQQ(String qq) {
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}


	private void showShare() {
		ShareSDK.initSDK(getActivity());
		// The SDK is initialised again on every share, and a fresh OnekeyShare replaces oks. The
		// field lets the custom button's listener close this dialog with finish().
		oks = new OnekeyShare();
		
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("悦享");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://download.company.example:92");
		// text是分享文本
		oks.setText("乐从人的生活网站，乐从人的生活信息平台——悦享网！还等什么，马上下载悦享吧！");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/Image/icon.jpg");
		
		oks.setImageUrl("https://ssl.company.example:93/icon57.png");
		
		
		oks.setUrl("http://download.company.example:92");
		// comment是我对这条分享的评论
		oks.setComment("乐从人的生活网站，乐从人的点餐平台——悦享网！还等什么，马上下载悦享吧！！！");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://download.company.example:92");

		// 定制分享应用按钮
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_shortmessage);
		String label = "信息";

		// The custom SMS entry bypasses ShareSDK. It opens the messaging app through smsto: with
		// no recipient and the text in sms_body, then closes the share dialog.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
						smsToUri);
				// add the message at the sms_body extra field
				intent
						.putExtra(
								"sms_body",
								"乐从人的生活网站，乐从人的点餐平台——悦享网！还等什么，马上下载悦享吧！http://download.company.example:92");
				startActivity(intent);
				Toast.makeText(getActivity(), "后台分享中", Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		};
		oks.setCustomerLogo(logo, label, listener);
		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * 保存图标到SD卡（目录不存在时）
	 */
    private void saveImg()  
    {  
        // A fixed path on external storage is used.
        String imgPath = "/sdcard/Image/";    //图标保存路径，在SD卡上  
        String imgName = "icon";   
        System.out.println("图片地址="+imgPath);  
          
        File f = new File(imgPath + imgName+ ".png");  
        // The icon is written only when the directory is missing. If the directory exists, the
        // write is skipped even when icon.png is absent.
        if(!f.getParentFile().exists())  
        {  
            Bitmap img = null;  
            img = BitmapFactory.decodeResource(getResources(), R.drawable.icon);  //图片

            FileOutputStream fOut = null;  
            File file = new File(imgPath);    
            file.mkdirs();  
              
            f = new File(imgPath + imgName+ ".png");           
            try {    
                fOut = new FileOutputStream(f);    
                // The quality value 100 has no effect for PNG, which is lossless.
                img.compress(Bitmap.CompressFormat.PNG, 100, fOut);    
            }   
            catch (Exception ex) {    
                ex.printStackTrace();    
            }
            finally {
                // flush and close each have their own try, so a failed flush still leads to the
                // stream being closed.
                if (fOut != null) {
                    try {    
                        fOut.flush();    
                    }   
                    catch (IOException ex) {    
                        ex.printStackTrace();    
                    }    
                    try {    
                        fOut.close();    
                    }  
                    catch (IOException ex) {    
                        ex.printStackTrace();    
                    }    
                }
            }
        }  
        else  
        {      
            System.out.println("图片已存在");  
        }  
    }
}
