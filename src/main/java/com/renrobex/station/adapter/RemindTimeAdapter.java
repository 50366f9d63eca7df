/*
 * Renders selectable reminder-time options as text labels whose selected state follows the bean's
 * check flag.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.RemindTimeBean;

/**
 * 定时时间选择adapter
 */
public class RemindTimeAdapter extends BaseQuickAdapter<RemindTimeBean, BaseViewHolder> {
    public RemindTimeAdapter() {
        super(R.layout.item_remind_time);
    }

    @Override
    public void convert(BaseViewHolder helper, RemindTimeBean item) {
        TextView tvItem = helper.getView(R.id.tv_remind_time);
        // Both branches set the selection state explicitly, so a recycled label never keeps the
        // previous row's highlight.
        if (item.isCheck()) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }
        helper.setText(R.id.tv_remind_time, item.getContent());
    }
}
