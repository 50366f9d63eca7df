/*
 * Binds each PostStage record into a swipeable stock row: pickup number, formatted phone, courier
 * and ticket label, inbound time, outbound time or days in stock, notify and sync status colours,
 * a stock-state badge and a camera button label. Photo handling is split in two. convert stores
 * the photo source as a tag on the LeftSlideView, either an online URL or "yid|type". The shared
 * slideListener reads that tag and loads the image only when a row is swiped open. mode is fixed
 * at construction, while hideCheck and reshootMode come from setters and are read on every bind,
 * so changes show only on rows bound afterwards.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.content.Context;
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
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class StockPostItem3Adapter extends BaseQuickAdapter<PostStage, BaseViewHolder> {

    /**
     * Fixed at construction. convert checks two values: 3 hides the camera icon for rows without
     * an uploaded photo, and 4 hides the camera and stock-state buttons on every row.
     */
    private int mode = 0;
    /**
     * Read in every convert call. Changing it through setHideCheck affects only rows bound after
     * the change.
     */
    private boolean hideCheck = false;
    /**
     * Passed to updateCameraButton as needReshot. It only chooses between the two camera labels
     * used for types "1", "4" and unknown types.
     */
    private boolean reshootMode = false;

    public StockPostItem3Adapter(@Nullable List<PostStage> data, int mode) {
        super(R.layout.item_stock_manage3, data);
        this.mode = mode;
    }

    /**
     * Maps an is_send code to a notify label. Any code other than "1", "2", "3" and "-1", such as
     * "0", falls to the default "stored, not notified" label.
     */
    private String notifyStatusText(String is_send) {
        switch (is_send) {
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
     * Type "1" to "4" each get their own colour; every other type gets default_new.
     */
    private int colorForType(Context context, String type) {
        switch (type) {
            case "1":
                return context.getResources().getColor(R.color.orange_new);
            case "2":
                return context.getResources().getColor(R.color.green_new4);
            case "3":
                return context.getResources().getColor(R.color.red_new);
            case "4":
                return context.getResources().getColor(R.color.blue_new);
            default:
                return context.getResources().getColor(R.color.default_new);
        }
    }

    /**
     * Maps in two steps, first type to an index and then index to a label. For example, "3"
     * becomes 1, which gives the return-outbound label. Type "1" becomes 3, and an unknown type
     * stays at -1; both reach the default "awaiting pickup" label.
     */
    private String stockStateText(String type) {
        int stateIndex = -1;
        switch (type) {
            case "1":
                stateIndex = 3;
                break;
            case "2":
                stateIndex = 0;
                break;
            case "3":
                stateIndex = 1;
                break;
            case "4":
                stateIndex = 2;
                break;
        }
        switch (stateIndex) {
            case 0:
                return "已出库";
            case 1:
                return "退件出库";
            case 2:
                return "问题件";
            default:
                return "待出库";
        }
    }

    /**
     * Uses the same type-to-index table as stockStateText, so the badge background always agrees
     * with the badge text. Types "2" and "3" always get the retake label. Types "1", "4" and
     * unknown types pick their label from needReshot. Null views are skipped one by one.
     */
    private void updateCameraButton(String type, TextView textViewState, TextView textViewCamera, boolean needReshot) {
        int stateIndex = -1;
        switch (type) {
            case "1":
                stateIndex = 3;
                break;
            case "2":
                stateIndex = 0;
                break;
            case "3":
                stateIndex = 1;
                break;
            case "4":
                stateIndex = 2;
                break;
        }
        switch (stateIndex) {
            case 0:
                if (textViewState != null) {
                    textViewState.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_btn_green_r2));
                }
                if (textViewCamera != null) {
                    textViewCamera.setText("重新拍照");
                }
                break;
            case 1:
                if (textViewState != null) {
                    textViewState.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_btn_red_r2));
                }
                if (textViewCamera != null) {
                    textViewCamera.setText("重新拍照");
                }
                break;
            case 2:
                if (textViewState != null) {
                    textViewState.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_btn_blue_r2));
                }
                if (textViewCamera != null) {
                    textViewCamera.setText(!needReshot ? "拍照" : "拍照出库");
                }
                break;
            default:
                if (textViewState != null) {
                    textViewState.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_btn_orange_r2));
                }
                if (textViewCamera != null) {
                    textViewCamera.setText(!needReshot ? "拍照" : "拍照出库");
                }
                break;
        }
    }

    /**
     * The colour is chosen by exact string match, so a message with extra words falls to
     * default_new, unlike the contains() checks used for the sync state. A null view returns
     * before any text is set.
     */
    private void setNotifyStateColor(String text, TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setText(text);
        switch (text) {
            case "通知成功":
                textView.setTextColor(mContext.getResources().getColor(R.color.green_new4));
                break;
            case "通知中":
                textView.setTextColor(mContext.getResources().getColor(R.color.orange_new));
                break;
            case "通知失败":
                textView.setTextColor(mContext.getResources().getColor(R.color.red_new));
                break;
            case "不通知":
                textView.setTextColor(mContext.getResources().getColor(R.color.gray_new2));
                break;
            case "未通知":
            case "入库未通知":
            case "移库未通知":
                textView.setTextColor(mContext.getResources().getColor(R.color.blue_new2));
                break;
            default:
                textView.setTextColor(mContext.getResources().getColor(R.color.default_new));
                break;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, PostStage item) {

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        int widthScreen = DensityUtils.getScreenWidth(mContext);
        int dp_32 = DensityUtils.dip2px(mContext, 32);
        // The content width is fixed in pixels as the screen width minus 32dp minus a raw 10px.
        // For example, a 1080px screen at density 3 gives 1080 − 96 − 10 = 974.
        ll_content.getLayoutParams().width = widthScreen - dp_32 - 10;

        LeftSlideView leftSlideView = helper.getView(R.id.left_slide_view);
        // Closed on every bind because view holders are reused, so a row swiped open for an
        // earlier item is reset before it shows this one.
        leftSlideView.close();
        leftSlideView.setSlidingListener(slideListener);

        if (!StringUtils.isEmpty(item.getCreate_time())) {
            helper.setText(R.id.tv_send_time, "入库：" + DateUtils.formatDateTimeOrOriginal(item.getCreate_time()));
        }

        TextView tv_take_time = helper.getView(R.id.tv_take_time);
        // The outbound time is shown only when type_message is present and the type is "2" or "3".
        // Any other case clears and hides the view.
        if (!StringUtils.isEmpty(item.getType_message()) && (
                (item.getType().equals("2") || item.getType().equals("3")))
        ) {
            tv_take_time.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.getUpdate_time())) {
                tv_take_time.setText("出库：" + DateUtils.formatDateTimeOrOriginal(item.getUpdate_time()));
            }
        } else {
            tv_take_time.setText("");
            tv_take_time.setVisibility(View.GONE);
        }
        //显示在库天数
        if (item.getType().equals("1")) {
            // This must come after the branch above. For type "1" it overrides the hidden state
            // set there and reuses the same view to show days in stock.
            tv_take_time.setText("在库：" + item.getDayNum());
            tv_take_time.setVisibility(View.VISIBLE);
        }

        if (hideCheck) {
            helper.setVisible(R.id.ll_check, false);
        } else {
            helper.setVisible(R.id.ll_check, true);
            ((ImageView) helper.getView(R.id.iv_check)).setSelected(item.isPitchOn());
        }

        // Phones with mtype 1 are shown as they are. Other numbers that pass the mobile or
        // landline check are split 3-4-rest, so "12345678901" becomes "123-4567-8901".
        if (item.getMtype() != 1) {
            if (PhoneUtils.isMobile(item.getMobile()) || PhoneUtils.isLandline(item.getMobile())) {
                helper.setText(R.id.tv_phone,
                        item.getMobile().substring(0, 3) + "-"
                                + item.getMobile().substring(3, 7) + "-"
                                + item.getMobile().substring(7, item.getMobile().length()));
            } else {
                helper.setText(R.id.tv_phone, item.getMobile());
            }
        } else {
            helper.setText(R.id.tv_phone, item.getMobile());
        }
        TextView tv_sendNo = helper.getView(R.id.tv_sendNo);
        tv_sendNo.setText(item.getSend_no());
        // The pickup number is coloured with rb_checked while the item is selected, matching the
        // iv_check state set above.
        if (item.isPitchOn()) {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.rb_checked));
        } else {
            helper.setTextColor(R.id.tv_sendNo, mContext.getResources().getColor(R.color.text_default));
        }

        if (StringUtils.isEmpty(item.getEname())) {
            helper.setText(R.id.tv_ticketNo, item.getTicket_no());
        } else {
            String tip = item.getEname();
            // The ename is cut only when it is longer than 3 characters, and then to its first 2.
            // So a 4-character name shows 2 characters, while a 3-character name stays whole.
            if (item.getEname().length() > 3) {
                tip = item.getEname().substring(0, 2);
            }

            helper.setText(R.id.tv_ticketNo, tip + " " + item.getTicket_no());
        }

        LinearLayout ll_stock_pic = helper.getView(R.id.ll_stock_pic);
        //默认没有图片
        ll_stock_pic.setTag(null);
        // 1.已上传且有线上地址,优先显示线上图片
        if (item.getIs_upload() == 1 && !StringUtils.isEmpty(item.getUrl())) {
            //有线上图片
            leftSlideView.setTag(item.getUrl());
            // For an uploaded photo, the online URL goes on the slide view tag for the swipe
            // loader and on ll_stock_pic for its click handler. The image view is shown and the
            // camera icon hidden.
            helper.setGone(R.id.iv_image, true);
            helper.setGone(R.id.iv_camera, false);

            ll_stock_pic.setTag(item.getUrl());
        } else {
            // With no uploaded URL, the tag becomes "yid|type", which onSlideOpened splits on '|'.
            // iv_image stays hidden until the loader succeeds.
            leftSlideView.setTag(item.getYid() + "|" + item.getType());
            helper.setGone(R.id.iv_image, false);
            if (mode == 3) {
                helper.setGone(R.id.iv_camera, false);
            } else {
                helper.setGone(R.id.iv_camera, true);
            }
            // 2.未上传,有yid有本地图片,显示本地图片
            String filePath = ImgUploadUtil.resolvePicturePath(mContext, item.getUrl(), item.getYid(), item.getType());
            // ll_stock_pic gets a tag only when a local picture path resolves, so its click
            // handler sees null when there is no photo.
            if (!TextUtils.isEmpty(filePath)) {
                ll_stock_pic.setTag(filePath);
            }
        }

        helper.setGone(R.id.iv_mark, !StringUtils.isEmpty(item.getRemark()));

        // 第三方件不显示打电话图标
        if ("1".equals(item.getIs_third())) {
            helper.setVisible(R.id.ll_phone_call, false);
        } else {
            helper.setVisible(R.id.ll_phone_call, true);
        }

        setNotifyStateColor(item.getSend_message(), helper.getView(R.id.tv_notify_state));

        TextView tv_sync_state = helper.getView(R.id.tv_sync_state);
        // The sync text is matched with contains(), checked in the order in progress, success,
        // failure, so surrounding words do not change the colour. An empty message hides the whole
        // sync row.
        if (!TextUtils.isEmpty(item.getPush_message())) {
            helper.setGone(R.id.ll_sync_state, true);
            tv_sync_state.setText(item.getPush_message());
            //同步中，同步成功，同步失败
            if (item.getPush_message().contains("同步中")) {
                tv_sync_state.setTextColor(mContext.getResources().getColor(R.color.orange_new));
            } else if (item.getPush_message().contains("同步成功")) {
                tv_sync_state.setTextColor(mContext.getResources().getColor(R.color.green_new4));
            } else if (item.getPush_message().contains("同步失败")) {
                tv_sync_state.setTextColor(mContext.getResources().getColor(R.color.red_new3));
            } else {
                tv_sync_state.setTextColor(mContext.getResources().getColor(R.color.default_new));
            }
        } else {
            helper.setGone(R.id.ll_sync_state, false);
        }

        TextView textViewState = helper.getView(R.id.tv_stock_state);
        textViewState.setText(stockStateText(item.getType()));

        TextView textViewCamera = helper.getView(R.id.tv_camera);
        // The label is set just above and the background here, both from the same type mapping.
        updateCameraButton(item.getType(), textViewState, textViewCamera, reshootMode);

        // Child click ids are registered on every bind; the host tells the targets apart by view
        // id in its child click callback.
        helper.addOnClickListener(R.id.ll_phone);
        helper.addOnClickListener(R.id.iv_check);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ll_groupName);
        helper.addOnClickListener(R.id.tv_ticketNo);
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.iv_camera);
        helper.addOnClickListener(R.id.iv_image);
        helper.addOnClickListener(R.id.ll_phone_call);
        helper.addOnClickListener(R.id.ll_stock_pic);

        helper.addOnClickListener(R.id.tv_camera);

        helper.addOnClickListener(R.id.tv_stock_state);

        // There is no branch that makes these visible again. Because mode is fixed for the whole
        // adapter, all rows are still treated the same.
        if (mode == 4) {
            helper.setVisible(R.id.tv_camera, false);
            helper.setVisible(R.id.tv_stock_state, false);
        }

        // attachRoleToStage is called on the same item just before bindRoleView fills the role
        // icon, circle and label views.
        CustomerRoleManager.getInstance(mContext).attachRoleToStage(item);
        ImageView imageView = helper.getView(R.id.iv_groupName);
        CircleView circleView = helper.getView(R.id.tv_groupName);
        TextView textView = helper.getView(R.id.tv_role);
        CustomerRoleManager.getInstance(mContext).bindRoleView(item, imageView, circleView, textView);

    }

    /**
     * One listener is shared by all rows. It reads the tag that convert placed on the opened
     * LeftSlideView and loads nothing when the tag is empty, when canLoadImage refuses, or when
     * the context is not an Activity that is still running.
     */
    private LeftSlideView.SlidingListener slideListener = new LeftSlideView.SlidingListener() {
        @Override
        public void onSlideOpened(View v) {
            ImageView imageView = v.findViewById(R.id.iv_image);
            Object object = v.getTag();
            String url = object == null ? null : object.toString();

            if (!StringUtils.isEmpty(url)) {
                if (DensityUtils.canLoadImage(v.getContext(), imageView)
                        && mContext != null) {
                    if (mContext instanceof Activity) {
                        if (!((Activity) mContext).isFinishing()) {

                            // 这里要处理2种tag，一种是在线的url，一种是拍摄的(yid|类型)
                            if (url.contains("|")) {
                                String[] args = url.split("\\|");
                                // For a "yid|type" tag, args[0] is the yid and args[1] is the
                                // type. Only a successful local load reveals the image view and
                                // hides the camera icon; URL tags already had their visibility set
                                // in convert.
                                boolean ret = ImgUploadUtil.loadImageInto(mContext, null, args[0], args[1], imageView);
                                if (ret) {
                                    imageView.setVisibility(View.VISIBLE);
                                    v.findViewById(R.id.iv_camera).setVisibility(View.GONE);
                                }
                            } else {
                                ImgUploadUtil.loadImageInto(mContext, url, null, null, imageView);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSlideClosed(LeftSlideView v) {
            v.open();
        }
    };

    /**
     * Takes effect on rows bound after the call, since convert reads the field each time.
     */
    public void setHideCheck(boolean hideCheck) {
        this.hideCheck = hideCheck;
    }

    /**
     * Like hideCheck, this changes camera labels only when rows are bound again.
     */
    public void setReshootMode(boolean reshootMode) {
        this.reshootMode = reshootMode;
    }
}
