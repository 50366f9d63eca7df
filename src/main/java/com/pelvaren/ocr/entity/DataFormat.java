/*
 * The two layouts: NV21 camera bytes, or four-byte RGBA pixels.
 */
package com.pelvaren.ocr.entity;

/**
 * Pixel layout of a frame passed to the predictor.
 */
public enum DataFormat {
    NV21,
    RGBA
}
