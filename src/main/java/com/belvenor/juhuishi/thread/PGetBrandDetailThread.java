/*
 * Loads a brand's details by posting its id to TCGetBrandDetailed. Unless the app is in
 * simple-version mode, it also downloads and resizes the brand's image. Both steps run on the
 * thread the constructor starts, and then the handler gets an empty message of type msgType. The
 * bitmap stays null when there is no reply, no image URL, no stream, or simple mode is on.
 */
package com.belvenor.juhuishi.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belvenor.juhuishi.beans.PBrandDetailBean;
import com.belvenor.juhuishi.beans.UserInfo;
import com.belvenor.juhuishi.network.URLMsg;
import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.ImageUtil;
import com.belvenor.juhuishi.utils.JsonToBeanUtil;

import java.io.InputStream;

/**
 * 获取品牌详情
 * 
 */
public class PGetBrandDetailThread extends Thread {

	private Handler handler;
	private int msgType;
	private int id;
	private PBrandDetailBean brandDetail;
	private Bitmap img;
	private ImageUtil.ImageUtilParams imgParams;

	public PGetBrandDetailThread(Handler handler, int msgType, int id,
			ImageUtil.ImageUtilParams imgParams) {
		this.msgType = msgType;
		this.handler = handler;
		this.id = id;
		this.imgParams = imgParams;
		start();
	}

	@Override
	public void run() {
		String url = URLMsg.getURL().getIp().trim()
				+ URLMsg.getURL().getProject().trim()
				+ "/ItemService/TCGetBrandDetailed";
		// Built by hand with the id quoted as a string: an id of 42 gives {"brandID":"42"}.
		String json = "{\"brandID\":" + "\"" + id + "\"}";
		HttpClientUtil hc = new HttpClientUtil();
		String str = hc.PostJSONHttp(url, json);
		if (str != null && !str.equals("")) {
			brandDetail = (PBrandDetailBean) JsonToBeanUtil.getBean(str,
					PBrandDetailBean.class);

			if (!UserInfo.isSimpleVersionModel()) {
				if (brandDetail.getImage() != null
						&& !brandDetail.getImage().equals("")) {
					HttpClientUtil connect = new HttpClientUtil();
					InputStream is = connect.GetHttpStream(brandDetail
							.getImage());
					if (is != null) {
						img = ImageUtil.resizeBitmap(is, imgParams);
					}
				}
			}

		}

		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	/**
	 * Only clears the handler; unlike PDetailGetImgThread, it does not recycle the bitmap.
	 */
	public void destroy() {
		handler = null;
	}

	public PBrandDetailBean getBrandDetail() {
		return brandDetail;
	}

	public Bitmap getImgBitmap() {
		return img;
	}
}
