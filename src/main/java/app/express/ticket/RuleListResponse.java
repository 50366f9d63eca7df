/*
 * Gson target for rule data stored under the JSON key list. It holds express entries with a name
 * and an eid, express rules that add a rule string, and system black-list entries that hold a
 * mobile number. Express items and rules both carry an eid string, but nothing here links them.
 */
package app.express.ticket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RuleListResponse {

    /**
     * The field is named data but reads the JSON key list. It expects an object, so a JSON array
     * under list makes Gson throw.
     */
    @SerializedName("list")
    private RuleData data;

    /**
     * There is no no-arg constructor, so Gson creates the object without calling this one.
     */
    public RuleListResponse(RuleData data) {
        this.data = data;
    }

    public RuleData getData() {
        return data;
    }

    public void setData(RuleData data) {
        this.data = data;
    }

    public static class RuleData {

        @SerializedName("express")
        private List<ExpressItem> express;

        /**
         * The JSON key express_rule maps to expressRule. Each of the three lists is null when its
         * key is absent.
         */
        @SerializedName("express_rule")
        private List<ExpressRule> expressRule;

        @SerializedName("system_black")
        private List<BlackItem> systemBlack;

        public List<ExpressItem> getExpress() {
            return express;
        }

        public List<ExpressRule> getExpressRule() {
            return expressRule;
        }

        public List<BlackItem> getSystemBlack() {
            return systemBlack;
        }

        public void setExpress(List<ExpressItem> express) {
            this.express = express;
        }

        public void setExpressRule(List<ExpressRule> expressRule) {
            this.expressRule = expressRule;
        }

        public void setSystemBlack(List<BlackItem> systemBlack) {
            this.systemBlack = systemBlack;
        }

        /**
         * Holds only a mobile string, and no format check is made on it.
         */
        public static class BlackItem {

            @SerializedName("mobile")
            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * rule is stored as plain text, and this class neither parses nor applies it.
         */
        public static class ExpressRule {
            @SerializedName("name")
            private String name;

            @SerializedName("rule")
            private String rule;

            @SerializedName("eid")
            private String eid;

            public String getEid() {
                return eid;
            }

            public String getName() {
                return name;
            }

            public String getRule() {
                return rule;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }
        }

        /**
         * Uses the same name and eid keys as ExpressRule, without the rule text.
         */
        public static class ExpressItem {
            @SerializedName("name")
            private String name;

            @SerializedName("eid")
            private String eid;

            public String getEid() {
                return eid;
            }

            public String getName() {
                return name;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }
}
