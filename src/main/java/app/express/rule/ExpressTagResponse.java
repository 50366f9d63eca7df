/*
 * Gson target for a tag lookup reply: a message, a status code string, a status flag, and a
 * TagResult with a remark, code, description, channel and numeric tag type.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

public class ExpressTagResponse {

    @SerializedName("message")
    private String message;

    /**
     * statusCode is a String, so compare it with equals, not ==.
     */
    @SerializedName("statusCode")
    private String statusCode;

    /**
     * Boxed, so a missing status key reads as null, not false.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("result")
    private TagResult result;

    public String getMessage() {
        return message;
    }

    public TagResult getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(TagResult result) {
        this.result = result;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Null when result is absent. Its string fields are null for any missing keys.
     */
    public static class TagResult {

        @SerializedName("tagRemark")
        private String tagRemark;

        @SerializedName("tagCode")
        private String tagCode;

        @SerializedName("tagDesc")
        private String tagDesc;

        @SerializedName("channel")
        private String channel;

        /**
         * Unlike the other fields this is a primitive int, so a missing or null tagType becomes 0,
         * and 0 cannot be told apart from an absent value.
         */
        @SerializedName("tagType")
        private int tagType;

        public String getChannel() {
            return channel;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public String getTagRemark() {
            return tagRemark;
        }

        public int getTagType() {
            return tagType;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public void setTagRemark(String tagRemark) {
            this.tagRemark = tagRemark;
        }

        public void setTagType(int tagType) {
            this.tagType = tagType;
        }

    }
}
