/*
 * Binds each system message to an item_system_message_list row, showing its title, description and
 * notice time.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSysytemListBean;

import java.util.ArrayList;

public class SystemListAdapter extends BaseQuickAdapter<HttpSysytemListBean.ListBean,BaseViewHolder> {
    public SystemListAdapter() {
        // The list starts empty, so rows appear only after data is handed to the base adapter.
        super(R.layout.item_system_message_list,new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSysytemListBean.ListBean item) {
        helper.setText(R.id.tv_system_title,item.getTitle());
        helper.setText(R.id.tv_system_content,item.getDescription());
        helper.setText(R.id.tv_system_time,item.getNotice_time());

    }
}
