/*
 * Shows stored reason entries as single-line rows, putting each entry's title into the tv_waitPull
 * view.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.ReasonListLitPal;

import java.util.ArrayList;

public class ReasonListAdapter extends BaseQuickAdapter<ReasonListLitPal, BaseViewHolder> {
    public ReasonListAdapter() {
        super(R.layout.item_reason_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ReasonListLitPal item) {
        helper.setText(R.id.tv_waitPull, item.getTitle());
    }
}
