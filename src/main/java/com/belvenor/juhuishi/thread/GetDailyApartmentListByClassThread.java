/*
 * Requests one page of daily-rent apartments filtered by area, price range, key and start value on
 * its own thread. The params object is serialized to JSON, posted to
 * TCGetDailyApartmentListByClass, and the reply is parsed into ApartmentHeadBean items; the
 * handler then gets an empty message of the caller's type and the receiver reads getItemList.
 * getParams hands back the same params object, and destroy clears the handler so no message is
 * sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class GetDailyApartmentListByClassThread extends Thread {
	private Handler handler;
	private int msgType;
	private GetDailyApartmentByClassesParams params;
	private List<ApartmentHeadBean> itemList;
	/**
	 * Used only by the no-argument params constructor; the full constructor takes its page size as
	 * an argument.
	 */
	private static final int PAGE_SIZE = 10;

	public static class GetDailyApartmentByClassesParams {

		private int pPosition;
		private int pPageSize;
		private String pArea;
		private int pFloorPrice;
		private int pHighestPrice;
		private String pCheckInDate;
		private String pCheckOutDate;
		private String pKey;
		private String pStart;

		/**
		 * Leaves position and both prices at 0 and every string field, including both dates, null.
		 */
		public GetDailyApartmentByClassesParams() {
			pPageSize = PAGE_SIZE;
		}

		/**
		 * Page size comes before position here, so swapping the two ints still compiles but asks
		 * for the wrong page. The startPrice argument is stored as pStart, and both dates are set
		 * to empty strings rather than left null.
		 */
		public GetDailyApartmentByClassesParams(int pPageSize, int pPosition,
				String pArea, int pFloorPrice, int pHighestPrice, String pKey, String startPrice) {
			super();
			this.pPageSize = pPageSize;
			this.pPosition = pPosition;
			this.pArea = pArea;
			this.pFloorPrice = pFloorPrice;
			this.pHighestPrice = pHighestPrice;
			this.pKey = pKey;
			this.pStart = startPrice;
			pCheckInDate = "";
			pCheckOutDate = "";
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

		public String getPArea() {
			return pArea;
		}

		public void setPArea(String pArea) {
			this.pArea = pArea;
		}

		public int getPFloorPrice() {
			return pFloorPrice;
		}

		public void setPFloorPrice(int pFloorPrice) {
			this.pFloorPrice = pFloorPrice;
		}

		public int getPHighestPrice() {
			return pHighestPrice;
		}

		public void setPHighestPrice(int pHighestPrice) {
			this.pHighestPrice = pHighestPrice;
		}

		public String getPCheckInDate() {
			return pCheckInDate;
		}

		public void setPCheckInDate(String pCheckInDate) {
			this.pCheckInDate = pCheckInDate;
		}

		public String getPCheckOutDate() {
			return pCheckOutDate;
		}

		public void setPCheckOutDate(String pCheckOutDate) {
			this.pCheckOutDate = pCheckOutDate;
		}

		public String getPKey() {
			return pKey;
		}

		public void setPKey(String pKey) {
			this.pKey = pKey;
		}

		public String getPStart() {
			return pStart;
		}

		public void setPStart(String pStart) {
			this.pStart = pStart;
		}

	}

	public GetDailyApartmentListByClassThread(Handler handler, int type,
			GetDailyApartmentByClassesParams params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/CZWService/TCGetDailyApartmentListByClass";
		try {
			String param = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			System.out.println("params---->" + param);
			HttpClientUtil http = new HttpClientUtil();
			// The body is posted without an empty check.
			String str = http.PostJSONHttp(url, param);

			if (str != null && !str.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(str,
						ApartmentHeadBean.class);
			}
			// Sent even when the reply was empty and itemList stayed null; an exception skips it.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ApartmentHeadBean> getItemList() {
		return itemList;
	}

	public GetDailyApartmentByClassesParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}
}
