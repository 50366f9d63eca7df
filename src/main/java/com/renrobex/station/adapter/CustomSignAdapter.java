/*
 * Binds sign entries to list rows, choosing one of two layouts inside the same item view by
 * whether the entry has an approval state. Entries with no state show a plain name. Entries with a
 * state show the name in a second text view with a colored status badge, and only rejected ones
 * show modify and delete buttons and a reason line. The selected id kept in the adapter marks one
 * row with a check icon and the checked color, and setSelectedSid changes it and repaints every
 * row.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCustomSignResult;

import java.util.ArrayList;

import app.util.StringUtils;

public class CustomSignAdapter extends BaseQuickAdapter<HttpCustomSignResult.CustomSign, BaseViewHolder> {

    /**
     * Id of the highlighted entry; null or empty marks no row, because convert tests emptiness
     * before it compares ids.
     */
    private String selectedSid;

    public CustomSignAdapter() {
        super(R.layout.item_custom_sign, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCustomSignResult.CustomSign item) {
        // An empty approval state picks the plain layout: the ll_sign block is hidden and only
        // tv_sign_Name is shown.
        if (StringUtils.isEmpty(item.getIs_examine())){
            helper.setGone(R.id.ll_sign, false);
            helper.setGone(R.id.tv_sign_Name, true);
            helper.setText(R.id.tv_sign_Name, item.getName());
            if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
                helper.setGone(R.id.iv_checked, true);
                helper.setTextColor(R.id.tv_sign_Name, mContext.getResources().getColor(R.color.rb_checked));
            } else {
                helper.setGone(R.id.iv_checked, false);
                helper.setTextColor(R.id.tv_sign_Name, mContext.getResources().getColor(R.color.black));
            }
        }else {
            // Any non-empty state shows the ll_sign block, which holds tv_signName, the status
            // badge and the action buttons, and hides the plain name.
            helper.setGone(R.id.ll_sign, true);
            helper.setGone(R.id.tv_sign_Name, false);
            helper.setText(R.id.tv_signName, item.getName());
            if (!StringUtils.isEmpty(selectedSid) && StringUtils.isEqual(item.getSid(), selectedSid)) {
                helper.setGone(R.id.iv_checked, true);
                helper.setTextColor(R.id.tv_signName, mContext.getResources().getColor(R.color.rb_checked));
            } else {
                helper.setGone(R.id.iv_checked, false);
                helper.setTextColor(R.id.tv_signName, mContext.getResources().getColor(R.color.black));
            }
            // "0" is the rejected state: the badge turns red, modify and delete are shown and
            // wired to the item-child click listener, and the reason line is shown.
            if (item.getIs_examine().equals("0")){
                helper.setText(R.id.tv_Approval_Status, "未通过");
                helper.setGone(R.id.tv_delete_sign, true);
                helper.setGone(R.id.tv_modify_sign, true);
                helper.addOnClickListener(R.id.tv_modify_sign);
                helper.addOnClickListener(R.id.tv_delete_sign);
                helper.setBackgroundColor(R.id.tv_Approval_Status, mContext.getResources().getColor(R.color.red));
                // With no reason the label is shown alone as "未通过原因:", so the line never ends in
                // "null".
                if (StringUtils.isEmpty(item.getReason())){
                    helper.setText(R.id.tv_reason, "未通过原因:");
                }else {
                    helper.setText(R.id.tv_reason, "未通过原因:"+item.getReason());
                }
                helper.setGone(R.id.tv_reason, true);
            }else if (item.getIs_examine().equals("1")){
                // Approved and in-review entries hide both buttons and the reason line. They
                // differ only in badge text and color.
                helper.setText(R.id.tv_Approval_Status, "审核通过");
                helper.setGone(R.id.tv_delete_sign, false);
                helper.setGone(R.id.tv_modify_sign, false);
                helper.setGone(R.id.tv_reason, false);
                helper.setBackgroundColor(R.id.tv_Approval_Status, mContext.getResources().getColor(R.color.colorPrimaryDark));
            }else if (item.getIs_examine().equals("2")){
                helper.setText(R.id.tv_Approval_Status, "审核中");
                helper.setGone(R.id.tv_delete_sign, false);
                helper.setGone(R.id.tv_modify_sign, false);
                helper.setGone(R.id.tv_reason, false);
                helper.setBackgroundColor(R.id.tv_Approval_Status, mContext.getResources().getColor(R.color.temp_examing));
            }
        }
    }

    /**
     * Stores the new selection and rebinds all rows, so the old mark clears and the new one
     * appears.
     */
    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        notifyDataSetChanged();
    }
}
