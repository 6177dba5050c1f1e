// Stands in for io.vov.vitamio.MediaPlayer of the Vitamio player: the player behind io.vov.vitamio.widget.VideoView,
// here Android's own android.media.MediaPlayer, with Vitamio's listener interfaces.
package io.vov.vitamio;

public class MediaPlayer extends android.media.MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer player, int what, int extra);
    }
}
