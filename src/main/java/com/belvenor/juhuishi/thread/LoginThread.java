/*
 * Logs in on a thread started by the constructor. run() POSTs the user name and password as JSON
 * to the login service and parses the reply into a LoginResultBean. It stores that bean globally
 * through UserInfo.setLoginInfo, where threads such as GetMyApartmentThread and GetOrderHeadThread
 * read the session id. The msgType message carries no result, so the receiver inspects
 * UserInfo.getLoginInfo() to learn the outcome.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.LoginResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * 登录认证
 * 
 */
public class LoginThread extends Thread {
	private LoginParams params;
	private Handler handler;
	private int msgType;

	public LoginThread(Handler handler, int msgType, LoginParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim() + "/CZWservice/Login";
		try {
			String paramsStr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			// Empty JSON skips the request; UserInfo is left unchanged and the message is still
			// sent.
			if (paramsStr != null && !paramsStr.equals("")) {
				String result = new HttpClientUtil().PostJSONHttp(url,
						paramsStr);
				if (result != null && !result.equals("")) {
					LoginResultBean resultBean = (LoginResultBean) JsonToBeanUtil
							.getBean(result, LoginResultBean.class);
					// The parsed bean replaces any earlier login as it is, without a check of its
					// contents.
					UserInfo.setLoginInfo(resultBean);
				}
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			// On an exception, the error is printed, UserInfo keeps its earlier value and no
			// message is sent.
			e.printStackTrace();
		}
	}

	public void destroy() {
		handler = null;
	}

	/**
	 * 登录认证参数
	 * 
	 */
	public static class LoginParams {
		// 用户名
		private String pUserName;
		// 密码
		private String pPassWord;

		public LoginParams() {
			super();
		}

		/**
		 * The arguments come in the order user name, then password.
		 */
		public LoginParams(String userName, String passWord) {
			super();
			pPassWord = passWord;
			pUserName = userName;
		}

		public String getPUserName() {
			return pUserName;
		}

		public void setPUserName(String userName) {
			pUserName = userName;
		}

		public String getPPassWord() {
			return pPassWord;
		}

		public void setPPassWord(String passWord) {
			pPassWord = passWord;
		}
	}
}
