package com.belvenor.juhuishi.forum;

import android.graphics.Bitmap;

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
}
