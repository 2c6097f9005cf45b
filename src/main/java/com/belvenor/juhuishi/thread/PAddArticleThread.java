/*
 * Publishes a new article by posting its title and body, serialised by BeanToJsonUtil, to the
 * AddArticle service with the session id as sid. The parsed SubmitResultBean is stored for
 * getBean. The work runs on the thread the constructor starts, and the handler then gets an empty
 * message of type msgType. destroy only clears the handler, so the request itself still completes.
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
 * 发说说
 * 
 */
public class PAddArticleThread extends Thread {
	private Handler handler;
	private int msgType;
	private AddArticleParams params;
	private SubmitResultBean bean;

	public PAddArticleThread(Handler handler, int msgType,
			AddArticleParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	public void run() {
		// The session id lookup sits outside the try and needs a logged-in user.
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim() + "/JHSService/AddArticle?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		try {
			String jsonstr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			if (jsonstr != null && !jsonstr.equals("")) {
				HttpClientUtil connect = new HttpClientUtil();
				String str = connect.PostJSONHttp(url, jsonstr);
				if (str != null && !str.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(str,
							SubmitResultBean.class);
				}
			}
			// This send is inside the try, so an exception anywhere before this point means the
			// handler is not notified.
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

	public static class AddArticleParams {
		private String pTitle;
		private String pArticle;

		public AddArticleParams(String pTitle, String pArticle) {
			this.pTitle = pTitle;
			this.pArticle = pArticle;
		}

		public String getPTitle() {
			return pTitle;
		}

		public void setPTitle(String pTitle) {
			this.pTitle = pTitle;
		}

		public String getPArticle() {
			return pArticle;
		}

		public void setPArticle(String pArticle) {
			this.pArticle = pArticle;
		}

	}
}
