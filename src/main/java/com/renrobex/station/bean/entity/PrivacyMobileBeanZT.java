/*
 * Models a response whose message, result, status and statusCode are bound to explicit
 * SerializedName keys, with ResultDTO holding a mobile and a name. status is a boxed Boolean, so
 * it can be null when the key is absent, and it must be null-checked before unboxing to avoid a
 * NullPointerException.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 中通隐私查询号码
 */
public class PrivacyMobileBeanZT {

    /**
     * message : 成功
     * status : true
     * statusCode : 200
     */

    @SerializedName("message")
    private String message;
    @SerializedName("result")
    private ResultDTO result;
    @SerializedName("status")
    private Boolean status;
    /**
     * A String, so compare it as text, for example against "200" as in the sample, not as a
     * number.
     */
    @SerializedName("statusCode")
    private String statusCode;

    public String getMessage() {return message;}

    public void setMessage(String message) {this.message = message;}

    public ResultDTO getResult() {return result;}

    public void setResult(ResultDTO result) {this.result = result;}

    public Boolean getStatus() {return status;}

    public void setStatus(Boolean status) {this.status = status;}

    public String getStatusCode() {return statusCode;}

    public void setStatusCode(String statusCode) {this.statusCode = statusCode;}

    public static class ResultDTO {
        /**
         * name : *
         */

        @SerializedName("mobile")
        private String mobile;
        @SerializedName("name")
        private String name;

        public String getMobile() {return mobile;}

        public void setMobile(String mobile) {this.mobile = mobile;}

        public String getName() {return name;}

        public void setName(String name) {this.name = name;}
    }
}
