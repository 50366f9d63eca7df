/*
 * Releases the presenter's shared player when the stock-in clip ends and nulls the field, so the
 * next stock-in or edit creates a new one. A null field is skipped.
 */
package app.stage.pull;

import android.media.MediaPlayer;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    private final InStockTask task;
    SoundCompletionListener(InStockTask task) {
        this.task = task;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (task.presenter.getMediaPlayer() != null) {
            task.presenter.getMediaPlayer().stop();
            task.presenter.getMediaPlayer().release();
            task.presenter.setMediaPlayer(null);
        }
    }
}
