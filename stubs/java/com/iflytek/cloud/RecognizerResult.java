// Plain stand-in for the iFlytek speech SDK's recognition result (the cloud speech engine cannot be
// reached here, so the recognizer stand-in never makes one).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
