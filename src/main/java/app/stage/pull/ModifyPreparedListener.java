/*
 * Starts the presenter's shared media player when its asynchronous preparation finishes, and skips
 * the start if the player has already been cleared to null.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/**
 * 修改播放器准备监听器
 */
public class ModifyPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ModifyStageCallback callback;

    public ModifyPreparedListener(ModifyStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (callback.presenter.getMediaPlayer() != null) {
            callback.presenter.getMediaPlayer().start();
        }
    }
}
