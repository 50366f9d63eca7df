package com.renrobex.station.mlkit.scan;

/**
 * Scan targets; an OR value accepts either kind, and BOTH requires barcode and phone.
 */
public enum ScanType {
    NONE,
    MOBILE,
    BARCODE,
    BARCODE_ALL,

    BARCODE_OR_MOBILE, // 条码 或者 手机号
    BARCODE_MOBILE_BOTH, // 条码 和 手机号

    BARCODE_MOBILE_MIXED,

    BARCODE_AND_MOBILE_OR_PRIVACY,

    MOBILE_OR_PRIVACY, // 手机号 或者 带星号的手机号

    MOBILE_OR_VIRTUAL, // 手机号 或者 虚拟号

    NAME, // 姓名
    ID_NUMBER, // 身份证号

    QRCODE// 二维码
}
