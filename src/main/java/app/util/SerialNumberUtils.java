/*
 * Maps a serial-number mode to its label and computes the next serial for modes 1 and 2 by
 * changing the trailing digit run of the previous value, keeping its width and prefix within
 * maxLength.
 */
package app.util;

/**
 * 货号生成（发送通知、扫描录入）
 * 货号模式 no_type：0 无货号，1 编号递增，2 编号递减，3 手机后四位
 */
public class SerialNumberUtils {

    /**
     * 货号模式名称
     */
    public static String getSerialModeName(int mode) {
        switch (mode) {
            case 1:
                return "编号递增";
            case 2:
                return "编号递减";
            case 3:
                return "手机后四位";
            default:
                return "无货号";
        }
    }

    /**
     * 生成下一个货号
     *
     * @param mode      货号模式：1 递增，2 递减，0、3 返回空
     * @param maxLength 货号最大长度
     * @param previous  上一个货号，为空时从头开始
     * @return 下一个货号
     */
    public static String nextSerialNumber(int mode, int maxLength, String previous) {
        if (mode != 1 && mode != 2) {
            return "";
        }
        if (previous == null || previous.length() == 0) {
            return mode == 1 ? "1" : "9";
        }
        // A longer previous value is cut to maxLength first, so its tail digits can change before
        // counting.
        if (previous.length() > maxLength) {
            previous = previous.substring(0, maxLength);
        }
        // 末尾连续数字的起始位置
        int digitStart = previous.length();
        while (digitStart > 0 && Character.isDigit(previous.charAt(digitStart - 1))) {
            digitStart--;
        }
        String prefix = previous.substring(0, digitStart);
        String digits = previous.substring(digitStart);
        if (digits.length() == 0) {
            // 末尾没有数字，补一位
            return previous.length() >= maxLength ? previous : previous + (mode == 1 ? "1" : "9");
        }
        // A digit run too long for a long makes parseLong throw NumberFormatException.
        long num = Long.parseLong(digits);
        if (mode == 1) {
            String next = String.format("%0" + digits.length() + "d", num + 1);
            // E.g. "A09" gives "A10"; with maxLength 3, "A99" would need "A100", so previous is
            // returned unchanged.
            return prefix.length() + next.length() <= maxLength ? prefix + next : previous;
        }
        if (num == 0) {
            return previous.length() >= maxLength ? previous : previous + "9";
        }
        // Zero padding keeps the width: "A10" gives "A09"; "A00" took the branch above and gains a
        // trailing 9 instead.
        return prefix + String.format("%0" + digits.length() + "d", num - 1);
    }
}
