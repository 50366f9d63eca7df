/*
 * The lowest-level entry, storing its parent area code beside the inherited province and city
 * codes. Each constructor in the chain sets a type, and STREET, set last, is the one kept.
 */
package com.renrobex.addresspicker.bean;

public class Street extends Area {


    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public Street(String code, String name, String provinceCode, String cityCode, String areaCode) {
        super(code, name, provinceCode, cityCode);
        this.areaCode=areaCode;
        setAddressType(AddressType.STREET);
    }
}
