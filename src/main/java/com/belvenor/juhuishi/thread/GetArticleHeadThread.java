/*
 * Requests one page of article headers by position and title on its own thread: the params object
 * is turned into JSON, posted to TCGetArticleHead, and the reply is parsed into ArticleHeadBean
 * items before an empty message of the caller's type goes to the handler. The receiver reads
 * getItemList, and getParams returns the same params object the constructor received.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.ArticleHeadBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.List;

/**
 * @Description 通过pPosition,pTitle获取文章
 */

public class GetArticleHeadThread extends Thread {
	private Handler handler;
	private int msgType;
	private GetArticleHeadParams params;
	private List<ArticleHeadBean> itemList;
	/**
	 * Set only by the two-argument params constructor; the no-argument one leaves pPageSize at 0
	 * unless setPPageSize is called.
	 */
	private static final int PAGE_SIZE = 20;

	public static class GetArticleHeadParams {
		private int pPosition;
		private int pPageSize;
		private String pTitle;

		public GetArticleHeadParams() {

		}

		public GetArticleHeadParams(int pPosition, String pTitle) {
			pPageSize = PAGE_SIZE;
			this.pPosition = pPosition;
			this.pTitle = pTitle;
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

		public String getPTitle() {
			return pTitle;
		}

		public void setPTitle(String pTitle) {
			this.pTitle = pTitle;
		}
	}

	public GetArticleHeadThread(Handler handler, int type,
			GetArticleHeadParams params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetArticleHead";
		try {
			String param = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			// Unlike the password and ID requests, the body is posted without an empty check.
			HttpClientUtil http = new HttpClientUtil();
			String str = http.PostJSONHttp(url, param);
			System.out.println("TCGetArticleParams--->" + str);
			if (str != null && !str.equals("")) {
				itemList = JsonToBeanUtil.getBeanList(str,
						ArticleHeadBean.class);
			}
			// An exception in serializing, posting or parsing skips this message.
			if (handler != null) {
				handler.obtainMessage(msgType).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<ArticleHeadBean> getItemList() {
		return itemList;
	}

	public GetArticleHeadParams getParams() {
		return params;
	}

	public void destroy() {
		handler = null;
	}
}
