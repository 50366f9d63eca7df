package com.renrobex.station.ui.scan.presenter;

import android.media.MediaPlayer;

public class SubmitPreparedListener implements MediaPlayer.OnPreparedListener {
    public final StageSubmitCallback callback;

    public SubmitPreparedListener(StageSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the prepared player only if the owner still holds it, since it may have been
        // replaced or released.
        if (mp != null && FastStoragePresenter2.accessGetMediaPlayer(callback.owner) == mp)
            mp.start();
    }
}
