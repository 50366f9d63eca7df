/*
 * Binds each send record detail to a row of item_send_record, showing the send number, formatted
 * phone, waybill number with a copy action, one content entry, the nickname, WeChat and failure
 * notes, and a colored status label. toggleSelection keeps a list of send ids and redraws all
 * rows. convert shows a row's content line only while its send_id is in that list, so toggling an
 * id expands or collapses that row. The mode picks which content entry is shown, and in mode 4 a
 * reply turns it red.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendRecordResult;

import java.util.ArrayList;
import java.util.List;

import app.util.PhoneUtils;
import app.util.StringUtils;

/**
 * The deprecation mark makes the compiler warn any code that still uses this adapter.
 */
@Deprecated
public class SendRecordListAdapter extends BaseQuickAdapter<HttpSendRecordResult.SendDetail, BaseViewHolder> {

    /**
     * Send ids whose content line is expanded. The list stays null until the first
     * toggleSelection, and convert treats null as nothing selected.
     */
    private List<String> selectedIds;
    /**
     * The value 4 selects the latest content entry with reply coloring; any other value selects
     * the first entry.
     */
    private int mode;

    public SendRecordListAdapter(int mode) {
        super(R.layout.item_send_record, new ArrayList<>());
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Toggles sendId in or out of the list, and a null id clears it. The full redraw that follows
     * lets convert re-evaluate every row's content line.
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

        // The check icon's selected state is reset from item.isChecked on every bind.
        ImageView ivCheck = holder.getView(R.id.iv_check);
        ivCheck.setSelected(item.isChecked());
        // An empty send number shows a placeholder character rather than a blank.
        if(StringUtils.isEmpty(item.getSend_no())){
            holder.setText(R.id.tv_sendNo, "无");
        }else{
            holder.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // Numbers that pass either phone check become 3-4-rest, so 13812345678 shows as
        // 138-1234-5678; other values are shown raw.
        if (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isLandline(item.getMobile())) {
            holder.setText(R.id.tv_phone, item.getMobile());
        } else {
            holder.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length()));
        }

        // Without a waybill number a placeholder is shown and the copy button is hidden; with one,
        // the copy button is shown again for recycled rows.
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo, "无");
            holder.setGone(R.id.tv_copyTicketNo, false);
        } else {
            holder.setText(R.id.tv_ticketNo, item.getTicket_no());
            holder.setGone(R.id.tv_copyTicketNo, true);
        }

        // With no content list, or an empty one, only the prefix is set and the text color keeps
        // its previous value.
        if (null != item.getContent() && item.getContent().size() > 0) {
            if (mode == 4) {
                // A see_reply of 1 marks the content red, and any other value resets it to the
                // default color.
                if (item.getSee_reply() == 1) {
                    holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.red));
                } else {
                    holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.text_default));
                }

                // 展示最后一条内容
                int size = item.getContent().size() - 1;
                // This is the last index, so for two entries entry 1 is read; an empty text leaves
                // just the prefix.
                if(StringUtils.isEmpty(item.getContent().get(size).getContent())){
                    holder.setText(R.id.tv_content, "发送内容：");
                }else{
                    holder.setText(R.id.tv_content, "发送内容：" + item.getContent().get(size).getContent());
                }
            }else{
                // Modes other than 4 show the first entry in the default color.
                holder.setTextColor(R.id.tv_content, mContext.getResources().getColor(R.color.text_default));
                holder.setText(R.id.tv_content, "发送内容：" + item.getContent().get(0).getContent());
            }
        }else{
            holder.setText(R.id.tv_content, "发送内容：");
        }

        holder.setText(R.id.tv_zid_nickname_2, item.getNickname());
        // The content line is visible only when selectedIds exists and contains this item's
        // send_id.
        holder.setGone(R.id.tv_content, null != selectedIds && selectedIds.contains(item.getSend_id()));

        TextView tvWechat = holder.getView(R.id.tv_wechat);
        // An empty WeChat message hides the view; otherwise it is shown with the WeChat icon on
        // its left and 10px of padding.
        if (StringUtils.isEmpty(item.getWxMessage())) {
            holder.setText(R.id.tv_wechat, "");
            holder.setGone(R.id.tv_wechat, false);
        } else {
            holder.setText(R.id.tv_wechat, item.getWxMessage());
            holder.setGone(R.id.tv_wechat, true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_send_record_wx);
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

            // The icon appears only when wx_first is "1" and sms_send is 0; otherwise it is
            // removed so that recycled rows drop it.
            if (item.getWx_first().equals("1") && item.getSms_send() == 0) { //首选微信展示
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_send_record_wx);
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvStatus.setCompoundDrawablePadding(10);
            } else {
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvStatus.setCompoundDrawablePadding(0);
            }
        }

        // The color comes from send_state even when the label shows the hang-up reason.
        holder.setTextColor(R.id.tv_sendStatus, colorForState(mContext, item.getSend_state()));
        // Registered on each bind so that taps on these views reach the adapter's child click
        // listener.
        holder.addOnClickListener(R.id.ll_check);
        holder.addOnClickListener(R.id.ll_callPhone);
        holder.addOnClickListener(R.id.tv_copyTicketNo);
    }

    /**
     * Send states 0 to 4 map to color resources, and any other value falls back to black.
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
     * States 1 to 4 have their own labels; 0 and unlisted values share the "all" label.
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
     * Takes effect at the next bind, because no redraw is triggered here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
