/*
 * Sorts recognized phone-number strings into three sliding windows (plain mobile, masked privacy,
 * and virtual mobile-plus-extension) and decides when enough repeats have built up to report one.
 * process sends every item through classify, which picks a rule set from the fixed mode. Each
 * matching rule rewrites the item's value and data type and hands the item to addResult for the
 * matching list. hasResult and buildResult apply the same per-mode thresholds to the heads of
 * those lists, and buildResult clears all three after producing a result. Items are changed in
 * place, so callers see the rewritten values.
 */
package app.scan.detect;

import android.text.TextUtils;

import com.renrobex.station.mlkit.scan.DetectorDataType;
import com.renrobex.station.mlkit.scan.DetectorMobileMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 移动端（手机号）结果跟踪器
 *
 * 专门处理移动端识别结果的跟踪和去重：
 * 1. 根据 DetectorMobileMode 分类（MOBILE / PRIVACY / VIRTUAL）
 * 2. 分别使用滑动窗口去重
 * 3. 根据模式构建不同的返回值
 */
public class MobileTracker extends ResultTracker{
    /**
     * Each list holds at most five distinct values, with the most recently hit one at index 0.
     * Only index 0 is ever read for a result.
     */
    private final List<DetectionItem> mobileResults;    // 普通手机号
    private final List<DetectionItem> privacyResults;   // 隐私号
    private final List<DetectionItem> virtualResults;   // 虚拟号
    // 当前移动扫描模式
    private final DetectorMobileMode mode;

    public MobileTracker(DetectorMobileMode mode){
        mobileResults = new ArrayList<>();    // 普通手机号
        privacyResults = new ArrayList<>();   // 隐私号
        virtualResults = new ArrayList<>();   // 虚拟号
        this.mode =  mode;
    }
    /**
     * 分类结果
     */
    private boolean classify(DetectionItem item) {
        if (item == null) return false;
        // Only four modes classify anything. Any other mode, including MOBILE_ONLY, returns false
        // for every item, so process reports no hit.
        switch (mode) {
            case YZ:
            case MOBILE_PRIVACY_VIRTUAL_OR:
                return classifyAll(item);
            case MOBILE_PRIVACY_OR:
                return classifyPrivacyOr(item);
            case MOBILE_VIRTUAL_OR:
                return classifyMobileVirtualOr(item);
            default:
                return false;
        }
    }

    /**
     * 手机号 / 隐私号分类
     */
    private boolean classifyPrivacyOr(DetectionItem item) {
        // A string matching both patterns is taken as a plain mobile number. A string matching
        // neither is dropped, with no handleNormalized fallback.
        if (PhonePatterns.isMobile(item.getValue())) {
            item.setDataType(DetectorDataType.MOBILE);
            return addResult(item, mobileResults);
        } else if (PhonePatterns.isMixedSeparated(item.getValue())) {
            item.setValue(maskPrivacy(item.getValue()));
            item.setDataType(DetectorDataType.PRIVACY);
            return addResult(item, privacyResults);
        }
        return false;
    }

    /**
     * Tries the rules from strictest to loosest and stops at the first match. Only strings no
     * pattern accepts reach the normalize fallback.
     */
    private boolean classifyAll(DetectionItem item) {
        if (PhonePatterns.isMobile(item.getValue())) {
            item.setDataType(DetectorDataType.MOBILE);
            return addResult(item, mobileResults);
        } else if (PhonePatterns.isMixedSeparated(item.getValue())) {
            // 隐私号，脱敏
            item.setValue(maskPrivacy(item.getValue()));
            item.setDataType(DetectorDataType.PRIVACY);
            return addResult(item, privacyResults);
        } else if (PhonePatterns.isMobileWithSuffix(item.getValue())) {
            // 虚拟号，统一格式化为 "手机号转短号"
            item.setValue(formatVirtualSplit(item.getValue()));
            item.setDataType(DetectorDataType.VIRTUAL);
            return addResult(item, virtualResults);
        } else if (PhonePatterns.isLooseMobile(item.getValue())) {
            item.setValue(formatVirtualTail(item.getValue()));
            item.setDataType(DetectorDataType.VIRTUAL);
            return addResult(item, virtualResults);
        }
        return handleNormalized(item);
    }

    /**
     * Same chain as classifyAll without the privacy rule, so privacyResults stays empty in this
     * mode.
     */
    private boolean classifyMobileVirtualOr(DetectionItem item) {
        if (PhonePatterns.isMobile(item.getValue())) {
            item.setDataType(DetectorDataType.MOBILE);
            return addResult(item, mobileResults);
        } else if (PhonePatterns.isMobileWithSuffix(item.getValue())) {
            // 虚拟号，统一格式化为 "手机号转短号"
            item.setValue(formatVirtualSplit(item.getValue()));
            item.setDataType(DetectorDataType.VIRTUAL);
            return addResult(item, virtualResults);
        } else if (PhonePatterns.isLooseMobile(item.getValue())) {
            item.setValue(formatVirtualTail(item.getValue()));
            item.setDataType(DetectorDataType.VIRTUAL);
            return addResult(item, virtualResults);
        }
        return handleNormalized(item);
    }

