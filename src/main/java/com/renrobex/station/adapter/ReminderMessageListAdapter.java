/*
 * Lists reminder messages with their description and a formatted notice time, blanking each field
 * when it has no value.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSysytemListBean;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.StringUtils;

/**
 * 提醒消息列表
 */
public class ReminderMessageListAdapter extends BaseQuickAdapter<HttpSysytemListBean.ListBean, BaseViewHolder> {
    public ReminderMessageListAdapter() {
        super(R.layout.item_reminder_message_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSysytemListBean.ListBean item) {
        // An empty description is written as "" rather than skipped, so a reused row does not show
        // stale text.
        if (StringUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tv_content, "");
        } else {
            helper.setText(R.id.tv_content, item.getDescription());
        }
        // The notice time arrives as a string and is parsed. Only a positive value is formatted by
        // DateUtils; zero or a negative value leaves the time blank.
        if (Integer.valueOf(item.getNotice_time()) > 0) {
            helper.setText(R.id.tv_time, DateUtils.formatMinuteString(item.getNotice_time()));
        } else {
            helper.setText(R.id.tv_time, "");
        }
    }

}
