/*
 * Posts a DeleteAddress request on a background thread that its constructor starts. The
 * DeleteAddressParams pID is turned into JSON and posted with the session id, and the reply is
 * parsed into bean. The handler then receives one empty message of msgType, in the success,
 * empty-reply and caught-exception paths alike.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class DeleteAddressThread extends Thread {

	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private DeleteAddressParams params;
	
	public DeleteAddressThread(Handler handler, int msgType, DeleteAddressParams params){
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/DeleteAddress?sid="+UserInfo.getLoginInfo().getSessionID();
		String jsonString = null;
		try {
			// getJsonStringFromBean returns an object whose toString gives the body. When that
			// text is empty the POST is skipped, though the handler is still notified.
			jsonString = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if(jsonString != null && !jsonString.equals("")){
				HttpClientUtil httpClientUtil = new HttpClientUtil();
				String result = httpClientUtil.PostJSONHttp(url, jsonString);
				if(result != null && !result.equals("")){
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(result, SubmitResultBean.class);
				}
			}
			if(handler != null){
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(handler != null){
				handler.obtainMessage(msgType).sendToTarget();
			}
		}
	}
	
	
	public SubmitResultBean getBean() {
		return bean;
	}

	public void destroy(){
		handler = null;
	}
	
	public static class DeleteAddressParams {
		private String pID;

		public DeleteAddressParams(String pID) {
			this.pID = pID;
		}

		public String getPID() {
			return pID;
		}

		public void setPID(String pID) {
			this.pID = pID;
		}
		
	}
}
