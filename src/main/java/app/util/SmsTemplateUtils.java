/*
 * Text helpers for SMS templates. buildNextNumber takes the previous number, keeps any prefix and
 * the zero-padded width of its trailing digit run, and steps that run up or down within maxLength.
 * buildSmsWarningHtml counts template length against stage limits, taken from the first stored
 * TempGroupSendLitepal row or from defaults, and returns a red HTML warning. isValidHyphenated
 * rejects a template that starts or ends with a hyphen.
 */
package app.util;

import android.text.TextUtils;

import com.renrobex.station.bean.litepal.TempGroupSendLitepal;

import org.litepal.LitePal;

public class SmsTemplateUtils {

    /**
     * 生成下一个编号
     *
     * @param sequenceOperateType 形式：1、5 顺序递增 2、倒序递减 3、4 返回空
     * @param maxLength           编号最大长度
     * @param oldSequence         旧的单号
     * @return 下一个编号
     */
    public static String buildNextNumber(int sequenceOperateType, int maxLength, String oldSequence) {
        // Types 3 and 4 never produce a number, so they return before any parsing.
        if (sequenceOperateType == 3 || sequenceOperateType == 4) {
            return "";
        }

        if (StringUtils.isEmpty(oldSequence)) {
            // With no previous number, counting up starts at "0" and every other type starts at
            // "9".
            if (sequenceOperateType == 1 || sequenceOperateType == 5) {
                return "0";
            } else {
                return "9";
            }
        } else {
            // A number longer than maxLength is cut to its first maxLength characters before
            // anything else, so "ABC12" with maxLength 4 becomes "ABC1".
            if (oldSequence.length() > maxLength) {
                oldSequence = oldSequence.substring(0, maxLength);
            } else {
                oldSequence = oldSequence.substring(0, oldSequence.length());
            }
        }
        char[] seq = oldSequence.toCharArray();
        StringBuilder newSeq = new StringBuilder(); // 新序号

        // 末尾连续数字的起始位置，-1 表示末尾不是数字
        int digitStart = -1;
        // Walks back from the end while the characters are digits, so digitStart ends on the first
        // digit of the trailing run: "AB09" gives 2, "123" gives 0, and "AB" leaves -1.
        for (int pos = seq.length - 1; pos >= 0 && Character.isDigit(seq[pos]); pos--) {
            digitStart = pos;
        }

        if (sequenceOperateType != 1 && sequenceOperateType != 2) {
            if (sequenceOperateType == 3 || sequenceOperateType == 4) {
                return "";
            }
            // Any type other than 1, 2 or 5 returns the possibly truncated old number unchanged.
            if (sequenceOperateType != 5) {
                return oldSequence;
            }
        }

        // With no trailing digits, a digit is appended only if there is room: "AB" becomes "AB1"
        // when counting up or "AB9" when counting down.
        if (digitStart == -1) {
            // 末尾没有数字，补一位
            if (oldSequence.length() >= maxLength) {
                return oldSequence;
            }
            newSeq.append(oldSequence);
            if (sequenceOperateType == 1 || sequenceOperateType == 5) {
                return newSeq.append('1').toString();
            }
            if (sequenceOperateType == 2) {
                return newSeq.append('9').toString();
            }
        } else if (digitStart == 0) {
            // 全部为数字
            int len = oldSequence.length();
            int num = Integer.parseInt(oldSequence);
            if (sequenceOperateType != 1 && sequenceOperateType != 5) {
                if (sequenceOperateType == 2) {
                    // Counting down from zero appends a 9 instead of going negative, so "0"
                    // becomes "09" if maxLength allows, otherwise the old number is kept.
                    if (num == 0) {
                        if (oldSequence.length() >= maxLength) {
                            return oldSequence;
                        }
                        return newSeq.append(oldSequence).append('9').toString();
                    }
                    // Counting down keeps the original width through zero padding, so "10" becomes
                    // "09".
                    return newSeq.append(String.format("%0" + len + "d", Integer.valueOf(num - 1))).toString();
                }
            } else {
                int next = num + 1;
                newSeq.append(String.format("%0" + len + "d", Integer.valueOf(next)));
                // Counting up can widen the number; "99" becomes "100", and if that exceeds
                // maxLength the code falls through and returns "99" unchanged.
                if (newSeq.toString().length() <= maxLength) {
                    return newSeq.toString();
                }
            }
        } else {
            // 前缀加末尾数字
            int digitCount = oldSequence.length() - digitStart;
            // Only the trailing digit run is parsed; the prefix before digitStart is copied back
            // in front through the %s in the format.
            int num = Integer.parseInt(oldSequence.substring(digitStart));
            if (sequenceOperateType != 1 && sequenceOperateType != 5) {
                if (sequenceOperateType == 2) {
                    if (num == 0) {
                        if (oldSequence.length() >= maxLength) {
                            return oldSequence;
                        }
                        return newSeq.append(oldSequence).append('9').toString();
                    }
                    return newSeq.append(String.format("%s%0" + digitCount + "d", oldSequence.substring(0, digitStart),
                            Integer.valueOf(num - 1))).toString();
                }
            } else {
                int next = num + 1;
                // Example: "AB09" with type 1 and maxLength 6 gives num 9 and next 10, and
                // "%s%02d" yields "AB10", which fits and is returned.
                newSeq.append(String.format("%s%0" + digitCount + "d", oldSequence.substring(0, digitStart), Integer.valueOf(next)));
                if (newSeq.toString().length() <= maxLength) {
                    return newSeq.toString();
                }
            }
        }
        return oldSequence;
    }

