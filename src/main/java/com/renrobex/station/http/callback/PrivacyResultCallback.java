/*
 * Single-method callback for a privacy-number lookup. Because it runs off the main thread, an
 * implementation must post to the UI thread before touching any view.
 */
package com.renrobex.station.http.callback;

/**
 * Result of a privacy-number lookup (PrivacyMobileUtil). It is called on OkHttp's thread.
 */
public interface PrivacyResultCallback {

    /**
     * Separate from ResultCallback.ResultStatus. The two enums are different types and cannot be
     * passed for each other.
     */
    enum ResultStatus {SUCCESS, ERROR, FAIL}

    /**
     * @param status      SUCCESS when the server found a privacy number for the waybill
     * @param data        the parsed response bean, or null when the request failed
     * @param displayText the number to show (the privacy number on success, else the message)
     * @param ticketNo    the waybill number the result belongs to
     * @param channel     the lookup channel ("yt", "scan", "platform", ...)
     */
    void onResult(ResultStatus status, Object data, String displayText, String ticketNo, String channel);
}
