/*
 * Runs the user-center tab: it shows the stored nickname, gates account actions on a login, signs
 * in daily, shares for points, clears the cache and flags newer app versions. onCreate reads the
 * saved preferences. onCreateView builds the widgets and one Handler once, then starts a version
 * request each time it runs. Becoming visible starts an auto-login when the "auto_checked"
 * preference is set. Each worker thread gets that Handler and a message code, and handleMessage
 * updates the widgets by msg.what. Share text and images come from a PNG that saveImg writes to
 * /sdcard/Image/czw_icon.png, the path showShare passes to the share panel.
 */
package com.belvenor.juhuishi.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvenor.chuzuwu.AddressActivity;
import com.belvenor.chuzuwu.ApartmentCollectActivity;
import com.belvenor.chuzuwu.ChangePwdActivity;
import com.belvenor.chuzuwu.Controller;
import com.belvenor.chuzuwu.LoginActivity;
import com.belvenor.chuzuwu.ManageMyApartmentActivity;
import com.belvenor.chuzuwu.OrderHeadActivity;
import com.belvenor.chuzuwu.R;
import com.belvenor.chuzuwu.SuggestionActivity;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.beans.VersionBean;
import com.belvenor.juhuishi.imageloader.FileCache;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetVersion;
import com.belvenor.juhuishi.thread.LoginThread;
import com.belvenor.juhuishi.thread.PDaySignInThread;
import com.belvenor.juhuishi.thread.ShareGetMarkThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类说明:用户中心
 *
 */
