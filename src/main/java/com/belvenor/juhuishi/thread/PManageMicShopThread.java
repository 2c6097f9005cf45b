/*
 * Creates a micro shop for the current session. The constructor stores the handler, message code
 * and ManageMicShopParams and starts the thread. run() posts the parameters as JSON to
 * CreateMicShop with the session id in the sid query parameter, and parses a non-empty reply into
 * a SubmitResultBean. It then sends the handler a msgType message so the caller can read
 * getBean(). destroy() clears the handler to stop that message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class PManageMicShopThread extends Thread {
	
	private ManageMicShopParams params;
	private Handler handler;
	private int msgType;
	private SubmitResultBean bean;
	public PManageMicShopThread(Handler handler,int msgType,ManageMicShopParams params){
		this.handler=handler;
		this.msgType=msgType;
		this.params=params;
		start();
	}

	@Override
	public void run() {
		// Login info must be present before the thread starts, because the session id is read
		// here, outside the try block.
		String url=URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/CreateMicShop?sid="+UserInfo.getLoginInfo().getSessionID();
		try {
			String json=BeanToJsonUtil.getJsonStringFromBean(params).toString();
			if (json!=null&&!json.equals("")) {
				String result=new HttpClientUtil().PostJSONHttp(url, json);
				// bean stays null when the reply is null or empty.
				if (result !=null&&!result.equals("")) {
					bean=(SubmitResultBean) JsonToBeanUtil.getBean(result, SubmitResultBean.class);
				}
			}
			if (handler!=null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SubmitResultBean getBean() {
		return bean;
	}
	public void destroy(){
		handler=null;
	}
	public static class ManageMicShopParams{
		private int pID;
		private String pAddress;
		private String pName;
		private String pTel;
		private String pDescription;
		
		/**
		 * The arguments come in the order name, tel, address, description, id, which differs from
		 * the field order, so callers must follow this signature.
		 */
		public ManageMicShopParams(String pName,String pTel,String pAddress,String pDescription,int pID){
			this.pID=pID;
			this.pAddress=pAddress;
			this.pTel=pTel;
			this.pName=pName;
			this.pDescription=pDescription;
		}
		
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
		public String getPName() {
			return pName;
		}
		public void setPName(String pName) {
			this.pName = pName;
		}
		public String getPTel() {
			return pTel;
		}
		public void setPTel(String pTel) {
			this.pTel = pTel;
		}
		public String getPDescription() {
			return pDescription;
		}
		public void setPDescription(String pDescription) {
			this.pDescription = pDescription;
		}
		
		
	}
}
