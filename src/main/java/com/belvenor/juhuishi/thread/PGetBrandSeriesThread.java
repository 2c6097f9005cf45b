/*
 * Fetches a brand's series list on a background thread. The constructor starts the thread, and
 * run() posts the serialized GetBrandSeriesParams as JSON to TCGetApartmentSeries and parses the
 * reply into PSeriesBean objects. It then posts an empty msgType message to the handler, and the
 * receiver reads the result through getSeriesList(). destory() clears the handler so that a
 * request finishing later sends nothing.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PSeriesBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 品牌系列线程类
 */
public class PGetBrandSeriesThread extends Thread {

	private Handler handler;
	private int msgType;
	private GetBrandSeriesParams params;
	private List<PSeriesBean> seriesList;

	/**
	 * The thread is started before the constructor returns, so the caller cannot configure it
	 * after construction.
	 */
	public PGetBrandSeriesThread(Handler handler, int msgType,GetBrandSeriesParams params) {

		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		this.start();
	}

	@Override
	public void run() {
		super.run();
		// With null params nothing is requested and no message is sent.
		if(params!=null)
		{
		try {

			String url = URLMsg.getURL().getIp().trim()
					 + URLMsg.getURL().getProject().trim()
					+ "/CZWService/TCGetApartmentSeries";
			
			String params_s = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			HttpClientUtil hc = new HttpClientUtil();
			String str = hc.PostJSONHttp(url, params_s);
			// A null or empty reply leaves seriesList null.
			if (str != null && !str.equals("")) {
				
				seriesList=JsonToBeanUtil.getBeanList(str, PSeriesBean.class);
				
			}
			
				
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after success or after a caught exception. The message carries only msgType, so
		// the result has to be read from the getter.
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
		}
	}
	public List<PSeriesBean> getSeriesList(){
		
		return seriesList;
		
	}
	
	/**
	 * 销毁
	 */
	public void destory(){
		
		handler=null;
	}
	public static class GetBrandSeriesParams {

		private int pNum;

		public GetBrandSeriesParams() {

		}

		public GetBrandSeriesParams(int pNum) {

			this.pNum = pNum;
		}

		public int getPNum() {
			return pNum;
		}

		public void setPNum(int pNum) {
			this.pNum = pNum;
		}

	}
}
