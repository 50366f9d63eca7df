/*
 * Holds a flag for whether an ID picture is needed, plus a credential set under sts: key id,
 * secret key, session token and current and expiry times. All credential fields are kept as
 * strings. With no setters, instances are filled only by deserialization.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyVolInfoResult implements Serializable {
    @SerializedName("is_need_id_pic")
    private boolean needIdPic;
    @SerializedName("sts")
    private VolAuthStsEntity sts;

    public VolAuthStsEntity getSts() {
        return sts;
    }

    /**
     * A missing is_need_id_pic reads as false, because the field is a primitive boolean.
     */
    public boolean isNeedIdPic() {
        return needIdPic;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing result. The time strings
     * are not parsed or compared here.
     */
    public class VolAuthStsEntity implements Serializable {
        @SerializedName("AccessKeyId")
        private String accessKeyId;
        @SerializedName("CurrentTime")
        private String currentTime;
        @SerializedName("ExpiredTime")
        private String expiredTime;
        @SerializedName("SecretAccessKey")
        private String secretAccessKey;
        @SerializedName("SessionToken")
        private String sessionToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getSecretAccessKey() {
            return secretAccessKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
