/*
 * Lists templates as rows with title, content and billing count in item_list_tripartite_temp; the
 * class is marked deprecated.
 */
package com.renrobex.station.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpTemplateResult;

import java.util.ArrayList;

@Deprecated
public class TripartiteTemplateListAdapter extends BaseQuickAdapter<HttpTemplateResult.Templet, BaseViewHolder> {
    public TripartiteTemplateListAdapter() {
        super(R.layout.item_list_tripartite_temp, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTemplateResult.Templet item) {
        helper.setText(R.id.tv_temp_title, item.getTitle());
        helper.setText(R.id.tv_temp_content, item.getContent());
        // The length field decides the format, and the figure printed is always getNum. A positive
        // length shows it highlighted through Html.fromHtml, while zero or less shows it as plain
        // text.
        if (item.getLen() > 0) {
            helper.setText(R.id.tv_cost, Html.fromHtml("计费" + "<font color=\"#ff0000\">" + item.getNum() + "</font>" + "条"));
        } else {
            helper.setText(R.id.tv_cost, "计费" + item.getNum() + "条");
        }

    }
}
