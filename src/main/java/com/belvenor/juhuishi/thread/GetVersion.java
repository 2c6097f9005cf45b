/*
 * Asks the server for version information on a thread started by the constructor. run() POSTs a
 * VersionParams built with a fixed type and parses the reply into a VersionBean. It then sends a
 * bare msgType message, and the receiver reads the result through getVersionBean().
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.VersionBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class GetVersion extends Thread {
	private Handler handler;
	private int msgType;
	private VersionBean bean;

	public GetVersion(Handler handler, int msgType) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/czwservice/tcGetVersion";
		try {
			String params = BeanToJsonUtil.getJsonStringFromBean(
					new VersionParams(5)).toString();
			String result = new HttpClientUtil().PostJSONHttp(url, params);
			System.out.println("version--->" + result);
			// The reply reaches getBean with no null or empty check; if parsing throws, the catch
			// prints the error and no message is sent.
			bean = (VersionBean) JsonToBeanUtil.getBean(result,
					VersionBean.class);
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public VersionBean getVersionBean() {
		return bean;
	}

	/**
	 * Only drops the handler, so a finished request posts nothing.
	 */
	public void destroy() {
		handler = null;
	}

	/**
	 * 获取版本参数
	 * 
	 */
	public static class VersionParams {
		// 操作系统类型
		private int pType;

		public VersionParams() {
			super();
		}

		public VersionParams(int type) {
			super();
			pType = type;
		}

		public int getPType() {
			return pType;
		}

		public void setPType(int type) {
			pType = type;
		}
	}
}
