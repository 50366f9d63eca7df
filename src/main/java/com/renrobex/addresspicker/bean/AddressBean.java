/*
 * Carries one resolved address: coordinates, title and text, and the names and codes of the
 * province, city, district and town. The address picker dialog fills it level by level through the
 * setters when a selection completes. The province and city getters fall back to six-character
 * "long" codes when the short code is empty. The GD short-code methods instead cut fixed-length
 * prefixes out of the town code.
 */
package com.renrobex.addresspicker.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 省市区地址
 */

public class AddressBean implements Serializable {
    private double latitude, longitude;
    private String province, provinceCode, city, cityCode, district, adCode, title, text;
    private String inDistance;
    private String townCode, townName;
    /**
     * The picker fills these with the short code right-padded with "0" to six characters, so "12"
     * becomes "120000".
     */
    private String cityLongCode,provinceLongCode;

    public String getCityLongCode() {
        return cityLongCode;
    }

    public void setCityLongCode(String cityLongCode) {
        this.cityLongCode = cityLongCode;
    }

    /**
     * Returns the stored city code unless it is null or empty, then the long code, which may
     * itself be null.
     */
    public String getCityCode() {
        if(TextUtils.isEmpty(cityCode)){
            return cityLongCode;
        }
        return cityCode;
    }

    public String getProvinceLongCode() {
        return provinceLongCode;
    }

    public void setProvinceLongCode(String provinceLongCode) {
        this.provinceLongCode = provinceLongCode;
    }

    /**
     * Same fallback as getCityCode: an empty short province code yields the padded long code.
     */
    public String getProvinceCode() {
        if(TextUtils.isEmpty(provinceCode)){
            return provinceLongCode;
        }
        return provinceCode;
    }

    public AddressBean() {
    }

    /**
     * Takes longitude first, then latitude; swapping the arguments silently stores the coordinates
     * the wrong way round.
     */
    public AddressBean(double lng, double lat, String title, String text) {
        longitude = lng;
        latitude = lat;
        this.title = title;
        this.text = text;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getInDistance() {
        return inDistance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTowncode() {
        return townCode;
    }

    public String getTownship() {
        return townName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setInDistance(String inDistance) {
        this.inDistance = inDistance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTowncode(String towncode) {
        this.townCode = towncode;
    }

    public void setTownship(String township) {
        this.townName = township;
    }

    @Override
    public String toString() {
        // Prints the raw code fields, not the getters' fallbacks, and leaves out both long codes.
        return "AddressBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", district='" + district + '\'' +
                ", adCode='" + adCode + '\'' +
                ", township='" + townName + '\'' +
                ", townCode='" + townCode + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", inDistance='" + inDistance + '\'' +
                '}';
    }

    /**
     * 从街道编码截取各级短编码
     */
    public String getGDShortProvinceCode() {
        // The four levels take prefixes of 2, 4, 6 and 9 characters, so a town code "123456789"
        // gives "12", "1234", "123456" and "123456789".
        return getTowncodePrefix(2);
    }

    public String getGDShortCityCode() {
        return getTowncodePrefix(4);
    }

    public String getGDShortAdCode() {
        return getTowncodePrefix(6);
    }

    public String getGDShortStreetCode() {
        return getTowncodePrefix(9);
    }

    /**
     * 截取街道编码的前 count 位，编码为空或不足 count 位时返回空串
     */
    private String getTowncodePrefix(int count){
        // A code missing or shorter than count yields "" instead of throwing; with "12345", counts
        // 2 and 4 succeed but 6 and 9 return "".
        String towncode=getTowncode();
        if(TextUtils.isEmpty(towncode)||towncode.length()<count){
            return "";
        }
        return getTowncode().substring(0,count);
    }

}
