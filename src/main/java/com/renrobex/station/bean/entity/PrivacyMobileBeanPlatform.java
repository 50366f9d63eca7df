/*
 * Models a response with a numeric code, a message and a nested DataDTO carrying a mobile, a
 * ticket number and the int flags is_belong_platform, is_pdd and stype. It matches
 * PrivacyMobileBean except that is_belong_platform takes the place of is_private. Flags left unset
 * keep Java's default 0, the value the field comments use for no.
 */
package com.renrobex.station.bean.entity;

/**
 * 获取脱敏
 */
public class PrivacyMobileBeanPlatform {

    private int code;
    /**
     * Stays null until set, so check it before reading the nested fields.
     */
    private DataDTO data;
    private String message;

    public int getCode() {return code;}

    public void setCode(int code) {this.code = code;}

    public DataDTO getData() {return data;}

    public void setData(DataDTO data) {this.data = data;}

    public String getMessage() {return message;}

    public void setMessage(String message) {this.message = message;}

    public static class DataDTO {
        /**
         * mobile : xxxx1111111
         * ticket_no : 111111111111111
         * is_pdd : 0
         * stype : 1
         */

        private String mobile;
        private String ticket_no;
        /**
         * Missing from the Javadoc sample above, so it reads 0 unless set.
         */
        private int is_belong_platform;//1是平台数据0否
        private int is_pdd;//是否拼多多数据1是0否

        private int stype;

        public int getIs_pdd() {
            return is_pdd;
        }

        public void setIs_pdd(int is_pdd) {
            this.is_pdd = is_pdd;
        }

        public int getIs_belong_platform() {
            return is_belong_platform;
        }

        public void setIs_belong_platform(int is_belong_platform) {
            this.is_belong_platform = is_belong_platform;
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
