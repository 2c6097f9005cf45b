/*
 * Stand-in for com.tencent.stat.StatConfig of the Tencent MTA statistics SDK (not served by any
 * registry). It takes the call the app makes and does nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

	public static void setCustomUserId(Context context, String userId) {
	}
}
