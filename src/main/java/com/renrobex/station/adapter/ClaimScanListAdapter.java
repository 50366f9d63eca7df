/*
 * Binds scanned parcel stages into a selectable list: send number, phone, waybill label and
 * checkbox state, then a customer role marker. Before reading the role, convert asks
 * CustomerRoleManager to attach it to the stage. It then shows a red or black icon for whitelisted
 * or blacklisted customers, a green circle with the group's first character for other groups, or
 * plain role text when there is no group. Clicks on the checkbox and the group area go to the
 * child-click listener.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.widget.CircleView;

import java.util.ArrayList;

import app.util.CustomerRoleManager;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ClaimScanListAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    public ClaimScanListAdapter() {
        super(R.layout.item_claim_scan_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // Without a send number the label falls back to strack followed directly by strano, with
        // no separator between them.
        if (StringUtils.isEmpty(item.getSend_no()))
            helper.setText(R.id.tv_sendNo, item.getStrack() + item.getStrano());
        else
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        // The number is split into 3-4-rest groups only when mtype is not 1 and the mobile passes
        // the check. Otherwise the raw value is shown.
        if(item.getMtype()!=1 && PhoneUtils.isMobile(item.getMobile()))
            helper.setText(R.id.tv_phone, item.getMobile().substring(0,3) + "-" + item.getMobile().substring(3,7) + "-" + item.getMobile().substring(7,item.getMobile().length()));
        else
            helper.setText(R.id.tv_phone, item.getMobile());
                // The waybill label is a "no waybill" placeholder when empty, the bare number when
                // the courier name is empty, and otherwise the courier name, a space and the
                // number.
                if (StringUtils.isEmpty(item.getTicket_no()))
                    helper.setText(R.id.tv_ticketNo, "无运单号");
                else if (StringUtils.isEmpty(item.getEname()))
                    helper.setText(R.id.tv_ticketNo, item.getTicket_no());
                else
                    helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        ((ImageView) helper.getView(R.id.iv_check)).setSelected(item.isPitchOn());
        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.ll_groupName);
        // Must run before getRole below, which reads the role this call attaches.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);
        ImageView imageView = helper.getView(R.id.iv_groupName);
        CircleView circleView = helper.getView(R.id.tv_groupName);
        TextView textView = helper.getView(R.id.tv_role);
        // With no role, the icon, circle and role text are all hidden.
        if (item.getRole() == null) {
            imageView.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // A whitelist or blacklist marker needs both the matching group name and a non-empty
            // gid. Otherwise the cid branches below decide.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {//是白名单
                circleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(textView, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {//是黑名单
                circleView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(textView, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {//其他分组名称
                circleView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    circleView.setVisibility(View.GONE);
                } else {
                    String groupInitial = item.getRole().getGroup_name().substring(0, 1);
                    if (item.getRole().getGroup_name().contains("未分组"))
                        circleView.setVisibility(View.GONE);
                    circleView.setText(groupInitial);
                }
                circleView.setCircleColor(Color.parseColor("#4cd964"));
                CustomerRoleManager.getInstance(mContext).bindRoleText(textView, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {//无分组名称
                // Only this branch passes true as the fourth argument to bindRoleText.
                CustomerRoleManager.getInstance(mContext).bindRoleText(textView, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                circleView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
