/*
 * Static regular-expression checks for 11-digit mobile numbers that start with 1 followed by 3-9,
 * in plain, suffixed, loosely separated and partly masked forms, plus an ID check and a
 * digits-only check. Each pattern is compiled once into a static field, and each validator returns
 * false on null or empty input before matching.
 */
package app.scan.detect;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhonePatterns {
    // 手机号码特殊字符
    public static final String SEPARATOR_CHARS = "[\\*米关大美长女本水#%\\+\\$]";
    // 手机号码
    public static final String MOBILE_REGEX = "^1[3-9]\\d{9}$";
    // 手机号码带分隔字符
    public static final String MOBILE_SUFFIX_REGEX = "^1[3-9]\\d{9}([\\s\\S]{0,2}\\d{3,4})$";
    // 手机号码带分隔字符
    public static final String LOOSE_MOBILE_REGEX = "^[^a-zA-Z0-9]*1[3-9][\\d\\-]{9,17}(?:[,，\\s]+\\d{3,4})?$";
    // 手机号码带分隔字符
    public static final String MOBILE_EXTRACT_REGEX = "^([^a-zA-Z0-9]*)([1][3-9][0-9]{9}([^\\d]{0,5}[\\d]{3,4})?)(?:[^\\d])?";
    // 中间被特殊字符遮挡的手机号码
    public static final String MIXED_SEPARATED_REGEX = String.format("1[3-9]\\d(%s){1,7}\\d{3,4}|(%s){2,9}\\d{3,4}", SEPARATOR_CHARS, SEPARATOR_CHARS);
    // ID
    public static final String ID_REGEX = "^(?!.*(?:zfb|wx))[A-Za-z0-9-&#]{9,24}$";

    private static final Pattern MOBILE_PATTERN = Pattern.compile(MOBILE_REGEX);
    private static final Pattern MIXED_SEPARATED_PATTERN = Pattern.compile(MIXED_SEPARATED_REGEX);    // 全局预编译
    private static final Pattern MOBILE_SUFFIX_PATTERN = Pattern.compile(MOBILE_SUFFIX_REGEX);
    private static final Pattern LOOSE_MOBILE_PATTERN = Pattern.compile(LOOSE_MOBILE_REGEX);
    private static final Pattern MOBILE_EXTRACT_PATTERN = Pattern.compile(MOBILE_EXTRACT_REGEX);
    private static final Pattern ID_PATTERN = Pattern.compile(ID_REGEX);
    // 纯数字串
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^\\d*$");

    private PhonePatterns() {
    }

    /**
     * 验证ID
     */
    public static boolean isValidId(String input) {
        return !TextUtils.isEmpty(input) && ID_PATTERN.matcher(input).matches();
    }

    /**
     * 验证完整手机号
     */
    public static boolean isMobile(String input) {
        return !TextUtils.isEmpty(input) && MOBILE_PATTERN.matcher(input).matches();
    }

    /**
     * 验证完整手机号带分隔符
     */
    public static boolean isMixedSeparated(String input) {
        return !TextUtils.isEmpty(input) && MIXED_SEPARATED_PATTERN.matcher(input).matches();
    }

    /**
     * 验证完整手机号带分隔符
     */
    public static boolean isMobileWithSuffix(String input) {
        return !TextUtils.isEmpty(input) && MOBILE_SUFFIX_PATTERN.matcher(input).matches();
    }

    /**
     * 验证完整手机号带分隔符
     */
    public static boolean isLooseMobile(String input) {
        return !TextUtils.isEmpty(input) && LOOSE_MOBILE_PATTERN.matcher(input).matches();
    }

    /**
     * 验证纯数字串
     */
    public static boolean isDigitsOnly(String input) {
        return !TextUtils.isEmpty(input) && DIGITS_PATTERN.matcher(input).matches();
    }

    /**
     * 提取分组内容
     */
    public static String extractMobileGroup(String input, int group) {
        if (TextUtils.isEmpty(input)) return null;

        Matcher matcher = MOBILE_EXTRACT_PATTERN.matcher(input);
        // find is used, but the pattern is anchored with ^, so the match must start at the
        // beginning of input. Group 1 is the leading non-alphanumerics, 2 the number with optional
        // suffix, 3 the suffix: for **13812345678-123 they are **, 13812345678-123 and -123, and
        // group 3 is null without a suffix. A group above 3 gives null; a negative group throws
        // IndexOutOfBoundsException.
        return (matcher.find() && group <= matcher.groupCount()) ? matcher.group(group) : null;
    }
}
