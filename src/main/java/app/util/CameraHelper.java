/*
 * Wraps one TextToSpeech engine. The constructor starts it; onInit marks it ready, sets Chinese,
 * and hooks a progress listener that forwards start and end to the state listener, then reports
 * the outcome once to the result listener. Speaking is dropped until ready is true, and release
 * ends the engine for good. Set the listeners before the engine finishes starting, or the start
 * result is not heard.
 */
package app.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 语音播报: speaks tips and results aloud through Android's TextToSpeech. The result listener hears
 * whether the engine started; the state listener hears when speaking starts (true) and ends (false).
 */
public class CameraHelper implements TextToSpeech.OnInitListener {

    public interface ResultListener {
        void onResult(boolean success);
    }

    private TextToSpeech tts;
    private boolean ready;
    private ResultListener resultListener;
    private ResultListener stateListener;

    public CameraHelper(Context context) {
        // Using the application context keeps the engine from holding on to the caller's Activity.
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        // tts may already be null here if release ran before the engine finished starting.
        ready = status == TextToSpeech.SUCCESS && tts != null;
        if (ready) {
            tts.setLanguage(Locale.CHINA);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    if (stateListener != null) stateListener.onResult(true);
                }

                @Override
                public void onDone(String utteranceId) {
                    if (stateListener != null) stateListener.onResult(false);
                }

                @Override
                public void onError(String utteranceId) {
                    // A failed utterance also reports false, so the state listener sees speaking
                    // end either way.
                    if (stateListener != null) stateListener.onResult(false);
                }
            });
        }
        if (resultListener != null) resultListener.onResult(ready);
    }

    public void setCallback(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setStateListener(ResultListener listener) {
        this.stateListener = listener;
    }

    //播报文字，打断正在播报的内容
    public void speak(String text) {
        // Calls before init succeeds, after release, or with null or empty text are ignored
        // without notice.
        if (!ready || tts == null || TextUtils.isEmpty(text)) return;
        // QUEUE_FLUSH drops whatever is queued or playing. The text's hash serves as the utterance
        // id, so equal texts share an id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }

    public void playTips(String text) {
        speak(text);
    }

    public void showTip(String text) {
        speak(text);
    }

    public void capture(String text) {
        speak(text);
    }

    public void updateText(String text) {
        speak(text);
    }

    public boolean isPlaying() {
        return ready && tts != null && tts.isSpeaking();
    }

    public void pause() {
        stop();
    }

    public void stop() {
        if (tts != null) tts.stop();
    }

    public void release() {
        if (tts != null) {
            tts.stop();
            // shutdown frees the engine. With tts nulled and ready false, later speak calls do
            // nothing and isPlaying returns false.
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }
}
