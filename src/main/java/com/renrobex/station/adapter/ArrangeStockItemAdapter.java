/*
 * Binds PostStage rows for a stock list: number, pickup code, phone, a status line and a
 * customer-role badge. The status line shows the server's send message, colored by is_send, or,
 * when there is no message, a label derived from type. CustomerRoleManager first attaches a role
 * to the item. The role's group name and ids then choose a whitelist icon, a blacklist icon, a
 * green circle holding the group's first character, or text only.
 */
package com.renrobex.station.adapter;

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

import java.util.List;

import app.util.CustomerRoleManager;
import app.util.StringUtils;

public class ArrangeStockItemAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {


    public ArrangeStockItemAdapter(@Nullable List<PostStage> data) {
        super(R.layout.item_arrange_stock, data);
    }

    /**
     * Types "2", "3" and "4" each have their own label. Any other string, including "1", shows the
     * default pending label.
     */
    private String getStatusText(String type) {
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

        TextView tvSendNo = helper.getView(R.id.tv_send_no);
        tvSendNo.setText(item.getStrack() + item.getStrano());

        // The name and a trailing space are prefixed only when the name is non-empty, so "A" and
        // "123" give "A 123", and an empty name gives just "123".
        String ename = "";
        if (!StringUtils.isEmpty(item.getEname())) {
            ename = item.getEname() + " ";
        }
        ename = ename + item.getTicket_no();
        TextView tvTakeCode = helper.getView(R.id.tv_ticket_no);
        tvTakeCode.setText(ename);

        TextView tvWayMobile = helper.getView(R.id.tv_mobile);
        tvWayMobile.setText(item.getMobile());

        tvSendNo.setText(item.getSend_no());

        TextView tvOutTime = helper.getView(R.id.tv_repeatPut);
        // With a send message, is_send values "1", "3", "2" and "0" each pick a color. Any other
        // value leaves the text color as it was.
        if (StringUtils.isEmpty(item.getSend_message())) {
            helper.setText(R.id.tv_repeatPut, getStatusText(item.getType()));
        } else {
            helper.setText(R.id.tv_repeatPut, item.getSend_message());
            switch (item.getIs_send()) {
                case "1":
                    tvOutTime.setTextColor(Color.parseColor("#54dc66"));
                    break;
                case "3":
                    tvOutTime.setTextColor(Color.parseColor("#dc6a45"));
                    break;
                case "2":
                    tvOutTime.setTextColor(Color.parseColor("#ee4652"));
                    break;
                case "0":
                    tvOutTime.setTextColor(Color.parseColor("#484848"));
                    break;
                default:
                    break;
            }
        }
        //删除
        helper.addOnClickListener(R.id.iv_delete_info);

        // This must run before getRole below, since it is what populates the item's role.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);

        ImageView ivGroupName = helper.getView(R.id.iv_groupName);
        CircleView tvGroupName = helper.getView(R.id.tv_groupName);
        TextView tvRole = helper.getView(R.id.tv_role);
        // A null role hides all three badge views, so a recycled row never shows a previous item's
        // badge.
        if (item.getRole() == null) {
            ivGroupName.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {
            helper.addOnClickListener(R.id.tv_role);
            tvRole.setVisibility(View.VISIBLE);

            // The whitelist icon requires both the exact group name and a non-empty gid. Without a
            // gid, the row falls through to the cid or text-only branches.
            if (StringUtils.equalsNonEmpty("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.VISIBLE);
                //白名单图标
                ivGroupName.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.equalsNonEmpty("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvGroupName.setVisibility(View.GONE);
                //黑名单图标
                ivGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {
                //普通客户
                tvGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setVisibility(View.GONE);
                // Only the group name's first character is drawn. "VIP" shows "V". A group name
                // containing "未分组" still gets its text set, but its circle stays hidden.
                String groupName;
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    tvGroupName.setVisibility(View.GONE);
                } else {
                    groupName = item.getRole().getGroup_name().substring(0, 1);
                    if (item.getRole().getGroup_name().contains("未分组")) {
                        tvGroupName.setVisibility(View.GONE);
                    }
                    tvGroupName.setText(groupName);
                }
                // The green circle color is applied on every customer row, even when the circle
                // ends up hidden.
                tvGroupName.setCircleColor(Color.parseColor("#4cd964"));
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Without a cid, the only difference from the other branches is true as the fourth
                // argument to bindRoleText. Both badge icons are hidden.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.GONE);
            }
        }
    }
}
