/*
 * Maps the reply's snake_case keys to camelCase fields through @SerializedName. Each package also
 * gets a transient check flag that Gson neither reads nor writes, so every package in a freshly
 * parsed list is unchecked.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Photo-storage packages on sale, with the account's remaining photo count.
 */
public class HttpPhotoPackageResult {
    private List<PackageDto> list;
    @SerializedName("picture_num")
    private int pictureNum;

    public List<PackageDto> getList() {
        return list;
    }

    public void setList(List<PackageDto> list) {
        this.list = list;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public static class PackageDto {
        private String id;
        private String name;
        @SerializedName("num_format")
        private String numFormat;//次数
        /**
         * BigDecimal keeps the price exact, so 0.1 stays 0.1 instead of the nearest double.
         * Compare prices with compareTo, because equals also compares scale: 1.0 and 1.00 are not
         * equal.
         */
        private BigDecimal price;
        @SerializedName("unit_price_desc")
        private String unitPriceDesc;//单价说明
        /**
         * Local selection flag, not part of the response.
         */
        private transient boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumFormat() {
            return numFormat;
        }

        public void setNumFormat(String numFormat) {
            this.numFormat = numFormat;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public String getUnitPriceDesc() {
            return unitPriceDesc;
        }

        public void setUnitPriceDesc(String unitPriceDesc) {
            this.unitPriceDesc = unitPriceDesc;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
