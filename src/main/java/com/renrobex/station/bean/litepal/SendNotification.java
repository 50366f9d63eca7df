/*
 * Declares a LitePal table model whose six private fields become its columns.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * 发件记录通知的数据表
 */
public class SendNotification extends LitePalSupport {
    private String uid;
    private String mobile;//手机号
    private String send_no;
    private String ticket_no;
    private String sendId;
    private int sendType;//通知类型
}
