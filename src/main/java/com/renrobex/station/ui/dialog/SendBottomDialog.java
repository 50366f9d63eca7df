/*
 * A bottom-anchored dialog that cannot be dismissed by back or outside taps; it summarizes a
 * pending notification batch before sending, lets the user pick standard or WeChat-first delivery,
 * and reports that choice through two listeners. Callers build it with an initial send mode,
 * register listeners and optionally a ready-made count model, then call one of three show methods.
 * Each show method opens the dialog first so onCreate binds the views, records which kind of list
 * it holds, builds or reuses an ItemNumberModel of SMS and group-call counts, and fills the
 * summary, total and wallet lines. sendMode is state shared by everything here: onCreate styles
 * the view from it, the two delivery rows and showNotifyInfo rewrite it, and the confirm, cancel
 * and tariff handlers read it. Confirm forwards the held notification list or null, guarded
 * against repeated taps, and dismiss unbinds the views and drops both listeners.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpRepeatSendResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.ui.send.ui.TariffDescriptionActivity;
import com.renrobex.station.ui.template.ui.ThirdInfoActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PhoneUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

public class SendBottomDialog extends Dialog {
    @BindView(R.id.tv_send_mode)
    public TextView tvSendMode;
    @BindView(R.id.tv_pieces_number)
    public TextView tvPiecesNumber;
    @BindView(R.id.tv_note_content)
    public TextView tvNoteContent;
    @BindView(R.id.dialog_message_tv_content)
    public TextView dialogMessageTvContent;
    @BindView(R.id.tv_remaining_pieces)
    public TextView tvRemainingPieces;
    @BindView(R.id.tv_remaining_wallet)
    public TextView tvRemainingWallet;
    @BindView(R.id.tv_send_recommend)
    public TextView tvSendRecommend;
    @BindView(R.id.rl_priority_wx)
    public RelativeLayout rlPriorityWx;
    @BindView(R.id.tv_priority_wx)
    public TextView tvPriorityWx;
    @BindView(R.id.iv_priority_wx)
    public ImageView ivPriorityWx;
    @BindView(R.id.tv_wx_tariff)
    public TextView tvWxTariff;
    @BindView(R.id.fl_priority_wx)
    public FrameLayout flPriorityWx;
    @BindView(R.id.iv_sms_wx)
    public ImageView ivSmsWx;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;
    @BindView(R.id.ll_collapse)
    public LinearLayout llCollapse;
    @BindView(R.id.rl_sms_and_wx)
    public RelativeLayout rlSmsAndWx;
    @BindView(R.id.tv_operation_guide)
    public TextView tvOperationGuide;
    @BindView(R.id.ll_send_expand_view)
    public LinearLayout llSendExpandView;
    @BindView(R.id.ll_send_collapse)
    public LinearLayout llSendCollapse;
    @BindView(R.id.tv_tariff_description)
    public TextView tvTariffDescription;
    @BindView(R.id.tv_third_settings)
    public TextView tvThirdSettings;
    private int sendMode; //发送类型 1.短信+微信通知 2.微信优先 3.群呼+微信通知 4.群呼失败转短信+微信通知 5.第三方短信通知
    private Unbinder unbinder;
    /**
     * Context passed to the constructor, cast to Activity; used for the display width, the
     * liveness check in refreshWalletInfo and starting the recharge screen.
     */
    private Activity activity;
    private SendTypeListener cancelListener;
    private ConfirmListener confirmListener;
    /*
        通知内容
     */
    private List<HttpSendNotifyResult.SendNotify> sendNotifyList;
    private int contentType = 0; // 0·通知内容 1·重发列表 2·PostStage列表
    /*
        防止快速点击
     */
    private long lastClickTime = 0L; //上次点击时间
    private long clickIntervalMillis = 1000L;//两次点击间隔小于此间隔返回

    /**
     * When true, a model already stored in itemNumberModel survives the show methods instead of
     * being recomputed from the list just passed in.
     */
    private boolean keepExisting = false;

    /**
     * SMS and group-call counts behind the summary and total lines; set by setItemNumberModel or
     * computed by createNumberModel inside a show method.
     */
    private ItemNumberModel itemNumberModel;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Back-press and
     * outside-touch dismissal are both disabled, so the cancel and confirm handlers are the
     * dialog's own way out.
     */
    public SendBottomDialog(@NonNull Context context, int sendMode) {
        super(context, R.style.dialog_bottom);
        this.activity = (Activity) context;
        this.sendMode = sendMode;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void setBottomFullWidth() {   //Set the width of the dialog box to the full width of the screen

        // Called at the end of onCreate, after setContentView, so the window and its attributes
        // already exist; anchors the dialog to the bottom edge.
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wLayoutParams = win.getAttributes();
        // Uses the default display's pixel width, so the sheet spans the full screen width in the
        // current orientation.
        wLayoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        win.setAttributes(wLayoutParams);

    }

    /**
     * description：计算短信与群呼条数
     *
     * @param sendType       发送类型
     * @param notifyList     通知内容
     * @param isSms          是否短信转发
     * @param num            关联短信模板num
     * @param isSplitTemplet 是否分开展示
     * @param callTempNum    群呼模板num
     * @return 短信与群呼条数
     */
    public <T> ItemNumberModel createNumberModel(int sendType, List<T> notifyList, boolean isSms, int num, boolean isSplitTemplet, int callTempNum) {
        // A null list gives zero for both counts via the final return; an empty list gives zeros
        // through the switch, since every branch multiplies the size.
        if (notifyList != null) {
            switch (sendType) { //1短信 2群呼 3短信+群呼
                case 1:
                    // SMS only: each item costs num SMS units, and a num of 0 is treated as 1.
                    // Example: 10 items with num 3 gives 30 SMS and no calls; with num 0 it gives
                    // 10.
                    return new ItemNumberModel(sendType, num == 0 ? notifyList.size() : notifyList.size() * num, 0);
                case 2:
                    // isSms is true only when the dialog is in mode 4, where failed group calls
                    // fall back to SMS, so an SMS count is also needed.
                    if (isSms) {
                        if (isSplitTemplet) {
                            // With split templates the SMS side uses the SMS template's num and
                            // the call side uses callTempNum. Example: 4 items, num 2, callTempNum
                            // 0 gives 8 SMS and 4 calls.
                            return new ItemNumberModel(sendType, num == 0 ? notifyList.size() : notifyList.size() * num, callTempNum == 0 ? notifyList.size() : notifyList.size() * callTempNum);
                        }
                        // Without split templates the fallback SMS uses the call template's unit
                        // count, so both counts are equal. Example: 5 items, callTempNum 2 gives
                        // 10 and 10.
                        return new ItemNumberModel(sendType, callTempNum == 0 ? notifyList.size() : notifyList.size() * callTempNum, callTempNum == 0 ? notifyList.size() : notifyList.size() * callTempNum);
                    } else {
                        // Plain group call: no SMS, and calls are size times callTempNum, with 0
                        // treated as 1.
                        return new ItemNumberModel(sendType, 0, callTempNum == 0 ? notifyList.size() : notifyList.size() * callTempNum);
                    }
                case 3:
                    if (isSplitTemplet) {
                        // SMS plus group call with separate templates: each side is scaled by its
                        // own template's num.
                        return new ItemNumberModel(sendType, num == 0 ? notifyList.size() : notifyList.size() * num, callTempNum == 0 ? notifyList.size() : notifyList.size() * callTempNum);
                    }
                    // With a shared template both counts are scaled by the SMS num. Example: 6
                    // items, num 2 gives 12 SMS and 12 calls.
                    return new ItemNumberModel(sendType, num == 0 ? notifyList.size() : notifyList.size() * num, num == 0 ? notifyList.size() : notifyList.size() * num);
                default:
                    // Any other type counts one SMS and one call per item, with no template
                    // scaling.
                    return new ItemNumberModel(sendType, notifyList.size(), notifyList.size());
            }
        }
        return new ItemNumberModel(sendType, 0, 0);
    }

    /**
     * Drops duplicate mobile numbers from the given list in place. Only entries that pass
     * PhoneUtils.isMobile take part; invalid numbers are never removed. After sorting the valid
     * entries by number, each adjacent equal pair removes the first of the pair, so a number
     * appearing k times loses k-1 entries. Example: A, B, A sorts to A, A, B, and one A is
     * removed, leaving two entries.
     */
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> sendNotifyList) {
        int size = sendNotifyList.size();
        // Keyed by the entry's original index, so identical numbers at different positions are
        // kept as separate map entries.
        Map<Integer, HttpSendNotifyResult.SendNotify> mobileMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            boolean valid = PhoneUtils.isMobile(sendNotifyList.get(i).getMobile());
            if (valid) {
                mobileMap.put(i, sendNotifyList.get(i));
            }
        }
        if (mobileMap.size() > 0) {
            List<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>> mobileList = new ArrayList<>(mobileMap.entrySet());

            Collections.sort(mobileList, new Comparator<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o2) {
                    // String comparison brings identical numbers next to each other, so one pass
                    // over neighbours finds every duplicate.
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });
            int size1 = mobileList.size();
            for (int i = 0; i < size1 - 1; i++) {
                HttpSendNotifyResult.SendNotify mobile = mobileList.get(i).getValue();
                HttpSendNotifyResult.SendNotify mobileNext = mobileList.get(i + 1).getValue();
                if (StringUtils.isEqual(mobile.getMobile(), mobileNext.getMobile())) {
                    // List.remove(Object) removes the first element equal to this entry. Which of
                    // the equal entries survives depends on the order the map yields its entries
                    // before the stable sort.
                    sendNotifyList.remove(mobile);
                }
            }
        }
    }

    /**
     * Only affects the counts when keepExisting is true; otherwise the next show call replaces
     * this model with a freshly computed one.
     */
    public void setItemNumberModel(ItemNumberModel itemNumberModel) {
        this.itemNumberModel = itemNumberModel;
    }

    /**
     * Unbinds the ButterKnife views and clears both listeners after closing. Once dismissed,
     * listeners must be set again before the dialog reports any further choices.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (null != confirmListener) {
            confirmListener = null;
        }
        if (null != cancelListener) {
            cancelListener = null;
        }
    }

    public void setKeepExisting(boolean keepExisting) {
        this.keepExisting = keepExisting;
    }

    /**
     * Shows a server notification batch, contentType 0, whose list is later passed on to confirm.
     * show() runs first so onCreate has bound the views that the rest of the method writes to.
     */
    public void showNotifyInfo(HttpSendNotifyResult.SendNotifyInfo sendNotifyInfo, boolean isReduplication) {
        contentType = 0;
        if (!isShowing()) {
            show();
        }
        int sendType = sendNotifyInfo.getSend_type();
        // A fresh list, so the deduplication below does not change the list held by
        // sendNotifyInfo.
        sendNotifyList = new ArrayList<>();
        // At most the first 2000 notifications are kept; for example, 2500 items become the first
        // 2000, and the dropped 500 are not counted in the deleted message below.
        if (sendNotifyInfo.getList().size() > 2000) {
            sendNotifyList.addAll(sendNotifyInfo.getList().subList(0, 2000));
        } else {
            sendNotifyList.addAll(sendNotifyInfo.getList().subList(0, sendNotifyInfo.getList().size()));
        }
        // A "1" flag switches the dialog to WeChat-first, with the same view changes as tapping
        // that row, unless the dialog was built with mode 0.
        if (sendNotifyInfo.getWx_first().equals("1")) {
            if (sendMode != 0) {
                sendMode = 2;
                rlPriorityWx.setSelected(true);
                rlSmsAndWx.setSelected(false);
                flPriorityWx.setVisibility(View.VISIBLE);
                llCollapse.setVisibility(View.GONE);
                llSendExpandView.setVisibility(View.VISIBLE);
                tvRemainingWallet.setVisibility(View.GONE);
            }

        }
        // The count before deduplication; its difference from size_two is the number of entries
        // removed as duplicates.
        int size = sendNotifyList.size();
        // Duplicates are removed only when the caller asks for it and getNo_type() is 0.
        if (sendNotifyInfo.getNo_type() == 0 && isReduplication) {
            removeDuplicateMobiles(sendNotifyList);
        }
        int size_two = sendNotifyList.size();
        // With keepExisting set and a model present, the stored counts are shown even if
        // deduplication shrank the list.
        if (!keepExisting || null == itemNumberModel) {
            // Only mode 4 asks for SMS counts alongside group calls, and a missing SMS or call
            // template counts as num 0.
            itemNumberModel = createNumberModel(sendType, sendNotifyList, sendMode == 4 ? true : false, sendNotifyInfo.getSms_temp() == null ? 0 : sendNotifyInfo.getSms_temp().getNum(), sendNotifyInfo.isSplitTemplate(), sendNotifyInfo.getCall_temp() == null ? 0 : sendNotifyInfo.getCall_temp().getNum());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您已编辑");
        // Summary text by send type: 1 shows SMS only, 2 shows calls (plus SMS in mode 4), 3 shows
        // both; any other type leaves just the prefix.
        if (sendType == 1) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                stringBuilder.append(itemNumberModel.getSms_count());
                stringBuilder.append("条短信,");
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            } else {
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            }
        } else if (sendType == 3) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信,");
            stringBuilder.append(itemNumberModel.getCall_count());
            stringBuilder.append("条群呼");
        }

        // Example: 2000 before and 1995 after deduplication appends ",您已删除5条通知".
        if (size != size_two) {
            stringBuilder.append(",您已删除" + (size - size_two) + "条通知");
        }

        // Runs after show(), which refreshWalletInfo requires through its isShowing check.
        refreshWalletInfo();
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (null != appInfoLitepal && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            String wx_first_money = appInfoLitepal.getWx_first_money();
            // The stored price is in yuan and is shown in fen: "0.05" becomes 5. The int cast
            // truncates, so "0.075" shows 7, and a non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            int wx_first = (int) (Float.valueOf(wx_first_money) * 100);
            tvWxTariff.setText("(活动价低至" + wx_first + "分)");
        }
        tvNoteContent.setText(Html.fromHtml(stringBuilder.toString()));
        // Total units: the count of whichever channels the summary names, so for type 3, 12 SMS
        // and 12 calls give "共24条".
        int piecesNumber = 0;
        if (sendType == 1) {//单通知
            piecesNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode != 4) {
                piecesNumber = itemNumberModel.getCall_count();
            } else {
                piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + piecesNumber + "条");
    }


    /**
     * description：显示重发列表的发送信息
     *
     * @param sendType       发送类型
     * @param sendTemplet    重发列表
     * @param sourceType     来源类型
     * @param sms_temp       短信模板
     * @param isSplitTemplet 是否分开展示
     * @param callTemplet    群呼模板
     */
    public void showTemplateInfo(int sendType, List<HttpRepeatSendResult.ListBean> sendTemplet, int sourceType, HttpTemplateResult.Templet sms_temp, boolean isSplitTemplet, HttpTemplateResult.Templet callTemplet) {
        // Resend list, contentType 1: counts come from the list, but confirm passes null, so the
        // listener must keep its own copy of the list.
        contentType = 1;
        if (!isShowing()) {
            show();
        }
        // No truncation or deduplication here; the list size is used as given.
        if (!keepExisting || null == itemNumberModel) {
            itemNumberModel = createNumberModel(sendType, sendTemplet, sendMode == 4 ? true : false, sms_temp == null ? 0 : sms_temp.getNum(), isSplitTemplet, callTemplet == null ? 0 : callTemplet.getNum());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您已编辑");
        if (sendType == 1) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                stringBuilder.append(itemNumberModel.getSms_count());
                stringBuilder.append("条短信,");
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            } else {
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            }
        } else if (sendType == 3) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信,");
            stringBuilder.append(itemNumberModel.getCall_count());
            stringBuilder.append("条群呼");
        }
        // Mode 5 with SMS-only type replaces the whole summary with a third-party setup prompt and
        // shows the third-party settings link; the total line is still filled below.
        if (sendType == 1 && sendMode == 5) {
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("使用第三方通知,请先在->模板管理->三方模板 右上角\"设置信息\",填好对应信息");
            tvRemainingWallet.setVisibility(View.GONE);
            tvThirdSettings.setVisibility(View.VISIBLE);
        }
        refreshWalletInfo();
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (null != appInfoLitepal && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            String wx_first_money = appInfoLitepal.getWx_first_money();
            // Same yuan-to-fen conversion as showNotifyInfo, with the float kept and truncated
            // when appended.
            float wx_first = Float.valueOf(wx_first_money) * 100;
            tvWxTariff.setText("(活动价低至" + (int) wx_first + "分)");
        }
        tvNoteContent.setText(Html.fromHtml(stringBuilder.toString()));
        int piecesNumber = 0;
        if (sendType == 1) {//单通知
            piecesNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode != 4) {
                piecesNumber = itemNumberModel.getCall_count();
            } else {
                piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + piecesNumber + "条");
    }

    /**
     * description：显示PostStage列表的发送信息
     *
     * @param sendType       发送类型
     * @param sendTemplet    PostStage列表
     * @param sms_temp       短信模板
     * @param isSplitTemplet 是否分开展示
     * @param callTemplet    群呼模板
     */
    public void showPostStageInfo(int sendType, List<PostStage> sendTemplet, HttpTemplateResult.Templet sms_temp, boolean isSplitTemplet, HttpTemplateResult.Templet callTemplet) {
        // Same flow as showTemplateInfo, but marks contentType 2 for PostStage items; confirm
        // again passes null as the list.
        contentType = 2;
        if (!isShowing()) {
            show();
        }
        if (!keepExisting || null == itemNumberModel) {
            itemNumberModel = createNumberModel(sendType, sendTemplet, sendMode == 4 ? true : false, sms_temp == null ? 0 : sms_temp.getNum(), isSplitTemplet, callTemplet == null ? 0 : callTemplet.getNum());
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您已编辑");
        if (sendType == 1) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信");
        } else if (sendType == 2) {
            if (sendMode == 4) {
                stringBuilder.append(itemNumberModel.getSms_count());
                stringBuilder.append("条短信,");
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            } else {
                stringBuilder.append(itemNumberModel.getCall_count());
                stringBuilder.append("条群呼");
            }
        } else if (sendType == 3) {
            stringBuilder.append(itemNumberModel.getSms_count());
            stringBuilder.append("条短信,");
            stringBuilder.append(itemNumberModel.getCall_count());
            stringBuilder.append("条群呼");
        }
        // As in showTemplateInfo, mode 5 with type 1 shows the third-party setup prompt instead of
        // the counts.
        if (sendType == 1 && sendMode == 5) {
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("使用第三方通知,请先在->模板管理->三方模板 右上角\"设置信息\",填好对应信息");
            tvRemainingWallet.setVisibility(View.GONE);
            tvThirdSettings.setVisibility(View.VISIBLE);
        }
        refreshWalletInfo();
        AppInfoLitepal appInfoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (null != appInfoLitepal && !StringUtils.isEmpty(appInfoLitepal.getWx_first_money())) {
            String wx_first_money = appInfoLitepal.getWx_first_money();
            float wx_first = Float.valueOf(wx_first_money) * 100;
            tvWxTariff.setText("(活动价低至" + (int) wx_first + "分)");
        }
        tvNoteContent.setText(Html.fromHtml(stringBuilder.toString()));
        int piecesNumber = 0;
        if (sendType == 1) {//单通知
            piecesNumber = itemNumberModel.getSms_count();
        } else if (sendType == 2) {
            if (sendMode != 4) {
                piecesNumber = itemNumberModel.getCall_count();
            } else {
                piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
            }
        } else if (sendType == 3) {
            piecesNumber = itemNumberModel.getSms_count() + itemNumberModel.getCall_count();
        }
        tvPiecesNumber.setText("共" + piecesNumber + "条");
    }

    /**
     * Writes wallet balance and remaining SMS from the first stored UserInfoLitepal row; safe to
     * call again after a balance change, for example on return from recharge.
     */
    public void refreshWalletInfo() {
        // Skips the update unless the dialog is showing, its views are bound and the activity is
        // still alive, so a call after dismiss or during teardown changes nothing.
        if (isShowing() && null != tvRemainingPieces && !activity.isFinishing() && !activity.isDestroyed()) {
            UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
            // A missing row or empty field shows "--" instead of a value.
            String userMoney = (null != userInfoLitepal && !StringUtils.isEmpty(userInfoLitepal.account)) ? userInfoLitepal.account : "--";
            String smsMoney = (null != userInfoLitepal && !StringUtils.isEmpty(userInfoLitepal.sms_amount)) ? userInfoLitepal.sms_amount : "--";
            tvRemainingPieces.setText("钱包余额：" + userMoney + "元，剩余短信：" + smsMoney + "条");
        }

    }

    /**
     * Runs on the first show(), so the show methods call show() before touching any bound view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_bottom);
        // Binds the annotated view fields and the click handler; the Unbinder is released in
        // dismiss.
        unbinder = ButterKnife.bind(this);
        // Styles the delivery rows from the constructor mode. Only modes 1 and 2 leave the
        // WeChat-priority row visible, so only they offer the choice between rows.
        switch (this.sendMode) {
            case 1: //普通通知
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 2:// 微信优先
                rlPriorityWx.setSelected(true);
                rlSmsAndWx.setSelected(false);
                flPriorityWx.setVisibility(View.VISIBLE);
                llSendExpandView.setVisibility(View.VISIBLE);
                llCollapse.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 3:
                tvSendMode.setText("群呼+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 4:
                tvSendMode.setText("群呼失败转短信+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case 5://第三方短信
                tvSendMode.setText("第三方短信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            // Mode 0 and any unknown mode get the combined SMS, group-call and WeChat label.
            default:
                tvSendMode.setText("短信+群呼+微信通知");
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                rlPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
        }
        // Applied after setContentView so the window attributes set here are not overridden by the
        // layout.
        setBottomFullWidth();
    }

    /**
     * Receives the current mode when the user taps cancel.
     */
    public void setOnCancelListener(SendTypeListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Receives the send request when the user taps confirm.
     */
    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * One handler for all bound click targets, dispatched by view id; confirm, recharge and the
     * info links leave the dialog open, and only cancel dismisses it.
     */
    @OnClick({R.id.ll_send_collapse, R.id.ll_send_expand_view, R.id.rl_priority_wx, R.id.tv_operation_guide, R.id.rl_sms_and_wx, R.id.tv_send_cancel, R.id.tv_send_confirm, R.id.tv_send_recharge, R.id.tv_tariff_description,R.id.tv_third_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sms_and_wx:
                rlSmsAndWx.setSelected(true);
                rlPriorityWx.setSelected(false);
                flPriorityWx.setVisibility(View.GONE);
                tvRemainingWallet.setVisibility(View.GONE);
                // Mode 5 stays third-party; every other mode, 3 and 4 included, becomes standard
                // mode 1.
                if (sendMode != 5) {
                    sendMode = 1;
                } else {
                    tvRemainingWallet.setVisibility(View.GONE);
                }
                break;
            // WeChat-first mode 2: shows the WeChat tariff block and the expand view.
            case R.id.rl_priority_wx:
                sendMode = 2;
                rlPriorityWx.setSelected(true);
                rlSmsAndWx.setSelected(false);
                flPriorityWx.setVisibility(View.VISIBLE);
                llCollapse.setVisibility(View.GONE);
                llSendExpandView.setVisibility(View.VISIBLE);
                tvRemainingWallet.setVisibility(View.GONE);
                break;
            case R.id.tv_send_cancel:
                // Mode 0 is reported as 1, so the listener always gets a nonzero mode.
                if (sendMode == 0) {
                    if (cancelListener != null) {
                        cancelListener.onSendTypeSelected(1);
                    }
                } else {
                    if (cancelListener != null) {
                        cancelListener.onSendTypeSelected(sendMode);
                    }
                }
                dismiss();
                break;
            case R.id.tv_send_confirm:
                // Taps less than one second apart are ignored. Example: with the last accepted tap
                // at 4500 ms, a tap at 5200 returns early; the first tap always passes, since
                // lastClickTime starts at 0.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > (clickIntervalMillis)) {
                    lastClickTime = currentTimeMillis;
                } else {
                    return;
                }
                // Only a notification batch sends its list; the flag is true only in WeChat-first
                // mode 2.
                if (contentType == 0) {
                    if (sendMode == 2) {
                        if (null != confirmListener) {
                            confirmListener.onConfirmSend(sendNotifyList, true);
                        }
                    } else {
                        if (null != confirmListener) {
                            confirmListener.onConfirmSend(sendNotifyList, false);

                        }
                    }
                } else if (contentType == 1 || contentType == 2) {
                    // Resend and PostStage content pass null as the list, with the same
                    // WeChat-first flag.
                    if (sendMode == 2) {
                        if (null != confirmListener) {
                            confirmListener.onConfirmSend(null, true);
                        }
                    } else {
                        if (null != confirmListener) {
                            confirmListener.onConfirmSend(null, false);
                        }
                    }
                }
                break;
            // Opens recharge over the activity without closing the dialog; the wallet line updates
            // only when refreshWalletInfo is called again.
            case R.id.tv_send_recharge:
                activity.startActivity(new Intent(activity, RechargeActivity2.class));
                break;
            // The two views toggle each other's visibility, so exactly one is shown after either
            // tap.
            case R.id.ll_send_expand_view:
                llCollapse.setVisibility(View.VISIBLE);
                llSendExpandView.setVisibility(View.GONE);
                break;
            case R.id.ll_send_collapse:
                llCollapse.setVisibility(View.GONE);
                llSendExpandView.setVisibility(View.VISIBLE);
                break;
            // Opens the WeChat notification guide in the in-app web page screen, with its title
            // and url passed as extras.
            case R.id.tv_operation_guide: {
                Intent intent = new Intent(getContext(), WebUrlActivity.class);
                intent.putExtra("title", "微信通知");
                intent.putExtra("url", "https://app.example/Public/vues/wxtzjc/");
                getContext().startActivity(intent);
            }
            break;
            case R.id.tv_tariff_description: {
                Intent intent = new Intent(getContext(), TariffDescriptionActivity.class);
                // The tariff screen receives type 1 for third-party SMS mode and 0 for every other
                // mode.
                if (sendMode == 5) {
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 0);
                }
                getContext().startActivity(intent);
            }
            break;
            case R.id.tv_third_settings: {
                Intent intent = new Intent(getContext(), ThirdInfoActivity.class);
                getContext().startActivity(intent);
            }
            break;
        }
    }

    /**
     * notifyInfo is the truncated, possibly deduplicated notification list for content type 0 and
     * null for the other types; isWxFirst reports mode 2.
     */
    public interface ConfirmListener {
        void onConfirmSend(Object notifyInfo, boolean isWxFirst);
    }

    /**
     * Called from cancel with the current mode, or with 1 when the mode is 0.
     */
    public interface SendTypeListener {
        void onSendTypeSelected(int sendType);
    }

    /**
     * Send type plus SMS and group-call unit counts, built by createNumberModel or supplied by the
     * caller through setItemNumberModel; Serializable so it can travel in an Intent or Bundle.
     */
    public static class ItemNumberModel implements Serializable {
        private int sendType = 1;
        private int sms_count = 0;
        private int call_count = 0;

        public ItemNumberModel(int sendType, int sms_count, int call_count) {
            this.sendType = sendType;
            this.sms_count = sms_count;
            this.call_count = call_count;
        }

        public int getCall_count() {
            return call_count;
        }

        public int getSendType() {
            return sendType;
        }

        public int getSms_count() {
            return sms_count;
        }

        public void setCall_count(int call_count) {
            this.call_count = call_count;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public void setSms_count(int sms_count) {
            this.sms_count = sms_count;
        }
    }

}
