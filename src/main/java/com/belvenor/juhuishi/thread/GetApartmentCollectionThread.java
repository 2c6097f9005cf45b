/*
 * Fetches the logged-in user's saved apartments by GET on its own thread, passing the session ID
 * from UserInfo as sid, parses them into ApartmentHeadBean items and then sends an empty message
 * of the caller's type to the handler; the receiver reads getList.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

//查询收藏记录
public class GetApartmentCollectionThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<ApartmentHeadBean> list;

	public GetApartmentCollectionThread(Handler handler, int type) {
		this.handler = handler;
		this.msgType = type;
		start();
	}

	@Override
	public void run() {
		// No Runnable was given to this thread, so super.run does nothing.
		super.run();

		HttpClientUtil http = new HttpClientUtil();
		String str = http.GetHttp(URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/CZWService/GetApartmentCollection?sid="
				+ UserInfo.getLoginInfo().getSessionID());
		if (str != null && !str.equals("")) {
			System.out.println("GetApartmentCollection--->" + str);
			list = JsonToBeanUtil.getBeanList(str, ApartmentHeadBean.class);
		}
		// Nothing here catches exceptions, so a throw above ends the thread with no message.
		if (handler != null)
			handler.obtainMessage(msgType).sendToTarget();

	}

	public void destroy() {
		this.handler = null;
	}

	public List<ApartmentHeadBean> getList() {
		return list;
	}
}
