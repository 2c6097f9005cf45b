/*
 * Requests a page of seller records from the testGetSeller service on a thread that the
 * constructor starts. run() posts the parameters as JSON and, when the reply is non-empty, stores
 * it as a list of PBrandBean. The handler then receives a bare msgType message, and the caller
 * reads the list through getItemList(). destroy() clears the handler so that no message follows.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetSellerThread extends Thread {
	private GetBrandsParams params;
	private Handler handler;
	private int msgType;
	private List<PBrandBean> itemList;
	private static final int PAGE_SIZE=10;
	public PGetSellerThread(Handler handler, int msgType,
			GetBrandsParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/testGetSeller";
		String json = "";
		HttpClientUtil httpClientUtil = null;
		try {
			json = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			httpClientUtil = new HttpClientUtil();
			String s = httpClientUtil.PostJSONHttp(url, json);
			// itemList stays null when the reply is null or empty.
			if (s != null && !s.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(s, PBrandBean.class);
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PBrandBean> getItemList() {
		return itemList;
	}

	public GetBrandsParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}

	public static class GetBrandsParams {
		private int pPosition;
		private int pPageSize;

		public GetBrandsParams() {
			this.pPageSize = PAGE_SIZE;
		}

		/**
		 * The page size comes first here, so (10, 30) asks for 10 sellers starting at position 30;
		 * the no-argument form leaves the position at 0.
		 */
		public GetBrandsParams(int pPageSize, int pPosition) {
			this.pPageSize = pPageSize;
			this.pPosition = pPosition;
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
