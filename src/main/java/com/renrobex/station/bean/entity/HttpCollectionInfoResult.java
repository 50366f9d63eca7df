/*
 * Wraps a single InfoBean that carries one record's address parts, region codes, coordinates,
 * status flags, contact, name and several URL strings. Nothing is computed here: every value is
 * stored and returned as received, so parsing, validation and conversion fall to the callers.
 * Every field is a String except is_push, which is an int.
 */
package com.renrobex.station.bean.entity;

public class HttpCollectionInfoResult {

    /**
     * Null until it is set or filled from input, so callers reading getInfo() need to handle a
     * missing object.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        /**
         * address, province, city, district and town are separate text parts, and city_address is
         * a distinct field, so composing a full address is left to callers.
         */
        private String address;
        private String city;
        private String city_address;
        /**
         * Region codes are text, which keeps any leading zeros that a numeric type would drop.
         */
        private String city_code;
        private String district;
        private String district_code;
        /**
         * is_examine and is_open are flags kept as strings, so comparisons need String.equals
         * against the expected text rather than numeric or boolean tests.
         */
        private String is_examine;
        private String is_open;
        /**
         * The only int field: a missing value reads as 0. HttpCollectionListResult.ListBean holds
         * is_push as a String instead, so the two are not directly interchangeable.
         */
        private int is_push;
        /**
         * Coordinates arrive as text and must be parsed before numeric use; Double.parseDouble
         * throws NumberFormatException on empty text and NullPointerException on null.
         */
        private String latitude;
        private String longitude;
        /**
         * The three *_url fields are plain strings and are not parsed as URIs here.
         */
        private String mt_url;
        private String name;
        private String open_pdd;
        private String province;
        private String reason;
        private String sf_url;
        private String stage_name;
        private String sz_url;
        private String tell;
        private String time;
        private String town;
        private String town_code;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getCity_address() {
            return city_address;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public String getIs_examine() {
            return is_examine;
        }

        public String getIs_open() {
            return is_open;
        }

        /**
         * Returns 0 when nothing was set, which cannot be told apart from an explicit 0.
         */
        public int getIs_push() {
            return is_push;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMt_url() {
            return mt_url;
        }

        public String getName() {
            return name;
        }

        public String getOpen_pdd() {
            return open_pdd;
        }

        public String getProvince() {
            return province;
        }

        public String getReason() {
            return reason;
        }

        public String getSf_url() {
            return sf_url;
        }

        public String getStage_name() {
            return stage_name;
        }

        public String getSz_url() {
            return sz_url;
        }

        public String getTell() {
            return tell;
        }

        public String getTime() {
            return time;
        }

        public String getTown() {
            return town;
        }

        public String getTown_code() {
            return town_code;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_address(String city_address) {
            this.city_address = city_address;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setDistrict_code(String district_code) {
            this.district_code = district_code;
        }

        public void setIs_examine(String is_examine) {
            this.is_examine = is_examine;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public void setIs_push(int is_push) {
            this.is_push = is_push;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMt_url(String mt_url) {
            this.mt_url = mt_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen_pdd(String open_pdd) {
            this.open_pdd = open_pdd;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setSf_url(String sf_url) {
            this.sf_url = sf_url;
        }

        public void setStage_name(String stage_name) {
            this.stage_name = stage_name;
        }

        public void setSz_url(String sz_url) {
            this.sz_url = sz_url;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setTown_code(String town_code) {
            this.town_code = town_code;
        }
    }
}
