/*
 * Records a short video with the camera while the record button is held, or lets the user pick an
 * existing video, then passes the file on for publishing. Camera preview, MediaRecorder and
 * MediaPlayer all draw to the one SurfaceHolder, so openCamera frees the player and onPrepared
 * frees the recorder and camera before taking it. A press starts recording through
 * RecordInitThread, sliding up over 50 px marks it canceled, and a release before minSeconds
 * discards the clip and reopens the preview. onPause and surfaceDestroyed free the resources, and
 * surfaceCreated reopens the camera unless a video was picked.
 */
package com.quavovel.app.activity;

import com.quavovel.app.R;
import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavovel.app.album.model.AlbumManager;
import com.quavovel.app.album.model.PhotoItem;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.b.CameraUtils;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.Logger;
import com.quavovel.app.quavovelApplication;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordActivity
extends BaseActivity
implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener
{
  /**
   * Y of the press on the record button; each move compares against it to detect the slide up.
   */
  private float touchStartY;
  private int videoWidth;
  private int videoHeight;
  SurfaceView surfaceView;
  SeekBar progressBar;
  TextView cancelHintView;
  TextView slideHintView;
  TextView resetView;
  TextView nextView;
  ImageView recordButton;
  ImageView albumButton;
  ImageView switchCameraButton;
  ImageView flashButton;
  ImageView backButton;
  /**
   * Created in setupCamera and given new frame sizes in prepareRecorder, so setupCamera must have
   * run first.
   */
  CamcorderProfile profile;
  Camera.Parameters parameters;
  /**
   * Cleared on each press and read on release to decide whether the discard or finish branch runs.
   */
  boolean recordStopped;
  Timer timer;
  TimerTask timerTask;
  MediaRecorder mediaRecorder;
  private MediaPlayer mediaPlayer;
  private Camera camera;
  private SurfaceHolder surfaceHolder;
  /**
   * Output file for recording, or the picked video's path; it is set to null when a short or
   * canceled clip is discarded, which blocks the next button.
   */
  String videoPath = "";
  boolean isRecording = false;
  private boolean hasAutoFocus = false;
  private boolean flashOn = false;
  private boolean isCanceling = false;
  private boolean isPicked = false;
  private boolean isTouching = false;
  /**
   * Chooses camera id 0 or 1 in openCamera and after a discarded clip; switchCamera flips it.
   */
  public boolean useBackCamera = true;
  int cameraCount = 0;
  /**
   * 1 while the back camera is in use and 0 for the front one, as set by switchCamera.
   */
  private int cameraState = 1;
  /**
   * Seconds recorded so far, compared with minSeconds on release and reset to 0 by stopRecord;
   * maxSeconds is also the progress bar's maximum.
   */
  int recordSeconds = 0;
  int maxSeconds = 20;
  private int minSeconds = 5;
  long timerPeriod = 1000L;
  Handler handler = new RecordProgressHandler(this);

  private void updateControls(boolean paramBoolean)
  {
    // Posted with runOnUiThread so any caller thread can change the controls; true is passed after
    // recording stops and false on re-record.
    runOnUiThread(new RecordControlsRunnable(this, paramBoolean));
  }

