/*
 * Stand-in for com.tencent.stat.StatConfig of the Tencent MTA statistics SDK (not served by any
 * registry). It keeps what it was given.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
	public static String customUserId;

	public static void setCustomUserId(Context context, String userId) {
		customUserId = userId;
	}
}
