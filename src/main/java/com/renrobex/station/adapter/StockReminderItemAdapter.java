/*
 * Binds one PostStage parcel record to a stock-reminder row, filling in its selection state, send
 * number, phone, ticket line, pull and notify status, times, remark and day count.
 * BaseQuickAdapter calls convert() for each visible position on a recycled view, so most fields
 * are set on both branches of their condition. The two private lookup methods turn string status
 * codes into display text, and each has a catch-all default. The row registers child click ids,
 * and the adapter's owner receives those clicks. The slide listener loads an image whose URL is
 * stored in the slid view's tag.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.LeftSlideView;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

@Deprecated
public class StockReminderItemAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    /**
     * Each row inflates item_stock_reminder. The list passed in becomes the adapter's data, and
     * the annotation allows it to be null.
     */
    public StockReminderItemAdapter(@Nullable List<PostStage> data) {
        super(R.layout.item_stock_reminder, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        helper.getAdapterPosition();
        ImageView cb = helper.getView(R.id.iv_check);
        // The check icon's selected state can drive a selector drawable. It is set on every bind
        // so that a recycled row does not keep the previous item's tick.
        cb.setSelected(item.isPitchOn());
        TextView tvSendNo = helper.getView(R.id.tv_sendNo);
        tvSendNo.setText(item.getSend_no());
        // The send number and its tip are always coloured together, using the checked colour when
        // the item is pitched on and the default text colour otherwise.
        if (item.isPitchOn()) {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.rb_checked));
            helper.setTextColor(R.id.tv_sendNoTip, mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.text_default));
            helper.setTextColor(R.id.tv_sendNoTip, mContext.getResources().getColor(R.color.text_default));
        }

        // An item with mtype 1, or a number PhoneUtils does not accept as mobile, is shown
        // unchanged. Otherwise the number is split 3-4-rest, so 12345678901 becomes 123-4567-8901.
        if (item.getMtype() == 1 || !PhoneUtils.isMobile(item.getMobile())) {
            helper.setText(R.id.tv_phone, item.getMobile());
        } else {
            String phone = item.getMobile();
            helper.setText(R.id.tv_phone, phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, phone.length()));
        }

        // When there is an express name it goes before the ticket number, separated by one space.
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }


        TextView tvPullState = helper.getView(R.id.tv_pullState);
        // With no send_message, the text comes from the item type (type "3" gives the
        // return-dispatch label), and the colour is not touched here. With a message, the server
        // text is shown and coloured by is_send; an is_send outside "0" to "3" matches no case and
        // leaves the colour unchanged.
        if (StringUtils.isEmpty(item.getSend_message())) {
            helper.setText(R.id.tv_pullState, getOutStockStatusText(item.getType()));
        } else {
            helper.setText(R.id.tv_pullState, item.getSend_message());
            switch (item.getIs_send()) {
                case "0": {
                    tvPullState.setTextColor(Color.parseColor("#484848"));
                }
                break;
                case "1": {
                    tvPullState.setTextColor(Color.parseColor("#54dc66"));
                }
                break;
                case "2": {
                    tvPullState.setTextColor(Color.parseColor("#ee4652"));
                }
                break;
                case "3": {
                    tvPullState.setTextColor(Color.parseColor("#dc6a45"));
                }
                break;
            }
        }


        CircleView cvNotifyState = helper.getView(R.id.cv_notifyState);
        // A non-empty type_message always wins. Otherwise mtype 1 forces code "-1", which is the
        // landline label, and any other mtype uses is_send.
        if (StringUtils.isEmpty(item.getType_message())) {
            if (item.getMtype() == 1) {
                cvNotifyState.setText(getNotifyStateText("-1"));
            } else {
                cvNotifyState.setText(getNotifyStateText(item.getIs_send()));
            }
        } else {
            cvNotifyState.setText(item.getType_message());
        }
        // The circle colour follows the item type. Type "1" and any unrecognised type share the
        // same colour resource.
        switch (item.getType()) {
            case "1": {
                cvNotifyState.setCircleColor(mContext.getResources().getColor(R.color.daichuku));
            }
            break;
            case "2": {
                cvNotifyState.setCircleColor(mContext.getResources().getColor(R.color.qujianchuku));
            }
            break;
            case "3": {
                cvNotifyState.setCircleColor(mContext.getResources().getColor(R.color.tuijianchuku));
            }
            break;
            case "4": {
                cvNotifyState.setCircleColor(mContext.getResources().getColor(R.color.wentijian));
            }
            break;
            default: {
                cvNotifyState.setCircleColor(mContext.getResources().getColor(R.color.daichuku));
            }
            break;
        }
        // The send time is written only when create_time is non-empty. DateUtils formats it or
        // returns the original string.
        if (!StringUtils.isEmpty(item.getCreate_time()))
            helper.setText(R.id.tv_sendTime, DateUtils.formatDateTimeOrOriginal(item.getCreate_time()));

        TextView tvTakeTime = helper.getView(R.id.tv_takeTime);

        // The take time is shown only when type_message is non-empty and the type is "2" or "3".
        // For example, type "4" with a message still clears and hides it.
        if (StringUtils.isEmpty(item.getType_message()) || !(
                item.getType().equals("2") || item.getType().equals("3"))) {
            tvTakeTime.setText("");
            tvTakeTime.setVisibility(View.GONE);
        } else {
            tvTakeTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time()))
                tvTakeTime.setText(DateUtils.formatDateTimeOrOriginal(item.getUpdate_time()));
        }

        // The remark circle is always hidden here. Its label still switches between the add-remark
        // and modify-remark texts depending on whether a remark exists.
        CircleView circleView = helper.getView(R.id.cv_remark);
        circleView.setVisibility(View.GONE);
        if (StringUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remark, "");
            circleView.setText("添加备注");
        } else {
            circleView.setText("修改备注");
            helper.setText(R.id.tv_remark, item.getRemark());
        }

        if (StringUtils.isEmpty(item.getDayNum())) {
            helper.setText(R.id.tv_dayNum, "");
        } else {
            helper.setText(R.id.tv_dayNum, item.getDayNum());
        }

        // These child views report clicks through the adapter's item-child click listener. The
        // owner tells them apart by view id.
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.ll_callPhone);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.tv_sms);
        helper.addOnClickListener(R.id.tv_call);
        helper.addOnClickListener(R.id.iv_showContent);
        helper.addOnClickListener(R.id.rl_showContent);
        helper.addOnClickListener(R.id.tv_phone_modify);
        helper.addOnClickListener(R.id.ll_groupName);
        // With false, BaseViewHolder.setGone sets the view to GONE, so these three views never
        // show in this row.
        helper.setGone(R.id.cv_notifyState, false);
        helper.setGone(R.id.ll_camera, false);
        helper.setGone(R.id.tv_phone_modify, false);

        helper.addOnClickListener(R.id.tv_ticketNo);
        helper.setGone(R.id.rl_showContent, false);
    }

    /**
     * When a row slides open, the listener reads an image URL from the view's tag and stops if it
     * is empty. It loads the URL with Glide only when DensityUtils allows it and the context is an
     * Activity that is not finishing. The launcher icon is used both as placeholder and on error.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideOpened(View view) {
            ImageView iv_image = view.findViewById(R.id.iv_image);
            String url = view.getTag().toString();
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (DensityUtils.canLoadImage(view.getContext(), iv_image)) {
                if (mContext == null) {
                    return;
                }
                // only load into a still running Activity
                if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                    return;
                }
                Glide.with(mContext).load(url).apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)).into(iv_image);
            }

        }

        @Override
        public void onSlideClosed(LeftSlideView view) {
            // A close is answered by calling open(), so the slide view returns to its open state.
            view.open();
        }
    };

    /**
     * Maps a notify code to text: "1", "2", "3" and "-1" each have their own label. Every other
     * value, including "0", falls to the default not-notified-on-entry label.
     */
    private String getNotifyStateText(String state) {
        switch (state) {
            case "1":
                return "已通知";
            case "2":
                return "不通知";
            case "3":
                return "移库未通知";
            case "-1":
                return "固话";
            default:
                return "入库未通知";
        }
    }

    /**
     * Maps an item type to pull-state text for "2", "3" and "4". Type "1" and any other value get
     * the default waiting-to-leave label.
     */
    private String getOutStockStatusText(String stateType) {
        switch (stateType) {
            case "2":
                return "已出库";
            case "3":
                return "退件出库";
            case "4":
                return "问题件";
            default:
                return "待出库";
        }
    }

}
