/*
 * Loads every brand with a GET to TCGetBrandAll, which sends no session id, and parses the reply
 * into a PBrandBean list. The constructor starts the thread. Once the request returns, an empty
 * message of type msgType is posted and the receiver calls getBrandList, which is null if the
 * reply was null or empty. Calling destroy before the handler check stops that message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 获取品牌列表
 */
public class PGetBrandAllThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<PBrandBean> list;

	public PGetBrandAllThread(Handler handler, int msgType) {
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
				+ "/JHSService/TCGetBrandAll";
		String str = connect.GetHttp(url);
		if (str != null && !str.equals("")) {
			System.out.println("TCGetBrandAll--->" + str);
			list = JsonToBeanUtil.getBeanList(str, PBrandBean.class);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {
		handler = null;
	}

	public List<PBrandBean> getBrandList() {
		return list;
	}
}
