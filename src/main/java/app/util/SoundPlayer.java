/*
 * Holds a single lazily created SoundPool, preloaded with ten raw voice clips indexed 0–9.
 * playVoice plays a clip by index. release frees the pool and clears the singleton, so the next
 * getInstance call builds and loads a new pool.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renrobex.station.R;

public final class SoundPlayer {

    /**
     * Slot i holds the sample ID returned when voice_i was loaded.
     */
    private int[] soundIds = new int[10];
    private SoundPool soundPool;

    private static SoundPlayer instance;

    public static SoundPlayer getInstance(Context context) {
        synchronized (SoundPlayer.class) {
            if (instance == null) {
                // The application context is stored, so the singleton does not keep a caller's
                // activity alive.
                instance = new SoundPlayer(context.getApplicationContext());
            }
        }
        return instance;
    }

    private SoundPlayer(Context context) {
        loadSounds(context);
    }

    private void loadSounds(Context context) {
        // Allows up to 11 streams playing at once on the music stream.
        soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 100);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            }
        });
        soundIds[0] = soundPool.load(context, R.raw.voice_0, 1);
        soundIds[1] = soundPool.load(context, R.raw.voice_1, 1);
        soundIds[2] = soundPool.load(context, R.raw.voice_2, 1);
        soundIds[3] = soundPool.load(context, R.raw.voice_3, 1);
        soundIds[4] = soundPool.load(context, R.raw.voice_4, 1);
        soundIds[5] = soundPool.load(context, R.raw.voice_5, 1);
        soundIds[6] = soundPool.load(context, R.raw.voice_6, 1);
        soundIds[7] = soundPool.load(context, R.raw.voice_7, 1);
        soundIds[8] = soundPool.load(context, R.raw.voice_8, 1);
        soundIds[9] = soundPool.load(context, R.raw.voice_9, 1);
    }

    public void playVoice(int position) {
        if (soundPool == null) {
            return;
        }
        // Indexes outside 0–9 are ignored, as are calls made after release.
        if (position <= 9 && position >= 0) {
            soundPool.play(soundIds[position], 1f, 1f, 1, 0, 1);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
            soundPool = null;
        }
        // The singleton is cleared, so the next getInstance call reloads every clip.
        instance = null;
    }

}
