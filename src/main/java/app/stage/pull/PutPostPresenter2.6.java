package app.stage.pull;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.util.ExpressInterceptNetUtil;
import com.renrobex.station.util.ImgUploadUtil;
import java.util.List;

import app.core.BasePresenter;
import app.express.ticket.ExpressTicketList;
import app.http.HttpRequest;
import app.station.core.log.Logger;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.ui.view.contract.SettingsView;
import app.station.core.util.BlacklistUtils;
import app.util.CameraHelper;
import app.util.CameraUtils2;
import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.DialogUtil;
import app.util.ExpressMatcher;
import app.util.MmkvStore;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;

import org.litepal.LitePal;

/**
 * Presenter for the stage intake screen: it validates the waybill and contact, runs intercept and
 * blacklist checks, and drives the photo, scan-mode and customer-role UI. In this class settings
 * is assigned only in showScanModePopup and refreshScanModeText, so one of them must run before
 * any method that reads it.
 */
public class PutPostPresenter2 extends BasePresenter<SettingsView, o.t.a.b> implements Camera.PictureCallback {

    private PostStage stage;
    private boolean busy = false;
    //接口返回的快递公司数据
    private HttpPostExpressResult expressResult;

    private String expressCode;
    private String trackingNo;
    private String code;
    private String mobileNumber;

    public PopupWindow popupWindow;//选择popupWindow

    private String defaultMark = "不标记";
    private SettingLitepal settings;
    private PrintModel printModel = PrintModel.instance();
    private CameraHelper cameraHelper2;

    private int selectedIndex = 0;

    private String eid = "-1";
    private String barcodeText = "";   //快递公司名称
    public boolean blocked = false;


    private VoiceInputManager phoneManager;

    private PostBackBean postBackBean;
    private boolean expressVisible = false;

    private MediaPlayer mediaPlayer;
    private boolean autoPhoto = false;
    private boolean autoCaptureDone = false;

    public void showPhotoPreview(String path, boolean cached) {
        ImageView imageView = getView().getImageView();
        if (!cached) {
            imageView.setVisibility(View.VISIBLE);
            o.e.a.d.B(getView().getActivity())
                    .q(path)
                    .H0(true)
                    .s(o.e.a.n.k.h.b)
                    .j1(imageView);
        }

        // Remote paths get the camera cache key appended to the tag, for example "a.jpg" becomes
        // "a.jpg?" plus the key. Local paths are tagged as they are. The tag and the label are
        // updated even when cached skips the image load.
        if (!ImgUploadUtil.isLocalPath(path)) {
            imageView.setTag(path + "?" + CameraUtils2.getCacheKey());
        } else {
            imageView.setTag(path);
        }
        getView().getLabelAt(6).setText("立即查看");
    }


    public boolean isPhotoTaken() {
        return autoCaptureDone;
    }



