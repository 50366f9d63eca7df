/*
 * Binds wallet recharge options into a grid of amount tiles, one per WalletListLitepal item. Each
 * row shows the item's name, and the container's selected state follows the item's checked flag,
 * so the drawable can mark the chosen tile.
 */
package com.renrobex.station.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.WalletListLitepal;

import java.util.ArrayList;

public class RechargePayPriceListAdapter extends BaseQuickAdapter<WalletListLitepal, BaseViewHolder> {
    /**
     * Starts with an empty mutable list. Rows appear only after data is set or added.
     */
    public RechargePayPriceListAdapter() {
        super(R.layout.item_recharge_pay_list2, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, WalletListLitepal item) {


        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        TextView tvNumber = helper.getView(R.id.tv_item_number);
        tvNumber.setText(item.getName());
        Resources resources = helper.itemView.getResources();
        // The custom-amount entry is matched by its money value, not its name. It uses orange 16
        // text and the others use blue 18.
        if ("自定义金额".equals(item.getMoney())) {
            rl_content.setBackground(resources.getDrawable(R.drawable.bg_pay_list_item3));
            rl_content.setSelected(item.isChecked());
            tvNumber.setTextColor(resources.getColorStateList(R.color.orange_new));
            tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // setGone shows the price tag only while this custom entry is checked. When it is
            // unchecked, the tag is removed from layout.
            helper.setGone(R.id.iv_price_tag,item.isChecked());
        } else {
            rl_content.setBackground(resources.getDrawable(R.drawable.bg_pay_list_item2));
            rl_content.setSelected(item.isChecked());
            tvNumber.setTextColor(resources.getColorStateList(R.color.blue_new));
            tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            // Ordinary amounts always hide the tag, because a recycled row may still be showing it
            // from an earlier custom entry.
            helper.setGone(R.id.iv_price_tag,false);
        }
    }
}
