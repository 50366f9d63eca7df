/*
 * Target YUV layouts for image conversion; only NV21 exists.
 */
package com.renrobex.station.mlkit.scan;

public enum YuvTargetFormat {
    NV21,
}
