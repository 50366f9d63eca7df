/*
 * Lists point deductions, showing each record's text, a formatted creation time and the changed
 * score.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ScoreRecordBean;

import java.util.ArrayList;

import app.util.DateUtils;

/**
 * 积分   积分明细
 */
public class ScoreRecordAdapter extends BaseQuickAdapter<ScoreRecordBean.ListBean, BaseViewHolder> {
    public ScoreRecordAdapter() {
        super(R.layout.item_score_record, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, ScoreRecordBean.ListBean item) {
        helper.setText(R.id.tv_record, item.getRecord());
        helper.setText(R.id.tv_create_time, DateUtils.formatSecondsMinute(item.getCreate_time()));
        // The minus sign is added here, so every value reads as a deduction: a change_score of 20
        // shows "-20积分".
        helper.setText(R.id.tv_change_score, "-" + item.getChange_score() + "积分");
    }
}
