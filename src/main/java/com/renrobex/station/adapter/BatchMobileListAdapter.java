/*
 * Fills each row of a batch-send record list from a send detail: send number, optional waybill
 * number, a formatted phone number, message content, WeChat and failure markers, and a state label
 * with its color. The list mode passed to the constructor, and changeable through the setter,
 * decides in convert whether a row shows the latest reply or the first sent content.
 * toggleSelected builds up a separate list of selected mobiles. For each row, clicks on the check
 * area, call area, content area and waybill label are registered so the hosting screen can react
 * to them.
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

public class BatchMobileListAdapter extends BaseQuickAdapter<HttpSendRecordResult.SendDetail, BaseViewHolder> {
    /**
     * Starts with an empty list. The mode is stored for convert to read each time a row is bound.
     */
    public BatchMobileListAdapter(int _listMode) {
        super(R.layout.item_batch_mobile_layout, new ArrayList<>());
        this.listMode = _listMode;
    }

    public int getListMode() {
        return listMode;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    private List<String> selectedMobiles;
    /**
     * convert compares this with 4, and only that value switches rows to the latest reply. A new
     * value shows on rows bound after the change.
     */
    private int listMode;

    /**
     * Creates the selection list on first use. A null mobile clears every selection. A mobile
     * already present is removed and any other is added, so two calls with the same number leave
     * it unselected.
     */
    public void toggleSelected(String mobile) {
        if (selectedMobiles == null)
            selectedMobiles = new ArrayList<>();
        if (mobile == null)
            selectedMobiles.clear();
        else if (selectedMobiles.contains(mobile))
            selectedMobiles.remove(mobile);
        else
            selectedMobiles.add(mobile);
    }

    /**
     * Maps send_state to its label: 1 sent, 2 sent successfully, 3 failed, 4 replied. 0 and any
     * unknown value show the "all" label.
     */
    private String getStateText(int state) {
        switch (state) {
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
            default:
                return "全部";
        }
    }

    /**
     * Uses the same state codes as getStateText. 0 and unknown codes fall back to black.
     */
    private int getStateColor(Context ctx, int state) {
        switch (state) {
            case 0:
                return ctx.getResources().getColor(R.color.black);
            case 1:
                return ctx.getResources().getColor(R.color.daichuku);
            case 2:
                return ctx.getResources().getColor(R.color.qujianchuku1);
            case 3:
                return ctx.getResources().getColor(R.color.tuijianchuku);
            case 4:
                return ctx.getResources().getColor(R.color.wentijian);
            default:
                return ctx.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, HttpSendRecordResult.SendDetail item) {
        // An empty send number is written as empty text so a reused row does not keep the previous
        // item's number.
        if (StringUtils.isEmpty(item.getSend_no()))
            helper.setText(R.id.tv_sendNo, "");
        else
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        // With no waybill number the label is hidden. Otherwise it is shown as the prefix followed
        // by the number.
        if (StringUtils.isEmpty(item.getTicket_no()))
        {
            helper.setText(R.id.tv_ticketNo, "运单号 无");
            helper.setGone(R.id.tv_ticketNo, false);
        }
        else
        {
            helper.setGone(R.id.tv_ticketNo, true);
            helper.setText(R.id.tv_ticketNo, "运单号 " + item.getTicket_no());
        }
        ((ImageView) helper.getView(R.id.iv_check)).setSelected(item.isChecked());
        // A valid number is split after its third and seventh characters, e.g. 13800001111 becomes
        // 138-0000-1111. Anything else is shown unchanged.
        if(PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile()))
            helper.setText(R.id.tv_client_phone, item.getMobile().substring(0,3) + "-" + item.getMobile().substring(3,7) + "-" + item.getMobile().substring(7,item.getMobile().length()));
        else
            helper.setText(R.id.tv_client_phone, item.getMobile());
        if (item.getContent() != null && item.getContent().size() > 0) {
            // Replied mode reads the last content entry, index size - 1. With a single entry that
            // is index 0, the same entry the other modes show.
            if (listMode == 4) {//已回复,显示最新回复内容
                // A see_reply of 1 turns the text red. Any other value restores the default color,
                // which reused rows need.
                if (item.getSee_reply() == 1)//客户是否已读
                    helper.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.red));
                else
                    helper.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                int max = item.getContent().size() - 1;
                if (StringUtils.isEmpty(item.getContent().get(max).getContent()))
                    helper.setText(R.id.tv_send_content, "发送内容 ");
                else
                    helper.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(max).getContent());
            } else {
                // The color is reset here because a row last bound in replied mode may still be
                // red.
                helper.setTextColor(R.id.tv_send_content, mContext.getResources().getColor(R.color.text_default));
                helper.setText(R.id.tv_send_content, "发送内容 " + item.getContent().get(0).getContent());//无论是否回复,显示发送内容
            }
        } else {
            // With no content entries only the prefix is shown.
            helper.setText(R.id.tv_send_content, "发送内容 ");
        }
        // Whichever branch ran above, the content view is then set to GONE.
        helper.setGone(R.id.tv_send_content, false);
        TextView textView = helper.getView(R.id.tv_wechat);
        // The WeChat icon is visible only when the item carries a WeChat message.
        if(StringUtils.isEmpty(item.getWxMessage())){
            helper.setGone(R.id.iv_wechat,false);
        }else {
            helper.setGone(R.id.iv_wechat,true);
        }
        // An empty failure text is cleared and hidden, so a reused row cannot show an earlier
        // failure.
        if(StringUtils.isEmpty(item.getFailMessage())){
            helper.setText(R.id.tv_fail, "");
            helper.setGone(R.id.tv_fail,false);
        }else {
            helper.setText(R.id.tv_fail, item.getFailMessage());
            helper.setGone(R.id.tv_fail,true);
        }
        TextView tv_sendStatus=helper.getView(R.id.tv_sendStatus);
        // A non-empty hang-up reason replaces the state label. Every branch sets the left drawable
        // and padding explicitly, because a reused view may still hold the WeChat icon.
        if(StringUtils.isEmpty(item.getHungupreason())){
            helper.setText(R.id.tv_sendStatus, getStateText(item.getSend_state()));
            tv_sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_sendStatus.setCompoundDrawablePadding(0);
        }else {
            helper.setText(R.id.tv_sendStatus, item.getHungupreason());
            // The icon appears only when wx_first is "1" and sms_send is 0, with 10 pixels of
            // padding.
            if(item.getWx_first().equals("1")&& item.getSms_send()==0){
                Drawable drawable=mContext.getResources().getDrawable(R.drawable.ic_send_record_wx);
                tv_sendStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_sendStatus.setCompoundDrawablePadding(10);
            }else {
                tv_sendStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_sendStatus.setCompoundDrawablePadding(0);
            }
        }
        // The color follows send_state even when the text shows a hang-up reason.
        helper.setTextColor(R.id.tv_sendStatus, getStateColor(mContext, item.getSend_state()));

        // These ids are reported to the adapter's child-click listener, not to the whole-row
        // listener.
        helper.addOnClickListener(R.id.ll_check);
        helper.addOnClickListener(R.id.ll_callPhone);
        helper.addOnClickListener(R.id.ll_send_content);
        helper.addOnClickListener(R.id.tv_ticketNo);
    }
}
