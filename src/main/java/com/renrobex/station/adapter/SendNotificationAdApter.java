/*
 * Binds each PostStage row of a swipeable list. It resets the row's slide state, sizes the content
 * area by `mode`, formats the send number, phone and ticket text, and shows a repeat or merge
 * badge. It then renders the customer role attached through CustomerRoleManager. Clicks on the
 * image, content and role views are only registered as child clicks, so the host reacts to them
 * through the adapter's child click listener. setMode stores the mode and rebinds every row.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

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

public class SendNotificationAdApter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    /**
     * Layout mode, 0 until setMode is called. Value 3 hides the image column and widens the
     * content; any other value shows it.
     */
    private int mode;

    public SendNotificationAdApter(@Nullable List<PostStage> data) {
        super(R.layout.item_send_notification2, data);
    }

    @Override
    public void convert(BaseViewHolder holder, PostStage item) {
        LeftSlideView leftSlideView = holder.getView(R.id.lsv_content);
        // Holders are recycled, so closing here stops a row from inheriting a slide-open state
        // left by the item previously bound to it.
        leftSlideView.close();

        LinearLayoutCompat llContent = holder.getView(R.id.ll_content);
        if (mode == 3) {
            // In BaseViewHolder.setGone, false means GONE, so mode 3 hides ll_image. The width is
            // screen width minus 32dp; for example, a 1080px screen where 32dp converts to 96px
            // gives 984px.
            holder.setGone(R.id.ll_image, false);
            llContent.getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32.0F);
        } else {
            holder.setGone(R.id.ll_image, true);
            // The image column is shown, and 10 raw pixels more are taken off, giving 974px in the
            // example above.
            llContent.getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32.0F) - 10;
        }


        if (StringUtils.isEmpty(item.getSend_no())) {
            holder.setText(R.id.tv_sendNo, "无");
        } else {
            holder.setText(R.id.tv_sendNo, item.getSend_no());
        }

        // For mtype 1 the mobile is shown as stored. Otherwise, numbers accepted by isMobile or
        // isPhone are split 3-4-rest, so "12345678901" becomes "123-4567-8901".
        if (item.getMtype() == 1) {
            holder.setText(R.id.tv_phone, item.getMobile());
        } else {
           if(PhoneUtils.isMobile(item.getMobile())||PhoneUtils.isPhone(item.getMobile())){
               holder.setText(R.id.tv_phone, item.getMobile().substring(0, 3) +"-"
                       +item.getMobile().substring(3, 7) + "-"
                       +item.getMobile().substring(7, item.getMobile().length()));
           }else {
               holder.setText(R.id.tv_phone, item.getMobile());
           }
        }

        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo,"无运单号");
        } else {
            if (StringUtils.isEmpty(item.getEname())) {
                holder.setText(R.id.tv_ticketNo, item.getTicket_no());
            } else {
                holder.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
            }
        }


        // Repeat wins over merge: repeat 2 with merge 1 shows "重2". The else branch clears the
        // text so a recycled row drops an old badge.
        if (item.getRepeat() > 0) {
            holder.setText(R.id.tv_repeat, "重" + item.getRepeat());
            holder.setVisible(R.id.tv_repeat, true);
        } else if(item.getMerge()>0){
            holder.setText(R.id.tv_repeat, "合" + item.getMerge());
            holder.setVisible(R.id.tv_repeat, true);
        }else {
            holder.setText(R.id.tv_repeat, "");
            holder.setVisible(R.id.tv_repeat, false);
        }

        // This runs before getRole() is read below, so the role checks see whatever this call
        // attached to the item.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);
        ImageView redBlack = holder.getView(R.id.iv_groupName);
        CircleView circleView = holder.getView(R.id.tv_groupName);
        TextView role = holder.getView(R.id.tv_role);
        if (item.getRole() == null) {
            redBlack.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            role.setVisibility(View.GONE);
        } else {
            role.setVisibility(View.VISIBLE);
            // A whitelist or blacklist group name with a non-empty gid gets the red or black icon
            // respectively, and the circle is hidden.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                circleView.setVisibility(View.GONE);
                redBlack.setVisibility(View.VISIBLE);
                redBlack.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                circleView.setVisibility(View.GONE);
                redBlack.setVisibility(View.VISIBLE);
                redBlack.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Other groups with a cid show a green circle holding the first character of the
                // group name. It is hidden when the name is empty or contains "未分组". The substring
                // is reached only for a non-empty name.
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    circleView.setVisibility(View.VISIBLE);
                    redBlack.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        circleView.setVisibility(View.GONE);
                    } else {
                        String text = item.getRole().getGroup_name().substring(0, 1);
                        if(item.getRole().getGroup_name().contains("未分组")){
                            circleView.setVisibility(View.GONE);
                        }
                        circleView.setText(text);
                    }
                    circleView.setCircleColor(Color.parseColor("#4cd964"));
                    CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
                } else {
                    // Without a cid, bindRoleText gets true as its fourth argument, unlike every
                    // other branch, and both icons are hidden.
                    CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                    circleView.setVisibility(View.GONE);
                    redBlack.setVisibility(View.GONE);
                }
            }
        }
        holder.addOnClickListener(R.id.ll_image);
        holder.addOnClickListener(R.id.ll_content);
        holder.addOnClickListener(R.id.tv_role);

    }

    /**
     * Rebinding all rows makes the image visibility and content width follow the new mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }
}
