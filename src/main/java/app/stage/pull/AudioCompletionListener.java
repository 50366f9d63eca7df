/*
 * Completion handler that frees the presenter's shared MediaPlayer once a clip finishes.
 */
package app.stage.pull;

import android.media.MediaPlayer;

public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PostStageHttpCallback callback;

    public AudioCompletionListener(PostStageHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the presenter's player and clears it, so the next edit success creates a fresh
        // one.
        if (PutPostPresenter2.getMediaPlayer(callback.presenter) != null) {
            // mp is ignored. Each step rereads the presenter's current player, so the field must
            // stay set until release has run.
            PutPostPresenter2.getMediaPlayer(callback.presenter).stop();
            PutPostPresenter2.getMediaPlayer(callback.presenter).release();
            PutPostPresenter2.setMediaPlayer(callback.presenter, null);
        }
    }
}
