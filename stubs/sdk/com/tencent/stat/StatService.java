/*
 * Stand-in for com.tencent.stat.StatService of the Tencent MTA statistics SDK (not served by any
 * registry). It takes the calls the app makes and sends nothing.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}
}
