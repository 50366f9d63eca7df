/*
 * Holds a list of CustomSign entries, each four Strings with a getter and setter per field and no
 * other logic. is_examine is text rather than a boolean or number, so callers compare its value as
 * a string. The list is null until set and is returned exactly as stored.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpCustomSignResult {
    private List<CustomSign> list;

    public List<CustomSign> getList() {
        return list;
    }

    public void setList(List<CustomSign> list) {
        this.list = list;
    }

    public static class CustomSign {
        private String is_examine;
        private String name;
        private String reason;
        private String sid;

        public String getIs_examine() {
            return is_examine;
        }

        public String getName() {
            return name;
        }

        public String getReason() {
            return reason;
        }

        public String getSid() {
            return sid;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
