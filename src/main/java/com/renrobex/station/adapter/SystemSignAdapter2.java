/*
 * Shows sign beans as single text rows and flags the row whose sid equals selectedSid through the
 * text view's selected state. The layout's resources decide how that state looks, and setting a
 * new sid rebinds every row.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.SystemSignBean;

import java.util.ArrayList;

import app.util.StringUtils;

public class SystemSignAdapter2 extends BaseQuickAdapter<SystemSignBean.SignBean, BaseViewHolder> {
    private String selectedSid;

    public SystemSignAdapter2() {
        super(R.layout.item_usually_sign2, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, SystemSignBean.SignBean item) {
        helper.setText(R.id.tv_usually_sign_title, item.getName());
        TextView textView = helper.getView(R.id.tv_usually_sign_title);
        // Both non-matching branches set selected to false explicitly, since a reused view may
        // still carry true from an earlier item.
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
     * Rebinds all rows so that the old and new selections are both redrawn.
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }
}
