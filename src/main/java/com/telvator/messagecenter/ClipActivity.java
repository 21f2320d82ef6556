/*
 * Loads the image named by the "path" extra, crops its centered square, and scales it to a
 * 200-pixel square head image. It shows the result, and on confirm writes it as PNG into
 * /gjdw/userHeadimg under the photoSaveName extra, then returns both values. Cancel returns
 * RESULT_CANCELED.
 */
package com.telvator.messagecenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telvator.baseclass.BaseActivity;
import com.prinevo.list.custom.MyToast;
import com.telvator.tky.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：把选中或拍下的图片（extra "path"）居中裁成正方形头像，存为 /gjdw/userHeadimg/<photoSaveName>，
 * 确定后以 "path"（裁剪后的文件）和 "photoSaveName" 返回。
 */
public class ClipActivity extends BaseActivity {
	/**
	 * Side of the output square in pixels; also the floor the down-sampling loop stays above.
	 */
	private static final int HEAD_SIZE = 200;// 头像边长

	private ImageView clip_img;
	private Button clip_sure_btn;
	private Button clip_cancel_btn;
	private String photoSaveName;
	private Bitmap headBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_layout);
		String path = getIntent().getStringExtra("path");
		photoSaveName = getIntent().getStringExtra("photoSaveName");
		clip_img = (ImageView) findViewById(R.id.clip_img);
		clip_sure_btn = (Button) findViewById(R.id.clip_sure_btn);
		clip_cancel_btn = (Button) findViewById(R.id.clip_cancel_btn);
		clip_sure_btn.setOnClickListener(onClickListener);
		clip_cancel_btn.setOnClickListener(onClickListener);

		// Decoded once here; the confirm handler writes this same bitmap.
		headBitmap = clipBitmap(path);
		if (headBitmap == null) {
			MyToast.showMyToast(this, "图片读取失败", 0);
			// With no bitmap the confirm button is disabled, so the save path never runs with
			// nothing to write.
			clip_sure_btn.setEnabled(false);
		} else {
			clip_img.setImageBitmap(headBitmap);
		}
	}

	/**
	 * 取图片中间的正方形，缩放为头像大小
	 */
	private Bitmap clipBitmap(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the width and height, without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int side = Math.min(options.outWidth, options.outHeight);
		// An unreadable file leaves the sizes non-positive, which is reported as a failure.
		if (side <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the short side would still be at least 200 after it.
		// Example: 3000 by 4000 gives side 3000; 1500, 750 and 375 pass, 187 does not, so
		// inSampleSize ends at 8.
		while (side / (options.inSampleSize * 2) >= HEAD_SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap src = BitmapFactory.decodeFile(path, options);
		if (src == null) {
			return null;
		}
		// In the example above the decoded bitmap is about 375 by 500, so s is 375 and the crop
		// starts 62 pixels down.
		int s = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - s) / 2, (src.getHeight() - s) / 2, s, s);
		// Filtering smooths the downscale from the crop to 200 by 200.
		return Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.clip_sure_btn:
				// photoSaveName comes from the starting intent, so the caller chooses the file
				// name.
				File file = new File(Environment.getExternalStorageDirectory() + "/gjdw/userHeadimg/" + photoSaveName);
				try {
					// Creates the folder on first use; mkdirs has no effect if it already exists.
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 does not change the output.
					headBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					MyToast.showMyToast(ClipActivity.this, "图片保存失败", 0);
					// On a write failure the screen stays open and no result is set.
					return;
				}
				Intent data = new Intent();
				data.putExtra("path", file.getPath());
				data.putExtra("photoSaveName", photoSaveName);
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.clip_cancel_btn:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	};
}
