/*
 * Shows SMS offer entries from GetSmsBean with their title, description and action text, and greys
 * out entries according to the isReceive flag. Row taps reach the adapter's child-click listener
 * through rl_item.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.GetSmsBean;

public class GetSmsAdapter extends BaseQuickAdapter<GetSmsBean.ActivityInfoDTO.ListDTO, BaseViewHolder> {

    public GetSmsAdapter() {
        super(R.layout.item_get_sms);
    }

    @Override
    public void convert(BaseViewHolder helper, GetSmsBean.ActivityInfoDTO.ListDTO item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getDesc());
        helper.setText(R.id.tv_bottom, item.getActionTitle());

        // The get button, the coloured card and the enabled row apply
        // only to isReceive 0.
        helper.setVisible(R.id.btn_get, item.getIsReceive() == 0);
        helper.setBackgroundRes(R.id.iv_sms, item.getIsReceive() == 0 ? R.drawable.sms_ka : R.drawable.sms_gray_ka);
        // The listener is registered on every row, but a row disabled on the next line does not
        // fire it, because Android does not run click listeners on disabled views.
        helper.addOnClickListener(R.id.rl_item);
        helper.getView(R.id.rl_item).setEnabled(item.getIsReceive() == 0);
    }
}
