/*
 * Maps each URL to a file in an images folder under the app cache and creates the folder on
 * construction. clear deletes the files directly inside that folder.
 */
package com.belvenor.juhuishi.imageloader;

import android.content.Context;

import java.io.File;

/**
 * 图片的文件缓存(应用缓存目录下的images),所有图片加载器共用
 */
public class FileCache {
	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 网址对应的缓存文件(文件名取网址的hashCode)
	 */
	public File getFile(String url) {
		// The same URL always maps to the same file, so another instance finds files written
		// earlier. A negative hashCode gives a name such as "-12345".
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	/**
	 * 清理缓存
	 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
}
