/*
 * Shows a single image whose path arrives in the "image" intent extra. The path is shown in a text
 * view and passed to ImageLoader together with a helper ImageView built in code. When loading
 * completes, the bitmap is placed in the zoomable view and the loader cache is cleared. Tapping
 * the image, the helper view or the back button closes the screen with a fixed transition, while
 * the surrounding frame needs two taps within one second.
 */
package com.telvator.lookwebview.img;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.baseclass.BaseActivity;
import com.telvator.customclass.CustomToast;
import com.telvator.tky.R;
import com.toolkit.toolkit.img.ImageLoadListener;
import com.toolkit.toolkit.img.ImageLoader;
import com.toolkit.toolkit.img.bitmap.core.BitmapDisplayConfig;

import java.util.Timer;
import java.util.TimerTask;

public class ShowWebImageActivity extends BaseActivity {
	
	private TextView imageTextView = null;
	private String imagePath = null;
	private ZoomableImageView imageView = null;/*自定义的缩放图片*/
	private ImageView tempImageView;
	private ImageButton back_imageButton;
	private FrameLayout framelayout;
	private ImageLoader imageLoader;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_webimage);
        framelayout=(FrameLayout)findViewById(R.id.framelayout);
        imageLoader = ImageLoader.create(ShowWebImageActivity.this);
        imagePath = getIntent().getStringExtra("image");
        imageTextView = (TextView)findViewById(R.id.show_webimage_imagepath_textview);
        imageTextView.setText(imagePath);
        imageView = (ZoomableImageView)findViewById(R.id.show_webimage_imageview);
        tempImageView = new ImageView(this);
        // The click switch recognises this view by id 1000.
        tempImageView.setId(1000);
        BitmapDisplayConfig config = imageLoader.getDisplayConfig();
		config.setListener(mlistener);
		// Both views go to the loader with mlistener attached, and LoadCompleted puts the bitmap
		// on imageView itself.
		imageLoader.display(tempImageView, imagePath, imageView,config);
        back_imageButton=(ImageButton) findViewById(R.id.back_imageButton);
        back_imageButton.setOnClickListener(onClickListener);
        framelayout.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
        tempImageView.setOnClickListener(onClickListener);
        // A touch on the zoomable image clears the cache and closes the screen, the same as a
        // click on it.
        imageView.setOnImageTouchedListener(new OnImageTouchedListener() {
			@Override
			public void onImageTouched() {
				System.gc();
				imageLoader.clearCache();
				ShowWebImageActivity.this.finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
			}
		});
    }
	
	 private ImageLoadListener mlistener = new ImageLoadListener() {

			@Override
			public void LoadProgress(View ImageView, String string, int precent) {
			}

			@Override
			public void LoadCompleted( View ImageView, Bitmap bitmap, String url) {
                 imageView.setImageBitmap(bitmap);
                 imageLoader.clearCache();
			}

			@Override
			public void LoadFailed(View ImageView, String string) {
				CustomToast.showToast(getApplicationContext(), "加载图片失败...");
				 imageTextView.setVisibility(View.VISIBLE);
                 imageTextView.setText("加载图片失败...");
			}
		};
		
	/*点击事件*/
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The back button closes without clearing the cache, while the image and helper-view
			// cases clear the cache before closing.
			switch (v.getId()) {
			case R.id.back_imageButton:
				finish();
				overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
				break;
			case R.id.framelayout:
			     back();
				break;
			case R.id.show_webimage_imageview:
				System.gc();
				imageLoader.clearCache();
				ShowWebImageActivity.this.finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			case 1000:
				System.gc();
				imageLoader.clearCache();
				ShowWebImageActivity.this.finish();
				overridePendingTransition(R.anim.activityanim3, R.anim.activityanim4);
				break;
			default:
				break;
			}
		}
	};
	private boolean isExit=false;

	/**
	 * The first call sets isExit and schedules a timer that resets it after 1000 ms. A second call
	 * inside that window clears the cache and closes the screen. For example, taps at 0 ms and 600
	 * ms close it, while taps at 0 ms and 1200 ms only set the flag again.
	 */
	public void back() {
		if(!isExit)
		{
		  isExit=true;
		  final Timer timer=new Timer();
		  TimerTask timerTask=new TimerTask() {		
			@Override
			public void run() {
				isExit=false;				
				// Each Timer here runs a single task, so cancelling it once the flag is reset ends
				// its thread.
				timer.cancel();
			}
		   };
		   timer.schedule(timerTask, 1000);		
		} else { 
			   System.gc();
			   imageLoader.clearCache();
			   finish();
			   overridePendingTransition(R.anim.activityanim3,R.anim.activityanim4);
		       }	
	}
}
