/*
 * Holds one shared text buffer behind a lazily created singleton, plus three static predicates
 * that decide whether a parameter key may pass. getInstance creates the instance on its first call
 * under a class lock. setText replaces the buffer contents and getText reads them, so every caller
 * of getInstance sees the last text set by anyone. Each predicate returns false for a fixed set of
 * key names and true otherwise. Keys are compared with equals, so a null key throws
 * NullPointerException.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

/**
 * 参数过滤器
 */
public class ParamFilter {
    /**
     * Public and mutable, so other code can read or replace it without going through getInstance.
     */
    public static ParamFilter instance;
    private StringBuilder buffer;

    private ParamFilter() {
    }

    public static ParamFilter getInstance() {
        synchronized (ParamFilter.class) {
            if (instance == null) {
                instance = new ParamFilter();
            }
        }
        return instance;
    }

    /**
     * Creates the builder on first use and otherwise empties it, so the buffer holds only the last
     * string given. A null argument is appended as the text "null", as StringBuilder.append does.
     */
    public void setText(String s) {
        if (buffer == null) {
            buffer = new StringBuilder();
        } else if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        buffer.append(s);
    }

    /**
     * Returns an empty string until setText has been called once.
     */
    public String getText() {
        if (buffer == null) {
            return "";
        }
        return buffer.toString();
    }


    /**
     * Seven keys are always rejected. When isThird is true, stype, is_third and is_pdd are
     * rejected as well.
     */
    public static boolean isAllowedField(String key, boolean isThird) {
        if (key.equals("send_no")) { // 运单
            return false;
        }
        if (key.equals("ticket_no")) { // 服务订单号
            return false;
        }
        if (key.equals("mobile")) { // 手机号
            return false;
        }
        if (key.equals("yid")) { // 门店
            return false;
        }
        if (key.equals("eid")) {
            return false;
        }
        if (key.equals("ytime")) { // 时间
            return false;
        }
        if (key.equals("ytable")) {
            return false;
        }
        if (isThird) {
            if (key.equals("stype")) { // agent
                return false;
            }
            if (key.equals("is_third")) {
                return false;
            }
            if (key.equals("is_pdd")) {
                return false;
            }
        }
        return true;

    }

    /**
     * Rejects fourteen fixed keys whatever the context. These are the ten keys isAllowedField
     * rejects in third mode, plus ename, strack, strano and no_type.
     */
    public static boolean isNotReservedField(String key) {
        if (key.equals("mobile")) { // 手机号
            return false;
        }
        if (key.equals("yid")) { // 门店
            return false;
        }
        if (key.equals("ytable")) {
            return false;
        }
        if (key.equals("ticket_no")) { // 服务订单号
            return false;
        }
        if (key.equals("send_no")) { // 运单
            return false;
        }
        if (key.equals("ename")) { // 操作员
            return false;
        }
        if (key.equals("strack")) {
            return false;
        }
        if (key.equals("eid")) { // 操作员
            return false;
        }
        if (key.equals("strano")) {
            return false;
        }
        if (key.equals("is_third")) {
            return false;
        }
        if (key.equals("stype")) { // agent
            return false;
        }
        if (key.equals("is_pdd")) {
            return false;
        }
        if (key.equals("no_type")) {
            return false;
        }
        if (key.equals("ytime")) { // 时间
            return false;
        }
        return true;
    }

    /**
     * Rejects nine fixed keys, including url and create_time, and any key found in forbiddenArray.
     * A null array skips that extra check. List.contains uses equals, so the match is exact and
     * case-sensitive.
     */
    public static boolean isUserKey(String key, String[] forbiddenArray) {
        if (key.equals("send_no")) { // 运单
            return false;
        }
        if (key.equals("ticket_no")) { // 服务订单号
            return false;
        }
        if (key.equals("ename")) { // 操作员
            return false;
        }
        if (key.equals("mobile")) { // 手机号
            return false;
        }
        if (key.equals("yid")) { // 门店
            return false;
        }
        if (key.equals("eid")) {
            return false;
        }
        if (key.equals("url")) {
            return false;
        }
        if (key.equals("create_time")) {
            return false;
        }
        if (key.equals("ytime")) {
            return false;
        }
        if (forbiddenArray != null) {
            List screenedList = Arrays.asList(forbiddenArray);
            if (screenedList.contains(key)) {
                return false;
            }
        }
        return true;
    }
}
