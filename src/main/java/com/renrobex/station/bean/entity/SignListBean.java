/*
 * Maps a JSON response with Gson. The top-level sign_info object becomes SignInfoDTO, which holds
 * day, score and amount texts, a signed value, a picture count and a list of per-date entries in
 * ListDTO. Each field is bound to its JSON key by @SerializedName, so a key missing from the JSON
 * leaves its field null.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignListBean {

    @SerializedName("sign_info")
    private SignInfoDTO signInfo;

    public SignInfoDTO getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoDTO signInfo) {
        this.signInfo = signInfo;
    }

    public static class SignInfoDTO {
        @SerializedName("days")
        private String days;
        @SerializedName("is_signed")
        private Integer isSigned;
        @SerializedName("list")
        private List<ListDTO> list;
        @SerializedName("picture_num")
        private Integer pictureNum;
        @SerializedName("score")
        private String score;
        /**
         * Unlike its neighbours, the Java name keeps the underscore of its JSON key.
         */
        @SerializedName("sms_amount")
        private String sms_amount;

        public String getDays() {
            return days;
        }

        public Integer getIsSigned() {
            return isSigned;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * Returns an int from the Integer field, so the stored pictureNum is unboxed on each call.
         * The matching setter also takes an int.
         */
        public int getPictureNum() {
            return pictureNum;
        }

        /**
         * Builds the text by string concatenation; for example, a pictureNum of 12 gives "12".
         */
        public String getPictureNumValue() {
            return "" + pictureNum;
        }

        public String getScore() {
            return score;
        }

        public String getSms_amount() {
            return sms_amount;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public void setIsSigned(Integer isSigned) {
            this.isSigned = isSigned;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setPictureNum(int pictureNum) {
            this.pictureNum = pictureNum;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSms_amount(String sms_amount) {
            this.sms_amount = sms_amount;
        }

        /**
         * One entry of the list key. It holds is_double and is_signed as Integer values and score
         * and sign_date as strings. Nothing here converts or validates them.
         */
        public static class ListDTO {
            @SerializedName("is_double")
            private Integer isDouble;
            @SerializedName("is_signed")
            private Integer isSigned;
            @SerializedName("score")
            private String score;
            @SerializedName("sign_date")
            private String signDate;

            public Integer getIsDouble() {
                return isDouble;
            }

            public Integer getIsSigned() {
                return isSigned;
            }

            public String getScore() {
                return score;
            }

            public String getSignDate() {
                return signDate;
            }

            public void setIsDouble(Integer isDouble) {
                this.isDouble = isDouble;
            }

            public void setIsSigned(Integer isSigned) {
                this.isSigned = isSigned;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setSignDate(String signDate) {
                this.signDate = signDate;
            }
        }
    }
}
