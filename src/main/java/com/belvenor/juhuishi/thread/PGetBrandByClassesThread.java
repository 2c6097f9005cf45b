/*
 * Requests one page of brands filtered by area, company name and search text. It posts the params
 * as JSON to TCGetBrandByClasses and parses the reply into PBrandBean items. The thread starts in
 * the constructor, so the params object must be filled in before construction. getParams returns
 * the same object that was serialised. The handler gets an empty message of type msgType only if
 * no exception was thrown.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * 分类分页显示品牌列表
 */
public class PGetBrandByClassesThread extends Thread {
	private Handler handler;
	private GetBrandByClassesParams params;
	private int msgType;
	private List<PBrandBean> itemList;

	public PGetBrandByClassesThread(Handler handler, int msgType,
			GetBrandByClassesParams params) {
		this.handler = handler;
		this.msgType = msgType;
		this.params = params;

		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetBrandByClasses";
		try {
			String jsonstr = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			// The JSON is posted without an empty check.
			String str = new HttpClientUtil().PostJSONHttp(url, jsonstr);
			if (str != null && !str.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(str, PBrandBean.class);
			}
			// This send is inside the try, so a failure in serialising, posting or parsing leaves
			// the handler without a message.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PBrandBean> getItemList() {
		return itemList;
	}

	public GetBrandByClassesParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}

	/**
	 * Plain bean serialised by BeanToJsonUtil to form the request body. Its setters let one
	 * instance be changed between requests.
	 */
	public static class GetBrandByClassesParams {
		/**
		 * Defaults to 10 when the no-argument constructor is used; the five-argument constructor
		 * overrides it.
		 */
		private int pPageSize = 10;
		private int pPosition;
		private String pArea;
		private String pCompanyName;
		private String pSearchContent;

		public GetBrandByClassesParams() {
		}

		public GetBrandByClassesParams(int pPageSize, int pPosition,
				String pArea, String pCompanyName, String pSearchContent) {
			this.pPageSize = pPageSize;
			this.pPosition = pPosition;
			this.pArea = pArea;
			this.pCompanyName = pCompanyName;
			this.pSearchContent = pSearchContent;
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

		public String getPArea() {
			return pArea;
		}

		public void setPArea(String pArea) {
			this.pArea = pArea;
		}

		public String getPCompanyName() {
			return pCompanyName;
		}

		public void setPCompanyName(String pCompanyName) {
			this.pCompanyName = pCompanyName;
		}

		public String getPSearchContent() {
			return pSearchContent;
		}

		public void setPSearchContent(String pSearchContent) {
			this.pSearchContent = pSearchContent;
		}
	}
}
