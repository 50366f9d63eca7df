/*
 * Plain enum with no fields or behaviour of its own.
 */
package com.renrobex.station.Enum;

/**
 * @功能:相机识别循环的运行状态：运行中取帧识别，暂停时丢弃结果，停止后不再取帧
 */
public enum CameraRunStatus {
    CameraRunStatusRunning,
    CameraRunStatusPause,
    CameraRunStatusStop
}
