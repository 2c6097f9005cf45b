/*
 * Fetches one brand by posting its id as JSON to the TCGetBrandByID service and parsing the reply
 * into a PBrandBean. The thread starts in the constructor. Exceptions from the request are printed
 * and swallowed, and the empty msgType message is sent afterwards whether or not the request
 * worked, unless destroy has cleared the handler. The receiver then reads getBrandBean, which is
 * null when the request failed or returned nothing.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * 根据id获取品牌
 */
public class PGetBrandByIdThread extends Thread {
	private Handler handler;
	private GetBrandByIdParams params;
	private int msgType;
	private PBrandBean brandBean;

	public PGetBrandByIdThread(Handler handler, int msgType,
			GetBrandByIdParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	public void destroy() {
		handler = null;
	}

	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JhsService/TCGetBrandByID";
		try {
			String jsonstr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			String str = new HttpClientUtil().PostJSONHttp(url, jsonstr);
			if (str != null && !str.equals("")) {
				brandBean = (PBrandBean) JsonToBeanUtil.getBean(str,
						PBrandBean.class);
			}
		} catch (Exception e) {
			System.out.println("-------e" + e);
		}
		// This check is outside the try, so the handler is notified even after a caught failure.
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public PBrandBean getBrandBean() {
		return brandBean;
	}

	public static class GetBrandByIdParams {
		private int pBrandID;

		public GetBrandByIdParams() {
		}

		public GetBrandByIdParams(int pBrandID) {
			this.pBrandID = pBrandID;
		}

		public int getPBrandID() {
			return pBrandID;
		}

		public void setPBrandID(int pBrandID) {
			this.pBrandID = pBrandID;
		}

	}

}
