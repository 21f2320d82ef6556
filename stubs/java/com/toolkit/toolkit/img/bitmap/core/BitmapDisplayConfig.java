// Stand-in for the toolkit library's BitmapDisplayConfig: per-display options of ImageLoader (here only the listener).
package com.toolkit.toolkit.img.bitmap.core;

import com.toolkit.toolkit.img.ImageLoadListener;

public class BitmapDisplayConfig {
	private ImageLoadListener listener;

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	public ImageLoadListener getListener() {
		return listener;
	}
}
