/*
 * Holds one selectable entry of the region hierarchy: its code, display name, optional pinyin,
 * level type and a checked flag. Subclasses fix the type in their constructors. The pinyin drives
 * both the index section and the comparator below.
 */
package com.renrobex.addresspicker.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.regex.Pattern;

public class AddressBaseBean implements Serializable {
    private String code;
    private String name;
    private String pinyin;
    private AddressType addressType;
    /**
     * Marks the row as picked in its list; the dialog sets it when restoring a saved selection.
     */
    private boolean isChecked;

    public AddressBaseBean() {
    }

    public AddressBaseBean(String code, String name, AddressType addressType) {
        this(code, name, addressType, null);
    }

    public AddressBaseBean(String code, String name, AddressType addressType, String pinyin) {
        this.code = code;
        this.name = name;
        this.addressType = addressType;
        this.pinyin = pinyin;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Null or empty pinyin gives "#". An ASCII first letter gives that letter upper-cased, so
     * "beijing" gives "B". A first character of "定" or "热" returns the whole pinyin string as the
     * section. Anything else, such as a digit, gives "#".
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String section = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        if (pattern.matcher(section).matches()) {
            return section.toUpperCase();
        } else if (TextUtils.equals(section, "定") || TextUtils.equals(section, "热")) {
            return pinyin;
        }
        return "#";
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Orders beans by the first character of pinyin only, so entries sharing a first letter
     * compare equal. Both beans need a non-empty pinyin: null fails with NullPointerException and
     * empty with StringIndexOutOfBoundsException.
     */
    public static class PinyinComparator implements Comparator<AddressBaseBean> {

        @Override
        public int compare(AddressBaseBean o1, AddressBaseBean o2) {
            return o1.getPinyin().substring(0, 1).compareTo(o2.getPinyin().substring(0, 1));
        }
    }
}
