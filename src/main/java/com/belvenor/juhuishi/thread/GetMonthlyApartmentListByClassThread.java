/*
 * Fetches one page of monthly-rental apartment headers that match the filters in
 * GetMonthlyApartmentListByClassesParams, on a background thread. The constructor stores the
 * handler, the message code and the filters, then starts the thread at once. run() turns the
 * filters into JSON, POSTs them to a service path built from URLMsg, parses a non-empty reply into
 * ApartmentHeadBean items, and sends a bare message whose what is msgType. The receiver reads the
 * result back through getItemList(). destroy() clears the handler so that a request still in
 * flight posts nothing when it finishes.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 根据各个分类显示月租公寓
 *
 */
public class GetMonthlyApartmentListByClassThread extends Thread {
	private Handler handler;
	private List<ApartmentHeadBean> itemList;
	private int msgType;
	private GetMonthlyApartmentListByClassesParams params;
	/**
	 * Page size given to params built with the no-argument constructor; the full constructor takes
	 * its own value instead.
	 */
	private static final int PAGE_SIZE =10;

	public GetMonthlyApartmentListByClassThread(Handler handler, int msgType,
			GetMonthlyApartmentListByClassesParams params) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		// All fields are assigned before start(), so run() sees them even though the thread begins
		// inside the constructor.
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim()
				+ "/CZWService/TCGetMonthlyApartmentListByClass";
		try {
			HttpClientUtil util = new HttpClientUtil();
			// This local shadows the field: this.params is the filter object and the local is its
			// JSON text.
			String params = BeanToJsonUtil.getJsonStringFromBean(this.params).toString();
			System.out.println("params---->" + params);
			String result = util.PostJSONHttp(url,params);
			// A null or empty reply leaves itemList null rather than empty, so receivers must
			// check getItemList() for null.
			if (result != null && !result.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(result,
						ApartmentHeadBean.class);
			}
			// The message carries no data; the receiver pulls the list itself, and after destroy()
			// nothing is posted.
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

	public GetMonthlyApartmentListByClassesParams getParams() {
		return params;
	}

	/**
	 * Only drops the handler; the running request is not stopped.
	 */
	public void destroy() {
		handler = null;
	}

	/**
	 * 列表获取参数
	 *
	 */
	public static class GetMonthlyApartmentListByClassesParams {
		private int pPosition;
		private int pPageSize;
		private String pArea;
		private int pFloorPrice;
		private int pHighestPrice;
		private String pRoom;
		private String pClass;
		private String pType;

		public GetMonthlyApartmentListByClassesParams() {
			super();
			pPageSize = GetMonthlyApartmentListByClassThread.PAGE_SIZE;
		}

		/**
		 * pPageSize comes before pPosition in the argument list, the reverse of the field order.
		 */
		public GetMonthlyApartmentListByClassesParams(int pPageSize,int pPosition, String pArea,
				int pFloorPrice, int pHighestPrice, String pRoom,
				String pClass, String pType) {
			super();
			this.pPageSize = pPageSize;
			this.pPosition = pPosition;
			this.pArea = pArea;
			this.pFloorPrice = pFloorPrice;
			this.pHighestPrice = pHighestPrice;
			this.pRoom = pRoom;
			this.pClass = pClass;
			this.pType = pType;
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

		public String getPArea() {
			return pArea;
		}

		public void setPArea(String area) {
			pArea = area;
		}

		public int getPFloorPrice() {
			return pFloorPrice;
		}

		public void setPFloorPrice(int floorPrice) {
			pFloorPrice = floorPrice;
		}

		public int getPHighestPrice() {
			return pHighestPrice;
		}

		public void setPHighestPrice(int highestPrice) {
			pHighestPrice = highestPrice;
		}

		public String getPRoom() {
			return pRoom;
		}

		public void setPRoom(String room) {
			pRoom = room;
		}

		public String getPClass() {
			return pClass;
		}

		public void setPClass(String class1) {
			pClass = class1;
		}

		public String getPType() {
			return pType;
		}

		public void setPType(String type) {
			pType = type;
		}
	}
}
