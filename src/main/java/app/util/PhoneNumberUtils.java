/*
 * Compares 11-character phone numbers position by position and builds display rows for
 * near-duplicates. findVaryingDigits and findDiffIndexesOf report the positions where the numbers
 * disagree, with allSameChar judging each position. The row builders turn a number and those
 * positions into a map whose htmlPhone value splits it 3-4-4 with hyphens and wraps differing
 * digits in red font tags. buildPhoneGroups instead compares three numbers pairwise. Most builders
 * also set isDelete to "0" and an isAlreadAdd flag. Strings shorter than 11 characters throw an
 * index exception.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号工具类
 */
public class PhoneNumberUtils {
    /**
     * 分息两组手机号
     */
    public static List<Map<String, String>> buildPhoneGroups(List<String> lstPhone) {
        // Elements 2, 1 and 0 become A, B and C. The list needs at least three entries, each of at
        // least 11 characters.
        String phoneA = lstPhone.get(2);
        String phoneB = lstPhone.get(1);
        String phoneC = lstPhone.get(0);
        // Each of these counts the positions where its pair of numbers differs.
        int sameAB = 0;
        int sameAC = 0;
        int sameBC = 0;
        int size = 11;
        List<String> lstNewPhone = null;
        // These are per-number highlight positions. lstIStrAB gathers where A differs from B or C,
        // lstIStrBC where B differs from A or C, and lstIStrAC where C differs from A or B. Each
        // is filled only from pairs that qualify below.
        List<Integer> lstIStrAB = new ArrayList<>();
        List<Integer> lstIStrBC = new ArrayList<>();
        List<Integer> lstIStrAC = new ArrayList<>();
        //A和B判断
        for (int i = 0; i < size; i++) {
            char cA = phoneA.charAt(i);
            char cB = phoneB.charAt(i);
            if (cA != cB) {
                sameAB++;
                continue;
            }
        }

        //A和C判断
        for (int i = 0; i < size; i++) {
            char cA = phoneA.charAt(i);
            char cB = phoneC.charAt(i);
            if (cA != cB) {
                sameAC++;
                continue;
            }

        }

        //B和C判断
        for (int i = 0; i < size; i++) {
            char cA = phoneB.charAt(i);
            char cB = phoneC.charAt(i);
            if (cA != cB) {
                sameBC++;
                continue;
            }

        }

        //增加限制条件，不能超过三个数值
        if (sameAB > 0 && sameAB < 4) {
            lstNewPhone = new ArrayList<>();
            lstNewPhone.add(phoneA);
            lstNewPhone.add(phoneB);

            for (int i = 0; i < size; i++) {
                char cA = phoneA.charAt(i);
                char cB = phoneB.charAt(i);
                if (cA != cB) {
                    lstIStrAB.add(i);
                    // A difference between A and B marks the position in both A's list and B's
                    // list.
                    lstIStrBC.add(i);
                }
            }
        }

        //增加限制条件，不能超过三个数值
        if (sameAC > 0 && sameAC < 4) {
            // lstNewPhone keeps each grouped number once, in the order the qualifying pairs add
            // them.
            if (lstNewPhone == null) {
                lstNewPhone = new ArrayList<>();
                lstNewPhone.add(phoneA);
            } else if (!lstNewPhone.contains(phoneA)) {
                lstNewPhone.add(phoneA);
            }

            // C cannot already be present here, since only the A-B step has run before this one.
            lstNewPhone.add(phoneC);

            for (int i = 0; i < size; i++) {
                char cA = phoneA.charAt(i);
                char cB = phoneC.charAt(i);
                if (cA != cB) {
                    // Positions already recorded for A by the A-B pair are not added twice. C's
                    // list is still empty here, so it needs no check.
                    if (!lstIStrAB.contains(i)) {
                        lstIStrAB.add(i);
                    }
                    lstIStrAC.add(i);
                }
            }

        }

        //增加限制条件，不能超过三个数值
        if (sameBC > 0 && sameBC < 4) {
            if (lstNewPhone == null) {
                lstNewPhone = new ArrayList<>();
                lstNewPhone.add(phoneB);
            } else if (!lstNewPhone.contains(phoneB)) {
                lstNewPhone.add(phoneB);
            }

            if (!lstNewPhone.contains(phoneC)) {
                lstNewPhone.add(phoneC);
            }

            for (int i = 0; i < size; i++) {
                char cA = phoneB.charAt(i);
                char cB = phoneC.charAt(i);
                if (cA != cB) {
                    if (!lstIStrBC.contains(i)) {
                        lstIStrBC.add(i);
                    }
                    if (!lstIStrAC.contains(i)) {
                        lstIStrAC.add(i);
                    }
                }
            }

        }

        //构建需要结果
        if (lstNewPhone != null && lstNewPhone.size() > 0) {
            List<Map<String, String>> lstRet = new ArrayList<>();
            //对结果进行排序
            Collections.sort(lstIStrAB);
            Collections.sort(lstIStrBC);
            Collections.sort(lstIStrAC);

            for (String s : lstNewPhone) {
                List<Integer> redStr = null;
                Map<String, String> map = new HashMap<String, String>();
                map.put("phone", s);
                map.put("isDelete", "0");//默认都不删除
                map.put("isAlreadAdd", "-1");//代表未填写

                //红色
                int index = lstPhone.indexOf(s);

                switch (index) {
                    case 0:
                        redStr = lstIStrAC;
                        break;
                    case 1:
                        redStr = lstIStrBC;
                        break;
                    case 2:
                        redStr = lstIStrAB;
                        break;
                    default:
                        redStr = new ArrayList<>();
                }

                String strPhone = "";

                for (int i = 0; i < s.length(); i++) {
                    // Hyphens go before positions 3 and 7, so 11 digits read as 3-4-4 groups. With
                    // position 10 highlighted, only the last digit is wrapped in the font tag.
                    if (i == 3 || i == 7) {
                        strPhone += "-";
                    }
                    if (redStr.contains(i)) {//需要显示为红色
                        strPhone += "<font color='#FF0000'>" + s.charAt(i) + "</font>";
                    } else {
                        strPhone += s.charAt(i);
                    }
                }

                map.put("htmlPhone", strPhone);
                lstRet.add(map);
            }

            //直接以第一个可以匹配上的为准
            if (lstPhone.size() >= 4) {
                int comperSize = 0;
                int j;
                String tmpPhone = lstPhone.get(3);
                for (String s : lstNewPhone) {
                    comperSize = 0;
                    for (j = 0; j < size; j++) {
                        if (tmpPhone.charAt(j) != s.charAt(j)) {
                            comperSize++;
                        }
                        if (comperSize > 3) {
                            break;
                        }
                    }

                    if (comperSize > 0 && comperSize < 4) {//相似，说明可以用
                        break;
                    }
                }

                // After the loop, comperSize holds the matching number's count, or else the count
                // of the last number tried, which failed the test. A row is therefore added only
                // on a match. That row is marked isAlreadAdd "1" and uses plain hyphen formatting
                // without highlights.
                if (comperSize > 0 && comperSize < 4) {
                    //需要增加，将不同的数据
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", tmpPhone);
                    map.put("isDelete", "0");
                    map.put("isAlreadAdd", "1");//代表已填写
                    map.put("htmlPhone", formatPhone(tmpPhone));
                    lstRet.add(map);
                }
            }
            return lstRet;
        }
        return null;
    }

