/*
 * Fetches the guest item list with a plain GET to TCGetGuestItem, parses the reply into
 * GuestItemBean objects and, when done, posts an empty msgType message to the handler. The thread
 * starts from the constructor, destroy() clears the handler so that message is not sent, and the
 * receiver reads the list through getItemList().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.GuestItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetGuestItemThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<GuestItemBean> list;

	public PGetGuestItemThread(Handler handler, int msgType) {

		this.handler = handler;
		this.msgType = msgType;
		this.start();
	}

	@Override
	public void run() {
		super.run();

		HttpClientUtil hc = new HttpClientUtil();
		String str = hc.GetHttp(URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetGuestItem");
		// A null or empty reply leaves list null. With no try, an exception stops run() before the
		// message is sent.
		if (str != null && !str.equals("")) {
			System.out.println("TCGetGuestItem--->" + str);
			list = JsonToBeanUtil.getBeanList(str, GuestItemBean.class);
		}

		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {

		handler = null;
	}

	public List<GuestItemBean> getItemList() {

		return list;
	}
}
