// Stand-in for Vitamio's MediaPlayer: the listener types and info codes the players use, and a
// wrapper over the android.media.MediaPlayer that io.vov.vitamio.widget.VideoView plays with.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {

	/** The same codes as android.media.MediaPlayer's, which VideoView passes on unchanged. */
	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
	/** Android's player reports no download rate, so this code never arrives; its value is our own. */
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 10901;

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	private final android.media.MediaPlayer player;

	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	/** Changes the speed only when it differs, since a new speed can start a paused player. */
	public void setPlaybackSpeed(float speed) {
		try {
			PlaybackParams p = player.getPlaybackParams();
			if (p != null && p.getSpeed() != speed)
				player.setPlaybackParams(p.setSpeed(speed));
		} catch (IllegalStateException e) {
			android.util.Log.e("MediaPlayer", "setPlaybackSpeed", e);
		}
	}
}
