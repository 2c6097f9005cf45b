/*
 * Fetches the shop types by a GET to TCGetMicShopType on its own thread, parses the reply into
 * MicShopTypeBean items and then sends an empty message of the caller's type to the handler; the
 * receiver reads getList, and destroy clears the handler to stop the message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.MicShopTypeBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * @Description 查询微商店类型
 */

public class GetMicItemTypeThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<MicShopTypeBean> list;

	public GetMicItemTypeThread(Handler handler, int type) {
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
				+ "/JHSService/TCGetMicShopType");
		if (str != null && !str.equals("")) {
			System.out.println("TCGetBrandAll--->" + str);
			list = JsonToBeanUtil.getBeanList(str, MicShopTypeBean.class);
		}
		// Sent even if the reply was empty and list stayed null.
		if (handler != null)
			handler.obtainMessage(msgType).sendToTarget();

	}

	public void destroy() {
		handler = null;

	}

	public List<MicShopTypeBean> getList() {
		return list;
	}
}
