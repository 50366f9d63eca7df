/*
 * Decides whether a third-party info record can be used.
 */
package app.util;

import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;

public final class ThirdInfoUtils {
    private ThirdInfoUtils() {
    }

    // 判断第三方信息是否有效（非空且id大于0）
    public static boolean isValidThirdInfo(HttpTemplateThirdInfoResult.ThirdInfo thirdInfo) {
        if (thirdInfo != null) {
            // Both null and a non-positive id such as 0 count as invalid.
            if (thirdInfo.getId() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
