/*
 * Posts a reply to the AddReply service, wrapped as the pReply member of a JSON object, with the
 * session id as sid. The parsed SubmitResultBean is kept for getSubmitResult. The constructor
 * starts the thread, and when the request ends the handler receives an empty msgType message. The
 * handler is cleared with close here, not destroy.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.ArticleReplyBean;
import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加说说/回复评论
 */
public class PAddArticleReplyThread extends Thread {
	private Handler handler;
	private int msgType;
	private ArticleReplyBean params;
	private SubmitResultBean resultBean;

	public PAddArticleReplyThread(Handler handler, int msgType,
			ArticleReplyBean params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		// Without login info, nothing is requested and no message is sent, so the handler is never
		// notified.
		if (UserInfo.getLoginInfo()!=null) {
			String url = URLMsg.getURL().getIp().trim()
					+ URLMsg.getURL().getProject().trim()
					+ "/JHSservice/AddReply?sid="
					+ UserInfo.getLoginInfo().getSessionID();

			try {
				String postjson = setPostParam(params);
				System.out.println("submitjson====" + postjson);
				if (postjson != null && !postjson.equals("")) {
					HttpClientUtil connect = new HttpClientUtil();
					String str = connect.PostJSONHttp(url, postjson);
					if (str != null && !str.equals("")) {
						System.out.println("str====" + str);
						resultBean = (SubmitResultBean) JsonToBeanUtil.getBean(
								str, SubmitResultBean.class);
						System.out.println("resultBean.isFlg()====" + resultBean.isFlg());
					}
				}

				if (handler != null) {
					handler.obtainMessage(msgType).sendToTarget();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public SubmitResultBean getSubmitResult() {
		return resultBean;
	}

	/**
	 * Builds {"pReply": <bean as JSON>}. If serialising the bean throws, the object stays empty
	 * and the method returns "{}". That string is not empty, so it is still posted.
	 */
	private String setPostParam(ArticleReplyBean params) {
		JSONObject json = new JSONObject();
		try {
			JSONObject reljsons = BeanToJsonUtil.getJsonStringFromBean(params);
			json.put("pReply", reljsons);
		} catch (JSONException e1) {
			e1.printStackTrace();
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
