/*
 * Holds app-wide constants: the external storage root path, computed once when the class loads,
 * and the SharedPreferences file name with the keys under which the remembered login details,
 * nickname, auto-login choice and user rights are stored.
 */
package com.belvenor.juhuishi.utils;

import android.os.Environment;

public class Constans {
	/**
	 * 外部存储根目录路径
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * SharedPreferences存储配置信息的名字
	 */
	public static final String SHAREDPREFERENCE_NAME = "juhuishi";
	/**
	 * key: 用户被记住的用户名
	 */
	public static final String USER_NAME = "user_name";
	/**
	 * key: 用户被记住的用户密码
	 */
	public static final String USER_PWD = "user_pwd";
	/**
	 * key: 用户是否为记住密码
	 */
	public static final String USER_CHECKED = "user_checked";
	/**
	 * key: 用户暱称
	 */
	public static final String USER_NICKNAME = "user_nickname";
	/**
	 * key: 用户否自动登录
	 */
	public static final String USER_AUTOLOGIN = "auto_checked";
	/**
	 * key: 用户权限
	 */
	public static final String USER_RIGHT = "user_right";

}
