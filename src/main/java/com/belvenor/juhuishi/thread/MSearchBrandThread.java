/*
 * Posts a brand search key as JSON to the TCSearchBrand service on a thread that the constructor
 * starts. It parses the reply into a list of PBrandBean and then posts an empty message of type
 * msgType to the handler. The message carries no data, so the receiver reads the result through
 * getBrandList. If destroy runs before the worker reaches its handler check, no message is sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class MSearchBrandThread extends Thread {
	private Handler handler;
	private SearchBrandParams params;
	private int msgType;
	/**
	 * Written by the worker thread. It stays null if the reply is null or empty, or if an
	 * exception is thrown before the assignment.
	 */
	private List<PBrandBean> brandList;

	public MSearchBrandThread(Handler handler, int msgType,
			SearchBrandParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	public List<PBrandBean> getBrandList() {
		return brandList;
	}

	public void destroy() {
		handler = null;
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCSearchBrand";
		try {
			String jsonstr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			if (jsonstr != null && !jsonstr.equals("")) {
				HttpClientUtil connect = new HttpClientUtil();
				String str = connect.PostJSONHttp(url, jsonstr);
				if (str != null && !str.equals("")) {
					brandList = JsonToBeanUtil.getBeanList(str,
							PBrandBean.class);
				}
			}
		} catch (Exception e) {
		}
		// This check sits outside the try, so the message is sent whether or not the request
		// succeeded.
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}

	}

	public static class SearchBrandParams {
		private String pKey;

		public SearchBrandParams() {

		}

		public SearchBrandParams(String pKey) {
			this.pKey = pKey;
		}

		public String getPKey() {
			return pKey;
		}

		public void setPKey(String pKey) {
			this.pKey = pKey;
		}

	}

}
