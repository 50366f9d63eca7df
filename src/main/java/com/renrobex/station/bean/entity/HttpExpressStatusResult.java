/*
 * Holds a ticket_no and a name with a list of status/time pairs, all as public String fields with
 * no logic.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpExpressStatusResult {
    public List<InfoListBean> list;
    public String name;
    public String ticket_no;

    public static class InfoListBean {
        public String status;
        public String time;
    }
}
