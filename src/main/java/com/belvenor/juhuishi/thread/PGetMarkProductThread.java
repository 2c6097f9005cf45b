/*
 * Loads one page of marked products off the calling thread. The constructor stores the handler,
 * message code and parameters and starts the thread itself. run() posts the parameters as JSON to
 * the TCGetMarkProduct service and parses a non-empty reply into PItemBean objects. On both the
 * success path and the exception path the handler gets a message carrying only msgType as its what
 * code, and the caller then reads the result with getItemList().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetMarkProductThread extends Thread {

	private GetMarkProductParams params;
	private Handler handler;
	private int msgType;
	private List<PItemBean> itemList;
	private static final int PAGE_SIZE = 10;

	public PGetMarkProductThread(Handler handler, int msgType,
			GetMarkProductParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/TCGetMarkProduct";
		String json = "";
		HttpClientUtil httpClientUtil;
		try {
			json = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			httpClientUtil = new HttpClientUtil();
			String s = httpClientUtil.PostJSONHttp(url, json);
			if (s != null && !s.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(s, PItemBean.class);
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			// An exception here still notifies the handler.
			e.printStackTrace();
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		}
	}

	public List<PItemBean> getItemList() {
		return itemList;
	}

	public GetMarkProductParams getParams() {
		return params;
	}

	/**
	 * With the handler cleared, run() sends no message if the reply arrives after the caller has
	 * gone away.
	 */
	public void destroy() {
		handler = null;
	}

	public static class GetMarkProductParams {
		private int pPosition;
		private int pPageSize;

		/**
		 * The second argument becomes the page size, so (20, 5) asks for 5 entries starting at
		 * position 20; the one-argument form uses 10.
		 */
		public GetMarkProductParams(int pPosition, int SUM) {
			this.pPageSize = SUM;
			this.pPosition = pPosition;
		}

		public GetMarkProductParams(int pPosition) {
			this.pPageSize = PAGE_SIZE;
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
