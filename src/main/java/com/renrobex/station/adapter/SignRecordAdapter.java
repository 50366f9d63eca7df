/*
 * Binds sign-record rows showing shelf number, ticket, phone, courier name, a timestamp, push
 * status and the courier logo. The mode and status passed to setModeAndStatus decide whether the
 * check box shows and which timestamp is displayed. Child click ids are registered so the host
 * receives taps on the ticket area, the check box and the logo.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.SignRecordBean;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.StringUtils;
import app.util.DateUtils;

/**
 * 签收记录 列表适配器
 */
public class SignRecordAdapter extends BaseQuickAdapter<SignRecordBean.ListDTO, BaseViewHolder> {

    /**
     * Both default to 0 until setModeAndStatus is called.
     */
    private int mode;   // 页面类型
    private int status; // 状态


    public SignRecordAdapter(List<SignRecordBean.ListDTO> data) {
        super(R.layout.item_sign_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SignRecordBean.ListDTO item) {
        // 货号
        helper.setText(R.id.tv_shelf, "货号：" + item.getSendNo());
        // 订单号
        helper.setText(R.id.tv_ticket_no, StringUtils.isEmpty(item.getTicketNo()) ? "" : item.getTicketNo());
        // 电话
        helper.setText(R.id.tv_tel, "电话：" + item.getMobile());
        // 是否选中
        ImageView icCheck = helper.getView(R.id.iv_check);
        // The selected state mirrors the item's check flag, so a recycled view never keeps an old
        // tick.
        icCheck.setSelected(item.isCheck());
        // 判断是否显示
        if (mode == 0) {
            // 状态为 1 或 2 时不显示
            if (status == 1 || status == 2) {
                // In mode 0 the check box shows unless status is 1 or 2; in any other mode it is
                // always hidden.
                icCheck.setVisibility(View.GONE);
            } else {
                icCheck.setVisibility(View.VISIBLE);
            }

        } else {
            icCheck.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.rl_tick_no);
        helper.addOnClickListener(R.id.iv_check);
        // 快递公司
        helper.setText(R.id.tv_express_company, item.getEname());
        // 时间
        String cTime = DateUtils.formatMinuteOrOriginal(item.getCreateTime());
        // In mode 0 the creation time is shown, otherwise the update time.
        String uTime = DateUtils.formatMinuteOrOriginal(item.getUpdateTime());
        helper.setText(R.id.tv_time, mode == 0 ? cTime : uTime);
        // 推送状态
        if ("2".equals(item.getPushStatus())) {
            // Push status "2" shows the message followed by the reason in red_new5, and "1" shows
            // the message alone in green_new4.
            helper.setText(R.id.tv_state, item.getPushMessage() + item.getPushReason());
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.red_new5));
        } else if ("1".equals(item.getPushStatus())) {
            helper.setText(R.id.tv_state, item.getPushMessage());
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.green_new4));
        } else {
            helper.setText(R.id.tv_state, item.getPushMessage());
            // Any other push status, including null, shows the message in a fixed orange.
            helper.setTextColor(R.id.tv_state, Color.parseColor("#DE7000"));
        }
        // 快递公司logo
        ImageView icExpress = helper.getView(R.id.ic_express);
        // Glide loads the logo as a center-cropped bitmap.
        Glide.with(mContext).asBitmap().apply(new RequestOptions().centerCrop()).load(item.getLogo()).into(icExpress);
        helper.addOnClickListener(R.id.ic_express);
    }

    /**
     * Nothing is refreshed here; rows change only when they are bound again.
     */
    public void setModeAndStatus(int mode, int status) {
        this.mode = mode;
        this.status = status;
    }
}
