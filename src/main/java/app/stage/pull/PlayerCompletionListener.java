/*
 * Stops and releases the presenter's shared media player when the stage-entry sound finishes, then
 * clears the reference so PostStageCallback creates a new player when it needs one.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/**
 * 播放器完成监听器
 */
public class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final PostStageCallback callback;

    public PlayerCompletionListener(PostStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Acts on the presenter's player, not the argument; the null check skips the release when
        // the player is already gone.
        if (callback.presenter.getMediaPlayer() != null) {
            callback.presenter.getMediaPlayer().stop();
            callback.presenter.getMediaPlayer().release();
            callback.presenter.setMediaPlayer(null);
        }
    }
}
