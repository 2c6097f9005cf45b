/*
 * Loads the logged-in user's apartment list on a thread started by the constructor. run() builds a
 * GET URL carrying the session id from UserInfo, parses a non-empty reply into MyApartmentBean
 * items and sends a bare msgType message. The receiver reads the items through getItemList(),
 * which stays null when the reply was empty.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.MyApartmentBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 获取我的项目
 *
 */
public class GetMyApartmentThread extends Thread {
	private Handler handler;
	private List<MyApartmentBean> list;
	private int msgType;

	public GetMyApartmentThread(Handler handler, int msgType) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		start();
	}

	@Override
	public void run() {
		super.run();
		if (UserInfo.getLoginInfo() == null) {
			// No login stored: the message is sent with getItemList() null.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
			return;
		}
		HttpClientUtil util = new HttpClientUtil();
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/CZWService/GetMyApartmentList?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		// There is no try/catch here, so an unchecked exception while fetching or parsing ends the
		// thread without sending the message.
		String result = util.GetHttp(url);

		if (result != null && !result.equals("")) {
			System.out.println("TCGetMyApartment--->" + result);

			list = JsonToBeanUtil.getBeanList(result, MyApartmentBean.class);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {
		handler = null;
	}

	public List<MyApartmentBean> getItemList() {
		return list;
	}
}
