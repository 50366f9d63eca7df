/*
 * Shows time-range options as text items. Each text's selected view state follows the item's check
 * flag, so the chosen option can be drawn differently.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.TimeList;

import java.util.List;

public class DataTypeAdapter extends BaseQuickAdapter<TimeList, BaseViewHolder> {
    public DataTypeAdapter(@Nullable List<TimeList> data) {
        super(R.layout.item_data_type_layout, data);
    }

    /**
     * Creates an adapter with no data; items are supplied later through the base adapter.
     */
    public DataTypeAdapter() {
        super(R.layout.item_data_type_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, TimeList item) {
        TextView textView = helper.getView(R.id.tv_reason);
        if (item.isCheck()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getName());
    }
}
