/*
 * Maps a list of recharge packages whose amounts arrive as strings and turns them into display
 * text and a purchasability check. Every amount is parsed by amount(), which yields a two-decimal
 * BigDecimal or null, and is then formatted by compact() or money(). A null value shows as "--". A
 * blank pay amount is treated as invalid, while a blank gift amount counts as zero.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class HttpWalletRechargeResult {

    private List<Package> list;

    public List<Package> getList() {
        return list;
    }

    public static class Package implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String desc;
        @SerializedName("pay_amount")
        private String payAmount;
        @SerializedName("gift_amount")
        private String giftAmount;
        @SerializedName("unit_price_desc")
        private String unitPriceDesc;
        @SerializedName("special_type")
        private String specialType;
        @SerializedName("special_value")
        private String specialValue;
        @SerializedName("is_delete")
        private String isDelete;

        /**
         * Returns the trimmed id, or an empty string when it is missing, so isPurchasable can test
         * emptiness without a null check.
         */
        public String getId() {
            return id == null ? "" : id.trim();
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Card form drops trailing zeros: "12.50" shows as 12.5 and "10.00" as 10.
         */
        public String getPayCardText() {
            return compact(amount(payAmount, false));
        }

        /**
         * Full money form with two decimals, so "10" shows as 10.00.
         */
        public String getPayText() {
            return money(amount(payAmount, false));
        }

        public String getGiftCardText() {
            return compact(amount(giftAmount, true));
        }

        public String getGiftText() {
            return money(amount(giftAmount, true));
        }

        /**
         * Total credit is pay plus gift; for example, 100.00 + 20.00 gives 120.00. It shows "--"
         * if either amount fails to parse.
         */
        public String getCreditText() {
            BigDecimal payAmount = amount(this.payAmount, false);
            BigDecimal giftAmount = amount(this.giftAmount, true);
            if (payAmount == null || giftAmount == null) return "--";
            return money(payAmount.add(giftAmount));
        }

        public String getUnitPriceDesc() {
            return unitPriceDesc == null ? "" : unitPriceDesc;
        }

        /**
         * Returns empty when special_type is missing, empty or "0". Otherwise a non-blank
         * special_value wins, and type "1" without one falls back to a fixed label.
         */
        public String getBadgeText() {
            if (specialType == null || specialType.isEmpty() || "0".equals(specialType)) return "";
            if (specialValue != null && !specialValue.trim().isEmpty()) return specialValue.trim();
            return "1".equals(specialType) ? "新人礼" : "";
        }

        /**
         * A package can be bought only with a non-empty id, an is_delete other than "1", a
         * parsable pay amount above zero, and a gift amount that parses to zero or more.
         */
        public boolean isPurchasable() {
            BigDecimal payAmount = amount(this.payAmount, false);
            BigDecimal giftAmount = amount(this.giftAmount, true);
            return !getId().isEmpty()
                    && !"1".equals(isDelete)
                    && payAmount != null
                    && payAmount.signum() > 0
                    && giftAmount != null
                    && giftAmount.signum() >= 0;
        }

        /**
         * Blank input gives zero or null, depending on the flag. setScale with UNNECESSARY throws
         * ArithmeticException for more than two decimals, such as "1.005", so those values become
         * null just like non-numbers.
         */
        private static BigDecimal amount(String value, boolean allowEmptyAsZero) {
            if (value == null || value.trim().isEmpty()) {
                return allowEmptyAsZero ? BigDecimal.ZERO : null;
            }
            try {
                return new BigDecimal(value.trim()).setScale(2, RoundingMode.UNNECESSARY);
            } catch (NumberFormatException | ArithmeticException error) {
                return null;
            }
        }

        private static String compact(BigDecimal value) {
            return value == null ? "--" : value.stripTrailingZeros().toPlainString();
        }

        /**
         * Rescaling to two decimals is exact here, because amount() already limits the scale to
         * two and the sum of two such values keeps that scale.
         */
        private static String money(BigDecimal value) {
            return value == null ? "--" : value.setScale(2, RoundingMode.UNNECESSARY).toPlainString();
        }
    }
}
