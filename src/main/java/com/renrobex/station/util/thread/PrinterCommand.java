package com.renrobex.station.util.thread;

/**
 * 打印机指令集
 */
public enum PrinterCommand {
    /**
     * ESC/POS 小票指令
     */
    ESC,
    /**
     * TSPL 标签指令
     */
    TSC,
    /**
     * CPCL 便携机指令
     */
    CPCL,
    /**
     * 汉印的 TSPL
     */
    TSC_HANYIN,
    /**
     * 启锐的 TSPL
     */
    TSC_QIRUI,
    /**
     * 启锐的 CPCL
     */
    CPCL_QIRUI
}
