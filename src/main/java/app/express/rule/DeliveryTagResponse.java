/*
 * Gson target for a reply that carries a result flag, a code, a message and a list of delivery
 * tags. Each field maps to the JSON key named in its SerializedName, and any key absent from the
 * JSON leaves its field null.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryTagResponse {

    /**
     * This is a boxed Boolean, so a missing result key stays null rather than false; check for
     * null before unboxing.
     */
    @SerializedName("result")
    private Boolean result;

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * Null when the data key is absent, and an empty list when the JSON array is empty.
     */
    @SerializedName("data")
    private List<DeliveryTag> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it alter this response.
     */
    public List<DeliveryTag> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getResult() {
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DeliveryTag> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     * One tag entry. All four fields are strings, and a key absent from the JSON leaves its field
     * null.
     */
    public static class DeliveryTag {

        // 标签编码
        @SerializedName("tagCode")
        private String tagCode;

        // 标记描述
        @SerializedName("tagDesc")
        private String tagDesc;

        @SerializedName("remark")
        private String remark;

        // 送货要求单号
        @SerializedName("deliveryRequireId")
        private String deliveryRequireId;

        public String getDeliveryRequireId() {
            return deliveryRequireId;
        }

        public String getRemark() {
            return remark;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setDeliveryRequireId(String deliveryRequireId) {
            this.deliveryRequireId = deliveryRequireId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTagCode(String tagCode) {
            this.tagCode = tagCode;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }
    }

}
