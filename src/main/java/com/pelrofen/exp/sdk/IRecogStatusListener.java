/*
 * recognizeExp invokes both methods directly, so they arrive on the thread that called it.
 */
package com.pelrofen.exp.sdk;

/**
 * Receives the outcome of ExpScannerCardUtil.recognizeExp and recognizeScreenExp.
 */
public interface IRecogStatusListener {
    void onRecognizeError(int errorCode);

    void onRecognizeExp(String expNumber, int expressTypeFlag);
}
