/*
 * Lists HistoryShelfBean entries in item_cz_stock rows, showing each entry's strack1 and strack2
 * joined with no separator.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistoryShelfBean;

public class HistoryDialogAdapter extends BaseQuickAdapter<HistoryShelfBean, BaseViewHolder> {

    public HistoryDialogAdapter() {
        super(R.layout.item_cz_stock);
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryShelfBean item) {
        TextView tvShelf = helper.getView(R.id.tv_shelf);
        String strack1 = item.getStrack1();
        String strack2 = item.getStrack2();
        // For example, strack1 "A" and strack2 "12" give "A12".
        String str = String.format("%s%s", strack1, strack2);
        tvShelf.setText(str);
    }
}
