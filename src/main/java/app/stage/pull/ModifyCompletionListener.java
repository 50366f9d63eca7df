/*
 * Stops and releases the presenter's shared media player once the modify-success sound ends, and
 * clears the reference so the next modify success creates a fresh player.
 */
package app.stage.pull;

import android.media.MediaPlayer;

/**
 * 修改播放完成监听器
 */
public class ModifyCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ModifyStageCallback callback;

    public ModifyCompletionListener(ModifyStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Acts on the player held by the presenter, not on the argument; the null check makes a
        // second completion event harmless.
        if (callback.presenter.getMediaPlayer() != null) {
            callback.presenter.getMediaPlayer().stop();
            callback.presenter.getMediaPlayer().release();
            callback.presenter.setMediaPlayer(null);
        }
    }
}
