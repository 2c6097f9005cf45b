/*
 * Records today's sign-in with a GET to the DaySignIn service, passing the session id as sid, and
 * keeps the parsed SubmitResultBean. The constructor starts the thread. Afterwards an empty
 * message of type msgType goes to the handler, which reads the result through getBean. No try
 * block surrounds the work, so an exception ends the thread without a message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * 每日签到
 */
public class PDaySignInThread extends Thread {
	private Handler handler;
	private int msgType;
	private SubmitResultBean bean;

	public PDaySignInThread(Handler handler, int msgType){
		this.handler = handler;
		this.msgType = msgType;
		start();
	}

	@Override
	public void run() {
		super.run();
		HttpClientUtil connect = new HttpClientUtil();
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/DaySignIn?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		String str = connect.GetHttp(url);
		if (str != null && !str.equals("")) {
			System.out.println("DaySignIn--->" + str);
			bean = (SubmitResultBean) JsonToBeanUtil.getBean(str,
					SubmitResultBean.class);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {
		handler = null;
	}

	public SubmitResultBean getBean() {
		return bean;
	}
}
