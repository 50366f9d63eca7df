/*
 * Lists tracking steps with their status text and time, marking the first row with a highlighted
 * icon and every later row with the plain one.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpExpressStatusResult;

import java.util.ArrayList;

public class ExpressInfoAdapter extends BaseQuickAdapter<HttpExpressStatusResult.InfoListBean, BaseViewHolder> {

    public ExpressInfoAdapter() {
        super(R.layout.item_express_info, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpExpressStatusResult.InfoListBean item) {
        helper.setText(R.id.tv_express_status, item.status);
        helper.setText(R.id.tv_express_time, item.time);
        // Only position 0 gets the highlighted icon; the else branch resets recycled rows that
        // once sat at position 0.
        if (helper.getAdapterPosition() == 0) {
            helper.setImageResource(R.id.iv_info_logo, R.drawable.ic_express_info_sel);
        } else {
            helper.setImageResource(R.id.iv_info_logo, R.drawable.ic_express_info);
        }
    }
}