  private void initViews()
  {
    // hasAutoFocus comes from the package manager's feature list, not from the opened camera.
    this.hasAutoFocus = getPackageManager().hasSystemFeature("android.hardware.camera.autofocus");
    this.surfaceView = ((SurfaceView)findViewById(R.id.surfaceview));
    this.cancelHintView = ((TextView)findViewById(R.id.actionup));
    this.slideHintView = ((TextView)findViewById(R.id.moveup));
    this.resetView = ((TextView)findViewById(R.id.re_record));
    this.nextView = ((TextView)findViewById(R.id.next));
    this.progressBar = ((SeekBar)findViewById(R.id.progress));
    this.recordButton = ((ImageView)findViewById(R.id.record));
    this.albumButton = ((ImageView)findViewById(R.id.album));
    this.switchCameraButton = ((ImageView)findViewById(R.id.change));
    this.flashButton = ((ImageView)findViewById(R.id.flashlight));
    this.backButton = ((ImageView)findViewById(R.id.close));
    this.resetView.setOnClickListener(this);
    this.nextView.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.albumButton.setOnClickListener(this);
    this.switchCameraButton.setOnClickListener(this);
    this.flashButton.setOnClickListener(this);
    this.recordButton.setOnTouchListener(this);
    this.surfaceHolder = this.surfaceView.getHolder();
    this.surfaceHolder.addCallback(this);
    // Type 3 is SURFACE_TYPE_PUSH_BUFFERS, which older Android versions need for camera preview
    // surfaces.
    this.surfaceHolder.setType(3);
    // The bar's maximum is maxSeconds, 20, and stopRecord resets it to 0 together with
    // recordSeconds.
    this.progressBar.setMax(this.maxSeconds);
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)findViewById(R.id.minline).getLayoutParams();
    // The listener gets the minline view's layout params and runs after the progress bar is laid
    // out, when its measured size is available.
    this.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMarginListener(this, localLayoutParams));
  }

  private void addToAlbum()
  {
    // The manager is initialised with the application first, then the video file joins the shared
    // album selection with its path used as both URI and path.
    AlbumManager.init(quavovelApplication.getInstance());
    PhotoItem localPhotoItem = new PhotoItem();
    localPhotoItem.setUri(this.videoPath);
    localPhotoItem.setPath(this.videoPath);
    AlbumManager.getInstance().getSelectedItems().add(localPhotoItem);
  }

  private void toggleFlash()
  {
    if (this.camera == null)
      return;
    // flashOn flips only after the new mode was set, so it always names the mode now applied; with
    // no camera nothing changes.
    this.camera.startPreview();
    this.parameters = this.camera.getParameters();
    if (!this.flashOn)
    {
      this.parameters = this.camera.getParameters();
      this.parameters.setFlashMode("torch");
      this.camera.setParameters(this.parameters);
      this.flashButton.setImageResource(R.drawable.flashlight_open);
    }
    else
    {
      this.parameters.setFlashMode("off");
      this.camera.setParameters(this.parameters);
      this.flashButton.setImageResource(R.drawable.flashlight_close);
    }
    this.flashOn = !this.flashOn;
  }

  /**
   * Builds a MediaRecorder on the current camera and returns false, with the recorder already
   * released, if prepare fails.
   */
  @TargetApi(11)
  final boolean prepareRecorder()
  {
    boolean bool = true;
    if (this.camera == null)
      openCamera();
    this.mediaRecorder = new MediaRecorder();
    // Flash is reapplied and the preview size recomputed, so the recorded frame size matches the
    // preview size set in parameters.
    if (this.flashOn)
      this.parameters.setFlashMode("torch");
    Camera.Size localSize = CameraUtils.getOptimalSize(this.parameters.getSupportedPreviewSizes(), this.surfaceView.getWidth(), this.surfaceView.getHeight());
    this.profile.videoFrameWidth = localSize.width;
    this.profile.videoFrameHeight = localSize.height;
    this.parameters.setPreviewSize(this.profile.videoFrameWidth, this.profile.videoFrameHeight);
    this.camera.setParameters(this.parameters);
    // The camera must be unlocked before setCamera so MediaRecorder can drive it; releaseRecorder
    // locks it again.
    this.camera.unlock();
    this.mediaRecorder.setCamera(this.camera);
    // Sources 0 and 1 are the default microphone and the camera; they must be set before
    // setProfile, and the output file before prepare.
    this.mediaRecorder.setAudioSource(0);
    this.mediaRecorder.setVideoSource(1);
    this.mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
    this.mediaRecorder.setProfile(this.profile);
    this.mediaRecorder.setOutputFile(this.videoPath);
    try
    {
      this.mediaRecorder.prepare();
    }
    catch (IllegalStateException | IOException localException)
    {
      releaseRecorder();
      bool = false;
    }
    return bool;
  }

  /**
   * Locks the camera again after freeing the recorder, so a camera must exist whenever a recorder
   * does.
   */
  final void releaseRecorder()
  {
    if (this.mediaRecorder != null)
    {
      this.mediaRecorder.reset();
      this.mediaRecorder.release();
      this.mediaRecorder = null;
      this.camera.lock();
    }
  }

  private void releaseCamera()
  {
    if (this.camera != null)
    {
      this.camera.release();
      this.camera = null;
    }
  }

  void initTimer()
  {
    // A fresh Timer and task are made each time because stopRecord cancels both, and a cancelled
    // Timer cannot be scheduled again.
    this.timer = new Timer();
    this.timerTask = new RecordTickTask(this);
  }

  public void pickVideo()
  {
    Intent localIntent;
    if (AppUtils.getSdkVersion() <= 18)
    {
      localIntent = new Intent();
      localIntent.setType("video/*");
      localIntent.setAction("android.intent.action.GET_CONTENT");
    }
    else
    {
      localIntent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
    startActivityForResult(localIntent, 1);
  }

  public void playVideo()
  {
    // Prepares asynchronously, and onPrepared starts playback once the video size is known; on an
    // exception only a stack trace is printed.
    try
    {
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setDataSource(this.videoPath);
      this.mediaPlayer.setOnCompletionListener(this);
      this.mediaPlayer.setOnPreparedListener(this);
      this.mediaPlayer.prepareAsync();
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public void stopRecord()
  {
    // Controls switch to the finished state only when a path survives; a discarded clip sets
    // videoPath to null before this is called.
    if (this.videoPath != null)
      updateControls(true);
    if (this.mediaRecorder != null)
    {
      this.mediaRecorder.setOnErrorListener(null);
      this.mediaRecorder.setPreviewDisplay(null);
      try
      {
        // stop throws a RuntimeException when no valid data was recorded, such as right after
        // starting; it is logged so the cleanup below still runs.
        this.mediaRecorder.stop();
      }
      catch (IllegalStateException localIllegalStateException)
      {
        Logger.logError("stopRecord", localIllegalStateException);
      }
      catch (RuntimeException localRuntimeException)
      {
        Logger.logError("stopRecord", localRuntimeException);
      }
      catch (Exception localException)
      {
        Logger.logError("stopRecord", localException);
      }
      // Order matters: releaseRecorder locks the camera before releaseCamera frees it.
      releaseRecorder();
      this.isRecording = false;
      releaseCamera();
      this.timer.cancel();
      this.timerTask.cancel();
      this.progressBar.setProgress(0);
      this.recordSeconds = 0;
    }
  }

  public void startRecord()
  {
    new RecordInitThread(this).start();
  }

  public void setupCamera()
  {
    // Requires an opened camera; it creates the profile at quality 4 (480p) and sets the preview
    // to the size chosen for the surface.
    this.parameters = this.camera.getParameters();
    Camera.Size localSize = CameraUtils.getOptimalSize(this.parameters.getSupportedPreviewSizes(), this.surfaceView.getWidth(), this.surfaceView.getHeight());
    this.profile = CamcorderProfile.get(4);
    this.profile.videoFrameWidth = localSize.width;
    this.profile.videoFrameHeight = localSize.height;
    this.parameters.setPreviewSize(this.profile.videoFrameWidth, this.profile.videoFrameHeight);
    this.camera.setParameters(this.parameters);
  }

  public void switchCamera()
  {
    // useBackCamera flips first so a later openCamera uses the new side; the loop then opens the
    // first camera facing opposite to cameraState (facing 1 is front, 0 back) and returns.
    this.cameraCount = Camera.getNumberOfCameras();
    if (this.useBackCamera)
      this.useBackCamera = false;
    else
      this.useBackCamera = true;
    Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
    int numberOfCameras = Camera.getNumberOfCameras();
    for (int i1 = 0; i1 < numberOfCameras; i1++)
    {
      Camera.getCameraInfo(i1, localCameraInfo);
      if (this.cameraState == 1)
      {
        // back camera in use: switch to the front one
        if (localCameraInfo.facing == 1)
        {
          if (this.camera != null)
          {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
          }
          this.camera = Camera.open(i1);
          try
          {
            setupCamera();
            this.camera.setPreviewDisplay(this.surfaceHolder);
          }
          catch (IOException localIOException2)
          {
            localIOException2.printStackTrace();
          }
          this.camera.startPreview();
          this.cameraState = 0;
          return;
        }
      }
      else if (localCameraInfo.facing == 0)
      {
        if (this.camera != null)
        {
          this.camera.stopPreview();
          this.camera.release();
          this.camera = null;
        }
        this.camera = Camera.open(i1);
        try
        {
          setupCamera();
          this.camera.setPreviewDisplay(this.surfaceHolder);
        }
        catch (IOException localIOException1)
        {
          localIOException1.printStackTrace();
        }
        this.camera.startPreview();
        this.cameraState = 1;
        return;
      }
    }
  }

  public void openCamera()
  {
    // The player is freed first because it may hold the surface after a picked video played.
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
    try
    {
      // Ids 0 and 1 are taken as back and front; any failure is only printed and may leave camera
      // null.
      if (this.useBackCamera)
        this.camera = Camera.open(0);
      else
        this.camera = Camera.open(1);
      setupCamera();
      this.camera.setPreviewDisplay(this.surfaceHolder);
      this.camera.startPreview();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Accepts only request 1 with RESULT_OK. isPicked stops surfaceCreated from reopening the
    // camera over the picked video.
    if ((paramInt1 == 1) && (paramInt2 == RESULT_OK) && (paramIntent != null))
    {
      // The picked content URI is resolved to a file path before playback.
      this.videoPath = AppUtils.getDataColumnPathAlt(this, paramIntent.getData());
      this.isPicked = true;
      playVideo();
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.next:
      // videoPath is null after a discarded clip and empty before any recording or pick; both
      // cases get the error toast instead.
      if ((this.videoPath != null) && (!this.videoPath.isEmpty()))
      {
        Intent localIntent = new Intent(this, PublishActivity.class);
        localIntent.putExtra("type", 5);
        // PublishActivity receives type 5 and the thumbnail as a file URI, and this screen
        // finishes after starting it.
        localIntent.putExtra("videoimgpath", "file://" + AppUtils.getVideoThumbnailPath(this, this.videoPath));
        addToAlbum();
        startActivity(localIntent);
        finish();
        break;
      }
      quavovelApplication.showToast("拍摄出错，请重试");
      break;
    case R.id.close:
      finish();
      break;
    case R.id.album:
      pickVideo();
      break;
    case R.id.change:
      switchCamera();
      break;
    case R.id.flashlight:
      toggleFlash();
      break;
    case R.id.re_record:
      updateControls(false);
      openCamera();
      break;
    default:
      break;
    }
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    if (paramMediaPlayer != null)
      paramMediaPlayer.release();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Flag 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this screen is shown.
    getWindow().addFlags(128);
    setContentView(R.layout.activity_video_record);
    initViews();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Recorder goes before camera since releaseRecorder relocks the camera; surfaceCreated reopens
    // the preview on return.
    releaseRecorder();
    releaseCamera();
  }

  @Override
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    this.videoWidth = this.mediaPlayer.getVideoWidth();
    this.videoHeight = this.mediaPlayer.getVideoHeight();
    // A width or height of 0 means no video size is known, so nothing is played.
    if ((this.videoWidth != 0) && (this.videoHeight != 0))
    {
      this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
      // Camera and recorder are torn down before the player takes the surface, and the holder is
      // sized to the video.
      if (this.camera != null)
      {
        releaseRecorder();
        this.camera.stopPreview();
        releaseCamera();
      }
      this.mediaPlayer.setDisplay(this.surfaceHolder);
      this.mediaPlayer.start();
    }
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    // Action 0 is a press: its Y is saved for the slide check and recording starts unless already
    // running.
    case 0:
      this.recordStopped = false;
      this.isTouching = true;
      this.touchStartY = paramMotionEvent.getY();
      this.slideHintView.setVisibility(View.VISIBLE);
      if (!this.isRecording)
        startRecord();
      break;
    // Action 1 is the release. Example: after 3 seconds, 3 < minSeconds 5, so the clip is
    // discarded even without sliding up.
    case 1:
      this.isTouching = false;
      // released after sliding up or before the minimum length: discard and reopen the preview
      if ((!this.recordStopped) && ((this.isCanceling) || (this.recordSeconds < this.minSeconds)))
      {
        this.videoPath = null;
        quavovelApplication.showToast("录制时间太短，请重新录制");
        stopRecord();
        try
        {
          // stopRecord released the camera, so it is reopened here the same way openCamera does,
          // but without releasing a player.
          if (this.useBackCamera)
            this.camera = Camera.open(0);
          else
            this.camera = Camera.open(1);
          setupCamera();
          this.camera.setPreviewDisplay(this.surfaceHolder);
          this.camera.startPreview();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      else if ((!this.recordStopped) && (this.isRecording))
      {
        // A long enough, uncanceled release while recording shows the done toast and calls
        // startRecord again.
        quavovelApplication.showToast("录制完成，点击下一步继续");
        startRecord();
      }
      this.slideHintView.setVisibility(View.GONE);
      this.cancelHintView.setVisibility(View.GONE);
      break;
    // Action 2 is a move. Example: a press at y 800 with the finger now at 720 gives 800 - 720 =
    // 80 > 50, so canceling turns on; moving back within 50 turns it off.
    case 2:
      // sliding up more than 50px marks the recording as canceled
      if (this.touchStartY - paramMotionEvent.getY() > 50.0F)
      {
        this.slideHintView.setVisibility(View.GONE);
        this.cancelHintView.setVisibility(View.VISIBLE);
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.record_progress_dark));
        this.isCanceling = true;
        break;
      }
      this.slideHintView.setVisibility(View.VISIBLE);
      this.cancelHintView.setVisibility(View.GONE);
      this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.record_progress));
      this.isCanceling = false;
      break;
    default:
      break;
    }
    // Returning false leaves the event to the view's own touch handling.
    return false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
    // Keeps the holder current; size changes need nothing else here.
    this.surfaceHolder = paramSurfaceHolder;
  }

  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    this.surfaceHolder = paramSurfaceHolder;
    // surfaceView is looked up again because surfaceDestroyed sets it to null.
    this.surfaceView = ((SurfaceView)findViewById(R.id.surfaceview));
    if (!this.isPicked)
      openCamera();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    // Camera, recorder and player are all freed when the surface goes; the recorder is reset and
    // released directly here, without relocking the camera.
    if (this.camera != null)
      this.camera.release();
    this.surfaceView = null;
    if (this.mediaRecorder != null)
    {
      this.mediaRecorder.reset();
      this.mediaRecorder.release();
      this.mediaRecorder = null;
    }
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }
}
