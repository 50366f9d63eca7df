/*
 * Plain holder delivered through OcrRunCallback.onSuccess. Its fields are public and mutable, and
 * the constructor stores the list and array references as given, without copying them.
 */
package com.pelvaren.ocr.bean;

import com.pelvaren.ocr.entity.Response;

import java.util.ArrayList;

/**
 * The lines one predictor run read, the frame it ran on (null for a bitmap) and its time in ms.
 */
public class OcrResult {
    public ArrayList<Response> outputRawResult;
    public byte[] sourceBytes;
    public float predictorTime;

    public OcrResult(ArrayList<Response> outputRawResult, byte[] sourceBytes, float predictorTime) {
        this.outputRawResult = outputRawResult;
        this.sourceBytes = sourceBytes;
        this.predictorTime = predictorTime;
    }
}
