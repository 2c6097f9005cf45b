/*
 * Fetches one page of products on a background thread, with no brand ID in the request. run()
 * serializes GetItemsParams (page size and position) to JSON, posts it to testGetItemsNoBrandID
 * and parses the reply into PItemBean objects. Afterwards an empty msgType message goes to the
 * handler, sent from either the try or the catch. The receiver reads getItemList() and
 * getParams(), and destroy() clears the handler so no message is sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 不按品牌查询商品并分页
 */
public class PGetItemsNoBrandIDThread extends Thread {

	/**
	 * Default page size used by the no-argument GetItemsParams constructor.
	 */
	private static final int PAGE_SIZE = 10;
	private Handler handler;
	private int msgType;
	private List<PItemBean> itemList;
	private GetItemsParams params;

	public PGetItemsNoBrandIDThread(Handler handler, int msgType,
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
				+ "/JHSService/testGetItemsNoBrandID";
		try {
			String params_s = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			HttpClientUtil hc = new HttpClientUtil();
			String str = hc.PostJSONHttp(url, params_s);
			// A null or empty reply leaves itemList null.
			if (str != null && !str.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(str, PItemBean.class);
			}
			// The message is inside the try, so any exception prints a stack trace and the catch
			// sends the message instead.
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

	public static class GetItemsParams {

		private int pPageSize; // 分页大小
		private int pPosition; // 翻页数
		
		/**
		 * Page size starts at PAGE_SIZE, which is 10, and position at 0 until setPPosition is
		 * called.
		 */
		public GetItemsParams() {
			pPageSize = PAGE_SIZE;
		}

		/**
		 * Page size comes first, then position.
		 * GetItemsParams(20, 3) sends page size 20 and position 3.
		 */
		public GetItemsParams(
				int mPageSize, int mPosition) {
			pPageSize = mPageSize;
			pPosition = mPosition;
		}

		public int getPPosition() {
			return pPosition;
		}

		public void setPPosition(int pPosition) {
			this.pPosition = pPosition;
		}

		public int getPPageSize() {
			return pPageSize;
		}

		public void setPPageSize(int pPageSize) {
			this.pPageSize = pPageSize;
		}

	}

}
