package com.renrobex.station.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistorySignBean;

import java.util.ArrayList;

import app.util.StringUtils;

/**
 * Shows HistorySignBean.UsuallySign entries as item_usually_sign rows and highlights the row whose
 * sid matches selectedSid. The selection is held in the adapter rather than in the items, and
 * callers change it through setSelectedSid.
 */
@Deprecated
public class HistorySignAdapter extends BaseQuickAdapter<HistorySignBean.UsuallySign, BaseViewHolder> {

    private String selectedSid;

    public HistorySignAdapter() {
        super(R.layout.item_usually_sign, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HistorySignBean.UsuallySign item) {
        helper.setText(R.id.tv_usually_sign_title, item.getName());
        TextView textView = helper.getView(R.id.tv_usually_sign_title);
        // If selectedSid is unset, or StringUtils.isEmpty reports it empty, every row is
        // unselected. Otherwise only rows whose sid matches it are selected.
        if (!StringUtils.isEmpty(selectedSid)) {
            if (StringUtils.isEqual(item.getSid(), selectedSid)) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }
        } else {
            textView.setSelected(false);
        }
    }

    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        // Rebinding every row clears the old selection and marks the new one in one pass.
        notifyDataSetChanged();
    }
}
