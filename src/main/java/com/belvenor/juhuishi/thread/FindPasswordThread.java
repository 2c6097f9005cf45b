/*
 * Posts a phone number as JSON to the TCFindPassword service on its own thread, parses the reply
 * into a SubmitResultBean, then sends an empty message of the caller's type to the handler. The
 * receiver reads the result back through getBean, and destroy clears the handler so no message
 * follows. Work starts as soon as the constructor runs.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class FindPasswordThread extends Thread {
	private Handler handler;
	private int msgType;
	private FindPasswordParams params;
	private SubmitResultBean bean;

	public static class FindPasswordParams {
		private String phoneNum;

		public FindPasswordParams() {
		}

		public FindPasswordParams(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}
	}

	public FindPasswordThread(Handler handler, int type, FindPasswordParams params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		// Starting here means the caller must not call start again, which Thread rejects.
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/CZWservice/TCFindPassword";
		try {
			String param = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (param != null && !param.equals("")) {
				HttpClientUtil http = new HttpClientUtil();
				String str = http.PostJSONHttp(url, param);
				if (str != null && !str.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(str, SubmitResultBean.class);
				}
			}
			// The message is sent even when the reply was empty and bean stayed null; an exception
			// in any step above skips it.
			if (handler != null)
				handler.obtainMessage(msgType).sendToTarget();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public SubmitResultBean getBean() {
		return bean;
	}

	public void destroy() {
		handler = null;
	}

}
