/*
 * Binds LabelBean.ListBean labels to item_intercept_label2 rows, showing each title and setting
 * the title view's selected state from isSelected.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.LabelBean;

import java.util.List;

public class InterceptLabel2Adapter extends BaseQuickAdapter<LabelBean.ListBean, BaseViewHolder> {
    public InterceptLabel2Adapter(@Nullable List<LabelBean.ListBean> data) {
        super(R.layout.item_intercept_label2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LabelBean.ListBean item) {

        helper.setText(R.id.tv_title, item.getTitle());
        TextView tvTitle = helper.getView(R.id.tv_title);
        // Both branches set the state so that recycled rows drop an earlier item's selection.
        if (item.isSelected()) {
            tvTitle.setSelected(true);
        } else {
            tvTitle.setSelected(false);
        }
    }
}
