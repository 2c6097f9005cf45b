/*
 * Loads remote images into ImageViews through three shared layers: a static cache of decoded
 * bitmaps, one file per URL in FileCache, and the network. DisplayImage records which key each
 * ImageView wants, shows a cached bitmap at once, and otherwise queues getBitmap on a three-thread
 * pool. The result goes into memory and is posted to the main thread, where it is set only if the
 * view still wants that key. Keys combine URL and size, so one URL shown at two sizes is cached
 * twice.
 */
package com.belvenor.juhuishi.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.belvenor.juhuishi.utils.HttpClientUtil;
import com.belvenor.juhuishi.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 按指定大小加载网络图片:内存缓存、文件缓存、下载线程池为所有实例共用(适配器每行新建一个加载器)
 */
public class ImageLoaderWithParams {

	/** 图片显示的大小 */
	public static class ImageLoadParams {
		private int width;
		private int height;

		public ImageLoadParams(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * The budget is one eighth of the maximum heap, counted in bytes via getByteCount. For
	 * example, a 256 MB heap gives 32 MB. The min with Integer.MAX_VALUE keeps the cast to int
	 * from overflowing.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Daemon threads do not keep the process alive. At most three loads run at once, and the rest
	 * wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setDaemon(true);
			return thread;
		}
	});
	/** 每个ImageView当前要显示的图片(列表的行会被复用) */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private FileCache fileCache;
	private ImageLoadParams params;
	/**
	 * Bound to the main looper, so posted results touch views on the UI thread whichever thread
	 * built the loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoaderWithParams(Context context, ImageLoadParams params) {
		this.fileCache = new FileCache(context);
		this.params = params;
	}

	/**
	 * 显示图片:有内存缓存直接显示,否则在后台从文件缓存或网络取得后显示
	 */
	public void DisplayImage(final String url, final ImageView imageView, ImageLoadParams params) {
		// Per-call params win over the instance default. With neither, the image is decoded at
		// full size.
		final ImageLoadParams size = params != null ? params : this.params;
		// For example, url "a.png" at 100x80 gives the key "a.png#100x80". A null url gives a null
		// key.
		final String key = url == null ? null : size == null ? url : url + "#" + size.width + "x" + size.height;
		// A null key removes the view's entry, so any pending load for it is ignored. Otherwise
		// the new key replaces the old one, and the old key is returned for the check below.
		String old = key == null ? imageViews.remove(imageView) : imageViews.put(imageView, key);
		Bitmap bitmap = key == null ? null : memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// A reused row must not keep the picture of the row it showed before.
		if (old != null && !old.equals(key)) {
			imageView.setImageDrawable(null);
		}
		// A null url stops here, after any earlier picture has been cleared, leaving the view
		// empty.
		if (key == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread. The view may be rebound before this finishes, which the
				// check on the main thread handles.
				final Bitmap loaded = getBitmap(url, size);
				if (loaded == null) {
					return;
				}
				memoryCache.put(key, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Comparing against the view's current key keeps a slow load for an old
						// row from overwriting the newer picture.
						if (key.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, ImageLoadParams size) {
		File file = fileCache.getFile(url);
		// An existing cache file is used as is. Otherwise the download must succeed before
		// anything is decoded.
		if (!file.isFile() && !download(url, file)) {
			return null;
		}
		if (size == null) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		// Sized decoding is left to ImageUtil.resizeBitmap with the requested width and height.
		return ImageUtil.resizeBitmap(file, new ImageUtil.ImageUtilParams(size.width, size.height));
	}

	/**
	 * 下载到指定文件(先写临时文件再改名,同时下载同一张图片也不会写坏)
	 */
	static boolean download(String url, File file) {
		InputStream in = new HttpClientUtil().GetHttpStream(url);
		if (in == null) {
			return false;
		}
		File tmp = null;
		try {
			file.getParentFile().mkdirs();
			// The temp file is created in the target folder, so the rename below stays within one
			// folder.
			tmp = File.createTempFile("img", ".tmp", file.getParentFile());
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
			// Only a finished copy is renamed to the final name, so readers never open a
			// half-written file under that name.
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// The network stream is closed on every path, including failures inside the try.
				in.close();
			} catch (Exception e) {
			}
			if (tmp != null) {
				// After a successful rename tmp no longer exists and delete does nothing. After a
				// failure it removes the partial copy.
				tmp.delete();
			}
		}
	}
}
