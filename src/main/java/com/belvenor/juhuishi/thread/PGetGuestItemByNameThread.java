/*
 * Searches apartment entries by area and name, one page at a time, on a background thread. run()
 * serializes GetGuestItemByNameParams to JSON, posts it to TCGetApartmentListByName and parses the
 * reply into ApartmentHeadBean objects. It then posts an empty msgType message to the handler. The
 * receiver reads getItemList() and can use getParams() to see which area, name and page produced
 * the result. destory() clears the handler so that a query finishing later sends nothing.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 按名称条目查询线程类
 */
public class PGetGuestItemByNameThread extends Thread {

	private Handler handler;
	private int msgType;
	private List<ApartmentHeadBean> itemList;
	private GetGuestItemByNameParams params;
	/**
	 * Page size filled in by the three-argument params constructor.
	 */
	private static final int PAGE_SIZE = 10;

	public PGetGuestItemByNameThread(Handler handler, int msgType,
			GetGuestItemByNameParams params) {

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
				+ "/CZWService/TCGetApartmentListByName";
		HttpClientUtil hc = new HttpClientUtil();
		try {

			String result = hc.PostJSONHttp(url, BeanToJsonUtil
					.getJsonStringFromBean(params).toString());
			// Serializes params a second time only for logging; the request body came from the
			// first call.
			Log.e("--------params--->", "--------->"
					+ BeanToJsonUtil.getJsonStringFromBean(params).toString());
			// A null or empty reply, or an exception caught below, leaves itemList null, but the
			// message is still sent.
			if (result != null && !result.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(result,
						ApartmentHeadBean.class);
			}

		} catch (Exception e) {
			Log.e("------Exception ----------", "----------->" + e);
		}
		// Reading the field once into a local means the null check and the send use the same
		// reference, even if destory() runs in between.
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
	 * 获取安居数据
	 * 
	 * @return
	 */
	public List<ApartmentHeadBean> getItemList() {
		return itemList;
	}

	/**
	 * 返回查询参数
	 * 
	 * @return
	 */
	public GetGuestItemByNameParams getParams() {
		return params;
	}

	public static class GetGuestItemByNameParams {

		private String pArea;
		private String pName;
		private int pPosition;
		private int pPageSize;

		public GetGuestItemByNameParams() {

		}

		/**
		 * Fills in PAGE_SIZE for the page size. For example, (a, n, 2) sends area a, name n,
		 * position 2 and page size 10.
		 */
		public GetGuestItemByNameParams(String area, String pname, int position) {

			this.pArea = area;
			this.pName = pname;
			this.pPosition = position;
			pPageSize = PAGE_SIZE;
		}

		/**
		 * Same fields as the three-argument form, but with a caller-chosen page size instead of
		 * PAGE_SIZE.
		 */
		public GetGuestItemByNameParams(String area, String itemName,
				int position, int pageSize) {

			this.pArea = area;
			this.pName = itemName;
			this.pPosition = position;
			this.pPageSize = pageSize;
		}

		public String getPArea() {
			return pArea;
		}

		public void setPArea(String area) {
			this.pArea = area;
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
