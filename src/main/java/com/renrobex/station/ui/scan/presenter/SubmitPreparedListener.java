package com.renrobex.station.ui.scan.presenter;

import android.media.MediaPlayer;

public class SubmitPreparedListener implements MediaPlayer.OnPreparedListener {
    public final StageSubmitCallback callback;

    public SubmitPreparedListener(StageSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts whatever player the owner currently holds, which may have been replaced or
        // released.
        if (FastStoragePresenter2.accessGetMediaPlayer(callback.owner) != null)
            FastStoragePresenter2.accessGetMediaPlayer(callback.owner).start();
    }
}
