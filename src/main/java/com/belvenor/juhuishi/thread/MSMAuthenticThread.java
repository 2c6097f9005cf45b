/*
 * Requests SMS verification for a phone number on a thread started by the constructor. run() POSTs
 * MSMAuthenticParams as JSON to the service with no session id, parses the reply into a
 * SubmitResultBean and sends a bare msgType message. The receiver reads the outcome through
 * getBean().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * 短信验证
 *
 */
public class MSMAuthenticThread extends Thread{
	private Handler handler;
	private int msgType;
	private MSMAuthenticParams params;
	private SubmitResultBean bean;

	public MSMAuthenticThread(Handler handler, int msgType, MSMAuthenticParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url=URLMsg.getURL().getIp().trim()+ URLMsg.getURL().getProject().trim()+"/JHSservice/TCMSNAuthentic";
		try {
			String params = BeanToJsonUtil.getJsonStringFromBean(this.params).toString();
			// JSON that is null or empty skips the request; the message is still sent, with
			// getBean() returning null.
			if (params != null && !params.equals("")) {
				String result=new HttpClientUtil().PostJSONHttp(url, params);
				if (result != null && !result.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(result,
							SubmitResultBean.class);
				}
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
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

	/**
	 * Carries only the phone number, in a field with no p prefix unlike the other params classes.
	 */
	public static class MSMAuthenticParams {
		private String phoneNum;

		public MSMAuthenticParams() {
			super();
		}

		public MSMAuthenticParams(String phoneNum) {
			super();
			this.phoneNum = phoneNum;
		}

		public String getPhoneNum() {
			return phoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}
	}
}
