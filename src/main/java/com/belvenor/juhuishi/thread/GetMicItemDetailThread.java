/*
 * Loads one shop item's detail by item ID on its own thread: the ID is posted as JSON to
 * TCGetMicItemDetail, the reply becomes a MicItemDetailBean, and its images string is split into
 * picture URLs kept both on the bean and in this thread. The handler then gets an empty message of
 * the caller's type; receivers read getBean and getList.
 */
package com.belvenor.juhuishi.thread;

import android.os.Handler;

import com.belvenor.juhuishi.beans.MicItemDetailBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.BeanToJsonUtil;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetMicItemDetailThread extends Thread {
	private Handler handler;
	private int msgType;
	private GetMicItemParams params;
	private MicItemDetailBean detailBean;
	private List<String> imageList;

	public static class GetMicItemParams {
		private int pItemID;

		public GetMicItemParams(int pItemID) {
			this.pItemID = pItemID;
		}

		public int getPItemID() {
			return pItemID;
		}

		public void setPItemID(int pItemID) {
			this.pItemID = pItemID;
		}
	}

	public GetMicItemDetailThread(Handler handler, int type,
			GetMicItemParams params) {
		this.handler = handler;
		this.msgType = type;
		this.params = params;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/JHSService/TCGetMicItemDetail";
		try {
			String param = BeanToJsonUtil.getJsonStringFromBean(params)
					.toString();
			if (param != null && !param.equals("")) {
				HttpClientUtil http = new HttpClientUtil();
				String str = http.PostJSONHttp(url, param);
				System.out.println("GetMicShopDetail--->" + str);
				if (str != null && !str.equals("")) {
					detailBean = (MicItemDetailBean) JsonToBeanUtil.getBean(
							str, MicItemDetailBean.class);
				}

				if (detailBean != null && detailBean.getImages() != null
						&& !detailBean.getImages().equals("")) {
					System.out.println("detailBean.getImages()--->"
							+ detailBean.getImages());
					// Strips quotes, backslashes and brackets, then splits on commas, the only
					// separator: ["a.jpg","b.jpg"] becomes a.jpg and b.jpg.
					String images = detailBean.getImages().replace("\"", "")
							.replace("\\", "").replace("[", "")
							.replace("]", "");
					imageList = new ArrayList<String>();
					// Arrays.asList gives a fixed-size list, so callers of getList or getPicUrls
					// cannot add or remove entries.
					imageList = Arrays.asList(images.split(","));
					detailBean.setPicUrls(imageList);
				} else {
					// An empty list, not null, when the reply held no images; getList stays null
					// only if no request was made or something threw before this point.
					imageList = new ArrayList<String>();
				}
			}

			if (handler != null)
				handler.obtainMessage(msgType).sendToTarget();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void destroy() {
		handler = null;
	}

	public List<String> getList() {
		return imageList;
	}

	public MicItemDetailBean getBean() {
		return detailBean;
	}
}
