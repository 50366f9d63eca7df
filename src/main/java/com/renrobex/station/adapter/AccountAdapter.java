/*
 * Renders each AccountList entry as a single text row that shows its nickname and whose selected
 * state follows the item's check flag.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.AccountList;

import java.util.List;

/**
 * @功能:账号选择
 */

public class AccountAdapter extends BaseQuickAdapter<AccountList, BaseViewHolder> {


    public AccountAdapter(@Nullable List<AccountList> data) {
        super(R.layout.item_data_type_layout, data);
    }


    /**
     * Both branches set the selected state explicitly, so a recycled view never keeps the previous
     * row's highlight.
     */
    @Override
    public void convert(BaseViewHolder helper, AccountList item) {
        TextView textView = helper.getView(R.id.tv_reason);
        if (item.isCheck()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        helper.setText(R.id.tv_reason, item.getShow_nickname());
    }

}
