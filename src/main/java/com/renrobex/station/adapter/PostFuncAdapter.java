/*
 * Builds a list of station functions from PrinterSpec items. getType supplies the icon's drawable
 * resource id and getName supplies the title. Only the entry whose name equals one fixed label
 * gets a yellow mark.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

import app.model.PrinterSpec;

public class PostFuncAdapter extends BaseQuickAdapter<PrinterSpec, BaseViewHolder> {

    public PostFuncAdapter(@Nullable List<PrinterSpec> data) {
        super(R.layout.item_post_func_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PrinterSpec item) {
        // The int from getType is passed straight to setImageResource, so it must be a valid
        // drawable id.
        helper.setImageResource(R.id.iv_icon, item.getType());
        helper.setText(R.id.tv_title, item.getName());
        // setVisible switches between VISIBLE and INVISIBLE, so the mark keeps its space. The else
        // branch is needed because a recycled row would otherwise keep the mark.
        if ("认领快递".contentEquals(item.getName())) {
            helper.setVisible(R.id.iv_mark, true);
            helper.setImageResource(R.id.iv_mark, R.drawable.icon_unique_yellow);
        } else {
            helper.setVisible(R.id.iv_mark, false);
        }
    }
}
