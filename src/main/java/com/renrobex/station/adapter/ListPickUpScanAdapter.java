/*
 * Lists parcels scanned for pickup, each row showing a check mark, send number, formatted phone,
 * courier and waybill number, and an outbound status badge. Taps on the check mark and on the
 * "view image" link go to the adapter's child-click listener, and the owning screen toggles the
 * item's pitch-on flag and rebinds the row. The status text comes from getStatusText, and the
 * badge background from the same type string.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.ArrayList;

import app.util.PhoneUtils;
import app.util.StringUtils;

public class ListPickUpScanAdapter extends BaseQuickAdapter<PostStage,BaseViewHolder>{
    public ListPickUpScanAdapter() {
        super(R.layout.item_pickup_scan,new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // The check mark's selected state follows isPitchOn, so rebinding after the flag changes
        // updates the mark.
        ImageView iv_check = helper.getView(R.id.iv_check);
        iv_check.setSelected(item.isPitchOn());

        helper.setText(R.id.tv_sendNo,item.getSend_no());
        // Numbers that pass the mobile check are split 3-4-rest after the "联系电话：" ("contact
        // phone:") label; other values are appended unchanged.
        if (PhoneUtils.isMobile(item.getMobile())){
            String mobile0=item.getMobile().substring(0,3);
            String mobi1=item.getMobile().substring(3,7);
            String mobi2=item.getMobile().substring(7,item.getMobile().length());
            helper.setText(R.id.tv_phone,"联系电话："+mobile0+"-"+mobi1+"-"+mobi2);
        }else {
            helper.setText(R.id.tv_phone,"联系电话："+item.getMobile());
        }

        // A missing waybill number is shown as "无运单号" ("no waybill number"), with or without a
        // courier name in front.
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, StringUtils.isEmpty(item.getTicket_no())?"无运单号":item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() +" "+ (StringUtils.isEmpty(item.getTicket_no())?"无运单号":item.getTicket_no()));
        }
        // The "view image" link is shown only when the item is marked uploaded (is_upload == 1)
        // and has a URL; setGone hides it otherwise.
        if (item.getIs_upload()==1&&!StringUtils.isEmpty(item.getUrl())){
            helper.setGone(R.id.tv_look_image,true);
        }else {
            helper.setGone(R.id.tv_look_image,false);
        }
        helper.addOnClickListener(R.id.tv_look_image);
        helper.addOnClickListener(R.id.iv_check);

        // Type "1" gets the pending badge background and "2" the outbound one; for other types no
        // background is set here.
        String type = item.getType();
        TextView tv = helper.getView(R.id.tv_pull_status);
        if (type.equals("1")) {
            tv.setBackgroundResource(R.drawable.bg_pull_status2);
        } else if (type.equals("2")) {
            tv.setBackgroundResource(R.drawable.bg_pull_status);
        }
        helper.setText(R.id.tv_pull_status, getStatusText(type));
    }

    /**
     * Maps the type to its label: "2" outbound, "3" returned outbound, "4" problem parcel. Type
     * "1" and any other value fall to "待出库" ("awaiting outbound").
     */
    private String getStatusText(String type) {
        switch (type) {
            case "2":
                return "已出库";
            case "3":
                return "退件出库";
            case "4":
                return "问题件";
        }
        return "待出库";
    }
}
