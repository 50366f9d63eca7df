/*
 * Carries one recognition result to the listener; the worker sets sourceBytes to the recognized
 * frame before posting it.
 */
package com.pelvaren.ocr.entity;

/**
 * A recognized phone number and its extension, with the frame it was read from.
 */
public class OcrRecData {
    public String phone;
    public String extension;
    public byte[] sourceBytes;
}
