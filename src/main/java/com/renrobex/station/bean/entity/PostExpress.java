/*
 * Holds an express company's eid and name, plus a flag for list selection. The no-argument
 * constructor leaves both strings null and the flag false, to be filled through setters.
 * cloneWithSelect is the only copy method, and it keeps the flag.
 */
package com.renrobex.station.bean.entity;

/**
 * An express company (eid and name) as listed by the server and kept in PostExpressLitepal. The
 * selected flag exists only for list and filter selection.
 */
public class PostExpress {

    private String eid;
    private String name;
    private boolean selected;

    public PostExpress() {
    }

    public PostExpress(String eid, String name) {
        this.eid = eid;
        this.name = name;
    }

    /**
     * A copy with the same selection, so toggling the copy does not change the original.
     */
    public PostExpress cloneWithSelect() {
        // Both objects share the same eid and name strings, which cannot change in place. A setter
        // on one does not affect the other.
        PostExpress result = new PostExpress(eid, name);
        result.selected = selected;
        return result;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
