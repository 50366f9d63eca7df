/*
 * Lists HistoryShelfBean entries in item_delete_history_shelf rows with strack1 and strack2
 * joined, so "A" and "12" show as "A12", and each row has its own delete icon.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistoryShelfBean;

public class HistoryShelfDeleteAdapter extends BaseQuickAdapter<HistoryShelfBean, BaseViewHolder> {

    public HistoryShelfDeleteAdapter() {
        super(R.layout.item_delete_history_shelf);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryShelfBean item) {
        helper.setText(R.id.tv_shelf, String.format("%s%s", item.getStrack1(), item.getStrack2()));
        // Taps on iv_delete go to the adapter's child-click listener, which receives the row
        // position.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
