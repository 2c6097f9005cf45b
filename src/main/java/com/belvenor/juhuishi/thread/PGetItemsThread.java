/*
 * Fetches one page of items in the background. The constructor stores a handler, a message code
 * and the request parameters, then starts the thread itself. run() turns the parameters into JSON,
 * posts them to the testGetItems service, and parses a non-empty reply into a list of PItemBean.
 * When it finishes, it sends the handler an empty message whose what code is msgType, and the
 * receiver reads the list through getItemList(). destroy() clears the handler so that a late reply
 * sends no message.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PItemBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetItemsThread  extends Thread{
	private Handler handler;
	private int msgType;
	private GetItemsParams params;
	private List<PItemBean>itemList;
	private static final int PAGE_SIZE=10;
	/**
	 * The fields are stored before the constructor starts the thread, so callers must not call
	 * start() again, because a second start() throws IllegalThreadStateException.
	 */
	public PGetItemsThread(Handler handler,int msgType,GetItemsParams params){
		this.handler=handler;
		this.msgType=msgType;
		this.params=params;
		start();
	}
	
	@Override
	public void run() {
		String url=URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/JHSService/testGetItems";
		String json = "";
		HttpClientUtil httpClientUtil = null;
		try {
			json = BeanToJsonUtil.getJsonStringFromBean(params).toString();
			httpClientUtil = new HttpClientUtil();
			String s=httpClientUtil.PostJSONHttp(url,json);
			// A null or empty reply leaves itemList null, so whoever receives the message must
			// check getItemList() for null.
			if (s != null && !s.equals("")){
				itemList=JsonToBeanUtil.getBeanList(s, PItemBean.class);
			}
			if (handler!=null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			// A failure in the try still notifies the handler, with itemList left null.
			e.printStackTrace();
			if (handler!=null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		}
		
		
	}

	public List<PItemBean> getItemList() {
		return itemList;
	}

	public GetItemsParams getParams() {
		return params;
	}
	public void destroy(){
		handler=null;
	}

	public static class GetItemsParams {
		private int pBrandID;
		private int pPageSize;
		private int pPosition;

		public GetItemsParams() {
			pPageSize = PAGE_SIZE;
		}

		public GetItemsParams(int pBrandID, int pPosition) {
			this.pBrandID = pBrandID;
			this.pPageSize = PAGE_SIZE;
			this.pPosition = pPosition;
		}

		public int getPBrandID() {
			return pBrandID;
		}

		public void setPBrandID(int pBrandID) {
			this.pBrandID = pBrandID;
		}

		public int getPPosition() {
			return pPosition;
		}

		public void setPPosition(int pPosition) {
			this.pPosition = pPosition;
		}

		public int getPPageSize() {
			return pPageSize;
		}

		public void setPPageSize(int pPageSize) {
			this.pPageSize = pPageSize;
		}

	}
}
