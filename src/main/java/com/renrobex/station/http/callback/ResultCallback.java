/*
 * One-method callback carrying a status, an untyped payload and a message. Receivers cast data
 * themselves and must allow for null.
 */
package com.renrobex.station.http.callback;

/**
 * Outcome of a background task such as BaseActivity.fetchUserInfo.
 */
public interface ResultCallback {

    enum ResultStatus {
        SUCCESS,
        ERROR,
        CANCEL
    }

    /**
     * @param status  成功、失败或取消
     * @param data    附带的数据，可为null
     * @param message 描述，可为null
     */
    void onResult(ResultStatus status, Object data, String message);
}
