/*
 * Callback that the zoomable image view fires when the user touches the image.
 */
package com.telvator.lookwebview.img;

/**
 * 图片被点击时的监听
 *
 */
public interface OnImageTouchedListener {
   public void onImageTouched();
}