    /**
     * 隐私号脱敏
     */
    private String maskPrivacy(String monitorNum) {
        // Every non-digit becomes '*', then the run of trailing digits is kept. For example,
        // 138xxxx5678 gives clean 138****5678, tail 5678 and result 138****5678, while ****5678
        // starts with '*' and gives 1******5678. A string starting with any other digit comes back
        // as the starred copy.
        String clean = monitorNum.replaceAll("\\D", "*");
        int begin = 0;
        for (int i = clean.length() - 1; i >= 0; i--) {
            if (Character.isDigit(clean.charAt(i))) {
                begin++;
            } else {
                break;
            }
        }
        String tail = clean.substring(clean.length() - begin);
        if (clean.startsWith("1")) {
            return clean.substring(0, 3) + "****" + tail;
        } else if (clean.startsWith("*")) {
            return "1******" + tail;
        }
        return clean;
    }

    /**
     * 虚拟号格式化：前 11 位为手机号，短号取末 4 位（不足 4 位取剩余部分）
     * 格式为：手机号转短号
     */
    private String formatVirtualSplit(String monitorNum) {
        String clean = monitorNum.replaceAll("\\D", "");
        // Expects at least 11 digits once non-digits are stripped. For example, 13812345678-1234
        // gives 13812345678转1234. With six extra digits, as in 13812345678 001234, only the last
        // four (1234) are kept. With two extra digits both are kept, and with none the result ends
        // in the separator.
        String mobile = clean.substring(0, 11);
        String shortNum;
        if (clean.length() - 11 >= 4) {
            shortNum = clean.substring(clean.length() - 4);
        } else if (clean.length() - 11 >= 3) {
            shortNum = clean.substring(clean.length() - 3);
        } else {
            shortNum = clean.substring(11);
        }
        return mobile + PhoneConstants.SEPARATOR + shortNum;
    }

    /**
     * 虚拟号格式化：取前 11 位，超出部分以分隔符连接
     */
    private String formatVirtualTail(String lastNums) {
        String clean = lastNums.replaceAll("\\D", "");
        // Unlike formatVirtualSplit, every digit after the eleventh is kept: 13812345678 001234
        // gives 13812345678转001234. Exactly 11 digits come back with no separator.
        String mobile = clean.substring(0, 11);
        return clean.length() > 11 ? mobile + PhoneConstants.SEPARATOR + clean.substring(11) : mobile;
    }

    /**
     * 处理 normalize 后的号码。
     * 11 位 -> 普通手机号
     * 其他长度 -> 虚拟号
     *
     * @return true 表示收集成功
     */
    private boolean handleNormalized(DetectionItem item) {
        // Group 2 of the mobile pattern match supplies the candidate. An empty group means the
        // item is not collected.
        String shortNum = PhonePatterns.extractMobileGroup(item.getValue(), 2);
        if (TextUtils.isEmpty(shortNum)) {
            return false;
        }

        shortNum = normalizeDigits(shortNum);
        if (TextUtils.isEmpty(shortNum)) {
            return false;
        }

        item.setValue(shortNum);
        // Length is measured after normalizing, so the separator counts. 13812345678 stays mobile,
        // while 1381234567812 becomes 13812345678转12 (14 characters) and goes to the virtual list.
        if (shortNum.length() == 11) {
            item.setDataType(DetectorDataType.MOBILE);
            return addResult(item, mobileResults);
        }

        // 非 11 位：按虚拟号处理
        item.setDataType(DetectorDataType.VIRTUAL);
        return addResult(item, virtualResults);
    }

    /**
     * 按命中阈值判断非空
     */
    private boolean hasAtLeast(List<DetectionItem> results, int threshold) {
        return !results.isEmpty() && results.get(0).getAttempts() >= threshold;
    }

    /**
     * 去除空格；超过 11 位的纯数字在第 11 位后插入分隔符；
     * 非数字字符统一替换为分隔符，并合并连续的分隔符
     */
    private static String normalizeDigits(String s) {
        // For example, '138 1234 5678 12' loses its spaces to become 1381234567812. That is all
        // digits and longer than 11, so it becomes 13812345678转12. Then each remaining non-digit
        // becomes the separator and repeats collapse, so 138--1234 becomes 138转1234.
        if (TextUtils.isEmpty(s)) return s;
        // 清除空格
        String clean = s.replace(" ", "");
        // 超过 11 位的纯数字：手机号转短号
        if (clean.length() > 11 && PhonePatterns.isDigitsOnly(clean)) {
            clean = clean.substring(0, 11) + PhoneConstants.SEPARATOR + clean.substring(11);
        }
        // 清除非数字字符并统一转为分隔符
        clean = clean.replaceAll("\\D", PhoneConstants.SEPARATOR);
        // The {2,} quantifier binds only to the last character of SEPARATOR, so this collapses
        // runs correctly only while the separator is a single character.
        clean = clean.replaceAll(PhoneConstants.SEPARATOR + "{2,}", PhoneConstants.SEPARATOR);
        return clean;
    }

