/*
 * Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu Map SDK (not served by any registry).
 * It only records that the SDK was initialised; no key check, no broadcasts.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
