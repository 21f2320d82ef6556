/*
 * Image view that fits its drawable inside the view and centers it, then lets the user pinch-zoom
 * and drag. All zoom and pan goes through one Matrix: fitImage resets it whenever the drawable or
 * the view size changes, the scale listener and single-finger drags add to it, and fixTranslation
 * re-centers or clamps it after each change before it is applied. Touch events feed the scale
 * detector first and then the tap-or-drag logic.
 */
package com.telvator.lookwebview.img;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按视图大小居中显示，双指缩放（1 到 4 倍）、单指拖动。
 * 单击时回调 OnImageTouchedListener，未设置时按普通点击处理。
 */
public class ZoomableImageView extends ImageView {

	/**
	 * Upper bound as a multiple of fitScale, not of the image's own pixels.
	 */
	private static final float MAX_SCALE = 4f;

	/**
	 * Holds the combined scale and offset applied to the drawable; every change is written back
	 * with setImageMatrix.
	 */
	private Matrix matrix = new Matrix();
	/** 适应视图时的缩放比例 */
	private float fitScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private OnImageTouchedListener onImageTouchedListener;
	/**
	 * Previous touch point, used to turn each move into a drag delta.
	 */
	private float lastX, lastY;
	/**
	 * Where the finger went down; a move farther than touchSlop from here cancels the tap.
	 */
	private float downX, downY;
	private boolean isTap;
	private int touchSlop;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed so the view draws with the matrix set here instead of its
		// own scaling.
		setScaleType(ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float current = getCurrentScale();
				float factor = detector.getScaleFactor();
				// Clamps the new scale between fitScale and four times fitScale. Example: fitScale
				// 0.5, current 1.8 and detector factor 1.5 give 2.7, clamped to 2.0, so the factor
				// actually applied is 2.0 / 1.8, about 1.11.
				float target = Math.max(fitScale, Math.min(current * factor, fitScale * MAX_SCALE));
				factor = target / current;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				// Zooming about the focus point can leave blank edges, so the offset is corrected
				// before the matrix is shown.
				fixTranslation();
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener onImageTouchedListener) {
		this.onImageTouchedListener = onImageTouchedListener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new drawable starts from the fitted, centered view and drops any earlier zoom.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new view size changes the fit, so the zoom is reset.
		fitImage();
	}

	/** 图片按比例缩放到视图内并居中 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// ImageView 的构造过程中也会调用 setImageDrawable，此时 matrix 尚未创建
		if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as plain colors, leave the matrix unchanged.
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// Example: a view of 1080 by 1920 and an image of 2000 by 1000 give min(0.54, 1.92) =
		// 0.54, so the image becomes 1080 by 540 and is moved down by (1920 - 540) / 2 = 690.
		fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	private float getCurrentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		// Scaling here is always uniform and never rotated, so the X scale entry alone is the
		// current zoom.
		return values[Matrix.MSCALE_X];
	}

	/** 图片小于视图时居中，大于视图时不留空边 */
	private void fixTranslation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Gives the image's current on-screen bounds.
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			// Example: a 600-wide image with left at 100 in a 1080-wide view moves by (1080 - 600)
			// / 2 - 100 = 140, to left 240.
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			// The image is wider than the view but has a gap on the left, so it is pulled back to
			// 0.
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event so it can track both pointers; the drag logic below
		// skips moves while it is scaling.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isTap = true;
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger means a pinch, so releasing afterwards never counts as a tap.
			isTap = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
				isTap = false;
			}
			// Pans only with one finger and no pinch in progress.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				fixTranslation();
				setImageMatrix(matrix);
			}
			// Updated even when nothing was panned, so the next drag step does not jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后，以剩下的手指为拖动起点
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		case MotionEvent.ACTION_UP:
			if (isTap) {
				if (onImageTouchedListener != null) {
					onImageTouchedListener.onImageTouched();
				} else {
					// Without a listener a tap is reported as an ordinary click.
					performClick();
				}
			}
			break;
		}
		// Consumes every event so the gesture is not passed on to a parent.
		return true;
	}
}
