package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.MapPointBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class GetMapPointThread extends Thread {
	private Handler handler;
	private int msgType;
	private MapPointParams params;
	private MapPointBean bean;

	public static class MapPointParams {
		private int pType;
		private int pID;

		public MapPointParams() {
		}

		public MapPointParams(int pType, int pID) {
			this.pType = pType;
			this.pID = pID;
		}

		public int getPType() {
			return pType;
		}

		public void setPType(int pType) {
			this.pType = pType;
		}

		public int getPID() {
			return pID;
		}

		public void setPID(int pID) {
			this.pID = pID;
		}

	}

	/**
	 * Posts the type and ID for a map point; the result is read through getMapPointBean().
	 */
	public GetMapPointThread(Handler handler, int type, MapPointParams params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/czwservice/TCGetMapPoint";
		try {
			String param = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			HttpClientUtil http = new HttpClientUtil();
			// The reply goes to getBean unchecked. A null or empty reply depends on how getBean
			// handles it, and if that throws, the catch sends the message with the bean null.
			String str = http.PostJSONHttp(url, param);
			// The "version" label refers to this map point result.
			System.out.println("version--->" + str);
			bean = (MapPointBean) JsonToBeanUtil.getBean(str,
					MapPointBean.class);
			if (handler != null)
				handler.obtainMessage(msgType).sendToTarget();

		} catch (Exception e) {
			e.printStackTrace();
			if (handler != null)
				handler.obtainMessage(msgType).sendToTarget();
		}

	}

	/**
	 * Null until run() finishes parsing.
	 */
	public MapPointBean getMapPointBean() {
		return bean;
	}

	public void destroy() {
		handler = null;
	}

}
