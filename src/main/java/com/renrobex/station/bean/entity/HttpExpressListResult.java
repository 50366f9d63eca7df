/*
 * Reply model with the same company fields as ExpressNewResonEntity, but here reason_list is a
 * flat list of title and reason pairs, not an object split into two kinds. Nothing here implements
 * Serializable, so the two types are not interchangeable.
 */
package com.renrobex.station.bean.entity;

import java.util.List;

/**
 * Reply of collection/expressList: the express companies, each with its list of reasons.
 */
public class HttpExpressListResult {

    /**
     * Null when the reply has no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String eid;
        private String ename;
        /**
         * Callers iterate this directly, so the server must always send it, empty if need be.
         */
        private List<ReasonListBean> reason_list;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public List<ReasonListBean> getReason_list() {
            return reason_list;
        }

        public void setReason_list(List<ReasonListBean> reason_list) {
            this.reason_list = reason_list;
        }

        public static class ReasonListBean {
            private String title;
            private String reason;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
