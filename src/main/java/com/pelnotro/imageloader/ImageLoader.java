package com.pelnotro.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the UI thread, with a memory cache shared by all
 * loaders and a file cache in the application's cache directory.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> MEMORY_CACHE =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final File _cacheDir;
	/** The URL each view should show, so a late download never replaces a newer request. */
	private final Map<ImageView, String> _views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		_cacheDir = new File(context.getCacheDir(), "images");
	}

	/**
	 * Shows url in imageView. stubId (0 = none) is shown while the image loads; the bitmap is set
	 * on activity's UI thread. A null or empty url only shows the stub.
	 */
	public void DisplayImage(final String url, int stubId, final ImageView imageView, final Activity activity) {
		if (url == null || url.length() == 0) {
			_views.remove(imageView);
			if (stubId != 0)
				imageView.setImageResource(stubId);
			return;
		}
		_views.put(imageView, url);
		Bitmap cached = MEMORY_CACHE.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (stubId != 0)
			imageView.setImageResource(stubId);
		DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
		final int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url, maxSize);
				if (bitmap == null)
					return;
				MEMORY_CACHE.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (url.equals(_views.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/** Downloads url into the file cache unless present and decodes it; null on any failure. */
	private Bitmap getBitmap(String url, int maxSize) {
		File file = new File(_cacheDir, Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				_cacheDir.mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					File part = new File(_cacheDir, file.getName() + ".part");
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;)
							out.write(buffer, 0, n);
					} finally {
						out.close();
						in.close();
					}
					if (!part.renameTo(file))
						return null;
				} finally {
					connection.disconnect();
				}
			}
			// Halve the size until the image fits the screen.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize)
				options.inSampleSize *= 2;
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap == null)
				file.delete();
			return bitmap;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			MEMORY_CACHE.evictAll();
			return null;
		}
	}
}