    @Override
    public boolean process(List<DetectionItem> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }

        // Every item is classified even after a hit, so one batch can feed several lists. The
        // result is true if any item was collected.
        boolean anyHit = false;
        // 先添加所有的信息
        for (DetectionItem item : items) {
            if (classify(item)) {
                anyHit = true;
            }
        }

        return anyHit;
    }

    /**
     * 重置跟踪状态
     */
    @Override
    public void reset() {
        mobileResults.clear();
        privacyResults.clear();
        virtualResults.clear();
    }

    /**
     * 构建最终结果，构建后自动清空
     */
    @Override
    public DetectionInfo buildResult() {
        if (!hasResult()) {
            return null;
        }

        // buildResult returns early unless hasResult holds, and hasResult uses the same
        // conditions, so each final else branch below reads a list whose head has reached the
        // threshold.
        DetectionInfo result = new DetectionInfo();
        switch (mode) {
            // 手机号优先；其次隐私号与虚拟号同时命中；再次单独命中 3 次的隐私号或虚拟号
            case YZ:
                // With a threshold of 2, a mobile head at 2 wins outright. Otherwise, privacy 2
                // with virtual 2 fills summary and format together. Privacy 3 with virtual 1 fills
                // summary only, and virtual 3 with privacy below 2 fills format only.
                if (hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setLabel(mobileResults.get(0).getValue());
                } else if (hasAtLeast(privacyResults, ScanManager.HIT_THRESHOLD_LOW)
                        && hasAtLeast(virtualResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setSummary(privacyResults.get(0).getValue());
                    result.setFormat(virtualResults.get(0).getValue());
                } else if (hasAtLeast(privacyResults, 3)) {
                    result.setSummary(privacyResults.get(0).getValue());
                } else if (hasAtLeast(virtualResults, 3)) {
                    result.setFormat(virtualResults.get(0).getValue());
                }
                break;
            // 手机号 OR 隐私号 OR 虚拟号：仅填充其中一项
            case MOBILE_PRIVACY_VIRTUAL_OR:
                if (hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setLabel(mobileResults.get(0).getValue());
                } else if (hasAtLeast(privacyResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setSummary(privacyResults.get(0).getValue());
                } else {
                    result.setFormat(virtualResults.get(0).getValue());
                }
                break;
            // 隐私号 OR 普通移动：仅填充 label/summary
            case MOBILE_PRIVACY_OR:
                if (hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setLabel(mobileResults.get(0).getValue());
                } else {
                    result.setSummary(privacyResults.get(0).getValue());
                }
                break;
            // 虚拟号 OR 普通移动：仅填充 label/format
            case MOBILE_VIRTUAL_OR:
                if (hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)) {
                    result.setLabel(mobileResults.get(0).getValue());
                } else {
                    result.setFormat(virtualResults.get(0).getValue());
                }
                break;
            default:
                return null;
        }

        reset();
        return result;
    }

    /**
     * 检查指定类型是否有达到命中阈值的结果
     * @return true 表示至少有一个达到阈值
     */
    @Override
    public boolean hasResult() {
        // These conditions mirror buildResult branch for branch. Changing one side without the
        // other would let buildResult read a list whose head never qualified.
        switch (mode) {
            case YZ:
                return hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)
                        || (hasAtLeast(privacyResults, ScanManager.HIT_THRESHOLD_LOW) && hasAtLeast(virtualResults, ScanManager.HIT_THRESHOLD_LOW))
                        || hasAtLeast(privacyResults, 3)
                        || hasAtLeast(virtualResults, 3);
            case MOBILE_PRIVACY_VIRTUAL_OR:
                return hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW)
                        ||hasAtLeast(privacyResults, ScanManager.HIT_THRESHOLD_LOW) || hasAtLeast(virtualResults, ScanManager.HIT_THRESHOLD_LOW);
            case MOBILE_PRIVACY_OR:
                return hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW) || hasAtLeast(privacyResults, ScanManager.HIT_THRESHOLD_LOW);
            case MOBILE_VIRTUAL_OR:
                return hasAtLeast(mobileResults, ScanManager.HIT_THRESHOLD_LOW) || hasAtLeast(virtualResults, ScanManager.HIT_THRESHOLD_LOW);
            default:
                return false;
        }
    }

    /**
     * Mobile items are not narrowed to one, because process classifies them all, so this returns
     * null.
     */
    @Override
    public DetectionItem selectBest(List<DetectionItem> results) {
        return null;
    }
}
