/*
 * Binds one PostStage record to the item_stock_reminder2 row layout. It shows minute-level entry
 * and exit times, a third-party phone switch, phone formatting that covers landlines, status text
 * and backgrounds, and customer-role badges. CustomerRoleManager first attaches a role to the item
 * in convert() and then writes the role text. That order matters because every badge branch reads
 * item.getRole() after the attach call. The status lookups behave as in the list's other reminder
 * adapter: fixed codes map to labels, and a default catches the rest.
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
import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class StockReminderItemAdapter2 extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    public StockReminderItemAdapter2(@Nullable List<PostStage> data) {
        super(R.layout.item_stock_reminder2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {
        // The entry time gets an entry prefix and is formatted to the minute, or left as the
        // original string if it cannot be formatted. It is written only when create_time is
        // non-empty.
        if (!StringUtils.isEmpty(item.getCreate_time()))
            helper.setText(R.id.tv_send_time, "入库 " + DateUtils.formatMinuteOrOriginal(item.getCreate_time()));

        TextView tvTakeTime = helper.getView(R.id.tv_take_time);

        // The exit time appears only when type_message is non-empty and the type is "2" or "3".
        // Otherwise its text is cleared and the view is gone.
        if (StringUtils.isEmpty(item.getType_message()) || !(
                item.getType().equals("2") || item.getType().equals("3"))) {
            tvTakeTime.setText("");
            tvTakeTime.setVisibility(View.GONE);
        } else {
            tvTakeTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time()))
                tvTakeTime.setText("出库 " + DateUtils.formatMinuteOrOriginal(item.getUpdate_time()));
        }

        helper.getAdapterPosition();
        ImageView cb = helper.getView(R.id.iv_check);
        cb.setSelected(item.isPitchOn());

        TextView tvSendNo = helper.getView(R.id.tv_sendNo);
        tvSendNo.setText(item.getSend_no());
        if (item.isPitchOn()) {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.text_default));
        }

        // Unlike the older row, numbers accepted as landline are also split 3-4-rest. An item with
        // mtype 1, or a number that is neither mobile nor landline, is shown unchanged.
        if (item.getMtype() == 1 || !(PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile()))) {
            helper.setText(R.id.tv_phone, item.getMobile());
        } else {
            String phone = item.getMobile();
            helper.setText(R.id.tv_phone, phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, phone.length()));
        }

        // is_third "1" swaps the call area for the third-party phone label. setVisible(false)
        // makes the view INVISIBLE, so both keep their layout space.
        if (item.getIs_third().equals("1")) {
            helper.setVisible(R.id.tv_phone_third, true);
            helper.setVisible(R.id.ll_callPhone, false);
        } else {
            helper.setVisible(R.id.tv_phone_third, false);
            helper.setVisible(R.id.ll_callPhone, true);
        }

        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            helper.setText(R.id.tv_ticketNo, item.getEname() + " " + item.getTicket_no());
        }


        TextView tvPullState = helper.getView(R.id.tv_pullState);
        // With no send_message, the text comes from the item type. With a message, the text is
        // coloured by is_send, and codes outside "0" to "3" leave the colour as it was.
        if (StringUtils.isEmpty(item.getSend_message())) {
            helper.setText(R.id.tv_pullState, getOutStockStatusText(item.getType()));
        } else {
            helper.setText(R.id.tv_pullState, item.getSend_message());
            switch (item.getIs_send()) {
                case "0": {
                    tvPullState.setTextColor(Color.parseColor("#484848"));
                }
                break;
                case "1": {
                    tvPullState.setTextColor(Color.parseColor("#54dc66"));
                }
                break;
                case "2": {
                    tvPullState.setTextColor(Color.parseColor("#ee4652"));
                }
                break;
                case "3": {
                    tvPullState.setTextColor(Color.parseColor("#dc6a45"));
                }
                break;
            }
        }


        // The speed-pull text uses the same priority as the notify state: type_message first, then
        // the landline label for mtype 1, then is_send. Its background follows the type, and
        // unknown types share type "1"'s drawable.
        TextView cvNotifyState = helper.getView(R.id.tv_speed_pull);
        if (StringUtils.isEmpty(item.getType_message())) {
            if (item.getMtype() == 1) {
                cvNotifyState.setText(getNotifyStateText("-1"));
            } else {
                cvNotifyState.setText(getNotifyStateText(item.getIs_send()));
            }
        } else {
            cvNotifyState.setText(item.getType_message());
        }

        switch (item.getType()) {
            case "1": {
                cvNotifyState.setBackgroundResource(R.drawable.bg_speed_pull_1);
            }
            break;
            case "2": {
                cvNotifyState.setBackgroundResource(R.drawable.bg_speed_pull_2);
            }
            break;
            case "3": {
                cvNotifyState.setBackgroundResource(R.drawable.bg_speed_pull_3);
            }
            break;
            case "4": {
                cvNotifyState.setBackgroundResource(R.drawable.bg_speed_pull_4);
            }
            break;
            default: {
                cvNotifyState.setBackgroundResource(R.drawable.bg_speed_pull_1);
            }
            break;
        }

        // The look-picture view is set GONE, but its click is still registered, so the owner would
        // receive clicks if the view is shown elsewhere.
        helper.setGone(R.id.tv_look_pic, false);
        helper.addOnClickListener(R.id.tv_look_pic);

        TextView circleView = helper.getView(R.id.tv_remark);
        if (StringUtils.isEmpty(item.getRemark())) {
            circleView.setText("添加备注");
        } else {
            circleView.setText("修改备注");
        }

        helper.setVisible(R.id.tv_remark, false);

        helper.setVisible(R.id.tv_speed_pull, false);

        helper.addOnClickListener(R.id.ll_callPhone);
        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.tv_sms);
        helper.addOnClickListener(R.id.tv_call);
        helper.addOnClickListener(R.id.tv_speed_pull);
        helper.addOnClickListener(R.id.tv_remark);
        helper.setGone(R.id.ll_camera, false);
        helper.setGone(R.id.ll_item_modify, false);


        helper.addOnClickListener(R.id.tv_ticketNo);

        helper.addOnClickListener(R.id.ll_groupName);
        // This attaches a role to the item before any getRole() read below. Without it, every row
        // would take the no-role branch.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);

        ImageView ivGroupName = helper.getView(R.id.iv_groupName);
        CircleView tvGroupName = helper.getView(R.id.tv_groupName);
        TextView tvRole = helper.getView(R.id.tv_role);
        // With no role, the icon, the group circle and the role text are all hidden.
        if (item.getRole() == null) {
            ivGroupName.setVisibility(View.GONE);
            tvGroupName.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {
            tvRole.setVisibility(View.VISIBLE);

            // A whitelist or blacklist group with a non-empty gid shows the red or black customer
            // icon instead of the circle. The role text is then bound with both flags false.
            if (StringUtils.equalsNonEmpty("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.equalsNonEmpty("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid())) {
                tvGroupName.setVisibility(View.GONE);
                ivGroupName.setVisibility(View.VISIBLE);
                ivGroupName.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // A role with a cid shows the first character of its group name in a fixed-colour
                // circle, so a group "VIP" shows "V". The circle is hidden when the group name is
                // empty or contains the ungrouped text.
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    tvGroupName.setVisibility(View.VISIBLE);
                    ivGroupName.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        tvGroupName.setVisibility(View.GONE);
                    } else {
                        String groupInitial = item.getRole().getGroup_name().substring(0, 1);

                        if (item.getRole().getGroup_name().contains("未分组")) {
                            tvGroupName.setVisibility(View.GONE);
                        }
                        tvGroupName.setText(groupInitial);
                    }
                    tvGroupName.setCircleColor(Color.parseColor("#4cd964"));

                    CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
                } else {
                    // A role with no cid binds its text with the first flag true, and both badges
                    // are hidden.
                    CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                    tvGroupName.setVisibility(View.GONE);
                    ivGroupName.setVisibility(View.GONE);
                }
            }
        }


    }


    /**
     * Same code-to-label mapping as the notify lookup in the older reminder adapter. "0" and
     * unknown codes get the default label.
     */
    private String getNotifyStateText(String state) {
        switch (state) {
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
     * Types "2", "3" and "4" have their own labels. Type "1" and anything else get the default
     * label.
     */
    private String getOutStockStatusText(String stateType) {
        switch (stateType) {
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

}
