/*
 * Holds the update check reply. versionCode and mandatoryUpdate are primitive ints, so an absent
 * field reads as 0. An absent versionCode of 0 is never greater than an installed code of 1, so no
 * update is offered, and an absent mandatoryUpdate means not compulsory.
 */
package com.renrobex.station.bean.entity;

/**
 * Reply of open/checkupdate. An update is offered when versionCode is greater than the installed
 * one; a non-zero mandatoryUpdate makes it compulsory.
 */
public class UpdateInfo {

    private int versionCode;

    private String version;

    private int mandatoryUpdate;

    private String features;

    /**
     * Stored as given. Whether it is a complete, reachable address is not checked here.
     */
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
