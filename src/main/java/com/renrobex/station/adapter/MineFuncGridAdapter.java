/*
 * Binds PrinterSpec entries to item_mine_func_grid_list cells, treating getType as the drawable
 * resource id for the icon and getName as the title.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

import app.model.PrinterSpec;

public class MineFuncGridAdapter extends BaseQuickAdapter<PrinterSpec, BaseViewHolder> {


    public MineFuncGridAdapter(@Nullable List<PrinterSpec> data) {
        super(R.layout.item_mine_func_grid_list, data);
    }


    @Override
    public void convert(BaseViewHolder helper, PrinterSpec item) {
        helper.setImageResource(R.id.iv_icon, item.getType());
        helper.setText(R.id.tv_title, item.getName());
    }

}
