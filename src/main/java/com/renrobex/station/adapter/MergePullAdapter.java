/*
 * Binds PostStage items to item_merge_pull rows. Each row shows the send number, or 无 when it is
 * empty, along with courier and ticket, a formatted mobile and the day count. A status label takes
 * its text and background colour from the string type 1–4. The same type decides whether the pull
 * button or the cancel button is shown. The pull, cancel and show-image buttons report clicks
 * through the base adapter's child-click listener.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.List;

import app.util.PhoneUtils;
import app.util.StringUtils;

public class MergePullAdapter extends BaseQuickAdapter<PostStage ,BaseViewHolder> {

    private int pullMode;
    private int stageCount;
    public MergePullAdapter(int pullMode, @Nullable List<PostStage> data, int stageCount) {
        super(R.layout.item_merge_pull, data);
        this.pullMode = pullMode;
        this.stageCount = stageCount;
    }

    /**
     * Receives Integer.valueOf of the item's string type, so "2" yields the qujianchuku colour and
     * any number outside 1–4 yields black.
     */
    private int getTypeColor(Context context, int type) {
        switch (type) {
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default: return context.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        if (StringUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo,"无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        }else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }
        if (item.getMtype() != 1) {
            // Only the mobile check applies here, so a landline stays unformatted; 13812345678
            // shows as 138-1234-5678.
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
        helper.setText(R.id.tv_days,item.getDayNum());
        // Types "1" to "4" each set a label text; other values set none.
        if (item.getType().equals("1")) {
            helper.setText(R.id.tv_pullStatus,"待出库");
        } else if (item.getType().equals("2")) {
            helper.setText(R.id.tv_pullStatus, "出库成功");
        } else if (item.getType().equals("3")) {
            helper.setText(R.id.tv_pullStatus, "退件");
        } else if (item.getType().equals("4")) {
            helper.setText(R.id.tv_pullStatus, "问题件");
        }

        // The same type string is parsed as an integer, so it must be numeric; "3" gives the
        // tuijianchuku colour.
        helper.setBackgroundColor(R.id.tv_pullStatus,getTypeColor(mContext, Integer.valueOf(item.getType())));
        // Type "2" shows only the cancel button; every other type shows only the pull button.
        if (StringUtils.isEqual("2", item.getType())) {
            helper.setGone(R.id.tv_cancelPull, true);
            helper.setGone(R.id.tv_pull, false);
        } else {
            helper.setGone(R.id.tv_cancelPull, false);
            helper.setGone(R.id.tv_pull, true);
        }
        helper.addOnClickListener(R.id.tv_pull);
        helper.addOnClickListener(R.id.tv_cancelPull);
        // The show-image button is visible only when the item has a URL.
        helper.setGone(R.id.tv_showImg, !TextUtils.isEmpty(item.getUrl()));
        helper.addOnClickListener(R.id.tv_showImg);

    }


}
