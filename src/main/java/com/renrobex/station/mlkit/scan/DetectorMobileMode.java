package com.renrobex.station.mlkit.scan;

/**
 * Which phone-number forms are accepted as a match in mobile detection.
 */
public enum DetectorMobileMode {
    MOBILE_ONLY,// 只匹配手机号
    PRIVACY_ONLY,// 只匹配带星号手机号
    MOBILE_PRIVACY_OR,// 匹配手机号 或者 带星号手机号
    MOBILE_VIRTUAL_OR,// 匹配手机号 或者 虚拟号码
    MOBILE_PRIVACY_VIRTUAL_OR, // 匹配手机号 或者 带星号手机号 或者 虚拟号码
    YZ,
}
