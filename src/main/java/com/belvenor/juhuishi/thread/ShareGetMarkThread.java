/*
 * Reports a share to the server so points can be granted, using a GET request with the session ID.
 * The constructor starts the thread. run parses any reply into a SubmitResultBean, which getBean
 * returns, then sends msgType to the handler.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * ===========================
 * 分享获取积分
 * ===========================
 *
 */
public class ShareGetMarkThread extends Thread {

	private Handler handler;
	private SubmitResultBean bean;
	private int msgType;

	public ShareGetMarkThread(Handler handler, int msgType) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/ShareGetMark?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		// This Thread was built with no Runnable, so super.run() does nothing.
		super.run();
		HttpClientUtil httpClientUtil = new HttpClientUtil();
		// This GET sends no request body, and no try/catch surrounds this call or the parse below.
		String str = httpClientUtil.GetHttp(url);
		if (str != null && !str.equals("")) {
			System.out.println("DaySignIn--->" + str);
			// bean is set only for a non-empty reply, otherwise it stays null.
			bean = (SubmitResultBean) JsonToBeanUtil.getBean(str, SubmitResultBean.class);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	/**
	 * After this call, run skips the notification.
	 */
	public void destroy() {
		this.handler = null;
	}

	public SubmitResultBean getBean() {
		return bean;
	}
}
