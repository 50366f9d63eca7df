/*
 * Groups two code enums that share no state. LogType pairs a numeric log category with a readable
 * title. QueryType maps integer search-mode codes in both directions: through typeOf when decoding
 * an int, and through Gson's SerializedName strings when JSON is read or written.
 */
package com.renrobex.station.Enum;

import com.google.gson.annotations.SerializedName;

public class Enums {

    /**
     * 日志类型
     */
    public enum LogType {
        /**
         * The codes are not contiguous (1, 2, 3, 84, 100, 101), so callers must persist getValue
         * and not ordinal().
         */
        EXCEPTION(1, "exception catch 日志"),
        CUSTOM(2, "custom 代码日志"),
        NETWORK(3, "network日志"),
        PERFORMANCE(84, "性能日志"),
        BEHAVIOR(100, "用户行为日志"),
        UPLOAD(101, "图片上传");

        private final String title;
        private final int value;

        LogType(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }
    }

    public enum QueryType {
        /**
         * Each SerializedName string mirrors the constant's int value, so the JSON string "5" maps
         * to WAYBILL_NO_FOUR, the same constant typeOf(5) returns.
         */
        @SerializedName("-1")
        NONE(-1),
        @SerializedName("0")
        MOBILE_FOUR(0),
        @SerializedName("1")
        SEND_NO(1),
        @SerializedName("2")
        FUZZY_SEND_NO(2),
        @SerializedName("3")
        FUZZY(3),
        @SerializedName("4")
        MOBILE(4),
        @SerializedName("5")
        WAYBILL_NO_FOUR(5),
        @SerializedName("6")
        WAYBILL_NO(6),
        @SerializedName("7")
        NAME(7);

        private final int value;

        QueryType(int value) {
            this.value = value;
        }

        /**
         * Any code outside -1..7 falls through to NONE, so typeOf(8) and typeOf(-1) both return
         * NONE and the method never returns null.
         */
        public static QueryType typeOf(int value) {
            switch (value) {
                case 0:
                    return MOBILE_FOUR;
                case 1:
                    return SEND_NO;
                case 2:
                    return FUZZY_SEND_NO;
                case 3:
                    return FUZZY;
                case 4:
                    return MOBILE;
                case 5:
                    return WAYBILL_NO_FOUR;
                case 6:
                    return WAYBILL_NO;
                case 7:
                    return NAME;
                case -1:
                default:
                    return NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
