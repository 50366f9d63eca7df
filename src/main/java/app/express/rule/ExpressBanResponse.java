/*
 * Gson target for a reply with a result flag, three error fields and a BanInfo record holding a
 * bill code, a ban type, a sub-type and notice text.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

public class ExpressBanResponse {
    @SerializedName("result")
    private Boolean result;

    /**
     * The three error fields are typed Object, so Gson fills each one with whatever JSON arrives:
     * a String, a Double for a number, a Map for an object, or null. Callers must cast it or call
     * toString.
     */
    @SerializedName("errorCode")
    private Object errorCode;

    @SerializedName("errorDescription")
    private Object errorDescription;

    /**
     * The Java name differs from the JSON key errorDescriptionCN, and only this annotation links
     * the two if the field is renamed.
     */
    @SerializedName("errorDescriptionCN")
    private Object errorDescriptionCn;

    /**
     * Null when vo is absent or JSON null, so check it before reading any BanInfo field.
     */
    @SerializedName("vo")
    private BanInfo vo;

    public Object getErrorCode() {
        return errorCode;
    }

    public Object getErrorDescription() {
        return errorDescription;
    }

    public Object getErrorDescriptionCn() {
        return errorDescriptionCn;
    }

    public Boolean getResult() {
        return result;
    }

    public BanInfo getVo() {
        return vo;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(Object errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setErrorDescriptionCn(Object errorDescriptionCn) {
        this.errorDescriptionCn = errorDescriptionCn;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setVo(BanInfo vo) {
        this.vo = vo;
    }

    /**
     * All four fields are strings, and missing keys leave them null.
     */
    public static class BanInfo {

        @SerializedName("billCode")
        private String billCode;

        @SerializedName("bannedType")
        private String bannedType;

        @SerializedName("subBannedType")
        private String subBannedType;

        @SerializedName("noticeContent")
        private String noticeContent;

        public String getBannedType() {
            return bannedType;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getSubBannedType() {
            return subBannedType;
        }

        public void setBannedType(String bannedType) {
            this.bannedType = bannedType;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public void setSubBannedType(String subBannedType) {
            this.subBannedType = subBannedType;
        }
    }
}
