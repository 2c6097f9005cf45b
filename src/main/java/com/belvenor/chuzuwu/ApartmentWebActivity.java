/*
 * Shows a listing page in a WebView, with a toolbar to collect it, show it on a map, share it or
 * go back. Page links starting with tel, mail or msm become dial, chat or SMS intents, and other
 * links load in the view. The title reported by the chrome client and the view's URL at the moment
 * Share is tapped are what showShare uses. Collect and Map build worker threads that report to the
 * shared handler by message code, and each handler case reads its result from the thread field
 * that onClick set. Back, by button or key, reopens the list screen named by the from extra and
 * then finishes.
 */
package com.belvenor.chuzuwu;

import android.content.ActivityNotFoundException;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvenor.juhuishi.beans.MapPointBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.thread.AddCollectionThread;
import com.belvenor.juhuishi.thread.GetMapPointThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApartmentWebActivity extends BaseActivity implements View.OnClickListener {
	private WebView tv_content;
	private ImageButton btnBack, btnCollect,btnMap,btnShare ;

	private String url;
	/**
	 * id and type come from the ID and type extras and feed both the collect request and the map
	 * request.
	 */
	private int id, type;
	private String from, pTypeStr;
	private ImageView imgLogo;
	
	//分享参数
	private String shareTitle, shareUrl;
	private OnekeyShare oks;
	
	private AddCollectionThread.AddCollectionParams addParams;
	private AddCollectionThread addCollectThread;
	/**
	 * The handler switches on these message codes to tell a collect result from a map point
	 * result, so the two values must differ.
	 */
	private final int ADD_COLLECTION_RESULT = 0;
	
	private GetMapPointThread.MapPointParams getMapPointParams;
	private GetMapPointThread getMapPointThread;
	private MapPointBean mapPointBean;
	private final int GET_POINT_RESULT = 1;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apartment_web);
		// The extras are read from the launching intent with no fallback, so the caller must
		// supply them; from is compared later when going back.
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		id = bundle.getInt("ID");
		type = bundle.getInt("type");
		from = bundle.getString("from");
		pTypeStr = bundle.getString("pTypeStr");
		
		// The dialog stays up until onPageFinished dismisses it.
		showProgressDialog();
		System.out.println(url);
		initVIew();
	}

	private void initVIew() {
		
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setOnClickListener(this);
		
		btnCollect = (ImageButton) findViewById(R.id.findPwd_btnCollect);
		btnCollect.setOnClickListener(this);
		
		btnMap = (ImageButton) findViewById(R.id.findPwd_btnMap);
		btnMap.setOnClickListener(this);
		
		btnBack = (ImageButton) findViewById(R.id.findPwd_btnBack);
		btnBack.setOnClickListener(this);
		
		btnShare = (ImageButton) findViewById(R.id.findPwd_btnShare);
		btnShare.setOnClickListener(this);

		tv_content = (WebView) findViewById(R.id.ad_detail_tv_content);
		tv_content.setWebChromeClient(new WebChromeClient(){   
			 @Override  
			 public void onReceivedTitle(WebView view, String title) {  
			 super.onReceivedTitle(view, title);   
			 Log.e("html", " title = " + title);
			 // Kept for the share dialog; showShare puts in a default title when none has arrived.
			 shareTitle=title;
			 }   
			});
		tv_content.setWebViewClient(new WebViewClient(){
			 @Override  
			public void onPageFinished(WebView view, String url) {  
				dismissProgressDialog();
				super.onPageFinished(view, url);
				
				Log.e("html", " OverrideUrlLoading1 = " + url);
			}   
			
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
			 @Override  
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 Log.e("html", " OverrideUrlLoading2 = " + url);
				 // Only the page's own tel, mail and msm links are handled here; any other link
				 // loads in the page.
				 if(url.startsWith("tel")) 
				 {	
					 // ACTION_DIAL only fills the dialer with the number from the tel URI, so the
					 // user still places the call.
					 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 startActivity(intent);
				 }
				 else if(url.startsWith("mail")){
					 // Example: mail:12345 splits into two parts and opens a chat for 12345; a
					 // link with any other number of colon parts does nothing, yet true is still
					 // returned.
					 String[] qqStr=url.split(":");
						if(qqStr.length==2){
							String qq=qqStr[1];
							openQQ(qq);
						}
				 }else if(url.startsWith("msm")){
					 String[] phoneStr=url.split(":");
					 // The last colon part is taken as the number, so msm:555 and msm:x:555 both
					 // give 555.
					 String phone=phoneStr[phoneStr.length-1];
					 sentMsm(phone);
				 }else{
					 return false;
				 }
			// Returning true tells the WebView the link was handled, so the page does not
			// navigate.
			return true;
			}   
		});
		tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.loadUrl(url);
		// Writes the app icon PNG whose path showShare passes as the share image.
		saveImg();
		// The handler is created here, before any click can hand it to a worker thread. Returning
		// false lets the Handler's own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case ADD_COLLECTION_RESULT:
					dismissProgressDialog();
					// A null bean is shown as a network failure, and a bean whose flag is false
					// shows the message it carries.
					if (addCollectThread.getBean() != null && addCollectThread.getBean().isFlg())
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(getApplicationContext(), addCollectThread.getBean() == null ? getString(R.string.network_fail_to_connect)
								: addCollectThread.getBean().getMsg(), Toast.LENGTH_SHORT).show();
					break;
				case GET_POINT_RESULT:					
					dismissProgressDialog();
					mapPointBean = getMapPointThread.getMapPointBean();
					// With no point returned, the map screen is not opened; the dialog has already
					// been dismissed.
					if (mapPointBean == null)
						break;
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", mapPointBean);
					openActivity(MapActivity.class, bundle);
					break;
				}
				return false;
			}

		});
	}
	private void openQQ(String qq) {  
	    // The number is passed as the uin of a chat URI. If no installed app handles that URI,
	    // ActivityNotFoundException becomes a toast asking the user to install the app.
	    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show();
	    }
	}
	// 将应用图标保存到SD卡，供分享时使用
	private void saveImg(){
			String path="/sdcard/Image/";
			String imagename = "czw_icon";
			System.out.println("图片地址=" + path);
			File localFile = new File(path+imagename+".png");
			// The file is written only when it is absent, so later launches reuse it.
			if(!localFile.exists())
			{
				Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.icon);  
		        File folderFile = new File(path); 
		        // mkdirs creates the whole folder chain. Its result is not checked, so a failure
		        // shows up as an exception from the stream below, which is printed.
		        folderFile.mkdirs();  
		        FileOutputStream out = null;  
		        try {  
		            out = new FileOutputStream(path + imagename + ".png");  
		            // For PNG, which is lossless, Bitmap.compress ignores the quality value of
		            // 100.
		            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        } finally {  
		            // Flush and close are tried separately, so a failed flush still lets the
		            // stream close.
		            if (out != null) {
		                try {  
		                    out.flush();  
		                } catch (IOException e) {  
		                    e.printStackTrace();  
		                }  
		                try {  
		                    out.close();  
		                } catch (IOException e) {  
		                    e.printStackTrace();  
		                }  
		            }
		        }  
			} 
			else{
				System.out.println("图片已存在");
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
		if (shareTitle == null || shareTitle.isEmpty()) {
			// Falls back to a fixed app slogan when the page sent no title or an empty one.
			shareTitle = "出租屋——乐从最大，最好，最全的租房软件";
		}
		oks.setTitle(shareTitle);
		// titleUrl跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(" 更多资讯请下载出租屋APP吧！！！");
		// This is the local file that saveImg writes.
		oks.setImagePath("/sdcard/Image/" + "czw_icon" + ".png");
		// imageUrl是图片的网络路径
		oks.setImageUrl("https://ssl.rentapp.example:93/czw_icon57.png");
		// url是分享链接
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论
		oks.setComment(shareTitle+" 更多房屋资讯请下载出租屋APP吧！！！");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 自定义短信分享入口
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_shortmessage);
		String label = "信息";
		// The custom SMS entry opens a composer with no recipient and a fixed download text, then
		// closes the share panel through oks.finish().
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", "乐从人的租房平台——出租屋！还等什么，马上下载出租屋吧！！！http://download.rentapp.example:92/czwdownload.html");
				startActivity(intent);
				Toast.makeText(ApartmentWebActivity.this, "后台分享中", Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		};
		oks.setCustomerLogo(logo, label, listener);
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findPwd_btnBack:
			// Only ApartmentActivity and HotelActivity get a screen reopened; for any other from
			// value the activity just finishes. NO_HISTORY keeps the reopened screen out of the
			// back stack once the user leaves it.
			if (from.equals("ApartmentActivity")) {
				Intent intent = new Intent(this, ApartmentActivity.class);
				// pTypeStr is handed back exactly as it was received.
				intent.putExtra("pTypeStr", pTypeStr);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			} else if (from.equals("HotelActivity")) {
				Intent intent = new Intent(this, HotelActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.findPwd_btnCollect:
			// The collect request is sent only when login info is present.
			if (UserInfo.getLoginInfo() != null ) {
				showProgressDialog();
				addParams = new AddCollectionThread.AddCollectionParams(id, type);
				addCollectThread = new AddCollectionThread(handler, ADD_COLLECTION_RESULT, addParams);
			} else
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.findPwd_btnMap:
				showProgressDialog();
				// Example: type 3 and id 8 become params (1, 8), and the result arrives as
				// GET_POINT_RESULT.
				getMapPointParams = new GetMapPointThread.MapPointParams(type - 2, id);
				getMapPointThread = new GetMapPointThread(handler, GET_POINT_RESULT, getMapPointParams);
			break;
		case R.id.findPwd_btnShare:
			Log.e("html", " OverrideUrlLoading3 = " + tv_content.getUrl());
			
				// The view's current URL is shared, not the one first loaded, so pages reached
				// through links are what get shared.
				shareUrl = tv_content.getUrl();
				Log.e("html", " shareUrl = " + shareUrl);
				showShare();
			break;
		}
	}
	public void sentMsm(String phone){
		// Prefills an SMS to the given number with a fixed enquiry text.
		Uri smsToUri = Uri.parse("smsto:"+phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", "您好，我在出租屋APP上面看到您的房子出租。");
		startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the toolbar back button.
		if (keyCode == event.KEYCODE_BACK) {
			if (from.equals("ApartmentActivity")) {
				Intent intent = new Intent(this, ApartmentActivity.class);
				intent.putExtra("pTypeStr", pTypeStr);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			} else if (from.equals("HotelActivity")) {
				Intent intent = new Intent(this, HotelActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
			finish();
		}
		// True is returned for every key code, so no key event reaches the default handling.
		return true;
	}
}
