/*
 * Binds LabelBean.ListBean labels to item_data_type_layout rows. The tv_reason view's selected
 * state comes from isSelected and its text from getTitle, so selected styling in the layout marks
 * chosen labels.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.LabelBean;

import java.util.List;

public class LabelTypeAdapter extends BaseQuickAdapter<LabelBean.ListBean, BaseViewHolder> {
    public LabelTypeAdapter(@Nullable List<LabelBean.ListBean> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LabelBean.ListBean item) {

        TextView tvReason = helper.getView(R.id.tv_reason);
        // Both branches set the state so that recycled rows drop an earlier item's selection.
        if (item.isSelected()) {
            tvReason.setSelected(true);
        } else {
            tvReason.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getTitle());


    }
}
