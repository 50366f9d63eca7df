/*
 * Lists score-exchange offers as a title and a subtitle naming the score needed, and routes taps
 * on the whole item to the item-child click listener.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ScorePointList;

public class ExchangeScoreAdapter extends BaseQuickAdapter<ScorePointList.ScorePoint, BaseViewHolder> {

    public ExchangeScoreAdapter() {
        super(R.layout.item_exchange_score);
    }

    @Override
    public void convert(BaseViewHolder helper, ScorePointList.ScorePoint item) {
        helper.setText(R.id.tv_title, item.getTitle() + "");
        // For example, score 100 and title "T" read "100积分兑换T".
        helper.setText(R.id.tv_sub_title, item.getScore() + "积分兑换" + item.getTitle());
        helper.addOnClickListener(R.id.rl_item);
    }
}
