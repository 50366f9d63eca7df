/*
 * A city-level entry that adds its parent province code. It passes code, name and pinyin up
 * through Province, then replaces the PROVINCE type that Province set with CITY.
 */
package com.renrobex.addresspicker.bean;

public class City extends Province {

    private String provinceCode;


    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }


    public City(String code, String name, String provinceCode) {
        this(code, name, provinceCode, null);
    }

    public City(String code, String name, String provinceCode, String pinyin) {
        super(code, name, pinyin);
        this.provinceCode=provinceCode;
        setAddressType(AddressType.CITY);
    }

}
