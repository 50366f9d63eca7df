/*
 * Prepared handler that starts playback on the presenter's shared MediaPlayer once asynchronous
 * preparation ends.
 */
package app.stage.pull;

import android.media.MediaPlayer;

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Supplies the presenter whose player is started.
     */
    public final PostStageHttpCallback callback;

    public AudioPreparedListener(PostStageHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the presenter's current player, not mp. Nothing plays if it was already cleared.
        if (PutPostPresenter2.getMediaPlayer(callback.presenter) != null) {
            PutPostPresenter2.getMediaPlayer(callback.presenter).start();
        }
    }
}
