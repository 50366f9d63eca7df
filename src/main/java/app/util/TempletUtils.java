/*
 * Small null-tolerant checks on template values, used to get plain booleans and strings.
 */
package app.util;

import com.renrobex.station.bean.entity.HttpTemplateResult;

public final class TempletUtils {
    private TempletUtils() {
    }

    // 判断是否不为0
    public static boolean isNonZero(int num) {
        boolean reValue = false;
        if (num != 0) {
            reValue = true;
        }
        return reValue;
    }

    // 获取模板tid，无效时返回空串
    public static String getTemplateId(HttpTemplateResult.Templet tempLet) {
        // A null template, a null tid and an empty tid all fall back to an empty string.
        if (tempLet != null && tempLet.getTid() != null && tempLet.getTid().length() != 0) {
            return tempLet.getTid();
        }
        return "";
    }
}
