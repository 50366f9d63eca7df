/*
 * Lists recharge pay options with a name and a discount label, marking the checked option through
 * the row's selected state.
 */
package com.renrobex.station.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.PayListLitepal;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RechargePayListAdapter extends BaseQuickAdapter<PayListLitepal, BaseViewHolder> {
    public RechargePayListAdapter() {
        super(R.layout.item_recharge_pay_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PayListLitepal item) {
        // The layout root must be a LinearLayout for this cast to succeed.
        LinearLayout view = (LinearLayout) helper.itemView;
        if (item.isChecked()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        helper.setText(R.id.tv_item_number, item.getName());
        // The discount is scaled by ten for the label and its trailing zeros are removed, so a
        // discount of exactly 0.85 gives 8.50 and shows as 8.5.
        BigDecimal bigDecimal = new BigDecimal(item.getDiscount());
        BigDecimal multiply = bigDecimal.multiply(BigDecimal.TEN);
        helper.setText(R.id.tv_item_fold_number, multiply.stripTrailingZeros().toPlainString() + "折优惠");
    }
}
