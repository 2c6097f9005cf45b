/*
 * Reacts to each connectivity broadcast by querying the system connectivity service for the Wi-Fi
 * and mobile network states, then records the result in the static state of NetworkMessage. Wi-Fi
 * takes priority. It is checked first, and mobile is checked only when Wi-Fi is not connected.
 * Anything else records DISCONNECT, so later calls to NetworkMessage's getters see the access type
 * from the latest broadcast.
 */
package com.belvenor.juhuishi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.util.Log;

/**
 * <p>Title:用于监听网络接入方式的变更</p>
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("--receiver---", "--------receiver    net    check-------");
		// 获取网络变更的监测对象组
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取通过WIFI接入网络的网络状态变更的参照对象实体(设备没有该网络时为null)
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without Wi-Fi yields null info, so the state stays null and simply compares
		// unequal to CONNECTED instead of throwing.
		State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		// 获取通过移动网络接入的网络状态变更的参照对象实体
		NetworkInfo gprsInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State gprsState = gprsInfo == null ? null : gprsInfo.getState();
		// 判断当前接入方式
		if (State.CONNECTED == wifiState) {
			Log.e("---------CONNECTED_WITH_WIFI------------",
					"-----------CONNECTED_WITH_WIFI----------");
			// 变更当前网络接入方式为WIFI
			NetworkMessage.setConnectMsg(NetworkMessage.CONNECTED_WITH_WIFI);
		} else if (State.CONNECTED == gprsState) {
			Log.e("---------CONNECTED_WITH_GPRS------------",
					"-----------CONNECTED_WITH_GPRS----------");
			// 变更当前网络接入方式为移动网络接入
			NetworkMessage.setConnectMsg(NetworkMessage.CONNECTED_WITH_GPRS);
		} else {
			// 当前网络变更为未接入
			NetworkMessage.setConnectMsg(NetworkMessage.DISCONNECT);
			Log.e("---------DISCONNECT------------",
					"-----------DISCONNECT----------");
		}
		Log.v("-----NetworkMessage.getNetworkMsg()------", "---------"
				+ NetworkMessage.getConnectMsg());
	}

}
