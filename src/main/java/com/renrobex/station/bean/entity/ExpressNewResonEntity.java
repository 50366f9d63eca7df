/*
 * Nested reply model: list, then one ListBean per company, then one ReasonListBean holding two
 * RejectionBean lists, one for each kind of reason. Every level implements Serializable, because
 * Java serialization requires every nested object reachable from the root to do so. A field of a
 * type that does not implement it would make writing the tree fail with NotSerializableException.
 */
package com.renrobex.station.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the express reasons list: for each express company (eid) the reasons a parcel may be
 * returned (returnback) or refused (rejection). Companies listed here need a reason when a single
 * parcel of theirs is returned.
 */
public class ExpressNewResonEntity implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String eid;
        private String ename;
        /**
         * Here reason_list is a single object with two lists, unlike the key of the same name in
         * HttpExpressListResult, which is a flat list.
         */
        private ReasonListBean reason_list;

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

        public ReasonListBean getReason_list() {
            return reason_list;
        }

        public void setReason_list(ReasonListBean reason_list) {
            this.reason_list = reason_list;
        }

        /**
         * A list missing from the reply stays null, so check each one for null before reading it.
         */
        public static class ReasonListBean implements Serializable {
            /**
             * 拒收原因
             */
            private List<RejectionBean> rejection;
            /**
             * 退回原因
             */
            private List<RejectionBean> returnback;

            public List<RejectionBean> getRejection() {
                return rejection;
            }

            public void setRejection(List<RejectionBean> rejection) {
                this.rejection = rejection;
            }

            /**
             * Both lists share the RejectionBean element type, so a returnback entry carries the
             * same title and reason fields.
             */
            public List<RejectionBean> getReturnback() {
                return returnback;
            }

            public void setReturnback(List<RejectionBean> returnback) {
                this.returnback = returnback;
            }

            /**
             * One reason: title is shown, reason is the code sent back with the return.
             */
            public static class RejectionBean implements Serializable {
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
}
