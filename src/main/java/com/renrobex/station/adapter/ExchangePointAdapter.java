/*
 * Lists point-exchange offers with their score and title, and routes taps on the exchange button
 * to the item-child click listener.
 */
package com.renrobex.station.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ScorePointList;

import java.util.List;

public class ExchangePointAdapter extends BaseQuickAdapter<ScorePointList.ScorePoint, BaseViewHolder> {
    public ExchangePointAdapter(@Nullable List<ScorePointList.ScorePoint> data) {
        super(R.layout.item_point_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ScorePointList.ScorePoint item) {
        // Appending an empty string turns the score into a string before it is set.
        helper.setText(R.id.adapter_list_point_list_tv_point, item.getScore() + "");
        helper.setText(R.id.adapter_list_point_list_tv_num, item.getTitle());
        helper.addOnClickListener(R.id.adapter_list_point_list_tv_exchange);
    }
}
