/*
 * Holds a shelf label split into two parts, strack1 and strack2, and turns them into display text
 * and a spoken string. The constructors that normalise input replace an empty part with the
 * placeholder "无-". getVoiceString later detects that placeholder by the character 无 to decide
 * which parts to read aloud.
 */
package com.renrobex.station.bean.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HistoryShelfBean implements Serializable {
    private String voiceString;
    private String shelf;
    private String strack1;
    private String strack2;
    private boolean isChecked;

    /**
     * Empty or null parts become "无-", so later calls see the placeholder instead of null or empty
     * text.
     */
    public HistoryShelfBean(String strack1, String strack2) {
        if (TextUtils.isEmpty(strack1)) {
            this.strack1 = "无-";
        } else {
            this.strack1 = strack1;
        }
        if (TextUtils.isEmpty(strack2)) {
            this.strack2 = "无-";
        } else {
            this.strack2 = strack2;
        }
    }

    /**
     * When isPublic is true, the three values are stored as given with no placeholder. Otherwise
     * shelf stays null and only the two parts are normalised, as in the two-argument constructor.
     */
    public HistoryShelfBean(String shelf, String strack1, String strack2, boolean isPublic) {
        if (isPublic) {
            this.shelf = shelf;
            this.strack1 = strack1;
            this.strack2 = strack2;
        } else {
            if (TextUtils.isEmpty(strack1)) {
                this.strack1 = "无-";
            } else {
                this.strack1 = strack1;
            }
            if (TextUtils.isEmpty(strack2)) {
                this.strack2 = "无-";
            } else {
                this.strack2 = strack2;
            }
        }
    }

    /**
     * Stores both parts unchanged, so an empty part here is not replaced by the placeholder.
     */
    public HistoryShelfBean(boolean isChecked, String strack1, String strack2) {
        this.isChecked = isChecked;
        this.strack1 = strack1;
        this.strack2 = strack2;
    }

    public String getShelf() {
        return shelf;
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }

    /**
     * Joins the two parts with no separator; for example, "A-" and "12-" give "A-12-".
     */
    public String getShelfAll() {
        return String.format("%s%s", strack1, strack2);
    }

    public String getStrack1() {
        return strack1;
    }

    public String getStrack2() {
        return strack2;
    }

    /**
     * Overwrites voiceString on every call, so a value from setVoiceString lasts only until the
     * next call. Each non-placeholder part loses its last character before 杠 is added: "A-" and
     * "12-" give "A杠12", while "无-" and "12-" give "12杠".
     */
    public String getVoiceString(boolean isPublic) {
        if (isPublic) {
            voiceString = shelf;
        } else {
            if (strack1.contains("无") && strack2.contains("无")) {
                voiceString = "当前未选择货架号，请选择货架号";
            } else if (strack1.contains("无")) {
                voiceString = String.format("%s杠", strack2.substring(0, strack2.length() - 1));
            } else if (strack2.contains("无")) {
                voiceString = String.format("%s杠", strack1.substring(0, strack1.length() - 1));
            } else {
                voiceString = String.format("%s杠%s", strack1.substring(0, strack1.length() - 1), strack2.substring(0, strack2.length() - 1));
            }
        }
        return voiceString;
    }

    public void setVoiceString(String voiceString) {
        this.voiceString = voiceString;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
