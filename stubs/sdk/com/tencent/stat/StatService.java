/*
 * Stand-in for com.tencent.stat.StatService of the Tencent MTA statistics SDK (not served by any
 * registry). It keeps what it was given and sends nothing.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
	public static int resumeCount;
	public static int pauseCount;
	public static String lastEventId;
	public static Properties lastEventProperties;

	public static void onResume(Context context) {
		resumeCount++;
	}

	public static void onPause(Context context) {
		pauseCount++;
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
		lastEventId = eventId;
		lastEventProperties = properties;
	}
}
