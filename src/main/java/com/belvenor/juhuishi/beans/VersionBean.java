/*
 * Version information: the version Number as a String, an int IsUpdate value, a message and a Url.
 * Because Number is text, comparing versions as strings orders "10" before "9".
 */
package com.belvenor.juhuishi.beans;

/**
 * 版本信息
 */
public class VersionBean {
	private String Number;
	private int IsUpdate;
	private String Msg;
	private String Url;

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public int getIsUpdate() {
		return IsUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		IsUpdate = isUpdate;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
