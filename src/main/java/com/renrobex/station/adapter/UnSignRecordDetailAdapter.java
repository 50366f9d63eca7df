/*
 * Lists the individual parcels of one unsigned record: send number, ticket number, phone, company,
 * formatted creation time and a logo loaded by Glide. The sign button and the ticket number area
 * are child click targets that the host screen handles.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.SignRecordDetailBean;

import java.util.List;

import app.util.DateUtils;
import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UnSignRecordDetailAdapter extends BaseQuickAdapter<SignRecordDetailBean.ListsDTO, BaseViewHolder> {
    public UnSignRecordDetailAdapter(@Nullable List<SignRecordDetailBean.ListsDTO> data) {
        super(R.layout.item_sign, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignRecordDetailBean.ListsDTO item) {
        helper.addOnClickListener(R.id.btn_signfor);
        helper.addOnClickListener(R.id.rl_tick_no);
        helper.setText(R.id.tv_shelf, "货号：" + item.getSendNo());
        // A null or empty ticket number is shown as a blank string instead of being passed to
        // setText as it is.
        helper.setText(R.id.tv_ticket_no, StringUtils.isEmpty(item.getTicketNo()) ? "" : item.getTicketNo());
        helper.setText(R.id.tv_tel, "电话：" + item.getMobile());
        helper.setText(R.id.tv_express_company, item.getEname());
        // The creation time goes through DateUtils.formatSlashMonthDayTime rather than being shown
        // raw.
        helper.setText(R.id.tv_time, DateUtils.formatSlashMonthDayTime(item.getCreateTime()));
        ImageView imageView = helper.getView(R.id.ic_express);
        // As in the record list, the logo is center-cropped and loaded asynchronously into the
        // reused view.
        Glide.with(mContext).asBitmap().apply(new RequestOptions().centerCrop()).load(item.getElogo()).into(imageView);
    }
}
