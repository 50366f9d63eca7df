/*
 * Binds each chat entry into one of two bubble layouts in the same row, chosen by the entry's
 * mode, and fills that bubble's time and content.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpChatResult;

import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<HttpChatResult.ChatDetail, BaseViewHolder> {

    public ChatAdapter(List<HttpChatResult.ChatDetail> data) {
        super(R.layout.item_chat_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HttpChatResult.ChatDetail item) {
        // Mode 0 shows the customer bubble and every other mode shows the station bubble. Both
        // visibilities are set on every bind because rows are reused.
        if (item.getMode() == 0) {// 客户回复
            helper.setGone(R.id.ll_kdy,false);
            helper.setGone(R.id.ll_customer,true);
            helper.setText(R.id.tv_customer_sendTime, item.getTime());
            helper.setText(R.id.tv_customer_replay_content, item.getContent());
        } else {//网点回复
            helper.setGone(R.id.ll_kdy,true);
            helper.setGone(R.id.ll_customer,false);
            helper.setText(R.id.tv_sendTime, item.getTime());
            helper.setText(R.id.tv_replay_content, item.getContent());
        }
    }
}
