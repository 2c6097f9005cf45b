/*
 * Sends an apartment change (type, id and rent flag) as JSON to the ModMyApartment service, with
 * the logged-in session id as the sid query parameter. The parsed SubmitResultBean is kept for
 * getBean. The thread starts itself in the constructor, so params must be complete when the object
 * is built. When the work finishes, the handler gets an empty message of type msgType. destroy
 * clears the handler so that no message follows.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.SubmitResultBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

public class ManageMyApartmentThread extends Thread {
	private Handler handler;
	private ManageMyApartmentParams params;
	private int msgType;
	private SubmitResultBean bean;

	public ManageMyApartmentThread(Handler handler, int msgType,
			ManageMyApartmentParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;
		start();
	}

	public void run() {
		// The session id is read from UserInfo when the thread runs, outside the try, so a login
		// must exist before this thread is created.
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim() + "/CZWService/ModMyApartment?sid="
				+ UserInfo.getLoginInfo().getSessionID();
		try {
			String jsonstr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			if (jsonstr != null && !jsonstr.equals("")) {
				HttpClientUtil connect = new HttpClientUtil();
				String str = connect.PostJSONHttp(url, jsonstr);
				if (str != null && !str.equals("")) {
					bean = (SubmitResultBean) JsonToBeanUtil.getBean(str,
							SubmitResultBean.class);
				}
			}
			// This send is inside the try, so an exception while serialising, posting or parsing
			// skips it and the handler hears nothing.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SubmitResultBean getBean() {
		return bean;
	}

	public void destroy() {
		handler = null;
	}

	public static class ManageMyApartmentParams {
		private int pType;
		private int pID;
		private int pIsRent;

		public ManageMyApartmentParams(int pType, int pID, int pIsRent) {
			this.pID = pID;
			this.pType = pType;
			this.pIsRent = pIsRent;
		}

		public int getPType() {
			return pType;
		}

		public void setPType(int pType) {
			this.pType = pType;
		}

		public int getPIsRent() {
			return pIsRent;
		}

		public void setPIsRent(int pIsRent) {
			this.pIsRent = pIsRent;
		}

		public int getPID() {
			return pID;
		}

		public void setPID(int pID) {
			this.pID = pID;
		}

	}

}
