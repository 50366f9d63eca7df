/*
 * Generic reply envelope: data holds the payload of type T. isOffLine and isNeedVerify check the
 * code alone, while isSuccessfully accepts either code 200 or status "ok".
 */
package com.renrobex.station.bean.entity;

/**
 * The server's reply: {code, status, message, data}. A missing code counts as 200.
 */
public class HttpResult<T> {

    /**
     * The server refuses the action until the account has passed real-name verification.
     */
    public static final int CODE_NEED_VERIFY = 421;

    private int code = 200;

    private String status;//busyness

    private String message;//tips

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOffLine() {//true为用户掉线
        // A 403 reply whose status is "ok" counts as both offline and successful, so check
        // isOffLine before isSuccessfully.
        return code == 403;
    }

    public boolean isNeedVerify() {//需要实名认证
        return code == CODE_NEED_VERIFY;
    }

    /**
     * For example, code 500 with status "ok" succeeds, and code 200 with status "fail" also
     * succeeds.
     */
    public boolean isSuccessfully() {
        // Either check suffices: a non-200 code still succeeds when status is "ok".
        return code == 200 || "ok".equals(status);
    }
}
