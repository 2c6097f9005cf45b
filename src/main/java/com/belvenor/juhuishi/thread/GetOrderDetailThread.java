/*
 * Fetches the detail rows of one order for the logged-in user on a thread started by the
 * constructor. run() appends the stored session id to the service URL and POSTs the JSON form of
 * GetOrderDetailParams. It parses a non-empty reply into OrderDetailBean items and sends a bare
 * msgType message. Receivers pull the rows through getItemList().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 获取订单详细信息
 *
 */
public class GetOrderDetailThread extends Thread {
	private Handler handler;
	private List<OrderDetailBean> itemList;
	private int msgType;
	private GetOrderDetailParams params;

	public GetOrderDetailThread(Handler handler, int msgType,
			GetOrderDetailParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// With no login stored, run() returns without sending any message, so the receiver gets no
		// notice at all.
		if (UserInfo.getLoginInfo() != null) {
			String url = URLMsg.getURL().getIp().trim()
					+ URLMsg.getURL().getProject().trim()
					+ "/JHSService/GetOrderDetails?sid="
					+ UserInfo.getLoginInfo().getSessionID();
			try {
				System.out.println("TCGetOrderUrl--->" + url);
				HttpClientUtil util = new HttpClientUtil();
				String params = BeanToJsonUtil.getJsonStringFromBean(
						this.params).toString();
				System.out.println("TCGetOrderParams--->" + params);
				String result = util.PostJSONHttp(url, params);
				System.out.println("TCGetOrderParams--->" + result);
				// A null or empty reply leaves itemList null, but the message is still sent.
				if (result != null && !result.equals("")) {
					itemList = JsonToBeanUtil.getBeanList(result,
							OrderDetailBean.class);
				}
				if (handler != null) {
					handler.obtainMessage(msgType).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<OrderDetailBean> getItemList() {
		return itemList;
	}

	public GetOrderDetailParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}

	/**
	 * Carries the order id that forms the request body.
	 */
	public static class GetOrderDetailParams {
		private int pOrderID;

		public GetOrderDetailParams() {
			super();
		}

		public GetOrderDetailParams(int oderID) {
			super();
			pOrderID = oderID;
		}

		/**
		 * Both getters return the same field and differ only in the case of the letter after the
		 * p.
		 */
		public int getpOrderID() {
			return pOrderID;
		}

		public int getPOrderID() {
			return pOrderID;
		}

		public void setpOrderID(int oderID) {
			pOrderID = oderID;
		}
	}
}