    /**
     * 获取手机号重复列表
     *
     * @param lstPhone
     */
    public static List<Map<String, String>> buildDuplicateRows(List<String> lstPhone) {
        // Rows are built only when the numbers disagree in one to three positions, and otherwise
        // the result is null rather than an empty list.
        List<Map<String, String>> lstRet = null;
        List<Integer> lstIdx = findVaryingDigits(lstPhone);
        String counts = "重复" + lstIdx.size();

        int count = lstIdx.size();
        if (count > 0 && count < 4) {
            lstRet = new ArrayList<>();
            Map<String, String> map;
            for (String phone : lstPhone) {
                map = new HashMap<>();
                StringBuffer sb = new StringBuffer();
                // This builder walks the whole string, so characters past position 10 are kept and
                // position 0 can be highlighted.
                for (int j = 0; j < phone.length(); j++) {
                    if (j == 3 || j == 7) {
                        sb.append("-");
                    }
                    if (!lstIdx.contains(j)) {//不需要显示为红色
                        sb.append(phone.charAt(j));
                    } else {//需要显示为红色
                        sb.append("<font color='#FF0000'>" + phone.charAt(j) + "</font>");
                    }
                }

                map.put("phone", phone);
                map.put("isDelete", "0");
                map.put("isAlreadAdd", "-1");//代表可以添加
                map.put("htmlPhone", sb.toString());
                lstRet.add(map);
            }
        }

        return lstRet;
    }

