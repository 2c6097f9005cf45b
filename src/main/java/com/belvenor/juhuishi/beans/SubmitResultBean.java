/*
 * Outcome of an operation: Flg for success, read through isFlg, and two message strings, Msg and
 * Msg1.
 */
package com.belvenor.juhuishi.beans;

/**
 * 操作结果
 */
public class SubmitResultBean {
	private boolean Flg;
	private String Msg;
	private String Msg1;

	public boolean isFlg() {
		return Flg;
	}

	public void setFlg(boolean flg) {
		Flg = flg;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getMsg1() {
		return Msg1;
	}

	public void setMsg1(String msg1) {
		Msg1 = msg1;
	}
}
