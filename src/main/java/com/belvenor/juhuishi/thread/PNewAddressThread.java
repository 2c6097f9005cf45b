/*
 * Adds an address for the current session on a background thread that the constructor starts.
 * run() posts NewAddressParams as JSON to AddAddress, passing the session id as the sid query
 * parameter. When the reply is non-empty, it parses it into a SubmitResultBean. The handler is
 * sent a msgType message after a normal run, and the caller reads the outcome through getBean().
 * destroy() clears the handler so that no message is sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class PNewAddressThread extends Thread {
	private NewAddressParams params;
	private Handler handler;
	private int msgType;
	private SubmitResultBean bean;

	public PNewAddressThread(Handler handler, int msgType, NewAddressParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// Login info must be present before the thread starts, because the session id is read
		// here, outside the try block.
		String url = URLMsg.getURL().getIp().trim()+ URLMsg.getURL().getProject().trim() + "/JHSService/AddAddress?sid=" + UserInfo.getLoginInfo().getSessionID();
		try {
			String json = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (json != null && !json.equals("")) {
				String result = new HttpClientUtil().PostJSONHttp(url, json);
				// bean stays null when the reply is null or empty, and the handler is still
				// notified.
				if (result != null && !result.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(result, SubmitResultBean.class);
				}
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			// If the request throws, the handler is notified with bean null.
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

	public static class NewAddressParams {
		private String pAddress;
		private String pPhone;
		private String pUserName;

		/**
		 * The arguments are taken as address, phone, then user name.
		 */
		public NewAddressParams(String pAddress, String pPhone, String pUserName) {
			this.pAddress = pAddress;
			this.pPhone = pPhone;
			this.pUserName = pUserName;
		}

		public String getPAddress() {
			return pAddress;
		}

		public void setPAddress(String pAddress) {
			this.pAddress = pAddress;
		}

		public String getPPhone() {
			return pPhone;
		}

		public void setPPhone(String pPhone) {
			this.pPhone = pPhone;
		}

		public String getPUserName() {
			return pUserName;
		}

		public void setPUserName(String pUserName) {
			this.pUserName = pUserName;
		}

	}
}
