/*
 * Criteria for a batch lookup by mobile, ticket number or send number, plus a status. isChange
 * starts true and every setter raises it, while setChange is the only way to clear it.
 */
package com.renrobex.station.bean.entity;

public class BatchMobileSearch {
    private int status = 0;
    private String mobile = "";
    private String ticket_no = "";
    private String send_no = "";
    private boolean isChange = true;

    public String getMobile() {
        return mobile;
    }

    public String getSend_no() {
        return send_no;
    }

    public int getStatus() {
        return status;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * The three keys exclude each other: each key setter nulls the other two, so after any of them
     * runs only one of mobile, ticket_no and send_no is non-null.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
        this.send_no = null;
        this.ticket_no = null;
        isChange = true;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
        this.ticket_no = null;
        this.mobile = null;
        isChange = true;
    }

    /**
     * Only a different status raises isChange; setting the same value leaves the flag as it was.
     */
    public void setStatus(int mstatus) {
        if (this.status != mstatus) {
            this.status = mstatus;
            isChange = true;
        }
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
        this.send_no = null;
        this.mobile = null;
        isChange = true;
    }
}
