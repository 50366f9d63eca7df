/*
 * Holds an is_sign flag, the int counts nums, score and score_change_now, and a list of ListBean
 * entries each carrying one sign_date String. All members are plain getters and setters with no
 * derived logic.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpModSignResult {
    /**
     * is_sign is an int, not a boolean; this class attaches no meaning to its values, and it reads
     * 0 when absent.
     */
    private int is_sign;
    private List<ListBean> list;
    private int nums;
    private int score;
    private int score_change_now;

    public int getIs_sign() {
        return is_sign;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getNums() {
        return nums;
    }

    public int getScore() {
        return score;
    }

    public int getScore_change_now() {
        return score_change_now;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScore_change_now(int score_change_now) {
        this.score_change_now = score_change_now;
    }

    public static class ListBean {
        /**
         * sign_date stays a String; no date parsing or format check happens here.
         */
        private String sign_date;

        public String getSign_date() {
            return sign_date;
        }

        public void setSign_date(String sign_date) {
            this.sign_date = sign_date;
        }
    }
}
