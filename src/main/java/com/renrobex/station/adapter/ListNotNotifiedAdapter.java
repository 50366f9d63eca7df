/*
 * Shows parcels that have not been notified, one row each, with the send number, the phone number,
 * courier name plus waybill number, and a selectable box. The box's selected state comes from the
 * item, and its clicks go to the adapter's child-click listener, so the screen that owns the list
 * updates the item and rebinds it.
 */
package com.renrobex.station.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.ArrayList;

import app.util.PhoneUtils;
import app.util.StringUtils;

public class ListNotNotifiedAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    /**
     * Starts with an empty list; rows are added later through the adapter's data methods.
     */
    public ListNotNotifiedAdapter() {
        super(R.layout.item_not_notified,new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // An empty send number is shown as "无" ("none") so the column is never blank.
        if (StringUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }
        // When mtype is 1, or the number does not pass the mobile check, it is shown as is;
        // otherwise it is split 3-4-rest, so 13800000000 becomes 138-0000-0000.
        if (item.getMtype() == 1 || !PhoneUtils.isMobile(item.getMobile())) {
            helper.setText(R.id.tv_phone, item.getMobile());
        } else {
            String mobile0 = item.getMobile().substring(0, 3);
            String mobi1 = item.getMobile().substring(3, 7);
            String mobi2 = item.getMobile().substring(7, item.getMobile().length());
            helper.setText(R.id.tv_phone, mobile0 + "-" + mobi1 + "-" + mobi2);
        }
        // Without a courier name only the waybill number is shown; with one, the name and number
        // are joined by a space.
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }
        // Selected state mirrors isSignNoNotice and is set in both branches, so a recycled row
        // never keeps the previous item's state.
        LinearLayout llSelected = helper.getView(R.id.ll_selected);
        if (item.isSignNoNotice()){
            llSelected.setSelected(true);
        }else {
            llSelected.setSelected(false);
        }
        // Registers the box as a clickable child, so taps reach the adapter's item-child click
        // listener and not the whole-row listener.
        helper.addOnClickListener(R.id.ll_selected);
    }
}
