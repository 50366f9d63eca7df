/*
 * Each constant carries its own name as a string, which is the form OcrConfig.setCpuPowerMode
 * accepts.
 */
package com.pelvaren.ocr.entity;

/**
 * CPU power mode handed to the predictor by name.
 */
public enum CpuPowerMode {
    LITE_POWER_FULL("LITE_POWER_FULL");

    public final String value;

    CpuPowerMode(String value) {
        this.value = value;
    }
}
