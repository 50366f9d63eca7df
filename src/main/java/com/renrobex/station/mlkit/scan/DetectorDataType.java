/*
 * Kinds of data a detector reports, including no result.
 */
package com.renrobex.station.mlkit.scan;

public enum DetectorDataType {
    NONE,
    BARCODE,
    MOBILE,
    PRIVACY,
    VIRTUAL, // 虚拟号码
}
