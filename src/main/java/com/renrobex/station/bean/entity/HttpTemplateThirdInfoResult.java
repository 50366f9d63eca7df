/*
 * Holds a list of entries, each with title, address, tell and time strings, a reason, an int
 * is_examine and an int id. ThirdInfo is Serializable, so an entry can be placed in a Bundle or an
 * Intent.
 */
package com.renrobex.station.bean.entity;

import java.io.Serializable;
import java.util.List;

public class HttpTemplateThirdInfoResult {
    private List<ThirdInfo> list;

    public List<ThirdInfo> getList() {
        return list;
    }

    public void setList(List<ThirdInfo> list) {
        this.list = list;
    }

    public static class ThirdInfo implements Serializable {

        private String title;
        private String reason;
        private String third_tell;
        private String third_time;
        /**
         * is_examine and id are ints here, while HttpThirdTempBean.InfoBean holds is_examine as a
         * String, so values from the two types cannot be compared without parsing.
         */
        private int is_examine;
        private String third_address;
        private int id;

        public int getId() {
            return id;
        }

        public int getIs_examine() {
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

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_examine(int is_examine) {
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

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
