// Stand-in for the toolkit library's ImageLoader: downloads an image URL on a worker thread, scales it down to the
// configured maximum size, keeps it in a small memory cache and shows it in an ImageView on the main thread.
package com.toolkit.toolkit.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.toolkit.toolkit.img.bitmap.core.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static boolean debug;

	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view waits for, so a recycled list row does not get an older row's image. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private int loadingImage;
	private int loadfailImage;
	private int maxWidth;
	private int maxHeight;

	private ImageLoader() {
	}

	public static ImageLoader create(Context context) {
		return new ImageLoader();
	}

	public static void SetDebugLog(boolean on) {
		debug = on;
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void configBitmapMaxWidth(int width) {
		maxWidth = width;
	}

	public void configBitmapMaxHeight(int height) {
		maxHeight = height;
	}

	public BitmapDisplayConfig getDisplayConfig() {
		return displayConfig;
	}

	public void clearCache() {
		cache.evictAll();
	}

	public void display(ImageView view, String url) {
		display(view, url, null, displayConfig);
	}

	/** Loads url into view; the config's listener, if any, is then called with target (or view when target is null). */
	public void display(final ImageView view, final String url, View target, BitmapDisplayConfig config) {
		final View reported = target != null ? target : view;
		final ImageLoadListener listener = config != null ? config.getListener() : null;
		Bitmap cached = cache.get(url);
		synchronized (pending) {
			pending.put(view, url);
		}
		if (cached != null) {
			shown(view, url, cached, reported, listener);
			return;
		}
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		final int w = maxWidth;
		final int h = maxHeight;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(download(url), w, h);
				} catch (Exception e) {
					if (debug) {
						Log.d(TAG, "load failed: " + url, e);
					}
				}
				final Bitmap result = bitmap;
				if (result != null) {
					cache.put(url, result);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							if (!url.equals(pending.get(view))) {
								return;
							}
						}
						if (result != null) {
							shown(view, url, result, reported, listener);
						} else {
							if (loadfailImage != 0) {
								view.setImageResource(loadfailImage);
							}
							if (listener != null) {
								listener.LoadFailed(reported, url);
							}
						}
					}
				});
			}
		});
	}

	private void shown(ImageView view, String url, Bitmap bitmap, View reported, ImageLoadListener listener) {
		view.setImageBitmap(bitmap);
		if (listener != null) {
			listener.LoadCompleted(reported, bitmap, url);
		}
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes with a power-of-two sample size, then scales to fit maxWidth x maxHeight (0 = no limit). */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while ((maxWidth > 0 && opts.outWidth / (sample * 2) >= maxWidth)
				|| (maxHeight > 0 && opts.outHeight / (sample * 2) >= maxHeight)) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = 1f;
		if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
			scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
		}
		if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
			scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
		}
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
}
