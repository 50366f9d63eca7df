/*
 * Binds send-record detail rows and is marked deprecated. Each row shows the operator, send
 * number, ticket number and formatted phone, plus message content chosen by mode. It also shows
 * optional WeChat and failure messages, and a send status whose colour comes from send_state and
 * whose text does too unless a hang-up reason replaces it. The check icon reflects
 * item.isChecked(), while toggleSelected keeps a separate id list and rebinds all rows. Child
 * clicks on the check, call, content and ticket areas are registered for the host.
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

@Deprecated
public class SendRecordList2Adapter extends BaseQuickAdapter<HttpSendRecordResult.SendDetail, BaseViewHolder> {

    /**
     * Null until the first toggleSelected call, which creates it.
     */
    private List<String> selectedItems;
    /**
     * Value 4 shows the last content entry, coloured by see_reply; other values show the first
     * entry in the default colour.
     */
    private int mode;


    public SendRecordList2Adapter(int mode) {
        super(R.layout.item_send_record2, new ArrayList<>());
        this.mode = mode;
    }


    @Override
    public void convert(BaseViewHolder holder, HttpSendRecordResult.SendDetail item) {
        // A null nickname is concatenated as the text "null".
        holder.setText(R.id.tv_send_account, "操作人 " + item.getNickname());

        if (StringUtils.isEmpty(item.getSend_no())) {
            holder.setText(R.id.tv_sendNo, "");
        } else {
            holder.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // With no ticket number the view is hidden, even though its text is still set.
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo, "运单号 无");
            holder.setGone(R.id.tv_ticketNo, false);
        } else {
            holder.setGone(R.id.tv_ticketNo, true);
            holder.setText(R.id.tv_ticketNo, "运单号 " + item.getTicket_no());
        }


        // The details block is visible only when the item is both first and showing.
        if (item.isFirst() && item.isShowing()) {
            holder.setGone(R.id.ll_content_details, true);
        } else {
            holder.setGone(R.id.ll_content_details, false);
        }

        ImageView ivCheck = holder.getView(R.id.iv_check);
        ivCheck.setSelected(item.isChecked());

        // Accepted numbers are split 3-4-rest, so "12345678901" becomes "123-4567-8901".
        if (PhoneUtils.isMobile(item.getMobile())||PhoneUtils.isPhone(item.getMobile())) {
            holder.setText(R.id.tv_client_phone, item.getMobile().substring(0, 3) +"-"
                    +item.getMobile().substring(3, 7) + "-"
                    +item.getMobile().substring(7, item.getMobile().length()));
        } else {
            holder.setText(R.id.tv_client_phone, item.getMobile());
        }


        // A null or empty content list leaves only the label.
        if (item.getContent() != null && item.getContent().size() > 0) {
            if (mode == 4) {
                // see_reply 1 turns the content red. Any other value resets it to the default
                // colour, which recycled rows need.
                if (item.getSee_reply() == 1) {
                    holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.red));
                } else {
                    holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                }
                // The last entry is used: with 3 entries, index 2.
                int index = item.getContent().size() - 1;
                if (StringUtils.isEmpty(item.getContent().get(index).getContent())) {
                    holder.setText(R.id.tv_send_content, "发送内容 ");
                } else {
                    holder.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(index).getContent());
                }

            } else {
                holder.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                holder.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(0).getContent());
            }


        } else {
            holder.setText(R.id.tv_send_content, "发送内容 ");
        }


        // The content line is visible only when the item is showing.
        if (item.isShowing()) {
            holder.setGone(R.id.tv_send_content, true);
        } else {
            holder.setGone(R.id.tv_send_content, false);
        }


        TextView weChatMessage = holder.getView(R.id.tv_wechat);
        if (StringUtils.isEmpty(item.getWxMessage())) {
            holder.setText(R.id.tv_wechat, "");
            holder.setGone(R.id.tv_wechat, false);
        } else {
            holder.setText(R.id.tv_wechat, item.getWxMessage());
            holder.setGone(R.id.tv_wechat, true);
            // A WeChat icon is drawn at the text's left with 10px padding.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_send_record_wx);
            weChatMessage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            weChatMessage.setCompoundDrawablePadding(10);
        }


        if (StringUtils.isEmpty(item.getFailMessage())) {
            holder.setText(R.id.tv_fail, "");
            holder.setGone(R.id.tv_fail, false);
        } else {
            holder.setText(R.id.tv_fail, item.getFailMessage());
            holder.setGone(R.id.tv_fail, true);
        }


        TextView tvSendStatus = holder.getView(R.id.tv_sendStatus);
        // With no hang-up reason the text comes from getStatusText, and any drawable left on a
        // recycled view is cleared.
        if (StringUtils.isEmpty(item.getHungupreason())) {
            holder.setText(R.id.tv_sendStatus, getStatusText(item.getSend_state()));
            tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvSendStatus.setCompoundDrawablePadding(0);
        } else {
            holder.setText(R.id.tv_sendStatus, item.getHungupreason());
            // The WeChat icon appears only when wx_first is "1" and sms_send is 0.
            if (item.getWx_first().equals("1") && item.getSms_send() == 0) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_send_record_wx);
                tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tvSendStatus.setCompoundDrawablePadding(10);
            }else {
                tvSendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvSendStatus.setCompoundDrawablePadding(0);
            }
        }
        // The colour always follows send_state, even when the text shows the hang-up reason.
        holder.setTextColor(R.id.tv_sendStatus, getStatusColor(mContext, item.getSend_state()));


        holder.addOnClickListener(R.id.ll_check);
        holder.addOnClickListener(R.id.ll_callPhone);
        holder.addOnClickListener(R.id.ll_send_content);
        holder.addOnClickListener(R.id.tv_ticketNo);

    }

    /**
     * Maps states 1 to 4 to their colour resources; any other state is black.
     */
    private int getStatusColor(Context context, int send_state) {
        switch (send_state) {
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    /**
     * For example, state 2 returns "发送成功". Any state outside 1 to 4 falls through to "全部".
     */
    private String getStatusText(int state) {
        switch (state) {
            case 1:
                return "已发送";
            case 2:
                return "发送成功";
            case 4:
                return "已回复";
            case 3:
                return "发送失败";
        }
        return "全部";
    }

    /**
     * A null id clears the list. Otherwise the id is added if absent and removed if present, so
     * toggling "a" twice leaves it out.
     */
    public void toggleSelected(String id) {
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (id == null) {
            selectedItems.clear();
        } else {
            if (selectedItems.contains(id)) {
                selectedItems.remove(id);
            } else {
                selectedItems.add(id);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setDisplayMode in the other adapter, this does not rebind, so rows already shown keep
     * their old content until they are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }
}
