/*
 * Sends a DelMicShopItem request on a thread that starts in the constructor. run serialises the
 * int pID to JSON, posts it with the session id, and parses a non-empty reply into bean. After the
 * try block completes or its exception is caught, the handler gets a msgType message, and getBean
 * then returns the result, or null when nothing was parsed.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class DeleteMicItemThread extends Thread{
	
	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private DeleteMicItemParams params;
	
	public DeleteMicItemThread(Handler handler, int msgType, DeleteMicItemParams params){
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
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/DelMicShopItem?sid="+UserInfo.getLoginInfo().getSessionID();
		String jsonString = null;
		try {
			jsonString = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if(jsonString != null && !jsonString.equals("")){
				HttpClientUtil httpClientUtil = new HttpClientUtil();
				String result = httpClientUtil.PostJSONHttp(url, jsonString);
				// The handler message carries no data; the result passes only through the bean
				// field, which the handler's side reads via getBean after the message arrives.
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
	
	
	public static class DeleteMicItemParams {
		private int pID;

		public DeleteMicItemParams(int pID) {
			this.pID = pID;
		}

		public int getPID() {
			return pID;
		}

		public void setPID(int pID) {
			this.pID = pID;
		}
		
	}
}
