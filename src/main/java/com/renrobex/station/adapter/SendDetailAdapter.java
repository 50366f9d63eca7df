/*
 * Renders the rows of a repeated-send result: send number, formatted phone, ticket number,
 * customer role markers and a repeat or merge badge. Each row first lets CustomerRoleManager
 * attach a role to the item. It then chooses between a whitelist icon, blacklist icon,
 * group-initial circle or plain role text. Visibility goes through BaseViewHolder.setGone, where
 * true shows a view and false removes it. Taps on the phone and role label go to the child-click
 * listener.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpRepeatSendResult;
import com.renrobex.station.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import app.util.CustomerRoleManager;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class SendDetailAdapter extends BaseQuickAdapter<HttpRepeatSendResult.ListBean, BaseViewHolder> {
    /**
     * Takes a caller-supplied list. The no-argument constructor below starts empty instead.
     */
    public SendDetailAdapter(@Nullable List<HttpRepeatSendResult.ListBean> data) {
        super(R.layout.item_list_send, data);
    }

    @Override
    public void convert(BaseViewHolder holder, HttpRepeatSendResult.ListBean item) {
        // Missing send and ticket numbers get the placeholders "无" and "无运单号".
        if (StringUtils.isEmpty(item.getSend_no())) {
            holder.setText(R.id.tv_sendNo, "无");
        } else {
            holder.setText(R.id.tv_sendNo, item.getSend_no());
        }
        // There is no type check here, unlike ScanTicketNoAdapter. Any number accepted by either
        // PhoneUtils test is split 3-4-rest, so 12345678901 becomes 123-4567-8901.
        if (PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isPhone(item.getMobile())) {
            holder.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length()));
        } else {
            holder.setText(R.id.tv_phone, item.getMobile());
        }
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo, "无运单号");
        } else {
            holder.setText(R.id.tv_ticketNo, item.getTicket_no());
        }

        //判断是否需要绑定分组,黑白名单
        CustomerRoleManager.getInstance(mContext).attachRoleToRepeatResult(item);

        TextView tv_role = holder.getView(R.id.tv_role);
        CircleView group_cv = holder.getView(R.id.cv_groupName);
        // With no role, every marker and the role label are removed.
        if (item.getRole() == null) {
            holder.setGone(R.id.iv_groupName, false);
            holder.setGone(R.id.cv_groupName, false);
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            // The whitelist and blacklist branches need a non-empty gid as well as the exact group
            // name. If either is missing, the item goes on to the cid check.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                holder.setGone(R.id.cv_groupName, false);
                holder.setGone(R.id.iv_groupName, true);
                holder.setImageResource(R.id.iv_groupName, R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                holder.setGone(R.id.cv_groupName, false);
                holder.setGone(R.id.iv_groupName, true);
                holder.setImageResource(R.id.iv_groupName, R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {
                holder.setGone(R.id.cv_groupName, true);
                holder.setGone(R.id.iv_groupName, false);
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    holder.setGone(R.id.cv_groupName, false);
                } else {
                    String name = item.getRole().getGroup_name().substring(0, 1);
                    // A group name containing "未分组" hides the circle, yet its text is still set to
                    // the first character.
                    if (item.getRole().getGroup_name().contains("未分组")) {
                        group_cv.setVisibility(View.GONE);
                    }
                    holder.setText(R.id.cv_groupName, name);
                }
                // The circle colour is set in this branch even when the circle was hidden above.
                group_cv.setCircleColor(Color.parseColor("#4cd964"));
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Only this no-cid branch passes true as the fourth bindRoleText argument.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                holder.setGone(R.id.cv_groupName, false);
                holder.setGone(R.id.iv_groupName, false);
            }
        }
        // Repeat takes priority over merge: repeat 1 with merge 4 shows "重1". With neither, the
        // badge is cleared and made invisible.
        if (item.getRepeat() > 0) {
            holder.setText(R.id.tv_repeat, "重" + item.getRepeat());
            holder.setVisible(R.id.tv_repeat, true);
        } else if (item.getMerge() > 0) {
            holder.setText(R.id.tv_repeat, "合" + item.getMerge());
            holder.setVisible(R.id.tv_repeat, true);
        } else {
            holder.setText(R.id.tv_repeat, "");
            holder.setVisible(R.id.tv_repeat, false);
        }

        holder.addOnClickListener(R.id.tv_phone);
        holder.addOnClickListener(R.id.tv_role);
    }

    /**
     * Starts with an empty mutable list for callers that add data later.
     */
    public SendDetailAdapter() {
        super(R.layout.item_list_send, new ArrayList<>());
    }
}
