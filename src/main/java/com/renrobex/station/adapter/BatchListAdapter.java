/*
 * Lists draft batches showing update time, template name, combined message content and a send and
 * billing summary.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpDraftBoxResult;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.StringUtils;

public class BatchListAdapter extends BaseQuickAdapter<HttpDraftBoxResult.DraftBox, BaseViewHolder> {

    public BatchListAdapter() {
        super(R.layout.item_batch_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpDraftBoxResult.DraftBox item) {
        helper.setText(R.id.tv_send_time, DateUtils.formatDateTimeSeconds(item.getUpdate_time()));
        helper.setText(R.id.tv_template_name, item.getTemp_title());
        // An empty SMS text shows only the call text, and an empty call text shows only the SMS
        // text. Identical texts appear once. Otherwise the SMS text comes first, then a newline,
        // then the call text, so "A" and "B" show as "A\nB".
        if (StringUtils.isEmpty(item.getSms_content())) {
            helper.setText(R.id.tv_send_content, item.getCall_content());
        } else {
            if (StringUtils.isEmpty((item.getCall_content()))) {
                helper.setText(R.id.tv_send_content, item.getSms_content());
            } else {
                if (item.getSms_content().equals(item.getCall_content())) {
                    helper.setText(R.id.tv_send_content, item.getSms_content());

                } else {
                    helper.setText(R.id.tv_send_content, item.getSms_content() + "\n" + item.getCall_content());
                }
            }
        }
        // The two counts are concatenated into one line, so send_num 10 and succ_temp_num 20
        // display as "发送:10/模板计费条数:20".
        helper.setText(R.id.tv_send_cost, "发送:" + item.getSend_num() + "/模板计费条数:" + item.getSucc_temp_num());
    }
}
