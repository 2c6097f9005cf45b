/*
 * Fetches series records from the TCGetSeries service in a background thread that the constructor
 * starts. run() posts the parameters as JSON, parses a non-empty reply into PSeriesBean objects,
 * and then signals the handler with msgType. The caller collects the records through
 * getSeriesList(). destory() drops the handler to suppress that signal.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

public class PGetSeriesThread extends Thread {
	private GetSeriesParams params;
	private Handler handler;
	private int msgType;
	private List<PSeriesBean> seriesList;
	public PGetSeriesThread(Handler handler,int msgType,GetSeriesParams params){
		this.handler=handler;
		this.msgType=msgType;
		this.params=params;
		start();
	}
	@Override
	public void run() {
		// The thread is created without a Runnable, so this call does nothing.
		super.run();
		// When params is null, no request is made and no message is sent.
		if (params!=null) {
			try {
				
				String url=URLMsg.getURL().getIp().trim()+URLMsg.getURL().getProject().trim()+"/ItemService/TCGetSeries";
				String json=BeanToJsonUtil.getJsonStringFromBean(params).toString();
				String result=new HttpClientUtil().PostJSONHttp(url,json);
				if (result != null && !result.equals("")){
					seriesList=JsonToBeanUtil.getBeanList(result, PSeriesBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (handler!=null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
			
		}
	}
	public List<PSeriesBean> getSeriesList() {
		return seriesList;
	}
	public void destory(){
		handler=null;
	}
	public static class GetSeriesParams{
		private int pNum;

		public GetSeriesParams(){
			
		}
		public GetSeriesParams(int pNum){
			this.pNum=pNum;
		}

		public int getPNum() {
			return pNum;
		}

		public void setPNum(int pNum) {
			this.pNum = pNum;
		}
	}
}
