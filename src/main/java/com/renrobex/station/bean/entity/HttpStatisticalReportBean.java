/*
 * Holds a statistics report made of two parts, Blist and Flist, each a plain holder of counts and
 * amounts. The field names begin with capital letters and are used as they stand. Money types
 * differ between the parts: PMoney and buyMoney are strings, while AMoney is an int.
 */
package com.renrobex.station.bean.entity;

public class HttpStatisticalReportBean {
    private BlistBean Blist;
    private FlistBean Flist;

    public BlistBean getBlist() {
        return Blist;
    }

    public FlistBean getFlist() {
        return Flist;
    }

    /**
     * The parameters keep the capitalised names, so this.Blist is needed to tell the field from
     * the argument.
     */
    public void setBlist(BlistBean Blist) {
        this.Blist = Blist;
    }

    public void setFlist(FlistBean Flist) {
        this.Flist = Flist;
    }

    public static class BlistBean {
        /**
         * The call and SMS counts are ints; the two money amounts are kept as strings, so no
         * arithmetic is done on them here.
         */
        private int PSmsNum;
        private int PCallNum;
        private String PMoney;
        private String buyMoney;
        private int buyCallNum;
        private int buySmsNum;

        public int getBuyCallNum() {
            return buyCallNum;
        }

        public String getBuyMoney() {
            return buyMoney;
        }

        public int getBuySmsNum() {
            return buySmsNum;
        }

        public int getPCallNum() {
            return PCallNum;
        }

        public String getPMoney() {
            return PMoney;
        }

        public int getPSmsNum() {
            return PSmsNum;
        }

        public void setBuyCallNum(int buyCallNum) {
            this.buyCallNum = buyCallNum;
        }

        public void setBuyMoney(String buyMoney) {
            this.buyMoney = buyMoney;
        }

        public void setBuySmsNum(int buySmsNum) {
            this.buySmsNum = buySmsNum;
        }

        public void setPCallNum(int PCallNum) {
            this.PCallNum = PCallNum;
        }

        public void setPMoney(String PMoney) {
            this.PMoney = PMoney;
        }

        public void setPSmsNum(int PSmsNum) {
            this.PSmsNum = PSmsNum;
        }

    }

    /**
     * Score is a String holding a decimal such as the 1.26 listed below, while the other five
     * values are ints.
     */
    public static class FlistBean {
        /**
         * Score : 1.26
         * ACallNum : 19
         * AMoney : 211
         * ASmsNum : 23
         * HCallNum : 22
         * HSmsNum : 411
         */

        private String Score;
        private int ACallNum;
        /**
         * Unlike PMoney and buyMoney, this amount is an int and holds whole numbers only.
         */
        private int AMoney;
        private int ASmsNum;
        private int HCallNum;
        private int HSmsNum;

        public int getACallNum() {
            return ACallNum;
        }

        public int getAMoney() {
            return AMoney;
        }

        public int getASmsNum() {
            return ASmsNum;
        }

        public int getHCallNum() {
            return HCallNum;
        }

        public int getHSmsNum() {
            return HSmsNum;
        }

        public String getScore() {
            return Score;
        }

        public void setACallNum(int ACallNum) {
            this.ACallNum = ACallNum;
        }

        public void setAMoney(int AMoney) {
            this.AMoney = AMoney;
        }

        public void setASmsNum(int ASmsNum) {
            this.ASmsNum = ASmsNum;
        }

        public void setHCallNum(int HCallNum) {
            this.HCallNum = HCallNum;
        }

        public void setHSmsNum(int HSmsNum) {
            this.HSmsNum = HSmsNum;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }
    }
}
