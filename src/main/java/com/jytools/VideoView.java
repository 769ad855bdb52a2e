/*
 * A SurfaceView that plays one asset video. setVideo must be called before the surface is created,
 * because playback starts only in surfaceCreated and a null video there plays nothing. Both the
 * end of playback and a failure to open run finish, which releases the player, closes the
 * descriptor and notifies the listener.
 */
package com.jytools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video from the assets once its surface exists, and tells the listener when it ends.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener {

	public interface OnFinishListener {
		void onVideoFinish();
	}

	public static String TAG = "u8sdk->VideoView";

	private OnFinishListener onFinishListener;
	private AssetFileDescriptor video;
	private MediaPlayer player;

	public VideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
	}

	public void setVideo(AssetFileDescriptor afd) {
		video = afd;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (video == null) {
			return;
		}
		player = new MediaPlayer();
		try {
			// An asset descriptor points into the packaged app file, so the offset and length
			// select just this asset's bytes.
			player.setDataSource(video.getFileDescriptor(), video.getStartOffset(), video.getLength());
			player.setDisplay(holder);
			player.setOnCompletionListener(this);
			// prepare blocks until the media is ready, on the thread that delivered
			// surfaceCreated.
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.i(TAG, "play failed: " + e.getMessage());
			// Running finish on failure still notifies the listener, so the caller moves on even
			// when the video can't play.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	private void finish() {
		player.release();
		try {
			video.close();
		} catch (IOException e) {
			Log.i(TAG, "close failed: " + e.getMessage());
		}
		if (onFinishListener != null) {
			onFinishListener.onVideoFinish();
		}
	}
}