    /**
     * 获取差异值
     *
     * @param lstPhone
     */
    public static List<Integer> findVaryingDigits(List<String> lstPhone) {
        // Gathers the characters of every number at each of the 11 positions and tests them with
        // allSameChar. With an empty list every position counts as varying, because allSameChar
        // returns false for an empty array. With one number, no position varies.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            char[] cs = new char[lstPhone.size()];
            for (int j = 0; j < lstPhone.size(); j++) {
                cs[j] = lstPhone.get(j).charAt(i);
            }
            if (!allSameChar(cs)) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 返回不相同的下标数组
     *
     * @param allNumbers 单数或多数
     */
    public static List<Integer> findDiffIndexesOf(String... allNumbers) {
        // A null array returns null rather than an empty list. Otherwise it works like
        // findVaryingDigits, so a call with no arguments yields all 11 positions.
        if (allNumbers == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            char[] cs = new char[allNumbers.length];
            for (int j = 0; j < allNumbers.length; j++) {
                cs[j] = allNumbers[j].charAt(i);
            }
            if (!allSameChar(cs)) {
                list.add(i);
            }
        }
        return list;
    }

    public static List<Map<String, String>> buildHtmlRows(List<String> lstPhone) {
        List<Map<String, String>> lstRet = new ArrayList<>();
        //找出不相同对应的下标
        List<Integer> list = PhoneNumberUtils.findVaryingDigits(lstPhone);

        for (int i = 0; i < lstPhone.size(); i++) {
            String phone = lstPhone.get(i);

            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);

            StringBuffer sb = new StringBuffer();
            char[] cs = phone.toCharArray();
            // Position 0 is appended before the loop and is never highlighted, even when it
            // differs. These rows carry only phone and htmlPhone.
            sb.append(cs[0]);
            for (int j = 1; j < 11; j++) {
                if (j == 3 || j == 7) {
                    sb.append("-");
                }
                if (!list.contains(j)) {//不需要显示为红色
                    sb.append(String.valueOf(cs[j]));
                } else {//需要显示为红色
                    sb.append("<font color='#FF0000'>" + cs[j] + "</font>");
                }
            }
            map.put("htmlPhone", sb.toString());
            lstRet.add(map);
        }
        return lstRet;
    }

    /**
     * Uses positions supplied by the caller instead of computing them. As in buildHtmlRows,
     * position 0 is never highlighted, and indexes above 10 have no effect.
     */
    public static List<Map<String, String>> buildHighlightRowsWithIndexes(final List<Integer> lstIdx, String... allNumbers) {
        List<Map<String, String>> maps = new ArrayList<>();
        for (int i = 0; i < allNumbers.length; i++) {
            String phone = allNumbers[i];
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("isDelete", "0");
            map.put("isAlreadAdd", "-1");//可以添加

            StringBuffer sb = new StringBuffer();
            char[] cs = phone.toCharArray();
            sb.append(cs[0]);
            for (int j = 1; j < 11; j++) {
                if (j == 3 || j == 7) {
                    sb.append("-");
                }
                if (!lstIdx.contains(j)) {//不需要显示为红色
                    sb.append(String.valueOf(cs[j]));
                } else {//需要显示为红色
                    sb.append("<font color='#FF0000'>" + cs[j] + "</font>");
                }
            }
            map.put("htmlPhone", sb.toString());
            maps.add(map);
        }

        return maps;
    }

    /**
     * Returns true only for a non-empty array whose elements all equal the first. A null or empty
     * array gives false, and a single element gives true.
     */
    private static boolean allSameChar(char... chars) {
        boolean flag = false;
        if (chars != null && chars.length > 0) {
            char tmp = chars[0];
            for (int i = 1; i < chars.length; i++) {
                if (tmp == chars[i]) {
                    continue;
                } else {
                    return flag;
                }
            }
            return true;
        }
        return flag;
    }

    /**
     * 格式化手机号
     */
    public static String formatPhone(String strMobile) {
        // An empty string is returned as is. Otherwise the first 11 characters are split 3-4-4, so
        // 12345678901 becomes 123-4567-8901, and anything past the eleventh character is dropped.
        // A null input throws from equals.
        if (strMobile.equals("")) {
            return strMobile;
        } else {
            return strMobile.substring(0, 3) + "-" + strMobile.substring(3, 7) + "-"
                    + strMobile.substring(7, 11);
        }
    }

    /**
     * 用指定分隔符格式化手机号
     */
    public static String formatPhoneWithSeparator(String strMobile, String separator) {
        // Splits the number the same way as formatPhone but with a separator from the caller. A
        // space gives 123 4567 8901.
        if (strMobile.equals("")) {
            return strMobile;
        } else {
            return strMobile.substring(0, 3) + separator + strMobile.substring(3, 7) + separator
                    + strMobile.substring(7, 11);
        }
    }
}
