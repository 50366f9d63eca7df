/*
 * Gson target for a tip reply: a code and a message as strings, and a TipData holding a business
 * type, a cabinet flag and a tip code.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

public class ExpressTipResponse {

    /**
     * code is a String, so compare it with equals.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * Null when data is absent, so check it before reading TipData.
     */
    @SerializedName("data")
    private TipData data;

    public String getCode() {
        return code;
    }

    public TipData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(TipData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class TipData {
        @SerializedName("businessType")
        private String businessType;

        /**
         * The JSON key isCabinet maps to the field cabinet. As a boxed Boolean it is null when
         * absent, so unboxing getCabinet() directly can throw NullPointerException.
         */
        @SerializedName("isCabinet")
        private Boolean cabinet;

        @SerializedName("tipCode")
        private String tipCode;

        public String getBusinessType() {
            return businessType;
        }

        public Boolean getCabinet() {
            return cabinet;
        }

        public String getTipCode() {
            return tipCode;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setCabinet(Boolean cabinet) {
            this.cabinet = cabinet;
        }

        public void setTipCode(String tipCode) {
            this.tipCode = tipCode;
        }
    }

}
