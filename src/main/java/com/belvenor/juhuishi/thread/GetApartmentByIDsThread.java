/*
 * Fetches apartment summaries for a list of integer IDs on its own thread: setPostParam builds the
 * JSON body, the reply from TCGetApartmentListByIDs is parsed into ApartmentHeadBean items, and
 * the handler then receives an empty message of the caller's type. The receiver reads getItemList;
 * close clears the handler so no message is sent.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;
import android.util.Log;

import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.ArrayList;
import java.util.List;

public class GetApartmentByIDsThread extends Thread {
	private Handler handler;
	private int msgType;
	private ArrayList<Integer> params;

	private List<ApartmentHeadBean> itemList;

	public GetApartmentByIDsThread(Handler handler, int type,
			ArrayList<Integer> params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/CZWservice/TCGetApartmentListByIDs";
		try {
			String param = setPostParam(params);
			System.out.println("Apartmentjson====" + param);
			String str = null;
			if (param != null && !param.equals("")) {
				HttpClientUtil http = new HttpClientUtil();
				str = http.PostJSONHttp(url, param);
				if (str != null && !str.equals("")) {
					System.out.println("str====" + str);
					this.itemList = JsonToBeanUtil.getBeanList(str,
							ApartmentHeadBean.class);
				}
			}
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ApartmentHeadBean> getItemList() {
		return itemList;
	}

	/**
	 * Builds the body by hand with each ID quoted as a string: IDs 3 and 7 give
	 * {"pIDs":["3","7"]}, and an empty list gives {"pIDs":[]}, so the result is never empty. A
	 * null list or null element throws here, and run then sends no message.
	 */
	private String setPostParam(ArrayList<Integer> params) {
		Log.e("ids params", params.toString());
		String str = "[";
		for (int pID : params) {
			str += "\"" + pID + "\",";
		}
		// drop the trailing comma, if any
		if (str.endsWith(",")) {
			str = str.substring(0, (str.length() - 1));
		}
		str += "]";
		str = "{\"pIDs\":" + str + "}";
		Log.e("str params", str);

		return str;
	}

	public void close() {
		handler = null;
	}

}
