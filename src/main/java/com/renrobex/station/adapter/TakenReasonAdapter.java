/*
 * Shows each rejection reason entry as one line of text in item_taken_reason_layout. The list
 * starts empty and is filled through the base adapter.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;

import java.util.ArrayList;

public class TakenReasonAdapter extends BaseQuickAdapter<ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean, BaseViewHolder> {

    public TakenReasonAdapter() {
        super(R.layout.item_taken_reason_layout, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean item) {
        TextView tv_reason = helper.getView(R.id.tv_reason);
        String reason = "title===" + item.getTitle();
        // The title is the only field of the rejection entry that is placed on screen.
        helper.setText(R.id.tv_reason, item.getTitle());

    }
}
