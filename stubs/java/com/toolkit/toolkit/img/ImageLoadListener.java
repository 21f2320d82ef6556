// Stand-in for the toolkit library's ImageLoadListener: told by ImageLoader when an image loads or fails.
package com.toolkit.toolkit.img;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
	void LoadProgress(View view, String url, int percent);

	void LoadCompleted(View view, Bitmap bitmap, String url);

	void LoadFailed(View view, String url);
}
