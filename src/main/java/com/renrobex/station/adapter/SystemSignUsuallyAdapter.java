/*
 * Lists the usual signs from the sign lookup result as title rows, using the item_usually_sign
 * layout and the UsuallySign type. A row is marked selected when its sid equals the one stored in
 * selectedSid.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSystemSignResult;

import java.util.ArrayList;

import app.util.StringUtils;

public class SystemSignUsuallyAdapter extends BaseQuickAdapter<HttpSystemSignResult.UsuallySign, BaseViewHolder> {
    /**
     * Null or empty until setSelectedSid is called; while it is, no row is selected.
     */
    private String selectedSid;

    public SystemSignUsuallyAdapter() {
        super(R.layout.item_usually_sign, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSystemSignResult.UsuallySign item) {
        helper.setText(R.id.tv_usually_sign_title, item.getName());
        TextView textView = helper.getView(R.id.tv_usually_sign_title);
        // For example, with selectedSid "12" an item with sid "12" is selected and one with sid
        // "7" is not, and with no selectedSid every row is cleared.
        if (StringUtils.isEmpty(selectedSid)) {
            textView.setSelected(false);
        } else {
            if (StringUtils.isEqual(item.getSid(), selectedSid)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        }
    }

    /**
     * Stores the sid, then redraws the full list.
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }
}
