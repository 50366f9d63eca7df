/*
 * Binds each PostStage parcel record into one swipeable list row. It fills in the inbound,
 * outbound or days-in-storage time, the formatted phone number, notification and outbound status
 * labels, photo controls and customer role badges. It also registers the child views whose taps
 * reach the hosting screen through the adapter's child-click callback. The mode passed to the
 * constructor hides the edit and camera controls when it is 3. convert stores either a photo URL
 * or a "yid|type" pair as the row's tag, and the shared sliding listener reads that tag back when
 * a row is swiped open so it can load the picture.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.CircleView;
import com.renrobex.station.widget.LeftSlideView;

import java.util.List;

import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class StockPostItem2Adapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {
    /**
     * Only ever compared with 3; any other value shows the edit and camera controls.
     */
    private int mode = 0;

    public StockPostItem2Adapter(@Nullable List<PostStage> data, int mode) {
        super(R.layout.item_stock_manage2, data);
        this.mode = mode;
    }


    /**
     * Maps an is_send code to a notification label; convert passes "-1" itself when mtype is 1.
     * Any unmatched code falls to the not-notified-on-inbound label, and a null code would throw
     * in the string switch.
     */
    private String getSendStatusText(String isSend) {
        switch (isSend) {
            case "-1":
                return "固话";
            case "1":
                return "已通知";
            case "2":
                return "不通知";
            case "3":
                return "移库未通知";
            default:
                return "入库未通知";
        }
    }

    /**
     * Maps a type code to an outbound label; "1" and any unmatched code give the pending label,
     * and a null code would throw.
     */
    private String getOutStatusText(String postBarState) {
        switch (postBarState) {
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
        // The row's root view must be a LeftSlideView or this cast fails; closing it first resets
        // any open state left by the item this recycled row showed before.
        LeftSlideView slideView = (LeftSlideView) helper.itemView;
        slideView.close();
        helper.setText(R.id.tv_label, TextUtils.isEmpty(item.getLabel_name()) ? "" : item.getLabel_name());
        helper.setVisible(R.id.tv_label, !TextUtils.isEmpty(item.getLabel_name()));
        if (!StringUtils.isEmpty(item.getCreate_time())) {
            helper.setText(R.id.tv_send_time, "入库 " + DateUtils.formatMinuteOrOriginal(item.getCreate_time()));
        }

        TextView tvTakeTime = helper.getView(R.id.tv_take_time);//取件时间或者出库时间
        // The outbound time appears only for types "2" and "3" when type_message is non-empty;
        // getType() must not be null here because equals is called on it.
        if (!StringUtils.isEmpty(item.getType_message()) && (item.getType().equals("2") || item.getType().equals("3"))) {
            tvTakeTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time())) {
                tvTakeTime.setText("出库 " + DateUtils.formatMinuteOrOriginal(item.getUpdate_time()));
            }
        } else {
            tvTakeTime.setText("");
            tvTakeTime.setVisibility(View.GONE);
        }

        // For type "1" this overrides the block above, replacing the text with days in storage and
        // forcing the view visible whatever type_message holds.
        if (item.getType().equals("1")) {//在库天数
            tvTakeTime.setText("在库天数:" + item.getDayNum());
            tvTakeTime.setVisibility(View.VISIBLE);
        }
        helper.getAdapterPosition();
        // The check icon's selected state and the send number's color both follow isPitchOn, so
        // changing that flag and rebinding the row refreshes both.
        helper.getView(R.id.iv_check).setSelected(item.isPitchOn());

        TextView tvSendNo = helper.getView(R.id.tv_sendNo);
        tvSendNo.setText(item.getSend_no());

        if (item.isPitchOn()) {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.text_default));
        }

        // Splits the number as characters 0–3, 3–7 and 7–end, e.g. "13812345678" becomes
        // "138-1234-5678"; when mtype is 1 or both phone checks fail, the raw value is shown.
        if (item.getMtype() != 1 && (PhoneUtils.isLandline(item.getMobile()) || PhoneUtils.isMobile(item.getMobile()))) {
                helper.setText(R.id.tv_phone, item.getMobile().substring(0, 3) + "-" + item.getMobile().substring(3, 7)
                        + "-" + item.getMobile().substring(7, item.getMobile().length()));
        } else {
            helper.setText(R.id.tv_phone, item.getMobile());
        }


        // Third-party orders show the tv_phone_third marker in place of the call button.
        if ("1".equals(item.getIs_third())) {//是否是第三方的单子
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

        TextView state = helper.getView(R.id.tv_pullState);
        String send_message = item.getSend_message();
        // With no send_message the label comes from the type code through getOutStatusText, and no
        // text color is set in this branch.
        if (StringUtils.isEmpty(send_message)) {//send_message为空
            String postBarState = item.getType();
            helper.setText(R.id.tv_pullState, getOutStatusText(postBarState));
        } else {//send_message不为空
            helper.setText(R.id.tv_pullState, send_message);
            // The color is chosen by exact message text; any message not listed gets grey #666666.
            if (send_message.equals("入库未通知") || send_message.equals("移库未通知")) {
                state.setTextColor(Color.parseColor("#dc6a45"));
            } else if (send_message.equals("不通知")) {
                state.setTextColor(Color.parseColor("#90929b"));
            } else if (send_message.equals("通知成功")) {
                state.setTextColor(Color.parseColor("#47ED83"));
            } else if (send_message.equals("通知中")) {
                state.setTextColor(mContext.getResources().getColor(R.color.orange_new));
            } else if (send_message.equals("通知失败")) {
                state.setTextColor(mContext.getResources().getColor(R.color.red_new5));
            } else {
                state.setTextColor(Color.parseColor("#666666"));
            }
        }

        //获取到速拉状态.
        TextView tvPullStatus = helper.getView(R.id.tv_speed_pull);
        // A non-empty type_message always wins; otherwise mtype 1 forces the landline label
        // through "-1", and any other mtype maps is_send.
        if (StringUtils.isEmpty(item.getType_message())) {
            if (item.getMtype() == 1) {
                tvPullStatus.setText(getSendStatusText("-1"));
            } else {
                tvPullStatus.setText(getSendStatusText(item.getIs_send()));
            }
        } else {
            tvPullStatus.setText(item.getType_message());
        }

        TextView tvPushState = helper.getView(R.id.tv_push_state);
        if (!TextUtils.isEmpty(item.getPush_message())) {  //物流轨迹
            tvPushState.setVisibility(View.VISIBLE);
            tvPushState.setText("物流轨迹:" + item.getPush_message());
        } else {
            tvPushState.setVisibility(View.GONE);
        }
        // The background follows the type code, and an unknown code uses the same drawable as "1".
        switch (item.getType()) {
            case "1"://待出库
                tvPullStatus.setBackgroundResource(R.drawable.bg_speed_pull_1);
                break;
            case "2"://已出库
                tvPullStatus.setBackgroundResource(R.drawable.bg_speed_pull_2);
                break;
            case "3"://退件出库
                tvPullStatus.setBackgroundResource(R.drawable.bg_speed_pull_3);
                break;
            case "4"://问题件
                tvPullStatus.setBackgroundResource(R.drawable.bg_speed_pull_4);
                break;
            default:
                tvPullStatus.setBackgroundResource(R.drawable.bg_speed_pull_1);
                break;
        }
        int width = DensityUtils.getScreenWidth(mContext);

        LinearLayout linearLayout_content = helper.getView(R.id.ll_content);
        // Layout params are in pixels, so the content area is set to the screen width less 10 px
        // whatever the layout file says.
        linearLayout_content.getLayoutParams().width = width - 10;

        // The tag written here is read by onSlideOpened: a plain URL when an uploaded photo
        // exists, otherwise "yid|type", e.g. yid 8812 with type 1 gives "8812|1". In the second
        // case the image stays hidden until a swipe loads it, the camera shows except in mode 3,
        // and the look-picture link shows only if resolvePicturePath returns a non-empty path.
        if (item.getIs_upload() == 1 && !StringUtils.isEmpty(item.getUrl())) {//是否需要显示取件照片
            helper.itemView.setTag(item.getUrl());
            helper.setGone(R.id.iv_image, true);
            helper.setGone(R.id.iv_camera, false);
            helper.setGone(R.id.tv_look_pic, true);
        } else {
            helper.itemView.setTag(item.getYid() + "|" + item.getType());
            helper.setGone(R.id.iv_image, false);
            if (mode == 3) {
                helper.setGone(R.id.iv_camera, false);
            } else {
                helper.setGone(R.id.iv_camera, true);
            }
            String path = ImgUploadUtil.resolvePicturePath(mContext, item.getUrl(), item.getYid(), item.getType());
            helper.setGone(R.id.tv_look_pic, !TextUtils.isEmpty(path));
        }

        helper.addOnClickListener(R.id.tv_look_pic);

        TextView remark = helper.getView(R.id.tv_remark);
        if (StringUtils.isEmpty(item.getRemark())) {
            remark.setText("添加备注");
        } else {
            remark.setText("修改备注");
        }

        // Taps on these ids reach the adapter's child-click listener; ll_item_modify and ll_camera
        // are registered only outside mode 3, where they are visible.
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.ll_callPhone);
        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.ll_content);

        helper.addOnClickListener(R.id.tv_sms);
        helper.addOnClickListener(R.id.tv_call);
        helper.addOnClickListener(R.id.tv_speed_pull);
        helper.addOnClickListener(R.id.tv_remark);

        if (mode == 3) {
            helper.setGone(R.id.ll_item_modify, false);
            helper.setGone(R.id.ll_camera, false);
        } else {
            helper.setGone(R.id.ll_item_modify, true);
            helper.setGone(R.id.ll_camera, true);
            helper.addOnClickListener(R.id.ll_item_modify);
            helper.addOnClickListener(R.id.ll_camera);
        }

        helper.addOnClickListener(R.id.tv_ticketNo);

        helper.addOnClickListener(R.id.ll_groupName);
        // Closed again and given the listener on every bind; all rows share the same listener
        // instance.
        slideView.close();
        slideView.setSlidingListener(slidingListener);

        // The badge branches below read item.getRole(), which is read only after this call.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);

        ImageView ivGroup = helper.getView(R.id.iv_groupName);
        CircleView tvGroup = helper.getView(R.id.tv_groupName);
        TextView tvRole = helper.getView(R.id.tv_role);

        if (item.getRole() == null) {
            ivGroup.setVisibility(View.GONE);
            tvGroup.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {//有角色
            tvRole.setVisibility(View.VISIBLE);
            // White-list and black-list groups that have a gid show a colored icon in place of the
            // circle letter; both also hide the circle.
            if (StringUtils.isEqual("白名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid()) ) {
                tvGroup.setVisibility(View.GONE);
                ivGroup.setVisibility(View.VISIBLE);
                ivGroup.setImageResource(R.drawable.icon_customer_red);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else if (StringUtils.isEqual("黑名单", item.getRole().getGroup_name()) && !StringUtils.isEmpty(item.getRole().getGid()) ) {
                tvGroup.setVisibility(View.GONE);
                ivGroup.setVisibility(View.VISIBLE);
                ivGroup.setImageResource(R.drawable.icon_customer_black);
                CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
            } else {
                // With a cid, the circle shows the group name's first character, e.g. "VIP group"
                // shows "V". It is hidden when the name is empty or contains the ungrouped marker.
                // The substring is reached only after the emptiness check.
                if (!StringUtils.isEmpty(item.getRole().getCid())) {
                    tvGroup.setVisibility(View.VISIBLE);
                    ivGroup.setVisibility(View.GONE);
                    //设置tvGroup的字
                    if (StringUtils.isEmpty(item.getRole().getGroup_name())) {
                        tvGroup.setVisibility(View.GONE);
                    } else {
                        String groupName = item.getRole().getGroup_name().substring(0, 1);
                        if (item.getRole().getGroup_name().contains("未分组")) {//未分组
                            tvGroup.setVisibility(View.GONE);
                        }
                        tvGroup.setText(groupName);
                    }
                    tvGroup.setCircleColor(Color.parseColor("#4cd964"));
                    CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), false, false);
                } else {
                    // Without a cid, bindRoleText gets true as its fourth argument and both group
                    // badges are hidden.
                    CustomerRoleManager.getInstance(mContext).bindRoleText(tvRole, item.getRole().getNick_name(), item.getRole().getMobile(), true, false);
                    tvGroup.setVisibility(View.GONE);
                    ivGroup.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Shared by all rows. When a row opens, its tag decides the load: a tag with "|" is split into
     * yid and type and loaded with a null URL, and only a true return shows the image and hides
     * the camera. A tag without "|" is passed as the URL. Nothing loads when the tag is empty,
     * canLoadImage returns false, or mContext is not an Activity that is still running.
     */
    private LeftSlideView.SlidingListener slidingListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideOpened(View slidingView) {
            ImageView ivPic = slidingView.findViewById(R.id.iv_image);
            String tag = slidingView.getTag() == null ? null : slidingView.getTag().toString();
            if (!StringUtils.isEmpty(tag) && DensityUtils.canLoadImage(slidingView.getContext(), ivPic)) {
                if (mContext != null && (mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
                    if (tag.contains("|")) {
                        String[] split = tag.split("\\|");
                        boolean ret = ImgUploadUtil.loadImageInto(mContext, null, split[0], split[1], ivPic);
                        if (ret) {
                            ivPic.setVisibility(View.VISIBLE);
                            slidingView.findViewById(R.id.iv_camera).setVisibility(View.GONE);
                        }
                    } else {
                        ImgUploadUtil.loadImageInto(mContext, tag, null, null, ivPic);
                    }
                }
            }
        }

        // Reopens the view whenever it reports that it has closed.
        @Override
        public void onSlideClosed(LeftSlideView slidingView) {
            slidingView.open();
        }
    };


}
