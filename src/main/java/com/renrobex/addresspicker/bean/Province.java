/*
 * The top-level entry; both constructors fix the type to PROVINCE, and pinyin defaults to null.
 */
package com.renrobex.addresspicker.bean;

public class Province extends AddressBaseBean {


    public Province(String code, String name) {
        this(code, name, null);
    }

    public Province(String code, String name, String pinyin) {
        super(code, name, AddressType.PROVINCE, pinyin);
    }

}