public class UserFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	/**
	 * Values of msg.what passed to the worker threads and switched on in handleMessage; each must
	 * stay distinct or one reply would run another's branch.
	 */
	private static final int LOGIN_RESULT=0;//判断是否自动登陆
	private static final int SIGNIN_RESULT=1;//判断是否签到成功
	private static final int SHARE_RESULT=2;//分享获取积分结果
	private static final int GET_VERSION_MSG=3;//获取版本号结果

	private ImageButton btnOrder;
	private ImageButton btnAddress;
	private ImageButton btnCart;
	private ImageButton btnFavorites;
	private ImageButton btnPhone;
	private ImageButton btnSignIn;
	private ImageButton btnSignOff;
	private ImageButton btnShare;
	private ImageButton btnChangePw;
	private ImageButton btnSuggest;
	private ImageButton btnManage;
	private TextView tvName;
	private TextView tvAccount;
	private TextView tvPoints;
	private TextView tvVersion;
	private ImageButton btnLogout;
	private ImageButton btnLogin;
	private ImageButton btnClean;
	private ImageButton btnPoints;
	
	/**
	 * Created once in onCreateView and given to every worker thread, so each reply arrives on the
	 * main thread and can touch the views.
	 */
	private Handler handler;
	
	private String username;
	private String password;
	private String nickname;	
	private Boolean autologin;
	private Boolean isLandlord;
	/**
	 * Stays "" until the GET_VERSION_MSG branch reads the installed versionName; the update dialog
	 * compares against it.
	 */
	private String versionNumber="";
	
	private SharedPreferences preferences;
	/**
	 * Taken once here and reused by the logout branch, which commits through it.
	 */
	private SharedPreferences.Editor editor;
	
	private LoginThread loginThread;//自动登陆
	private PDaySignInThread signInThread;//每日签到
	private ShareGetMarkThread shareThread;//分享获得积分
	private GetVersion versionThread;
	private String points="";
	/**
	 * Server version reply kept from the last GET_VERSION_MSG; it is null until one arrives, and
	 * the update row does nothing until then.
	 */
	private VersionBean versionBean;

	private LinearLayout llUpdate;
	private Button btnQQ;
	private Boolean isFirst = true;

	/**
	 * Kept in a field so the custom SMS button's listener can close the same share panel with
	 * finish().
	 */
	private OnekeyShare oks;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// All account state the fragment reads (auto login flag, nickname, rights, stored name and
		// password) lives in the private "juhuishi" preferences.
		preferences = getActivity().getSharedPreferences("juhuishi", Context.MODE_PRIVATE);
		editor = preferences.edit();				
		autologin = preferences.getBoolean("auto_checked", false);
		nickname = preferences.getString("user_nickname", "登陆");
		// A stored right of 2 marks a landlord, and onCreateView shows the manage-apartment button
		// only then; any other value, including the default 0, hides it.
		int right = preferences.getInt("user_right", 0);
		if (right == 2){
			isLandlord = true;
		} else {
			isLandlord = false;
		}
	}	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);		
		// a pager may say so before onCreate has read the preferences
		if(isVisibleToUser && preferences != null){
			//判断用户是否自动登陆
			autologin = preferences.getBoolean("auto_checked", false);
			// Rechecked on every switch to this tab, so clearing "auto_checked" at logout stops
			// the next auto-login.
			if(autologin){
				login();
			}	
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflated view is cached in a field, so widgets, listeners and the Handler are
		// created only the first time; later calls reuse them and only rerun initData.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_user, null);	
			tvVersion = (TextView) view.findViewById(R.id.user_version);
			tvAccount = (TextView) view.findViewById(R.id.user_account);
			tvPoints = (TextView) view.findViewById(R.id.user_points);
			tvName = (TextView) view.findViewById(R.id.user_phone);
			btnOrder = (ImageButton) view.findViewById(R.id.user_btnorder);
			btnAddress = (ImageButton) view.findViewById(R.id.user_btnaddress);
			btnCart = (ImageButton) view.findViewById(R.id.user_btncart);
			btnFavorites = (ImageButton) view.findViewById(R.id.user_btnfavorites);
			btnPhone = (ImageButton) view.findViewById(R.id.user_btntel);
			btnShare = (ImageButton) view.findViewById(R.id.user_btnshare);
			btnChangePw = (ImageButton) view.findViewById(R.id.user_btnchangePw);
			btnLogout = (ImageButton) view.findViewById(R.id.user_btnlogout);
			btnLogin = (ImageButton) view.findViewById(R.id.user_btnlogin);
			btnClean = (ImageButton) view.findViewById(R.id.user_btnclean);
			btnSignIn = (ImageButton) view.findViewById(R.id.user_signOff);
			btnSignOff = (ImageButton) view.findViewById(R.id.user_signIn);
			btnSuggest = (ImageButton) view.findViewById(R.id.user_btnSuggest);
			btnManage = (ImageButton) view.findViewById(R.id.user_btnManage);
			btnQQ = (Button) view.findViewById(R.id.user_qq);
			if (isLandlord){
				btnManage.setVisibility(View.VISIBLE);
			} else {
				btnManage.setVisibility(View.GONE);
			}


			llUpdate = (LinearLayout) view.findViewById(R.id.user_llupdate);

			llUpdate.setOnClickListener(this);
			btnManage.setOnClickListener(this);
			btnOrder.setOnClickListener(this);
			btnAddress.setOnClickListener(this);
			btnCart.setOnClickListener(this);
			btnFavorites.setOnClickListener(this);
			btnPhone.setOnClickListener(this);
			btnShare.setOnClickListener(this);
			btnChangePw.setOnClickListener(this);
			btnLogout.setOnClickListener(this);
			btnClean.setOnClickListener(this);
			btnSignIn.setOnClickListener(this);
			btnSignOff.setOnClickListener(this);
			btnSuggest.setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			btnQQ.setOnClickListener(this);
			tvName.setText(nickname);
			// Writes the share image before the share panel can be opened from this view, because
			// showShare points at the file by path.
			saveImg();


			handler  = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// A reply can come after the fragment has left its activity; getActivity() is
					// then null and every branch below needs it, so the message is dropped.
					if (getActivity() == null) {// 已离开界面
						return false;
					}
					switch(msg.what){
					case LOGIN_RESULT://自动登陆
						// A null login info means no reply was stored and nothing changes. A reply
						// with isLogin() false sends the user to LoginActivity. Otherwise the
						// nickname and the landlord button are refreshed from the server's values.
						if (UserInfo.getLoginInfo() != null) {
							if(!UserInfo.getLoginInfo().isLogin()){
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent);
							}else{
								tvName.setText(UserInfo.getLoginInfo().getBaiduPath());//baidupath为nick name
								if (UserInfo.getLoginInfo().getRight() == 2) {
									btnManage.setVisibility(View.VISIBLE);
								}else {
									btnManage.setVisibility(View.GONE);
								}
							}	
						}
						break;											
					case SIGNIN_RESULT:									
						// Closes the progress dialog that the sign-in click opened before starting
						// the thread.
						dismissProgressDialog();
						if (signInThread != null && signInThread.getBean() != null) {
							if (signInThread.getBean().isFlg()) {								
								// On success the message returned by the server is stored on the
								// login info and also shown in the toast.
								UserInfo.getLoginInfo().setBaiduPath2(signInThread.getBean().getMsg());
								Toast.makeText(getActivity(),"\u01e9\ufffd\ufffd\ufffd\u0279\ufffd+"+signInThread.getBean().getMsg(), Toast.LENGTH_SHORT).show();	
							} else {
								Toast.makeText(getActivity(),signInThread.getBean().getMsg(), Toast.LENGTH_SHORT).show();	
							}
						}
						break;
					case SHARE_RESULT:							
						// After the share toast, this case runs into the version branch below, so
						// the version label is recomputed too.
						if (shareThread.getBean() != null) {
							if (shareThread.getBean()!= null && shareThread.getBean().isFlg()) {		
								Toast.makeText(getActivity(),"分享获取积分成功  "+shareThread.getBean().getMsg(), Toast.LENGTH_SHORT).show();	
							} else {
								Toast.makeText(getActivity(),shareThread.getBean().getMsg(), Toast.LENGTH_SHORT).show();	
							}
						}
						// fall through
					case GET_VERSION_MSG://获取版本号
						versionBean = versionThread.getVersionBean();
						// No reply (yet) from this thread: the label stays as it is.
						if (versionBean == null) {
							break;
						}
						String version = " V ";
						PackageManager packageManager = getActivity().getPackageManager();
						PackageInfo packageInfo;
						// If the package lookup fails, versionNumber stays "" and the label is
						// just " V ", so any non-empty server number is then treated as new.
						try {
							packageInfo = packageManager.getPackageInfo(
									getActivity().getPackageName(), 0);
							versionNumber = packageInfo.versionName;
							version = version + versionNumber;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						// Example: installed "1.2" and server "1.3" give the red label " V
						// 1.2发现新版本 V1.3". Equal strings keep the default color with " V 1.2". The
						// comparison is plain string equality, not an ordering.
						if(!versionBean.getNumber().equals(versionNumber)){

							tvVersion.setTextColor(Color.RED);
							version+= "发现新版本 V";
							version+= versionBean.getNumber();
							tvVersion.setText(version);
						}else {
							tvVersion.setText(version);
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		}	
		initData();
		isFirst = false;

		return view;
	}	//end onCreateView

	/**
	 * 功能说明：获取版本信息
	 */
	private void initData() {
		// Without a connection no request is made and versionThread keeps its previous value.
		if(NetworkMessage.isConnected(getActivity())){//判断网络是否连接
			versionThread = new GetVersion(handler, GET_VERSION_MSG);
		}else{
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();				
		}

	}

	/**  
	 * 功能说明：showShare()分享方法实现
	 */
	private void showShare() {
		// ShareSDK is initialized and a fresh OnekeyShare built on each tap, so no share settings
		// carry over between taps.
		ShareSDK.initSDK(getActivity());
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();//关闭SSO授权

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle("出租屋");
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://download.rental-share.example:92/czwdownload.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("乐从最全,最好,最方便的租房平台——出租屋！还等什么，马上下载出租屋吧！！！");
		// imagePath是图片的本地路径，除Linked-In以外的平台都支持此参数
		oks.setImagePath("/sdcard/Image/czw_icon.png");//确保SDcard下面存在此张图片
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("https://ssl.rental-share.example:93/czw_icon57.png");
		// url在微信、Facebook等平台中使用
		oks.setUrl("http://download.rental-share.example:92/czwdownload.html");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("乐从最全,最好,最方便的租房平台——出租屋！还等什么，马上下载出租屋吧！！！");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://download.rental-share.example:92/czwdownload.html");

		/* 定义一个图标 */
		Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_shortmessage);
		/* 定义这个图标的文字 */
		String label = "信息";
		/* 设置这个图标的监听器 */
		View.OnClickListener listener = new View.OnClickListener() {
			// This custom button skips the SDK platforms: it opens the SMS app with the text
			// prefilled, asks for share points, and closes the share panel. In the shown code this
			// is the only place where sharing earns points.
			public void onClick(View v) {
				// 打开短信界面并填入分享内容
				Uri smsToUri = Uri.parse("smsto:");
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", "乐从最全的，最全,最好,最方便租房平台——出租屋！还等什么，马上下载出租屋吧！！！http://download.rental-share.example:92/czwdownload.html");
				startActivity(mIntent);
				shareGetMark();
				Toast.makeText(getActivity(),"后台分享中",Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		};
		// 添加一个自定义按钮
		oks.setCustomerLogo(logo, label, listener);
		// 启动分享GUI
		oks.show(getActivity());
	}

	/**  
	 * 功能说明：saveImg()方法保存图片
	 */
	private void saveImg() {//保存分享图片到SD卡
		String savePath = "/sdcard/Image/";
		String dirPath = "czw_icon";
		// One fixed path, /sdcard/Image/czw_icon.png, is built from the two parts above.
		File imgdir = new File(savePath + dirPath + ".png");
		// 判断/sdcard/Image/目录下有没有这个.png文件
		if (!imgdir.exists()) {
			// 这里是需要插入的图片
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			// 在/sdcard/Image/目录下创建文件夹
			File file = new File(savePath);
			// The mkdirs result is ignored; if the folder can't be made, the FileOutputStream
			// constructor throws and the catch below prints it.
			file.mkdirs();
			String fileName = savePath + dirPath + ".png";
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileName);
				// For PNG the quality argument 100 is ignored by Android, since PNG is lossless.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Flush and close are wrapped separately, so close still runs when flush throws.
				if (fos != null) {
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			System.out.println("\u037c\u01ac\ufffd\u0474\ufffd\ufffd\ufffd");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Intent intent1 = null;
		switch(v.getId()){
		case R.id.user_qq:
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
			// ACTION_VIEW on the mqqwpa scheme opens a QQ chat; with no app for that scheme
			// startActivity throws ActivityNotFoundException, and the toast asks the user to
			// install QQ.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getActivity(), "请先安装QQ", Toast.LENGTH_SHORT).show();
			}
            break;
		case R.id.user_signOff://签到
			// Like the other account actions below, this only checks that a login info object
			// exists; without one it opens LoginActivity with a "please log in" toast.
			if (UserInfo.getLoginInfo() != null) {
				showProgressDialog();
				// The progress dialog stays up until handleMessage gets SIGNIN_RESULT.
				signInThread = new PDaySignInThread(handler, SIGNIN_RESULT);
			} else{
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();	
			}
			break;
		case R.id.user_btnlogin:
			intent1 = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent1);
			break;
		case R.id.user_btnorder:
			if (UserInfo.getLoginInfo() != null){
				intent = new Intent(getActivity(),OrderHeadActivity.class);
				startActivity(intent);
			}else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_btnaddress:
			if (UserInfo.getLoginInfo() != null) {
				intent = new Intent(getActivity(),AddressActivity.class);
				startActivity(intent);
			} else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();	
			}
			break;
		case R.id.user_btncart:
			// The cart is shown by the Controller activity through its static handler; when that
			// handler is null the tap does nothing.
			if (Controller.handler != null) {
				Controller.handler.obtainMessage(Controller.SHOW_CART).sendToTarget();
			}
			break;
		case R.id.user_btnManage:
			if (UserInfo.getLoginInfo() != null) {
				intent = new Intent(getActivity(), ManageMyApartmentActivity.class);
				startActivity(intent);
			} else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.user_btnfavorites:
			if (UserInfo.getLoginInfo() != null){
				intent = new Intent(getActivity(),ApartmentCollectActivity.class);
				startActivity(intent);
			}else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();	
			}			
			break;
		case R.id.user_btntel:			
			new AlertDialog.Builder(getActivity())	
			   .setTitle("提示")
			   .setMessage("是否需要联系客服")
			   .setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {					
				public void onClick(DialogInterface dialog, int whichButton) {					
					// ACTION_CALL places the call at once instead of opening the dialer, which
					// needs the CALL_PHONE permission.
					Intent intenttel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:075700000000"));
					startActivity(intenttel);
				}
			 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).show();			
			break;
		case R.id.user_btnchangePw:
			if (UserInfo.getLoginInfo() != null) {					
				intent = new Intent(getActivity(),ChangePwdActivity.class);
				intent.putExtra("display", true);
				startActivity(intent);
			} else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
				startActivity(intentt);
				Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();	
			}
	        break; 
		case R.id.user_btnshare://分享
			showShare();//分享功能
			break;
		case R.id.user_btnclean:		
			 new AlertDialog.Builder(getActivity())	
			   .setTitle("提示")
			   .setMessage("是否清理缓存?")
			   .setPositiveButton("确定", new DialogInterface.OnClickListener() {					
				@Override
                public void onClick(
						DialogInterface dialog,
						int whichButton) {
					// Clears the FileCache built on this activity, then reports success without
					// checking the result.
					FileCache fileCache=new FileCache(getActivity());
					fileCache.clear();
					Toast.makeText(getActivity(), "清理成功", Toast.LENGTH_SHORT).show();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {				
				@Override
                public void onClick(
						DialogInterface dialog,
						int whichButton) {
					
				}
			}).show();				
			break;

		case R.id.user_llupdate://检查新版本


			// Nothing happens before a version reply arrives or when the installed and server
			// versions match.
			if(versionBean != null) {
				if (!versionNumber.equals(versionBean.getNumber())) {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					builder.setMessage(versionBean.getMsg()+",现在更新？");
					// 点确认按钮时打开新版本的下载地址
					builder.setTitle("提示发现新版本:"+versionBean.getNumber());
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Any failure to open the download link, such as a bad URL or
									// no app for it, is caught and ignored, so the dialog simply
									// closes.
									try {
										Intent intentur = new Intent(Intent.ACTION_VIEW,
												Uri.parse(versionBean.getUrl()));
										startActivity(intentur);
									} catch (Exception e) {

									}
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog noticeDialog = builder.create();
					noticeDialog.show();
				}
			}

			break;

		case R.id.user_btnSuggest:
			if (UserInfo.getLoginInfo() != null) {
				Intent intentSugg = new Intent(getActivity(), SuggestionActivity.class);
				startActivity(intentSugg);
			}else {
				Intent intentt = new Intent(getActivity(), LoginActivity.class);
					startActivity(intentt);
					Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.user_btnlogout:
			// Clearing "auto_checked" stops setUserVisibleHint from logging in again; the buttons
			// are swapped and the user goes straight to LoginActivity.
			editor.putBoolean("auto_checked", false);//将不自动登陆存入本地,下次进来掉登陆没问题
			editor.commit();
			autologin = false;
			btnLogout.setVisibility(View.GONE);					
			btnLogin.setVisibility(View.VISIBLE);
			intent = new Intent(getActivity(),LoginActivity.class);					
			startActivity(intent);
			break;
	    }
	}//end onClick	
	
	/**
	 * 功能说明：登录接口
	 */
	private void login() {
		if(NetworkMessage.isConnected(getActivity())){
			// Name and password are read fresh each time and are null if never saved; they are
			// passed to LoginThread as they are.
			username = preferences.getString("user_name",null);
			password = preferences.getString("user_pwd",null);
					
			LoginThread.LoginParams params = new LoginThread.LoginParams(username, password);
			// The thread's reply comes back to handleMessage as LOGIN_RESULT.
			loginThread = new LoginThread(handler, LOGIN_RESULT, params);
		}else{
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();				
		}		
	}	
	
	/**  
	 * 功能说明：分享获取积分
	 */
	private void shareGetMark() {//分享获取积分的接口
		if (NetworkMessage.isConnected(getActivity())) {//判断网络是否连接				
			// Points are requested only with a session id; without one nothing is sent and no
			// message is shown.
			if (UserInfo.getLoginInfo() != null && UserInfo.getLoginInfo().getSessionID() != null) {
				shareThread = new ShareGetMarkThread(handler, SHARE_RESULT);
			}
		} else {
			Toast.makeText(getActivity(), R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();	
		}	
	}
	
}
