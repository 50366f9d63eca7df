/*
 * Wraps one optional CustomerDetail, and hasCustomer reports whether it is present. CustomerDetail
 * is Serializable with a fixed serialVersionUID and uses the Gson keys group_name and nick_name
 * for its camelCase fields. Its copyFrom overwrites an existing instance in place from another.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpCustomerDetailResult {
    private CustomerDetail customer;

    public CustomerDetail getCustomer() {
        return customer;
    }

    /**
     * True exactly when customer is non-null. It checks presence only, not whether any field
     * inside is filled.
     */
    public boolean hasCustomer() {
        return customer == null ? false : true;
    }

    public void setCustomer(CustomerDetail customer) {
        this.customer = customer;
    }

    public static class CustomerDetail implements Serializable {
        /**
         * Keeping this constant lets serialized instances still be read after compatible field
         * changes; changing it makes previously serialized data unreadable.
         */
        private static final long serialVersionUID = 1L;
        private String cid;

        @SerializedName("group_name")
        private String groupName;

        private String mobile;

        @SerializedName("nick_name")
        private String nickName;

        private String remark;

        /**
         * Copies all five fields, so anyone already holding this object sees the new values
         * without it being replaced. A null argument leaves it untouched. Any field added to this
         * class must also be added here, or it will not be copied.
         */
        public void copyFrom(CustomerDetail customerDetail) {
            if (customerDetail == null) {
                return;
            }
            this.cid = customerDetail.cid;
            this.nickName = customerDetail.nickName;
            this.remark = customerDetail.remark;
            this.mobile  = customerDetail.mobile ;
            this.groupName = customerDetail.groupName;
        }

        public String getCid() {
            return cid;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemark() {
            return remark;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
