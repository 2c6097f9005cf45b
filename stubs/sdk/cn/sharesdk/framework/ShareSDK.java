/*
 * Stand-in for cn.sharesdk.framework.ShareSDK of ShareSDK (not served by any registry).
 * Initialising it does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
