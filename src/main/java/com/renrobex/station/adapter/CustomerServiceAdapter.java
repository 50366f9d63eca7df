/*
 * Shows one support contact per row, with name, phone, QQ and WeChat. The copy-WeChat button
 * appears only when a WeChat id exists. Taps on the call area, the copy button, the QQ text and
 * the WeChat text go to the item-child click listener.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCustomeServiceResult;

import java.util.ArrayList;

import app.util.StringUtils;

public class CustomerServiceAdapter extends BaseQuickAdapter<HttpCustomeServiceResult.CustomerService, BaseViewHolder> {

    public CustomerServiceAdapter() {
        super(R.layout.item_customer_service, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCustomeServiceResult.CustomerService item) {
        helper.setText(R.id.tv_customer_ServiceName, item.getTitle());
        helper.setText(R.id.tv_customer_ServicePhone, item.getTel());
        helper.setText(R.id.tv_customer_ServiceQQ, item.getQq());
        // With no WeChat id the copy button is hidden and the text is cleared, so a recycled row
        // shows no id left over from another contact.
        if (StringUtils.isEmpty(item.getWx())){
            helper.setGone(R.id.tv_copyWeChat,false);
            helper.setText(R.id.tv_wechat,"");
        }else {
            helper.setGone(R.id.tv_copyWeChat,true);
            helper.setText(R.id.tv_wechat,item.getWx());
        }
        helper.addOnClickListener(R.id.ll_call_phone);
        helper.addOnClickListener(R.id.tv_copyWeChat);
        helper.addOnClickListener(R.id.tv_customer_ServiceQQ);
        helper.addOnClickListener(R.id.tv_wechat);
    }

}
