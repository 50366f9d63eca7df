/*
 * A LitePal table model holding text, user id and send id strings plus an int send type. The send
 * type is kept in 1..3: the setter and the getter both turn any other value into 1, so 0 or 4
 * becomes 1, and a fresh object whose field is still 0 reads back 1.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.crud.LitePalSupport;

public class SendNotifyLiteapl extends LitePalSupport {
    private String text;// 发送的内容
    private String userId;// 用户id
    private String sendId;// 发送的id
    private int sendType;// 发送的类型

    /**
     * Returns the row id LitePal keeps for this object.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    public String getSendId() {
        return sendId;
    }

    public int getSendType() {
        if (sendType < 1 || sendType > 3) {
            sendType = 1;
        }
        return sendType;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSendType(int sendType) {
        if (sendType < 1 || sendType > 3) {
            sendType = 1;
        }
        this.sendType = sendType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
