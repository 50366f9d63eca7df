/*
 * An older binder for the same PostStage records into item_stock_manage rows, where the row's root
 * view is itself the LeftSlideView. Compared with the newer adapter, it also shows the logistics
 * track, a remark with an add/modify button, days in stock and nickname rows. Its notify circle is
 * coloured by type. The photo URL is placed on the item view tag only when the photo is uploaded,
 * and the swipe listener loads it with Glide. mode is fixed at construction and decides whether
 * the camera, phone-edit and nickname sections appear.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class StockPostItemAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    /**
     * Value 3 hides the camera and phone-edit controls and skips registering their clicks. Any
     * non-zero value shows the three nickname rows.
     */
    private int mode = 0;

    public StockPostItemAdapter(@Nullable List<PostStage> data, int mode) {
        super(R.layout.item_stock_manage, data);
        this.mode = mode;
    }

    /**
     * Maps is_send to a notify label the same way as the newer adapter. convert passes "-1"
     * directly for items with mtype 1.
     */
    private String sendStatusText(String is_send) {
        switch (is_send) {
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
     * Types "2" to "4" each get a label; "1" and any unknown type read as awaiting pickup.
     */
    private String stockStateText(String type) {
        switch (type) {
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

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {

        // The cast requires item_stock_manage's root view to be a LeftSlideView; a different root
        // throws ClassCastException on the first bind.
        LeftSlideView leftSlideView = (LeftSlideView) helper.itemView;
        leftSlideView.close();

        helper.getAdapterPosition();

        ((ImageView) helper.getView(R.id.iv_check)).setSelected(item.isPitchOn());
        ((TextView) helper.getView(R.id.tv_sendNo)).setText(item.getSend_no());
        // The number and its tip label are coloured together so both follow the selection state.
        if (item.isPitchOn()) {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.rb_checked));
            helper.setTextColor(R.id.tv_sendNoTip, mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.text_default));
            helper.setTextColor(R.id.tv_sendNoTip, mContext.getResources().getColor(R.color.text_default));
        }

        // Phones are formatted the same way as in the newer adapter: mtype 1 shown as is,
        // otherwise valid numbers are split 3-4-rest.
        if (item.getMtype() != 1) {
            if (PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile())) {
                helper.setText(R.id.tv_phone,
                        item.getMobile().substring(0, 3) + "-"
                                + item.getMobile().substring(3, 7) + "-"
                                + item.getMobile().substring(7, item.getMobile().length()));
            } else {
                helper.setText(R.id.tv_phone, item.getMobile());
            }
        } else {
            helper.setText(R.id.tv_phone, item.getMobile());
        }

        if (StringUtils.isEmpty(item.getPush_message())) {
            helper.setGone(R.id.rl_logistics_track, false);
        } else {
            helper.setGone(R.id.rl_logistics_track, true);
            helper.setText(R.id.tv_logistics_track_info, item.getPush_message());
        }

        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            // Unlike the newer adapter, the full ename is shown here with no truncation.
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }

        TextView tv_pullState = helper.getView(R.id.tv_pullState);
        // When send_message is present it replaces the stock-state label, and is_send codes "0" to
        // "3" pick its colour. Any other code leaves the text colour unchanged.
        if (StringUtils.isEmpty(item.getSend_message())) {
            helper.setText(R.id.tv_pullState, stockStateText(item.getType()));
        } else {
            helper.setText(R.id.tv_pullState, item.getSend_message());
            switch (item.getIs_send()) {
                case "0":
                    tv_pullState.setTextColor(Color.parseColor("#484848"));
                    break;
                case "1":
                    tv_pullState.setTextColor(Color.parseColor("#54dc66"));
                    break;
                case "2":
                    tv_pullState.setTextColor(Color.parseColor("#ee4652"));
                    break;
                case "3":
                    tv_pullState.setTextColor(Color.parseColor("#dc6a45"));
                    break;
            }
        }

        CircleView cv_notifyState = helper.getView(R.id.cv_notifyState);
        // type_message takes priority. Otherwise mtype 1 always shows the landline label through
        // code "-1", whatever is_send holds.
        if (StringUtils.isEmpty(item.getType_message())) {
            if (item.getMtype() == 1) {
                cv_notifyState.setText(sendStatusText("-1"));
            } else {
                cv_notifyState.setText(sendStatusText(item.getIs_send()));
            }
        } else {
            cv_notifyState.setText(item.getType_message());
        }

        // Types "1" and unknown types share the daichuku colour; "2" to "4" each have their own.
        switch (item.getType()) {
            case "1":
                cv_notifyState.setCircleColor(mContext.getResources().getColor(R.color.daichuku));
                break;
            case "2":
                cv_notifyState.setCircleColor(mContext.getResources().getColor(R.color.qujianchuku));
                break;
            case "3":
                cv_notifyState.setCircleColor(mContext.getResources().getColor(R.color.tuijianchuku));
                break;
            case "4":
                cv_notifyState.setCircleColor(mContext.getResources().getColor(R.color.wentijian));
                break;
            default:
                cv_notifyState.setCircleColor(mContext.getResources().getColor(R.color.daichuku));
                break;
        }

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        int widthScreen = DensityUtils.getScreenWidth(mContext);
        // Only a raw 10px is taken off the screen width here, with no dp margin, unlike the newer
        // adapter.
        ll_content.getLayoutParams().width = widthScreen - 10;

        if (!StringUtils.isEmpty(item.getCreate_time())) {
            helper.setText(R.id.tv_sendTime, DateUtils.formatMinuteOrOriginal(item.getCreate_time()));
        }
        TextView tv_takeTime = helper.getView(R.id.tv_takeTime);
        // Same rule as the newer adapter: the outbound time is shown only for types "2" or "3"
        // with a non-empty type_message.
        if (!StringUtils.isEmpty(item.getType_message()) && (
                (item.getType().equals("2") || item.getType().equals("3")))
        ) {
            tv_takeTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time())) {
                tv_takeTime.setText(DateUtils.formatMinuteOrOriginal(item.getUpdate_time()));
            }
        } else {
            tv_takeTime.setText("");
            tv_takeTime.setVisibility(View.GONE);
        }

        // Only an uploaded photo puts its URL on the item view tag. Otherwise the tag is null, so
        // the swipe listener loads nothing and there is no local-file lookup here.
        if (item.getIs_upload() == 1 && !StringUtils.isEmpty(item.getUrl())) {
            helper.itemView.setTag(item.getUrl());
            helper.setGone(R.id.iv_image, true);
            helper.setGone(R.id.iv_camera, false);
        } else {
            helper.itemView.setTag(null);
            helper.setGone(R.id.iv_image, false);
            if (mode == 3) {
                helper.setGone(R.id.iv_camera, false);
            } else {
                helper.setGone(R.id.iv_camera, true);
            }
        }

        CircleView cv_remark = helper.getView(R.id.cv_remark);
        // The remark button label switches between "add" and "modify", based on whether a remark
        // exists.
        if (StringUtils.isEmpty(item.getRemark())) {
            helper.setText(R.id.tv_remark, "");
            cv_remark.setText("添加备注");
        } else {
            cv_remark.setText("修改备注");
            helper.setText(R.id.tv_remark, item.getRemark());
        }

        if (StringUtils.isEmpty(item.getDayNum())) {
            helper.setText(R.id.tv_dayNum, "");
        } else {
            helper.setText(R.id.tv_dayNum, item.getDayNum());
        }

        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.cv_notifyState);
        helper.addOnClickListener(R.id.ll_callPhone);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.tv_sms);
        helper.addOnClickListener(R.id.tv_call);
        helper.addOnClickListener(R.id.iv_showContent);
        helper.addOnClickListener(R.id.rl_showContent);
        helper.addOnClickListener(R.id.cv_remark);
        // In mode 3 these controls are hidden and their click ids are never registered, so no
        // click events come from them.
        if (mode == 3) {
            helper.setGone(R.id.tv_phone_modify, false);
            helper.setGone(R.id.ll_camera, false);
        } else {
            helper.setGone(R.id.tv_phone_modify, true);
            helper.setGone(R.id.ll_camera, true);
            helper.addOnClickListener(R.id.tv_phone_modify);
            helper.addOnClickListener(R.id.ll_camera);
        }
        helper.addOnClickListener(R.id.tv_ticketNo);


        helper.addOnClickListener(R.id.ll_groupName);

        // Any non-zero mode shows the three nickname rows and fills them; mode 0 hides them.
        if (mode != 0) {
            helper.setGone(R.id.rl_rzid_title, true);
            helper.setGone(R.id.rl_zid_title, true);
            helper.setGone(R.id.rl_zzid_title, true);

            helper.setText(R.id.tv_rzid_nickname, item.getRzid_nickname());
            helper.setText(R.id.tv_zid_nickname, item.getZid_nickname());
            helper.setText(R.id.tv_zzid_nickname, item.getZzid_nickname());
        } else {
            helper.setGone(R.id.rl_rzid_title, false);
            helper.setGone(R.id.rl_zid_title, false);
            helper.setGone(R.id.rl_zzid_title, false);
        }


        // The expandable content area is collapsed on every bind so a reused row starts folded.
        helper.setGone(R.id.rl_showContent, false);
        ((LeftSlideView) helper.itemView).close();

        ((LeftSlideView) helper.itemView).setSlidingListener(slideListener);
    }

    /**
     * Swipe loader for this adapter. It loads the tag URL with Glide, using the launcher icon as
     * both placeholder and error image, under the same canLoadImage and running-Activity guards as
     * the newer adapter.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideOpened(View v) {
            ImageView imageView = v.findViewById(R.id.iv_image);
            Object object = v.getTag();
            String url = object == null ? null : object.toString();

            if (!StringUtils.isEmpty(url)) {
                if (DensityUtils.canLoadImage(v.getContext(), imageView)
                        && mContext != null) {
                    if (mContext instanceof Activity) {
                        if (!((Activity) mContext).isFinishing()) {
                            Glide.with(mContext)
                                    .load(url)
                                    .apply(new RequestOptions()
                                            .placeholder(R.mipmap.ic_launcher)
                                            .error(R.mipmap.ic_launcher))
                                    .into(imageView);

                        }

                    }
                }
            }
        }

        @Override
        public void onSlideClosed(LeftSlideView v) {
            v.open();
        }
    };
}
