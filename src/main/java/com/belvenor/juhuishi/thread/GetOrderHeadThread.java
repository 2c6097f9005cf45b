/*
 * Loads one page of the logged-in user's order headers on a thread started by the constructor.
 * run() adds the session id from UserInfo to the URL, POSTs GetOrderHeadParams as JSON, and parses
 * a non-empty reply into OrderHeadBean items. It then sends a bare msgType message, and the items
 * are read back through getItemList(). Paging works by changing pPosition on a params object and
 * starting a new thread with it.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.OrderHeadBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 获取订单列表
 */
public class GetOrderHeadThread extends Thread {
	private Handler handler;
	private List<OrderHeadBean> itemList;
	private int msgType;
	private GetOrderHeadParams params;
    /**
     * Used only by the one-argument GetOrderHeadParams constructor; the no-argument one leaves the
     * page size at 0.
     */
    private static final int PAGE_SIZE=10;
	public GetOrderHeadThread(Handler handler, int msgType,
			GetOrderHeadParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// With no login stored, nothing is requested and no message is sent.
		if (UserInfo.getLoginInfo()!= null) {
			String url = URLMsg.getURL().getIp().trim()
					+ URLMsg.getURL().getProject().trim()
					+ "/JHSService/GetOrders?sid="
					+ UserInfo.getLoginInfo().getSessionID();
			try {
				System.out.println("TCGetOrderUrl--->" + url);
				HttpClientUtil util = new HttpClientUtil();
				// The local JSON string shadows the params field.
				String params = BeanToJsonUtil.getJsonStringFromBean(this.params).toString();
				System.out.println("TCGetOrderParams--->" + params);
				String result = util.PostJSONHttp(url,params);
				System.out.println("TCGetOrderParams--->" + result);
				// A null or empty reply leaves itemList null while the message is still sent.
				if (result != null && !result.equals("")) {
					itemList = JsonToBeanUtil.getBeanList(result,
							OrderHeadBean.class);
				}
				if (handler != null) {
					handler.obtainMessage(msgType).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<OrderHeadBean> getItemList() {
		return itemList;
	}

	public GetOrderHeadParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}

	public static class GetOrderHeadParams {
		private int pPageSize;
		private int pPosition;

		/**
		 * Both fields stay 0 until their setters are called.
		 */
		public GetOrderHeadParams() {
			super();
		}

		/**
		 * For example, new GetOrderHeadParams(20) sends pPageSize 10 and pPosition 20.
		 */
		public GetOrderHeadParams( int position) {
			super();
			pPageSize=PAGE_SIZE;
			pPosition = position;
		}

		public int getPPosition() {
			return pPosition;
		}

		public void setPPosition(int position) {
			pPosition = position;
		}

		public int getPPageSize() {
			return pPageSize;
		}

		public void setPPageSize(int pageSize) {
			pPageSize = pageSize;
		}
	}
}
