/*
 * Public-field holder for one nested set of integer counters. Field names must match the incoming
 * keys exactly, mixed casing included.
 */
package com.renrobex.station.bean.entity;

public class HttpWorkResult {

    public PostInfo info;

    public static class PostInfo {
        public int allTotal;
        public int cuiTimeTotal;
        public int fail_num;
        public int longTimeTotal;
        public int nosendTotal;
        public int pullTotal;
        public int reply_num;
        public int saveTotal;
        public int sendTotal;
    }
}
