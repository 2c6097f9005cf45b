/*
 * Fetches a remote image on a new thread, using ImageLoaderWithParams.download for the transfer.
 * Nothing happens if the target file already exists.
 */
package com.belvenor.juhuishi.imageloader;

import android.content.Context;

import com.belvenor.juhuishi.utils.FileUtils;

import java.io.File;

/**
 * 把网络图片下载到本地(FileUtils.SDPATH),文件名为网址最后一段去掉扩展名再加".jpg",
 * 供FileUtils.getFilePath查找
 */
public class DownLoadImage {

	public DownLoadImage(Context context) {
	}

	/**
	 * 在后台下载,已下载过的不再下载
	 */
	public void DisplayImage(final String url) {
		if (url == null || url.lastIndexOf(".") <= url.lastIndexOf("/")) {
			return;
		}
		final File file = new File(FileUtils.SDPATH
				+ url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + ".jpg");
		if (file.isFile()) {
			return;
		}
		new Thread() {
			public void run() {
				ImageLoaderWithParams.download(url, file);
			};
		}.start();
	}
}
