package com.renrobex.station.core.keyboard.type;

/**
 * The keyboards of the custom input panel. The switch key cycles between ALPHABETIC and OTHER;
 * NUMERIC is reached through its own key or by binding a field to it.
 */
public enum KeyboardType {
    /**
     * 数字键盘
     */
    NUMERIC,
    /**
     * 字母键盘
     */
    ALPHABETIC,
    /**
     * 其他键盘，运单号、货号等输入框用
     */
    OTHER
}
