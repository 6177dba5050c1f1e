// Stands in for io.vov.vitamio.widget.VideoView of the Vitamio player (not on Maven Central): a SurfaceView that
// plays a file or URL with io.vov.vitamio.MediaPlayer (Android's MediaPlayer). start() and seekTo() before the
// player is prepared take effect once it is.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.URLUtil;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private SurfaceHolder surface;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        bufferPercentage = URLUtil.isNetworkUrl(path) ? 0 : 100;
        mp.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer p) {
                if (player != mp) {
                    return;
                }
                prepared = true;
                if (seekWhenPrepared > 0) {
                    mp.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        mp.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer p) {
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mp.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer p, int what, int extra) {
                return reportError(mp, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer p, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mp.setDataSource(path);
            if (surface != null) {
                mp.setDisplay(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            reportError(mp, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean reportError(MediaPlayer mp, int what, int extra) {
        startWhenPrepared = false;
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    /** Android's MediaPlayer buffers by itself; the size has no effect. */
    public void setBufferSize(int bufSize) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** In milliseconds; -1 until the player is prepared. */
    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        // Before the player is prepared this gives the position a seekTo is waiting on, unlike
        // Vitamio's VideoView, which gives 0 there.
        return prepared ? player.getCurrentPosition() : seekWhenPrepared;
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        if (prepared) {
            player.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    /** 100 for a local file; for a URL, what the player last reported. */
    public int getBufferPercentage() {
        return player == null ? 0 : bufferPercentage;
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept and only loses its display, so playback state survives the surface,
        // unlike Vitamio's VideoView, which releases its player when the surface is destroyed.
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
