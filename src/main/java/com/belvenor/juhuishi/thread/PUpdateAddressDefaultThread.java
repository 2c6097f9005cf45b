/*
 * Asks the server to make one shipping address the default, without blocking the caller. The
 * constructor starts the thread at once. run posts the parameters as JSON, parses any reply into a
 * SubmitResultBean, then signals the handler so its owner can read the result through getBean.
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
 * =======================
 * 修改收货地址（设置默认地址）
 * =======================
 */
public class PUpdateAddressDefaultThread extends Thread{

	public static class PUpdateAddressDefaultParams{
		private String pID;

		public String getPID() {
			return pID;
		}

		public void setPID(String pID) {
			this.pID = pID;
		}

		public PUpdateAddressDefaultParams(String pID) {
			super();
			this.pID = pID;
		}
	}
	
	private Handler handler;
	private PUpdateAddressDefaultParams params;
	private int msgType;
	private SubmitResultBean bean;
	
	/**
	 * start() is the last call, so every field is already set when run reads it.
	 */
	public PUpdateAddressDefaultThread(Handler handler,int msgType,PUpdateAddressDefaultParams params){
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}
	
	@Override
	public void run() {
		// The sid query parameter is the session ID of the current login.
		String url = URLMsg.getURL().getIp().trim() + URLMsg.getURL().getProject().trim() + "/JHSService/UpdateAddressDefault?sid=" + UserInfo.getLoginInfo().getSessionID();
		try
		{
			String sendStr = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (sendStr != null && !sendStr.equals(""))
			{
				HttpClientUtil htpclient = new HttpClientUtil();
				String getStr = htpclient.PostJSONHttp(url, sendStr);
				if (getStr != null && !getStr.equals(""))
				{
					// When the reply is empty, bean stays null, so the receiver must check it
					// before use.
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(getStr, SubmitResultBean.class);
				}
			}
			if (handler != null)
			{
				// The message carries only msgType as its what code and no payload. If any step
				// throws, the trace is printed and no message is sent.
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
	
	
	public void destroy()
	{
		this.handler = null;
	}
}
