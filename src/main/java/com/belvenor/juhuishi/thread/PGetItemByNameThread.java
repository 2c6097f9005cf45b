/*
 * Searches products by brand ID and name, one page at a time, on a background thread. run()
 * serializes GetItemByNameParams to JSON, posts it to TCGetItemsByName and parses the reply into
 * PItemBean objects. It then posts an empty msgType message to the handler. The receiver reads
 * getItemList() and can check getParams() for the query that produced the result. destory() clears
 * the handler so that a late result sends nothing.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 按名称条目查询线程类
 */
public class PGetItemByNameThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<PItemBean> itemList;
	private GetItemByNameParams params;
	private static final int PAGE_SIZE = 10;

	public PGetItemByNameThread(Handler handler, int msgType,
			GetItemByNameParams params) {

		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		this.start();
	}

	@Override
	public void run() {
		super.run();

		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetItemsByName";
		HttpClientUtil hc = new HttpClientUtil();
		try {

			String result = hc.PostJSONHttp(url, BeanToJsonUtil
					.getJsonStringFromBean(params).toString());
			// Serializes params again only to log them; the request body came from the call above.
			Log.e("--------params--->", "--------->"
					+ BeanToJsonUtil.getJsonStringFromBean(params).toString());
			// A null or empty reply, or a caught exception, leaves itemList null while the message
			// is still sent.
			if (result != null && !result.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(result, PItemBean.class);
			}

		} catch (Exception e) {
			Log.e("------Exception ----------", "----------->" + e);
		}
		// A single read of the field keeps the check and the send on the same reference if
		// destory() runs in between.
		Handler handler = this.handler;
		if (handler != null) {
			System.out.println("-----------------------   send    message");
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	/**
	 * 销毁
	 */
	public void destory() {
		System.out.println("----------------thread   destory----");
		handler = null;
	}

	/**
	 * 获取查询到的商品数据
	 * 
	 * @return
	 */
	public List<PItemBean> getItemList() {
		return itemList;
	}

	/**
	 * 返回查询参数
	 * 
	 * @return
	 */
	public GetItemByNameParams getParams() {
		return params;
	}

	public static class GetItemByNameParams {

		private int pBrandID;
		private String pName;
		private int pPosition;
		private int pPageSize;

		public GetItemByNameParams() {

		}

		/**
		 * Page size is set to PAGE_SIZE, so (5, n, 3) sends brand 5, name n, position 3 and page
		 * size 10. The no-argument constructor leaves the page size at 0.
		 */
		public GetItemByNameParams(int brandID, String pname, int position) {

			this.pBrandID = brandID;
			this.pName = pname;
			this.pPosition = position;
			this.pPageSize = PAGE_SIZE;
		}

		public int getPBrandID() {
			return pBrandID;
		}

		public void setPBrandId(int brandId) {
			this.pBrandID = brandId;
		}

		public String getPName() {
			return pName;
		}

		public void setPName(String pname) {
			this.pName = pname;
		}

		public int getPPosition() {
			return pPosition;
		}

		public void setPPosition(int position) {
			this.pPosition = position;
		}

		public int getPPageSize() {
			return pPageSize;
		}

		public void setPPageSize(int pageSize) {
			this.pPageSize = pageSize;
		}

	}

}
