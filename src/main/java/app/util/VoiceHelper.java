/*
 * Builds one shared instance lazily on the first getInstance and forwards speak calls to its
 * CameraHelper.
 */
package app.util;

import android.content.Context;

/**
 * Process-wide speech voice for reading numbers aloud when a screen has no engine of its own. It
 * holds one CameraHelper (the app's text-to-speech wrapper) on the application context.
 */
public class VoiceHelper {
    private static VoiceHelper instance;
    private final CameraHelper speech;

    private VoiceHelper(Context context) {
        speech = new CameraHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot build two instances; the context of every later call is
     * ignored.
     */
    public static synchronized VoiceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceHelper(context);
        }
        return instance;
    }

    public void speak(String text) {
        speech.speak(text);
    }
}
