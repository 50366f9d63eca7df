/*
 * Holds the settings for a claim: type, number type, two strings, a send method and an SMS
 * template. It is stored through LitePal and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the six fields in the same order and with the
 * same types. CREATOR uses that constructor to rebuild instances.
 */
package com.renrobex.station.bean.litepal;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class ClaimBean extends LitePalSupport implements Parcelable {

    private int type;
    private int no_type;
    private String strack;
    private String strano;
    private int send_method;
    private String smsTemplate;

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
     * one.
     */
    public ClaimBean() {
    }

    public int getNo_type() {
        return no_type;
    }

    public int getSend_method() {
        return send_method;
    }

    public String getSmsTemplate() {
        return smsTemplate;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrano() {
        return strano;
    }

    public int getType() {
        return type;
    }

    public void setNo_type(int no_type) {
        this.no_type = no_type;
    }

    public void setSend_method(int send_method) {
        this.send_method = send_method;
    }

    public void setSmsTemplate(String smsTemplate) {
        this.smsTemplate = smsTemplate;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is int, int, String, String, int, String. Any field that is added or moved
     * must change the Parcel constructor the same way, or values will be read into the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(no_type);
        dest.writeString(strack);
        dest.writeString(strano);
        dest.writeInt(send_method);
        dest.writeString(smsTemplate);
    }

    /**
     * Reads the values in the exact order writeToParcel wrote them.
     */
    public ClaimBean(Parcel in) {
        type = in.readInt();
        no_type = in.readInt();
        strack = in.readString();
        strano = in.readString();
        send_method = in.readInt();
        smsTemplate = in.readString();
    }

    public static final Parcelable.Creator<ClaimBean> CREATOR = new Parcelable.Creator<ClaimBean>() {
        @Override
        public ClaimBean createFromParcel(Parcel source) {
            return new ClaimBean(source);
        }

        @Override
        public ClaimBean[] newArray(int size) {
            return new ClaimBean[size];
        }
    };
}
