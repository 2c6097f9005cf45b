/*
 * Holds the current network access type as one process-wide static int, written by the
 * connectivity receiver or by isConnected and read by the Wi-Fi and mobile checks. Only
 * isConnected queries the system. isUsingWIFI and isUsingGPRS return whatever was last stored, so
 * they report DISCONNECT, the initial value, until one of the writers has run.
 */
package com.belvenor.juhuishi.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * <p>Title: 存储通过网络监听到的网络状态</p>
 */
public class NetworkMessage {

	/**未连接*/
	public static final int DISCONNECT = -1;
	
	/**移动网络*/
	public static final int CONNECTED_WITH_GPRS = 0;
	
	/**Wifi网络*/
	public static final int CONNECTED_WITH_WIFI = 1;
	
	/**网络连接状态*/
	private static int connectMsg = DISCONNECT;
	
	/**
	 * 方法描述：判断是否连接网络<br>
	 * @param context 上下文
	 * @return 是否有网络
	 */
	public static boolean isConnected(Context context){
		// 获取连接管理者
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取WiFi连接管理者(设备没有该网络时为null)
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Null when the device has no Wi-Fi network; a null state falls through to the mobile
		// check.
		State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		// 获取移动网络连接管理者
		NetworkInfo gprsInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State gprsState = gprsInfo == null ? null : gprsInfo.getState();
		// 判断是否为Wifi连接
		if (State.CONNECTED == wifiState) {
			// 修改当前为Wifi连接状态
			setConnectMsg(CONNECTED_WITH_WIFI);
		}
		else if (State.CONNECTED == gprsState) {
			// 修改当前为移动网络链接状态
			setConnectMsg(CONNECTED_WITH_GPRS);
		} else {
			// 修改当前为无网络状态
			setConnectMsg(DISCONNECT);
		}
		
		// DISCONNECT is -1 and the connected codes are 0 and 1, so only -1 or lower counts as
		// offline; for example, a stored 0 (mobile) returns true.
		if(getConnectMsg() <= DISCONNECT) {
			// 当前无网络
			return false;
		}
		// 当前有网络
		return true;
	}
	
	/**
	 * 方法描述：判断是否为Wifi连接<br>
	 * @return 是否为Wifi连接
	 */
	public static boolean isUsingWIFI() {
		// 判断当前是否为Wifi连接
		if (getConnectMsg() == CONNECTED_WITH_WIFI) {
			// 为Wifi
			return true;
		}
		// 非Wifi
		return false;
	}

	/**
	 * 方法描述：判断当前是否为移动网络连接<br>
	 * @return 是否为移动网络连接
	 */
	public static boolean isUsingGPRS() {
		if (getConnectMsg() == CONNECTED_WITH_GPRS) {
			return true;
		}
		return false;
	}
	
	/**
	 * 方法描述：获取当前网络状态<br>
	 * @return 当前网络状态
	 */
	public static int getConnectMsg(){
		return connectMsg;
	}
	
	/**
	 * 方法描述：设置当前的网络状态<br>
	 * @param msgType 待修改成的状态
	 */
	public static void setConnectMsg(int msgType) {
		connectMsg = msgType;
	}

}
