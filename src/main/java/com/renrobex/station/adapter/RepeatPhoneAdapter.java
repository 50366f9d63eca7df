/*
 * Lists the send numbers of repeated phone entries, each drawn in red through an HTML font tag.
 */
package com.renrobex.station.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;

import java.util.ArrayList;

/**
 * 重复电话对象
 */
public class RepeatPhoneAdapter extends BaseQuickAdapter<HttpSendNotifyResult.SendNotify, BaseViewHolder> {
    public RepeatPhoneAdapter() {
        super(R.layout.item_repeat_phone, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSendNotifyResult.SendNotify item) {

        // A missing number falls back to the placeholder "无货号", styled in the same red as real
        // numbers.
        if (TextUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo, Html.fromHtml("<font color='#FF0000'>无货号</font>"));
        } else {
            // Html.fromHtml turns the font tag into a coloured span, and setText accepts the
            // result as a CharSequence.
            helper.setText(R.id.tv_sendNo, Html.fromHtml("<font color='#FF0000'>" + item.getSend_no() + "</font>"));
        }
    }
}
