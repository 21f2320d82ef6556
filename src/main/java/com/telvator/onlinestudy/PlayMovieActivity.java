/*
 * Hosts a full-screen video player built on Vitamio's VideoView, driven by custom top, bottom and
 * volume control panels instead of the library's controller. Three worker threads loop until
 * onDestroy sets isEXIT: one counts idle seconds to hide the menu panels, one hides the volume
 * panel, and one asks for a progress refresh every 300 ms. They do this by posting codes 200, 400
 * and 300 to the shared handler, which runs them on the UI thread. The start position arrives in
 * the "currentLength" intent extra, and back() returns the latest position under the same key with
 * result code 80.
 */
package com.telvator.onlinestudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.tky.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayMovieActivity extends BaseActivity implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Its progress and duration are in milliseconds, so seekBar, seekTo and ChangSTimeS all share
	 * that unit.
	 */
	private VideoView mVideoView;// 视频主控间
	private Uri uri;// 视频路径的uri
	private RelativeLayout rela_top, rela_bottom;// 视图区域,上方和下方
	private RelativeLayout rela_volume;

	private ImageButton ig_btn_changpin, ig_btn_volume, ig_btn_play,
			ig_btn_pre, ig_btn_next;

	private TextView tv_title, tv_buffurPro, tv_allTime, tv_currentTime,
			downloadRateView, text_pre;// 缓冲网络信心等
	private LinearLayout liner_video_buffur;// 缓冲控制器
	private BatteryReceiver batteryReceiver;
	private ImageView iv_battery;
	private SeekBar seekBar, seekBar_volume;// 控制视频或者音量的滑动条
	private String playUrl;// 播放视频的path
	/**
	 * Idle counters that the CloseMenu and CloseVolume threads increment once a second; any user
	 * action resets them to 0 to delay auto-hiding.
	 */
	private int MenuColseCount, volumeColseCount;// 在播放界面的时候显示视图自动隐藏的计算用的变量
	private Context context = PlayMovieActivity.this;
	/**
	 * Last known playback position in ms, refreshed by message 300 and sent back to the caller by
	 * back().
	 */
	private int currentLength = 0;
	/**
	 * Loop condition for all three worker threads; set only in onDestroy.
	 */
	private boolean isEXIT;
	/**
	 * Index 0 to 3 cycled by changeLayout and passed to setVideoLayout.
	 */
	private int mVideoLayout = 0;
	/**
	 * Volume step from 0 to 10, applied to the player as volume / 10f, so the default 5 gives 0.5
	 * on both channels.
	 */
	private int volume = 5;
	/**
	 * True only when onInfo itself paused playback at buffering start, so buffering end resumes
	 * only playback it interrupted.
	 */
	private boolean isStart;
	/**
	 * Position saved in onPause and restored once in onResume; 0 means nothing to restore.
	 */
	private long mPosition = 0;
	/**
	 * Step in ms for the previous and next buttons, so one press moves 15 seconds.
	 */
	private int seekSpeed = 15 * 1000;// 向前向后跳转的时间间隔
	private int bufferSize = 512 / 4;// 缓冲大小
	public SeekBar.OnSeekBarChangeListener on_seekBar1 = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the drag ends, so dragging does not issue a seek for every progress
			// change.
			mVideoView.seekTo(seekBar.getProgress());
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			MenuColseCount = 0;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};

	public SeekBar.OnSeekBarChangeListener on_seekBar2 = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress runs from 0 to 10 because viewInit sets max 10, which maps to a player
			// volume of 0.0 to 1.0.
			volume = seekBar.getProgress();
			mVideoView.setVolume(volume / 10f, volume / 10f);
			if (volume == 0) {
				ig_btn_volume
						.setBackgroundResource(R.drawable.video_volme_min);
			} else {
				ig_btn_volume.setBackgroundResource(R.drawable.video_volme_max);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			volumeColseCount = 0;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}
	};
	public View.OnClickListener on_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.video_btn_play:
				// While buffering, a tap on play does nothing, because onInfo restarts playback
				// itself once buffering ends.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					ig_btn_play
							.setBackgroundResource(R.drawable.video_play);
				} else if (!mVideoView.isPlaying()
						&& !mVideoView.isBuffering()) {
					mVideoView.start();
					ig_btn_play
							.setBackgroundResource(R.drawable.video_pause);
				}
				break;
			case R.id.video_btn_pre:
				// For example, at progress 40000 this seeks to 25000.
				int seekindex = seekBar.getProgress() - seekSpeed;
				mVideoView.seekTo(seekindex);
				seekBar.setProgress(seekindex);
				break;
			case R.id.video_btn_next:
				int seekindex1 = seekBar.getProgress() + seekSpeed;
				mVideoView.seekTo(seekindex1);
				seekBar.setProgress(seekindex1);
				break;
			case R.id.video_btn_changepin:
				changeLayout(ig_btn_changpin);
				break;
			case R.id.video_btn_changevolume:
				rela_volume.setVisibility(View.VISIBLE);
				volumeColseCount = 0;
				break;
			}
			// Any button press restarts the 5-second countdown before the menus hide.
			MenuColseCount = 0;
		}
	};
	
	public View.OnTouchListener on_touch = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only touches above the bottom 110 pixels toggle the panels. Returning false lets the
			// view keep handling the event.
			if (event.getY() < getResources().getDisplayMetrics().heightPixels - 110) {
				relaShowOrGone();
			}
			return false;
		}
	};
	
	/**
	 * Created on the UI thread, so messages sent from the worker threads are handled here on that
	 * thread, where views may be changed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				/*
				 * msg.what==200 ----> 关闭视图
				 */
				if (rela_top.getVisibility() != View.GONE) {
					AnimationSet set = (AnimationSet) AnimationUtils
							.loadAnimation(context, R.anim.top_exit_anim);
					set.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							rela_top.setVisibility(View.GONE);
							rela_bottom.setVisibility(View.GONE);
						}
					});
					rela_top.startAnimation(set);
					rela_bottom.startAnimation(AnimationUtils.loadAnimation(
							context, R.anim.bottom_exit_anim));
				}
				break;
			case 300:
				/*
				 * msg.what==300 ---> 进度条的处理
				 */
				if (!seekBar.isPressed()) {
					// Skipped while the user holds the bar, so the timer does not fight the drag.
					seekBar.setProgress((int) mVideoView.getCurrentPosition());
				}
				currentLength = (int) mVideoView.getCurrentPosition();
				tv_currentTime.setText(ChangSTimeS(mVideoView
						.getCurrentPosition() + ""));
				break;
			case 400:
				/*
				 * msg.what==400 ---> 隐藏音量控制视图
				 */
				rela_volume.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// 检测Vitamio解码包是否可用
		if (!LibsChecker.checkVitamioLibs(PlayMovieActivity.this))
			return;
		/*
		 * 先是隐藏状态栏和通知栏并设置屏幕显示为横屏
		 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏通知栏
		// Landscape is requested first, then orientation is handed back to the user and
		// accelerometer rotation is switched on; onConfigurationChanged treats a later turn to
		// portrait as leaving.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		Settings.System.putInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		setContentView(R.layout.videobuffer);// 添加布局文件
		// 获得播放的视频的path
		playUrl = getIntent().getStringExtra("playurl");
		// Resume point in ms supplied by the caller, applied by seekTo below and reported back by
		// back().
		currentLength = getIntent().getIntExtra("currentLength", 0);
		viewInit();// 初始化控件
		// A missing or empty URL ends the activity before any player listener or worker thread is
		// set up.
		if (playUrl == null || playUrl.equals("")) {
			Toast.makeText(context, "必须设置媒体文件的URL才能播放！", Toast.LENGTH_LONG)
					.show();
			finish();
		} else {
			uri = Uri.parse(playUrl);
			mVideoView.setVideoURI(uri);// 添加播放地址
			mVideoView.setMediaController(null);// 不使用VideoView自带的控制器
			mVideoView.requestFocus();// 主控间获取焦点
			mVideoView.setVideoQuality(-16);
			mVideoView.setVolume(volume / 10f, volume / 10f);
			mVideoView.setOnInfoListener(this);
			mVideoView.setOnBufferingUpdateListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnTouchListener(on_touch);
			mVideoView.seekTo(currentLength);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// These threads run until onDestroy sets isEXIT; each sends its message code to
			// handler.
			new CloseMenu().start();// 定时关闭视图线程开启
			new CloseVolume().start();// 定时关闭音控制视图开启
			new PlayCurrent().start();// 进度条处理线程开启
		}
	}

	/**
	 * 
	 * 
	 * @TODO 控件初始化
	 * 
	 */
	public void viewInit() {
		text_pre = (TextView) findViewById(R.id.video_cotent_pre);
		mVideoView = (VideoView) findViewById(R.id.buffer);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		rela_top = (RelativeLayout) findViewById(R.id.videoControll_top);
		rela_bottom = (RelativeLayout) findViewById(R.id.videoControll_bottom);
		rela_volume = (RelativeLayout) findViewById(R.id.video_volume_layout);

		tv_title = (TextView) findViewById(R.id.videotitle);
		tv_title.setText(getIntent().getStringExtra("title"));
		tv_buffurPro = (TextView) findViewById(R.id.video_buffur_text);
		iv_battery = (ImageView) findViewById(R.id.vedio_batteryinfo);
		seekBar = (SeekBar) findViewById(R.id.video_seekBar1);
		seekBar.setOnSeekBarChangeListener(on_seekBar1);
		seekBar_volume = (SeekBar) findViewById(R.id.video_seekBar2);
		seekBar_volume.setOnSeekBarChangeListener(on_seekBar2);
		seekBar_volume.setMax(10);
		seekBar_volume.setProgress(volume);
		tv_allTime = (TextView) findViewById(R.id.video_alltime);
		tv_currentTime = (TextView) findViewById(R.id.video_curtime);
		ig_btn_changpin = (ImageButton) findViewById(R.id.video_btn_changepin);
		ig_btn_changpin.setOnClickListener(on_Click);
		ig_btn_volume = (ImageButton) findViewById(R.id.video_btn_changevolume);
		ig_btn_volume.setOnClickListener(on_Click);
		ig_btn_play = (ImageButton) findViewById(R.id.video_btn_play);
		ig_btn_play.setOnClickListener(on_Click);
		ig_btn_pre = (ImageButton) findViewById(R.id.video_btn_pre);
		ig_btn_pre.setOnClickListener(on_Click);
		ig_btn_next = (ImageButton) findViewById(R.id.video_btn_next);
		ig_btn_next.setOnClickListener(on_Click);
		liner_video_buffur = (LinearLayout) findViewById(R.id.video_buffur_layout);
	}

	@Override
	protected void onPause() {
		// Saved before pausing so onResume can seek back to it.
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.pause();
		// Pairs with broadcastInit in onResume, which registers a new receiver each time.
		unregisterReceiver(batteryReceiver);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		if (mPosition > 0) {
			mVideoView.seekTo(mPosition);
			mPosition = 0;
		}
		// Also runs on the first resume, so playback starts without the play button.
		mVideoView.start();
		broadcastInit();// 初始化广播
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
		isEXIT = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Turning to portrait closes the player and returns the current position, just as Back
			// does.
			back();
		}
	}

	/**
	 * 
	 * 
	 * 点击屏幕的时候视图的隐藏或显示的动画
	 */
	public void relaShowOrGone() {
		// Toggles the panels: visible ones slide out and are then set GONE, hidden ones are made
		// VISIBLE at once and slide in.
		if (rela_top.getVisibility() == View.VISIBLE) {
			AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
					context, R.anim.top_exit_anim);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rela_top.setVisibility(View.GONE);
					rela_bottom.setVisibility(View.GONE);
				}
			});
			rela_top.startAnimation(set);
			rela_bottom.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_exit_anim));
		} else {
			// Showing the panels restarts the countdown, so they stay about 5 seconds before
			// CloseMenu hides them.
			MenuColseCount = 0;
			AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
					context, R.anim.top_push_anim);
			rela_top.setVisibility(View.VISIBLE);
			rela_bottom.setVisibility(View.VISIBLE);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			rela_top.startAnimation(set);
			rela_bottom.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.bottom_push_anim));
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				isStart = true;
			}
			/*
			 * emdia缓冲开始， 这里进行显示动画
			 */
			liner_video_buffur.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (isStart) {
				mVideoView.start();
				isStart = false;
			}
			/*
			 * emdia缓冲结束， 这里进行显示动画关闭
			 */
			liner_video_buffur.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			// For this event the extra argument holds the rate, shown with a kb/s suffix.
			downloadRateView.setText(extra + "kb/s" + "  ");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		tv_buffurPro.setText(percent + "%");
	}

	// 当视频文件加载完毕的时候进行的处理
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setPlaybackSpeed(1.0f);
		mVideoView.setBufferSize(bufferSize);// 设置缓冲大小
		text_pre.setVisibility(View.GONE);
		// Progress max becomes the duration in ms, matching the ms values from getCurrentPosition
		// and given to seekTo.
		seekBar.setMax((int) mVideoView.getDuration());
		tv_allTime.setText(ChangSTimeS(mVideoView.getDuration() + ""));
		liner_video_buffur.setVisibility(View.GONE);
		// After 5 seconds this toggles the panels rather than only hiding them, so its effect
		// depends on their state at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				relaShowOrGone();
			}
		}, 5000);
	}

	/**
	 * 
	 * 
	 * 
	 * @TODO 用来让时间的显示正确
	 */
	public String ChangSTimeS(String times) {
		// Takes a millisecond count as a string and formats it as HH:mm:ss in GMT, so no local
		// offset is added. For example, "75000" gives "00:01:15".
		long s = Integer.parseInt(times);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(s);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mVideoView.stopPlayback();
		// Finishes without setResult, so unlike back() no position is returned to the caller.
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(context, "视频打开失败！", Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes every touch that reaches the activity.
		return true;
	}

	/**
	 * 
	 * 
	 * 
	 * @TODO 切换视图模式的方法
	 */
	public void changeLayout(View view) {
		// Advances through the four layouts and wraps from 3 to 0. The button background shows the
		// layout now active.
		mVideoLayout++;
		if (mVideoLayout == 4) {
			mVideoLayout = 0;
		}
		switch (mVideoLayout) {
		case 0: {
			mVideoLayout = 0;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
			break;
		}
		case 1: {
			mVideoLayout = 1;
			view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
			break;
		}
		case 2: {
			mVideoLayout = 2;
			view.setBackgroundResource(R.drawable.mediacontroller_screen_size);
			break;
		}
		case 3: {
			mVideoLayout = 3;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
			break;
		}
		}
		mVideoView.setVideoLayout(mVideoLayout, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back stops playback first, then returns the position through back().
			mVideoView.stopPlayback();
			back();
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			// Lowers the in-player volume within 0 to 10, syncs the volume bar, shows the volume
			// panel, and also lowers the system music stream by one step.
			if (volume > 0) {
				volume--;
			}
			if (volume == 0) {
				ig_btn_volume.setBackgroundResource(R.drawable.video_volme_min);
			}
			rela_volume.setVisibility(View.VISIBLE);
			volumeColseCount = 0;
			mVideoView.setVolume(volume / 10f, volume / 10f);
			seekBar_volume.setProgress(volume);
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (volume < 10) {
				volume++;
			}
			if (volume > 0) {
				ig_btn_volume.setBackgroundResource(R.drawable.video_volme_max);
			}
			rela_volume.setVisibility(View.VISIBLE);
			volumeColseCount = 0;
			mVideoView.setVolume(volume / 10f, volume / 10f);
			seekBar_volume.setProgress(volume);
			AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
			break;
		}
		return true;
	}

	/**
	 * 
	 * 
	 * 设置系统电量变化广播
	 */
	public void broadcastInit() {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, intentFilter);
	}

	class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// Converts to a percentage; for example, level 45 on scale 50 gives 90, which
				// picks battery_5.
				iv_battery.setBackgroundResource(getbattery(level * 100 / scale));
			}

		}
	}

	public int getbattery(int num) {
		// Starts at battery_5, so values above 100 also show the full icon. Each band is checked
		// top down; for example, 35 picks battery_2.
		int id = R.drawable.battery_5;
		if (num <= 100 && num >= 80) {
			id = R.drawable.battery_5;
		} else if (num < 80 && num >= 60) {
			id = R.drawable.battery_4;
		} else if (num < 60 && num >= 40) {
			id = R.drawable.battery_3;
		} else if (num < 40 && num >= 20) {
			id = R.drawable.battery_2;
		} else if (num < 20 && num >= 10) {
			id = R.drawable.battery_1;
		} else if (num < 10) {
			id = R.drawable.battery_0;
		}
		return id;
	}

	/**
	 * 
	 * 
	 * 
	 * 监听视图控件显示或隐藏
	 * 
	 */
	class CloseMenu extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isEXIT) {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				MenuColseCount++;
				// Sends a hide request once per 5 idle seconds. Resetting MenuColseCount elsewhere
				// delays it.
				if (MenuColseCount == 5) {
					handler.sendEmptyMessage(200);
					MenuColseCount = 0;
				}
			}
		}
	}

	class CloseVolume extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isEXIT) {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				volumeColseCount++;
				// Sends 400 every 2 seconds whether or not the panel is shown, so the volume panel
				// hides about 2 seconds after it was last touched.
				if (volumeColseCount == 2) {
					handler.sendEmptyMessage(400);
					volumeColseCount = 0;
				}
			}
		}
	}

	class PlayCurrent extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isEXIT) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Asks for a progress refresh about three times a second.
				handler.sendEmptyMessage(300);
			}
		}
	}

	public void back() {
		Intent intent = new Intent();
		intent.putExtra("currentLength", currentLength);
		// Result code 80 with "currentLength" tells the caller where to resume; onCreate reads the
		// same extra.
		setResult(80, intent);
		finish();
		overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
	}
}
