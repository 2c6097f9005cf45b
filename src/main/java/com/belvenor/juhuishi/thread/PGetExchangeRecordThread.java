/*
 * Fetches the logged-in user's exchange records with a GET that passes the UserInfo session ID as
 * the sid query parameter, and parses the reply into PMarkBean objects. The thread starts in the
 * constructor. When run() ends it posts an empty msgType message, and the receiver then reads
 * getItemList().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PMarkBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetExchangeRecordThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<PMarkBean> list;

	public PGetExchangeRecordThread(Handler handler, int msgType) {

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
				+ "/JHSService/GetExchangeRecord?sid="
				+ UserInfo.getLoginInfo().getSessionID());
		// A null or empty reply leaves list null. There is no try here, so an exception from the
		// request or the parsing ends run() before the message is sent.
		if (str != null && !str.equals("")) {
			System.out.println("TCGetExchangeRecord--->" + str);
			list = JsonToBeanUtil.getBeanList(str, PMarkBean.class);
		}

		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {

		handler = null;
	}

	public List<PMarkBean> getItemList() {

		return list;
	}
}
