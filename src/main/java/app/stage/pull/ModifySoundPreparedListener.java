/*
 * Starts the presenter's current player, not the callback argument, once preparation ends. If the
 * field is already null, nothing plays.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/** 修改单号语音准备完成后开始播放 */
public class ModifySoundPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ModifyStageTask task;

    public ModifySoundPreparedListener(ModifyStageTask task) {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (task.presenter.getMediaPlayer() != null) {
            task.presenter.getMediaPlayer().start();
        }
    }
}
