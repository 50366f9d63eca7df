/*
 * Binds each ExpressListBean to an item_data_type_layout row. The tv_reason view's selected state
 * comes from isChecked and its text from getEname, so selected styling in the layout marks checked
 * entries.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressListBean;

import java.util.List;

public class ExpressTypeAdapter1 extends BaseQuickAdapter<ExpressListBean, BaseViewHolder> {
    public ExpressTypeAdapter1(@Nullable List<ExpressListBean> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressListBean item) {

        TextView tvReason = helper.getView(R.id.tv_reason);
        // Both branches set the state so that recycled rows drop an earlier item's checked look.
        if (item.isChecked()) {
            tvReason.setSelected(true);
        } else {
            tvReason.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getEname());


    }
}
