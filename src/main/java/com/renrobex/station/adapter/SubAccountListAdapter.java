/*
 * Binds each sub-account to a row. The username is split into main account and sub-account at "@",
 * a none label stands in for an empty nickname, and the edit, delete, reset-password and
 * permission clicks are registered for the owner.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSubAccountBean;

import java.util.ArrayList;

public class SubAccountListAdapter extends BaseQuickAdapter<HttpSubAccountBean.ListBean, BaseViewHolder> {
    public SubAccountListAdapter() {
        super(R.layout.item_sub_account_list, new ArrayList());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSubAccountBean.ListBean item) {
        TextView deleteSubAccount = helper.getView(R.id.tv_delete_subAccount);

        // The delete label is always selected, so any selector drawable or colour on it stays in
        // its selected state.
        deleteSubAccount.setSelected(true);

        // The username must contain "@". The part after it is the main account and the part before
        // it is the sub-account, so "clerk@shop" gives "shop" and "clerk".
        String[] split = item.getUsername().split("@");
        helper.setText(R.id.tv_account, split[1]);
        helper.setText(R.id.tv_sub_account, split[0]);
        helper.setText(R.id.tv_sub_nickname, TextUtils.isEmpty(item.getNickname()) ? "无" : item.getNickname());
        helper.addOnClickListener(R.id.iv_edit_nickname);
        helper.addOnClickListener(R.id.tv_delete_subAccount);
        helper.addOnClickListener(R.id.tv_reset_password);
        helper.addOnClickListener(R.id.tv_change_permissions);
    }


}
