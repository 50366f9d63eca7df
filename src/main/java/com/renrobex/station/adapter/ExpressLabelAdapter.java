/*
 * Shows courier labels as text items whose selected state follows each label's checked flag, and
 * routes taps on the item to the item-child click listener.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressLabelBean;

public class ExpressLabelAdapter extends BaseQuickAdapter<ExpressLabelBean.LabelsDTO, BaseViewHolder> {

    public ExpressLabelAdapter() {
        super(R.layout.item_label);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressLabelBean.LabelsDTO item) {
        TextView textView = helper.getView(R.id.tv_label);
        //设置文本
        helper.setText(R.id.tv_label,item.getName());
        helper.addOnClickListener(R.id.rl_item);
        // Only a checked value of exactly 1 selects; 0 or any other value clears the selection, so
        // recycled rows don't keep it.
        if (item.getChecked() == 1){
            textView.setSelected(true);
        }else {
            textView.setSelected(false);
        }
    }
}
