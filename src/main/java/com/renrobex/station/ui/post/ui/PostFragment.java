/*
 * Drives a home-screen fragment that shows daily parcel counts, two grids of feature shortcuts,
 * image carousels and a floating welfare entry, and sends taps on to other screens. A
 * WorkStatsPresenter, created in initListeners, is handed this fragment and is asked to load the
 * page, refresh and fetch counts; updateProgress writes a count into one of the bound labels.
 * EventBus events deliver banner data and the post image, but only while the fragment is
 * registered between onResume and onPause. A main-looper Handler runs the delayed first-run
 * prompts: the collection-manager guide first, then the notification-permission dialog once the
 * guide flag is set. Several entries pass through checkRealNameAuth, which reads identity fields
 * and account type from the first LitePal user and settings rows.
 */
package com.renrobex.station.ui.post.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PostFuncAdapter;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.BannerInfoBean;
import com.renrobex.station.bean.entity.HttpConfigResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.BannerConfigLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.dialog.CommonImageReminderDialog;
import com.renrobex.station.ui.dialog.ReminderFeeDialog;
import com.renrobex.station.ui.scan.ui.InStockScanActivity1;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.ui.stock.ui.RequiresReminderActivity;
import com.renrobex.station.ui.stock.ui.StockListActivity;
import com.renrobex.station.ui.stock.ui.StockManageActivity;
import com.renrobex.station.ui.stock.ui.TimeoutPieceActivity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.widget.DragView;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.image.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.PrinterSpec;
import app.event.ValueHolder;
import app.event.ValueSlot;
import app.net.callback.ResultCallback2;
import app.http.HttpRequest;
import app.question.presenter.WorkStatsPresenter;
import app.view.contract.FragmentPageView;
import app.util.AppSettings;
import app.util.CommonHelper;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Transformer;
import com.yuyh.library.EasyGuide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements FragmentPageView by exposing the refresh layout, the count labels through
 * updateProgress, and this fragment.
 */
public class PostFragment extends BaseFragment implements FragmentPageView {
    /**
     * Runs on the main looper so the delayed messages posted in onResume can touch views;
     * onDestroyView removes every pending message so none fires after the views are unbound.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Simulates a tap on the collection-manager row, which opens the guide popup
                // through onHeaderClick while the guide flag is unset; the null check covers a
                // message arriving after ButterKnife has cleared the field.
                case MSG_CHECK_COLLECTION:
                    if (rlCollManager != null) {
                        rlCollManager.performClick();
                    }
                    break;
                case MSG_CHECK_NOTIFICATION:
                    showNotificationDialog();
                    break;
            }
        }
    };
    /**
     * Returns true when the caller may go on. In order: a user action passes while
     * needRealNameCheck returns false; otherwise it passes when id number and name are both
     * non-empty, when the account type is not 1, or when the call is automatic and the
     * do-not-remind flag is set. Example: automatic call, idNum "A1", empty idName, type 1, flag
     * unset, so the flag is set, the prompt appears and false is returned.
     */
    private boolean checkRealNameAuth(boolean fromUserAction, String idNum, String idName,
                                      int accountType) {
        if (fromUserAction && !needRealNameCheck()) {
            return true;
        }
        boolean infoComplete = !TextUtils.isEmpty(idNum) && !TextUtils.isEmpty(idName);
        if (infoComplete || accountType != 1 || !fromUserAction && AppSettings.isNotRemindVerifyDialog()) return true;
        // An automatic call sets the flag before prompting, so automatic checks show the prompt at
        // most once; user-triggered calls leave the flag alone.
        if (!fromUserAction) {
            AppSettings.setNotRemindVerifyDialog(true);
        }
        // The "later" button has no action and only the confirm button opens the verification
        // list; the caller gets false either way and does not start its own screen.
        DialogUtils.showConfirmDialog(getContext(),
                "为更好的保护你的账号安全，请实名认证信息后使用软件。",
                "稍后实名", "去实名",
                DialogUtils.DialogStyle.WHITE_BLUE_CENTER,
                this::openVerifyList, null);
        return false;
    }

