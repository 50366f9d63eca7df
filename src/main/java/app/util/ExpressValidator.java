/*
 * Decides from a PostExpress's eid and name alone, with no lookup.
 */
package app.util;

import android.text.TextUtils;

import com.renrobex.station.bean.entity.PostExpress;

/**
 * 快递公司校验: tells whether the company chosen in the spinner is a fixed one. The stock-in request
 * then carries is_fix_eid, so the server keeps that company instead of recognising one from the
 * waybill. The "自动识别" row (eid "0") and an entry without an eid ("-1" or empty) are not fixed.
 */
public class ExpressValidator {

    private ExpressValidator() {
    }

    public static boolean isValidExpress(PostExpress express) {
        if (express == null || TextUtils.isEmpty(express.getEid())) return false;
        // The name check rejects a row labelled 自动识别 even if its eid is something other than "0".
        return !"0".equals(express.getEid()) && !"-1".equals(express.getEid()) && !"自动识别".equals(express.getName());
    }
}
