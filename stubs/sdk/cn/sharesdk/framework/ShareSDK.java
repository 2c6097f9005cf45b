/*
 * Stand-in for cn.sharesdk.framework.ShareSDK of ShareSDK (not served by any registry).
 * It only records that the SDK was initialised.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static int initCount;

	public static void initSDK(Context context) {
		initCount++;
	}
}
