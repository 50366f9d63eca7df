/*
 * Renders a numbered list of PostExpress names in item_expresses_list rows and marks selected ones
 * through the title view's selected state. setHighlight stores a string and forces every row to
 * rebind.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostExpress;

import java.util.List;

public class ExpressesListAdapter extends BaseQuickAdapter<PostExpress, BaseViewHolder> {

    private String highlight = "";

    public ExpressesListAdapter(@Nullable List<PostExpress> data) {
        super(R.layout.item_expresses_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostExpress item) {
        // The number is the one-based adapter position. position + 1 is added as an int before the
        // string join, so the row at position 2 reads "3、 " followed by the name.
        helper.setText(R.id.tv_expresses_title, helper.getAdapterPosition() + 1 + "、 " + item.getName());
        TextView textView = helper.getView(R.id.tv_expresses_title);
        if (item.isSelected()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
        // notifyDataSetChanged rebinds every visible row after the new value is stored.
        notifyDataSetChanged();
    }
}
