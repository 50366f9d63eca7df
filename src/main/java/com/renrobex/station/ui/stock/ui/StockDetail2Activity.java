/*
 * Shows and edits one stage record that the launching intent passes as "item". The "type" extra
 * selects a screen mode, and "is_auto_pull" switches the pull button to photo-then-pull. The
 * record is held in the stage field, which network callbacks, the camera result and EventBus
 * events change in place before re-rendering through refreshStockState, refreshImageView or direct
 * view updates. Status changes go through editPull, record edits through editStageInfo with
 * StageEditCallback, and remarks through removePull. The changed and customerChanged flags collect
 * what happened and go back to the caller through finishWithResult when the user leaves with back.
 */
package com.renrobex.station.ui.stock.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.customer.ui.CustomerManageActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;
import com.renrobex.station.ui.printer.SettingPrintActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.util.ImgUploadUtil;
import com.renrobex.station.widget.CircleView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.common.config.Constants;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.event.ExpressCounter;
import app.event.ExpressImageInfo;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.log.Logger;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.recharge.PhotoLimitHelper;
import app.util.AppActionUtils;
import app.util.AppSettings;
import app.util.BluetoothPrinterHelper;
import app.util.CameraUtils2;
import app.util.CustomerRoleManager;
import app.util.DateUtils;
import app.util.ImageUtil;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockDetail2Activity extends BaseActivity {

    /**
     * Bound views are public because StageEditCallback writes to them directly when it redraws
     * after an edit.
     */
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_pull)
    public TextView tvPull;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    @BindView(R.id.ll_express_info_title)
    public LinearLayout ll_express_info_title;
    @BindView(R.id.ll_express_info)
    public LinearLayout ll_express_info;
    @BindView(R.id.ll_operate_info_title)
    public LinearLayout ll_operate_info_title;
    @BindView(R.id.ll_operate_info)
    public LinearLayout ll_operate_info;
    @BindView(R.id.tv_pullState)
    public TextView tvPullState;


    @BindView(R.id.tv_role)
    public TextView tvRole;
    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.tv_stock_state)
    public TextView tvStockState;
    @BindView(R.id.tv_express_name)
    public TextView tvExpressName;
    @BindView(R.id.tv_send_success)
    public TextView tvSendSuccess;
    @BindView(R.id.rl_send_content)
    public RelativeLayout rlSendContent;
    @BindView(R.id.tv_send_content)
    public TextView tvSendContent;
    @BindView(R.id.tv_customer_info)
    public TextView tvCustomerInfo;
    @BindView(R.id.tv_sms_send)
    public TextView tvSmsSend;
    @BindView(R.id.iv_phone_call)
    public ImageView ivPhoneCall;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_send_no)
    public TextView tvSendNo;
    @BindView(R.id.tv_remark)
    public TextView tvRemark;
    @BindView(R.id.ll_logistics_track)
    public LinearLayout llLogisticsTrack;
    @BindView(R.id.tv_logistics_track_info)
    public TextView tvLogisticsTrackInfo;
    @BindView(R.id.rl_rzid_nickname)
    public RelativeLayout rlRzidNickname;
    @BindView(R.id.tv_rzid_nickname)
    public TextView tvRzidNickname;
    @BindView(R.id.rl_zid_nickname)
    public RelativeLayout rlZidNickname;
    @BindView(R.id.tv_zid_nickname)
    public TextView tvZidNickname;
    @BindView(R.id.rl_zzid_nickname)
    public RelativeLayout rlZzidNickname;
    @BindView(R.id.tv_zzid_nickname)
    public TextView tvZzidNickname;
    @BindView(R.id.tv_day_num)
    public TextView tvDayNum;
    @BindView(R.id.ll_show_image)
    public LinearLayout llShowImage;
    @BindView(R.id.iv_image_show)
    public ImageView ivImageShow;
    @BindView(R.id.tv_delivery_time)
    public TextView tvDeliveryTime;
    @BindView(R.id.ll_groupName)
    public LinearLayout llGroupName;
    @BindView(R.id.iv_groupName)
    public ImageView ivGroupName;
    @BindView(R.id.tv_groupName)
    public CircleView cvGroupName;
    @BindView(R.id.ll_delivery_time)
    public LinearLayout llDeliveryTime;
    @BindView(R.id.ll_send_details)
    public LinearLayout llSendDetails;
    @BindView(R.id.tv_storage_time)
    public TextView tvStorageTime;
    @BindView(R.id.tv_take_time)
    public TextView tvTakeTime;
    @BindView(R.id.iv_print)
    public ImageView ivPrint;
    @BindView(R.id.iv_ticket_copy)
    public ImageView ivTicketCopy;

    /**
     * The single record shown here; every callback edits this object in place and re-renders from
     * it. It is null when the intent has no "item": initView then stops early, and nearly every
     * click handler returns at once.
     */
    private PostStage stage;
    /**
     * Screen mode from the intent extra "type", 0 by default. Modes 2 and 3 hide the pull and send
     * buttons and show tvPullState, and in mode 2 tapping tvPullState sends a reminder instead of
     * opening the status picker.
     */
    private int type;
    /**
     * Set after successful status, remark, edit and photo updates, and whenever the reminder
     * screen is opened; returned as "isChange".
     */
    private boolean changed = false;
    /**
     * Set as soon as the customer screen is opened, whatever that screen returns; returned as
     * "isCustomer".
     */
    private boolean customerChanged = false;
    private ReasonListDialog reasonDialog;
    private NewReasonListDialog newReasonDialog;
    private ImagePreviewDialog imageDialog;
    private ExitPullRemarksDialog exitRemarksDialog;
    /**
     * Created in initView before the null-stage check and released in onDestroy; StageEditCallback
     * plays on it when the blacklist prompt appears.
     */
    private BluetoothPrinterHelper.DialogHolder helper;

    // 新派送原因
    private List<ExpressNewResonEntity.ListBean> reasonList = new ArrayList<>();

    /**
     * Read once from "is_auto_pull". It changes the pull button labels and sends the photo through
     * request code 165, which uploads the picture and then submits the pull.
     */
    private boolean autoPull = false;
    private String currentYid;

    /**
     * Maps stage status codes "1", "2", "3" and "-1" to the stock state label. "-1" is requested
     * when mtype is 1, and unknown codes reach the final return.
     */
    private String getStockStateText(@NonNull String type) {
        switch (type) {
            case "1":
                return "";
            case "2":
                return "";
            case "3":
                return "";
            case "-1":
                return "";
        }
        return "";
    }

    /**
     * Maps pull status codes "2", "3" and "4" to a label; editPull also asks for "1", which
     * reaches the final return.
     */
    private String getPullStateText(@NonNull String type) {
        switch (type) {
            case "2":
                return "";
            case "3":
                return "";
            case "4":
                return "";
        }
        return "";
    }

    /**
     * Fetches the delivery reason list once per screen start. A failure only shows the message and
     * leaves reasonList as it was (empty at first), so showReasonPicker then submits without a
     * reason.
     */
    private void loadExpressReasons() {
        String cacheKey = "collection/expressNewList";
        // The same string serves as the request path and the request id below; its cache entry is
        // removed before each send.
        HttpRequest.removeCache(cacheKey);

        ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(this) {
            @Override
            public ExpressNewResonEntity convertData(String data) {
                if (StringUtils.isEmpty(data)) return null;
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(data, new TypeToken<ExpressNewResonEntity>() {
                }.getType());
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onFailed(int errorCode, String message) {
                showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> response) {
                // A missing reply, or one not flagged successful, shows the server message when
                // there is one and leaves reasonList untouched.
                if (response == null || !response.isSuccessfully()) {
                    if (response == null || StringUtils.isEmpty(response.getMessage())) {
                        showError("");
                    } else {
                        showError(response.getMessage());
                    }
                    return;
                }
                ExpressNewResonEntity expressInfo = response.getData();
                if (expressInfo != null && expressInfo.getList() != null) {
                    // Takes the server's list object itself. When there is no list, clearing keeps
                    // old entries from being matched by showReasonPicker.
                    reasonList = expressInfo.getList();
                } else {
                    reasonList.clear();
                }
            }
        };
        // Posted to the mobile API base URL and tied to this activity through
        // setLifecycleProvider.
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath(cacheKey)
                .post()
                .setRequestId(cacheKey)
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_detail3;
    }

    /**
     * Checks the photo quota for one picture first. takePhoto runs only when the check both allows
     * it and reports enough quota; otherwise nothing further happens.
     */
    private void requestCameraPermission(PostStage stage, boolean autoPull) {
        PhotoLimitHelper.checkPictureEnough(this, 1, (isAllowed, iiEnough, iiResultMsg) -> {
            onPhotoPermissionResult(stage, autoPull, isAllowed, iiEnough, iiResultMsg);
        });
    }

    private void onPhotoPermissionResult(PostStage stage, boolean autoPull, boolean isAllowed, Boolean iiEnough, String iiResultMsg) {
        if (isAllowed && iiEnough) {
            takePhoto(stage, autoPull);
        }
    }

    /**
     * Resolves where the stage picture lives from its url, yid and type. A remote path is shown by
     * URL, and a local one only if the file exists. The preview dialog is created once and shown
     * before its image is set.
     */
    private void previewImage(PostStage stage) {
        String localPath = ImgUploadUtil.resolvePicturePath(this, stage.getUrl(), stage.getYid(), stage.getType());
        if (!TextUtils.isEmpty(localPath)) {
            if (imageDialog == null) {
                imageDialog = new ImagePreviewDialog(this);
            }
            if (!imageDialog.isShowing()) imageDialog.show();
            if (!ImgUploadUtil.isLocalPath(localPath)) {
                imageDialog.showImageUrl(localPath);
            } else {
                File imageFile = new File(localPath);
                if (imageFile.exists()) {
                    imageDialog.showLocalImage(imageFile);
                }
            }
        }
    }

    /**
     * Records the yid, asks for the camera permission, and on grant launches the camera with a
     * file name and request code. onActivityResult later uses that code to choose how the picture
     * is handled.
     */
    private void takePhoto(PostStage stage, boolean autoPull) {
        String yid = currentYid = stage.getYid();
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                String type = stage.getType();
                // Points the screen at the photographed stage, because onActivityResult reads the
                // stage field when the picture comes back.
                setStage(stage);
                String pictureName;
                // Auto pull always uses the 201 name with code 165 (upload, then pull). Otherwise,
                // large image types use 201 and all others use 101, both with code 164 (upload
                // only).
                if (autoPull) {
                    pictureName = ImgUploadUtil.withSuffix201(yid);
                    CameraUtils2.takePicture(StockDetail2Activity.this, pictureName, 165);
                } else {
                    if (ImgUploadUtil.isLargeImageType(type)) {
                        pictureName = ImgUploadUtil.withSuffix201(yid);
                    } else {
                        pictureName = ImgUploadUtil.withSuffix101(yid);
                    }
                    CameraUtils2.takePicture(StockDetail2Activity.this, pictureName, 164);
                }
                Logger.log("" + yid + ";autoPull:" + autoPull + ";pictureName:" + pictureName);
            }

            @Override
            public void onDenied(List denyList, String resultCode, boolean force) {
                PermissionDeniedToast.showDeniedToast(this, denyList, resultCode, force);
            }
        });
    }

    /**
     * An uploaded stage with a URL loads the picture through Glide and sizes it to its aspect
     * ratio. An uploaded stage without a URL, or a stage not yet uploaded, tries the local copy
     * laid out as a square. A stage not uploaded with no local copy hides the image, while an
     * uploaded one without URL or local copy keeps its current visibility.
     */
    private void refreshImageView() {
        if (stage.getIs_upload() == 1) {
            if (!StringUtils.isEmpty(stage.getUrl())) {
                ivImageShow.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).asDrawable().load(stage.getUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable oiResource, @Nullable Transition<? super Drawable> wTransition) {
                        int iiImageWidth = oiResource.getIntrinsicWidth();
                        int iiImageHeight = oiResource.getIntrinsicHeight();
                        int iiMarginPx = com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(StockDetail2Activity.this, 16.0F);
                        // Width is the screen width less 16dp on each side: a 1080px screen at
                        // density 3 gives 1080 - 2*48 = 984px.
                        int iiWidth = com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(StockDetail2Activity.this) - (iiMarginPx * 2);
                        // Height keeps the picture's aspect ratio, multiplying before dividing to
                        // keep integer precision: an 800x600 image at width 984 gets 600*984/800 =
                        // 738px.
                        LinearLayout.LayoutParams oiLayoutParams = new LinearLayout.LayoutParams(iiWidth, iiImageHeight * iiWidth / iiImageWidth);
                        ivImageShow.setLayoutParams(oiLayoutParams);
                        ivImageShow.setImageDrawable(oiResource);
                    }
                });
            } else {
                if (ImgUploadUtil.loadImageInto(this, null, stage.getYid(), stage.getType(), ivImageShow)) {
                    int iiMarginPx = com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(this, 16.0F);
                    int iiWidth = com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(this) - (iiMarginPx * 2);
                    // Local images are laid out as a square of the same width.
                    LinearLayout.LayoutParams oiLayoutParams = new LinearLayout.LayoutParams(iiWidth, iiWidth);
                    ivImageShow.setLayoutParams(oiLayoutParams);
                    ivImageShow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ImgUploadUtil.loadImageInto(this, null, stage.getYid(), stage.getType(), ivImageShow)) {
                int iiMarginPx = com.bigkoo.convenientbanner.utils.ScreenUtil.dip2px(this, 16.0F);
                int iiWidth = com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(this) - (iiMarginPx * 2);
                LinearLayout.LayoutParams oiLayoutParams = new LinearLayout.LayoutParams(iiWidth, iiWidth);
                ivImageShow.setLayoutParams(oiLayoutParams);
                ivImageShow.setVisibility(View.VISIBLE);
            } else {
                ivImageShow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the stock state label, its colour and the pull button from the stage's type, then shows
     * the delivery time row only for types "2" and "3". Called from initView and again after every
     * successful pull change.
     */
    private void refreshStockState() {
        // A server-supplied type_message wins. Otherwise, mtype 1 uses code "-1" and all other
        // stages use is_send.
        if (StringUtils.isEmpty(stage.getType_message())) {
            if (stage.getMtype() == 1) {
                tvStockState.setText(getStockStateText("-1"));
            } else {
                tvStockState.setText(getStockStateText(stage.getIs_send()));
            }
        } else {
            tvStockState.setText(stage.getType_message());
        }

        switch (stage.getType()) {
            case "1":
            // Unknown types share the type "1" branch.
            default:
                tvStockState.setTextColor(getResources().getColor(R.color.daichuku));
                tvPull.setVisibility(View.VISIBLE);
                // The tv_pull click handler reads these labels back to choose its action, so they
                // must match its case strings exactly.
                tvPull.setText(autoPull ? "拍照出库" : "出库");
                break;
            case "2":
                tvStockState.setTextColor(getResources().getColor(R.color.qujianchuku));
                tvPull.setVisibility(View.VISIBLE);
                tvPull.setText(autoPull ? "拍照" : "拍照");
                break;
            case "3":
                tvStockState.setTextColor(getResources().getColor(R.color.tuijianchuku));
                tvPull.setVisibility(View.VISIBLE);
                tvPull.setText("拍照");
                break;
            case "4":
                tvStockState.setTextColor(getResources().getColor(R.color.wentijian));
                tvPull.setVisibility(View.VISIBLE);
                tvPull.setText(autoPull ? "拍照出库" : "出库");
                break;
        }

        // For types "2" and "3" the row is shown even when update_time is empty; the time texts
        // then keep their earlier values.
        if (stage.getType().equals("2") || stage.getType().equals("3")) {
            llDeliveryTime.setVisibility(View.VISIBLE);
            tvDeliveryTime.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(stage.getUpdate_time())) {
                tvDeliveryTime.setText(DateUtils.formatDateTimeOrOriginal(stage.getUpdate_time()));
                if (stage.getType().equals("2")) {
                    tvTakeTime.setText("");
                } else if (stage.getType().equals("3")) {
                    tvTakeTime.setText("");
                }
            }
        } else {
            llDeliveryTime.setVisibility(View.GONE);
            tvDeliveryTime.setText("");
            tvDeliveryTime.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the extras, starts the reason fetch, creates the printer helper and applies the screen
     * mode, then fills every view from the stage. A missing stage stops after the mode step,
     * leaving the remaining views as the layout defines them.
     */
    @Override
    public void initView() {
        autoPull = getIntent().getBooleanExtra("is_auto_pull", false);
        stage = getIntent().getParcelableExtra("item");
        type = getIntent().getIntExtra("type", 0);

        loadExpressReasons();

        helper = BluetoothPrinterHelper.create(this);

        // Mode 2 also blanks tvPullState, while mode 3 keeps its layout text; other modes leave
        // the buttons alone.
        if (type == 2) {
            tvPull.setVisibility(View.GONE);
            tvPullState.setVisibility(View.VISIBLE);
            tvPullState.setText("");
            tvSend.setVisibility(View.GONE);
        } else if (type == 3) {
            tvPull.setVisibility(View.GONE);
            tvPullState.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.GONE);
        }

        if (stage == null) return;

        tvTicketNo.setText(stage.getTicket_no());

        refreshStockState();

        tvExpressName.setText(stage.getEname());

        if (StringUtils.isEmpty(stage.getSend_message())) {
            tvSendSuccess.setText(getPullStateText(stage.getType()));
        } else {
            tvSendSuccess.setText(stage.getSend_message());
            // Text colour follows the is_send code; codes other than "0" to "3" keep the layout
            // colour.
            switch (stage.getIs_send()) {
                case "0":
                    tvSendSuccess.setTextColor(Color.parseColor("#484848"));
                    break;
                case "1":
                    tvSendSuccess.setTextColor(Color.parseColor("#54dc66"));
                    break;
                case "2":
                    tvSendSuccess.setTextColor(Color.parseColor("#ee4652"));
                    break;
                case "3":
                    tvSendSuccess.setTextColor(Color.parseColor("#dc6a45"));
                    break;
            }
        }
        String content = stage.getContent();
        // Empty content hides the whole content row.
        if (!StringUtils.isEmpty(content)) {
            tvSendContent.setText(content);
        } else {
            rlSendContent.setVisibility(View.GONE);
        }
        tvSendSuccess.setText(stage.getSend_message());

        // Starts on the express info tab; the two tab headers in onViewClicked perform the same
        // selection swap.
        ll_express_info_title.setSelected(true);
        ll_express_info.setVisibility(View.VISIBLE);
        ll_operate_info_title.setSelected(false);
        ll_operate_info.setVisibility(View.GONE);
        // The role is attached to the stage before the views are bound from it. The same order is
        // used after an edit and after the customer screen returns.
        CustomerRoleManager.getInstance(this).attachRoleToStage(stage);
        CustomerRoleManager.getInstance(this).bindRoleView(
                stage,
                ivGroupName,
                cvGroupName,
                tvRole
        );
        // Same formatting as in StageEditCallback: 12345678901 shows as 123-4567-8901, and mtype 1
        // or an unrecognised number shows raw.
        if (stage.getMtype() != 1 && (PhoneUtils.isMobile(stage.getMobile()) ||
                PhoneUtils.isLandline(stage.getMobile()))) {
            String start = stage.getMobile().substring(0, 3);
            String center = stage.getMobile().substring(3, 7);
            String end = stage.getMobile().substring(7, stage.getMobile().length());
            tvPhone.setText(start + "-" + center + "-" + end);
        } else {
            tvPhone.setText(stage.getMobile());
        }
        // is_third "1" hides the call button; null leaves it as laid out.
        if (stage.getIs_third() != null) {
            if (stage.getIs_third().equals("1")) {
                ivPhoneCall.setVisibility(View.GONE);
            } else {
                ivPhoneCall.setVisibility(View.VISIBLE);
            }
        }

        tvSendNo.setText(stage.getSend_no());
        tvRemark.setText(stage.getRemark());

        // Each nickname row is hidden when its value is empty.
        String rzid_nickname = stage.getRzid_nickname();
        if (!StringUtils.isEmpty(rzid_nickname)) {
            tvRzidNickname.setText(rzid_nickname);
        } else {
            rlRzidNickname.setVisibility(View.GONE);
        }

        String zid_nickname = stage.getZid_nickname();
        if (!StringUtils.isEmpty(zid_nickname)) {
            tvZidNickname.setText(zid_nickname);
        } else {
            rlZidNickname.setVisibility(View.GONE);
        }

        String zzid_nickname = stage.getZzid_nickname();
        if (!StringUtils.isEmpty(zzid_nickname)) {
            tvZzidNickname.setText(zzid_nickname);
        } else {
            rlZzidNickname.setVisibility(View.GONE);
        }

        tvDayNum.setText(stage.getDayNum());
        // No push message hides the logistics track section.
        if (StringUtils.isEmpty(stage.getPush_message())) {
            llLogisticsTrack.setVisibility(View.GONE);
        } else {
            tvLogisticsTrackInfo.setText(stage.getPush_message());
        }

        // Storage time is formatted when present; otherwise the layout text stays.
        if (!StringUtils.isEmpty(stage.getCreate_time())) {
            tvStorageTime.setText(DateUtils.formatDateTimeOrOriginal(stage.getCreate_time()));
        }

        refreshImageView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("");
    }

    /**
     * Every action that reads the stage returns at once when it is null. The tab headers, back,
     * remark and add-customer actions do not check it here.
     */
    @OnClick({R.id.ll_back, R.id.ll_send_details, R.id.iv_remark, R.id.ll_stage_edit, R.id.iv_phone_copy, R.id.tv_add_customer, R.id.iv_phone_call, R.id.tv_replace_pic, R.id.ll_groupName, R.id.iv_ticket_copy, R.id.iv_print, R.id.ll_express_info_title, R.id.iv_image_show, R.id.tv_pullState, R.id.ll_operate_info_title, R.id.tv_send, R.id.tv_pull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                if (stage == null) {
                    return;
                }
                sendReminder();
                break;
            // In mode 2 the state label acts as a second send button; in other modes it opens the
            // status picker.
            case R.id.tv_pullState:
                if (stage == null) {
                    return;
                }
                if (type == 2) {
                    sendReminder();
                } else {
                    showPullStatusDialog();
                }
                break;
            case R.id.ll_back:
                finishWithResult();
                break;
            case R.id.iv_phone_call:
                if (stage == null) {
                    return;
                }
                // Calling needs the CALL_PHONE permission because callCustomer starts ACTION_CALL
                // directly.
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        callCustomer();
                    }

                    @Override
                    public void onDenied(List denyList, String resultCode, boolean force) {
                        PermissionDeniedToast.showDeniedToast(this, denyList, resultCode, force);
                    }
                });
                break;
            case R.id.iv_ticket_copy:
                if (stage == null) {
                    return;

                }
                AppActionUtils.copyTextWithMessage(this, stage.getTicket_no(), "");
                break;
            case R.id.iv_remark:
                showRemarkDialog();
                break;
            case R.id.iv_phone_copy:
                if (stage == null) {
                    return;
                }
                AppActionUtils.copyTextWithMessage(this, stage.getMobile(), "");
                break;
            case R.id.tv_add_customer:
                startActivity(new Intent(this, CustomerManageActivity.class));
                break;
            case R.id.ll_express_info_title:
                ll_express_info_title.setSelected(true);
                ll_express_info.setVisibility(View.VISIBLE);
                ll_operate_info_title.setSelected(false);
                ll_operate_info.setVisibility(View.GONE);
                break;
            case R.id.ll_groupName:
                if (stage == null) {
                    return;
                }
                openCustomerModify(0, stage);
                break;
            case R.id.ll_operate_info_title:
                ll_express_info_title.setSelected(false);
                ll_express_info.setVisibility(View.GONE);
                ll_operate_info_title.setSelected(true);
                ll_operate_info.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_replace_pic:
                if (stage == null) {
                    return;
                }
                requestCameraPermission(stage, false);
                break;
            case R.id.iv_image_show:
                if (stage == null) {
                    return;
                }
                previewImage(stage);
                break;
            case R.id.ll_stage_edit:
                if (stage == null) {
                    return;
                }
                // 修改快递单号，收件人手机号等弹框
                ModifyPutPostDialog dialog = new ModifyPutPostDialog(this, 1);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(dialog1 -> {
                });
                // The dialog passes back the edited stage, which is first sent with force false.
                // Only the blacklist prompt in StageEditCallback resends it with force true.
                dialog.bindStage("", stage, obStage -> editStageInfo(obStage, false));
                break;
            case R.id.iv_print:
                if (stage == null) return;
                // Print settings opens in print mode with the send number, express name and ticket
                // number. Its request code 153 reaches the default branch of onActivityResult.
                Intent intent = new Intent(this, SettingPrintActivity.class);
                intent.putExtra("print_mode", true);
                intent.putExtra("print_submit", "");
                intent.putExtra("send_no", stage.getSend_no());
                intent.putExtra("ename", stage.getEname());
                intent.putExtra("ticket_no", stage.getTicket_no());
                startActivityForResult(intent, 153);
                break;
            case R.id.tv_pull:
                if (stage == null) return;
                // The action is chosen from the button text that refreshStockState set. "出库"
                // submits pull type 2 at once, "拍照" takes a photo only, and "拍照出库" takes a photo
                // and then pulls.
                String text = ((TextView) view).getText().toString();
                switch (text) {
                    case "出库":
                        // Pull ids are the yid and the create time joined by "|": yid A1 with
                        // create time T gives "A1|T".
                        submitPull(stage.getYid() + "|" + stage.getCreate_time(), 2);
                        break;
                    case "拍照":
                        requestCameraPermission(stage, false);
                        break;
                    case "拍照出库":
                        // This label only appears when autoPull is true, so the photo goes through
                        // request code 165.
                        requestCameraPermission(stage, autoPull);
                        break;
                }
                break;
            case R.id.ll_send_details:
                if (stage == null) return;
                openSendDetails();
                break;
        }
    }

    public void setStage(PostStage stage) {
        this.stage = stage;
    }

    /**
     * Opens the status picker with the current type parsed as an int, so stage.getType() must be
     * numeric. Status 6 opens the scan screen (old or new, per settings), 3 goes through the
     * reason picker, and any other value is submitted directly as the pull type. The listener's
     * type parameter shadows the screen-mode field.
     */
    public void showPullStatusDialog() {
        PullStatus2Dialog pullStatusDialog = new PullStatus2Dialog(this);
        pullStatusDialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int position, int type) {
                if (type == 6) {
                    if (AppSettings.isOutStockOld()) {
                        Intent intent = new Intent(StockDetail2Activity.this, OutStockScanActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent1 = new Intent(StockDetail2Activity.this, OutStockScanActivity2.class);
                        startActivity(intent1);
                    }

                } else if (type == 3) {
                    showReasonPicker(StockDetail2Activity.this, stage, type);
                } else {
                    String ids = stage.getYid() + "|" + stage.getCreate_time();
                    submitPull(ids, type);
                }
            }
        });
        pullStatusDialog.showWithStatusHideLast(-1, -1, Integer.parseInt(stage.getType()));
    }

    /**
     * StageEditCallback reads and updates this object directly, so edits land in the same instance
     * the screen renders.
     */
    public PostStage getCurrentStage() {
        return stage;
    }

    // Accessors used by StageEditCallback
    BluetoothPrinterHelper.DialogHolder getHelper() {
        return helper;
    }

    void setChanged(boolean changed) {
        this.changed = changed;
    }

    Context getHostContext() {
        return context;
    }

    /**
     * Serialises the stage as a one-element list, keeping only the fields ParamFilter treats as
     * reserved. The JSON goes to SendReminderActivity through the ParamFilter singleton instead of
     * an intent extra. changed is set as soon as that screen opens, whatever happens there.
     */
    public void sendReminder() {
        if (stage == null) {
            showError("");
            return;
        }
        List<PostStage> selectedStages = new ArrayList<>();
        selectedStages.add(stage);
        if (selectedStages.size() < 1) {
            showError("请先选择需要发送的库存");
            return;
        }
        String INextCacheKey = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes obField) {
                // Returning true skips the field, so nameless fields and those flagged by
                // isNotReservedField are left out of the JSON.
                if (obField == null || obField.getName() == null) return true;
                return ParamFilter.isNotReservedField(obField.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        }).create().toJson(selectedStages);
        Intent intent = new Intent(StockDetail2Activity.this, SendReminderActivity.class);
        ParamFilter.getInstance().setText(INextCacheKey);
        // Request code 17 lands in the default branch of onActivityResult.
        startActivityForResult(intent, 17);
        changed = true;
    }

    /**
     * Only valid mobile or landline numbers open the customer screen. Each optional extra is added
     * only when present: nickName only alongside cid, group_name only alongside gid, and localId
     * only for a saved role. The result returns under request code 23.
     */
    public void openCustomerModify(int position, PostStage stage) {
        if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isLandline(stage.getMobile()))
            return;
        // Set before launch, so the caller is told of a customer change even if the customer
        // screen saves nothing.
        customerChanged = true;
        Intent intent = new Intent(this, CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", stage.getMobile());
        if (stage.getRole() != null) {
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());
            }
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }
        startActivityForResult(intent, 23);
    }

    /**
     * Builds a fresh remark dialog unless one is already showing. removePull, which stores the
     * remark, is reached from the type-7 ExpressCounter event handler below.
     */
    public void showRemarkDialog() {
        if (stage == null) return;
        if (null == exitRemarksDialog || !exitRemarksDialog.isShowing()) {
            exitRemarksDialog = new ExitPullRemarksDialog(this);
            exitRemarksDialog.showRemarks(stage.getYid(), stage.getRemark(), 0);
        }
    }

    /**
     * Opens StockDetailActivity for this stage's send record, passing the send type, mobile,
     * create time and yid.
     */
    public void openSendDetails() {
        Intent intent = new Intent(this, StockDetailActivity.class);
        intent.putExtra("title", 2 == stage.getSend_type() ? "" : "");
        intent.putExtra("type", stage.getSend_type());
        intent.putExtra("mobile", stage.getMobile());
        intent.putExtra("create_time", stage.getCreate_time());
        intent.putExtra("yid", stage.getYid());
        startActivity(intent);
    }

    /**
     * A plain pull with no reason; editPull then leaves out the reason parameter.
     */
    public void submitPull(String aiId, int type) {
        editPull(aiId, type, "");
    }

    /**
     * Only the status picker's type 3 path calls this. A type 2 or 3 stage whose getOverTime is
     * true shows the web URL dialog instead. Otherwise the reason list is searched for the stage's
     * express id: a match opens the reason dialog preselected at that index, and no match
     * (including an empty list) submits the pull with no reason.
     */
    private void showReasonPicker(Context context, PostStage stage, int type) {
        if (stage == null || reasonList == null) return;
        if (type == 2 || type == 3) {
            boolean overTime = stage.getOverTime();
            if (overTime) {
                PostStageUtils.showWebUrlCopyDialog(this);
                return;
            }
        }
        // With reasons for express ids A, B and C and a stage eid of B, the dialog opens at index
        // 1.
        for (int i = 0; i < reasonList.size(); i++) {
            if (reasonList.get(i).getEid().equals(stage.getEid())) {
                if (null == newReasonDialog) {
                    newReasonDialog = new NewReasonListDialog(context);
                }
                // The dialog is reused. If it is already showing, its data is left alone and only
                // the listener below is replaced.
                if (!newReasonDialog.isShowing()) {
                    newReasonDialog.setReasonData(reasonList, i);
                    newReasonDialog.show();
                }
                newReasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                    @Override
                    public void onReasonSelected(String reason, String title) {
                        newReasonDialog.dismiss();
                        if (stage != null) {
                            // The ids are rebuilt from the screen's current stage when a reason is
                            // picked, not from the stage passed in.
                            String ids = StockDetail2Activity.this.stage.getYid() + "|" + StockDetail2Activity.this.stage.getCreate_time();
                            editPull(ids, type, reason);
                        }
                    }
                });
                return;
            }
        }
        // 默认原因处理
        String ids = stage.getYid() + "|" + stage.getCreate_time();
        submitPull(ids, type);
    }

    /**
     * Sends a pull status change for the given ids. On success the requested code is mapped onto
     * the stored type (5 to "4", 2 to "2", 3 to "3", 4 to "1"), type_message is set from
     * getPullStateText, update_time is refreshed, and refreshStockState redraws. Any other code
     * leaves the type unchanged but still updates update_time.
     */
    public void editPull(String ids, int type, String reason) {
        // Checked here as well, so every submitPull caller is also stopped when getOverTime is
        // true for types 2 and 3.
        if (type == 2 || type == 3) {
            boolean overTime = stage.getOverTime();
            if (overTime) {
                PostStageUtils.showWebUrlCopyDialog(this);
                return;
            }
        }
        String cacheKey = "newstage/editPull";
        HttpRequest.removeCache(cacheKey);
        // The progress dialog stays up until a callback dismisses it on success, failure or a
        // cancel before finishing.
        showDialog2("", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                    showError("");
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                dismissProgress();
                showError(StringUtils.isEmpty(message) ? "" : message);
            }

            @Override
            public void onSucceeded(HttpResult<String> response) {
                dismissProgress();
                if (response == null || !response.isSuccessfully()) {
                    if (response == null || StringUtils.isEmpty(response.getMessage())) {
                        showError("");
                    } else {
                        showError(response.getMessage());
                    }
                    return;
                }
                // On success the server message, if any, is also shown through showError.
                showError(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                // Starts from the current update_time, so a reply without the field, or one that
                // fails to parse, keeps the old value.
                String updateTime = stage.getUpdate_time();
                try {
                    JsonFieldReader oiHelper = new JsonFieldReader(response.getData());
                    oiHelper.optString("update_time");
                    if (oiHelper.has("update_time")) {
                        updateTime = oiHelper.getString("update_time");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                switch (type) {
                    case 5:
                        stage.setType("4");
                        stage.setType_message(getPullStateText("4"));
                        break;
                    case 2:
                        stage.setType("2");
                        stage.setType_message(getPullStateText("2"));
                        break;
                    case 3:
                        stage.setType("3");
                        stage.setType_message(getPullStateText("3"));
                        break;
                    case 4:
                        stage.setType("1");
                        stage.setType_message(getPullStateText("1"));
                        break;
                }
                stage.setUpdate_time(updateTime);
                changed = true;
                refreshStockState();
            }
        };
        // reason is sent only when non-empty, so submitPull requests carry only type and yid.
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("yid", ids);
        if (!StringUtils.isEmpty(reason)) {
            param.put("reason", reason);
        }
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath(cacheKey)
                .addParams(param)
                .post()
                .setRequestId(cacheKey)
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Saves a remark for this stage through the removePull endpoint with fixed type 2, the
     * position and the create time. Success needs a reply whose data.info.yid is non-empty. The
     * stage and remark view are then updated, the remark dialog is closed and dropped, and the
     * stage is put into the launch intent as the result.
     */
    public void removePull(int position, String remark) {
        if (stage == null) return;
        String cacheKey = "newstage/removePull";
        HttpRequest.removeCache(cacheKey);
        showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(this) {
            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                if (StringUtils.isEmpty(data)) return null;
                Type type = new TypeToken<HttpStageResult<PostStage>>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(data, type);
            }

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // A failure that arrives while the activity is finishing is dropped silently.
                if (isFinishing()) return;
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> response) {
                dismissProgress();
                if (response == null || !response.isSuccessfully() || response.getData() == null || response.getData().getInfo() == null || StringUtils.isEmpty(response.getData().getInfo().getYid())) {
                    if (response == null || StringUtils.isEmpty(response.getMessage())) {
                        showError("");
                    } else {
                        showError(response.getMessage());
                    }
                    return;
                }
                showError(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
                stage.setRemark(remark);
                tvRemark.setText(remark);
                if (exitRemarksDialog != null) {
                    if (exitRemarksDialog.isShowing()) exitRemarksDialog.dismiss();
                    // Set to null so showRemarkDialog builds a new dialog next time.
                    exitRemarksDialog = null;
                }
                changed = true;
                Intent intent = getIntent();
                intent.putExtra("stageInfo", (Parcelable) stage);
                setResult(RESULT_OK, intent);
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("type", 2);
        param.put("yid", stage.getYid());
        param.put("remark", remark);
        param.put("pos", position);
        param.put("t", stage.getCreate_time());
        callback.setParams(param);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath(cacheKey)
                .addParams(param)
                .post()
                .setRequestId(cacheKey)
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Sends the edited stage's fields to stage/editInfo, with force sent as over_refuse 1 or 0.
     * StageEditCallback handles the reply and, on a 416 code, calls back here with the same stage
     * and force true.
     */
    public void editStageInfo(PostStage obStage, boolean force) {
        String cacheKey = "stage/editInfo";
        HttpRequest.removeCache(cacheKey);
        showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new StageEditCallback(this, this, obStage);
        Map<String, Object> param = new HashMap<>();
        param.put("yid", obStage.getYid());
        param.put("type", 2);
        param.put("mobile", obStage.getMobile());
        param.put("mtype", obStage.getMtype());
        param.put("strack", obStage.getStrack());
        param.put("strano", obStage.getStrano());
        param.put("ticket_no", obStage.getTicket_no());
        param.put("eid", obStage.getEid());
        param.put("over_refuse", force ? 1 : 0);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath(cacheKey)
                .addParams(param)
                .post()
                .setRequestId(cacheKey)
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Reuses the launch intent, so extras put there earlier (stageInfo from an edit or a remark)
     * travel back with isChange and isCustomer. The result is always RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = getIntent();
        intent.putExtra("isChange", changed);
        intent.putExtra("isCustomer", customerChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void callCustomer() {
        String phoneNumber = stage.getMobile();
        // Only numbers that pass isMobile go on to the confirm dialog.
        if (!PhoneUtils.isMobile(phoneNumber)) {
            showError("");
            return;
        }
        PhoneDialog dialog = new PhoneDialog(this, R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + phoneNumber);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // The call uses the raw number as a tel: URI.
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Non-OK results are ignored. Code 23 rebinds the role after the customer screen returns.
     * Codes 164 and 165 process the camera picture, differing in the processing call, the upload
     * flags and whether a pull follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 23:
                // Rebinds only when the result carries "pos".
                if (data != null && data.hasExtra("pos")) {
                    data.getIntExtra("pos", -1);
                    CustomerRoleManager.getInstance(this).attachRoleToStage(stage);
                    CustomerRoleManager.getInstance(this).bindRoleView(
                            stage,
                            ivGroupName,
                            cvGroupName,
                            tvRole
                    );
                }
                break;
            case 164:
                Logger.log("");
                // onActivityResult already runs on the main thread, so runOnUiThread runs this
                // body at once instead of posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CameraUtils2.photoUri != null) {
                            Uri uri = CameraUtils2.photoUri;
                            // The photo file is rebuilt under the app's external pictures folder
                            // from the part of photoUri's path after the last separator.
                            File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(Constants.PATH_SEPARATOR) + 1));
                            if (imageFile.exists()) {
                                // The picture is compressed with a watermark built from the ticket
                                // number and express name; only an existing output file is
                                // uploaded.
                                String watermark = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
                                String tempFilePath = ImageUtil.compressImageFile(imageFile.getAbsolutePath(), true, watermark);
                                if (tempFilePath != null && !tempFilePath.trim().isEmpty()) {
                                    File tempFile = new File(tempFilePath);
                                    if (tempFile.exists()) {
                                        Logger.log("" + stage.getYid());
                                        // Large image types upload with "1" and all others with
                                        // "0". Code 164 passes false as the last argument, while
                                        // code 165 passes true.
                                        if (ImgUploadUtil.isLargeImageType(stage.getType())) {
                                            ImgUploadUtil.saveAndUpload(stage, tempFile.getName(), tempFile, "1", false);
                                        } else {
                                            ImgUploadUtil.saveAndUpload(stage, tempFile.getName(), tempFile, "0", false);
                                        }
                                    }
                                }
                            }
                        }
                        // Cleared whether or not an upload happened, so a later result cannot
                        // reuse this picture.
                        CameraUtils2.photoUri = null;
                        Logger.log("");
                    }
                });
                break;
            case 165:
                Logger.log("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CameraUtils2.photoUri != null) {
                            Uri uri = CameraUtils2.photoUri;
                            File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getPath().substring(uri.getPath().lastIndexOf(Constants.PATH_SEPARATOR) + 1));
                            if (imageFile.exists()) {
                                String watermark = ImageUtil.buildWatermarkText(stage.getTicket_no(), stage.getEname());
                                // Auto pull rotates by angle 0 and compresses instead, and always
                                // uploads with "1" and true.
                                String tempFilePath = ImageUtil.rotateAndCompressFile(imageFile.getAbsolutePath(), 0, true, watermark);
                                if (tempFilePath != null && !tempFilePath.trim().isEmpty()) {
                                    File tempFile = new File(tempFilePath);
                                    if (tempFile.exists()) {
                                        if (stage != null) {
                                            Logger.log("" + stage.getYid());
                                            ImgUploadUtil.saveAndUpload(stage, tempFile.getName(), tempFile, "1", true);

                                            String ids = stage.getYid() + "|" + stage.getCreate_time();
                                            // Then submits pull type 2 for the same stage.
                                            submitPull(ids, 2);
                                        }
                                    }
                                }
                            }
                        }
                        CameraUtils2.photoUri = null;
                        Logger.log("");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Closes any dialog still showing and releases the printer helper after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageDialog != null) {
            if (imageDialog.isShowing()) imageDialog.cancel();
            imageDialog = null;
        }
        if (newReasonDialog != null) {
            if (newReasonDialog.isShowing()) newReasonDialog.dismiss();
            newReasonDialog = null;
        }
        if (exitRemarksDialog != null) {
            if (exitRemarksDialog.isShowing()) exitRemarksDialog.dismiss();
            exitRemarksDialog = null;
        }
        if (helper != null) {
            helper.release();
            helper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishWithResult so the change flags reach the
        // caller.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera URI in the saved state under RESTORE_PHOTO_EXTRA so it can
        // outlive recreation of the activity.
        if (CameraUtils2.photoUri != null) {
            outState.putParcelable(RESTORE_PHOTO_EXTRA, CameraUtils2.photoUri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(@Nullable ExpressCounter event) {
        if (event == null) return;
        // Type 7 carries a remark: count is used as the position and label as the remark text,
        // with null becoming empty.
        if (event.getType() == 7) {
            removePull(event.getCount(), event.getLabel() == null ? "" : event.getLabel());
        }
    }

    /**
     * Type 2 reports a finished upload: the stage is marked uploaded with the returned path plus
     * "?" and a suffix from getUrlSuffix, then the image is redrawn. Type 4 retries an upload on a
     * worker thread and deletes the local record if it succeeds. It then dismisses progress and
     * reports the outcome on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ossImgHaveUpload(ExpressImageInfo event) {
        if (event != null) {
            if (event.getType() == 2) {
                String url = event.getPicturePath();
                if (!StringUtils.isEmpty(stage.getUrl())) {
                    String cacheKey = CameraUtils2.getUrlSuffix();
                    if (stage.getUrl().endsWith(cacheKey)) {
                        cacheKey = CameraUtils2.getUrlSuffix();
                    }
                    stage.setIs_upload(1);
                    stage.setUrl(url + "?" + cacheKey);
                } else {
                    stage.setIs_upload(1);
                    stage.setUrl(url + "?" + CameraUtils2.getUrlSuffix());
                }
                // changed is set so the caller learns about the new picture on return.
                changed = true;
                refreshImageView();
            } else if (event.getType() == 4) {
                ExpressImgBean expressImageInfo = event.getExpressImage();
                if (expressImageInfo == null) return;
                showDialog2("", false, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // uploadBlocking runs off the main thread here; the progress shown before
                        // the thread starts is dismissed only in the runOnUiThread block.
                        boolean iiBoo = ImgUploadUtil.uploadBlocking(AppSettings.getUserCurrentUid(), expressImageInfo.transToLitepal(), false);
                        if (iiBoo) {
                            ExpressImgLitePal.deleteExpressData(expressImageInfo.getYid(), null, true);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (iiBoo) {
                                    showError("");
                                } else {
                                    showError("");
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
