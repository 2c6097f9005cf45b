/*
 * Downloads an image from the given URL and scales it through ImageUtil.resizeBitmap with the
 * caller's parameters, then sends an empty message of type msgType to the handler. A null or empty
 * URL skips the download, but the message is still sent and getImgBitmap returns null.
 */
package com.belvenor.juhuishi.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.InputStream;

/**
 *    详情页面通过地址获取图片
 */
public class PDetailGetImgThread extends Thread {
	private Handler handler;
	private int msgType;
	private String url;
	private Bitmap imgBitmap;
	private ImageUtil.ImageUtilParams imgParams;

	public PDetailGetImgThread(Handler handler, int msgType, String url,
			ImageUtil.ImageUtilParams imgParams) {
		this.handler = handler;
		this.msgType = msgType;
		this.url = url;
		this.imgParams = imgParams;
		start();

	}

	@Override
	public void run() {
		super.run();
		if (url != null && !url.equals("")) {
			HttpClientUtil connect = new HttpClientUtil();
			InputStream is = connect.GetHttpStream(url);
			if (is != null) {
				imgBitmap = ImageUtil.resizeBitmap(is, imgParams);
			}
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	/**
	 * Also recycles the bitmap, so a bitmap obtained earlier from getImgBitmap must not be drawn
	 * after this call.
	 */
	public void destroy() {
		handler = null;
		if (imgBitmap != null && !imgBitmap.isRecycled()) {
			imgBitmap.recycle();
		}
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
}
