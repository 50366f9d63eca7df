/*
 * Maps the is_picture_enough key onto a boolean field through Gson and exposes it with a plain
 * getter and setter.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 照片是否上传足够
 */
public class HttpPhotoCheckResult implements Serializable {
    /**
     * 已经上传足够了吗？
     */
    @SerializedName("is_picture_enough")
    private boolean isPictureEnough;

    public boolean isPictureEnough() {
        return isPictureEnough;
    }

    /**
     * Named setPictureEnough to pair with the isPictureEnough getter.
     */
    public void setPictureEnough(boolean pictureEnough) {
        isPictureEnough = pictureEnough;
    }
}
