/*
 * Lists saved shelf entries, showing the two parts of each joined together. It wires the delete
 * and print buttons to the adapter's child-click listener.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistoryShelfBean;

public class AddShelfAdapter extends BaseQuickAdapter<HistoryShelfBean, BaseViewHolder> {

    public AddShelfAdapter() {
        super(R.layout.item_shelf_manage);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryShelfBean item) {

        TextView tvCode = helper.getView(R.id.tv_shelf);

        // The two parts are joined with no separator, so "A" and "01" show as "A01". A null part
        // prints as "null" through String.format.
        tvCode.setText(String.format("%s%s", item.getStrack1(), item.getStrack2()));

        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_print);
    }
}
