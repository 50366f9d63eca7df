/*
 * Lists photo usage statistics per date, with charge and refund counts in two columns.
 */
package com.renrobex.station.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpPhotoStatResult;

import java.util.ArrayList;

public class PhotoStatListAdapter extends BaseQuickAdapter<HttpPhotoStatResult.StatDto, BaseViewHolder> {
    public PhotoStatListAdapter() {
        super(R.layout.item_photo_stat_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpPhotoStatResult.StatDto item) {
        LinearLayout itemView = (LinearLayout) helper.itemView;
        helper.setText(R.id.tv_date, item.getDate());
        // Concatenating with "" turns each count into a string, so setText treats it as text and
        // not as a string resource id.
        helper.setText(R.id.tv_times, "" + item.getChargeNum());
        helper.setText(R.id.tv_refund, "" + item.getRefundNum());

    }
}
