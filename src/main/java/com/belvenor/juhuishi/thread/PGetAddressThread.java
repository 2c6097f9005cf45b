/*
 * Fetches the user's address list with a GET to the GetAddress service, passing the session id as
 * sid, and parses the reply into PAddressBean items. The thread starts in the constructor and,
 * whatever the reply, then sends an empty message of type msgType. The receiver reads the list
 * through getItemList, which is null when the reply was null or empty.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PAddressBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 获取所在地
 */
public class PGetAddressThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<PAddressBean> list;

	public PGetAddressThread(Handler handler, int msgType) {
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
				+ "/JHSService/GetAddress?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		String str = connect.GetHttp(url);
		if (str != null && !str.equals("")) {
			System.out.println("TCGetAddress--->" + str);
			list = JsonToBeanUtil.getBeanList(str, PAddressBean.class);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {
		handler = null;
	}

	public List<PAddressBean> getItemList() {
		return list;
	}
}
