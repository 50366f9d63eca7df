/*
 * Binds each SendNotify row. It first fixes the phone and send-number column widths by measuring
 * sample text, then fills in the formatted phone, send number, ticket number and a repeat/merge
 * badge. It renders the attached customer role the same way as the stage list. Taps on the phone,
 * send number, ticket, delete area and role post an IntPair of a code and the holder's adapter
 * position on the default EventBus, then close the row's slide; the image area forwards to the
 * delete tap. Listeners are recreated on every bind.
 */
package com.renrobex.station.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.LeftSlideView;

import java.util.List;

import app.event.IntPair;
import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class SendNotifyAdapter extends BaseQuickAdapter<HttpSendNotifyResult.SendNotify, BaseViewHolder> {

    /**
     * Set to 2 by the constructor. Value 0 makes every row show "无" as its send number whatever
     * the data holds; other values show the item's own send number.
     */
    private int displayMode;
    private View.OnClickListener clickListener;

    /**
     * Both widths are recomputed on every bind from the sample text, so each row ends up with the
     * same column widths.
     */
    private int mobileWidth = 0;
    private int sendNoWidth = 0;

    public SendNotifyAdapter(List<HttpSendNotifyResult.SendNotify> data) {
        super(R.layout.item_list_send_notify, data);
        displayMode = 2;
    }

    @Override
    public void convert(BaseViewHolder holder, HttpSendNotifyResult.SendNotify item) {
        RelativeLayout rlContent = holder.getView(R.id.rl_content);
        TextView tvPhone = holder.getView(R.id.tv_mobile);
        TextView tvSendNo = holder.getView(R.id.tv_sendNo);
        // Fix the column widths to the measured width of sample text
        tvPhone.setText("000-0000-0000");
        // An UNSPECIFIED spec lets the TextView report the natural width of the sample,
        // independent of the row's own number. The sample text is overwritten further down.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvPhone.measure(measureSpec, measureSpec);
        mobileWidth = tvPhone.getMeasuredWidth();
        // The content area is the screen width minus 10 pixels.
        rlContent.getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - 10;
        tvPhone.getLayoutParams().width = mobileWidth;
        tvSendNo.setText("DDDDDDDD");
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvSendNo.measure(measureSpec1, measureSpec1);
        sendNoWidth = tvSendNo.getMeasuredWidth();
        tvSendNo.getLayoutParams().width = sendNoWidth;
        // Only numbers accepted by isMobile get the 3-4-rest dashes here; isPhone is not
        // consulted. An empty mobile shows empty text.
        if (PhoneUtils.isMobile(item.getMobile())) {
            tvPhone.setText(item.getMobile().substring(0, 3) + "-"
                    + item.getMobile().substring(3, 7) + "-"
                    + item.getMobile().substring(7, item.getMobile().length()));
        }else if(TextUtils.isEmpty(item.getMobile())){
            tvPhone.setText("");
        } else {
            tvPhone.setText(item.getMobile());
        }

        if (displayMode == 0) {
            tvSendNo.setText("无");
        } else if (StringUtils.isEmpty(item.getSend_no())) {
            tvSendNo.setText("");
        } else {
            tvSendNo.setText(item.getSend_no());
        }

        // The text is cleared rather than left alone, so a recycled row cannot show the previous
        // item's ticket number.
        if (StringUtils.isEmpty(item.getTicket_no())) {
            holder.setText(R.id.tv_ticketNo, "");
        } else {
            holder.setText(R.id.tv_ticketNo, item.getTicket_no());
        }

        TextView tvRepeatNum = holder.getView(R.id.tv_repeatNum);
        if (item.getRepeat() > 0) {
            tvRepeatNum.setVisibility(View.VISIBLE);
            tvRepeatNum.setText("重" + item.getRepeat());
        } else if(item.getMerge()>0){
            tvRepeatNum.setVisibility(View.VISIBLE);
            tvRepeatNum.setText("合" + item.getMerge());
        } else {
            // INVISIBLE, unlike GONE, keeps the badge's space, so the views laid out around it do
            // not shift between rows.
            tvRepeatNum.setVisibility(View.INVISIBLE);
        }


        // This must run before getRole() is read, because the visibility branches below depend on
        // what it attaches.
        CustomerRoleManager.getInstance(mContext).attachRoleToNotify(item);
        TextView role = holder.getView(R.id.tv_role);
        CircleView circleView = holder.getView(R.id.cv_groupName);
        if (item.getRole() == null) {
            // Here setGone(false) means GONE, so a missing role hides the icon, circle and role
            // text.
            holder.setGone(R.id.iv_groupName, false);
            holder.setGone(R.id.cv_groupName, false);
            holder.setGone(R.id.tv_role, false);
        } else {
            holder.setGone(R.id.tv_role, true);
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                holder.setGone(R.id.cv_groupName, false);
                holder.setGone(R.id.iv_groupName, true);
                holder.setImageResource(R.id.iv_groupName, R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                holder.setGone(R.id.cv_groupName, false);
                holder.setGone(R.id.iv_groupName, true);
                holder.setImageResource(R.id.iv_groupName, R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // Same rules as the stage list: a cid shows a green circle with the group name's
                // first character, unless the name is empty or contains "未分组".
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    holder.setGone(R.id.cv_groupName, true);
                    holder.setGone(R.id.iv_groupName, false);
                    if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        holder.setGone(R.id.cv_groupName, false);
                    } else {
                        String text = item.getRole().getGroup_name().substring(0, 1);
                        if(item.getRole().getGroup_name().contains("未分组")){
                            circleView.setVisibility(View.GONE);
                        }
                        holder.setText(R.id.cv_groupName, text);
                    }
                    circleView.setCircleColor(Color.parseColor("#4cd964"));
                    CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
                } else {
                    CustomerRoleManager.getInstance(mContext).bindRoleText(role, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                    holder.setGone(R.id.cv_groupName, false);
                    holder.setGone(R.id.iv_groupName, false);
                }
            }
        }


        // The layout root must be a LeftSlideView, otherwise this cast throws ClassCastException.
        LeftSlideView slideView = (LeftSlideView) holder.itemView;

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event codes are 20 for phone, 21 for send number, 22 for ticket, 1 for delete
                // and 23 for role. The position is read at tap time, so it reflects moves made
                // after binding.
                EventBus.getDefault().post(new IntPair(20, holder.getAdapterPosition()));
                slideView.close();
            }
        });

        tvSendNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntPair(21, holder.getAdapterPosition()));
                slideView.close();
            }
        });


        TextView tvTicketNo = holder.getView(R.id.tv_ticketNo);
        tvTicketNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntPair(22, holder.getAdapterPosition()));
                slideView.close();
            }
        });
        LinearLayout view = holder.getView(R.id.ll_delete);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntPair(1, holder.getAdapterPosition()));
                slideView.close();
            }
        });


        LinearLayout llContent = holder.getView(R.id.ll_image);
        // ll_image simply clicks the delete area, so it posts code 1.
        llContent.setOnClickListener(v -> view.performClick());
        role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new IntPair(23, holder.getAdapterPosition()));
                slideView.close();
            }
        });
    }

    /**
     * Rebinds every row so the send-number column follows the new mode.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        notifyDataSetChanged();
    }
}
