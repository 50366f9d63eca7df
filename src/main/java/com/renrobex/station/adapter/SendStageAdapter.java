/*
 * Binds PostStage entries to rows of item_send_stage, showing the send number, phone, waybill
 * number with the optional ename prefix, a repeat or merge badge, and customer role details. For
 * each row it first asks CustomerRoleManager to attach a role to the stage. It then shows a red
 * icon, a black icon, a circled group initial or plain role text, chosen by the role's group name,
 * gid and cid. The role text gets a child click listener only when a role is present.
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

import java.util.ArrayList;
import java.util.List;

import app.util.CustomerRoleManager;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class SendStageAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    /**
     * Wraps the given list as the adapter's data.
     */
    public SendStageAdapter(@Nullable List<PostStage> data) {
        super(R.layout.item_send_stage, data);
    }

    /**
     * Starts with an empty list that is filled through later data updates.
     */
    public SendStageAdapter() {
        super(R.layout.item_send_stage, new ArrayList<>());
    }


    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // An empty send number shows a placeholder character.
        if(StringUtils.isEmpty(item.getSend_no())){
            helper.setText(R.id.tv_sendNo, "无");
        }else{
            helper.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // An mtype of 1 keeps the raw number even when it passes the phone checks; otherwise a
        // valid number is dashed, e.g. 13812345678 becomes 138-1234-5678.
        if (item.getMtype() != 1 && (PhoneUtils.isMobile( item.getMobile() ) || PhoneUtils.isLandline( item.getMobile() )) ){
            helper.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length()));
        }else{
            helper.setText(R.id.tv_phone,item.getMobile());
        }

        // Three cases: with no waybill a placeholder is shown, a waybill without ename shows just
        // the number, and with both it shows ename, a space, then the number.
        if(StringUtils.isEmpty(item.getTicket_no())){
            helper.setText(R.id.tv_ticketNo,"无运单号");
        }else if(StringUtils.isEmpty(item.getEname())){
            helper.setText(R.id.tv_ticketNo,item.getTicket_no());
        }else{
            helper.setText(R.id.tv_ticketNo, item.getEname() +" " +item.getTicket_no());
        }

        // The repeat count takes priority over the merge count, so repeat 2 with merge 3 shows 重2;
        // only when both are 0 or less is the badge emptied and hidden.
        if (item.getRepeat() > 0) {
            helper.setText(R.id.tv_repeat, "重" + item.getRepeat());
            helper.setVisible(R.id.tv_repeat, true);
        } else if (item.getMerge()>0){
            helper.setText(R.id.tv_repeat, "合" + item.getMerge());
            helper.setVisible(R.id.tv_repeat, true);
        }else{
            helper.setText(R.id.tv_repeat, "");
            helper.setVisible(R.id.tv_repeat, false);
        }

        // This must run before getRole() is read below, because every role branch depends on what
        // this call leaves on the item.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);

        ImageView ivGroupName = helper.getView(R.id.iv_groupName);
        CircleView tvGroupName = helper.getView(R.id.tv_groupName);
        TextView tvRole = helper.getView(R.id.tv_role);
        // With no role, both badges and the role text are hidden and no click listener is added.
        if(null == item.getRole()){
            ivGroupName.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        }else{
            tvRole.setVisibility(View.VISIBLE);

            // White and black list groups count only with a non-empty gid; each shows its own
            // colored icon instead of the circled initial.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name())
                    && !StringUtils.isEmpty(item.getRole().getGid())){
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setImageResource(R.drawable.icon_customer_red);

                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            }else if(StringUtils.isEqual("黑名单", item.getRole().getGroup_name())
                    && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setImageResource(R.drawable.icon_customer_black);

                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            }else if(!StringUtils.isEmpty(item.getRole().getCid())){ // 客户
                tvGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setVisibility(View.GONE);

                String group_name;
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    tvGroupName.setVisibility(View.GONE);
                } else {
                    group_name = item.getRole().getGroup_name().substring(0, 1);
                    if (item.getRole().getGroup_name().contains("未分组")) {
                        tvGroupName.setVisibility(View.GONE);
                    }
                    tvGroupName.setText(group_name);
                }
                tvGroupName.setCircleColor(Color.parseColor("#4cd964"));

                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            }else{
                // Any other role shows the role text with the fourth flag true and hides both
                // badges.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.GONE);
            }

            // The role text reaches the host's child click listener only in this branch, when a
            // role exists.
            helper.addOnClickListener(R.id.tv_role);
        }

    }
}
