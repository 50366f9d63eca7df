/*
 * Binds ExpressLabelBean.LabelsDTO labels to item_data_type_layout rows. The tv_reason view's
 * selected state comes from isSelected and its text from getName, so selected styling in the
 * layout marks chosen labels.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressLabelBean;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<ExpressLabelBean.LabelsDTO, BaseViewHolder> {
    public LabelAdapter(@Nullable List<ExpressLabelBean.LabelsDTO> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressLabelBean.LabelsDTO item) {

        TextView tvReason = helper.getView(R.id.tv_reason);
        // Both branches set the state so that recycled rows drop an earlier item's selection.
        if (item.isSelected()) {
            tvReason.setSelected(true);
        } else {
            tvReason.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getName());


    }
}
