/*
 * Sends a "hurry up" request for the order whose id is held in HurryUpOrderParams, on a thread
 * started by the constructor. run() adds the stored session id to the URL, POSTs the params as
 * JSON and parses the reply into a SubmitResultBean. It sends the msgType message on the no-login
 * path, the normal path and the exception path, and the receiver checks getBean() for the outcome.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * 催缴订单
 *
 */
public class HurryUpOrderThread extends Thread {
	private Handler handler;
	private int msgType;
	private HurryUpOrderParams params;
	private SubmitResultBean bean;

	public HurryUpOrderThread(Handler handler, int msgType,
			HurryUpOrderParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		if (UserInfo.getLoginInfo() == null) {
			// No login stored: the message is sent with getBean() null.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
			return;
		}
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/HurryUpOrder?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		try {
			String params = BeanToJsonUtil.getJsonStringFromBean(this.params)
					.toString();
			// JSON that is null or empty skips the request, so bean stays null.
			if (params != null && !params.equals("")) {
				String result = new HttpClientUtil().PostJSONHttp(url, params);
				if (result != null && !result.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(result,
							SubmitResultBean.class);
				}
			}
			// Sent whether or not a reply was parsed, so getBean() may return null; an exception
			// sends it from the catch.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		}
	}

	public SubmitResultBean getBean() {
		return bean;
	}

	public void destroy() {
		handler = null;
	}

	/**
	 * The only constructor requires the id.
	 */
	public static class HurryUpOrderParams {
		private String pInterID;

		public HurryUpOrderParams(String interID) {
			super();
			pInterID = interID;
		}

		public String getPInterID() {
			return pInterID;
		}

		public void setPInterID(String interID) {
			pInterID = interID;
		}
	}
}
