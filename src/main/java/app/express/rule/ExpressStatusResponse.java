/*
 * Gson target for a status reply carrying a numeric code, a message, succ and fail flags, and a
 * SpecialInfo record. SpecialInfo adds getSpecialTypeName, which turns the two-digit specialType
 * code into a fixed Chinese display name.
 */
package app.express.rule;

import com.google.gson.annotations.SerializedName;

public class ExpressStatusResponse {

    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private SpecialInfo data;

    /**
     * fail and succ are separate boxed Booleans. Either one may be null, and nothing here keeps
     * them opposite to each other.
     */
    @SerializedName("fail")
    private Boolean fail;

    @SerializedName("succ")
    private Boolean succ;

    public Integer getCode() {
        return code;
    }

    public SpecialInfo getData() {
        return data;
    }

    public Boolean getFail() {
        return fail;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSucc() {
        return succ;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(SpecialInfo data) {
        this.data = data;
    }

    public void setFail(Boolean fail) {
        this.fail = fail;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSucc(Boolean succ) {
        this.succ = succ;
    }

    /**
     * The amount, the type codes and the message all arrive as strings, and missing keys leave
     * them null.
     */
    public static class SpecialInfo {

        // 运费金额
        @SerializedName("freightCollectAmount")
        private String freightCollectAmount;

        /**
         * rkType is raw text that this class does not interpret.
         */
        @SerializedName("rkType")
        private String rkType;

        // 01-正常件 04-到付件 02-生鲜 05-电联件 06-按需派送件 03-拦截件 07-代收货款 08-回单件 09-送货上门件
        @SerializedName("specialType")
        private String specialType;

        @SerializedName("specialMsg")
        private String specialMsg;


        /**
         * The amount is kept as a string; parse it before doing arithmetic.
         */
        public String getFreightCollectAmount() {
            return freightCollectAmount;
        }

        public String getRkType() {
            return rkType;
        }

        public String getSpecialMsg() {
            return specialMsg;
        }

        public String getSpecialType() {
            return specialType;
        }

        /**
         * Switches on the exact specialType string and returns the name set in the matching case
         * for "01" to "09". Matching is exact, so "4" without its leading zero, or "10", falls
         * through every case and returns "". A null code also returns "", so the result is never
         * null.
         */
        public String getSpecialTypeName() {
            String type = specialType;
            String name = "";
            // This guard is needed because a switch on a null String throws NullPointerException.
            if (type == null) {
                return name;
            }
            switch (type) {
                case "01":
                    name = "正常件";
                    break;
                case "02":
                    name = "生鲜件";
                    break;
                case "03":
                    name = "拦截件";
                    break;
                case "04":
                    name = "到付件";
                    break;
                case "05":
                    name = "电联件";
                    break;
                case "06":
                    name = "按需派送件";
                    break;
                case "07":
                    name = "代收货款件";
                    break;
                case "08":
                    name = "回单件";
                    break;
                case "09":
                    name = "送货上门件";
                    break;

            }

            return name;
        }

        public void setFreightCollectAmount(String freightCollectAmount) {
            this.freightCollectAmount = freightCollectAmount;
        }

        public void setRkType(String rkType) {
            this.rkType = rkType;
        }

        public void setSpecialMsg(String specialMsg) {
            this.specialMsg = specialMsg;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }
    }

}
