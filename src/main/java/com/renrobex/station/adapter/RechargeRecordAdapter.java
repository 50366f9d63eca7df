/*
 * Shows recharge order history rows with paid price, creation time, quantity, and product joined
 * to name, plus a tappable status label.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpRechargeRecordBean;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseQuickAdapter<HttpRechargeRecordBean.ListBean, BaseViewHolder> {
    public RechargeRecordAdapter() {
        super(R.layout.item_recharge_record, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpRechargeRecordBean.ListBean item) {
        helper.setText(R.id.tv_buy_money, item.getPrice());  //订单支付金额
        helper.setText(R.id.tv_buy_time, item.getCreate_time());  //订单创建时间
        helper.setText(R.id.tv_buy_num, "购买份数:" + item.getNum());  //订单数量
        helper.setText(R.id.tv_product_name, item.getProduct() + ":" + item.getName()); //订单商品名字

        helper.setText(R.id.tv_buy_status, item.getSstatus());
        TextView tv_buy_status = helper.getView(R.id.tv_buy_status);
        // Status codes "2" and "0" enable the label so its enabled styling applies. Every other
        // code disables it.
        if (item.getStatus().equals("2") || item.getStatus().equals("0")) {
            tv_buy_status.setEnabled(true);
        } else {
            tv_buy_status.setEnabled(false);
        }
        // Registers the status label with the adapter's child-click listener, so the host screen
        // decides what a tap does.
        helper.addOnClickListener(R.id.tv_buy_status);
    }

}
