/*
 * Holds one server response: an integer code, a message and a nested data block that describes an
 * intercept. Gson fills DataDTO by mapping the snake_case JSON keys onto its camelCase fields
 * through @SerializedName. Both classes are Serializable, so a whole response can be passed around
 * as one object.
 */
package com.renrobex.station.bean.intercept;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonBean implements Serializable {

    private int code;
    private DataDTO data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gson sets these fields by their serialized key names, so renaming a Java field does not
     * change which JSON key it reads.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("intercept_type")
        private int interceptType;
        @SerializedName("intercept_reason")
        private String interceptReason;
        @SerializedName("intercept_title")
        private String interceptTitle;

        public String getInterceptReason() {
            return interceptReason;
        }

        /**
         * Returns a fixed default title when the server sends no title or an empty one, so callers
         * always get text to show.
         */
        public String getInterceptTitle() {
            if (TextUtils.isEmpty(interceptTitle)) {
                return "拦截件";
            }
            return interceptTitle;
        }

        public int getInterceptType() {
            return interceptType;
        }

        public void setInterceptReason(String interceptReason) {
            this.interceptReason = interceptReason;
        }

        public void setInterceptType(int interceptType) {
            this.interceptType = interceptType;
        }
    }
}
