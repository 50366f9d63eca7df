/*
 * Binds each PostExpress to an item_expresses_list row: the item's name fills the title view, and
 * its selected flag sets that view's selected state, so selected-state styling in the layout can
 * mark the chosen entry.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostExpress;

import java.util.List;

public class ExpressMoreAdapter extends BaseQuickAdapter<PostExpress, BaseViewHolder> {
    public ExpressMoreAdapter(@Nullable List<PostExpress> data) {
        super(R.layout.item_expresses_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostExpress item) {
        helper.setText(R.id.tv_expresses_title, item.getName());
        TextView textView = helper.getView(R.id.tv_expresses_title);
        // The selected state is set in both branches so a recycled row never keeps the previous
        // item's selection.
        if (item.isSelected()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }
}
