/*
 * Turns image files into drawables, using a soft-reference bitmap cache keyed by full path.
 * createDrawableByPath stores the caller's map in the static imageCache; then getExistBitmp looks
 * the path up and decodes the file only on a miss, adding the result to the map. getBitmapByPath
 * and addBitmapToCache use whichever map was passed in last, so a createDrawableByPath call must
 * come first; before it the field is null.
 */
package com.pelnovik.changeskin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Map;

public class SkinManager {
	public static Map<String, SoftReference<Bitmap>> imageCache;

	public static Drawable createDrawableByPath(Context context, Map<String, SoftReference<Bitmap>> imageCache, String imagePath) {
		SkinManager.imageCache = imageCache;
		try {
			if (StringUtils.isNull(imagePath)) {
				return null;
			}
			// 获取现有的图片，如果存在则直接返回，如果不存在将这个Bitmap读到虚拟机中并返回
			Bitmap bm = getExistBitmp(context, imagePath);
			return new BitmapDrawable(context.getResources(), bm);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError outofMemory) {
			System.gc();
			outofMemory.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取现有的图片，如果存在则直接返回，如果不存在将这个Bitmap读到虚拟机中并返回
	 * @param context
	 * @param path
	 * @return
	 */
	public static Bitmap getExistBitmp(Context context, String path) {
		Bitmap bitmap = getBitmapByPath(path);
		if (bitmap == null) {//不存在则decode并放入缓存中
			bitmap = BitmapFactory.decodeFile(path );
			context.getResources().getDisplayMetrics();
			// Marking the bitmap as density 240 makes BitmapDrawable scale it to the screen: on a
			// 480-dpi display, a 100-pixel-wide file is drawn 200 pixels wide. If decodeFile
			// returns null, the exception thrown here makes createDrawableByPath return null.
			bitmap.setDensity(240);
			addBitmapToCache(bitmap, path);
		}
		return bitmap;
	}
	/**
	 * add a Bitmap Cache
	 *
	 * @param bm   bitmap type
	 * @param path String type
	 */
	public static void addBitmapToCache(Bitmap bm, String path) {
		SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bm);
		imageCache.put(path, softBitmap);
	}
	
	public static Bitmap getBitmapByPath(String path)
	  {
	    SoftReference<Bitmap> softBitmap = imageCache.get(path);
	    if (softBitmap == null) {
	      return null;
	    }
	    return softBitmap.get();
	  }
}
