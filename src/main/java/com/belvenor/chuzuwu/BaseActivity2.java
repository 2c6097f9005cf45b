/*
 * Adds to BaseActivity a lookup of the installed app's versionName, which throws if the package
 * cannot be found.
 */
package com.belvenor.chuzuwu;

import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 主界面的基类:另外提供当前安装的版本号
 */
public class BaseActivity2 extends BaseActivity {

	/**
	 * 当前安装的版本名(versionName)
	 */
	public String getVersion() throws NameNotFoundException {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}
}
