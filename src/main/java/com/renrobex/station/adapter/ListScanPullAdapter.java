/*
 * Binds each PostStage to an item_scan_pull row, which is a LeftSlideView. convert first closes
 * any slide left open on a recycled row and sets the content width from the screen width. It then
 * fills the send number, phone, courier and ticket, and a repeat or merge badge. Next it asks
 * CustomerRoleManager to attach a role to the item, then shows a group icon, a coloured initial or
 * nothing beside the role text. Clicks on the image, content and role views go through the base
 * adapter's child-click listener.
 */
package com.renrobex.station.adapter;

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

import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ListScanPullAdapter extends BaseQuickAdapter<PostStage ,BaseViewHolder> {


    public ListScanPullAdapter(@Nullable List<PostStage> data) {
        super(R.layout.item_scan_pull, data);

    }

    /**
     * Rows are recycled, so the slide state from the previous item is closed before anything else
     * is bound.
     */
    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        ((LeftSlideView) helper.itemView).close();
        LinearLayout rl_content = helper.getView(R.id.ll_content);
        int width = DensityUtils.getScreenWidth(mContext);
        // The width is written into the existing layout params: a 1080 px screen gives 1070 px of
        // content.
        rl_content.getLayoutParams().width = width - 10;
        helper.setText(R.id.tv_sendNo, item.getSend_no());
        // When mtype is not 1 and the number passes the mobile or landline check, it is split
        // 3-4-rest, e.g. 13812345678 becomes 138-1234-5678; otherwise the raw value is shown.
        if (item.getMtype() != 1) {
            if (PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile())) {
                helper.setText(R.id.tv_phone, item.getMobile().substring(0, 3) +
                        "-" + item.getMobile().substring(3, 7)
                        + "-" + item.getMobile().substring(7, item.getMobile().length()));
            } else {
                helper.setText(R.id.tv_phone, item.getMobile());
            }
        } else {
            helper.setText(R.id.tv_phone, item.getMobile());
        }
        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        }else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }
        // Repeat wins over merge: with repeat 2 and merge 3 the badge reads 重2. The last branch
        // clears and hides the badge so a recycled row does not keep an old count.
        if (item.getRepeat()>0) {
            helper.setText(R.id.tv_repeat, "重" + item.getRepeat());
            helper.setVisible(R.id.tv_repeat, true);
        } else if (item.getMerge()>0) {
            helper.setText(R.id.tv_repeat, "合" + item.getMerge());
            helper.setVisible(R.id.tv_repeat, true);
        } else {
            helper.setText(R.id.tv_repeat, "");
            helper.setVisible(R.id.tv_repeat, false);
        }

        /* 显示客户角色 */
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item); // 绑定角色信息给对象
        ImageView iv_groupName = helper.getView(R.id.iv_groupName);
        CircleView tv_groupName = helper.getView(R.id.tv_groupName);
        TextView tv_role = helper.getView(R.id.tv_role);

        // Each branch sets all three role views because rows are recycled; a null role hides them
        // all.
        if (item.getRole() == null) {
            iv_groupName.setVisibility(View.GONE);
            tv_groupName.setVisibility(View.GONE);
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            // A 白名单 or 黑名单 group only counts when a gid is present; otherwise the check falls
            // through to the cid branch.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tv_groupName.setVisibility(View.GONE);
                iv_groupName.setVisibility(View.VISIBLE);
                iv_groupName.setImageResource(R.drawable.icon_customer_red);

                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tv_groupName.setVisibility(View.GONE);
                iv_groupName.setVisibility(View.VISIBLE);
                iv_groupName.setImageResource(R.drawable.icon_customer_black);

                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {
                tv_groupName.setVisibility(View.VISIBLE);
                iv_groupName.setVisibility(View.GONE);

                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    tv_groupName.setVisibility(View.GONE);
                } else {
                    // Only the first character of the group name goes into the green circle. An
                    // empty group name hides the circle again right after it was made visible.
                    String groupName = item.getRole().getGroup_name().substring(0, 1);
                    tv_groupName.setText(groupName);
                }
                tv_groupName.setCircleColor(Color.parseColor("#4cd964"));

                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // With no matching gid group and no cid, bindRoleText gets true as its fourth
                // argument, unlike the other branches, and both group views are hidden.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);

                tv_groupName.setVisibility(View.GONE);
                iv_groupName.setVisibility(View.GONE);
            }
        }
        // These ids are reported through the base adapter's item-child click listener, which the
        // hosting screen registers.
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.tv_role);
    }



}
