// Plain stand-in for the iFlytek speech SDK's recognition listener (the cloud speech engine cannot
// be reached here: the SpeechRecognizer stand-in only ever calls onError).
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
