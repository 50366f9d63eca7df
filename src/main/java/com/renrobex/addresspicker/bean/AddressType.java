/*
 * Tags address entries by administrative level, from province down to street.
 */
package com.renrobex.addresspicker.bean;

/**
 * The level of an address entry. NONE marks the placeholder tab that awaits a choice.
 */
public enum AddressType {
    NONE,
    PROVINCE,
    CITY,
    AREA,
    STREET
}
