/*
 * After the success sound finishes, stops and releases the owner's shared player and sets it to
 * null, so a later success builds a new one.
 */
package com.renrobex.station.ui.scan.presenter;

import android.media.MediaPlayer;

public class SubmitCompletionListener implements MediaPlayer.OnCompletionListener {
    public final StageSubmitCallback callback;

    public SubmitCompletionListener(StageSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Does nothing when the player has already been cleared.
        if (FastStoragePresenter2.accessGetMediaPlayer(callback.owner) != null) {
            FastStoragePresenter2.accessGetMediaPlayer(callback.owner).stop();
            FastStoragePresenter2.accessGetMediaPlayer(callback.owner).release();
            FastStoragePresenter2.accessSetMediaPlayer(callback.owner, null);
        }
    }
}
