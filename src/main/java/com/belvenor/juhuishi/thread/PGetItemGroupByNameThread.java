/*
 * Looks up products by brand ID, name and group value, one page at a time, on a background thread.
 * run() serializes GetItemGroupByNameParams to JSON, posts it to TCGetItemGroupByName and parses
 * the reply into PItemBean objects. It then posts an empty msgType message. The receiver reads
 * getItemList() and getParams(), and destory() clears the handler so that a late result sends
 * nothing.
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
 * 按条目查询同商品线程类
 */
public class PGetItemGroupByNameThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<PItemBean> itemList;
	private GetItemGroupByNameParams params;
	private static final int PAGE_SIZE = 10;

	public PGetItemGroupByNameThread(Handler handler, int msgType,
			GetItemGroupByNameParams params) {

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
				+ "/JHSService/TCGetItemGroupByName";
		HttpClientUtil hc = new HttpClientUtil();
		try {

			String result = hc.PostJSONHttp(url, BeanToJsonUtil
					.getJsonStringFromBean(params).toString());
			// Serializes params again only for logging; the request body came from the call above.
			Log.e("--------params--->", "--------->"
					+ BeanToJsonUtil.getJsonStringFromBean(params).toString());
			// A null or empty reply, or a caught exception, leaves itemList null; the message is
			// still sent.
			if (result != null && !result.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(result, PItemBean.class);
			}

		} catch (Exception e) {
			Log.e("------Exception ----------", "----------->" + e);
		}
		// Copying the field once keeps the null check and the send on the same reference if
		// destory() runs meanwhile.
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
	 * 获取同商品数据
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
	public GetItemGroupByNameParams getParams() {
		return params;
	}

	public static class GetItemGroupByNameParams {

		private int pBrandID;
		private String pName;
		private int pPosition;
		private int pPageSize;
		private String pGroup;

		public GetItemGroupByNameParams() {

		}

		/**
		 * Page size is fixed at PAGE_SIZE. For example, (5, n, 0, g) sends brand 5, name n,
		 * position 0, page size 10 and group g. The no-argument constructor leaves the page size
		 * at 0 and the group null until they are set.
		 */
		public GetItemGroupByNameParams(int brandID, String pname,
				int position, String group) {

			this.pBrandID = brandID;
			this.pName = pname;
			this.pPosition = position;
			this.pPageSize = PAGE_SIZE;
			this.pGroup = group;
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

		public String getPGroup() {
			return pGroup;
		}

		public void setPGroup(String group) {
			this.pGroup = group;
		}

	}

}
