/*
 * Queries products on a background thread. run() serializes ItemByClassesParams (brand, type,
 * application, price bounds, model fields, position and page size) to JSON, posts it to
 * tcNewGetItemsByClasses and parses the reply into PItemBean objects. It then posts an empty
 * msgType message whether or not the request succeeded. The receiver reads getItemList(), and
 * destroy() clears the handler so that no message follows.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetItemByClassesThread extends Thread {

	private Handler handler;
	private int msgType;
	private ItemByClassesParams params;
	private List<PItemBean> itemList;
	/**
	 * Default page size for ItemByClassesParams.
	 */
	private static final int PAGE_SIZE = 10;

	public PGetItemByClassesThread(Handler handler, int msgType,
			ItemByClassesParams params) {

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
				+ "/ItemService/tcNewGetItemsByClasses";
		try {

			HttpClientUtil hc = new HttpClientUtil();
			String params_s = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();

			String result = hc.PostJSONHttp(url, params_s);
			// A null or empty reply, or an exception caught below, leaves itemList null; the
			// message is still sent.
			if (result != null && !result.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(result, PItemBean.class);
			}
		} catch (Exception e) {
			System.out.println("GetItemByClassThread    Error---->" + e);
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public List<PItemBean> getItemList() {

		return itemList;
	}

	public void destroy() {
		handler = null;
	}

	public static class ItemByClassesParams {
		/**
		 * Every field starts with a default, so a fresh instance already fills every request
		 * field, and the setters replace only what the caller changes. Brand ID, position and page
		 * size are ints, while type, application, price and model values are held as strings.
		 */
		private int pBrandID = 0;
		private String pType = "0";
		private String pApplication = "0";
		private String pMinPrice = "0";
		private String pMaxPrice = "1.7976931348623157E308";// double.Max
		private int pPosition = 0;
		/**
		 * A fresh instance therefore asks for position 0 with a page size of 10.
		 */
		private int pPageSize = PAGE_SIZE;
		private String pModelLong = "0";
		private String pModelWide = "0";

		public String getPModelLong() {
			return pModelLong;
		}

		public void setPModelLong(String pModelLong) {
			this.pModelLong = pModelLong;
		}

		public String getPModelWide() {
			return pModelWide;
		}

		public void setPModelWide(String pModelWide) {
			this.pModelWide = pModelWide;
		}

		public int getPBrandID() {
			return pBrandID;
		}

		public void setPBrandID(int pBrandID) {
			this.pBrandID = pBrandID;
		}

		public String getPType() {
			return pType;
		}

		public void setPType(String pType) {
			this.pType = pType;
		}

		public String getPApplication() {
			return pApplication;
		}

		public void setPApplication(String pApplication) {
			this.pApplication = pApplication;
		}

		public String getPMinPrice() {
			return pMinPrice;
		}

		public void setPMinPrice(String pMinPrice) {
			this.pMinPrice = pMinPrice;
		}

		public String getPMaxPrice() {
			return pMaxPrice;
		}

		public void setPMaxPrice(String pMaxPrice) {
			this.pMaxPrice = pMaxPrice;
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
