/*
 * Shows LabelBean.ListBean labels as item_intercept_label rows, each with a name and a delete
 * icon. Both views are registered with the adapter's child-click callback, so a listener can tell
 * a delete tap from a name tap by the view id.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.LabelBean;

import java.util.List;

public class InterceptLabelAdapter extends BaseQuickAdapter<LabelBean.ListBean, BaseViewHolder> {
    public InterceptLabelAdapter(@Nullable List<LabelBean.ListBean> data) {
        super(R.layout.item_intercept_label, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LabelBean.ListBean item) {

        helper.setText(R.id.tv_label_name, item.getTitle());
        helper.addOnClickListener(R.id.iv_label_delete);
        helper.addOnClickListener(R.id.tv_label_name);
    }
}
