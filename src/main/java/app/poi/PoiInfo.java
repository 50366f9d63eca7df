/*
 * Holds one point of interest: coordinates, a title and snippet for display, and optional region,
 * contact and classification strings. PoiSearcher builds instances from search hits with the
 * four-argument constructor, and PoiAdapter reads the title and snippet for each row. The other
 * fields are only set and read through plain accessors. Nothing is validated, so any String field
 * may be null.
 */
package app.poi;

public class PoiInfo {
    private String poiId;
    private String province;
    private String city;
    private String adCode;
    private String tel;
    private String typeDesc;
    private String direction;
    /**
     * Distance is kept as text, so it carries no number or unit and cannot be compared without
     * parsing.
     */
    private String distance;
    private String postcode;
    /**
     * Coordinates are plain doubles that default to 0.0, so an instance built with the no-argument
     * constructor reads as (0, 0) until both setters are called.
     */
    private double longitude;
    private double latitude;
    private String title;
    private String snippet;

    /**
     * Longitude comes before latitude here. PoiSearcher passes point.getLongitude() first to match
     * this order.
     */
    public PoiInfo(double longitude, double latitude, String title, String snippet) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.title = title;
        this.snippet = snippet;
    }

    /**
     * Leaves every String null and both coordinates at 0.0, for callers that fill the fields
     * through the setters.
     */
    public PoiInfo() {
    }

    public String getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }

    public String getDirection() {
        return direction;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getPoiId() {
        return poiId;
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

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getTel() {
        return tel;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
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

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
    // Region codes from reverse geocoding, sent with the station's address.
    private String cityCode;
    /**
     * District, township and towncode are stored exactly as given, with no check against cityCode
     * or each other.
     */
    private String district;
    private String township;
    private String towncode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getTowncode() {
        return towncode;
    }

    public void setTowncode(String towncode) {
        this.towncode = towncode;
    }
}
