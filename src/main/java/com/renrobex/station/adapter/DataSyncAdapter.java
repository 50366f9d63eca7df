/*
 * Renders data-sync records: shipment number, ticket number, phone, courier name and logo, the
 * time part of the creation timestamp, and a push result. The push status sets the message text,
 * its color and whether the modify button is shown. Statuses 2 and 3 show the message joined to
 * the reason and show modify, while 0 and 1 show only the message. Logos load through Glide as
 * center-cropped bitmaps.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DataSyncBean;

import java.util.List;

import app.util.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DataSyncAdapter extends BaseQuickAdapter<DataSyncBean.StageInfo, BaseViewHolder> {
    public DataSyncAdapter(@Nullable List<DataSyncBean.StageInfo> data) {
        super(R.layout.item_data_sync_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DataSyncBean.StageInfo item) {
        helper.setText(R.id.tv_send_no, "货号：" + item.getSend_no());
        helper.setText(R.id.tv_ticket_no, "单号：" + item.getTicket_no());
        helper.setText(R.id.tv_data_mobile, "电话：" + item.getMobile());
        helper.setText(R.id.tv_express_name, item.getEname());
        // Keeps only the part after the first space, so a "<date> <time>" string shows the time.
        // A value without a space is shown whole.
        String[] timeParts = DateUtils.formatDateTimeOrOriginal(item.getCreate_time()).split(" ");
        helper.setText(R.id.tv_update_time, timeParts.length > 1 ? timeParts[1] : timeParts[0]);
        // push_status must parse as an integer; for example, "2" takes the first branch below.
        int pushstatus = Integer.valueOf(item.getPush_status());
        if (pushstatus == 2) {
            // Message and reason are joined with a full-width colon, so message "A" and reason "B"
            // give "A：B".
            helper.setText(R.id.tv_stock_fail, item.getPush_message() + "：" + item.getPush_reason());
            helper.setTextColor(R.id.tv_stock_fail, mContext.getResources().getColor(R.color.tuijianchuku));
            helper.setGone(R.id.tv_data_modify, true);
        } else if (pushstatus == 1) {
            helper.setText(R.id.tv_stock_fail, item.getPush_message());
            helper.setTextColor(R.id.tv_stock_fail, mContext.getResources().getColor(R.color.qujianchuku));
            helper.setGone(R.id.tv_data_modify, false);
        } else if (pushstatus == 0) {
            helper.setText(R.id.tv_stock_fail, item.getPush_message());
            helper.setTextColor(R.id.tv_stock_fail, mContext.getResources().getColor(R.color.daichuku));
            helper.setGone(R.id.tv_data_modify, false);
        } else if (pushstatus == 3) {
            helper.setText(R.id.tv_stock_fail, item.getPush_message() + "：" + item.getPush_reason());
            helper.setTextColor(R.id.tv_stock_fail, mContext.getResources().getColor(R.color.tuijianchuku));
            helper.setGone(R.id.tv_data_modify, true);
        }
        ImageView express = helper.getView(R.id.iv_express_logo);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop();
        // Loading into the view lets Glide replace any request still pending from an earlier bind
        // of this recycled row.
        Glide.with(mContext).asBitmap().apply(requestOptions).load(item.getLogo()).into(express);
        // Modify taps go to the item-child click listener; the button is shown only for statuses 2
        // and 3.
        helper.addOnClickListener(R.id.tv_data_modify);
    }
}