    /**
     * Acts as a switch for user-triggered checks: while it returns false, checkRealNameAuth lets
     * any call with fromUserAction true through without reading the identity fields.
     */
    private boolean needRealNameCheck() {
        // true = 执行现有检测；false = 跳过
        return false;
    }
    /**
     * Public codes matched against ValueSlot.getIndex() in onWorkEventMainThread: 18 shows and 19
     * hides the post image, 20 carries configured banner entries.
     */
    public static final int MSG_SHOW_POST_IMAGE = 18;
    public static final int MSG_HIDE_POST_IMAGE = 19;
    public static final int MSG_CONFIG_BANNERS = 20;
    /**
     * Handler message codes, separate from the event indices above; 513 triggers the guide tap and
     * 515 the notification dialog.
     */
    private static final int MSG_CHECK_COLLECTION = 513;
    private static final int MSG_RESERVED = 514;
    private static final int MSG_CHECK_NOTIFICATION = 515;
    /**
     * Labels in the order updateProgress addresses them: 0 today put, 1 today pull, 2 stock, 3
     * none notified, 4 already notified, 5 send failed, 6 today reply.
     */
    @BindViews({R.id.tv_today_put, R.id.tv_today_pull, R.id.tv_stock,R.id.tv_none_notification, R.id.tv_already_notification, R.id.tv_send_fail, R.id.tv_today_reply})
    public List<TextView> textViews;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.rv_data_list_bottom)
    public RecyclerView rvDataListBottom;
    @BindView(R.id.ll_post_search)
    public LinearLayout llPostSearch;
    @BindView(R.id.rl_coll_manager)
    public RelativeLayout rlCollManager;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.dv_welfare)
    public DragView dvWelfare;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    public Unbinder unbinder6;
    @BindView(R.id.scrollable)
    public NestedScrollView scrollable;

    @BindView(R.id.banner1)
    public Banner banner1;

    @BindView(R.id.banner2)
    public Banner banner2;

    @BindView(R.id.iv_show_more)
    public ImageView ivShowMore;

    @BindView(R.id.ll_func_more)
    public ShapeLinearLayout llFuncMore;

    @BindView(R.id.iv_post_img)
    public RoundedImageView ivPostImg;

    /**
     * Filled together with activityBannerUrls in getFindBanner; index i of the URL list is the
     * image of entry i, which is how a banner click position finds its link.
     */
    private List<BannerInfoBean.IndexActivityDTO> activityBannerInfos;
    /**
     * Paired with indexBannerUrls the same way, for the second carousel.
     */
    private List<BannerInfoBean.IndexDTO> indexBannerInfos;
    private PostFuncAdapter funcAdapter;
    private PostFuncAdapter bottomFuncAdapter;
    private List<String> activityBannerUrls = new ArrayList<>();
    private List<String> indexBannerUrls = new ArrayList<>();
    /**
     * Image URLs from a MSG_CONFIG_BANNERS event, in the same order as that event's entries.
     */
    private List<String> configBannerUrls = new ArrayList<>();

    /**
     * Created in initListeners; onResume and onHiddenChanged call it, so it has to exist before
     * they run.
     */
    private WorkStatsPresenter presenter;
    /**
     * The current guide popup, kept so a repeated showGuideTips can dismiss the open one and the
     * tips button can close it.
     */
    public EasyGuide guidePopup;
    public static PostFragment newInstance() {
        return new PostFragment();
    }

    /**
     * Sets the notify-tips flag first, so onResume stops scheduling this check even when
     * notifications are already on and no dialog appears. When they are off, it shows a dialog
     * whose confirm button opens the system notification settings.
     */
    private void showNotificationDialog() {
        // 标记已弹出过
        AppSettings.setNotifyTips(true);

        // 检查通知权限是否已开启
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getHostActivity());
        boolean isEnabled = notificationManager.areNotificationsEnabled();

        // 如果通知权限已经开启，不需要提示
        if (isEnabled) {
            return;
        }

        // 根据 Android 版本选择合适的 Dialog
        AlertDialog.Builder builder;
        // API 21 and later get the Material light alert theme; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 及以上使用 Material Design 主题
            builder = new AlertDialog.Builder(getHostActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            // 5.0 以下使用默认主题
            builder = new AlertDialog.Builder(getHostActivity());
        }

        builder.setTitle("推送通知")
                .setMessage("还没有开启通知权限，无法收到提醒、活动等推送消息，是否要去开启")
                .setCancelable(false)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToAppSettings();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // 创建并显示 Dialog
        AlertDialog dialog = builder.create();
        // With setCancelable(false) as well, the dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Tries the app's notification settings screen with the extras each platform range reads; if
     * starting it throws, it opens the app details settings page instead.
     */
    private void jumpToAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0 及以上
                intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getHostActivity().getPackageName());
                intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, getHostActivity().getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0-7.1
                intent.putExtra("app_package", getHostActivity().getPackageName());
                intent.putExtra("app_uid", getHostActivity().getApplicationInfo().uid);
            }

            startActivity(intent);
        } catch (Exception e) {
            // 如果无法跳转到通知设置，跳转到应用详情页
            e.printStackTrace();
            // Fallback: the app details page in system settings, addressed by a package URI built
            // from this app's package name.
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", getHostActivity().getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * Confirm action of the storage-fee reminder: the flag stops onHeaderClick from showing the
     * reminder again, and the in-stock scan then opens after the identity check.
     */
    private void onReminderFeeConfirmed() {
        AppSettings.setNotRemindStockFeeDialog(true);
        openInStockScan();
    }

    @Override
    public View createView() {
        // Inflates with no parent and attachToRoot false, so the root's layout params are not
        // resolved against a container here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_post, null, false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initListeners() {
        // Passes this fragment as both presenter arguments and calls initPage before the function
        // grids are built from fixed lists.
        presenter = new WorkStatsPresenter(this, this);
        presenter.initPage();
        initFuncGrids();
    }

    /**
     * Posts to user/info with is_charge_picture set to 1. A reply with a non-empty token and an
     * info object is stored in the first UserInfoLitepal row: through a new object when none
     * exists, else by an asynchronous update of that row by its base id. Failures and cancellation
     * leave local data untouched.
     */
    public void loadUserInfo() {
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>(getContext()) {
            @Override
            public void onSucceeded(HttpResult<HttpUserResult> result) {
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getToken())
                        && result.getData().getInfo() != null) {
                    UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo == null) {
                        new UserInfoLitepal().copyUserInfo(result.getData().getInfo());
                    } else {
                        userInfo.copyValue(result.getData().getInfo());
                        // The listener ignores the number of rows affected.
                        userInfo.updateAsync(userInfo.getBaseId()).listen(rowsAffected -> {});
                    }
                }
            }

            @Override
            public HttpUserResult convertData(String json) {
                // Null or empty JSON gives null; otherwise lenient Gson parses it into
                // HttpUserResult, and a missing data object then fails the checks in onSucceeded.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpUserResult>() {}.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {}

            @Override
            public void onFailed(int code, String message) {}
        };
        Map<String, Object> params = new HashMap<>();
        params.put("is_charge_picture", 1);
        new HttpRequest.Builder().setUrl("https://portal.example/api/mobile/").setPath("user/info").addParams(params).post()
                .setRequestId("user/info").setLifecycleProvider(this).build().execute(callback);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void updateProgress(int position, int total) {
        // Writes the total as text into the label at position, which has to be 0 to 6 to match
        // textViews.
        textViews.get(position).setText(total + "");
    }

    @Override
    public void initData() {
        super.initData();
        // Both tasks go onto the view's queue, so they run on the main thread after the current
        // setup pass instead of inside initData.
        llPostSearch.post(this::loadUserInfo);
        llPostSearch.post(this::showWelfareEntry);
    }

    @OnClick({R.id.iv_close, R.id.rl_welfare, R.id.iv_post_img})
    public void onBottomClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.iv_post_img:
                // Links to the second-to-last configured activity entry when there are at least
                // two; with five entries it uses index 3. No config, fewer than two entries or an
                // empty URL opens the guide web page instead.
                HttpConfigResult.BannerConfig bannerConfig = BannerConfigLiteapl.Companion.loadConfig();
                if (bannerConfig == null || bannerConfig.getActivity() == null || bannerConfig.getActivity().isEmpty()) {
                    it = new Intent(getHostActivity(), WebUrlActivity.class);
                    it.putExtra("title", "操作说明");
                    it.putExtra("url", "https://portal.example/Public/vues/video-guide/index.html");
                } else {
                    int size = bannerConfig.getActivity().size();
                    HttpConfigResult.BannerInfo model = size >= 2 ? bannerConfig.getActivity().get(size - 2) : null;
                    if (model != null && !StringUtils.isEmpty(model.getUrl())) {
                        CommonHelper.openPagePath(getHostActivity(), model.getUrl(), model.getTitle());
                    } else {
                        it = new Intent(getHostActivity(), WebUrlActivity.class);
                        it.putExtra("title", "操作说明");
                       it.putExtra("url", "https://portal.example/Public/vues/video-guide/index.html");
                    }
                }
                break;
            case R.id.iv_close:
                // Closing is remembered, so showWelfareEntry keeps the entry hidden on later
                // loads.
                AppSettings.setHideIndexWelfare(true);
                dvWelfare.setVisibility(View.GONE);
                break;
            case R.id.rl_welfare:
                CommonHelper.openFeatureByName(getHostActivity(), "福利");
                break;
        }
        // Only the post-image web-page path sets an intent; the other cases act directly.
        if (it != null) {
            startActivity(it);
        }
    }

    private void showCommonImageReminder() {
        Context ctx = getContext();
        if (ctx == null) return;
        if (AppSettings.isNotRemindPicFeeDialog()) return;
        new CommonImageReminderDialog(ctx).showDialog(() -> {
            AppSettings.setNotRemindPicFeeDialog(true);
        });
    }

    /**
     * Shows the floating welfare entry unless the user closed it; the null check covers a call
     * after the views are unbound.
     */
    private void showWelfareEntry() {
        if (AppSettings.isHideIndexWelfare()) return;
        if (dvWelfare != null) dvWelfare.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ll_show_more})
    public void onCollapseClick(View view) {
        switch (view.getId()) {
            case R.id.ll_show_more:
                // Toggles the extra function panel and turns the arrow 180 degrees over 300 ms
                // around its centre; fillAfter holds the final angle, and the collapse animation
                // starts from 180 so the arrow returns to its resting pose.
                if (llFuncMore.getVisibility() == View.GONE) {
                    llFuncMore.setVisibility(View.VISIBLE);
                    RotateAnimation ra = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivShowMore.startAnimation(ra);
                } else {
                    llFuncMore.setVisibility(View.GONE);
                    RotateAnimation ra = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setFillAfter(true);
                    ra.setDuration(300);
                    ivShowMore.startAnimation(ra);
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the root view; binding has to follow it so the annotated fields
        // and click handlers attach to that root.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        unbinder6 = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields; removing all queued messages stops the delayed
        // guide and notification checks from running afterwards.
        unbinder6.unbind();
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.ll_stock, R.id.ll_stock_manage,R.id.ll_today_pull, R.id.ll_today_put, R.id.ll_code_return,
            R.id.ll_pull_scan, R.id.ll_put_scan, R.id.rl_coll_manager, R.id.ll_inventory_notification, R.id.ll_send_record})
    public void onHeaderClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            // StockListActivity takes a type extra: 3 from the stock row, 1 from today-put, 2 from
            // today-pull.
            case R.id.ll_stock_manage:
                it = new Intent(getContext(), StockManageActivity.class);
                break;
            case R.id.ll_stock:
                it = new Intent(getContext(), StockListActivity.class);
                it.putExtra("type", 3);
                break;
            case R.id.ll_today_put:
                it = new Intent(getContext(), StockListActivity.class);
                it.putExtra("type", 1);
                break;
            case R.id.ll_today_pull:
                it = new Intent(getContext(), StockListActivity.class);
                it.putExtra("type", 2);
                break;
            case R.id.ll_code_return:
                it = new Intent(getContext(), PickupCodeActivity.class);
                break;
            case R.id.ll_pull_scan:
                // A stored setting picks between the two out-stock scan screens.
                if (AppSettings.isOutStockOld()) {
                    it = new Intent(getContext(), OutStockScanActivity.class);
                } else {
                    it = new Intent(getContext(), OutStockScanActivity2.class);
                }
                break;

            case R.id.ll_put_scan:
                // The fee reminder shows until its confirm action runs once, through
                // onReminderFeeConfirmed, which sets the flag and opens the scan.
                if (AppSettings.isNotRemindStockFeeDialog()) {
                    openInStockScan();
                } else {
                    new ReminderFeeDialog(requireContext()).showDialog(this::onReminderFeeConfirmed);
                }
                break;

            case R.id.rl_coll_manager:
                // Until the guide flag is set, a tap shows the guide popup instead of opening the
                // screen; the Handler's delayed tap from onResume reaches this branch.
                if (!AppSettings.isGuide()) {
                    showGuideTips(rlCollManager);
                } else {
                    it = new Intent(getContext(), CollectionManageActivity.class);
                }
                break;

            case R.id.ll_inventory_notification: {
                // Reads identity fields from the first user row and the account type from the
                // first settings row; with no settings row the type stays 1, the only type
                // checkRealNameAuth prompts for.
                UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                String idNum = null;
                String idName = null;
                int accountType = 1;

                if (userInfo != null) {
                    idNum = userInfo.getIdNum();
                    idName = userInfo.getIdName();
                }

                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (settings != null) {
                    accountType = settings.getAccountType();
                }
                if (checkRealNameAuth(true, idNum, idName, accountType)) {
                    Intent notifyIntent = new Intent(getContext(), SendNotificationActivity.class);
                    // Sends notificationType 0; the none-notified count in onSendClick opens the
                    // same screen with 1.
                    notifyIntent.putExtra("notificationType", 0);
                    startActivity(notifyIntent);
                }
                break;
            }

            case R.id.ll_send_record:
                it = new Intent(getContext(), SendRecord2Activity2.class);
                it.putExtra("sendRecordType", 0);
                break;

        }

        if (it != null) {
            startActivity(it);
        }
    }

    @OnClick({R.id.ll_already_notification, R.id.ll_none_notification, R.id.ll_send_fail, R.id.ll_today_reply})
    public void onSendClick(View view) {
        Intent it = null;
        switch (view.getId()) {
            case R.id.ll_already_notification:
                it = new Intent(getHostActivity(), RequiresReminderActivity.class);
                break;

            case R.id.ll_none_notification: {
                UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
                String idNum = null;
                String idName = null;
                int accountType = 1;

                if (userInfo != null) {
                    idNum = userInfo.getIdNum();
                    idName = userInfo.getIdName();
                }

                SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
                if (settings != null) {
                    accountType = settings.getAccountType();
                }
                if (checkRealNameAuth(true, idNum, idName, accountType)) {
                    Intent notifyIntent = new Intent(getHostActivity(), SendNotificationActivity.class);
                    notifyIntent.putExtra("notificationType", 1);
                    startActivity(notifyIntent);
                }
                break;
            }

            case R.id.ll_send_fail:
                it = new Intent(getHostActivity(), SendRecord2Activity2.class);
                // Opens the send record screen with index 3 and sendRecordType 1, where the
                // send-record row in onHeaderClick passes type 0 and no index.
                it.putExtra("index", 3);
                it.putExtra("sendRecordType", 1);
                break;

            case R.id.ll_today_reply:
                it = new Intent(getHostActivity(), TimeoutPieceActivity.class);
                break;
        }

        if (it != null) {
            startActivity(it);
        }
    }

    @OnClick({R.id.ll_post_search, R.id.rl_customer_service})
    public void onTitleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_post_search:
                // Goes through the same name-based router as the grid item of that name.
                CommonHelper.openFeatureByName(getHostActivity(), "查件");
                break;
            case R.id.rl_customer_service:
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;
        }
    }

    /**
     * 初始化功能网格
     */
    private void initFuncGrids() {

        // Item names double as keys for CommonHelper.openFeatureByName in the click handlers, so
        // renaming an item changes which feature it opens. Twelve items in four columns give three
        // rows.
        List<PrinterSpec> infoTemps = new ArrayList<>();
        infoTemps.add(new PrinterSpec("极速入库" ,R.drawable.icon_fast_storage));
        infoTemps.add(new PrinterSpec("极速出库" ,R.drawable.icon_speed_out_post));
        infoTemps.add(new PrinterSpec("模板管理" ,R.drawable.icon_template_manage));
        infoTemps.add(new PrinterSpec("查件", R.drawable.icon_checking_post));
        infoTemps.add(new PrinterSpec("退件出库", R.drawable.icon_return_post));
        infoTemps.add(new PrinterSpec("入库拦截", R.drawable.icon_interception));
        infoTemps.add(new PrinterSpec("客户管理", R.drawable.icon_customer_manage));
        infoTemps.add(new PrinterSpec("电话", R.drawable.icon_home_call));
        infoTemps.add(new PrinterSpec("认领快递", R.drawable.icon_claim_express));
        infoTemps.add(new PrinterSpec("微信通知", R.drawable.icon_home_wx));

        infoTemps.add(new PrinterSpec("使用教程", R.drawable.icon_home_tutorial));
        infoTemps.add(new PrinterSpec("福利" ,R.drawable.icon_func_welfare));

        funcAdapter = new PostFuncAdapter(infoTemps);

        rvDataList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvDataList.setAdapter(funcAdapter);
        // Converts 8 dp to pixels so the spacing scales with screen density; the same value serves
        // both grids.
        int space1 = DensityUtils.dp2px(getContext(), 8);
        int space2 = DensityUtils.dp2px(getContext(), 4);
        SpaceDecoration spaceDecoration = new SpaceDecoration(0, space1, 0, 0);
        rvDataList.addItemDecoration(spaceDecoration);
        // item click

        funcAdapter.setOnItemClickListener((adapter, view, position) -> onFuncItemClick(adapter, view, position));


        // for bottom functions
        List<PrinterSpec> list2 = new ArrayList<>();
        // Eight bottom items in four columns give two rows; taps route by name like the top grid.
        list2.add(new PrinterSpec("数据同步", R.drawable.icon_data_upload));
        list2.add(new PrinterSpec("签收记录", R.drawable.icon_sign_record));
        list2.add(new PrinterSpec("移库", R.drawable.icon_move_post));
        list2.add(new PrinterSpec("盘库", R.drawable.icon_arrange_stock));
        list2.add(new PrinterSpec("扁担码取件",R.drawable.icon_pickup_bdm));
        list2.add(new PrinterSpec("打印机", R.drawable.icon_home_print));
        list2.add(new PrinterSpec("不入库通知", R.drawable.icon_notify_un_instock));
        list2.add(new PrinterSpec("扫码通知", R.drawable.icon_scan_code_notification));

        bottomFuncAdapter = new PostFuncAdapter(list2);
        rvDataListBottom.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvDataListBottom.setAdapter(bottomFuncAdapter);
        SpaceDecoration decoration = new SpaceDecoration(0, space1, 0, 0);
        rvDataListBottom.addItemDecoration(decoration);
        bottomFuncAdapter.setOnItemClickListener((adapter, view, position) -> onBottomFuncItemClick(adapter, view, position));
    }

    /**
     * Highlights the given view and places the tips view at x 0 just below it, at its screen top
     * plus its height; a row at 600 px with height 120 px puts the tips at 720 px. An open popup
     * is dismissed first so only one shows, and dismissAnyWhere(false) leaves the tips button as
     * the way to close it.
     */
    private void showGuideTips(ViewGroup directly) {
        int[] location = new int[2];
        directly.getLocationOnScreen(location);
        View contentView = createTipsView();
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        guidePopup = new EasyGuide.Builder(getHostActivity())
                .addHightArea(directly, 1)
                .addView(contentView, 0, location[1] + directly.getHeight(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .dismissAnyWhere(false)
                .build();
        guidePopup.setOnStateChangedListener(new com.yuyh.library.support.OnStateChangedListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onHeightlightViewClick(View controlView) {

            }
        });
        guidePopup.show();
    }

    /**
     * The button in the tips layout dismisses the popup and sets the guide flag, which switches
     * onResume to the notification check and lets the collection row open its screen.
     */
    private View createTipsView() {
        View temp = LayoutInflater.from(getContext()).inflate(R.layout.tips_view, null);
        ((ImageView) temp.findViewById(R.id.ivIsee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePopup != null) {
                    guidePopup.dismiss();
                    AppSettings.setGuide(true);
                }
            }
        });
        return temp;
    }

    /**
     * Configures the first carousel from activityBannerUrls with auto-play every 3.5 s and a
     * depth-page transition; clicks resolve through activityBannerInfos by position and ignore
     * positions outside that list.
     */
    private void initBanner1() {
        banner1.setVisibility(View.VISIBLE);
        banner1.setBannerStyle(1);
        banner1.setImageLoader(new GlideImageLoader());
        banner1.setImages(activityBannerUrls);
        banner1.setBannerAnimation(Transformer.DepthPage);
        banner1.isAutoPlay(true);
        banner1.setDelayTime(3500);
        banner1.setIndicatorGravity(6);
        //轮播图片的监听
        banner1.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (activityBannerInfos != null && !activityBannerInfos.isEmpty() && position >= 0 && activityBannerInfos.size() > position) {
                    String url = activityBannerInfos.get(position).getUrl();
                    CommonHelper.openPagePath(getHostActivity(), url, activityBannerInfos.get(position).getTitle());
                }
            }
        });
        banner1.start();
    }

    /**
     * Same setup as initBanner1, fed from indexBannerUrls and indexBannerInfos.
     */
    private void initBanner2() {
        banner2.setVisibility(View.VISIBLE);
        banner2.setBannerStyle(1);
        banner2.setImageLoader(new GlideImageLoader());
        banner2.setImages(indexBannerUrls);
        banner2.setBannerAnimation(Transformer.DepthPage);
        banner2.isAutoPlay(true);
        banner2.setDelayTime(3500);
        banner2.setIndicatorGravity(6);
        //轮播图片的监听
        banner2.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (indexBannerInfos != null && !indexBannerInfos.isEmpty()  && position >= 0 && indexBannerInfos.size() > position) {
                    String url = indexBannerInfos.get(position).getUrl();
                    CommonHelper.openPagePath(getHostActivity(), url, indexBannerInfos.get(position).getTitle());
                }
            }
        });
        banner2.start();
    }

    private void showConfigBanner() {
        List<HttpConfigResult.BannerInfo> shownBanners = new ArrayList<>();
        HttpConfigResult.BannerConfig config = BannerConfigLiteapl.Companion.loadConfig();
        if (config == null || config.getActivity() == null || config.getActivity().isEmpty()) {
            return;
        }
        int count = config.getActivity().size();

        for (int i = 0; i < count - 2; i++) {
            HttpConfigResult.BannerInfo info = config.getActivity().get(i);
            if (info != null && info.getIs_show().equals("1") && !TextUtils.isEmpty(info.getImg())) {
                shownBanners.add(info);
            }
        }
        if (count > 2) {
            HttpConfigResult.BannerInfo model = config.getActivity().get(count - 2);
            if (model != null && !TextUtils.isEmpty(model.getImg()) && model.getIs_show().equals("1")) {
                model.getImg();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment asks the presenter to refresh; showing it again re-fetches the stage
        // counts.
        if (hidden) {
            presenter.onRefresh();
        } else {
            if (presenter != null) presenter.fetchStageCountV2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While unregistered, non-sticky events are not received; the sticky banner event is
        // delivered again on the next register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and intercept config are fetched on every resume.
        presenter.fetchStageCountV2();
        presenter.fetchInterceptConfig();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // First-run prompts in sequence: while the guide flag is unset, a tap on the collection
        // row is simulated after 800 ms; once it is set, the notification check runs after 50 ms
        // until the notify-tips flag is set.
        if (!AppSettings.isGuide()) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_COLLECTION, 800);
        } else {
            if (!AppSettings.isNotifyTips()) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_NOTIFICATION, 50);
            }
        }

        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Loads the same identity fields as the header handlers and opens the in-stock scan only when
     * checkRealNameAuth lets it through.
     */
    private void openInStockScan() {
        UserInfoLitepal userInfo = LitePal.findFirst(UserInfoLitepal.class);
        String idNum = null;
        String idName = null;
        int accountType = 1;
        if (userInfo != null) {
            idNum = userInfo.getIdNum();
            idName = userInfo.getIdName();
        }
        SettingLitepal settings = LitePal.findFirst(SettingLitepal.class);
        if (settings != null) accountType = settings.getAccountType();
        if (checkRealNameAuth(true, idNum, idName, accountType)) {
            startActivity(new Intent(getContext(), InStockScanActivity1.class));
        }
    }

    private void openVerifyList() {
        startActivity(new Intent(getHostActivity(), VerifyListActivity.class));
    }

    /**
     * Drops taps whose position falls outside the adapter's data, then opens the feature named by
     * the item.
     */
    private void onFuncItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= funcAdapter.getData().size()) {
            return;
        }
        CommonHelper.openFeatureByName(getHostActivity(), funcAdapter.getData().get(position).getName());
    }

    private void onBottomFuncItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= bottomFuncAdapter.getData().size()) {
            return;
        }
        CommonHelper.openFeatureByName(getHostActivity(), bottomFuncAdapter.getData().get(position).getName());
    }

    /**
     * 加载图片的实现类
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            // Banner image views get 5 dp rounded corners rather than an oval shape.
            RoundedImageView imageView = new RoundedImageView(context);
            imageView.setCornerRadius(DensityUtils.dp2px(context, 5));
            imageView.setOval(false);
            return imageView;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide loads whatever path object the banner hands over, here the image URL strings
            // from the lists.
            com.bumptech.glide.Glide.with(context).load(path).into(imageView);

        }
    }

    /**
     * Sticky, so the last posted banner holder reaches this method when onResume registers, even
     * if it was posted while paused. It casts the value to BannerInfoBean, rebuilds both URL lists
     * from the entries' images in order, starts each carousel that has images and hides one that
     * has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = true)
    public void getFindBanner(ValueHolder valueHolder) {
        if (valueHolder == null || valueHolder.getValue() == null) {
            return;
        }
        BannerInfoBean model = (BannerInfoBean) valueHolder.getValue();
        activityBannerInfos = model.getIndexActivity();
        indexBannerInfos = model.getIndex();
        // Clearing before refilling keeps each URL list aligned index for index with its entries
        // when the event arrives again.
        activityBannerUrls.clear();
        indexBannerUrls.clear();
        for (int i = 0; i < activityBannerInfos.size(); i++) {
            activityBannerUrls.add(activityBannerInfos.get(i).getImg());
        }
        for (int i = 0; i < indexBannerInfos.size(); i++) {
            indexBannerUrls.add(indexBannerInfos.get(i).getImg());
        }
        if (!activityBannerUrls.isEmpty()) {
            initBanner1();
        } else {
            banner1.setVisibility(View.GONE);
        }
        if (!indexBannerUrls.isEmpty()) {
            initBanner2();
        } else {
            banner2.setVisibility(View.GONE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEventMainThread(ValueSlot event) {
        if (event == null) {
            return;
        }
        switch (event.getIndex()) {
            case MSG_SHOW_POST_IMAGE:
                ivPostImg.setVisibility(View.VISIBLE);
                // A null value loads an empty path, so the placeholder or error drawable shows;
                // thumbnail at 0.3 shows a reduced-size preview first.
                com.bumptech.glide.Glide.with(this)
                        .load(event.getValue() == null ? "" : event.getValue().toString())
                        .thumbnail(0.3f)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.stack_activity_home)
                                .error(R.drawable.stack_activity_home))
                        .into(ivPostImg);

                break;
            case MSG_HIDE_POST_IMAGE:
                ivPostImg.setVisibility(View.GONE);
                break;
            case MSG_CONFIG_BANNERS:
                List<HttpConfigResult.BannerInfo> configBanners = (List<HttpConfigResult.BannerInfo>) event.getValue();
                // Rebuilt from the entries' images in order, so a banner position matches the
                // entry index used by the click listener below.
                configBannerUrls.clear();
                if (configBanners != null) {
                    for (HttpConfigResult.BannerInfo info : configBanners) {
                        configBannerUrls.add(info.getImg());
                    }
                }
                if (configBannerUrls != null && configBannerUrls.size() > 0) {
                    initBanner1();
                    // initBanner1 loads the activity banners; the configured images and entries
                    // take their place.
                    banner1.setImages(configBannerUrls);
                    banner1.setOnBannerListener(position -> CommonHelper.openPagePath(getHostActivity(), configBanners.get(position).getUrl(), configBanners.get(position).getTitle()));
                    banner1.start();
                } else {
                    // With no configured images the first carousel is hidden, even if activity
                    // banners had filled it.
                    banner1.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public BaseFragment getFragment() {
        // Returns this fragment to FragmentPageView callers.
        return this;
    }
}
