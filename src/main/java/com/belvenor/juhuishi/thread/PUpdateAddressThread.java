/*
 * Sends edited recipient details for an existing shipping address to the server on a background
 * thread. The constructor stores the handler, the message code and an UpdateAddressParams, then
 * starts the thread. run serializes the params to JSON, posts them with the session ID, and parses
 * any reply into a SubmitResultBean. It then sends a bare message so the handler's owner can
 * collect the result through getBean.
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
 * =========================
 * 修改收货地址
 * =========================
 *
 */
public class PUpdateAddressThread extends Thread{

	/**
	 * Holds the request body: the numeric ID of the address to change, plus the new address text,
	 * phone number and recipient name.
	 */
	public static class UpdateAddressParams{
		private int pID;
		private String pAddress;
		private String pPhone;
		private String pUserName;
		public int getPID() {
			return pID;
		}
		public void setPID(int pID) {
			this.pID = pID;
		}
		public String getPAddress() {
			return pAddress;
		}
		public void setPAddress(String pAddress) {
			this.pAddress = pAddress;
		}
		public String getPPhone() {
			return pPhone;
		}
		public void setPPhone(String pPhone) {
			this.pPhone = pPhone;
		}
		public String getPUserName() {
			return pUserName;
		}
		public void setPUserName(String pUserName) {
			this.pUserName = pUserName;
		}
		public UpdateAddressParams(int pID, String pAddress, String pPhone, String pUserName) {
			super();
			this.pID = pID;
			this.pAddress = pAddress;
			this.pPhone = pPhone;
			this.pUserName = pUserName;
		}
	}
	
	private Handler handler;
	private UpdateAddressParams params;
	private int msgType;
	private SubmitResultBean bean;
	
	/**
	 * The thread starts inside the constructor, so the caller never calls start() itself.
	 */
	public PUpdateAddressThread(Handler handler,int msgType,UpdateAddressParams params){
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}
	
	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/UpdateAddress?sid=" + UserInfo.getLoginInfo().getSessionID();
		try
		{
			String sendStr = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (sendStr != null && !sendStr.equals(""))
			{
				HttpClientUtil htpclient = new HttpClientUtil();
				String getStr = htpclient.PostJSONHttp(url, sendStr);
				if (getStr != null && !getStr.equals(""))
				{
					// An empty or null reply leaves bean null, and the message is still sent.
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(getStr, SubmitResultBean.class);
				}
			}
			if (handler != null)
			{
				// Only the what code is sent. If serialization, the post or parsing throws, the
				// catch block runs instead and the handler hears nothing.
				handler.obtainMessage(msgType).sendToTarget();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public SubmitResultBean getBean() {
		return bean;
	}
	
	
	/**
	 * Clearing the handler stops a run that has not reached the send step from posting its
	 * message.
	 */
	public void destroy()
	{
		this.handler = null;
	}
}
