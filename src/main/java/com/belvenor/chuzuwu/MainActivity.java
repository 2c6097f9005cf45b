/*
 * Hosts the four-tab home screen, a ViewPager backed by a FragmentAdapter whose page stays in step
 * with four radio buttons in both directions. onCreate initialises the Baidu map SDK and starts a
 * version check unless one in this process has already set versonIsShow. It also auto-logs in with
 * credentials saved by LoginActivity when "auto_checked" is set and no login result is held, and
 * registers a receiver for the map SDK's key-check broadcasts. Version and login results return to
 * the one handler field, told apart by GET_VERSION_MSG and LOGIN_RESULT. The back key first pops
 * the fragment back stack and otherwise needs a timed second press to exit.
 */
package com.belvenor.chuzuwu;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.SDKInitializer;
import com.belvenor.juhuishi.beans.LoginResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.fragment.FragmentAdapter;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetVersion;
import com.belvenor.juhuishi.thread.LoginThread;
import com.baiyun.juhushi.baidu.push.Utils;
import com.tencent.stat.StatService;
import com.belvenor.juhuishi.utils.Constans;

public class MainActivity extends BaseActivity2 implements View.OnClickListener{
	private ViewPager viewPager;
	private RadioButton main_tab_home;
	private RadioButton main_tab_local;
	private RadioButton main_tab_mine;
	private RadioButton main_tab_share;
	/**
	 * Page indices used by both onClick and onPageSelected, so each radio button and its page stay
	 * paired whichever way the change starts.
	 */
	public final static int TAB_HOME=0;
	public final static int TAB_LOCAL=1;
	public final static int TAB_SHARE=2;
	public final static int TAB_MINE=3;
	private LoginResultBean loginResultBean;
	private SharedPreferences preferences;//加载用户登录
	private Button btnLogin;
	private static final int GET_VERSION_MSG=0;
	/**
	 * Created only when the network is connected at startup; the GET_VERSION_MSG case reads its
	 * server data.
	 */
	GetVersion version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//百度地图api初始化
		SDKInitializer.initialize(getApplicationContext());
		//处理控制界面
		new Controller(handler, this);
		//检测版本更新
		if (!versonIsShow) {
			if (NetworkMessage.isConnected(getApplicationContext())) {
				version=new GetVersion(handler, GET_VERSION_MSG);
			}
		}
		//加载界面布局文件
		setContentView(R.layout.activity_main);
		//加载用户登录
		preferences=getSharedPreferences(Constans.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
		boolean auto =preferences.getBoolean("auto_checked", false);
		String username=preferences.getString("user_name", "");
		String pwd=preferences.getString(Constans.USER_PWD, "");
		// Auto-login needs a previous successful login that set "auto_checked" and no login result
		// held yet, so recreating this activity in the same process sends no second request.
		if (auto&&UserInfo.getLoginInfo()==null) {
			if (NetworkMessage.isConnected(this)) {
				showProgressDialog();
				LoginThread.LoginParams params=new LoginThread.LoginParams(username, pwd);
				// The result returns to the handler's LOGIN_RESULT case, which reports only
				// failures.
				new LoginThread(handler, LOGIN_RESULT, params);
			}else {
				Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
			}
		}
		initView();
		addListener();
		//百度地图检测key
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		// Unregistered in onDestroy; of the three actions, only "permission check error" produces
		// a toast.
		registerReceiver(mReceiver, iFilter);
		
	}
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Refreshed on every resume so it reflects the shared login result after returning from
		// other screens.
		loginResultBean=UserInfo.getLoginInfo();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		//百度地图检测key
		 unregisterReceiver(mReceiver);
		 if (UserInfo.getLoginInfo()!=null) {
			 // Only the flag is cleared; the object stays, so a new MainActivity in the same
			 // process skips auto-login because getLoginInfo() is not null.
			 UserInfo.getLoginInfo().setLogin(false);
		 }
	}
	/**
	 * Static, so it survives activity recreation: once true, onCreate skips the version check for
	 * the rest of the process.
	 */
	private static boolean versonIsShow=false;
	private static final int LOGIN_RESULT=1;
	private static final int NOTIC=2;
	/**
	 * Initialised as a field, so it already exists when onCreate passes it to Controller,
	 * GetVersion and LoginThread, even though it is declared below onCreate.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_VERSION_MSG:
				String version_name;
				try {
						version_name = getVersion();
					// With no server data there is nothing to compare. versonIsShow stays false,
					// so the next onCreate checks again.
					if (version.getVersionBean()==null) {
						return;
					}
					// Any difference from the installed name counts as a new version; for example,
					// installed "1.2" against server "1.3" or "1.1" both qualify. Only
					// getIsUpdate()==1 shows the dialog, and any other value just marks the check
					// as done.
					if (!version_name.equals(version.getVersionBean().getNumber())) {
						if (version.getVersionBean().getIsUpdate()==1) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
							alertDialog.setMessage(version.getVersionBean().getMsg()+"");
							alertDialog.setTitle("提示发现新版本:"+version.getVersionBean().getNumber());// 设置标题
							alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									versonIsShow=true;
									try {
									// The server's address opens in whichever app handles
									// ACTION_VIEW. A failure here is ignored, and versonIsShow is
									// already true by then.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getVersionBean().getUrl()));
									startActivity(intent);
									} catch (Exception e) {
									}
								}
							}); // 设置确定按钮
							alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									versonIsShow=true;
									dialog.dismiss();
								}
							});// 设置取消按钮
							alertDialog.create().show();// 显示对话框
							
						} else {
							versonIsShow=true;
						}
					} else {
						versonIsShow=true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LOGIN_RESULT:
				dismissProgressDialog();
				if(UserInfo.getLoginInfo()!=null){
					// Only a failed login is reported; a successful auto-login gives no message.
					if (!UserInfo.getLoginInfo().isLogin()) {
						Toast.makeText(getApplicationContext(), UserInfo.getLoginInfo().getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	};
	
	private void initView() {
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		main_tab_home=(RadioButton) findViewById(R.id.main_tab_home);
		main_tab_local=(RadioButton) findViewById(R.id.main_tab_loacl);
		main_tab_mine=(RadioButton) findViewById(R.id.main_tab_mine);
		main_tab_share=(RadioButton) findViewById(R.id.main_tab_linkus);
		main_tab_home.setOnClickListener(this);
		main_tab_local.setOnClickListener(this);
		main_tab_share.setOnClickListener(this);
		main_tab_mine.setOnClickListener(this);
		FragmentAdapter adapter=new FragmentAdapter(getFragmentManager());
		viewPager.setAdapter(adapter);
	}
	private void addListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int id) {
				// Keeps the tab buttons in step when the user swipes; an index outside 0 to 3
				// changes nothing.
				switch (id) {
				case TAB_HOME:
					main_tab_home.setChecked(true);
					break;
				case TAB_LOCAL:
					main_tab_local.setChecked(true);
					break;
				case TAB_SHARE:
					main_tab_share.setChecked(true);
					break;
				case TAB_MINE:
					main_tab_mine.setChecked(true);
					break;
				default:
					break;
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_home:
			viewPager.setCurrentItem(TAB_HOME);
			break;
		case R.id.main_tab_loacl:
			viewPager.setCurrentItem(TAB_LOCAL);
			break;
		case R.id.main_tab_linkus:
			viewPager.setCurrentItem(TAB_SHARE);
			break;
		case R.id.main_tab_mine:
			viewPager.setCurrentItem(TAB_MINE);
			break;
		default:
			break;
		}
	}
	
	long lastTime=-1;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// 购物车页面在返回栈里:返回键先回到标签页
			if (getFragmentManager().popBackStackImmediate()) {
				return true;
			}
			long currentTime=System.currentTimeMillis();
			long temp=currentTime-lastTime;
			// A second press counts only between 0.5 and 2 seconds after the first. With a first
			// press at 10000 ms, a press at 10800 (gap 800) exits. A press at 10300 (gap 300)
			// instead resets lastTime to 10300 and shows the hint again.
			if (lastTime>-1&&temp<2*1000&&temp>0.5*1000) {
				this.finish();
				// Ending the process after finish also resets static state such as versonIsShow.
				System.exit(0);
			}else {
				this.lastTime=currentTime;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.double_click_to_exit), Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void onPause() {
		super.onPause();
		 //调用此API记录用户停留时长
		 StatService.onPause(this);
	}
	
	
	private void initWithApiKey() {
		Resources resource = this.getResources();
        String pkgName = this.getPackageName();
		// Push: 无账号初始化，用api key绑定
		PushManager.startWork(getApplicationContext(),
				0, 
				Utils.getMetaValue(this, "api_key"));
		
		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout", pkgName), 
                resource.getIdentifier("notification_icon", "" , pkgName), 
                resource.getIdentifier("notification_title", "" , pkgName),
                resource.getIdentifier("notification_text", "" , pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
		// 设置通知提示音
		cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		PushManager.setNotificationBuilder(this, 1, cBuilder);
		
		
	}
	 /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            
            if (s.equals("permission check error")) {
                Toast.makeText(getApplicationContext(), 
                		"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", 
                		Toast.LENGTH_SHORT).show();
            } else if (s.equals("permission check ok")) {
                return;
            } else if (s.equals("network error")) {
        
            }
        }
    }
    private SDKReceiver mReceiver;
}
