/*
 * Shows the parcels of the current pickup, each with its send number, its company and ticket
 * number, and its mobile number. Every row has a pull button and, when the parcel has a photo url,
 * a show-image button; both are reported through the child-click callback. The pull mode given to
 * the constructor is kept in a field.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.ArrayList;

import app.util.PhoneUtils;
import app.util.StringUtils;

/**
 * 展示当前取件的快递
 *
 */

public class PullShowAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    private int pullMode;

    public PullShowAdapter(int pullMode) {
        super(R.layout.item_pull_show, new ArrayList<>());
        this.pullMode = pullMode;
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // An empty send number shows a fixed placeholder.
        if (StringUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // Without a company name only the ticket number is shown; otherwise the text is the
        // company and the ticket number joined by one space.
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }
        // Uses the same 3-4-rest split as the out-stock list. Numbers with mtype 1, or ones
        // PhoneUtils.isMobile rejects, are shown unsplit, since substring(3, 7) needs 7 characters.
        if (item.getMtype() != 1 && PhoneUtils.isMobile(item.getMobile())) {
            helper.setText(R.id.tv_mobile, item.getMobile().substring(0, 3) + "-"
                    + item.getMobile().substring(3, 7) + "-"
                    + item.getMobile().substring(7, item.getMobile().length()));
        } else {
            helper.setText(R.id.tv_mobile, item.getMobile());
        }
        helper.addOnClickListener(R.id.tv_pull);
        // setGone shows the view when its argument is true, so the image button appears only for a
        // non-empty url.
        helper.setGone(R.id.tv_showImg, !TextUtils.isEmpty(item.getUrl()));
        helper.addOnClickListener(R.id.tv_showImg);
    }
}
