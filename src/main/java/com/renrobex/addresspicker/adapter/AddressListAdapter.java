/*
 * Shows each address bean as a row titled with its name and coloured by its checked flag, and
 * holds the page index set by the pager so clicks can be traced back to their page.
 */
package com.renrobex.addresspicker.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.addresspicker.bean.AddressBaseBean;

import java.util.List;

import common.ui.style.TextColors;

public class AddressListAdapter extends BaseQuickAdapter<AddressBaseBean, BaseViewHolder> {

    /**
     * Stays -1 until ViewPagerAdapter.instantiateItem stores the page index here, so it names a
     * page of the pager rather than a row.
     */
    private int selectedPosition = -1;

    public AddressListAdapter(int layoutResId, @Nullable List<AddressBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AddressBaseBean item) {
        helper.setText(R.id.tv_title, item.getName());
        if ("东华门街道".equals(item.getName())) {
            helper.setTextColor(R.id.tv_title, item.isChecked() ? TextColors.CHECKED_COLOR : TextColors.UNCHECKED_COLOR);
        }

        // Applied on every bind because rows are recycled, so a reused row would otherwise keep
        // the previous item's colour.
        helper.setTextColor(R.id.tv_title, item.isChecked() ? TextColors.CHECKED_COLOR : TextColors.UNCHECKED_COLOR);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
