package app.stage.pull;

import android.media.MediaPlayer;

public class PutPostPresenter2$PostStageHttpCallback$AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PutPostPresenter2$PostStageHttpCallback callback;

    public PutPostPresenter2$PostStageHttpCallback$AudioPreparedListener(PutPostPresenter2$PostStageHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the presenter's current player, not mp. Nothing plays if it was already cleared.
        if (PutPostPresenter2.getMediaPlayer(callback.presenter) != null) {
            PutPostPresenter2.getMediaPlayer(callback.presenter).start();
        }
    }
}
