/*
 * Binds saved notification drafts: start number, recipient count, nickname, update time, an
 * optional template block and the send channels. The template block, which is the parent of the
 * template-title view, is shown only when a template title exists, and its content gets a label
 * prefix. The send type decides which of the call and SMS markers appear. Taps on the content area
 * and the image block go to the item-child click listener.
 */
package com.renrobex.station.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpDraftBoxResultNew;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

public class DraftBoxAdapter extends BaseQuickAdapter<HttpDraftBoxResultNew.DraftBox, BaseViewHolder> {

    public DraftBoxAdapter() {
        super(R.layout.item_draft_box, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpDraftBoxResultNew.DraftBox item) {
        int w = DensityUtils.getScreenWidth(mContext);
        LinearLayout ll = helper.getView(R.id.ll_content);
        // Width is set on every bind to the screen width minus 10 pixels.
        ll.getLayoutParams().width = w - 10;
        if (StringUtils.isEmpty(item.getNo_start())) {
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            helper.setText(R.id.tv_sendNo, item.getNo_start());
        }
        // Prefixing an empty string turns the total into text, so setText takes the string
        // overload and does not read the number as a resource id.
        helper.setText(R.id.tv_mobileNum, "" + item.getMobileTotal());
        helper.setText(R.id.tv_template_nickname, item.getNickname());
        helper.setText(R.id.tv_updateTime, DateUtils.formatSecondsMinute(item.getUpdate_time()));
        TextView tempTitle = helper.getView(R.id.tv_template_Name);
        if (StringUtils.isEmpty(item.getTemp_title())) {
            helper.setText(R.id.tv_template_Name, "");
            helper.setText(R.id.tv_template_Content, "");
            helper.setGone(R.id.tv_template_Content, false);
            // Hides the whole row that holds the title, not just the title text.
            View view = (View) tempTitle.getParent();
            view.setVisibility(View.GONE);
        } else {
            helper.setGone(R.id.tv_template_Content, true);
            View view = (View) tempTitle.getParent();
            view.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(item.getTemp_title())) {
                tempTitle.setText("");
            } else {
                tempTitle.setText(item.getTemp_title());
            }
            if (StringUtils.isEmpty(item.getTemp_data())) {
                helper.setText(R.id.tv_template_Content, "模板内容:");
            } else {
                helper.setText(R.id.tv_template_Content, "模板内容:" + item.getTemp_data());
            }
        }

        // 1 shows only SMS, 2 only call and 3 both; any other value falls back to SMS only, the
        // same as 1.
        if (item.getSend_type() == 1) {
            helper.setGone(R.id.ll_call, false);
            helper.setGone(R.id.ll_sms, true);
        } else if (item.getSend_type() == 2) {
            helper.setGone(R.id.ll_call, true);
            helper.setGone(R.id.ll_sms, false);
        } else if (item.getSend_type() == 3) {
            helper.setGone(R.id.ll_call, true);
            helper.setGone(R.id.ll_sms, true);
        } else {
            helper.setGone(R.id.ll_call, false);
            helper.setGone(R.id.ll_sms, true);
        }

        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ll_image);

    }

}
