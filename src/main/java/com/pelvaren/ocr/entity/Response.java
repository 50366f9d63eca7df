/*
 * Mutable holder for one recognized line; both fields are public, so they can be set after the
 * empty constructor runs.
 */
package com.pelvaren.ocr.entity;

/**
 * One recognized text line: the text and its confidence. The native predictor fills the fields.
 */
public class Response {
    public String result;
    public float score;

    public Response() {
    }

    public Response(String result, float score) {
        this.result = result;
        this.score = score;
    }
}
