/*
 * Unchecked, so it can be thrown from callback or stream code without a throws clause. Code and
 * message are fixed at construction, and getMsg equals getMessage.
 */
package com.renrobex.station.http.exception;

/**
 * An error reported by the server itself, with its own code and message.
 */
public class ServerException extends RuntimeException {

    private final int code;

    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
