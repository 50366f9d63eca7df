/*
 * Shows HistoryShelfBean entries in item_history_shelf rows as a selectable list. By default the
 * label is strack1 followed by strack2; an adapter built with showShelfOnly true shows the shelf
 * value instead. Each item's checked flag sets the label's selected state.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistoryShelfBean;

public class HistoryShelfAdapter extends BaseQuickAdapter<HistoryShelfBean, BaseViewHolder> {

    /**
     * This is fixed at construction, and the no-argument constructor leaves it false.
     */
    private boolean showShelfOnly;

    public HistoryShelfAdapter() {
        super(R.layout.item_history_shelf);
    }

    public HistoryShelfAdapter(boolean showShelfOnly) {
        super(R.layout.item_history_shelf);

        this.showShelfOnly = showShelfOnly;
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryShelfBean item) {
        TextView tvShelf = helper.getView(R.id.tv_shelf);
        String strack1 = item.getStrack1();
        String strack2 = item.getStrack2();
        String str = String.format("%s%s", strack1, strack2);
        // The joined string is built first and then replaced, so when this flag is set the strack
        // values do not appear.
        if (showShelfOnly) {
            str = String.format("%s", item.getShelf());
        }
        tvShelf.setText(str);
        // Both branches set the state so that recycled rows drop an earlier item's selection.
        if (item.isChecked()) {
            tvShelf.setSelected(true);
        } else {
            tvShelf.setSelected(false);
        }
    }
}
