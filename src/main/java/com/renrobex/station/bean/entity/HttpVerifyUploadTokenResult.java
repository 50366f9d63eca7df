/*
 * Holds two message strings filled from an upload-token response. There are no setters, so the
 * values come only from deserialization and stay null when absent.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyUploadTokenResult implements Serializable {
    @SerializedName("remaining_message")
    private String remainingMessage;
    @SerializedName("success_message")
    private String successMessage;

    public String getRemainingMessage() {
        return remainingMessage;
    }

    public String getSuccessMessage() {
        return successMessage;
    }
}
