/*
 * Downloads the home-page ad list and then each ad's image on a thread started by the constructor.
 * run() fetches the ADSBean list over GET. For each entry it downloads the image, scales it with
 * imgParams, and files the bitmap twice: in map with the ad id as text, and in beanMap with the
 * whole bean. LinkedHashMap keeps the ads in the order the server returned them. destroy() clears
 * the handler and sets isBreak, which halts the loop between images.
 */
package com.belvenor.juhuishi.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belvenor.juhuishi.beans.ADSBean;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.ImageUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页获取广告
 * 
 */
public class HPGetAdsThread extends Thread {
	private Handler handler;
	private int resultType;
	private Map<Bitmap, String> map;
	private Map<Bitmap, ADSBean> beanMap;
	private ImageUtil.ImageUtilParams imgParams;
	/**
	 * Checked before the list request and before each image, so destroy() stops work between
	 * downloads but not during one.
	 */
	private boolean isBreak = false;

	public HPGetAdsThread(Handler handler, int resultType,
			ImageUtil.ImageUtilParams imgParams) {
		super();
		this.resultType = resultType;
		this.handler = handler;
		this.imgParams = imgParams;
		start();
	}

	@Override
	public void run() {
		super.run();
		if (!isBreak) {
			HttpClientUtil httpCU = new HttpClientUtil();
			String url = URLMsg.getURL().getIp().trim()
					+ URLMsg.getURL().getProject().trim() + "/CZWService/TCNewGetAds";
			String ADSstr = httpCU.GetHttp(url);
			System.out.println("ADSstr---->" + ADSstr);

			if (ADSstr != null && !ADSstr.equals("")) {
				List<ADSBean> list = JsonToBeanUtil.getBeanList(ADSstr,
						ADSBean.class);
				// Both maps are created only for a non-empty list, so the getters return null when
				// no ads came back.
				if (!list.isEmpty()) {
					map = new LinkedHashMap<Bitmap, String>();
					beanMap = new LinkedHashMap<Bitmap, ADSBean>();
					for (int i = 0; i < list.size(); i++) {
						if (isBreak) {
							break;
						}
						InputStream stream = null;

						stream = httpCU.GetHttpStream(list.get(i).getImageUrl());
						Bitmap bit = null;
						if (stream != null) {
							bit = ImageUtil
									.resizeBitmap(stream, imgParams);
						}

						// An ad whose image fails to download or decode is dropped, so the maps
						// can hold fewer entries than the list.
						if (bit != null) {
							map.put(bit, list.get(i).getID() + "");
							beanMap.put(bit, list.get(i));
						}
					}
				}
			}
			// Reached whether or not any ads were found; after destroy() the handler is null and
			// nothing is posted.
			if (handler != null) {
				handler.obtainMessage(resultType).sendToTarget();
			}
		}
	}

	public void destroy() {
		handler = null;
		isBreak = true;
	}

	/**
	 * 得到图片和ADID的新map
	 */
	public Map<Bitmap, String> getAdsMap() {
		return map;
	}

	/**
	 * 获取广告信息
	 */
	public Map<Bitmap, ADSBean> getAdsBeanMap() {
		return beanMap;
	}
}
