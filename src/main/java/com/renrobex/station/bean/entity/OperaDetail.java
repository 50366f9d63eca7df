/*
 * Carries one caption and one image address through an Android Parcel, so a list of steps can
 * travel between screens. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, title then url. CREATOR is the hook the framework calls to rebuild instances and
 * arrays.
 */
package com.renrobex.station.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of an operation guide: a caption and the image (asset URL) that shows it. Sent to
 * OperaDetailActivity as a Parcelable list under "details".
 */
public class OperaDetail implements Parcelable {

    private String title;
    private String url;

    public OperaDetail(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Reads back in the order writeToParcel wrote. Swapping either side would put the url into
     * title. A null field stays null, because writeString and readString carry null.
     */
    protected OperaDetail(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<OperaDetail> CREATOR = new Creator<OperaDetail>() {
        @Override
        public OperaDetail createFromParcel(Parcel in) {
            return new OperaDetail(in);
        }

        @Override
        public OperaDetail[] newArray(int size) {
            return new OperaDetail[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
