/*
 * Posts an add-to-collection request on a background thread that starts itself from the
 * constructor. run serialises the item id and type to JSON, posts them to the AddCollection
 * endpoint with the login session id, and parses the reply into a SubmitResultBean. It then sends
 * an empty msgType message to the handler, and the caller reads the outcome through getBean. A
 * login check comes first; without a session no request is made.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

/**
 * <p>Title: 提交收藏信息</p>
 */
public class AddCollectionThread extends Thread{

	private Handler handler;
	
	private SubmitResultBean bean;
	
	private int msgType;
	
	private AddCollectionParams params;
	
	public AddCollectionThread(Handler handler, int msgType, AddCollectionParams params){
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
		// Without a session the bean is built with flg false and an empty message, so getBean
		// returns a non-null failure when the handler message arrives.
		if(UserInfo.getLoginInfo() == null || UserInfo.getLoginInfo().getSessionID() == null){
			// 用户未登录返回错误
			bean = new SubmitResultBean();
			bean.setFlg(false);
			bean.setMsg("");
			if(handler != null){
				handler.obtainMessage(msgType).sendToTarget();
			}
			return;
		}
		String url = URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/CZWService/AddCollection?sid="+UserInfo.getLoginInfo().getSessionID();
		String jsonString = null;
		try {
			jsonString = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if(jsonString != null && !jsonString.equals("")){
				HttpClientUtil httpClientUtil = new HttpClientUtil();
				String result = httpClientUtil.PostJSONHttp(url, jsonString);
				// A null or empty reply leaves bean null even though the handler is still
				// notified.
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

	/**
	 * Clearing the handler only suppresses the completion message if run has not yet reached its
	 * send; the request itself is not stopped.
	 */
	public void destroy(){
		handler = null;
	}
	
	public static class AddCollectionParams {
		private int pItemID;
		private int pType;
		
		public AddCollectionParams(int pItemID, int pType) {
			this.pItemID = pItemID;
			this.pType = pType;
		}
		public int getPItemID() {
			return pItemID;
		}
		public void setPItemID(int pItemID) {
			this.pItemID = pItemID;
		}
		public int getPType() {
			return pType;
		}
		public void setPType(int pType) {
			this.pType = pType;
		}
		
		
	}
	
}
