/*
 * When playback completes, stops and releases the player held by the callback's presenter, then
 * clears that reference.
 */
package com.renrobex.station.ui.scan.presenter;

import android.media.MediaPlayer;

public class RetryCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ModifyStageCallback callback;

    public RetryCompletionListener(ModifyStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skips all work when no player is held; a released player cannot be stopped, so stop
        // comes before release.
        if (FastStoragePresenter2.accessGetMediaPlayer(callback.presenter) != null) {
            FastStoragePresenter2.accessGetMediaPlayer(callback.presenter).stop();
            FastStoragePresenter2.accessGetMediaPlayer(callback.presenter).release();
            FastStoragePresenter2.accessSetMediaPlayer(callback.presenter, null);
        }
    }
}
