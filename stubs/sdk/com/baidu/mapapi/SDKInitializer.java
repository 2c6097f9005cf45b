/*
 * Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu Map SDK (not served by any registry).
 * Initialising it does nothing; no key check, no broadcasts.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
