// Stand-in for Vitamio's widget.VideoView: an android.widget.VideoView that takes Vitamio's
// listener types (handing them an io.vov.vitamio.MediaPlayer over Android's player), long
// positions for seekTo, volume, a buffering flag and the four video layouts.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private android.media.MediaPlayer androidPlayer;
	private MediaPlayer player;
	private MediaPlayer.OnPreparedListener onPrepared;
	private MediaPlayer.OnInfoListener onInfo;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
	private float leftVolume = 1f, rightVolume = 1f;
	private boolean buffering;
	private int videoLayout = 1;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				buffering = false;
				wrap(mp);
				mp.setVolume(leftVolume, rightVolume);
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (onBufferingUpdate != null)
							onBufferingUpdate.onBufferingUpdate(wrap(mp), percent);
					}
				});
				requestLayout();
				if (onPrepared != null)
					onPrepared.onPrepared(wrap(mp));
			}
		});
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
					buffering = true;
				else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
					buffering = false;
				return onInfo != null && onInfo.onInfo(wrap(mp), what, extra);
			}
		});
	}

	/** Returns the wrapper handed to the listeners, kept in step with Android's player. */
	private MediaPlayer wrap(android.media.MediaPlayer mp) {
		if (mp != androidPlayer || player == null) {
			androidPlayer = mp;
			player = new MediaPlayer(mp);
		}
		return player;
	}

	@Override
	public void setVideoURI(Uri uri) {
		androidPlayer = null; // the old player is released when the new one opens
		buffering = false;
		super.setVideoURI(uri);
	}

	@Override
	public void stopPlayback() {
		androidPlayer = null;
		buffering = false;
		super.stopPlayback();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdate = l;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(wrap(mp));
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				buffering = false;
				return l.onError(wrap(mp), what, extra);
			}
		});
	}

	public void seekTo(long msec) {
		super.seekTo((int) msec);
	}

	public void setVolume(float left, float right) {
		leftVolume = left;
		rightVolume = right;
		if (androidPlayer != null) {
			try {
				androidPlayer.setVolume(left, right);
			} catch (IllegalStateException e) {
				androidPlayer = null;
			}
		}
	}

	public boolean isBuffering() {
		return buffering;
	}

	/** Android's player picks its own quality; nothing to set. */
	public void setVideoQuality(int quality) {
	}

	/** Android's player sizes its own network buffer; nothing to set. */
	public void setBufferSize(int bufSize) {
	}

	/**
	 * 0 original size (shrunk to fit), 1 fit keeping the aspect ratio, 2 stretch to the space
	 * given, 3 fill the space keeping the aspect ratio (the parent clips the overflow).
	 * aspectRatio is not used: the video's own ratio is.
	 */
	public void setVideoLayout(int layout, float aspectRatio) {
		videoLayout = layout;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int vw = 0, vh = 0;
		if (androidPlayer != null) {
			try {
				vw = androidPlayer.getVideoWidth();
				vh = androidPlayer.getVideoHeight();
			} catch (IllegalStateException e) {
				androidPlayer = null;
			}
		}
		if (vw <= 0 || vh <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int w = getDefaultSize(vw, widthMeasureSpec);
		int h = getDefaultSize(vh, heightMeasureSpec);
		if (videoLayout == 2) {
			setMeasuredDimension(w, h);
			return;
		}
		float fit = Math.min((float) w / vw, (float) h / vh);
		float scale = videoLayout == 3 ? Math.max((float) w / vw, (float) h / vh)
				: videoLayout == 0 ? Math.min(1f, fit) : fit;
		setMeasuredDimension(Math.round(vw * scale), Math.round(vh * scale));
	}
}
