/*
 * Static helpers that save a bitmap as a PNG file on external storage and load an image file
 * scaled down to fit a width and height. The save methods do nothing when external storage is not
 * mounted, and delete the file if writing throws. convertToBitmap decodes twice: first only the
 * size, then the pixels with a sample size taken from the larger overflow ratio.
 */
package com.norletor.clipheadphoto.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageTools {
	/**
	 * 保存图片
	 * 
	 * @param photoBitmap
	 * @param iconPath
	 * @param photoName
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String iconPath,
			String photoName) {
		// When storage is not mounted nothing is written, and the caller is not told.
		if (checkSDCardAvailable()) {
			File photoFile = new File(iconPath, photoName);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					// PNG is lossless, so the quality value 100 has no effect; the stream is
					// flushed only when compress reports success.
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				// Removes the partly written file so a broken image is not left behind.
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param photoBitmap
	 * @param filePath 文件全路径
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String filePath) {
		// Same steps as the overload above, but the caller gives one full path.
		if (checkSDCardAvailable()) {
			
			File photoFile = new File(filePath);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(photoFile);
				if (photoBitmap != null) {
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							fileOutputStream)) {
						fileOutputStream.flush();
					}
				}
			} catch (Exception e) {
				photoFile.delete();
				e.printStackTrace();
			} finally {
				try {
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查手机的SDCard卡是否存在
	 * 
	 * @return
	 */
	public static boolean checkSDCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 转换图片成指定宽高的bitmap
	 * 
	 * @param path
	 * @param width
	 * @param height
	 * @return
	 */
	public static final Bitmap convertToBitmap(String path, int width,
			int height) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass fills only outWidth and outHeight and returns no pixels, so reading the
			// size costs no memory.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(path, options);
			float scaleX = 0;
			float scaleY = 0;
			// 图片的原始宽高
			int initWidth = options.outWidth;
			int initHeight = options.outHeight;
			// 超出指定宽高时计算各方向的缩放比
			if (initWidth > width || initHeight > height) {
				scaleX = (float) initWidth / width;
				scaleY = (float) initHeight / height;
			}
			options.inJustDecodeBounds = false;
			// 计算缩放比例
			float scale = Math.max(scaleX, scaleY);
			// Truncates the ratio: for a 1600x1200 file with a 400x400 bound, scaleX 4 and scaleY
			// 3 give 4, decoding about 400x300; a ratio of 2.5 becomes 2.
			options.inSampleSize = (int) scale;
			Bitmap decoded = BitmapFactory.decodeFile(path, options);
			WeakReference<Bitmap> weak = new WeakReference<Bitmap>(decoded);
			bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded
					.getWidth(), decoded.getHeight(), null, true);
			if (null != bitmap) {
				return bitmap;
			}
		} catch (Exception e) {
			// Any failure, such as a file that cannot be decoded, ends here and null is returned.
			e.printStackTrace();
		}
		return bitmap;
	}
}
