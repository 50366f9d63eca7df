// Plain stand-in for the AMap search SDK's error codes: no AMap search service can be reached here,
// so every search answers CODE_AMAP_CLIENT_NETWORK_EXCEPTION.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;
    public static final String AMAP_CLIENT_NETWORK_EXCEPTION = "search service unavailable here";

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
