/*
 * Fetches every express company by a GET to TCGetExpress on its own thread, parses the reply into
 * ExpressBean items and then sends an empty message of the caller's type to the handler; the
 * receiver reads getItemList, and destroy clears the handler so no message follows.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.ExpressBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * @Description 获取所有快递公司名称
 */

public class GetExpressThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<ExpressBean> list;

	public GetExpressThread(Handler handler, int type) {
		this.handler = handler;
		this.msgType = type;
		start();
	}

	@Override
	public void run() {
		super.run();

		HttpClientUtil http = new HttpClientUtil();
		String str = http.GetHttp(URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetExpress");
		if (str != null && !str.equals("")) {
			System.out.println("TCGetExpress--->" + str);
			list = JsonToBeanUtil.getBeanList(str, ExpressBean.class);
		}
		// With no try block, a throw above ends the thread before this.
		if (handler != null)
			handler.obtainMessage(msgType).sendToTarget();

	}

	public void destroy() {
		handler = null;

	}

	public List<ExpressBean> getItemList() {
		return list;
	}
}
