/*
 * Carries the texts, barcode and QR strings, and an optional bitmap for one print job. instance()
 * returns a model with the default texts and codes filled in. Callers set the public fields
 * directly, and clone() copies a filled model so one copy can be changed apart from the other.
 */
package com.renrobex.station.bean.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.renrobex.station.Enum.PrinterCommandType;

import java.io.Serializable;

public class PrintModel implements Cloneable, Serializable {

    /**
     * instance() leaves this null, so a caller that needs a command type sets it.
     */
    public PrinterCommandType commandType;
    public String title;
    public String title_2;
    public String title_1;
    public String name;
    public String number;
    public String descriptionString;
    public String descriptionString2;
    public String descriptionString3;
    public String inviteCode;                    // 邀请码
    public String description2String;
    public String description2String2;
    public String description2String3;
    public String description3String;  // 关注公众号
    public String description3String2;
    public String description3String3;
    public String barCodeString;
    public String QRCodeString;
    public String barCodeStringDefault;
    public String QRCodeString2;
    public String QRCodeString3;
    public Bitmap printBmp;
    public boolean isShowTime;
    public String shelfNumber;

    /**
     * Builds a new object on each call, so changes to one result never reach later ones.
     * shelfNumber, inviteCode, barCodeString, QRCodeString3, printBmp and commandType stay null,
     * while name and number start as empty strings.
     */
    public static final PrintModel instance() {
        PrintModel printModel = new PrintModel();
        printModel.isShowTime = false;
        printModel.barCodeStringDefault = "YZ12345678";
        printModel.QRCodeString = "http://app.example/biz/download";          // 扫描下载
        printModel.QRCodeString2 = "http://app.example/biz/download/circle";          // 扫描下载
        printModel.title = "驿站小扁担";
        printModel.title_1 = "驿站";
        printModel.title_2 = "小扁担";
        printModel.name = "";
        printModel.descriptionString = "扁担惠汇聚全网亿万优惠券";
        printModel.descriptionString2 = "扫码享0元购，自用省分享赚";
        printModel.descriptionString3 = "邀请码：";
        printModel.description2String = "扫码下载扁担圈";
        printModel.description2String2 = "无接触取件，家人取件更便捷";
        printModel.description2String3 = "查包裹超方便";
        printModel.description3String = "扫码关注扁担圈生活公众号";                                 // 关注公众号
        printModel.description3String2 = "绑定手机号方便查包裹";
        printModel.description3String3 = "取件消息第一时间送达";
        printModel.number = "";
        return printModel;
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        return (PrintModel) super.clone();
    }
}
