/*
 * Formats fund ledger entries (HttpFundDetailsBean.ListBean) into item_fund_details_list rows.
 * Each row shows the record text, a signed amount coloured by entry type, an optional balance
 * line, and the creation time formatted by DateUtils.formatSecondsMinute. The adapter starts with
 * its own empty ArrayList, so entries are supplied later.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpFundDetailsBean;

import java.util.ArrayList;

import app.util.DateUtils;

public class FundDetailsListAdapter extends BaseQuickAdapter<HttpFundDetailsBean.ListBean, BaseViewHolder> {

    public FundDetailsListAdapter() {
        super(R.layout.item_fund_details_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpFundDetailsBean.ListBean item) {
        helper.setText(R.id.tv_record, item.getRecord());
        // tv_change_money
        if (item.getType().equals("1")) {
            helper.setText(R.id.tv_change_money, "-" + item.getChange_money() + "元");
            helper.setTextColor(R.id.tv_change_money, mContext.getResources().getColor(R.color.red));
        } else {
            helper.setText(R.id.tv_change_money, "+" + item.getChange_money() + "元");
            helper.setTextColor(R.id.tv_change_money, mContext.getResources().getColor(R.color.theme_color_green));
        }
        // 无余额
        if (item.hiddenBalance()) {
            helper.setText(R.id.tv_money, "");
        } else {
            helper.setText(R.id.tv_money, "余额:" + item.getMoney() + "元");
        }
        // create_time must be a numeric string; Long.parseLong throws NumberFormatException for
        // anything else, including null.
        helper.setText(R.id.tv_create_time, DateUtils.formatSecondsMinute(Long.parseLong(item.getCreate_time())));
    }
}
