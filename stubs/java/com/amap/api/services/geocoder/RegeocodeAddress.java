// Plain stand-in for an AMap reverse-geocoded address (no search service here fills one; the type
// is kept for the callers).
package com.amap.api.services.geocoder;

/**
 * Nothing sets these fields in this stub, so every getter returns null, while AMap fills them from
 * the reverse-geocoding answer.
 */
public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String township;
    private String towncode;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTownship() {
        return township;
    }

    public String getTowncode() {
        return towncode;
    }
}
