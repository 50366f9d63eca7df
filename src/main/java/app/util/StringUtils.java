package app.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * String 工具类。
 * <p>
 * 提供编码转换、文本格式化、占位符替换、拆分、截取、空值判断以及 XML 转义等常用能力。
 */
public class StringUtils {

    /**
     * 空数组
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * byte[] to string
     *
     * @param bytes byte
     * @return String(utf-8)
     */
    public static String bytesToUtf8String(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static CharSequence trimTrailing(CharSequence text) {
        if (text == null) return "";
        int len = text.length();
        while (--len >= 0 && Character.isWhitespace(text.charAt(len))) {
            /* do nothing */
        }
        return text.subSequence(0, len + 1);
    }

    /**
     * 允许空串的相等比较：两个参数都为空时视为相等。
     *
     * @param a，任意字符串
     * @param b，任意字符串
     * @return true：相等；false：不相等
     */
    public static boolean isEqual(String a, String b) {
        if (isAllEmpty(a, b)) {
            return true;
        } else {
            return a != null && a.equals(b);
        }
    }

    /**
     * 将特殊字符转为 XML 实体。
     * <p>
     * 覆盖 XML 内建实体，移除 '$'，并过滤不可打印字符和某些范围内的 Unicode 代码点。
     * <p>
     *
     * @param s the string to escape
     * @return the resulting escaped string
     */
    public static String escapeXml(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder writer = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '<':
                    // '<' 必须转义
                    writer.append("&lt;");
                    break;
                case '>':
                    writer.append("&gt;");
                    break;
                case '&':
                    // '&' 必须转义
                    writer.append("&amp;");
                    break;
                case '"':
                    writer.append("&quot;");
                    break;
                case '\'':
                    writer.append("&apos;");
                    break;
                case '$':
                    // '$' 直接移除
                    break;
                default:
                    // 移除 00-1F 控制字符、E000-F8FF 私有区、FFF0-FFFF 以及 0xFF 字符
                    if (c >= '\u0000' && c <= '\u001f' || c >= '\uE000' && c <= '\uF8FF' || c >= '\uFFF0' && c <= '\uFFFF' || 255 == c) {

                        break;
                    }

                    writer.append(c);
                    break;
            }
        }
        return writer.toString();
    }

    /**
     * 将首字母转为小写。
     *
     * @param str the string 原字符串
     * @return 首字母小写的字符串
     */
    public static String decapitalize(String str) {
        char ch = str.charAt(0);
        if (ch >= 'A' && ch <= 'Z') {
            char[] chars = str.toCharArray();
            chars[0] += ('a' - 'A');
            return new String(chars);
        }
        return str;
    }

    /**
     * 首字母大写。
     *
     * @param str the string 原字符串
     * @return 首字母大写的字符串
     */
    public static String capitalize(String str) {
        char ch = str.charAt(0);
        if (ch >= 'a' && ch <= 'z') {
            char[] chars = str.toCharArray();
            chars[0] -= ('a' - 'A');
            return new String(chars);
        }
        return str;
    }

    /**
     * string to bytes
     *
     * @param text string
     * @return byte[] (utf-8)
     */
    public static byte[] toUtf8Bytes(String text) {
        byte[] b = null;
        if (text != null) {
            try {
                b = text.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                b = null;
            }
        }
        return b;
    }

    /**
     * 判断字符串是否全部为空。
     *
     * @param array String...
     * @return true：全部为空；false：至少有一个不为空
     */
    public static boolean isAllEmpty(String... array) {
        if (array == null) {
            return true;
        }
        for (String item : array) {
            if (isNotEmpty(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否为空串，包括空格、制表符、回车等不可见字符，均为空串。
     *
     * @param text 字符串
     * @return true: 是空串, false: 不是空串
     */
    public static boolean isBlank(String text) {
        if (text == null) return true;
        int length;

        if ((length = text.length()) == 0) return true;

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 若 str 为空，则返回默认值；否则返回原值。
     *
     * @param str   原始字符串
     * @param value 默认值
     * @return 作为空值的替代默认值
     */
    public static String defaultIfEmpty(String str, String value) {
        return isEmpty(str) ? value : str;
    }

    /**
     * 判断字符串是否为空（null 或 ""）。
     *
     * @param text 字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 任意一个字符串为空即返回 true。
     *
     * @param array String... 参数
     * @return 任意一个为空则返回 true
     */
    public static boolean hasAnyEmpty(String... array) {
        if (array == null) {
            return true;
        }
        for (String item : array) {
            if (isEmpty(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 会忽略空格、制表符等不可见字符。
     *
     * @param text 字符串
     * @return true: 非空串, false: 空串
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * 字符串是否不为空。
     *
     * @param text 字符串
     * @return true: 非空, false: 空串
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 所有字符串都不为空。
     *
     * @param array 字符串（String...）
     * @return true: 全部不为空, false: 有一个为空就返回false
     */
    public static boolean allNotBlank(String... array) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null || "".equals(item.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsNonEmpty(String str1, String str2) {
        if (isEmpty(str1)) return false;
        return str1.equals(str2);
    }

    public static boolean isNotEmptyAndNotIn(String str, String... array) {
        if (isEmpty(str)) return false;
        int len = array.length;
        for (int i = 0; i < len; i++) {
            if (str.equals(array[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 不等比较：两个参数都为空时视为相等。
     *
     * @param a，任意字符串
     * @param b，任意字符串
     * @return false：相等；true：不相等
     */
    public static boolean notEqualsIgnoreEmpty(String a, String b) {
        return !isEqual(a, b);
    }

    public static boolean notInArray(String str, String... array) {
        for (int i = 0, len = array.length; i < len; i++) {
            if (array[i].equals(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 使用命名参数填充模板。
     *
     * @param text   模板（${x}）
     * @param params 参数（容器）
     * @return 填充内容后的字符串
     */
    public static String formatNamed(String text, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder((int) ((text.length()) * 1.5));
        int cursor = 0;
        for (int start, end; (start = text.indexOf("${", cursor)) != -1 && (end = text.indexOf("}", start)) != -1; ) {
            sb.append(text.substring(cursor, start));
            sb.append(params.get(text.substring(start + 2, end)));
            cursor = end + 1;
        }
        sb.append(text.substring(cursor, text.length()));
        return sb.toString();
    }

    /**
     * 按照顺序填充模板：{}{}{}。
     *
     * @param text   模板
     * @param params 参数（可变参数形式）
     * @return 填充后的字符串
     */
    public static String formatPlaceholders(String text, Object... params) {

        if(params == null || params.length == 0){
            return text;
        }

        final String placeholder = "{}";
        int placeholderIndex;
        if((placeholderIndex = text.indexOf(placeholder)) == -1){
            return text;
        }

        StringBuilder sb = new StringBuilder((int) ((text.length()) * 1.5));
        int cursor = 0;
        int paramIndex = 0;
        while ((placeholderIndex = text.indexOf(placeholder, cursor)) != -1) {
            sb.append(text.substring(cursor, placeholderIndex));
            if (paramIndex < params.length) {
                sb.append(params[paramIndex]);
            } else {
                sb.append(placeholder);
            }
            cursor = placeholderIndex + 2;
            paramIndex++;
        }
        sb.append(text.substring(cursor, text.length()));
        return sb.toString();
    }

    /**
     * 使用下标顺序填充模板：{0}{1}{2}。
     *
     * @param text 模板
     * @return 填充后的字符串
     */
    public static String formatIndexed(String text, Object... params) {
        if (params == null || params.length == 0) {
            return text;
        }

        if (text == null || text.isEmpty()) {
            return text;
        }

        StringBuilder sb = new StringBuilder(text);
        String param;
        StringBuilder paramHolder = new StringBuilder();
        for (int i = 0, end = 0; i < params.length; i++, end = 0) {
            if (params[i] == null) {
                param = null;
            } else {
                param = params[i].toString();
            }
            paramHolder.delete(0, paramHolder.length());
            paramHolder.append("{").append(i).append("}");

            for (int start = 0; (start = sb.indexOf(paramHolder.toString(), end)) != -1; ) {
                sb.replace(start, start + paramHolder.length(), param == null ? "" : param);
                end = start + (param == null ? 0 : param.length());
            }
        }

        return sb.toString();
    }

    /**
     * 字符串拆分
     *
     * @param str    字符串
     * @param regexs 分隔字符集（为 null 时按空白字符拆分）
     * @return 拆分后的字符串数组
     */
    public static String[] split(String str, String regexs) {
        return splitInternal(str, regexs, -1, false);
    }

    /**
     * 带拆分条数的字符串拆分，最后一条为剩余的全部字符串。
     *
     * @param str    字符串
     * @param regexs 分隔字符集
     * @param limit  拆分条数（最后一条为剩余的全部字符串）
     * @return 拆分后的字符串
     */
    public static String[] splitWithLimit(String str, String regexs, int limit) {
        return splitInternal(str, regexs, limit, false);
    }

    /**
     * 拆分字符串
     *
     * @param str               字符串
     * @param separators        分隔字符集
     * @param limit             拆分条数（最后一条为剩余的全部字符串）
     * @param preserveAllTokens 允许保留相邻分隔符之间的空串
     * @return 拆分后的字符串
     */
    private static String[] splitInternal(String str, String separators, int limit, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return EMPTY_STRING_ARRAY;
        }
        List<String> list = new ArrayList<String>();
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;
        int count = 1;
        if (separators == null) {
            // 使用空白字符分隔
            while (i < len) {
                if (Character.isWhitespace(str.charAt(i))) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (count++ == limit) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else if (separators.length() == 1) {
            // 单字符分隔
            char sep = separators.charAt(0);
            while (i < len) {
                if (str.charAt(i) == sep) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (count++ == limit) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        } else {
            // 多字符分隔
            while (i < len) {
                if (separators.indexOf(str.charAt(i)) >= 0) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (count++ == limit) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                }
                lastMatch = false;
                match = true;
                i++;
            }
        }
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return list.toArray(EMPTY_STRING_ARRAY);
    }

    /**
     * 取指定字符之后的字符串。
     *
     * @param str           原字符串
     * @param separatorChar 分割字符
     * @return 指定字符串之后的字符串
     */
    public static String substringAfter(String str, String separatorChar) {
        if (StringUtils.isEmpty(str)) {
            return str;
        }
        if (separatorChar == null) {
            return "";
        }
        int pos = str.indexOf(separatorChar);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separatorChar.length());
    }

    /**
     * 取指定字符之前的字符串。
     *
     * @param str   原字符串
     * @param token 分割字符
     * @return 指定字符之前的字符串
     */
    public static String substringBefore(String str, String token) {
        if (StringUtils.isEmpty(str) || token == null) {
            return str;
        }
        if (token.isEmpty()) {
            return "";
        }
        int pos = str.indexOf(token);
        if (pos < 0) {
            return str;
        }
        return str.substring(0, pos);
    }

    /**
     * 截取两个字符串中间的字符串；若未找到，则返回 null。
     *
     * @param str  原字符串
     * @param open 开始字符串
     * @param close 结束字符串
     * @return 两个字符中间的字符串
     */
    public static String substringBetween(String str, String open, String close) {
        if (str == null || open == null || close == null) {
            return null;
        }
        int start = str.indexOf(open);
        if (start != -1) {
            int end = str.indexOf(close, start + open.length());
            if (end != -1) {
                return str.substring(start + open.length(), end);
            }
        }
        return null;
    }

    /**
     * str 中是否含有 sub；任一为 null 时返回 false。
     */
    public static boolean contains(String str, String sub) {
        return str != null && sub != null && str.contains(sub);
    }
}
