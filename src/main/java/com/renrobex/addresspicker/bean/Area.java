/*
 * A district-level entry: a City that also records its parent city code, and then overwrites the
 * CITY type set by the City constructor with AREA.
 */
package com.renrobex.addresspicker.bean;

public class Area extends City {

    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }


    public Area(String code, String name, String provinceCode, String cityCode) {
        super(code, name, provinceCode);
        this.cityCode=cityCode;
        setAddressType(AddressType.AREA);
    }
}
