/*
 * Holds the outcome of a login as plain get/set properties with no logic. The values are a success
 * flag, a session id, a message, an int Right and three Baidu path or prefix strings.
 */
package com.belvenor.juhuishi.beans;

/**
 * 登录结果
 */
public class LoginResultBean {
	/**
	 * The boolean getter is named isLogin, the JavaBean form for booleans, not getLogin.
	 */
	private boolean Login;
	private String SessionID;
	private String Msg;
	private String BaiduPath;
	private String BaiduPath2;
	private String BaiduUrlPrefix;
	private int Right;

	public boolean isLogin() {
		return Login;
	}

	public void setLogin(boolean login) {
		Login = login;
	}

	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getBaiduPath() {
		return BaiduPath;
	}

	public void setBaiduPath(String baiduPath) {
		BaiduPath = baiduPath;
	}

	public String getBaiduPath2() {
		return BaiduPath2;
	}

	public void setBaiduPath2(String baiduPath2) {
		BaiduPath2 = baiduPath2;
	}

	public String getBaiduUrlPrefix() {
		return BaiduUrlPrefix;
	}

	public void setBaiduUrlPrefix(String baiduUrlPrefix) {
		BaiduUrlPrefix = baiduUrlPrefix;
	}

	public int getRight() {
		return Right;
	}

	public void setRight(int right) {
		Right = right;
	}
}
