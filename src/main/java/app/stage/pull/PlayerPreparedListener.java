/*
 * Starts the presenter's shared media player once asynchronous preparation completes, unless the
 * player has already been released and cleared to null.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/**
 * 播放器准备完成监听器
 */
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PostStageCallback callback;

    public PlayerPreparedListener(PostStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (callback.presenter.getMediaPlayer() != null) {
            callback.presenter.getMediaPlayer().start();
        }
    }
}
