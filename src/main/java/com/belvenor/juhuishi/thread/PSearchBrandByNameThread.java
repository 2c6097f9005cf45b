/*
 * Searches brands by a name key through the TCSearchBrandByName service, on a thread the
 * constructor starts. run() posts SearchBrandParams as JSON and parses a non-empty reply into
 * PBrandBean objects. The handler then gets a msgType message, and the caller reads the results
 * with getBrandList(). destroy() clears the handler so that no message is sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PSearchBrandByNameThread extends Thread {

	private SearchBrandParams params;
	private Handler handler;
	private int msgType;
	private List<PBrandBean> brandList;

	public PSearchBrandByNameThread(Handler handler, int msgType,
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
				+ "/ItemService/TCSearchBrandByName";
		try {
			String json = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			if (json != null && !json.equals("")) {
				String result = new HttpClientUtil().PostJSONHttp(url, json);
				if (result != null && !result.equals("")) {
					brandList = JsonToBeanUtil.getBeanList(result,
							PBrandBean.class);
				}
			}
		} catch (Exception e) {
		}
		// Because this sits after the try, it notifies the handler whether or not the request
		// succeeded; after a failure or an empty reply, brandList is null.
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
