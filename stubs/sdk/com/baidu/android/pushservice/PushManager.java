/*
 * Stand-in for com.baidu.android.pushservice.PushManager of the Baidu Push SDK (not served by any
 * registry). It takes the calls the app makes and does nothing; no push arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
	}
}
