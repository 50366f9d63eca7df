/*
 * Plain enum whose constants hold no data, so the per-mode behaviour described below is decided by
 * the code that checks them. Modes without a comment have no behaviour documented here.
 */
package com.renrobex.station.Enum;

/**
 * @功能:扫描预览模式。每个扫描界面用一种模式，决定取景框高度、识别内容和识别结果是否附带图片
 */
public enum ScanPreviewMode {
    /**
     * 单号和手机号，结果附带整帧图片
     */
    ScanPreviewMode0,
    ScanPreviewMode1,
    /**
     * 默认模式
     */
    ScanPreviewMode2,
    ScanPreviewMode3,
    /**
     * 结果不附带图片
     */
    ScanPreviewMode4,
    ScanPreviewMode5,
    /**
     * 识别完立即请求下一帧
     */
    ScanPreviewMode6,
    ScanPreviewMode7,
    /**
     * 特殊模式匹配，取景框较高
     */
    ScanPreviewMode8,
    /**
     * 取景框较矮
     */
    ScanPreviewMode9,
    ScanPreviewMode10,
    ScanPreviewMode11,
    /**
     * 全屏扫描
     */
    ScanPreviewModeFullScreen,
    /**
     * 只拍照，不识别
     */
    ScanPreviewModeOnlyTakePhoto
}
