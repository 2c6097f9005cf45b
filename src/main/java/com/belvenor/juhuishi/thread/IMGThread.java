/*
 * Downloads a single image from url and scales it with ImageUtil.resizeBitmap on a thread started
 * by the constructor. It then sends a bare msgType message, and the receiver reads the result
 * through getImgBitmap().
 */
package com.belvenor.juhuishi.thread;

import android.graphics.Bitmap;
import android.os.Handler;

import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.InputStream;

/**
 * 图片获取
 *
 */
public class IMGThread extends Thread {
	private Handler handler;
	private int msgType;
	private ImageUtil.ImageUtilParams imgParams;
	private String url;
	private Bitmap imgBitmap;

	public IMGThread(Handler handler, int msgType, String url,
			ImageUtil.ImageUtilParams imgParams) {
		super();
		this.handler = handler;
		this.msgType = msgType;
		this.url = url;
		this.imgParams = imgParams;
		start();
	}

	@Override
	public void run() {
		super.run();
		// A null or empty url skips the download but still sends the message, so the receiver
		// finds a null bitmap.
		if (url != null && !url.equals("")) {

			InputStream stream = null;
			stream = new HttpClientUtil().GetHttpStream(url);
			// A failed download leaves imgBitmap null; there is no try/catch, so an exception ends
			// the thread with no message.
			if (stream != null) {
				imgBitmap = ImageUtil.resizeBitmap(stream,
						imgParams);
			}
		}
		if (handler != null) {
			handler.obtainMessage(msgType).sendToTarget();
		}
	}

	public void destroy() {
		handler = null;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
}
