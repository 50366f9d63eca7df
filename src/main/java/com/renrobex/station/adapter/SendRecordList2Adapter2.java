/*
 * Binds each send record detail to a row of item_send_record3, filling in the operator, send
 * number, waybill number, formatted phone, message content, WeChat and failure notes, and a
 * colored status label. The mode field is set in the constructor or by setMode, and it only
 * changes which content entry is shown and its color. The item's own flags isFirst, isShowing and
 * isChecked drive the group header, the content line, the right margins and the check icon. Taps
 * on the check, call, content, waybill and copy views are registered on each row for the host's
 * child click listener.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendRecordResult;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class SendRecordList2Adapter2 extends BaseQuickAdapter<HttpSendRecordResult.SendDetail, BaseViewHolder> {

    /**
     * Send ids collected by toggleSelection; it stays null until the first toggle creates it.
     */
    private List<String> selectedIds;
    /**
     * Display mode; the value 4 makes convert show the latest content entry with reply coloring,
     * and any other value shows the first entry.
     */
    private int mode;

    public SendRecordList2Adapter2(int mode) {
        super(R.layout.item_send_record3, new ArrayList<>());
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Adds sendId if it is absent or removes it if present, and a null id clears the whole list;
     * toggling "A" twice leaves the list empty. Every call redraws all rows through
     * notifyDataSetChanged.
     */
    public void toggleSelection(String sendId) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        if (sendId == null) {
            selectedIds.clear();
        } else {
            if (selectedIds.contains(sendId)) {
                selectedIds.remove(sendId);
            } else {
                selectedIds.add(sendId);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, HttpSendRecordResult.SendDetail item) {
        holder.setText(R.id.tv_send_account, "操作人 " + item.getNickname());
        // An empty send number leaves the field blank instead of showing a placeholder.
        if(StringUtils.isEmpty(item.getSend_no())){
            holder.setText(R.id.tv_sendNo, "");
        }else{
            holder.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // With no waybill number both the waybill text and its copy icon leave the layout; setGone
        // takes true to show a view and false to remove it.
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo, "运单号 无");
            holder.setGone(R.id.tv_ticketNo,false);
            holder.setGone(R.id.iv_copy,false);
        } else {
            holder.setGone(R.id.iv_copy,true);
            holder.setGone(R.id.tv_ticketNo,true);
            holder.setText(R.id.tv_ticketNo, "运单号 "+item.getTicket_no());
        }


        //控制ui的显示和隐藏
        if (item.isFirst() && item.isShowing()) {
            // The header block shows only on a row that is both first and expanded, and every
            // other row hides it, so a recycled view never keeps a stale header.
            holder.setGone(R.id.cc_send_record_head,true);
        }else{
            holder.setGone(R.id.cc_send_record_head,false);
        }

        // The check icon's selected state is reset from item.isChecked on every bind.
        ImageView ivCheck = holder.getView(R.id.iv_check);
        ivCheck.setSelected(item.isChecked());

        // Numbers that pass either phone check are split into 3, 4 and the rest, so 13812345678
        // becomes 138-1234-5678; anything else is shown unchanged.
        if (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isLandline(item.getMobile())) {
            holder.setText(R.id.tv_client_phone, item.getMobile());
        } else {
            holder.setText(R.id.tv_client_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length()));
        }


        // Content appears only when the list is non-null and non-empty; otherwise just the label
        // prefix is set and the text color is left as it was.
        if (null != item.getContent() && item.getContent().size() > 0) {
            if (mode == 4) {
                // In mode 4 a see_reply of 1 turns the content red, and any other value restores
                // the default color so that recycled rows lose the red.
                if (item.getSee_reply() == 1) {
                    holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.red));
                } else {
                    holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                }

                // 展示最后一条内容
                int size = item.getContent().size() - 1;
                // size holds the last index, so with three entries the text of entry 2 is shown;
                // an empty last entry leaves only the prefix.
                if(StringUtils.isEmpty(item.getContent().get(size).getContent())){
                    holder.setText(R.id.tv_send_content, "发送内容 ");
                }else{
                    holder.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(size).getContent());
                }
            }else{
                // Outside mode 4 the first entry is always used, in the default color.
                holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                holder.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(0).getContent());
            }
        }else{
            holder.setText(R.id.tv_send_content, "发送内容 ");
        }


        // The send number and status views sit in a LinearLayout, so their params are cast to
        // LinearLayout.LayoutParams to change the right margins.
        TextView tvSendNo = holder.getView(R.id.tv_sendNo);
        LinearLayout.LayoutParams paramsSendNO = (LinearLayout.LayoutParams)tvSendNo.getLayoutParams();

        RelativeLayout rlStatus = holder.getView(R.id.rl_send_status);
        LinearLayout.LayoutParams paramsStatus = (LinearLayout.LayoutParams)rlStatus.getLayoutParams();

        // An expanded row shows the content line and uses 16dp right margins. A collapsed row
        // hides the content and widens both margins to 50dp only when there is no waybill number;
        // otherwise it leaves the margins as they are.
        if(item.isShowing()){
            holder.setGone(R.id.tv_send_content,true);
            paramsSendNO.rightMargin = DensityUtils.dp2px(mContext,16);
            tvSendNo.setLayoutParams(paramsSendNO);

            paramsStatus.rightMargin = DensityUtils.dp2px(mContext,16);
            rlStatus.setLayoutParams(paramsStatus);
        }else{
            holder.setGone(R.id.tv_send_content,false);
            if(TextUtils.isEmpty(item.getTicket_no())) { // 如果没有运单号则向右多一些
                paramsSendNO.rightMargin = DensityUtils.dp2px(mContext,50);
                tvSendNo.setLayoutParams(paramsSendNO);

                paramsStatus.rightMargin = DensityUtils.dp2px(mContext,50);
                rlStatus.setLayoutParams(paramsStatus);
            }
        }


        TextView tvWechat = holder.getView(R.id.tv_wechat);
        // When the WeChat message is empty the text is cleared and the view hidden; otherwise it
        // is shown with the WeChat icon on its left and 10px of padding.
        if (StringUtils.isEmpty(item.getWxMessage())) {
            holder.setText(R.id.tv_wechat, "");
            holder.setGone(R.id.tv_wechat, false);
        } else {
            holder.setText(R.id.tv_wechat, item.getWxMessage());
            holder.setGone(R.id.tv_wechat, true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_send_wx);
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvWechat.setCompoundDrawablePadding(10);
        }

        // The failure note is shown only when it is non-empty.
        if (StringUtils.isEmpty(item.getFailMessage())) {
            holder.setText(R.id.tv_fail, "");
            holder.setGone(R.id.tv_fail, false);
        } else {
            holder.setText(R.id.tv_fail, item.getFailMessage());
            holder.setGone(R.id.tv_fail, true);
        }

        TextView tvStatus = holder.getView(R.id.tv_sendStatus);

        // A non-empty hang-up reason replaces the status label, and only then can the status icon
        // show; otherwise it is cleared.
        if (StringUtils.isEmpty(item.getHungupreason())) {
            holder.setText(R.id.tv_sendStatus, statusText(item.getSend_state()));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvStatus.setCompoundDrawablePadding(0);
        } else {
            holder.setText(R.id.tv_sendStatus, item.getHungupreason());

            // The WeChat icon is added only when wx_first is "1" and sms_send is 0; in every other
            // case the icon and padding are cleared so that recycled rows drop them.
            if (item.getWx_first().equals("1") && item.getSms_send() == 0) { //首选微信展示
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_send_wx);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvStatus.setCompoundDrawablePadding(10);
            } else {
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvStatus.setCompoundDrawablePadding(0);
            }
        }

        // The call button is hidden when is_third is "1". Comparing from the literal side means a
        // null is_third still shows the button.
        holder.setGone(R.id.ll_callPhone, !"1".equals(item.getIs_third()));
        // The status color follows send_state even when the label shows the hang-up reason instead
        // of the status text.
        holder.setTextColor(R.id.tv_sendStatus, colorForState(mContext, item.getSend_state()));
        // These ids are registered on each bind so that taps on them reach the adapter's child
        // click listener rather than the row click.
        holder.addOnClickListener(R.id.ll_check);
        holder.addOnClickListener(R.id.ll_callPhone);
        holder.addOnClickListener(R.id.ll_send_content);
        holder.addOnClickListener(R.id.tv_ticketNo);
        holder.addOnClickListener(R.id.iv_copy);
    }

    /**
     * Maps send_state 0 to 4 to color resources; any other value, such as 5, falls back to black,
     * the same as state 0.
     */
    private int colorForState(Context context, int sendstate) {
        switch (sendstate) {
            case 0:
                return context.getResources().getColor(R.color.black);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
        }
        return context.getResources().getColor(R.color.black);
    }

    /**
     * Maps send_state 1 to 4 to status labels; 0 and any unlisted value both give the "all" label.
     */
    private String statusText(int sendstate) {
        switch (sendstate) {
            case 0:
                return "全部";
            case 1:
                return "已发送";
            case 2:
                return "发送成功";
            case 3:
                return "发送失败";
            case 4:
                return "已回复";
        }
        return "全部";
    }

    /**
     * Changing the mode does not redraw anything; the new mode takes effect the next time rows
     * bind.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
