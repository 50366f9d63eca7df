/*
 * Binds PostStage items to item_move_pull rows. Each row shows a code built from strack plus
 * strano, the courier and ticket numbers, and a mobile number split into 3-4-rest groups when it
 * passes the mobile check. Only the image area reports child clicks.
 */
package com.renrobex.station.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.List;

import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class MovePullAdapter extends BaseQuickAdapter<PostStage ,BaseViewHolder> {


    public MovePullAdapter(List<PostStage> data) {
        super(R.layout.item_move_pull, data);

    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {

        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        int width = DensityUtils.getScreenWidth(mContext);
        // Stretches the content to the screen width minus 10 px, e.g. 720 px gives 710 px.
        rl_content.getLayoutParams().width = width - 10;

        // strano is appended right after strack with no separator, e.g. A1 and 03 show as A103; an
        // empty strano shows strack alone.
        if (StringUtils.isEmpty(item.getStrano())) {
            helper.setText(R.id.tv_sendNo, item.getStrack());
        } else {
            helper.setText(R.id.tv_sendNo, item.getStrack() +item.getStrano());
        }

        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        }else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }

        // When mtype is 1, or the number fails the mobile check, the raw mobile is shown
        // unchanged.
        if (item.getMtype() != 1) {
            if (PhoneUtils.isMobile(item.getMobile())) {
                helper.setText(R.id.tv_mobile, item.getMobile().substring(0, 3) +
                        "-" + item.getMobile().substring(3, 7)
                        + "-" + item.getMobile().substring(7, item.getMobile().length()));
            } else {
                helper.setText(R.id.tv_mobile, item.getMobile());
            }
        } else {
            helper.setText(R.id.tv_mobile, item.getMobile());
        }
        // The base adapter passes clicks on this id to its item-child click listener.
        helper.addOnClickListener(R.id.ll_image);

    }


}
