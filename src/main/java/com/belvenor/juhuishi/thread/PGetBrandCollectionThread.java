/*
 * Fetches the brands the logged-in user has collected with a GET to GetBrandCollection, passing
 * the session id as sid, and parses the reply into PBrandBean items. The constructor starts the
 * thread. Afterwards an empty message of type msgType is posted, and the receiver reads
 * getBrandList, which is null when the reply was null or empty. There is no try block, so an
 * exception ends the thread without a message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 
 * @info 获取收藏的品牌
 */
public class PGetBrandCollectionThread extends Thread {
	private Handler handler;
	private int msgType;
	private List<PBrandBean> list;

	public PGetBrandCollectionThread(Handler handler, int msgType) {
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
				+ "/JHSService/GetBrandCollection?sid="
				+ UserInfo.getLoginInfo().getSessionID();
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
