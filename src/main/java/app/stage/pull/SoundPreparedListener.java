/*
 * Starts the presenter's current player once asynchronous preparation finishes. If the field was
 * already nulled, nothing plays.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/** 入库语音准备完成后开始播放 */
public class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    private final InStockTask task;
    SoundPreparedListener(InStockTask task) {
        this.task = task;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (task.presenter.getMediaPlayer() != null) {
            task.presenter.getMediaPlayer().start();
        }
    }
}
