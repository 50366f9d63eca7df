/*
 * Validates mobile, masked and landline numbers and waybill codes with precompiled anchored
 * patterns, and compares or normalises numbers from repeated recognition. Every pattern check goes
 * through the private matches, which turns a null input into false instead of an exception.
 * isConsistent and checkMobiles judge the last three scan results together.
 */
package app.util;

import java.util.regex.Pattern;

/**
 * 手机号、固话、运单号校验工具类
 */
public class PhoneUtils {

    /**
     * 手机号：1开头，第二位3-9，共11位。例如 "13812345678"
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 隐私号（中间四位打码）：例如 "138****5678"
     */
    private static final Pattern MASKED_MOBILE = Pattern.compile("^1\\d{2}\\*{4}\\d{4}$");

    /**
     * 固话：区号0开头3-4位，可带"-"，号码7-8位，例如 "0755-12345678"；或400/800号码，例如 "400-123-4567"
     */
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$|^[48]00-?\\d{3}-?\\d{4}$");

    /**
     * 纯数字
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /**
     * 字母和数字
     */
    private static final Pattern ALPHANUMERIC = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * 运单号/条码：字母、数字和"-"
     */
    private static final Pattern WAYBILL = Pattern.compile("^[A-Za-z0-9-]+$");

    private PhoneUtils() {
    }

    /**
     * Returns false for null text; matches() requires the whole string to fit, although the
     * patterns are anchored as well.
     */
    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    public static boolean matches(String text, String regex) {
        // Compiles regex on every call and throws PatternSyntaxException for a malformed one; text
        // comes first here, the reverse of the private overload.
        return text != null && regex != null && Pattern.matches(regex, text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    // ---------------- 手机号 ----------------

    /**
     * 是否是手机号
     */
    public static boolean isMobile(String mobile) {
        return matches(MOBILE, mobile);
    }

    /**
     * 是否是中间四位打码的隐私号
     */
    public static boolean isMasked(String mobile) {
        return matches(MASKED_MOBILE, mobile);
    }

    /**
     * 完整手机号与隐私号是否是同一号码：长度相同，除"*"外每一位都相同。
     * 例如 "13812345678" 与 "138****5678" 相同
     */
    public static boolean isSameNumber(String mobile, String other) {
        // Lengths must match exactly, so a masked number never equals one written with spaces or a
        // country prefix.
        if (mobile == null || other == null || mobile.length() != other.length()) {
            return false;
        }
        for (int i = 0; i < mobile.length(); i++) {
            char a = mobile.charAt(i);
            char b = other.charAt(i);
            // A '*' on either side matches anything, so two equal-length strings of stars count as
            // the same; "13812345678" against "13912345678" fails at index 2.
            if (a != b && a != '*' && b != '*') {
                return false;
            }
        }
        return true;
    }

    // ---------------- 固话 ----------------

    /**
     * 是否是固话
     */
    public static boolean isLandline(String phone) {
        return matches(LANDLINE, phone);
    }

    /**
     * 手机号或固话
     */
    public static boolean isPhone(String phone) {
        // isLandline accepts 400/800 numbers too, e.g. "4001234567" with no dashes.
        return isMobile(phone) || isLandline(phone);
    }

    // ---------------- 数字 ----------------

    /**
     * 是否全是数字（非空）
     */
    public static boolean isNumeric(String text) {
        return matches(NUMERIC, text);
    }

    public static boolean isAlphanumeric(String text) {
        return matches(ALPHANUMERIC, text);
    }

    // ---------------- 运单号 ----------------

    /**
     * 是否可作为运单号/条码：只含字母、数字和"-"，长度由调用方另行判断
     */
    public static boolean isValidCode(String code) {
        return matches(WAYBILL, code);
    }

    /**
     * 空的或不是运单号
     */
    public static boolean isInvalidNo(String code) {
        return !isValidCode(code);
    }

    // ---------------- 多次识别 ----------------

    /**
     * 最近三次识别结果（新的在前）一致且非空时才算可信
     */
    public static boolean isConsistent(String[] results) {
        // Only indices 0 to 2 are compared; older results beyond them are ignored.
        if (results == null || results.length < 3) {
            return false;
        }
        String first = results[0];
        if (isEmpty(first)) {
            return false;
        }
        // first is non-empty here, so equals treats a null results[1] or results[2] as a mismatch.
        return first.equals(results[1]) && first.equals(results[2]);
    }

    /**
     * 最近三次识别到的手机号一致且都是手机号
     */
    public static boolean checkMobiles(String[] mobiles) {
        // isConsistent runs first, so mobiles[0] is non-null and at least three elements exist by
        // the time isMobile is reached.
        return isConsistent(mobiles) && isMobile(mobiles[0]);
    }

    /**
     * 把空白、换行、中英文逗号、分号、顿号统一成英文逗号，并去掉首尾逗号。
     * 例如 "138 139\n，137" 变成 "138,139,137"
     */
    public static String normalizeMobiles(String mobiles) {
        if (mobiles == null) {
            return "";
        }
        // Runs of separators collapse into one comma, so at most one leading and one trailing
        // comma remain for the two checks below; a whitespace-only input becomes "," and then "".
        String text = mobiles.replaceAll("[\\s,，;；、]+", ",");
        if (text.startsWith(",")) {
            text = text.substring(1);
        }
        if (text.endsWith(",")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
