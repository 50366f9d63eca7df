/*
 * Shows a list of strings as single-line titles, one per row, using the opera guide item layout.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

import app.util.StringUtils;

public class ListDetailTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ListDetailTypeAdapter(@Nullable List<String> data) {
        super(R.layout.item_opera_guide_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        if (StringUtils.isEmpty(item)) {
            helper.setText(R.id.tv_title, "");
        } else {
            helper.setText(R.id.tv_title, item);
        }
    }
}
