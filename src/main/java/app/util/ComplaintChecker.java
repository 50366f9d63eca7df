/*
 * Answers a single yes/no question by scanning the stored list from the start on each call.
 */
package app.util;

import android.text.TextUtils;

import app.express.ticket.RuleListResponse;

/**
 * 投诉/黑名单: a mobile that the system rules list as a complainant may not be put into stock
 * without the customer's consent. The list comes from the stored system rules (MmkvStore).
 */
public class ComplaintChecker {

    private ComplaintChecker() {
    }

    public static boolean isBlocked(String mobile) {
        if (TextUtils.isEmpty(mobile)) return false;
        for (RuleListResponse.RuleData.BlackItem item : MmkvStore.getInstance().getSystemBlackItems()) {
            // The input is trimmed, but each stored number is compared as stored, and only an
            // exact match counts.
            if (item != null && mobile.trim().equals(item.getMobile())) {
                return true;
            }
        }
        return false;
    }
}
