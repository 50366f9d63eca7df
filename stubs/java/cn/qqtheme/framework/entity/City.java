// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): a city of the address data with
// its counties. The field names are the ones the bundled address JSON uses, so Gson fills them.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