    //加载采集方式 扫描手机号
    public void showScanModePopup(View parent) {
        // Settings are reloaded from the database on every call, so the radio buttons below
        // reflect the stored mode even though the popup itself is built only once.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getView().getActivity());
            popupWindow.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            popupWindow.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_80));
            // Below API 23 a transparent drawable is set as the background; from 23 on the
            // background is cleared.
            if (Build.VERSION.SDK_INT < 23) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                popupWindow.setBackgroundDrawable(drawable);
            } else {
                popupWindow.setBackgroundDrawable(null);
            }
            // Outside-touchable plus focusable lets a tap outside dismiss the popup, and the
            // dismiss listener then asks for a refresh.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The popup can be dismissed after the view has detached, so the refresh is
                    // skipped then.
                    if (getView() != null) {
                        sendRefreshMessage();
                    }
                }
            });
            View root = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_put_post_scanmode, null, false);
            root.findViewById(R.id.tv_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PutPostPresenter2.this.settings.setScanMobile(true);
                    saveScanModeAndRefresh();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                            getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                            "<font color=\"#00ff00\">扫描手机号</font>")));
                    popupWindow.dismiss();
                }
            });
            root.findViewById(R.id.tv_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PutPostPresenter2.this.settings.setScanMobile(false);
                    saveScanModeAndRefresh();
                    getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                            getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                            "<font color=\"#00ff00\">语音手机号</font>")));
                    popupWindow.dismiss();
                }
            });
            popupWindow.setContentView(root);
        }
        if (settings.isScanMobile()) {
            ((RadioButton) popupWindow.getContentView().findViewById(R.id.tv_scan)).setChecked(true);
        } else {
            ((RadioButton) popupWindow.getContentView().findViewById(R.id.tv_voice)).setChecked(true);
        }
        int popupWidth = popupWindow.getWidth();
        int screenWidth = DensityUtils.getScreenWidth(getView().getActivity());
        int anchorWidth = parent.getWidth();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchorWidth / 2;
        int popupCenterX = popupWidth / 2;
        // If the popup, centred on the anchor, would pass the right screen edge, it falls back to
        // the plain left-aligned drop-down. Otherwise the offset centres it. For example, an
        // anchor at x=100 that is 200 wide with a 300-wide popup gives an offset of -50, so both
        // centres sit at 200.
        if (anchorCenterX + popupCenterX > screenWidth) {
            popupWindow.showAsDropDown(parent);
        } else {
            popupWindow.showAsDropDown(parent, (anchorWidth - popupWidth) / 2, 0);
        }
    }






    /**
     * Returns expressVisible. When this is true, submitWaybill forces the intercept query flag
     * off.
     */
    public boolean isSkipBlackCheck() {
        return expressVisible;
    }


    public boolean isAutoPhoto() {
        return autoPhoto;
    }

    public void showAlertDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getView().getActivity());
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setTexts("驿站提示", msg, "确定", "");
        confirmDialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        confirmDialog.show();
        // The dismiss listener is attached after show() and runs on every dismissal, including the
        // confirm button.
        confirmDialog.setOnDismissListener(this::onDismissDialog);
    }


    //是否扫描手机号
    public boolean isScanMobile3() {
        return settings.isScanMobile();
    }

    /**
     * Accepts 7 to 24 characters inclusive, and the text must pass PhoneUtils.isAlphanumeric.
     * Empty or null input is rejected.
     */
    public boolean isValidWaybillNo(String inputValue) {
        return !TextUtils.isEmpty(inputValue)
                && PhoneUtils.isAlphanumeric(inputValue)
                && inputValue.length() >= 7
                && inputValue.length() <= 24;
    }


    //跳转操作
    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(this.getView().getActivity(), clazz);
        getView().getActivity().startActivity(intent);
    }


    //拦截操作
    public void checkIntercept(String expressCode) {
        List<ExpressTicketList.Ticket> listTicket = MmkvStore.getInstance().getTickets();
        for (int i = 0; i < listTicket.size(); i++) {
            int type = listTicket.get(i).getType();
            String eid = listTicket.get(i).getEid();
            String title = listTicket.get(i).getTitle();
            String ticketRule = listTicket.get(i).getTicketNo();
            if (type == 1 && this.eid.equals(eid)) {
                String msg = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg, Gravity.TOP);
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                updateMatchedMobile(expressCode);
                sendRefreshMessageDelayed();
                return;
            }
            if (type == 2 && expressCode.equals(ticketRule)) {
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                String msg = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg, Gravity.TOP);
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                sendRefreshMessageDelayed();
                return;
            }
            if (type == 3 && expressCode.startsWith(ticketRule)) {
                getView().getInputAt(2).setText("");
                getView().getInputAt(3).setText("");
                String msg2 = "此件为自定义拦截件" + (StringUtils.isEmpty(title) ? "" : ",拦截原因:" + title);
                getView().showMessage(msg2, Gravity.TOP);
                getView().getCallback().onEvent(9);
                setExpressVisible(false);
                sendRefreshMessageDelayed();
                return;
            }
        }
        //输入的手机号
        String mobile = getView().getInputAt(3).getText().toString();
        //验证黑名单
        if (settings.getOpenBlack() == 1) {
            CustomerLiteapl customerLitepal = LitePal
                    .select("group_name,gid,remark")
                    .where("mobile=?", mobile)
                    .findFirst(CustomerLiteapl.class);
            // A customer counts as blacklisted only if the group is "黑名单" and a gid is present. A
            // missing row or an empty gid falls through to the normal path.
            boolean v = customerLitepal != null
                    && StringUtils.isEqual("黑名单", customerLitepal.getGroup_name())
                    && !StringUtils.isEmpty(customerLitepal.getGid());
            if (v) {//是黑名单客户
                // Message 6 and event 10 are sent before any dialog, so they fire whether or not
                // the user later continues.
                getView().getHandler().sendEmptyMessage(6);
                this.getView().getCallback().onEvent(10);
                //是否弹窗提示
                if (customerLitepal.needNotifyBlackList()) {
                    String remark = customerLitepal.getRemark();
                    String msg = "该件为黑名单件是否继续入库？" + (StringUtils.isEmpty(remark) ? "" : ",备注原因:" + remark);
                    DialogUtil.showConfirmDialog(getView().getActivity(), "驿站提示", msg, "确定", "取消", new ConfirmDialog.Listener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            blocked = false;
                            getView().getInputAt(3).setText("");
                            getView().getInputAt(2).setText("");
                            setExpressVisible(false);
                            sendRefreshMessage();
                        }

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            blocked = false;
                            // Confirming marks selectedIndex as 3 before storing. The express view
                            // is shown only for customers whose inButNotDs is true.
                            selectedIndex = 3;
                            if (customerLitepal.inButNotDs()) {
                                setExpressVisible(true);
                            }
                            confirmStoreIfSpecial();
                        }
                    });
                } else {
                    if (customerLitepal.inButNotDs()) {
                        setExpressVisible(true);
                        confirmStoreIfSpecial();
                    } else {
                        confirmStoreIfSpecial();
                    }
                }
            } else {
                //不是黑名单客户
                confirmStoreIfSpecial();
            }
        } else {
            confirmStoreIfSpecial();
        }
    }

    public void openActivityForResult(Class clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this.getView().getActivity(), clazz);
        getView().getActivity().startActivityForResult(intent, requestCode);
    }



    @Override
    public void onResume2() {
        super.onResume2();
    }


    public void submitWaybill() {
        //当前页面是否弹出了提示框
        if (this.blocked) {
            sendRefreshMessage();
            return;
        }
        if (phoneManager != null) {
            phoneManager.stopSpeech();
        }
        // A null or empty company list stops here, which also keeps the index lookup below from
        // running on an empty list.
        if (this.expressResult == null || this.expressResult.getList() == null || this.expressResult.getList().size() == 0) {
            getView().updateCount("请先选择快递公司", 17);
            sendRefreshMessage();
            return;
        }
        //手机号
        String mobile = getView().getInputAt(3).getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            getView().updateCount("请先输入联系方式", 17);
            sendRefreshMessage();
            return;
        }
        //投诉\黑名单
        if (BlacklistUtils.isBlacklisted(mobile)) {
            getView().showMessage("该用户出现过投诉，已被列入禁止入库名单，再次入库需得到客户同意，然后联系客服解除", 17);
            sendRefreshMessage();
            getView().getInputAt(3).setText("");

            setExpressVisible(false);
            return;
        }
        //判断用户是否输入正确运单号
        String expressCode = getView().getInputAt(2).getText().toString();
        // Only the length test trims. The waybill is then uppercased without trimming, and the raw
        // text is handed to the callback as well.
        if (expressCode.trim().length() < 7 || expressCode.trim().length() > 24) {
            getView().updateCount("请输入在长度在7~24范围内的运单号", 17);
            sendRefreshMessage();
            return;
        }
        String waybillNo = expressCode.toUpperCase();//运单号
        //当前选择的公司
        eid = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        barcodeText = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        if (eid.equals("0") || barcodeText.equals("自动识别")) {
            PostExpress postExpress = ExpressMatcher.matchExpress(waybillNo);
            eid = postExpress.getEid();
            barcodeText = postExpress.getName();
        } else {
            eid = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
            barcodeText = this.expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName();
        }
        //是否开启拦截
        boolean openIt = false;
        // Interception is on if any entry for the resolved eid has isOpen equal to 1. With no
        // postBackBean it stays off.
        if (postBackBean != null) {
            List<PostBackBean.ListDTO> mList = postBackBean.getList();
            for (int i = 0; i < mList.size(); i++) {
                if (eid.equals(mList.get(i).getEid()) && mList.get(i).getIsOpen() == 1) {
                    openIt = true;
                }
            }
        }
        if (isSkipBlackCheck()) {
            openIt = false;
        }
        //拦截检测
        getView().showDialog2("检测拦截件...", false, false);
        ExpressInterceptNetUtil.queryIntercept(eid, barcodeText, openIt, waybillNo, new InterceptCheckCallback(this, expressCode, waybillNo));
    }





    public void takePhoto() {
        // A photo is allowed only after a waybill has been stored. The picture name is derived
        // from the stage yid, so stage must be set by then.
        if (StringUtils.isEmpty(trackingNo)) {
            getView().updateCount("你的快件未入库！", Gravity.CENTER);
            return;
        }
        LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String yid = stage.getYid();
                String pictureName = ImgUploadUtil.withSuffix101(yid);
                Logger.log("准备去拍照;yid:" + yid + ";pictureName:" + pictureName);
                CameraUtils2.startCamera(getView().getActivity(),
                        pictureName, 164);
            }

            @Override
            public void onDenied(List denieds, String tips, boolean isNotAllow) {
                PermissionDeniedToast.showDeniedToast(this, denieds, tips, isNotAllow);
            }
        });
    }

    public void releaseCamera() {
        if (cameraHelper2 != null) cameraHelper2.release();
    }

    //刷新客户角色显示
    public void refreshCustomerRole() {
        if (stage == null) return;
        // Roles are shown only for mobile or phone numbers, and only while the footer is visible.
        // updateStageUi makes the footer visible before it calls this method.
        if ((PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isPhoneNumber(stage.getMobile())) && getView().getFooterLayout().getVisibility() == View.VISIBLE) {
            HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
            sendNotify.setMobile(stage.getMobile());
            CustomerRoleManager.getInstance(getView().getActivity()).attachRoleToNotify(sendNotify);
            // With no role, the whole title container is hidden.
            if (sendNotify.getRole() == null) {
                ((View) getView().getTitleView().getParent()).setVisibility(View.GONE);
                return;
            } else {
                ((View) getView().getTitleView().getParent()).setVisibility(View.VISIBLE);
            }
            // busy is cleared on every pass and set again only in the final branch, where the role
            // has no cid and no mobile.
            busy = false;
            // Branch order sets the priority: whitelist with a gid, then blacklist with a gid,
            // then any cid, then the mobile fallback. An empty nick name shows "老客户" in the first
            // three branches only.
            if (StringUtils.isEqual("白名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(0);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_red);
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                return;
            }
            if (StringUtils.isEqual("黑名单", sendNotify.getRole().getGroup_name()) && !StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                getView().getTitleView().setBackgroundColor(0);
                getView().getCircleView().setVisibility(View.GONE);
                getView().getArrowView().setVisibility(View.VISIBLE);
                getView().getArrowView().setImageResource(R.drawable.icon_customer_black);
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                return;
            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                getView().getTitleView().setBackgroundColor(0);
                getView().getCircleView().setVisibility(View.VISIBLE);
                getView().getArrowView().setVisibility(View.GONE);
                String group_name_first = "";
                if (StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                    getView().getCircleView().setVisibility(View.INVISIBLE);
                } else {
                    // substring(0,1) runs only after the group name was checked as non-empty.
                    // Names containing "未分组" still set the letter, but the circle is hidden.
                    group_name_first = sendNotify.getRole().getGroup_name().substring(0, 1);
                    if (sendNotify.getRole().getGroup_name().contains("未分组")) {
                        getView().getCircleView().setVisibility(View.INVISIBLE);
                    }
                    getView().getCircleView().setText(group_name_first);
                }
                if (StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                    getView().getTitleView().setText("老客户");
                } else {
                    getView().getTitleView().setText(sendNotify.getRole().getNick_name());
                }
                getView().getCircleView().setFillColor(Color.parseColor("#4cd964"));
                return;
            }
            if (!StringUtils.isEmpty(sendNotify.getRole().getMobile())) {
                getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
            } else {
                busy = true;
                getView().getTitleView().setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
            }
            getView().getCircleView().setVisibility(View.INVISIBLE);
            getView().getArrowView().setVisibility(View.GONE);
            getView().getTitleView().setText(sendNotify.getRole().getNick_name());
        }
    }

    //更新对应ui
    public void updateStageUi(int state) {
        // States 1 and 3 fill the footer from stage, so stage must be non-null. Only state 1
        // resets the photo label and preview; state 3 keeps any existing photo. State 2 clears
        // everything, and other values do nothing.
        if (state == 1 || state == 3) {
            getView().getRemarkView().setText(defaultMark);
            getView().getInputAt(2).setText("");
            getView().getInputAt(3).setText("");
            String strand = stage.getStrack() + stage.getStrano();
            getView().getLabelAt(1).setText(strand);
            String txno = !StringUtils.isEmpty(stage.getEname()) ? stage.getEname() + " " : "";
            txno = txno + stage.getTicket_no();
            getView().getLabelAt(3).setText(txno);
            getView().getLabelAt(4).setText(stage.getMobile());
            if (getView().getFooterLayout().getVisibility() != View.VISIBLE) {
                getView().getFooterLayout().setVisibility(View.VISIBLE);
            }
            if (state == 1) {
                getView().getLabelAt(6).setText("立即拍照");
                getView().getImageView().setVisibility(View.GONE);
                getView().getImageView().setTag(null);
            }
            if (!getView().getSwitchButton().isChecked()) {
                getView().getSwitchButton().setChecked(true);
            }
            // 自动拍照开关
            if ("1".equals(getView().getUserInfo().getInStageAutoPhoto_switch())) {
                if (getView().getActivity() != null) {
                    int newColor = getView().getActivity().getResources().getColor(R.color.colorPrimaryDark);
                    getView().getLabelAt(6).setTextColor(newColor);
                }

            } else {
                if (getView().getActivity() != null) {
                    int newColor = getView().getActivity().getResources().getColor(R.color.red_new);
                    getView().getLabelAt(6).setTextColor(newColor);
                }
            }
            getView().getLabelAt(6).setVisibility(View.VISIBLE);
            if (settings.getOpenPrint() == 1) {
                getView().getLabelAt(7).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(7).setVisibility(View.GONE);
            }
            // This runs last because refreshCustomerRole reads the footer visibility set above.
            refreshCustomerRole();
        } else if (state == 2) {
            getView().getLabelAt(1).setText("");
            getView().getLabelAt(2).setVisibility(View.GONE);
            getView().getLabelAt(3).setText("");
            getView().getLabelAt(4).setText("");
            getView().getFooterLayout().setVisibility(View.GONE);
            getView().getImageView().setVisibility(View.GONE);
            getView().getImageView().setTag(null);
        }
    }

    @Override
    public void onRefresh() {
        // These cache entries are dropped so the next express and stage requests go to the server.
        HttpRequest.removeCache("express/index");
        HttpRequest.removeCache("stage/index");
        HttpRequest.removeCache("stage/editInfo");
    }

    public void saveScanModeAndRefresh() {
        // The value is written back unchanged. Callers set the mode on settings before calling,
        // and this call persists it and updates the label.
        settings.setScanMobile(settings.isScanMobile());
        settings.saveOrUpdate();
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                    getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                    "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(
                    getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode),
                    "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    public void refreshScanModeText() {
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings.isScanMobile()) {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">扫描手机号</font>")));
        } else {
            getView().getLabelAt(5).setText(Html.fromHtml(String.format(getView().getActivity().getResources().getString(R.string.activity_put_post_scan_mode), "<font color=\"#00ff00\">语音手机号</font>")));
        }
    }

    /**
     * Index 6 skips Strack and index 5 skips Strano; any other index saves both. Strack comes from
     * mobileNumber and Strano from code.
     */
    public void saveStrackStrano(int index) {
        if (index != 6) {
            settings.setStrack(mobileNumber);
        }
        if (index != 5) {
            settings.setStrano(code);
        }
        settings.saveOrUpdate();
    }

}
