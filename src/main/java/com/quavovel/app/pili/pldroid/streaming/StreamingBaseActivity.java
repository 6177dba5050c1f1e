/*
 * Base activity for camera streaming that receives state changes from CameraStreamingManager and
 * maps each state code to a status string. It also drives an elapsed-time display through a
 * StreamingHandler on the main looper. Subclasses must assign streamingManager and timerView: the
 * lifecycle methods only null-check the manager, and every timer tick writes to timerView.
 * Reaching state 3 starts a tick message that repeats once per second. After streaming has
 * happened once, a later return to state 1 schedules a restart, which runs on a background thread
 * through the same handler.
 */
package com.quavovel.app.pili.pldroid.streaming;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pili.pldroid.streaming.CameraStreamingManager;
import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;
import com.quavovel.app.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamingBaseActivity extends BaseActivity implements CameraStreamingManager.StreamingSessionListener, CameraStreamingManager.StreamingStateListener {

    /**
     * Set by onStateChanged and read later, on the UI thread, by StatusRunnable.
     */
    protected String statusText;
    /**
     * Gains one tag and a newline for each IO error, blocking, timeout or disconnect state.
     */
    protected String logText = "\n";
    public CameraStreamingManager streamingManager;
    public TextView timerView;
    public boolean active = true;
    /**
     * Incremented once per tick by StreamingHandler and formatted by updateTimerText.
     */
    protected long elapsedSeconds;
    protected JSONObject streamJson;
    /**
     * Set once state 3 is reached, so that later drops to state 1 trigger an automatic restart.
     */
    protected boolean wasStreaming = false;
    /**
     * Bound to the main looper, so ticks and updateTimerText run on the UI thread. Message 0
     * restarts streaming, 1 stops it and 7 ticks.
     */
    public Handler timerHandler = new StreamingHandler(this, Looper.getMainLooper());

    /**
     * Clears every pending message, the timer tick included, then posts restart message 0 after 50
     * ms. Calls made close together therefore collapse into one restart.
     */
    public void scheduleRestart() {
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(0), 50L);
    }

    /**
     * Formats elapsedSeconds as HH:MM:SS with two-digit zero padding. For example, 3725 seconds
     * gives 1 hour, 2 minutes and 5 seconds and shows 01:02:05. Hours above 99 print all their
     * digits.
     */
    protected void updateTimerText() {
        long hours = this.elapsedSeconds / 3600L;
        long minutes = this.elapsedSeconds % 3600L / 60L;
        // Taking % 3600 and then % 60 gives the same result as % 60 alone, because 3600 is a
        // multiple of 60.
        long seconds = this.elapsedSeconds % 3600L % 60L;
        String hoursText = "00";
        String minutesText = "00";
        String secondsText = "00";
        if (hours < 10L) {
            hoursText = "0" + hours;
        } else if (hours > 9L) {
            hoursText = "" + hours;
        }

        if (minutes < 10L) {
            minutesText = "0" + minutes;
        } else if (minutes > 9L) {
            minutesText = "" + minutes;
        }

        if (seconds < 10L) {
            secondsText = "0" + seconds;
        } else if (seconds > 9L) {
            secondsText = "" + seconds;
        }

        this.timerView.setText(hoursText + ":" + minutesText + ":" + secondsText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on while streaming
        this.getWindow().addFlags(128);
        this.active = true;
        this.setRequestedOrientation(1);
        // The stream configuration arrives as a JSON string extra. If it is malformed, the
        // exception is only printed and streamJson keeps its previous value.
        String jsonStr = this.getIntent().getStringExtra("stream_json_str");

        try {
            this.streamJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.streamingManager != null) {
            this.streamingManager.onDestroy();
        }
        // Drops pending restart and tick messages so the handler stops calling into this activity
        // once it is destroyed.
        this.timerHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.streamingManager != null) {
            this.streamingManager.onPause();
        }

    }

    @Override
    public Camera.Size onPreviewSizeSelected(List list) {
        // Only logs the offered preview sizes and returns null instead of choosing one.
        if (list != null) {
            for (Camera.Size size : (List<Camera.Size>) list) {
                Logger.debug("w:" + size.width + ", h:" + size.height);
            }
        }

        return null;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        // When audio recording fails, switches the manager to software video encoding, starts
        // streaming again and returns true.
        this.streamingManager.updateEncodingType(CameraStreamingManager.EncodingType.SW_VIDEO_CODEC);
        this.streamingManager.startStreaming();
        return true;
    }

    @Override
    public boolean onRestartStreamingHandled(int code) {
        Logger.debug("onRestartStreamingHandled");
        // Restarts on the calling thread and returns the manager's result.
        return this.streamingManager.startStreaming();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.streamingManager != null) {
            this.streamingManager.onResume();
        }

    }

    @Override
    public void onStateChanged(int state, Object extra) {
        Logger.debug("onStateChanged state:" + state);
        // Codes 5, 6, 9 and 14 also append a tag to logText. Code 14, code 17 and any unlisted
        // code leave statusText as it was.
        switch (state) {
            case -1:
                this.statusText = this.getString(R.string.state_preparing);
                break;
            case 0:
                this.statusText = this.getString(R.string.state_ready);
                break;
            case 1:
                this.statusText = this.getString(R.string.state_preparing);
                // Restarts only if streaming has succeeded before, so the first preparing state
                // never starts a stream.
                if (this.wasStreaming) {
                    this.scheduleRestart();
                }
                break;
            case 2:
                this.statusText = this.getString(R.string.state_connected);
                break;
            case 3:
                // Removing any pending tick first keeps a single tick chain, so repeated streaming
                // states cannot make the timer count faster.
                this.timerHandler.removeMessages(7);
                this.statusText = this.getString(R.string.state_streaming);
                this.timerHandler.sendEmptyMessage(7);
                this.wasStreaming = true;
                break;
            case 4:
                this.statusText = this.getString(R.string.state_preparing);
                break;
            case 5:
                this.logText = this.logText + "IOERROR\n";
                this.statusText = this.getString(R.string.state_preparing);
                break;
            case 6:
                this.logText = this.logText + "NETBLOCKING\n";
                this.statusText = this.getString(R.string.state_set_talking_finished);
                break;
            case 9:
                this.logText = this.logText + "CONNECTION_TIMEOUT\n";
                this.statusText = this.getString(R.string.set_streaming_connection_finished);
                break;
            case 14:
                this.logText = this.logText + "DISCONNECTED\n";
                break;
            case 17:
                Logger.error("Open Camera Fail. id:" + extra);
        }

        // StatusRunnable reads statusText when it runs, so a later state change can overtake the
        // value set here.
        this.runOnUiThread(new StatusRunnable(this));
    }

    @Override
    public boolean onStateHandled(int i, Object o) {
        Logger.debug("onStateHandled state:" + i);
        // Always returns false, leaving every state unhandled here.
        return false;
    }
}
