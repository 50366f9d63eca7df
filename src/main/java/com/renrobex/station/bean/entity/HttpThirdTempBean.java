/*
 * Wraps one record in the info field: address, tell, time and reason strings, an is_examine value,
 * and create and update times.
 */
package com.renrobex.station.bean.entity;

public class HttpThirdTempBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Every field is a String, is_examine included, unlike ThirdInfo where it is an int. A numeric
     * check needs parsing, and a missing value stays null.
     */
    public static class InfoBean {

        private String update_time;
        private String reason;
        private String third_address;
        private String third_tell;
        private String third_time;
        /**
         * create_time and update_time are kept as raw strings; nothing here parses them.
         */
        private String create_time;
        private String is_examine;

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_examine() {
            return is_examine;
        }

        public String getReason() {
            return reason;
        }

        public String getThird_address() {
            return third_address;
        }

        public String getThird_tell() {
            return third_tell;
        }

        public String getThird_time() {
            return third_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setThird_address(String third_address) {
            this.third_address = third_address;
        }

        public void setThird_tell(String third_tell) {
            this.third_tell = third_tell;
        }

        public void setThird_time(String third_time) {
            this.third_time = third_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
