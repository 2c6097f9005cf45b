/*
 * Wraps an ImageLoaderWithParams with no size, so images are decoded at full size and keyed by the
 * bare URL in the shared caches.
 */
package com.belvenor.juhuishi.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按原图大小加载网络图片(缓存与ImageLoaderWithParams共用)
 */
public class ImageLoader {
	private ImageLoaderWithParams loader;

	public ImageLoader(Context context) {
		loader = new ImageLoaderWithParams(context, null);
	}

	public void DisplayImage(String url, ImageView imageView) {
		loader.DisplayImage(url, imageView, null);
	}
}
