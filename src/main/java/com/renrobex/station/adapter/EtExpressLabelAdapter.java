/*
 * Lists courier labels by name, each with an edit button whose taps go to the item-child click
 * listener.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressLabelBean;

public class EtExpressLabelAdapter extends BaseQuickAdapter<ExpressLabelBean.LabelsDTO, BaseViewHolder> {

    public EtExpressLabelAdapter() {
        super(R.layout.item_express_label);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressLabelBean.LabelsDTO item) {
        helper.setText(R.id.tv_content,item.getName());
        helper.addOnClickListener(R.id.btn_edit);
    }
}
