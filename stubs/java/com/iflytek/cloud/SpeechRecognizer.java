// Plain stand-in for the iFlytek cloud dictation engine: the cloud speech engine cannot be reached
// here. createRecognizer reports onInit SUCCESS only after SpeechUtility.createUtility (otherwise
// ERROR_ENGINE_INIT_FAIL); startListening accepts the session and then reports
// ErrorCode.ERROR_NO_NETWORK through the listener's onError on the main thread (stopListening ends
// the audio but still gets that answer; cancel and destroy drop it). No text is ever recognised.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;
    /** Raised by cancel and destroy, so a session's pending answer is dropped. */
    private int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            final int code = SpeechUtility.getUtility() != null ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL;
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    /** PARAMS with a null value clears every parameter set before. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        final int thisSession = ++session;
        // No audio is recorded and no other listener call comes before onError, and an
        // ASR_AUDIO_PATH parameter is only stored, whereas the iFlytek engine records from the
        // microphone and reports speech begin, volume and results.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (thisSession != session) return;
                listening = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK,
                            "语音识别不可用：无法连接云端语音引擎"));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
        session++;
    }

    public boolean destroy() {
        listening = false;
        session++;
        return true;
    }
}
