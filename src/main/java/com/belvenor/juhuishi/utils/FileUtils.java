package com.belvenor.juhuishi.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地图片文件(DownLoadImage下载的图片保存在SDPATH下)
 */
public class FileUtils {
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/chuzuwu/images/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).isFile();
	}

	/**
	 * 文件存在时返回其路径,否则返回null
	 */
	public static String getFilePath(String fileName) {
		return isFileExist(fileName) ? SDPATH + fileName : null;
	}
}
