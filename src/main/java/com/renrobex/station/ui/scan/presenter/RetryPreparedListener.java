/*
 * Starts a media player once its asynchronous preparation finishes.
 */
package com.renrobex.station.ui.scan.presenter;

import android.media.MediaPlayer;

public class RetryPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ModifyStageCallback callback;

    public RetryPreparedListener(ModifyStageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores the mp argument and starts whichever player the presenter holds now; nothing
        // happens once that reference is null.
        if (FastStoragePresenter2.accessGetMediaPlayer(callback.presenter) != null)
            FastStoragePresenter2.accessGetMediaPlayer(callback.presenter).start();
    }
}
