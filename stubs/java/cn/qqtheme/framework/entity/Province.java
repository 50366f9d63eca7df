// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): a province of the address data
// with its cities. The field names are the ones the bundled address JSON uses, so Gson fills
// them.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province {
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
