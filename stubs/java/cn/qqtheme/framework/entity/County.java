// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): a county of the address data.
// The field name is the one the bundled address JSON uses, so Gson fills it.
package cn.qqtheme.framework.entity;

public class County {
    private String areaName;

    public County() {
    }

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
