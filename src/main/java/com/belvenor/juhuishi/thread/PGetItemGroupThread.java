/*
 * Fetches the products of one brand and group on a background thread. run() serializes
 * GetItemsParams (brand ID and group) to JSON, posts it to TCGetItemGroup and parses the reply
 * into PItemBean objects. The constructor starts the thread. The receiver gets an empty msgType
 * message and then reads getItemList() or getParams(), and destroy() clears the handler so nothing
 * is sent after it.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetItemGroupThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<PItemBean> itemList;
	private GetItemsParams params;

	public PGetItemGroupThread(Handler handler, int msgType,
			GetItemsParams params) {

		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		this.start();
	}

	@Override
	public void run() {

		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetItemGroup";
		try {
			String params_s = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			HttpClientUtil hc = new HttpClientUtil();
			String str = hc.PostJSONHttp(url, params_s);
			// A null or empty reply leaves itemList null; the message below is still sent.
			if (str != null && !str.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(str, PItemBean.class);
			}
			// The message is sent inside the try. If serializing, the request or parsing throws,
			// a stack trace is printed and the catch sends the message instead.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		}

	}

	public List<PItemBean> getItemList() {
		return itemList;
	}

	public GetItemsParams getParams() {

		return params;
	}

	public void destroy() {

		handler = null;
	}

	/**
	 * The no-argument constructor leaves brand 0 and group null. (5, g) sends brand 5 and group g.
	 */
	public static class GetItemsParams {
		private int pBrandID;
		private String pGroup;

		public GetItemsParams() {

		}

		public GetItemsParams(int mBrandID, String mGroup) {
			this.pBrandID = mBrandID;
			this.pGroup = mGroup;
		}

		public int getPBrandID() {
			return pBrandID;
		}

		public void setPBrandID(int pBrandID) {
			this.pBrandID = pBrandID;
		}

		public String getPGroup() {
			return pGroup;
		}

		public void setPGroup(String pGroup) {
			this.pGroup = pGroup;
		}

	}

}
