/*
 * Binds out-stock scan records (PostStage) into rows that show the send number, the company and
 * ticket number, the mobile number, the day count, the put time and a colored status label. Three
 * constructor settings steer every bind. highlightField picks the one field drawn in red, listType
 * chooses between a remark button and the photo buttons, and allowRetake gates the photo buttons.
 * Child views are registered for clicks, so the hosting screen handles cancel, remark and photo
 * actions through the base adapter's child-click callback.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import java.util.List;

import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class OutStockScanAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    /**
     * The constructor replaces this default. A value of 2 selects the remark layout and any other
     * value selects the photo layout.
     */
    private int listType = 2;
    /**
     * A value of 0 colors the ticket number red, 1 the mobile number and 2 the send number; any
     * other value leaves all three plain.
     */
    private int highlightField = 0;
    private boolean allowRetake;

    /**
     * All three settings are fixed here, and only highlightField can change later, through
     * setHighlightField.
     */
    public OutStockScanAdapter(@Nullable List<PostStage> data, int listType, int highlightField, boolean allowRetake) {
        super(R.layout.item_out_stock_scan, data);
        this.listType = listType;
        this.highlightField = highlightField;
        this.allowRetake = allowRetake;
    }

    /**
     * Maps a numeric status type to its color resource. Type 0 and any unknown value both fall
     * back to black.
     */
    private int getStatusColor(Context context, int type){
        switch (type){
            case 4:
                return context.getResources().getColor(R.color.wentijian);
            case 3:
                return context.getResources().getColor(R.color.tuijianchuku);
            case 1:
                return context.getResources().getColor(R.color.daichuku);
            case 2:
                return context.getResources().getColor(R.color.qujianchuku);
            case 0:
                return context.getResources().getColor(R.color.black);
            default:
                return context.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // An empty send number shows a fixed placeholder instead of blank text.
        if (StringUtils.isEmpty(item.getSend_no())) {
            helper.setText(R.id.tv_sendNo, "无");
        } else {
            // The send number is wrapped in a red font tag only when highlightField is 2.
            if (highlightField == 2){
                helper.setText(R.id.tv_sendNo, Html.fromHtml("<font color=\"#FF0000\">" + item.getSend_no() + "</font>"));
            }else {
                helper.setText(R.id.tv_sendNo, item.getSend_no());
            }
        }
        TextView tvTicketNo = helper.getView(R.id.ticketNo);
        // With a company name the text reads "name ticketNo", and only the ticket number part is
        // wrapped in red when highlighted.
        if (StringUtils.isEmpty(item.getEname())) {
            if (highlightField == 0){
                tvTicketNo.setText(Html.fromHtml("<font color=\"#FF0000\">" + item.getTicket_no() + "</font>"));
            }else {
                helper.setText(R.id.ticketNo, item.getTicket_no());
            }
        } else {
            if (highlightField == 0){
                tvTicketNo.setText(Html.fromHtml(item.getEname() + " " + "<font color=\"#FF0000\">" + item.getTicket_no() + "</font>"));
            }else {
                helper.setText(R.id.ticketNo, item.getEname() + " " + item.getTicket_no());
            }
        }

        // Splits the number as 3-4-rest, e.g. 13812345678 becomes 138-1234-5678. substring(3, 7)
        // throws on numbers shorter than 7 characters, so the split runs only when mtype is not 1
        // and PhoneUtils.isMobile accepts the number.
        if (item.getMtype() != 1 && PhoneUtils.isMobile(item.getMobile())) {
            // When the number is split, only the part from index 7 on is red, so in 138-1234-5678
            // only 5678 changes color.
            if (highlightField == 1){
                helper.setText(R.id.tv_mobile, Html.fromHtml(item.getMobile().substring(0, 3) + "-"
                        + item.getMobile().substring(3, 7) + "-"
                        + "<font color=\"#FF0000\">" + item.getMobile().substring(7, item.getMobile().length()) + "</font>"));
            }else {
                helper.setText(R.id.tv_mobile, item.getMobile().substring(0, 3) + "-"
                        + item.getMobile().substring(3, 7) + "-"
                        + item.getMobile().substring(7, item.getMobile().length()));
            }
        } else {
            // An unsplit number is colored red as a whole when highlighted.
            if (highlightField == 1){
                helper.setText(R.id.tv_mobile, Html.fromHtml("<font color=\"#FF0000\">" + item.getMobile() + "</font>"));
            }else {
                helper.setText(R.id.tv_mobile, item.getMobile());
            }
        }

        helper.setText(R.id.tv_days, item.getDayNum());
        helper.setText(R.id.tv_putTime, DateUtils.formatMinuteString(item.getCreate_time()));

        // Types 2, 3 and 4 share the same finished label, and only type 1 gets the waiting label.
        if (item.getType().equals("1")) {
            helper.setText(R.id.tv_pullStatus, "待出库");
        } else if (item.getType().equals("2")) {
            helper.setText(R.id.tv_pullStatus, "出库成功");
        } else if (item.getType().equals("3")) {
            helper.setText(R.id.tv_pullStatus, "出库成功");
        } else if (item.getType().equals("4")) {
            helper.setText(R.id.tv_pullStatus, "出库成功");
        }
        // The type string must parse as an integer, since Integer.valueOf throws
        // NumberFormatException otherwise. The parsed value picks the background, so "3" gets
        // tuijianchuku.
        helper.setBackgroundColor(R.id.tv_pullStatus, getStatusColor(mContext, Integer.valueOf(item.getType())));

        // Click registrations happen on every bind whether or not the view is visible; hidden
        // views simply receive no taps.
        helper.addOnClickListener(R.id.tv_cancelPull);
        // Remark mode shows the remark button and the divider and hides both photo buttons. The
        // button label depends on whether a remark already exists.
        if (listType == 2) {
            helper.setGone(R.id.tv_remark, true);
            helper.setGone(R.id.tv_lookPic, false);
            helper.setGone(R.id.tv_reCamera, false);
            helper.setGone(R.id.line, true);
            if (StringUtils.isEmpty(item.getRemark())) {
                helper.setText(R.id.tv_remark, "添加备注");
            } else {
                helper.setText(R.id.tv_remark, "查看备注");
            }
        } else {
            // Photo mode hides the remark button. Every branch below sets tv_lookPic, tv_reCamera
            // and line, so a recycled row never keeps a previous row's visibility.
            helper.setGone(R.id.tv_remark, false);
            // The photo buttons appear only when retake is allowed and the type is not "1".
            // Re-camera shows when StringUtils.isEmpty holds for the url, otherwise view-photo shows.
            // The divider appears whenever either button does.
            if (allowRetake) {
                if (item.getType().equals("1")) {
                    helper.setGone(R.id.tv_lookPic, false);
                    helper.setGone(R.id.tv_reCamera, false);
                    helper.setGone(R.id.line, false);
                } else {
                    if (StringUtils.isEmpty(item.getUrl())) {
                        helper.setGone(R.id.tv_lookPic, false);
                        helper.setGone(R.id.tv_reCamera, true);
                        helper.setGone(R.id.line, true);
                    } else {
                        helper.setGone(R.id.tv_lookPic, true);
                        helper.setGone(R.id.tv_reCamera, false);
                        helper.setGone(R.id.line, true);
                    }
                }
            } else {
                helper.setGone(R.id.tv_lookPic, false);
                helper.setGone(R.id.tv_reCamera, false);
                helper.setGone(R.id.line, false);
            }
        }
        helper.addOnClickListener(R.id.tv_lookPic);
        helper.addOnClickListener(R.id.tv_reCamera);
        helper.addOnClickListener(R.id.tv_remark);
    }

    /**
     * This only stores the new value. Rows already on screen keep their old coloring until the
     * list is notified and rebound.
     */
    public void setHighlightField(int highlightField) {
        this.highlightField = highlightField;
    }
}
