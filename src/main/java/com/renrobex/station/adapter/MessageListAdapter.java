/*
 * Binds HttpMessageBean.ViewsBean items to item_message_list rows, setting an icon and a title
 * from the numeric message type.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpMessageBean;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<HttpMessageBean.ViewsBean, BaseViewHolder> {


    public MessageListAdapter(int mode, @Nullable  List<HttpMessageBean.ViewsBean> data) {
        super(R.layout.item_message_list, data);

    }

    @Override
    public void convert(BaseViewHolder helper, HttpMessageBean.ViewsBean item) {
        // Types 1 and 3 both get icon_message_1 and the 系统消息 title; any other type sets neither
        // view.
        switch (item.getType()){
            case 1:
                helper.setImageResource(R.id.iv_message_image, R.drawable.icon_message_1);
                helper.setText(R.id.tv_message_title, "系统消息");
                break;
            case 3:
                helper.setImageResource(R.id.iv_message_image, R.drawable.icon_message_1);
                helper.setText(R.id.tv_message_title, "系统消息");
                break;
        }
    }

}
