/*
 * Models a response with a numeric code, a message and a nested DataDTO holding a mobile, a ticket
 * number and the int flags is_private, is_pdd and stype, shaped after the sample in the Javadoc.
 * Flags left unset keep Java's default 0, which the comments on is_private and is_pdd treat as the
 * negative case.
 */
package com.renrobex.station.bean.entity;

/**
 * 获取脱敏
 */
public class PrivacyMobileBean {

    /**
     * code : 0
     * data : {"mobile":"xxxx1111111","ticket_no":"111111111111111"}
     * message : 成功
     */

    private int code;
    /**
     * Stays null until set, so check it before calling DataDTO getters.
     */
    private DataDTO data;
    private String message;

    public int getCode() {return code;}

    public void setCode(int code) {this.code = code;}

    public DataDTO getData() {return data;}

    public void setData(DataDTO data) {this.data = data;}

    public String getMessage() {return message;}

    public void setMessage(String message) {this.message = message;}

    /**
     * The Javadoc sample lists is_pdd and stype but not is_private, which stays 0 unless set.
     */
    public static class DataDTO {
        /**
         * mobile : xxxx1111111
         * ticket_no : 111111111111111
         * is_pdd : 0
         * stype : 1
         */

        private String mobile;
        private String ticket_no;
        private int is_private;//是否是隐私单，0：非隐私单，1：隐私单
        private int is_pdd;//是否是拼多多，0：非拼多多订单，1：拼多多订单

        private int stype;

        public int getIs_pdd() {
            return is_pdd;
        }

        public void setIs_pdd(int is_pdd) {
            this.is_pdd = is_pdd;
        }

        public int getIs_private() {
            return is_private;
        }

        public void setIs_private(int is_private) {
            this.is_private = is_private;
        }

        public String getMobile() {return mobile;}

        public void setMobile(String mobile) {this.mobile = mobile;}

        public String getTicket_no() {return ticket_no;}

        public void setTicket_no(String ticket_no) {this.ticket_no = ticket_no;}

        public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }
    }
}
