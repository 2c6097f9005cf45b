/*
 * Stand-in for com.baidu.android.pushservice.PushManager of the Baidu Push SDK (not served by any
 * registry). It keeps what it was given and does nothing else.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static int loginType;
	public static String apiKey;
	public static int builderId;
	public static CustomPushNotificationBuilder builder;

	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.loginType = loginType;
		PushManager.apiKey = apiKey;
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		PushManager.builderId = id;
		PushManager.builder = builder;
	}
}
