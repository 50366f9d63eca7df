/*
 * Pairs a cause with an integer code fixed at construction and a display message set afterwards.
 */
package com.renrobex.station.http.exception;

/**
 * A failed request as the callbacks see it: a code (an HTTP status, a server code or one of the
 * local ExceptionHandler codes) and a message that can be shown to the user.
 */
public class ApiException extends Exception {

    private final int code;

    /**
     * Not set by the constructor, so getMsg returns null until setMsg is called. getMessage still
     * comes from the wrapped cause.
     */
    private String msg;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
