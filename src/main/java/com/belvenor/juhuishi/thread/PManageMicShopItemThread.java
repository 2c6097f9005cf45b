/*
 * Submits a micro-shop item for the logged-in user on a background thread. run() wraps the
 * SubmitMicItemBean in a JSON object and posts it to CreateMicShopItem, passing the session id as
 * the sid query parameter. It parses the reply into a SubmitResultBean. The handler then gets a
 * msgType message and reads the outcome through getSubmitResult(); close() clears the handler to
 * suppress that message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.SubmitMicItemBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PManageMicShopItemThread extends Thread {

	private SubmitMicItemBean params;
	private Handler handler;
	private int msgType;
	private SubmitResultBean resultBean;

	public PManageMicShopItemThread(Handler handler, int msgType,
			SubmitMicItemBean params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// Without login info, nothing is posted and no message is sent.
		if (UserInfo.getLoginInfo() != null) {
			String url = URLMsg.getURL().getIp().trim()
					+ URLMsg.getURL().getProject().trim()
					+ "/JHSservice/CreateMicShopItem?sid="
					+ UserInfo.getLoginInfo().getSessionID();

			try {
				
				String json = setPostParam(params);
				System.out.println("submitjson====" + json);
				if (json != null && !json.equals("")) {
					String result = new HttpClientUtil().PostJSONHttp(url,json);
					// resultBean stays null when the reply is null or empty.
					if (result != null && !result.equals("")) {
						System.out.println("str====" + result);
						resultBean = (SubmitResultBean) JsonToBeanUtil.getBean(result, SubmitResultBean.class);
						System.out.println("resultBean.isFlg()====" + resultBean.isFlg());
					}
				}
				if (handler != null) {
					handler.obtainMessage(msgType).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SubmitResultBean getSubmitResult() {
		return resultBean;
	}

	/**
	 * Nests the bean's JSON under a single key, giving {"pEntry":{...}}. If the conversion throws,
	 * the exception is printed and "{}" is returned.
	 */
	private String setPostParam(SubmitMicItemBean params) {
		JSONObject json = new JSONObject();
		JSONObject reljsons;
		try {
			reljsons = new BeanToJsonUtil().getJsonStringFromBean(params);
			json.put("pEntry", reljsons);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("submit", json.toString());
		return json.toString();
	}

	public void close() {
		handler = null;
	}
}
