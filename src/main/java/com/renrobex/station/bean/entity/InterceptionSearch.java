/*
 * Search filter over eid and lid that marks itself as changed whenever a setter stores a different
 * value. It starts out marked, so the first check always sees a change.
 */
package com.renrobex.station.bean.entity;

public class InterceptionSearch {

    private String eid = "0";
    public String lid = "";
    private boolean isChange = true;

    public String getEid() {
        return eid;
    }

    public String getLid() {
        return lid;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setEid(String eid) {
        // Only a different value sets the flag. Nothing here clears it; that takes
        // setChange(false).
        if (!this.eid.equals(eid)) {
            this.eid = eid;
            isChange = true;
        }
    }

    public void setLid(String lid) {
        // Assigning the public lid field directly skips this check and leaves the flag as it was.
        if (!this.lid.equals(lid)) {
            this.lid = lid;
            isChange = true;
        }
    }
}
