/*
 * Plays the video file given by the "path" extra on a SurfaceView with MediaPlayer. onCreate keeps
 * the screen on and calls initPlayer, which finishes at once on a missing path or else registers
 * the surface callback and starts asynchronous preparation. Preparation, completion, surface and
 * root-layout click events go to separate listener classes, and onDestroy releases the player.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovel.app.R;

import java.io.IOException;

public class SmallVideoPlayActivity extends Activity {

	String videoPath;

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	RelativeLayout rootLayout;

	TextView titleText, subtitleText;
	LinearLayout loadingLayout;

	private void initPlayer() {

		rootLayout = (RelativeLayout)findViewById(R.id.root);
		rootLayout.setOnClickListener(new SmallVideoCloseListener(this));
		surfaceView = (SurfaceView)findViewById(R.id.videoview);

		titleText = (TextView)findViewById(R.id.title1);
		subtitleText = (TextView)findViewById(R.id.subtitle_2);
		loadingLayout = (LinearLayout)findViewById(R.id.loadinglayout);

		// A null or empty path ends the activity before any player exists, leaving mediaPlayer
		// null for onDestroy.
		if (getIntent().getStringExtra("path") == null || getIntent().getStringExtra("path").isEmpty()) {
			finish();
			return;
		}
		videoPath = getIntent().getStringExtra("path");

		surfaceView.getHolder().setKeepScreenOn(true);

		try {
			surfaceHolder = null;
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(new SmallVideoSurfaceCallback(this));
			// Releases any earlier player so at most one is held by this activity.
			if (null != mediaPlayer) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnCompletionListener(new SmallVideoCompletionListener(this));
			mediaPlayer.setOnPreparedListener(new SmallVideoPreparedListener(this));

		} catch (IllegalArgumentException e) {
			// Data-source errors are only logged; the activity stays open without a prepared
			// player.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.smallvideoview);

		initPlayer();

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing uses no enter animation and dialog_out as the
		// exit animation.
		overridePendingTransition(0, R.anim.dialog_out);
	}

	@Override
	protected void onDestroy() {
		// Null when initPlayer finished early on a missing path.
		if (null != mediaPlayer) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
