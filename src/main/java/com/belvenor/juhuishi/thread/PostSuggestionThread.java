/*
 * Submits a user suggestion keyed by a single interaction ID string, off the calling thread. The
 * constructor stores its inputs and starts the thread. run posts the params as JSON with the
 * session ID, and keeps any parsed reply as a SubmitResultBean. It then notifies the handler with
 * msgType, and getBean returns that result.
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
 * ==========================
 * 发表评论（用户意见）
 * ==========================
 * 
 */
public class PostSuggestionThread extends Thread {

	/**
	 * The only value sent is pInterID, serialized from this object as the JSON body.
	 */
	public static class PostSuggestionParams {
		private String pInterID;

		public String getPInterID() {
			return pInterID;
		}

		public void setPInterID(String pInterID) {
			this.pInterID = pInterID;
		}

		public PostSuggestionParams(String pInterID) {
			super();
			this.pInterID = pInterID;
		}

	}

	private Handler handler;
	private PostSuggestionParams params;
	private int msgType;
	private SubmitResultBean bean;

	public PostSuggestionThread(Handler handler, int msgType, PostSuggestionParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// The session ID is read from the current login when run begins.
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/PostSuggestion?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		try {
			String sendStr = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (sendStr != null && !sendStr.equals("")) {
				HttpClientUtil htpclient = new HttpClientUtil();
				String getStr = htpclient.PostJSONHttp(url, sendStr);
				if (getStr != null && !getStr.equals("")) {
					// bean is assigned only for a non-empty reply, otherwise it stays null.
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(getStr, SubmitResultBean.class);
				}
			}
			if (handler != null) {
				// Receivers must call getBean on this thread object, because the message holds no
				// data. An exception anywhere above skips this send.
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SubmitResultBean getBean() {
		return bean;
	}

	/**
	 * With handler null, run finishes without notifying anyone.
	 */
	public void destroy() {
		this.handler = null;
	}
}
