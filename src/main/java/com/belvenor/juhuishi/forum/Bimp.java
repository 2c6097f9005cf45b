/*
 * Keeps the picked pictures in static lists shared across the process: drr for local paths and bmp
 * for thumbnails, plus an int max. clear resets all three. getPath turns a picked Uri into a
 * readable local file path.
 */
package com.belvenor.juhuishi.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选择的图片:本地路径及缩略图
 */
public class Bimp {
	public static int max = 0;
	/** 图片本地路径 */
	public static List<String> drr = new ArrayList<String>();
	/** 缩略图 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * 清空已选择的图片
	 */
	public static void clear() {
		bmp.clear();
		drr.clear();
		max = 0;
	}

	/**
	 * 选中图片的本地路径:file:直接取路径,其余(content:)复制到缓存目录
	 */
	public static String getPath(Context context, Uri uri) {
		// A file: Uri already names a local file, so its path is returned without copying.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// Any other scheme is copied into the app cache. The millisecond timestamp in the name
			// keeps separate picks apart unless two happen in the same millisecond.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when opening, reading or writing failed, so callers must check for null.
		return null;
	}
}
