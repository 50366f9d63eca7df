/*
 * Lists printer types with a picture, a brand and a model. Enabled types are marked with a
 * selected icon, and taps on the row container go through the child-click callback.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

import app.model.PrinterRegistry;

public class PrinterTypeAdapter extends BaseQuickAdapter<PrinterRegistry.PrinterItem, BaseViewHolder> {

    public PrinterTypeAdapter(@Nullable List<PrinterRegistry.PrinterItem> data) {
        super(R.layout.item_printer_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PrinterRegistry.PrinterItem item) {
        helper.addOnClickListener(R.id.rl_printer_type);
        helper.setVisible(R.id.iv_printer_selected, item.isEnabled());
        // The picture is found at runtime by using item.key as a drawable name in the app's own
        // package. getIdentifier returns 0 when no drawable has that name.
        helper.setImageResource(R.id.iv_printer_pic, helper.itemView.getResources().getIdentifier(item.key, "drawable", helper.itemView.getContext().getPackageName()));
        // Brand and model are joined by one space, so brand A with model B2 reads "A B2".
        helper.setText(R.id.tv_printer_name, item.getBrand()+" "+item.getModel());
    }
}
