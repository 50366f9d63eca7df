/*
 * Shows send consumption statistics in each row: total count, SMS, calls and third-party SMS with
 * their success counts, plus a formatted time.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendConsumeBean;

import java.util.ArrayList;

import app.util.DateUtils;

/**
 * 消费记录      发件统计
 */
public class SendConsumeAdapter extends BaseQuickAdapter<HttpSendConsumeBean.SendConsumeBean, BaseViewHolder> {
    public SendConsumeAdapter() {
        super(R.layout.item_send_consume, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSendConsumeBean.SendConsumeBean item) {
        // Each value is concatenated with "", so setText receives a string whatever type the
        // getter returns.
        helper.setText(R.id.tv_all_count, item.getAll_count() + "");
        helper.setText(R.id.tv_sms, item.getSms() + "");
        helper.setText(R.id.tv_success_sms, item.getSuccess_sms() + "");
        helper.setText(R.id.tv_call, item.getCall() + "");
        helper.setText(R.id.tv_success_call, item.getSuccess_call() + "");
        helper.setText(R.id.tv_third_sms, item.getThird_sms() + "");
        helper.setText(R.id.tv_success_third_sms, item.getSuccess_third_sms() + "");
        // time 为秒,转为毫秒后格式化
        helper.setText(R.id.tv_time, "" + DateUtils.formatMinuteMillis(item.getTime() * 1000L));


    }
}
