/*
 * Public-field holder for an int time and a list of entries, each holding one mobile String.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

public class HttpMobileResult {
    public int time;
    public List<MobileInfo> info;

    public static class MobileInfo {
        public String mobile;
    }
}
