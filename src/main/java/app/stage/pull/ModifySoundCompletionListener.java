/*
 * Frees the presenter's shared player when the edit clip ends: stop, release, then null the field
 * so a new player is built next time. A null field is skipped.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/** 修改单号语音播放完毕 */
public class ModifySoundCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ModifyStageTask task;

    public ModifySoundCompletionListener(ModifyStageTask task) {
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
