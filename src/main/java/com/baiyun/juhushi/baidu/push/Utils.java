/*
 * Looks up one string meta-data value declared on this app's own application entry and returns
 * null when no value can be found.
 */
package com.baiyun.juhushi.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度推送用到的工具方法
 */
public class Utils {

	/**
	 * 读取AndroidManifest.xml中application的meta-data,没有时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This is reached when the package lookup fails or the application has no meta-data at
		// all; a key missing from existing meta-data gets getString's null above instead.
		return null;
	}
}
