/*
 * Plays a video full screen in landscape using a Vitamio VideoView with custom controls. onCreate
 * verifies the Vitamio libraries and a non-empty "path" extra. initViews then wires the controls
 * and calls startPlayback, which starts network URLs from a background thread and, for an existing
 * local file, messages playHandler directly. The play button cycles between start, pause and
 * resume using the firstPlay and isPaused flags, while helper classes handle touch, seeking,
 * completion, errors, preparation and progress. onDestroy cancels the progress timer and stops
 * playback.
 */
package com.quavovel.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.api.PostApi;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backButton;
	ImageView playButton;
	private LinearLayout shareLayout;

	RelativeLayout controlLayout;

	VideoView videoView;
	SeekBar progressBar;

	TextView currentTimeText, totalTimeText;

	LinearLayout loadingLayout;

	Timer progressTimer;
	TimerTask progressTask;

	ProgressTickRunnable2 playbackHelper;

	private String videoId;
	private String videoTitle;
	private String videoPath;

	/**
	 * 将毫秒转成几时几分几秒
	 */
	final String formatTime(int time) {
		// Drops leftover milliseconds, then splits whole seconds: 3725999 ms gives 3725 s, i.e. 1
		// hour, 62 % 60 = 2 minutes and 5 seconds, printed as "01:02:05". Hours are not wrapped,
		// so 100 hours prints "100:00:00".
		int second = time / 1000;
		int hh = second / 3600;
		int mm = second / 60 % 60;
		int ss = second % 60;
		return String.format("%02d:%02d:%02d", hh, mm, ss);
	}




	private void initViews() {
		loadingLayout = (LinearLayout)findViewById(R.id.loadinglayout);
		TextView loadingText = (TextView)findViewById(R.id.title1);


		// Only created here; onDestroy cancels this timer, which also stops any task scheduled on
		// it.
		progressTimer = new Timer();
		progressTask = new VideoProgressTask(this);

		playbackHelper = new ProgressTickRunnable2(this);

		progressBar = (SeekBar)findViewById(R.id.progressbar);

		playButton = (ImageView)findViewById(R.id.play);
		playButton.setOnClickListener(this);
		backButton = (ImageView)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.act_title);
		// videoTitle is read in onCreate before initViews runs and is null if the "title" extra is
		// missing.
		titleText.setText(videoTitle);
		shareLayout = (LinearLayout)findViewById(R.id.sharelayout);
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		videoView = (VideoView)findViewById(R.id.videoview);
		controlLayout = (RelativeLayout)findViewById(R.id.playcontrollayout);
		currentTimeText = (TextView)findViewById(R.id.currenttime);
		totalTimeText = (TextView)findViewById(R.id.totaltime);

		// 屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int width = dm.widthPixels;  
		int height = dm.heightPixels;  



		videoView.getHolder().setKeepScreenOn(true);
		videoView.getHolder().addCallback(new VideoSurfaceCallback(this));

		videoView.setOnTouchListener(new VideoTouchListener(this));

		progressBar.setOnSeekBarChangeListener(new VideoSeekListener(this));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));

		// Playback starts before the loading layout is shown, and startPlayback also requests
		// sensor landscape.
		startPlayback();
		loadingLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Static, so the saved position is shared by every instance and outlives a single activity.
	 */
	static int playPosition = 0;

	/**
	 * With a saved position and a path it prepares the video, flags a seek and sets the bar in
	 * proportion. Example: bar max 1000, position 30000 ms and duration 120000 ms give 1000 *
	 * 30000 / 120000 = 250. Otherwise it only prepares.
	 */
	final void resumePlayback() {
		if (playPosition > 0 && videoPath != null) {
			prepareVideo();
			needSeek = true;
			int totalDuration = progressBar.getMax();
			int maxProg = (int)videoView.getDuration();
			int nowProg = playPosition;
			progressBar.setProgress(totalDuration * nowProg / maxProg);
		} else {
			prepareVideo();
		}
	}


	/**
	 * Network URLs go to PlaybackStartRunnable on a new thread, and message 0 is sent if starting
	 * that thread throws. A local path sends message 2 only when the file exists, after recording
	 * its length as both total and downloaded bytes. A missing local file sends nothing.
	 */
	void startDownload() {
		if (URLUtil.isNetworkUrl(videoPath)) {
			try {
				Thread thread = new Thread(new PlaybackStartRunnable(this));
				thread.start();
			} catch (Exception e) {
				playHandler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		} else {
			File mFile = new File(videoPath);
			if (mFile.exists()) {
				downloadedBytes = totalBytes = mFile.length();
				Logger.debug("这是本地视频,直接播放!");
				playHandler.sendEmptyMessage(2);
			}
		}
	}
	Handler playHandler = new VideoPlayHandler(this);

	void startPlayback() {
		playButton.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_pause_1));
		// Clearing firstPlay means the next play tap pauses or resumes instead of starting another
		// download.
		firstPlay = false;
		startDownload();


		//设置横屏幕播放
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	Boolean firstPlay = true;

	Boolean isPaused = false;

	boolean needSeek = true;

	/**
	 * Sets the source, a buffer size of 1024 and focus, then registers VideoPreparedListener; this
	 * method itself does not start playback.
	 */
	public void prepareVideo() {
		try {
			videoView.setVideoPath(videoPath);
			videoView.setBufferSize(1024);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.back:

			finish();
			break;
		case R.id.play:
			// If the view is neither playing nor marked paused, for example while it is still
			// loading, a tap after the first one does nothing.
			if (firstPlay) {
				playButton.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_pause_1));
				firstPlay = false;
				startDownload();
			} else if (videoView.isPlaying()) {
				videoView.pause();
				playButton.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_play_1));
				isPaused = true;
			} else if (isPaused) {
				playButton.setImageDrawable(getResources().getDrawable(
						R.drawable.btn_pause_1));
				videoView.start();
				isPaused = false;
			}
			break;
		case R.id.sharelayout:
			// Bookmarking needs the id, which onCreate sets only for a non-empty "id" extra.
			if (videoId != null) {
				PostApi.addBookmark(this, videoTitle, UserInfo.getInstance().userId, videoId, new FavoriteResponseHandler(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// If the Vitamio libraries are missing, or the check throws, the activity closes
			// before any layout is set; only the throw case shows a toast.
			if (!LibsChecker.checkVitamioLibs(this)) {
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			quavovelApplication.showToast("播放视频出错");
			finish();
			return;
		}

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		setContentView(R.layout.activity_videoview);
		// The path is required, while the title may be null and the id stays null unless the extra
		// is non-empty.
		if (getIntent().getStringExtra("path") == null || getIntent().getStringExtra("path").isEmpty()) {
			finish();
			return;
		}
		videoPath = getIntent().getStringExtra("path");
		if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").isEmpty()) {
			videoId = getIntent().getStringExtra("id");
		}
		videoTitle = getIntent().getStringExtra("title");

		initViews();

	}

	@Override
	protected void onDestroy() {
		// Null only when onCreate returned before initViews.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (videoView != null) {
			videoView.stopPlayback();
			// Dropping the view and resetting firstPlay returns the play state to its initial
			// value.
			videoView = null;

			firstPlay = true;
		}
		super.onDestroy();
	}

	private long totalBytes = 0;
	private long downloadedBytes = 0;

	boolean isReady = false;

}
