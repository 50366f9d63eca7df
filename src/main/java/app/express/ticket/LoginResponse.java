/*
 * Gson target for a login reply: an Integer code, a message, and an AuthToken holding the token
 * string, its expire value and an issuedAt time.
 */
package app.express.ticket;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("code")
    private Integer code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private AuthToken data;

    public Integer getCode() {
        return code;
    }

    public AuthToken getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(AuthToken data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class AuthToken {

        @SerializedName("token")
        private String token;

        /**
         * A boxed Integer that is null when expire is absent, so check for null before unboxing.
         */
        @SerializedName("expire")
        private Integer expire;

        /**
         * This field has no SerializedName, so Gson maps it from an issuedAt key by its field name
         * when present and otherwise leaves it at 0.
         */
        private long issuedAt;

        /**
         * AuthToken has no no-arg constructor, so Gson builds instances without running this one.
         * Only code that calls this constructor sets issuedAt through it.
         */
        public AuthToken(String token, Integer expire, long issuedAt) {
            this.token = token;
            this.expire = expire;
            this.issuedAt = issuedAt;
        }

        public Integer getExpire() {
            return expire;
        }

        public long getIssuedAt() {
            return issuedAt;
        }

        public String getToken() {
            return token;
        }

        public void setExpire(Integer expire) {
            this.expire = expire;
        }

        public void setIssuedAt(long issuedAt) {
            this.issuedAt = issuedAt;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
