/*
 * Shows scan notification rows, each inside a left-slide container that reveals delete and image
 * actions. Each bind resets the slide, sizes the phone and send-number columns from fixed sample
 * text so the columns line up across rows, colors the row at the last adapter position green, and
 * fills phone, send number, waybill number, repeat or merge badge and customer role. Every tap
 * reports the row's adapter position and an action id to one listener: 20 phone, 21 send number,
 * 22 waybill number, 1 delete (also fired by the image area), 23 role.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.LeftSlideView;

import java.util.List;

import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ListScanPhoneAdapter extends BaseQuickAdapter<HttpSendNotifyResult.SendNotify, BaseViewHolder> {
    // 0 时发件号显示为“无”
    private int mode = 0;
    /**
     * Width of the phone column measured from the sample text, plus one pixel; it is rewritten on
     * every bind.
     */
    private int mobileWidth = 0;
    /**
     * Width of the send-number column measured from eight wide sample characters; rewritten on
     * every bind.
     */
    private int sendNoWidth = 0;

    /**
     * Receives the row's adapter position and the action id of the view that was tapped.
     */
    public interface OnScanItemActionListener {
        void onItemAction(int position, int actionId);
    }

    public ListScanPhoneAdapter(int mode, List<HttpSendNotifyResult.SendNotify> data) {
        super(R.layout.item_scan_notify_list, data);
        this.mode = mode;
    }

    @Override
    public void convert(BaseViewHolder holder, HttpSendNotifyResult.SendNotify item) {
        RelativeLayout rlContent = holder.getView(R.id.rl_content);
        LeftSlideView leftSlideView = (LeftSlideView) holder.itemView;
        // Rows are recycled, so a row left slid open would show its delete button on another item;
        // closing it here resets each bound row.
        leftSlideView.close();
        // The content part is one screen width minus 10 px wide, so the slide container's actions
        // sit off screen until the row is swiped.
        rlContent.getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - 10;

        TextView tvMobile = holder.getView(R.id.tv_mobile);
        // The sample text is measured with an UNSPECIFIED spec, which gives its natural width;
        // fixing the column to that width keeps every row's columns the same size whatever number
        // is shown.
        tvMobile.setText("000-0000-0000");
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvMobile.measure(measureSpec, measureSpec);
        mobileWidth = tvMobile.getMeasuredWidth() + 1;
        tvMobile.getLayoutParams().width = mobileWidth;

        TextView tvSendNo = holder.getView(R.id.tv_sendNo);
        // Eight wide sample characters set the send-number column width the same way; the real
        // text is set afterwards.
        tvSendNo.setText("DDDDDDDD");
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvSendNo.measure(measureSpec1, measureSpec1);
        sendNoWidth = tvSendNo.getMeasuredWidth();
        tvSendNo.getLayoutParams().width = sendNoWidth;


        TextView tvTicketNo = holder.getView(R.id.tv_ticketNo);

        // Only the row at the last adapter position at bind time gets green text; all other rows
        // get white.
        if (holder.getAdapterPosition() == getItemCount() - 1) {

            tvMobile.setTextColor(Color.parseColor("#4cd964"));
            tvSendNo.setTextColor(Color.parseColor("#4cd964"));
            tvTicketNo.setTextColor(Color.parseColor("#4cd964"));
        } else {
            tvMobile.setTextColor(Color.parseColor("#ffffff"));
            tvSendNo.setTextColor(Color.parseColor("#ffffff"));
            tvTicketNo.setTextColor(Color.parseColor("#ffffff"));
        }

        // Mobile numbers are split 3-4-rest, e.g. 13800000000 becomes 138-0000-0000; other values
        // are shown unchanged and an empty value becomes "".
        if (PhoneUtils.isMobile(item.getMobile())) {
            String mobile = item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-"
                    + item.getMobile().substring(7, item.getMobile().length());
            tvMobile.setText(mobile);
        } else {
            if (TextUtils.isEmpty(item.getMobile())) {
                tvMobile.setText("");
            } else {
                tvMobile.setText(item.getMobile());
            }
        }

        if (mode == 0) {
            tvSendNo.setText("无");
        } else {
            if (StringUtils.isEmpty(item.getSend_no())) {
                tvSendNo.setText("");
            } else {
                tvSendNo.setText(item.getSend_no());
            }
        }

        if (StringUtils.isEmpty(item.getTicket_no())) {
            tvTicketNo.setText("");
        } else {
            tvTicketNo.setText(item.getTicket_no());
        }

        // Repeat wins over merge: repeat 2 with merge 3 shows "重2". INVISIBLE rather than GONE
        // keeps the badge's space, so the columns do not shift.
        TextView tvRepeat = holder.getView(R.id.tv_repeatNum);
        if (item.getRepeat() > 0) {
            tvRepeat.setVisibility(View.VISIBLE);
            tvRepeat.setText("重" + item.getRepeat());
        } else if (item.getMerge() > 0) {
            tvRepeat.setVisibility(View.VISIBLE);
            tvRepeat.setText("合" + item.getMerge());
        } else {
            tvRepeat.setVisibility(View.INVISIBLE);
        }
        // Each text view reports its own action id, so one listener can tell a tap on the phone
        // (20) from the send number (21) and the waybill number (22).
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), 20);
                }
            }
        });
        tvSendNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), 21);
                }
            }
        });
        tvTicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), 22);
                }
            }
        });

        holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), 1);
                }
            }
        });
        // The image area forwards to the delete view's click, so both report action 1.
        holder.getView(R.id.ll_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.getView(R.id.ll_delete).performClick();
            }
        });

        final TextView tvRole = holder.getView(R.id.tv_role);
        tvRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(holder.getAdapterPosition(), 23);
                }
            }
        });
        ImageView ivGroup = holder.getView(R.id.iv_groupName);
        CircleView cvGroup = holder.getView(R.id.cv_groupName);
        // The role is attached to the item before it is read below; rows still without a role hide
        // the group icon, group circle and role text.
        CustomerRoleManager.getInstance(mContext).attachRoleToNotify(item);
        if (item.getRole() == null) {
            ivGroup.setVisibility(View.GONE);
            cvGroup.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {
            tvRole.setVisibility(View.VISIBLE);
            // A whitelist group name with a non-empty gid shows the red icon, and a blacklist one
            // the black icon, both with white text and no circle.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvRole.setTextColor(Color.WHITE);
                cvGroup.setVisibility(View.GONE);
                ivGroup.setVisibility(View.VISIBLE);
                ivGroup.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvRole.setTextColor(Color.WHITE);
                cvGroup.setVisibility(View.GONE);
                ivGroup.setVisibility(View.VISIBLE);
                ivGroup.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {
                tvRole.setTextColor(Color.WHITE);
                cvGroup.setVisibility(View.VISIBLE);
                ivGroup.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    cvGroup.setVisibility(View.GONE);
                } else {
                    String itemName = item.getRole().getGroup_name().substring(0, 1);
                    if (item.getRole().getGroup_name().contains("未分组")) {
                        cvGroup.setVisibility(View.GONE);
                    }
                    cvGroup.setText(itemName);
                }
                cvGroup.setCircleColor(Color.parseColor("#4cd964"));
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Without a cid the role text is bound with the fourth argument true, drawn in
                // black, with no icon or circle.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                tvRole.setTextColor(Color.BLACK);
                cvGroup.setVisibility(View.GONE);
                ivGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single callback for all rows; null means taps are ignored.
     */
    private OnScanItemActionListener listener;

    public void setOnItemClickListener(OnScanItemActionListener listener) {
        this.listener = listener;
    }
}
