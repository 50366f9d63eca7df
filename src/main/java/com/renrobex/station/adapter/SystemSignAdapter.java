/*
 * Shows system signs as rows with a name, a check icon and a name color. A row is marked when its
 * sid equals the single selectedSid that callers set, and every change of that sid redraws all
 * rows.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSystemSignResult;

import java.util.ArrayList;

import app.util.StringUtils;

public class SystemSignAdapter extends BaseQuickAdapter<HttpSystemSignResult.SystemSign, BaseViewHolder> {
    /**
     * Sid of the chosen sign; null or empty means no row is marked.
     */
    private String selectedSid;

    public SystemSignAdapter() {
        super(R.layout.item_system_sign, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSystemSignResult.SystemSign item) {
        helper.setText(R.id.tv_sign_Name, item.getName());

        // There are three cases: with no selection every row hides the check, a matching sid shows
        // it in the checked color, and any other sid hides it. Each case sets both icon and color
        // because rows are reused.
        if (StringUtils.isEmpty(selectedSid)) {
            helper.setGone(R.id.iv_checked, false);
            helper.setTextColor(R.id.tv_sign_Name,mContext.getResources().getColor(R.color.black));
        } else if (StringUtils.isEqual(item.getSid(), selectedSid)) {
            helper.setGone(R.id.iv_checked, true);
            helper.setTextColor(R.id.tv_sign_Name,mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setGone(R.id.iv_checked, false);
            helper.setTextColor(R.id.tv_sign_Name,mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Stores the sid and rebinds the whole list, so the old row loses its mark and the new one
     * gains it; null or empty clears every mark.
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }
}
