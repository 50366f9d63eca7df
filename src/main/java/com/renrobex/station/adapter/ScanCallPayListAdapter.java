/*
 * Displays membership recharge options. Each row shows a title and a price, and the checked option
 * is highlighted through the container's selected state.
 */
package com.renrobex.station.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpScanVipResult;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 扫码  电话  充值会员
 */
public class ScanCallPayListAdapter extends BaseQuickAdapter<HttpScanVipResult.VipList, BaseViewHolder> {
    public ScanCallPayListAdapter() {
        super(R.layout.item_scan_call_pay_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpScanVipResult.VipList item) {
        LinearLayout ll_charge_item = helper.getView(R.id.ll_charge_item);
        ll_charge_item.setSelected(item.isChecked());
        helper.setText(R.id.tv_item_name, item.getTitle());
        BigDecimal bigDecimal = item.getPrice();
        // A null price shows "0". Otherwise stripTrailingZeros and toPlainString trim the decimals
        // without scientific notation: 30.00 becomes "30", 9.50 becomes "9.5", and 100 stays
        // "100".
        String price = bigDecimal == null ? "0" : bigDecimal.stripTrailingZeros().toPlainString();
        helper.setText(R.id.tv_item_price, price);
    }
}
