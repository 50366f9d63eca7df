/*
 * Binds each PostExpress to an item_data_type_layout row. The tv_reason view's selected state
 * comes from isSelected and its text from getName, so the layout's selected styling marks chosen
 * entries.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostExpress;

import java.util.List;

public class ExpressTypeAdapter extends BaseQuickAdapter<PostExpress, BaseViewHolder> {
    public ExpressTypeAdapter(@Nullable List<PostExpress> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostExpress item) {

        TextView tvReason = helper.getView(R.id.tv_reason);
        // Both branches set the state so that recycled rows drop an earlier item's selection.
        if (item.isSelected()) {
            tvReason.setSelected(true);
        } else {
            tvReason.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getName());


    }
}
