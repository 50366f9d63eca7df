/*
 * Lists example template texts. Each row is headed by a fixed label numbered from one, with the
 * text below it and a modify button whose taps go to the adapter's child click listener.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

public class TemplateExampleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TemplateExampleAdapter(@Nullable List<String> data) {
        super(R.layout.item_template_example, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Adapter positions are zero-based, so the first row is numbered 1 and the second 2.
        helper.setText(R.id.tv_tempTitle, "模板示例" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_tempContent, item);
        helper.addOnClickListener(R.id.tv_modify);
    }
}
