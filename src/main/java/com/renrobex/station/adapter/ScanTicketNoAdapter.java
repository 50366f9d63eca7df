/*
 * Builds rows for scanned parcels showing the send number, a formatted phone, the courier name
 * with ticket number, and a repeat or merge badge. Before drawing customer info, each row asks
 * CustomerRoleManager to attach a role to the PostStage. It then picks one display from that role:
 * whitelist icon, blacklist icon, group initial in a circle, or plain role text. Taps on the image
 * area and the role label go to the adapter's child-click listener.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.widget.CircleView;

import java.util.List;

import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ScanTicketNoAdapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    public ScanTicketNoAdapter(@Nullable List<PostStage> data) {
        super(R.layout.item_scan_ticket_no, data);
    }

    @Override
    public void convert(BaseViewHolder holder, PostStage item) {
        LinearLayout ll_content = holder.getView(R.id.ll_content);
        ViewGroup.LayoutParams layoutParams = ll_content.getLayoutParams();
        // Sets the row width to the screen width minus 10. The params object is changed in place,
        // and the next layout pass applies it.
        layoutParams.width = DensityUtils.getScreenWidth(mContext) - 10;

        holder.setText(R.id.tv_sendNo, item.getSend_no());
        // Type 1, or a number that neither PhoneUtils check accepts, is shown as it is. Any other
        // number is split 3-4-rest, so 12345678901 becomes 123-4567-8901.
        if (item.getMtype() == 1 || (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isPhone(item.getMobile()))) {
            holder.setText(R.id.tv_phone, item.getMobile());
        } else {
            holder.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7) + "-" + item.getMobile().substring(7, item.getMobile().length()));
        }
        // With no courier name, only the ticket number shows. Otherwise the two are joined by one
        // space.
        if (StringUtils.isEmpty(item.getEname())) {
            holder.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            holder.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }
        // The repeat count wins over the merge count: repeat 2 with merge 3 shows "重2". With both
        // at zero the badge is cleared and made invisible, so it still keeps its space.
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

        //判断是否需要绑定分组,黑白名单
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);

        ImageView group_iv = holder.getView(R.id.iv_groupName);
        CircleView group_cv = holder.getView(R.id.tv_groupName);
        TextView tv_role = holder.getView(R.id.tv_role);
        // With no role, both group markers and the role label are removed.
        if (item.getRole() == null) {
            group_iv.setVisibility(View.GONE);
            group_cv.setVisibility(View.GONE);
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            // The whitelist and blacklist branches need both the exact group name and a non-empty
            // gid. A matching name alone falls through to the cid check.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                group_cv.setVisibility(View.GONE);
                group_iv.setVisibility(View.VISIBLE);
                group_iv.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                group_cv.setVisibility(View.GONE);
                group_iv.setVisibility(View.VISIBLE);
                group_iv.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (!StringUtils.isEmpty(item.getRole().getCid())) {
                group_cv.setVisibility(View.VISIBLE);
                group_iv.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    group_cv.setVisibility(View.GONE);
                } else {
                    // The circle shows the first character of the group name. A name containing
                    // "未分组" hides the circle, although its text is still set.
                    String name = item.getRole().getGroup_name().substring(0, 1);
                    if (item.getRole().getGroup_name().contains("未分组")) {
                        group_cv.setVisibility(View.GONE);
                    }
                    group_cv.setText(name);
                }
                group_cv.setCircleColor(Color.parseColor("#4cd964"));
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Without a cid, the role text is bound with true as the fourth argument, which
                // only this branch passes, and both group markers are hidden.
                CustomerRoleManager.getInstance(mContext).bindRoleText(tv_role, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);

                group_cv.setVisibility(View.GONE);
                group_iv.setVisibility(View.GONE);
            }
        }
        holder.addOnClickListener(R.id.ll_image);
        holder.addOnClickListener(R.id.tv_role);
    }
}
