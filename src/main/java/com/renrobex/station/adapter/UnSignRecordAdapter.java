/*
 * Lists unsigned record groups by express company. Each row has a check image mirroring the item's
 * check flag, the company name, storage time, piece count and a logo loaded by Glide. The check
 * area and the whole item are child click targets for the host screen.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.UnSignRecordBean;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UnSignRecordAdapter extends BaseQuickAdapter<UnSignRecordBean.ListDTO, BaseViewHolder> {
    public UnSignRecordAdapter(@Nullable List<UnSignRecordBean.ListDTO> data) {
        super(R.layout.item_sign_record1, data);
    }

    @Override
    public void convert(BaseViewHolder helper, UnSignRecordBean.ListDTO item) {
        helper.addOnClickListener(R.id.ll_check);
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The selected state is read from the item on every bind, so a changed flag shows only
        // after that row is redrawn.
        iv_check.setSelected(item.isCheck());
        helper.setText(R.id.tv_express_company, item.getEname());
        helper.setText(R.id.tv_storage_time, String.format("入库时间:%s", item.getCreateTime()));
        // The count fills the %s, so a count of 3 shows as 共3件.
        helper.setText(R.id.tv_num, String.format("共%s件", item.getNums()));
        ImageView imageView = helper.getView(R.id.ic_express);
        // Glide loads the logo asynchronously as a center-cropped bitmap, and loading into a
        // reused ImageView replaces that view's earlier request.
        Glide.with(mContext).asBitmap().apply(new RequestOptions().centerCrop()).load(item.getElogo()).into(imageView);
        helper.addOnClickListener(R.id.itemview);
    }
}
