/*
 * Shows pickup records, one row per mobile number with its last update time and a count of items.
 * The rows register no click handlers.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PickupListBean;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.PhoneUtils;

public class PickUpListAdapter extends BaseQuickAdapter<PickupListBean.ListBean, BaseViewHolder> {
    public PickUpListAdapter() {
        super(R.layout.item_pickup_list_layout, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PickupListBean.ListBean item) {
        // Splits the number as 3-4-rest. substring(3, 7) needs at least 7 characters, so the split
        // runs only when PhoneUtils.isMobile or PhoneUtils.isMobileFormatted accepts the number.
        if (PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isMasked(item.getMobile())) {
            helper.setText(R.id.tv_mobile, item.getMobile().substring(0, 3) + "-"
                    + item.getMobile().substring(3, 7) + "-"
                    + item.getMobile().substring(7, item.getMobile().length()));
        } else {
            helper.setText(R.id.tv_mobile, item.getMobile());
        }
        // The update time passes through DateUtils.formatDateTimeOrOriginal before display.
        helper.setText(R.id.tv_time, DateUtils.formatDateTimeOrOriginal(item.getUpdate_time()));
        // String concatenation turns the int count into text and appends the unit suffix, so the
        // resource-id overload of setText is never used.
        helper.setText(R.id.tv_count, item.getCount() + "件");
    }
}