    /**
     * 根据短信模板长度生成自动添加货号的提示
     *
     * @param content 短信模板
     * @deprecated
     */
    @Deprecated
    public static String buildSmsWarningHtml(String content) {
        int length = content.length(); // 总长度
        int firstTagIndex = content.indexOf("");
        // Defaults used when no TempGroupSendLitepal row exists: 70 and 134 are the first and
        // second stage limits and 8 is the length reserved for the number.
        int num_length = 16, num_first_length = 70, num_second_length = 134, number_length = 8;
        if (firstTagIndex > -1) {
            length -= 5;
            TempGroupSendLitepal tempGroupSendLitepal = LitePal.findFirst(TempGroupSendLitepal.class);
            if (tempGroupSendLitepal == null) {
                length += num_length;
            } else {
                length += tempGroupSendLitepal.getTracking_number_length();
                num_first_length = tempGroupSendLitepal.getSms_first_length(); // 第一阶段最大长度
                num_second_length = tempGroupSendLitepal.getSms_second_length();// 第二阶段最大长度
                number_length = tempGroupSendLitepal.getNumber_length(); // 单号生成长度
            }
        }

        int secondTagIndex = content.indexOf("");
        if (secondTagIndex > -1) {
            length -= 6;
            length += 4;
        }
        String reString = "";
        // With the default limits, a length above 126 gets the over-limit warning, a length from
        // 63 to 70 gets the two-message warning, and everything else gets the plain notice.
        if (length > num_second_length - number_length) {
            reString = "<font color=\"#ff0000\">" + "系统将会为您自动添加货号，由于加入货号之后您的模板字数超出最大值，继续发送用户将无法收到短信货号!" + "</font>";
        } else if (length > num_first_length - number_length && length <= num_first_length) {
            reString = "<font color=\"#ff0000\">" + "系统将会为您自动添加货号，短信计费条数改为2条!" + "</font>";

        } else {
            reString = "<font color=\"#ff0000\">" + "系统将会为您自动添加货号!" + "</font>";
        }

        return reString;
    }

    /**
     * 非空且首位和末位都不是-
     *
     * @param content 短信模板
     * @return 是否有效
     */
    public static boolean isValidHyphenated(String content) {
        if (TextUtils.isEmpty(content)) return false;

        int startIndex = content.indexOf("-");
        int endIndex = content.lastIndexOf("-");
        // The checks use the first and last hyphen positions, so hyphens inside the text are
        // allowed; "A-B" passes, while "-AB" and "AB-" fail.
        if (startIndex == 0 || endIndex == content.length() - 1) {
            return false;
        }

        return true;
    }
}
