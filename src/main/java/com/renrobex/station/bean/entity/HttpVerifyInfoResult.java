/*
 * Maps, via Gson, a verification-info response that carries two separately reviewed records: one
 * for the station's business documents and one for a person's identity. Each record has its own
 * review reason, review status and picture strings. Every type here implements Serializable and
 * every nested type is static, so the whole result can go through Java serialization without an
 * outer instance.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpVerifyInfoResult implements Serializable {
    /**
     * Read from the JSON key business by field name. It stays null when the response omits that
     * key.
     */
    private Business business;
    /**
     * Bound to the key real_name. Renaming the Java field keeps the mapping, but changing the
     * annotation breaks it.
     */
    @SerializedName("real_name")
    private Identity realName;

    public Business getBusiness() {
        return business;
    }

    public Identity getRealName() {
        return realName;
    }

    /**
     * Setters let code build or alter a result locally. Gson itself writes the fields directly and
     * does not call them.
     */
    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setRealName(Identity realName) {
        this.realName = realName;
    }

    /**
     * Identity review record. Its photo fields are plain strings as received, and nothing here
     * parses or checks them.
     */
    public static class Identity implements Serializable {
        /**
         * 审核原因
         */
        @SerializedName("examine_reason")
        private String examineReason;
        /**
         * 审核状态
         */
        @SerializedName("examine_status")
        private int examineStatus;
        /**
         * 手持身份证组照片
         */
        @SerializedName("hold_id_pic")
        private String holdIdPic;
        /**
         * 身份证头像组照片
         */
        @SerializedName("id_avatar_pic")
        private String idAvatarPic;
        /**
         * 姓名
         */
        @SerializedName("id_name")
        private String idName;
        /**
         * 身份证国徽组照片
         */
        @SerializedName("id_nation_pic")
        private String idNationPic;
        /**
         * 身份证号
         */
        @SerializedName("id_num")
        private String idNum;

        /**
         * Null when the response has no examine_reason, so callers must guard before displaying
         * it.
         */
        public String getExamineReason() {
            return examineReason;
        }

        /**
         * The field is a primitive int, so a missing examine_status reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        public int getExamineStatus() {
            return examineStatus;
        }

        public String getHoldIdPic() {
            return holdIdPic;
        }

        public String getIdAvatarPic() {
            return idAvatarPic;
        }

        public String getIdName() {
            return idName;
        }

        public String getIdNationPic() {
            return idNationPic;
        }

        /**
         * Returned exactly as received. This class does no masking or formatting.
         */
        public String getIdNum() {
            return idNum;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public void setHoldIdPic(String holdIdPic) {
            this.holdIdPic = holdIdPic;
        }

        public void setIdAvatarPic(String idAvatarPic) {
            this.idAvatarPic = idAvatarPic;
        }

        public void setIdName(String idName) {
            this.idName = idName;
        }

        public void setIdNationPic(String idNationPic) {
            this.idNationPic = idNationPic;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }
    }

    /**
     * Business review record. Its reason and status are independent of the identity record's, so
     * one can pass review while the other does not.
     */
    public static class Business implements Serializable {
        /**
         * 审核原因
         */
        @SerializedName("examine_reason")
        private String examineReason;
        /**
         * 审核状态
         */
        @SerializedName("examine_status")
        private int examineStatus;
        /**
         * 营业执照照片
         */
        @SerializedName("station_business_license_pic")
        private String stationBusinessLicensePic;
        /**
         * 备案证书照片
         */
        @SerializedName("station_filing_certificate_pic")
        private String stationFilingCertificatePic;
        /**
         * 店内照正-1
         */
        @SerializedName("station_inside_pic")
        private String stationInsidePic;
        /**
         * 店内照反-1
         */
        @SerializedName("station_inside_pic2")
        private String stationInsidePic2;
        /**
         * 门头照片
         */
        @SerializedName("station_outside_pic")
        private String stationOutsidePic;

        public String getExamineReason() {
            return examineReason;
        }

        /**
         * Same rule as the identity status: when examine_status is absent from the JSON, this
         * returns 0.
         */
        public int getExamineStatus() {
            return examineStatus;
        }

        public String getStationBusinessLicensePic() {
            return stationBusinessLicensePic;
        }

        public String getStationFilingCertificatePic() {
            return stationFilingCertificatePic;
        }

        public String getStationInsidePic() {
            return stationInsidePic;
        }

        /**
         * Kept apart from the first in-store photo, under its own key station_inside_pic2.
         */
        public String getStationInsidePic2() {
            return stationInsidePic2;
        }

        public String getStationOutsidePic() {
            return stationOutsidePic;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public void setStationBusinessLicensePic(String stationBusinessLicensePic) {
            this.stationBusinessLicensePic = stationBusinessLicensePic;
        }

        public void setStationFilingCertificatePic(String stationFilingCertificatePic) {
            this.stationFilingCertificatePic = stationFilingCertificatePic;
        }

        public void setStationInsidePic(String stationInsidePic) {
            this.stationInsidePic = stationInsidePic;
        }

        public void setStationInsidePic2(String stationInsidePic2) {
            this.stationInsidePic2 = stationInsidePic2;
        }

        public void setStationOutsidePic(String stationOutsidePic) {
            this.stationOutsidePic = stationOutsidePic;
        }
    }
}
