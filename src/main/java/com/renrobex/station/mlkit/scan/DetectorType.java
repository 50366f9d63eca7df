/*
 * Which detection a scan performs, or none at all.
 */
package com.renrobex.station.mlkit.scan;

public enum DetectorType {
    NONE,
    MOBILE,
    BARCODE,
    BARCODE_MOBILE_MIXED,
}
