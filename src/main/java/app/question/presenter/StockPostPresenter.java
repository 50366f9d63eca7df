package app.question.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.StockPostItem2Adapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpOSSResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.StockSearch;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.dialog.ExitPullRemarksDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.PullStatus2Dialog;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.widget.SpaceDecoration;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.core.BasePresenter;
import app.log.Logger;
import app.http.HttpRequest;
import app.net.callback.DownloadCallback;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ImagePreviewDialog;
import app.dialog.PhoneDialog;
import app.view.contract.FormPageView;
import app.util.AppActionUtils;
import app.util.AppSettings;
import app.util.CameraHelper;
import app.util.CameraUtils2;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 派件查询页面的Presenter
 */
@Deprecated
public class StockPostPresenter extends BasePresenter<FormPageView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Advanced only when a list response carries at least one record, so an empty later page
     * leaves it unchanged and the next load-more asks for the same page number again.
     */
    private int page = 1;//当前页码
    /**
     * Sent to the server as the page size and compared with the total reported by each response: a
     * total below 10 makes the refresh layout report no more data.
     */
    private int pageSize = 10;//一页显示的记录数
    /**
     * 搜索参数对象
     */
    private StockSearch stockSearch;
    /**
     * Settings row loaded or created in initData; it supplies the account type that gates the
     * sub-account filter and the saved search-mode index restored on start.
     */
    private SettingLitepal settings;
    /**
     * 异步请求返回的实体对象
     */
    private HttpStockManageResult stockResult;
    /**
     * 查询方式列表
     */
    private ArrayList<GridBean> mainGridItems;
    /**
     * 查询方式弹窗中显示的列表
     */
    private ArrayList<GridBean> filterGridItems;
    /**
     * 筛选中快递公司列表的适配器
     */
    private ExpressTypeAdapter expressAdapter;
    /**
     * 筛选子账号数据对象
     */
    private List<AccountList> accountList;
    /**
     * Sub-account choices for the filter popup: entry 0 is a placeholder with zid "0", followed by
     * the accounts fetched by loadSubList. Exactly one entry is meant to be checked, and zid "0"
     * is never sent to the server by loadStageList.
     */
    private ArrayList<AccountList> accountSelection = new ArrayList<>();
    /**
     * 筛选时间选择数据对象
     */
    private ArrayList<TimeList> dateTypes;
    /**
     * 筛选状态数据对象
     */
    private List<TimeList> statusTypes;
    /**
     * 日期格式化对象
     */
    private SimpleDateFormat dateFormat;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 今天的日期
     */
    private String todayDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * 筛选 发货面单类型
     */
    private ArrayList<TimeList> faceTypes;


    /**
     * 派件列表的适配器
     */
    private StockPostItem2Adapter stockAdapter;
    /**
     * 查询方式弹窗的适配器
     */
    private FilterSendRecordAdapter sendRecordAdapter;
    /**
     * 查询方式弹窗
     */
    private PopupWindow sendRecordPopup;
    /**
     * 筛选弹出框
     */
    private PopupWindow filterPopup;
    /**
     * 筛选弹出框中的时间标签列表的适配器
     */
    private DataTypeAdapter dataTypeAdapter;
    /**
     * Date labels inside the filter popup; both are assigned when the popup is built and written
     * by the date picker callbacks, so the pickers need the popup to have been built first.
     */
    private TextView startDateView;
    /**
     * End-date counterpart of startDateView, written by showEndDatePicker after each pick.
     */
    private TextView endDateView;
    /**
     * 修改备注的对话框对象
     */
    private ExitPullRemarksDialog remarkDialog;
    /**
     * 查看图片的对话框对象
     */
    private ImagePreviewDialog urlDialog;
    /**
     * 待上传图片对应的yid
     */
    private String pendingYid;
    /**
     * 选择原因的对话框对象
     */
    private NewReasonListDialog reasonDialog;
    /**
     * The part of expressList the express adapter shows: either its first nine entries or all of
     * them. Because it is always a prefix of expressList, an adapter position indexes expressList
     * directly.
     */
    private List<PostExpress> shownExpresses;
    /**
     * Express companies offered as a filter; entry 0 is a PostExpress with eid "-1", which
     * loadStageList leaves out of the request, and the rest is replaced whenever a list response
     * includes companies.
     */
    private List<PostExpress> expressList = new ArrayList<>();
    private boolean hasPendingRefresh = false;
    private final String emptyText = "";
    /**
     * Reason entries loaded by loadExpressReasons; promptReasonOrSend and showBatchPullStatus
     * compare a stage's eid with these entries to decide whether a reason must be picked before
     * sending.
     */
    private List<ExpressNewResonEntity.ListBean> reasonList = new ArrayList<>();
    /**
     * 请求第一页时记录的时间戳（秒）
     */
    private long lastRefreshTime = 0L;
    /**
     * 语音提示辅助对象，用于播报搜索模式提示
     */
    private CameraHelper voiceHelper;
    /**
     * Index of the search mode whose spoken tip was last played; updateSearchHint skips the tip
     * when the same mode is chosen again, and the start value -1 lets the first tip play.
     */
    private int lastVoiceIndex = -1;

    /**
     * Holds the view and lifecycle provider through BasePresenter; no state is prepared here,
     * initData does all setup.
     */
    public StockPostPresenter(FormPageView view, LifecycleProvider model) {
        super(view, model);
    }


    /**
     * Copies the checked entry of each filter group in the popup into stockSearch, then closes the
     * popup and reruns the search from page 1. Each group stops at its first checked entry; when
     * nothing is checked the local defaults are kept (date type 0, status 0, zid "0", blank eid,
     * is_third 2).
     */
    private void applyFilter(View view) {
        int date_type = 0;
        StringBuilder builder = new StringBuilder();
        //时间标签
        for (int i = 0; i < dateTypes.size(); i++) {
            TimeList timeList = dateTypes.get(i);
            if (timeList.isCheck()) {
                builder.append(timeList.getName());
                date_type = timeList.getDate_type();
                break;
            }
        }
        // Date type 7 is the custom range: its tab label is dropped and the picked start and end
        // strings are validated. If checkDateRange refuses them it has already shown a toast, and
        // the early return keeps the popup open with nothing written to stockSearch, not even the
        // date type.
        if (date_type == 7) {
            builder.delete(0, builder.length());
            //判断日期是否合乎规定
            if (!checkDateRange(startDate, endDate)) {
                return;
            }
            // Only the custom range stores explicit times; loadStageList sends them only while
            // date_type is 7.
            stockSearch.setTime(startDate, endDate);
            builder.append(DateUtils.formatChineseMonthDayString(startDate));
            builder.append("-");
            builder.append(DateUtils.formatChineseMonthDayString(endDate));
        }
        stockSearch.setDate_type(date_type);
        //status标签
        int status = 0;
        // Status tabs are single-choice, so the first checked one wins; index 0 is status 0, which
        // buildStatusTypes checks by default.
        for (int i = 0; i < statusTypes.size(); i++) {
            TimeList dataType = statusTypes.get(i);
            if (dataType.isCheck()) {
                status = dataType.getStatus();
                if (i != 0) {
                    builder.append(" >> ");
                    builder.append(dataType.getName());
                }
                break;
            }
        }
        stockSearch.setStatus(status);
        // The sub-account filter exists only for account type 1; any other account type always
        // searches with zid "0", which loadStageList omits from the request.
        String zid = "0";
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accountSelection.size(); i++) {
                AccountList accountList = accountSelection.get(i);
                if (accountList.isCheck()) {
                    zid = accountList.getZid();
                    if (i != 0) {
                        builder.append(" >> ");
                        builder.append(accountList.getShow_nickname());
                    }
                    break;
                }
            }
        }
        stockSearch.setZid(zid);

        //选择快递公司
        String eid = "";
        String expressName = "";
        // Choosing entry 0 writes eid "-1", and choosing nothing leaves the eid blank;
        // loadStageList drops both, so either means no company filter.
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress postExpress = expressList.get(i);
            if (postExpress.isSelected()) {
                eid = postExpress.getEid();
                expressName = postExpress.getName();
                if (i != 0) {
                    builder.append(" >> ");
                    builder.append(postExpress.getName());
                }
                break;
            }
        }
        stockSearch.setEid(eid, expressName);
        //发货面单类型 默认取 面单
        int is_third = 2;
        // The fallback 2 matches the face_type of the first entry built by buildFaceTypes, so no
        // choice and the default choice send the same value.
        for (int i = 0; i < faceTypes.size(); i++) {
            TimeList faceType = faceTypes.get(i);
            if (faceType.isCheck()) {
                is_third = faceType.getFace_type();
                if (i != 0) {
                    builder.append(" >> ").append(faceType.getName());
                }
                break;
            }
        }
        stockSearch.setIs_third(is_third);

        //设置完各项参数之后执行搜索
        filterPopup.dismiss();
        // The filter only takes effect together with text in the input box: with text, the current
        // mode's field is re-filled and page 1 is loaded; without text the list is cleared and
        // updateRefreshState(1, 0) ends any refresh and marks no more data, because 0 is below
        // pageSize.
        if (getView() != null) {
            String context = getView().getInputEdit().getText().toString();
            if (!StringUtils.isBlank(context)) {

                applySearchText(context, getSelectedFilterIndex());
                loadStageList(1, true);
            } else {
                getView().showError("");
                clearStageList();
                updateRefreshState(1, 0);
            }
        }
    }

    /**
     * Rebuilds accountSelection in place with the checked placeholder (zid "0") first and the
     * fetched sub-accounts after it, so any earlier sub-account choice falls back to the
     * placeholder. Called after each successful loadSubList, even when the reply had no
     * sub-account list.
     */
    private void buildAccountList() {
        if (accountSelection == null) {
            accountSelection = new ArrayList<AccountList>();
        } else {
            accountSelection.clear();
        }
        AccountList account = new AccountList();
        account.setCheck(true);
        account.setNickname("");
        account.setShow_nickname("");
        account.setZid("0");
        account.setUsername("");
        accountSelection.add(account);
        if (accountList != null && accountList.size() > 0) {
            accountSelection.addAll(accountList);
        }
    }

    private void onEndDateClick(View item) {
        showEndDatePicker();
    }

    /**
     * Single-choice toggle for the status grid: every flag is cleared, then the tapped one is
     * checked. The position comes straight from the adapter, which shows all of statusTypes.
     */
    private void onStatusTabClick(DataTypeAdapter applyAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < statusTypes.size(); i++) {
            TimeList dataType = statusTypes.get(i);
            dataType.setCheck(false);
        }
        statusTypes.get(position).setCheck(true);
        applyAdapter.notifyDataSetChanged();
    }

    /**
     * The position comes from the adapter over shownExpresses; since that list is a prefix of
     * expressList, the same index names the same company here. Only the flags change; stockSearch
     * is updated when the filter is confirmed in applyFilter.
     */
    private void onExpressItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress postExpress = expressList.get(i);
            postExpress.setSelected(false);
        }
        expressList.get(position).setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the express grid between its first nine companies and the full list. With 12
     * companies: 9 are shown, a tap shows all 12 with the up icon, another tap goes back to 9 with
     * the down icon. resetFilterSelections also reaches this through performClick to collapse an
     * expanded grid.
     */
    private void onExpressExpandClick(ImageView sendCloseIv, View item) {
        if (shownExpresses.size() > 9) {
            shownExpresses.clear();
            shownExpresses.addAll(expressList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            sendCloseIv.setImageResource(R.drawable.ic_down_hide);
        } else {
            shownExpresses.clear();
            shownExpresses.addAll(expressList);
            expressAdapter.notifyDataSetChanged();
            sendCloseIv.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Same collapse toggle for the sub-account grid; accountShown is the very list the account
     * adapter displays, so clearing and refilling it changes what the grid shows after the notify.
     */
    private void onAccountExpandClick(List accountShown, AccountAdapter applyAccountAdapter, ImageView accountCloseIv, View item) {
        if (accountShown.size() > 9) {
            accountShown.clear();
            accountShown.addAll(accountSelection.subList(0, 9));
            applyAccountAdapter.notifyDataSetChanged();
            accountCloseIv.setImageResource(R.drawable.ic_down_hide);
        } else {
            accountShown.clear();
            accountShown.addAll(accountSelection);
            applyAccountAdapter.notifyDataSetChanged();
            accountCloseIv.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Single-choice toggle for sub-accounts; the adapter position indexes accountSelection because
     * the list the adapter shows is always a prefix of it.
     */
    private void onAccountItemClick(AccountAdapter applyAccountAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < accountSelection.size(); i++) {
            AccountList accountList = accountSelection.get(i);
            accountList.setCheck(false);
        }
        accountSelection.get(position).setCheck(true);
        applyAccountAdapter.notifyDataSetChanged();
    }

    /**
     * Single-choice toggle for face types; the adapter argument is the one showFilterPopup built
     * over faceTypes, so notifying it redraws the changed flags.
     */
    private void onFaceTypeClick(DataTypeAdapter dataTypeAdapter, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (int i = 0; i < faceTypes.size(); i++) {
            TimeList faceType = faceTypes.get(i);
            faceType.setCheck(false);
        }
        faceTypes.get(position).setCheck(true);
        dataTypeAdapter.notifyDataSetChanged();
    }


    /**
     * 拨号
     *
     * @param position
     */
    private void dialPhone(final int position) {
        // Calls only a number that PhoneUtils accepts as a mobile; anything else stops with a
        // message. The call starts only after the PhoneDialog confirm and uses ACTION_CALL, which
        // dials directly, so onItemChildClick requests the call permission before coming here.
        // Out-of-range positions return silently.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        final String mobile = stockResult.getList().get(position).getMobile();
        if (!PhoneUtils.isMobile(mobile)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        final PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + mobile);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mobile));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Puts every filter group back on its first entry without touching stockSearch; the reset only
     * takes effect when the filter is confirmed. The adapters come from showFilterPopup in this
     * order: applyDateTypeAdapter receives the status adapter and dataTypeAdapter the face-type
     * adapter, while the date tabs are redrawn through the field of the same name.
     */
    private void resetFilterSelections(LinearLayout dateChildLayout, DataTypeAdapter applyDateTypeAdapter, RelativeLayout sendLayout, List accountMax9, RelativeLayout accountLayout, AccountAdapter applyAccountAdapter, DataTypeAdapter dataTypeAdapter, View item) {
        //重置标签选中到第一个
        for (int i = 0; i < dateTypes.size(); i++) {
            TimeList timeList = dateTypes.get(i);
            if (i == 0) {
                timeList.setCheck(true);
            } else {
                timeList.setCheck(false);
                // The custom-date row is hidden whenever a later tab is unchecked; tab 0 is never
                // the custom range because date type 7 is always built last, so the row stays
                // closed after a reset.
                dateChildLayout.setVisibility(View.GONE);
            }
        }
        this.dataTypeAdapter.notifyDataSetChanged();
        for (int i = 0; i < statusTypes.size(); i++) {
            TimeList dataType = statusTypes.get(i);
            if (i == 0) {
                dataType.setCheck(true);
            } else {
                dataType.setCheck(false);
            }
        }
        applyDateTypeAdapter.notifyDataSetChanged();
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress postExpress = expressList.get(i);
            if (i == 0) {
                postExpress.setSelected(true);
            } else {
                postExpress.setSelected(false);
            }
        }
        // More than nine shown companies means the express grid is expanded; the simulated tap on
        // its collapse row shrinks it back to nine before the redraw.
        if (shownExpresses.size() > 9) {
            sendLayout.performClick();
        }
        expressAdapter.notifyDataSetChanged();
        if (settings.getAccountType() == 1) {
            for (int i = 0; i < accountSelection.size(); i++) {
                AccountList accountList = accountSelection.get(i);
                if (i == 0) {
                    accountList.setCheck(true);
                } else {
                    accountList.setCheck(false);
                }
            }
            // accountMax9 is the account adapter's own list; more than nine entries means it is
            // expanded, so the simulated tap collapses it.
            if (accountMax9.size() > 9) {
                accountLayout.performClick();
            }
            applyAccountAdapter.notifyDataSetChanged();
        }
        for (int i = 0; i < faceTypes.size(); i++) {
            TimeList faceType = faceTypes.get(i);
            if (i == 0) {
                faceType.setCheck(true);
            } else {
                faceType.setCheck(false);
            }
        }
        dataTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The position belongs to filterGridItems; it is translated to its place in mainGridItems
     * before being saved, because the two lists differ in length when updateGridVisibility has
     * removed an item.
     */
    private void onSendRecordItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectFilterItem(position);
        saveMonthSearchIndex(findGridIndexInMain(position));
        sendRecordPopup.dismiss();
    }

    private void onSendRecordMaskClick(View item) {
        sendRecordPopup.dismiss();
    }

    /**
     * 需要原因时弹出原因选择框，否则直接修改状态
     *
     * @param context
     * @param stage
     * @param status
     */
    private void promptReasonOrSend(Context context, List<PostStage> stage, int status) {
        // Works on the first stage of the list only, so the list must not be empty; the batch
        // caller passes exactly one selected record. Overdue records with status 2 or 3 open the
        // copy-link dialog and stop. If the stage's eid has a reason entry, the reason dialog
        // opens on that entry and the choice is sent with sendPullRequest; otherwise sendStage
        // sends without a reason.
        PostStage postStage = stage.get(0);
        if (postStage == null || reasonList == null) {
            return;
        }
        // The overdue check has to happen here, because the reason path below calls
        // sendPullRequest directly and never passes through the same check in sendStage.
        switch (status) {
            case 2:
                if (postStage.getOverTime()) {
                    PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                    return;
                }
                break;
            case 3:
                if (postStage.getOverTime()) {
                    PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
                    return;
                }
                break;
        }
        boolean nextFunc = false;
        for (int x = 0; x < reasonList.size(); x++) {
            if (reasonList.get(x).getEid().equals(postStage.getEid())) {
                if (reasonDialog == null) {
                    reasonDialog = new NewReasonListDialog(context);
                }
                // A dialog that is already showing keeps its data, but the listener below is
                // replaced on every call, so a choice made there is sent for the latest stage and
                // status.
                if (!reasonDialog.isShowing()) {
                    reasonDialog.setReasonData(reasonList, x);
                    reasonDialog.show();
                }
                reasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                    @Override
                    public void onReasonSelected(String reason, String reasonText) {
                        reasonDialog.dismiss();
                        sendPullRequest(postStage, status, reason);
                    }
                });
                nextFunc = true;
                break;
            }
        }
        if (!nextFunc) {
            sendStage(postStage, status);
        }
    }

    /**
     * 显示图片的对话框
     *
     * @param position
     */
    private void showUrlDialog(int position) {
        // Reuses one preview dialog; when it is already showing only the image changes. Rows
        // without a URL do nothing here, and onItemChildClick sends those rows to the camera flow
        // instead.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        String url = stockResult.getList().get(position).getUrl();
        if (StringUtils.isBlank(url)) {
            return;
        }

        if (urlDialog == null) {
            urlDialog = new ImagePreviewDialog(getView().getActivity());
        }
        if (!urlDialog.isShowing()) {
            urlDialog.show();
        }
        urlDialog.showImageUrl(url);
    }

    /**
     * Ends whatever is in progress after a request. A None state means no pull gesture is active,
     * so only the progress dialog is closed; otherwise finishRefreshOrLoad ends the gesture.
     * Either way a total below pageSize disables load-more: with pageSize 10, totals of -1 (passed
     * on errors) and 0 give no more data, while 25 keeps load-more on.
     */
    private void updateRefreshState(int page, int total) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishRefreshOrLoad(page, total);
        }
    }

    /**
     * Page 1 ends the pull-to-refresh and scrolls the list back to the top; any other page,
     * including the 0 passed by the status-change callbacks, ends a load-more. The 1 passed to the
     * finish calls is the delay in milliseconds.
     */
    private void finishRefreshOrLoad(int page, int total) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (total < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }


    /**
     * Flips one row's selection and recounts selections across the whole list to update the
     * counter text and the select-all logo. The cancel button and send bar are shown on every
     * toggle, even when the count drops back to zero. With 10 rows and 3 selected the counter
     * shows 3 followed by a closing parenthesis and the logo is unselected; with all 10 selected
     * the logo becomes selected.
     */
    private void togglePitchOn(int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        // 切换该条目的选中状态
        stockResult.getList().get(position).setPitchOn(!stockResult.getList().get(position).isPitchOn());
        getView().getActivity().findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
        stockAdapter.notifyItemChanged(position);
        int count = 0;
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn()) {
                count++;
            }
        }
        TextView tvPrice = getView().getPriceView();
        TextView controlTv = getView().getTitleView();
        ImageView logo = getView().getLogoView();
        if (count == 0) {
            tvPrice.setText("");
            logo.setSelected(false);
            controlTv.setVisibility(View.GONE);
        } else if (count == stockResult.getList().size()) {
            tvPrice.setText("" + stockResult.getList().size() + ")");
            logo.setSelected(true);
        } else {
            tvPrice.setText("" + count + ")");
            logo.setSelected(false);
        }
    }

    /**
     * 构建包含自定义时间的时间标签
     */
    private void buildFiveDateTypes() {
        // Refills the same list object instead of creating a new one, because the date-tab adapter
        // built in showFilterPopup holds this list; a new object would leave the popup showing the
        // old tabs. The order is date types 5, 1, 2, 6, 7, all unchecked, so each caller checks
        // the tab it wants.
        if (dateTypes == null) {
            dateTypes = new ArrayList<>();
        } else {
            dateTypes.clear();
        }
        TimeList dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(5);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(1);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(2);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(6);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(7);
        dateTypes.add(dataType);
    }

    /**
     * 构建不含自定义时间的时间标签
     */
    private void buildShortDateTypes() {
        // Short set with date types 5, 1 and 2 only, used for the search mode that
        // selectFilterItem and updateGridVisibility single out; it is refilled in place for the
        // same adapter reason as the full set.
        if (dateTypes == null) {
            dateTypes = new ArrayList<>();
        } else {
            dateTypes.clear();
        }
        TimeList dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(5);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(1);
        dateTypes.add(dataType);
        dataType = new TimeList();
        dataType.setCheck(false);
        dataType.setName("");
        dataType.setDate_type(2);
        dateTypes.add(dataType);
    }

    /**
     * 初始化发货面单类型
     */
    private void buildFaceTypes() {
        // Two face types, 2 then 1, with 2 checked, matching the fallback in applyFilter. Unlike
        // the date lists this makes a new list, which works because it runs once in initData
        // before the popup adapter exists.
        faceTypes = new ArrayList<>();
        TimeList faceType1 = new TimeList();
        faceType1.setCheck(true);
        faceType1.setName("");
        faceType1.setFace_type(2);
        faceTypes.add(faceType1);

        TimeList faceType2 = new TimeList();
        faceType2.setCheck(false);
        faceType2.setName("");
        faceType2.setFace_type(1);
        faceTypes.add(faceType2);
    }

    /**
     * 保存当前选中的查询方式，并刷新输入框和标签
     *
     * @param position
     */
    private void saveMonthSearchIndex(int position) {
        // Stores the main-grid index asynchronously with an empty completion callback; initData
        // reads the value on the next start to restore the mode. Non-blank input is cleared, so
        // the new mode starts with an empty box and its own hint and length limit.
        settings.setMonthSearchIndex2(position);
        settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {

            }
        });
        String context = getView().getInputEdit().getText().toString();
        if (!StringUtils.isBlank(context)) {
            getView().getInputEdit().setText("");
        }
        updateSearchHint(position);//更新标签和输入框提示信息
        // focusSearchDelayed raises the keyboard 200 ms later, by which time a caller such as
        // selectFilterByText has already marked the new mode, so showKeyboard picks the matching
        // input type.
        focusSearchDelayed();
        updateTabLayout(position);
    }

    /**
     * Takes a mainGridItems index, finds the item with the same title in filterGridItems for
     * selectFilterItem, and then sets the main check flags by index.
     */
    private void selectMainFilterItem(int position) {
        int fPosition = findGridIndexInFilter(position);
        selectFilterItem(fPosition);
        for (int i = 0; i < mainGridItems.size(); i++) {
            if (i == position) {
                mainGridItems.get(i).setCheck(true);
            } else {
                mainGridItems.get(i).setCheck(false);
            }
        }
    }


    /**
     * 获取原因列表
     */
    private void loadExpressReasons() {
        // Fetches the reason entries once per initData. A successful reply replaces reasonList
        // with the server's list, or empties it when no list came back; failures and cancellations
        // keep the current contents, which after a failed first load is empty, so no reason dialog
        // appears then.
        HttpRequest.removeCache("collection/expressNewList");
        final ResultCallback2<ExpressNewResonEntity> callback = new ResultCallback2<ExpressNewResonEntity>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<ExpressNewResonEntity> t) {
                if (t != null && t.isSuccessfully()) {
                    ExpressNewResonEntity data = t.getData();
                    if (data != null && data.getList() != null) {
                        reasonList = data.getList();
                    } else {
                        reasonList.clear();
                    }
                } else if (t != null) {
                    StringUtils.isBlank(t.getMessage());
                }
            }

            @Override
            public ExpressNewResonEntity convertData(String jsonString) {
                if (!StringUtils.isBlank(jsonString)) {
                    // Lenient parsing tolerates slightly malformed JSON; a blank body yields null
                    // data.
                    Gson gson = new GsonBuilder().setLenient().create();

                    Type type = new TypeToken<ExpressNewResonEntity>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }

            @Override
            public void onFailed(int code, String desc) {

            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }
        };
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://service.example/api/mobile/").setPath("collection/expressNewList").post().setRequestId("collection/expressNewList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 判断是否触及了筛选框
     * 如果不是在其界面内则直接关闭。
     *
     * @param event
     * @return
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        // Tests the raw screen coordinates of the event against the view's on-screen rectangle. A
        // touch outside dismisses the filter popup and sets filterPopup to null, so the next
        // showFilterPopup inflates a fresh one; the selections survive because they live in the
        // presenter's lists. Returns true to consume touches inside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > (x + view.getWidth()) || event.getRawY() < y || event.getRawY() > (y + view.getHeight())) {
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * 强制搜索框显示键盘
     */
    private void showKeyboard() {
        // Mode 7 gets a text keyboard and every other mode a numeric one; setRawInputType changes
        // the keyboard type without replacing the transformation that setInputType would set.
        // Focus is requested again because focusSearchDelayed cleared it before this runs.
        if (getView() == null) {
            return;
        }
        int position = getSelectedFilterIndex();
        switch (position) {
            case 7:
                getView().getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                getView().getInputEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        getView().getInputEdit().setFocusable(true);
        getView().getInputEdit().setFocusableInTouchMode(true);
        getView().getInputEdit().requestFocus();
        ((InputMethodManager) getView().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 绑定下拉刷新和输入框的监听
     */
    private void bindListeners() {
        // Load-more starts disabled and is switched on by updateRefreshState once a response
        // reports at least pageSize records. A pull refresh re-applies the box text under the
        // current mode before loading page 1, so typed text takes effect on the next refresh.
        getView().getRefreshLayout().setNoMoreData(true);
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                applySearchText(getView().getInputEdit().getText().toString(), getSelectedFilterIndex());
                //加载第一页数据
                loadStageList(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last non-empty one; when stockSearch
                // reports a change (the flag is cleared on each list reply) it restarts at page 1
                // so new parameters are not mixed with pages of the old search.
                int page = StockPostPresenter.this.page + 1;
                if (stockSearch.isChange()) {
                    page = 1;
                }
                loadStageList(page, true);
            }
        });

        getView().getInputEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds something other than spaces.
                if (s.toString().trim().length() > 0) {
                    getView().getCloseIcon().setVisibility(View.VISIBLE);
                } else {
                    getView().getCloseIcon().setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 初始化RecyclerView相关内容，设置适配的adapter
     */
    private void initStageList() {
        // The adapter is given the list currently held by stockResult, so stockResult must exist
        // before this runs; clearStageList empties that list in place, which keeps the adapter and
        // the holder sharing it. Child clicks go to onItemChildClick.
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        stockAdapter = new StockPostItem2Adapter(stockResult.getList(), 1);
        recyclerView.setAdapter(stockAdapter);
        stockAdapter.setOnItemChildClickListener(this);
        //元素之间加一道分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), LinearLayout.VERTICAL));
    }

    /**
     * Status tabs 0 to 4 with 0 checked; stockSearch's status is set to 0 at the same time so the
     * search matches the checked tab, which requires stockSearch to exist already.
     */
    private void buildStatusTypes() {
        statusTypes = new ArrayList<>();
        TimeList status0 = new TimeList();
        status0.setCheck(true);
        status0.setStatus(0);
        status0.setName("");
        statusTypes.add(status0);
        stockSearch.setStatus(0);
        TimeList status1 = new TimeList();
        status1.setCheck(false);
        status1.setStatus(1);
        status1.setName("");
        statusTypes.add(status1);
        TimeList status2 = new TimeList();
        status2.setCheck(false);
        status2.setStatus(2);
        status2.setName("");
        statusTypes.add(status2);
        TimeList status3 = new TimeList();
        status3.setCheck(false);
        status3.setStatus(3);
        status3.setName("");
        statusTypes.add(status3);
        TimeList status4 = new TimeList();
        status4.setCheck(false);
        status4.setStatus(4);
        status4.setName("");
        statusTypes.add(status4);
    }

    /**
     * Created last in initData, so the updateSearchHint call made earlier in initData finds no
     * helper and plays no tip. Each result the helper reports leads to a refresh of the hint and
     * tag row.
     */
    private void initVoiceHelper() {
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        voiceHelper = new CameraHelper(getView().getActivity());
        voiceHelper.setResultListener((success) -> {
            refreshAfterVoice(success);
        });
    }

    /**
     * Quick action chosen by the row's type: type "1" is sent as status 2 right away, type "2"
     * asks for confirmation and then sends status 4, and any other type opens the status dialog
     * for the row.
     */
    private void onSpeedPull(int position) {
        String status = stockResult.getList().get(position).getType();
        String mobile = stockResult.getList().get(position).getMobile();
        if (status.equals("1")) {
            // 统计同一手机号的其他同状态记录
            int count = 0;
            List<PostStage> postStages = stockResult.getList();
            for (PostStage stage : postStages) {
                boolean sameMobile = stage.getMobile().equals(mobile);
                boolean weijianStatus = stage.getType().equals("1");
                if (sameMobile && weijianStatus) {
                    count++;
                }
            }
            if (!StringUtils.isBlank(stockSearch.getMobile_four()) && count > 1 && !mobile.contains("*")) {
                stockSearch.setMobile(mobile);
                // The limit is widened to 11 so the full number fits, then set back to 4; an input
                // filter only limits later edits and does not cut text already set. On the next
                // load the mobile field wins over mobile_four in loadStageList, and
                // applySearchText also treats text longer than 4 in mode 0 as a full mobile.
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),});
                getView().getInputEdit().setText(mobile);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),});
                getView().showError("该手机号还有其他未取件，请做处理");
            }
            sendStage(stockResult.getList().get(position), 2);
        } else if (status.equals("2")) {
            MessageDialog messageDialog2 = new MessageDialog(getView().getActivity());
            messageDialog2.setCanceledOnTouchOutside(false);
            messageDialog2.setCancelable(false);
            messageDialog2.showMessage("", "是否更改为\"待出库\"状态", "", "", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object data) {
                    sendStage(stockResult.getList().get(position), 4);
                }
            }, null, null);
        } else {
            showPullStatusFor(position);
        }
    }

    /**
     * 初始化快捷筛选的时间段
     */
    private void initDates() {
        // The default custom range is yesterday to today in yyyy-MM-dd; todayDate also caps both
        // date pickers, so no future day can be chosen. The pickers and showFilterPopup split
        // these strings on '-' and expect three parts.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        //设置开始时间
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);//起始日期为近一天前
        Date date = calendar.getTime();
        startDate = dateFormat.format(date);
        System.out.println("" + dateFormat.format(date));
        //设置结束时间
        Calendar calendarEnd = Calendar.getInstance();
        Date dateEnd = calendarEnd.getTime();
        todayDate = dateFormat.format(dateEnd);
        System.out.println("" + dateFormat.format(dateEnd));
        endDate = todayDate;
    }

    /**
     * Remembers the row's yid in pendingYid and opens the camera with request code 164;
     * uploadImage later reads and clears pendingYid, so only one photo can be pending at a time.
     * Rows without a yid only log.
     */
    private void takePhoto(int position) {
        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position
                && !StringUtils.isBlank(stockResult.getList().get(position).getYid())) {
            pendingYid = stockResult.getList().get(position).getYid();
            Logger.log("" + pendingYid);
            CameraUtils2.openCamera(getView().getActivity(), 164);
        } else {
            Logger.log("参数异常无法去拍照");
        }
    }

    /**
     * The mode index is read now, and the hint and tag-row updates are posted to the decor view so
     * they run on the UI thread after the current work, with a second view check in case the
     * screen went away meanwhile.
     */
    private void refreshAfterVoice(final boolean success) {
        if (getView() == null) {
            return;
        }
        final int position = getSelectedFilterIndex();
        getView().getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    updateSearchHint(position);
                    updateTabLayout(position);
                }
            }
        });

    }

    /**
     * Single-choice toggle for date tabs: the custom range (7) shows the start/end row, any other
     * type hides it. Types 6 and 7 also remove one search mode from the mode grid through
     * updateGridVisibility, and any other type puts it back.
     */
    private void updateSubFilters(LinearLayout dateChildLayout, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        for (TimeList timeList : dateTypes) {
            timeList.setCheck(false);
        }
        TimeList timeList = dateTypes.get(position);
        timeList.setCheck(true);
        if (timeList.getDate_type() == 7) {//自定义时间
            dateChildLayout.setVisibility(View.VISIBLE);
        } else {
            dateChildLayout.setVisibility(View.GONE);
        }

        updateGridVisibility(timeList.getDate_type() != 6 && timeList.getDate_type() != 7);
        dataTypeAdapter.notifyDataSetChanged();
    }

    private void onStartDateClick(View item) {
        showStartDatePicker();
    }

    /**
     * Rebuilds filterGridItems in place from mainGridItems, keeping the same bean objects; an item
     * matching the title test is kept only when hasTime is true, all others always. The
     * send-record adapter holds this list, so notifying it is enough. If there are 8 modes and one
     * matches, hasTime false leaves 7 entries, and updateTabLayout then hides its last tag.
     */
    private void updateGridVisibility(boolean hasTime) {
        filterGridItems.clear();
        for (GridBean timeList : mainGridItems) {
            if ("".equals(timeList.getTitle())) {
                if (hasTime) {
                    filterGridItems.add(timeList);
                }
            } else {
                filterGridItems.add(timeList);
            }
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        updateTabLayout(getSelectedFilterIndex());//更新标签的显示。
    }

    /**
     * 提交备注
     *
     * @param position
     * @param remarks
     */
    public void removePull(final int position, String remarks) {
        // Posts a remark for one row. The row position travels with the request in the callback
        // params under "pos" and is read back on success, so the remark lands on the row that was
        // sent. A reply counts as success only when it carries info with a non-blank yid; then the
        // remark dialog is closed and dropped so the next showRemarkDialog creates a new one.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        HttpRequest.removeCache("newstage/removePull");
        getView().showDialog2("", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isBlank(desc)) {
                        getView().showError("");
                    } else {
                        getView().showError(desc);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> t) {
                getView().dismissProgress();
                if (t == null || !t.isSuccessfully() || t.getData() == null || t.getData().getInfo() == null || StringUtils.isBlank(t.getData().getInfo().getYid())) {
                    if (t != null && !StringUtils.isBlank(t.getMessage())) {
                        getView().showError(t.getMessage());
                    } else {
                        getView().showError("");
                    }
                    return;
                }
                int position = -1;
                // The instanceof check keeps a missing or non-integer entry from updating any row;
                // the position then stays -1.
                if (params != null && params.containsKey("pos") && params.get("pos") instanceof Integer) {
                    position = Integer.valueOf(params.get("pos").toString());
                }
                if (position >= 0) {
                    stockResult.getList().get(position).setRemark(remarks);
                    stockAdapter.notifyItemChanged(position);
                }
                getView().showError(StringUtils.isBlank(t.getMessage()) ? "" : t.getMessage());
                if (remarkDialog != null) {
                    if (remarkDialog.isShowing()) {
                        remarkDialog.dismiss();
                    }
                    remarkDialog = null;
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String jsonString) {
                if (!StringUtils.isBlank(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);
        params.put("", stockResult.getList().get(position).getYid());
        params.put("remark", remarks);
        params.put("pos", position);
        params.put("", stockResult.getList().get(position).getCreate_time());
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newstage/removePull").addParams(params).post().setRequestId("newstage/removePull").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * An empty adapter shows the scroll view with the search-mode suggestions, hides the list area
     * and puts the prompt text on tag view 1; a non-empty adapter does the reverse. Visibility is
     * set only when it differs, and a missing scroll view is skipped.
     */
    public void updateEmptyView() {
        if (stockAdapter == null || stockAdapter.getItemCount() <= 0) {
            if (getView().getScrollView() != null) {
                if (getView().getScrollView().getVisibility() != View.VISIBLE) {
                    getView().getScrollView().setVisibility(View.VISIBLE);
                }
            }
            if (getView().getMiddleLayout().getVisibility() != View.GONE) {
                getView().getMiddleLayout().setVisibility(View.GONE);
            }
            TextView tagFirst = getView().getTagViews().get(1);
            tagFirst.setText("搜索不到？尝试按以下方式搜索：");
        } else {
            if (getView().getMiddleLayout().getVisibility() != View.VISIBLE) {
                getView().getMiddleLayout().setVisibility(View.VISIBLE);
            }
            if (getView().getScrollView() != null) {
                if (getView().getScrollView().getVisibility() != View.GONE) {
                    getView().getScrollView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 按服务器返回的配置把图片上传至OSS对象存储平台
     *
     * @param yid
     * @param ossConfig
     * @param file
     */
    public void uploadToOss(String yid, HttpOSSResult.OSSConfig ossConfig, final File file) {
        //清除请求缓存
        HttpRequest.removeCache(ossConfig.getHost());
        //配置文件参数
        Map<String, Object> ossParams = new HashMap<String, Object>();
        // Last step of the upload: builds the form fields for a signed POST to the object storage
        // host (access key id, callback, policy, signature and the object key, which is dir
        // followed by savefile) and posts the file under "file". The final image URL
        // host/dir+savefile is built from the same parts and handed to the callback through its
        // params.
        ossParams.put("OSSAccessKeyId", ossConfig.getAccessid());
        ossParams.put("callback", ossConfig.getCallback());
        ossParams.put("policy", ossConfig.getPolicy());
        ossParams.put("signature", ossConfig.getSignature());
        ossParams.put("key", ossConfig.getDir() + ossConfig.getSavefile());
        //上传文件数据
        Map<String, File> filesParam = new HashMap<String, File>();
        filesParam.put("file", file);
        //回调
        final DownloadCallback<String> callback = new DownloadCallback<String>(getView().getActivity()) {

            @Override
            public void notifyProgress(File file, long total, long current, float progress, int userId, int index) {
                //跳过进度
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isBlank(desc)) {
                        getView().showError("");
                    } else {
                        getView().showError(desc);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> t) {
                getView().dismissProgress();
                // On success the first row with the uploaded yid gets is_upload 1 and the new URL
                // plus "?" and a generated suffix; if the old URL already ends with that suffix,
                // one more is generated. The list is notified whether the upload succeeded or not.
                if (t != null && t.isSuccessfully()) {
                    getView().showError(StringUtils.isBlank(t.getMessage()) ? "" : t.getMessage());
                    String context = "";
                    String url = "";
                    if (params != null) {
                        if (params.containsKey("")) {
                            context = params.get("").toString();
                        }
                        if (params.containsKey("url")) {
                            url = params.get("url").toString();
                        }
                    }
                    //修改原来列表对应的数据
                    for (int i = 0; i < stockResult.getList().size(); i++) {
                        if (stockResult.getList().get(i).getYid().equals(context)) {
                            if (!StringUtils.isBlank(stockResult.getList().get(i).getUrl())) {
                                String suffix = CameraUtils2.generateSuffix();
                                if (stockResult.getList().get(i).getUrl().endsWith(suffix)) {
                                    suffix = CameraUtils2.generateSuffix();
                                }
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + suffix);//加上后缀使图片重新加载
                            } else {
                                stockResult.getList().get(i).setIs_upload(1);
                                stockResult.getList().get(i).setUrl(url + "?" + CameraUtils2.generateSuffix());
                            }
                            break;
                        }
                    }
                } else {
                    getView().showError(t != null && !StringUtils.isBlank(t.getMessage()) ? t.getMessage() : "");
                }
                stockAdapter.notifyDataSetChanged();
            }

            @Override
            public String convertData(String jsonString) {
                return jsonString;
            }
        };
        // The callback params carry the row's yid and the final URL, because the upload response
        // body is passed through as a raw string and never parsed for them.
        Map<String, Object> paramsRt = new HashMap<String, Object>();
        paramsRt.put("", yid);
        paramsRt.put("isUpload", true);
        paramsRt.put("url", ossConfig.getHost() + "/" + ossConfig.getDir() + ossConfig.getSavefile());
        //回调参数
        callback.setParams(paramsRt);
        //上传文件
        new HttpRequest.Builder().setUrl(ossConfig.getHost()).setPath("").addParams(ossParams).setFiles(filesParam).setRequestId(ossConfig.getHost()).setLifecycleProvider(getTarget()).build().uploadFiles(callback);
    }

    /**
     * 设置窗口的透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // showFilterPopup dims the window to 0.5 and the popup's dismiss listener restores 1, so
        // the dim lasts as long as the popup is open.
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;     //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 修改派件状态
     */
    public void editPull(String yid, int type, String reason) {
        // Sends a status change for one id or a comma-joined list from checkAndSend. The progress
        // dialog is shown only when no pull gesture is running, and every outcome calls
        // updateRefreshState(0, 0) to close it or end the gesture. On success status 2 calls
        // play(3) on the view's payment channel instead of showing the message, and autoRefresh
        // reloads page 1 through onRefresh.
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {


            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updateRefreshState(0, 0);
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isBlank(desc) ? "" : desc);
                    updateRefreshState(0, 0);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> t) {
                updateRefreshState(0, 0);
                if (t != null && t.isSuccessfully()) {
                    if (type != 2) {
                        getView().showError(StringUtils.isBlank(t.getMessage()) ? "" : t.getMessage());
                    } else {
                        getView().getPaymentChannel().play(3);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(t != null && !StringUtils.isBlank(t.getMessage()) ? t.getMessage() : "");
                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String jsonString) {
                return jsonString;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("", yid);
        if (!StringUtils.isBlank(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newstage/editPull").addParams(params).post().setRequestId("newstage/editPull").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Decides from PostStageUtils.countOverTime over the given list: exactly 1 opens the copy-link
     * dialog and sends nothing; more than 1 sends the ids from joinStageIds after the overdue
     * dialog is confirmed, or opens the copy-link dialog when that string is empty; 0 sends the
     * given yids directly. In the middle case the ids sent come from joinStageIds, not from yids.
     */
    public void checkAndSend(List<PostStage> stage, String yids, int type) {
        if (PostStageUtils.countOverTime(stage, type) == 1){
            PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
        } else if (PostStageUtils.countOverTime(stage, type) > 1) {
            String ids = PostStageUtils.joinStageIds(stage, type);
            if (TextUtils.isEmpty(ids)) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            } else {
                PostStageUtils.showOverdueWebDialog(getView().getActivity(), new CoyUrlDialog.UrlConfirmListener() {
                    @Override
                    public void onConfirm() {
                        editPull(ids, type, "");
                    }
                });
            }
        } else {
            editPull(yids, type, "");
        }

    }

    /**
     * Statuses 2 and 3 are refused for overdue records with the copy-link dialog; every other
     * status, and non-overdue records, are sent without a reason.
     */
    public void sendStage(PostStage stage, int status) {
        if (status == 2 || status == 3) {
            if (stage.getOverTime()) {
                PostStageUtils.showWebUrlCopyDialog(getView().getActivity());
            } else {
                sendPullRequest(stage, status, "");
            }
        } else {
            sendPullRequest(stage, status, "");
        }
    }

    /**
     * The id sent is the yid and create_time joined by |, the same form showBatchPullStatus builds
     * for batches. Apart from the id and the optional reason, the flow matches editPull: progress
     * only outside a gesture, updateRefreshState(0, 0) on every outcome, and autoRefresh on
     * success.
     */
    public void sendPullRequest(PostStage stage, int status, String reason) {
        final String yid = stage.getYid() + "|" + stage.getCreate_time();
        HttpRequest.removeCache("newstage/editPull");
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, false);
        }
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {


            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updateRefreshState(0, 0);
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(StringUtils.isBlank(desc) ? "" : desc);
                    updateRefreshState(0, 0);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> t) {
                updateRefreshState(0, 0);
                if (t != null && t.isSuccessfully()) {
                    if (status != 2) {
                        getView().showError(StringUtils.isBlank(t.getMessage()) ? "" : t.getMessage());
                    } else {
                        getView().getPaymentChannel().play(3);
                    }
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(t != null && !StringUtils.isBlank(t.getMessage()) ? t.getMessage() : "");
                }
                getView().dismissProgress();
            }

            @Override
            public String convertData(String jsonString) {
                return jsonString;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", status);
        params.put("", yid);
        if (!StringUtils.isBlank(reason)) {
            params.put("reason", reason);
        }
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newstage/editPull").addParams(params).post().setRequestId("newstage/editPull").setLifecycleProvider(getTarget()).build().execute(callback);
    }


    /**
     * 清空查询结果和选中数量
     */
    public void clearStageList() {
        // Empties the shared list in place, so the adapter sees the change, then resets the
        // selection counter and select-all logo and hides the send bar. updateSearchHint calls it
        // on every mode change, so switching modes always drops the current results.
        if (stockResult == null || stockResult.getList() == null) {
            return;
        }
        stockResult.getList().clear();
        if (stockAdapter != null) {
            stockAdapter.notifyDataSetChanged();
        }
        TextView tvPrice = getView().getActivity().findViewById(R.id.tv_total);
        if (tvPrice != null) {
            tvPrice.setText("");
            getView().getLogoView().setSelected(false);
        }
        ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.GONE);
    }

    /**
     * 检查日期范围
     *
     * @return
     */
    public boolean checkDateRange(String startDate, String endDate) {
        // Accepts a range only when both strings parse, the start is not after the end, and both
        // fall in the same calendar month by getMonthKey. A range from the last day of one month
        // to the first day of the next is refused although it covers two days. Each refusal shows
        // its own toast and returns false.
        Date beginDate = null, overDate = null;
        try {
            beginDate = dateFormat.parse(startDate);
            overDate = dateFormat.parse(endDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (beginDate == null || overDate == null) {
            getView().showToast("时间不能为空");
            return false;
        }
        if (beginDate.getTime() > overDate.getTime()) {
            getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }
        if (getMonthKey(beginDate) != getMonthKey(overDate)) {
            getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }

        return true;
    }

    /**
     * Opens on the current end date, limited from 2010-1-1 up to today. The picked parts are
     * stored back with '-' separators, which dateFormat parses later in checkDateRange, and
     * endDateView shows them.
     */
    public void showEndDatePicker() {
        cn.qqtheme.framework.picker.DatePicker mDatePickerDialog = new cn.qqtheme.framework.picker.DatePicker(getView().getActivity());
        mDatePickerDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final String[] strings = endDate.split("-");
        mDatePickerDialog.setRangeStart(2010, 1, 1);
        final String[] strings_max = todayDate.split("-");
        mDatePickerDialog.setRangeEnd(Integer.valueOf(strings_max[0]), Integer.valueOf((strings_max[1])), Integer.valueOf(strings_max[2]));
        mDatePickerDialog.setSelectedItem(Integer.valueOf(strings[0]), Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
        mDatePickerDialog.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // An end date before the start can still be picked here; checkDateRange rejects it
                // only when the filter is confirmed.
                endDate = year + "-" + month + "-" + day;
                endDateView.setText(year + "" + month + "" + day + "");
            }
        });
        mDatePickerDialog.show();
    }

    /**
     * 提交派件信息修改请求
     *
     * @param data
     * @param alertCircle 对应参数over_refuse
     */
    public void editStageInfo(final PostStage data, boolean alertCircle) {
        // Posts the edited fields of one record; the reply is handled by ModifyStageCallback,
        // which receives this presenter and the record. alertCircle is sent as over_refuse 1 or 0,
        // and the edit dialog in onItemChildClick passes false.
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("", false, false);
        ModifyStageCallback callback = new ModifyStageCallback(this, getView().getActivity(), data);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("", data.getYid());
        params.put("type", 2);
        params.put("mobile", data.getMobile());
        params.put("mtype", data.getMtype());
        params.put("strack", data.getStrack());
        params.put("strano", data.getStrano());
        params.put("ticket_no", data.getTicket_no());
        params.put("", data.getEid());
        params.put("over_refuse", alertCircle ? 1 : 0);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("stage/editInfo").addParams(params).post().setRequestId("stage/editInfo").setLifecycleProvider(getTarget()).build().execute(callback);

    }

    /**
     * 显示开始日期选择对话框
     */
    public void showStartDatePicker() {
        // Same picker as the end date but preselects startDate. A malformed date string throws in
        // the try block, which skips both the range end and the preselection, and the picker still
        // opens.
        if (getView() == null) {
            return;
        }
        cn.qqtheme.framework.picker.DatePicker mDatePickerDialog = new cn.qqtheme.framework.picker.DatePicker(getView().getActivity());
        mDatePickerDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, // 设置宽
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDatePickerDialog.setRangeStart(2010, 1, 1);
        try {
            final String[] strings_max = todayDate.split("-"); // 系统当前日期
            mDatePickerDialog.setRangeEnd(Integer.valueOf(strings_max[0]),
                    Integer.valueOf((strings_max[1])),
                    Integer.valueOf(strings_max[2]));
            final String[] strings = startDate.split("-");
            mDatePickerDialog.setSelectedItem(Integer.valueOf(strings[0]),
                    Integer.valueOf(strings[1]), Integer.valueOf(strings[2]));
        } catch (NumberFormatException e) {

        }
        mDatePickerDialog.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                startDate = year + "-" + month + "-" + day;
                startDateView.setText(year + "" + month + "" + day + "");
            }
        });
        mDatePickerDialog.show();
    }

    /**
     * 选中弹窗列表中的查询方式，并同步时间标签
     *
     * @param position 弹窗列表中的位置
     */
    public void selectFilterItem(int position) {
        // Takes a filterGridItems position, checks the main item with the same title and the
        // filter item at that position. It then rebuilds the date tabs: the mode matching the
        // title test gets the short set, and a current date type 6 or 7 falls back to 5 because
        // those tabs are gone; other modes get all five and keep the old type. Example: with the
        // custom range (7) chosen, picking that mode makes the date type 5 and checks tab 0.
        GridBean timeList = filterGridItems.get(position);
        for (GridBean gridBean : mainGridItems) {
            if (timeList.getTitle().equals(gridBean.title)) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
        }
        for (int i = 0; i < filterGridItems.size(); i++) {
            if (i == position) {
                filterGridItems.get(i).setCheck(true);
            } else {
                filterGridItems.get(i).setCheck(false);
            }
        }
        int oldDateType = stockSearch.getDate_type();
        int date_type = oldDateType;
        if ("".equals(timeList.getTitle())) {
            buildShortDateTypes();
            switch (oldDateType) {
                case 6:
                case 7:
                    date_type = 5;
                    break;
                default:
                    break;
            }
        } else {
            buildFiveDateTypes();
        }
        // If the kept date type is not among the tabs, for example 0, no tab ends up checked.
        for (TimeList dataList : dateTypes) {
            if (date_type == dataList.getDate_type()) {
                dataList.setCheck(true);
            } else {
                dataList.setCheck(false);
            }
        }
        stockSearch.setDate_type(date_type);
        if (dataTypeAdapter != null) {
            dataTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开客户编辑页面
     *
     * @param position
     */
    public void openCustomerModify(int position) {
        // Opens the customer editor only for records whose number PhoneUtils accepts as a mobile
        // or phone; others do nothing. Role fields are added only when present, and localId only
        // when the role has been saved locally. The intent carries the row position and is started
        // with request code 23.
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        PostStage json = stockAdapter.getItem(position);
        if (PhoneUtils.isMobile(json.getMobile()) || PhoneUtils.isPhone(json.getMobile())) {
            Intent intentAddCustomer = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intentAddCustomer.putExtra("notify", true);
            intentAddCustomer.putExtra("pos", position);
            intentAddCustomer.putExtra("mobile", json.getMobile());
            if (json.getRole() != null) {
                if (!StringUtils.isBlank(json.getRole().getCid())) {
                    intentAddCustomer.putExtra("", json.getRole().getCid());
                    if (!StringUtils.isBlank(json.getRole().getNick_name())) {
                        intentAddCustomer.putExtra("nickName", json.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isBlank(json.getRole().getGid())) {
                    intentAddCustomer.putExtra("", json.getRole().getGid());
                    if (!StringUtils.isBlank(json.getRole().getGroup_name())) {
                        intentAddCustomer.putExtra("group_name", json.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isBlank(json.getRole().getRemark())) {
                    intentAddCustomer.putExtra("remark", json.getRole().getRemark());
                }
                if (json.getRole().isSaved()) {
                    intentAddCustomer.putExtra("localId", json.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intentAddCustomer, 23);
        }

    }

    /**
     * Type 0 counts from mainGridItems and any other type from filterGridItems, two less than the
     * size in each case; before initData builds the lists it returns 6 or 5.
     */
    public int getFilterCount(int type) {
        if (type == 0) {
            return mainGridItems == null ? 6 : mainGridItems.size() - 2;
        } else {
            return filterGridItems == null ? 5 : filterGridItems.size() - 2;
        }
    }

    /**
     * 请求派件数据
     *
     * @param page
     */
    public void loadStageList(final int page, boolean showDialog) {
        // Checks the box length for the current mode, picks one search field, posts the page
        // request and merges the reply into stockResult. search_end_time is renewed only for page
        // 1, so later pages send the same cutoff as their first page.
        if (page == 1) {
            lastRefreshTime = System.currentTimeMillis() / 1000L;
        }
        String error = null;
        String content = getView().getInputEdit().getText().toString();
        // Modes with fixed-length input are checked first: mode 0 needs at least 4 characters and
        // mode 4 at least 11. A failed check shows the hint and ends the refresh state without a
        // request.
        switch (getSelectedFilterIndex()) {
            case 0:
                if (TextUtils.isEmpty(content) || content.length() < 4) {
                    error = "搜索模式为手机后四位，请输入4位数字。";
                }
                break;
            case 4:
                if (TextUtils.isEmpty(content) || content.length() < 11) {
                    error = "搜索模式为手机号，请输入11位数字。";
                }
                break;
            case 5:
                if (TextUtils.isEmpty(content) || content.length() < 4) {
                    error = "";
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(error)) {
            getView().showError(error);
            updateRefreshState(page, 0);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only one search field is sent, the first non-blank in this order: mobile, ticket_no,
        // send_no, search_key, mobile_four, ticket_four, send_no_like, name. With none set, page 1
        // clears the list and the refresh state ends as if 0 records came back.
        if (!StringUtils.isBlank(stockSearch.mobile)) {
            params.put("mobile", stockSearch.mobile);
        } else if (!StringUtils.isBlank(stockSearch.ticket_no)) {
            params.put("ticket_no", stockSearch.ticket_no);
        } else if (!StringUtils.isBlank(stockSearch.send_no)) {
            params.put("send_no", stockSearch.send_no);
        } else if (!StringUtils.isBlank(stockSearch.search_key)) {//三位手机号或单号
            params.put("search_key", stockSearch.search_key);
        } else if (!StringUtils.isBlank(stockSearch.mobile_four)) {
            params.put("mobile_four", stockSearch.mobile_four);
        } else if (!StringUtils.isBlank(stockSearch.ticket_four)) {
            params.put("ticket_four", stockSearch.ticket_four);
        } else if (!StringUtils.isBlank(stockSearch.send_no_like)) {
            params.put("send_no_like", stockSearch.send_no_like);
        } else if (!StringUtils.isBlank(stockSearch.name)) {//收件人搜索
            params.put("name", stockSearch.name);
        } else {
            //清空数据，更新下拉刷新控件的状态
            getView().showError("");
            if (page == 1) {
                clearStageList();
            }
            updateRefreshState(page, 0);
            return;
        }
        HttpRequest.removeCache("newstage/getAll");
        // A progress dialog appears only when the caller asks for it and no pull gesture is
        // running, since the gesture has its own indicator.
        if (showDialog && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> t) {
                // The change flag is cleared on any reply that reaches here, so the next load-more
                // continues from the current page.
                stockSearch.isChange = false;
                if (t != null && t.isSuccessfully()) {
                    if (t.getData() == null) {
                        updateRefreshState(page, -1);
                    } else {
                        // A reply with companies replaces expressList, puts the eid "-1" entry
                        // back at index 0, and marks the entries whose eid equals the current
                        // filter's as selected.
                        if (t.getData().getExpress() != null && t.getData().getExpress().size() > 0) {
                            expressList.clear();
                            expressList.addAll(t.getData().getExpress());
                            expressList.add(0, new PostExpress("-1", ""));
                            for (int x = 0; x < expressList.size(); x++) {
                                PostExpress expressCompany = expressList.get(x);
                                if (stockSearch.getEid().equals(expressList.get(x).getEid())) {
                                    expressCompany.setSelected(true);
                                }
                            }
                        }
                        // Page 1 replaces the held results and resets the selection UI, or resets
                        // the views when no records came back; later pages append through
                        // addResult.
                        if (page == 1) {
                            //重置数据
                            stockResult.copyResult(t.getData());
                            List<PostStage> data = t.getData().getList();
                            if (data == null || data.size() <= 0) {
                                getView().showError("没有更多数据");
                                getView().resetViews();
                                getView().getActivity().findViewById(R.id.rl_bottom).setVisibility(View.GONE);
                            } else {
                                getView().showDefault();
                                getView().getActivity().findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
                                getView().getLogoView().setSelected(false);
                                getView().getPriceView().setText("");
                                getView().getLogoView().setVisibility(View.VISIBLE);
                                ((View) getView().getActivity().findViewById(R.id.btn_send).getParent()).setVisibility(View.VISIBLE);
                            }
                        } else {
                            //添加数据
                            stockResult.addResult(t.getData());
                        }
                        stockAdapter.notifyDataSetChanged();
                        // The reply's total decides load-more: below pageSize means no more data.
                        // The page field advances only when records came back.
                        updateRefreshState(page, t.getData().getTotal());
                        if (t.getData().getList() != null && t.getData().getList().size() > 0) {
                            StockPostPresenter.this.page = page;
                        }
                    }
                } else {
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearStageList();
                    }
                }
                updateEmptyView();//更新空视图
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    if (StringUtils.isBlank(desc)) {
                        getView().showError("");
                    } else {
                        getView().showError(desc);
                    }
                    updateRefreshState(page, -1);
                    //清除原来的数据
                    if (page == 1) {
                        clearStageList();
                    }

                    updateEmptyView();//更新空视图
                }
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    updateRefreshState(page, -1);
                    if (page == 1) {
                        clearStageList();
                    }
                    //更新空视图
                    updateEmptyView();
                }
            }

            @Override
            public HttpStockManageResult convertData(String jsonString) {
                if (!StringUtils.isBlank(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }
        };
        // Paging and filter fields sent with every query; time_star and time_end only for the
        // custom range, the company id only when set and not "-1", the sub-account id only when
        // not "0".
        params.put("search_end_time", lastRefreshTime);
        params.put("page", page);
        params.put("num", pageSize);
        params.put("status", stockSearch.status);
        params.put("date_type", stockSearch.date_type);
        if (stockSearch.date_type == 7) {
            params.put("time_star", stockSearch.getStartTime());
            params.put("time_end", stockSearch.getEndTime());
        }
        if (!StringUtils.isBlank(stockSearch.getEid()) && !StringUtils.isEqual("-1", stockSearch.getEid())) {
            params.put("", stockSearch.getEid());
        }
        if (!StringUtils.isEqual("0", stockSearch.getZid())) {
            params.put("", stockSearch.getZid());
        }
        params.put("is_third", stockSearch.getIs_third());
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newstage/getAll").addParams(params).post().setRequestId("newstage/getAll").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 释放语音播报对象
     */
    public void releaseVoice() {
        // Nulling the helper makes updateSearchHint skip tips from now on; stopVoice only halts
        // playback and keeps the helper.
        if (voiceHelper != null) {
            voiceHelper.release();
            voiceHelper = null;
        }
    }

    /**
     * A new remark dialog is created unless one is already showing, so repeated taps do not stack
     * dialogs. It receives the row's yid, current remark and position; removePull drops the field
     * after a successful save.
     */
    public void showRemarkDialog(final int position) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        if (remarkDialog == null || !remarkDialog.isShowing()) {
            remarkDialog = new ExitPullRemarksDialog(getView().getActivity());
            remarkDialog.showRemarks(stockResult.getList().get(position).getYid(), stockResult.getList().get(position).getRemark(), position);
        }
    }

    /**
     * 旋转筛选箭头（180度）
     *
     * @param arrow 是否展开
     */
    public void rotateArrow(boolean arrow) {
        // Turns the close icon 180 degrees around its centre in 300 ms, 0 to 180 when opening and
        // 180 to 0 when closing; fillAfter keeps the final angle. showSendRecordPopup calls it
        // with true on show, and the popup's dismiss listener with false.
        if (getView() == null) {
            return;
        }
        ImageView imageView = getView().getCloseIcon();
        if (arrow) {
            RotateAnimation animation = new RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300L);
            imageView.startAnimation(animation);
        } else {
            RotateAnimation animationClose = new RotateAnimation(180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationClose.setFillAfter(true);
            animationClose.setDuration(300L);
            imageView.startAnimation(animationClose);
        }
    }

    /**
     * 获取上传配置后将文件上传
     *
     * @param file
     */
    public void uploadImage(final File file) {
        // First step of the upload: asks the server for an upload config for the file's name, size
        // and type, tied to pendingYid. pendingYid is cleared before the request, so a second call
        // without a new takePhoto stops at the check; the yid and file travel on in the callback
        // params.
        if (StringUtils.isBlank(pendingYid) || file == null || !file.exists()) {
            return;
        }
        HttpRequest.removeCache("upload/ymiandan");
        getView().showDialog2("获取配置信息中...", false, true);
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("name", file.getName());
        requestParams.put("size", String.valueOf(file.length()));
        requestParams.put("type", "image/jpeg");
        requestParams.put("", pendingYid);
        pendingYid = null;//取消标识的值
        final ResultCallback2<HttpOSSResult> callback = new ResultCallback2<HttpOSSResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("");
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isBlank(desc)) {
                        desc = "";
                    }
                    String context = "";
                    File file = null;
                    // On failure the yid is restored and a retry dialog carries the file as its
                    // data; confirming calls uploadImage again with that file, cancelling clears
                    // the yid. Without a yid or an existing file only the error message is shown.
                    if (params != null) {
                        if (params.containsKey("")) {
                            context = params.get("").toString();
                        }
                        if (params.containsKey("file")) {
                            file = (File) params.get("file");
                        }
                    }
                    if (!StringUtils.isBlank(context) && file != null && file.exists()) {
                        pendingYid = context;
                        String msg = desc + ",是否重新提交?";
                        new MessageDialog(getView().getActivity()).showMessage("", msg, "", "", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object data) {
                                onComplete();
                                if (data != null && data instanceof File) {
                                    File file = (File) data;
                                    if (file != null && file.exists()) {
                                        uploadImage(file);
                                    }
                                }
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                pendingYid = null;
                            }
                        }, file);
                    } else {
                        getView().showError(desc);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpOSSResult> t) {
                if (t != null && t.isSuccessfully()) {
                    String context = "";
                    File file = null;
                    if (params != null) {
                        if (params.containsKey("")) {
                            context = params.get("").toString();
                        }
                        if (params.containsKey("file")) {
                            file = (File) params.get("file");
                        }
                    }
                    // With a config, a yid and a file still on disk, the config-progress dialog is
                    // replaced by a new one and uploadToOss does the transfer; anything missing
                    // ends with an error.
                    if (t.getData() != null && !StringUtils.isBlank(context) && file != null && file.exists()) {
                        onComplete();//去掉对话框显示
                        getView().showDialog2("", false, false);
                        uploadToOss(params.get("").toString(), t.getData().getConfig(), file);
                    } else {
                        getView().dismissProgress();
                        getView().showError("");
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(t != null && !StringUtils.isBlank(t.getMessage()) ? t.getMessage() : "");
                }

            }

            @Override
            public HttpOSSResult convertData(String jsonString) {
                if (!StringUtils.isBlank(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpOSSResult>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }
        };
        Map<String, Object> paramsRt = new HashMap<String, Object>();
        paramsRt.put("", requestParams.get("").toString());
        paramsRt.put("file", file);
        callback.setParams(paramsRt);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("upload/ymiandan").addParams(requestParams).post().setRequestId("upload/ymiandan").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Collects the selected rows except those with mtype 1, serialises them with Gson and hands
     * the JSON to SendReminderActivity through the ParamFilter singleton rather than the intent,
     * so that screen reads it from ParamFilter. Started with request code 17.
     */
    public void sendSelectedStages() {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            getView().showError("");
            return;
        }
        List<PostStage> target = new ArrayList<PostStage>();
        for (int i = 0; i < stockResult.getList().size(); i++) {
            if (stockResult.getList().get(i).isPitchOn() && stockResult.getList().get(i).getMtype() != 1) {
                target.add(stockResult.getList().get(i));
            }
        }
        if (target.size() < 1) {
            getView().showError("请先选择需要发送的内容");
            return;
        }

        // A field is skipped whenever ParamFilter.isNotReservedField returns true for its name, so
        // only names it reports as reserved are written; a field without a name is skipped too.
        String postJson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                return ParamFilter.isNotReservedField(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(target);
        Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
        ParamFilter.getInstance().setText(postJson);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    /**
     * 根据弹窗列表中的位置找到主列表中对应标签的位置。
     *
     * @param fPosition
     * @return
     */
    public int findGridIndexInMain(int fPosition) {
        // Matches by title because the two lists can differ in length and order after
        // updateGridVisibility; returns 0 when no title matches.
        GridBean gridBean = filterGridItems.get(fPosition);
        int po = 0;
        for (int i = 0; i < mainGridItems.size(); i++) {
            GridBean gridBean1 = mainGridItems.get(i);
            if (gridBean1.getTitle().equals(gridBean.getTitle())) {
                po = i;
                break;
            }
        }
        return po;
    }


    /**
     * Writes the box text into the StockSearch field that belongs to the mode index. In mode 0
     * text longer than 4 characters counts as a full mobile, which happens after onSpeedPull puts
     * a full number in the box. Indices without a case fall back to the last-four field.
     */
    public void applySearchText(String yanzheng, int index) {
        //手机后四位模式下输入超过4位时按完整手机号搜索
        if (yanzheng.length() > 4 && index == 0) {
            stockSearch.setMobile(yanzheng);//手机号
        } else {
            switch (index) {
                case 0:
                    stockSearch.setMobile_four(yanzheng);//手机号后四位
                    break;
                case 1:
                    stockSearch.setSend_no(yanzheng);
                    break;
                case 2:
                    stockSearch.setSend_no_like(yanzheng);//模糊搜索
                    break;
                case 3:
                    stockSearch.setSearch_key(yanzheng);//3位手机号或单号模式
                    break;
                case 4:
                    stockSearch.setMobile(yanzheng);//手机号
                    break;
                case 5:
                    stockSearch.setTicket_four(yanzheng);//单号后四位
                    break;
                case 6:
                    stockSearch.setTicket_no(yanzheng);//单号
                    break;
                case 7:
                    stockSearch.setName(yanzheng);//收件人
                    break;
                default:
                    stockSearch.setMobile_four(yanzheng);//手机号后四位
                    break;
            }
        }

    }

    /**
     * 根据主列表中的位置找到弹窗列表中对应标签的位置。
     *
     * @param position
     * @return
     */
    public int findGridIndexInFilter(int position) {
        // Inverse of findGridIndexInMain; returns 0 when the main item's title is missing from
        // filterGridItems because updateGridVisibility removed it.
        GridBean gridBean = mainGridItems.get(position);
        int po = 0;
        for (int i = 0; i < filterGridItems.size(); i++) {
            GridBean gridBean1 = filterGridItems.get(i);
            if (gridBean1.getTitle().equals(gridBean.getTitle())) {
                po = i;
                break;
            }
        }
        return po;
    }


    /**
     * 切换查询方式对应的输入提示，并在需要时播报搜索模式提示。
     *
     * @param index
     */
    public void updateSearchHint(int index) {
        // Blanks the mode's search field, sets the hint and maximum input length for the mode, and
        // clears the results. Lengths: 4 for modes 0 and 5, 11 for modes 1, 2 and 4, 3 for mode 3,
        // and 25 for modes 6 and 7. A spoken tip plays only when the view reports agreement, the
        // mode differs from the last spoken one, the helper exists and the mode has tip text.
        if (getView() == null) {
            return;
        }
        String info = null;
        getView().getNoticeView().setText(mainGridItems.get(index).getTitle());
        applySearchText("", index);
        SpannableString text = null;
        switch (index) {
            case 0:
                // Screens shorter than 1400 pixels get the hint in 12 dp text; taller screens use
                // the box's normal text size.
                if (DensityUtils.getScreenHeight(getView().getActivity()) < 1400) {
                    text = new SpannableString("请输入手机号后四位");
                    text.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getView().getInputEdit().setHint(text);
                } else {
                    getView().getInputEdit().setHint("请输入手机号后四位");
                }
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),});
                info = "搜索模式为手机后四位，请输入4位数字。";
                break;
            case 1:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),});
                info = "搜索模式为货号，请输入有效货号。";
                break;
            case 2:
                text = new SpannableString("");
                text.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(text);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),});
                info = "搜索方式为模糊货号查询，请输入任意一位货号搜索。";
                break;
            case 3:
                text = new SpannableString("请输入任意三位手机号或单号");
                text.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputEdit().setHint(text);
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3),});
                info = "搜索方式为模糊查询，请输入连续的3位数字。";
                break;
            case 4:
                getView().getInputEdit().setHint("请输入手机号");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),});
                info = "搜索模式为手机号，请输入11位数字。";
                break;
            case 5:
                getView().getInputEdit().setHint("请输入单号后四位");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4),});
                info = "";
                break;
            case 6:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25),});
                info = "";
                break;
            case 7:
                getView().getInputEdit().setHint("");
                getView().getInputEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(25),});
                info = "";
                break;
            default:
                getView().getInputEdit().setHint("");
                break;
        }
        clearStageList();
        if (getView().isAgreed() && lastVoiceIndex != index && voiceHelper != null && !TextUtils.isEmpty(info)) {
            voiceHelper.playTips(info);
            lastVoiceIndex = index;//避免多次播报
        }
    }

    /**
     * Returns the index of the first checked main item, or 0 when none is checked.
     */
    public int getSelectedFilterIndex() {
        for (int i = 0; i < mainGridItems.size(); i++) {
            GridBean gridBean = mainGridItems.get(i);
            if (gridBean.isCheck()) {
                return i;
            }
        }
        return 0;//默认是手机号后四位
    }

    /**
     * 请求子账号数据
     */
    public void loadSubList() {
        // On success the sub-accounts replace accountList when the reply has a list, and
        // accountSelection is rebuilt either way, which moves the sub-account choice back to the
        // placeholder. Failures only show the message.
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {


            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(desc);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> t) {
                if (t != null && t.isSuccessfully()) {
                    if (t.getData() != null && t.getData().getSubList() != null) {
                        accountList = t.getData().getSubList();
                    }
                    buildAccountList();
                } else if (t != null && !StringUtils.isBlank(t.getMessage())) {
                    getView().showError(t.getMessage());
                } else {
                    getView().showError("");
                }


            }

            @Override
            public HttpStockManageResult convertData(String jsonString) {
                if (!StringUtils.isBlank(jsonString)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    return gson.fromJson(jsonString, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("stage/subList").post().setRequestId("stage/subList").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 批量修改选中条目的状态
     */
    public void showBatchPullStatus() {
        // Applies one status to every selected row. Status 6 opens an out-stock scan screen, old
        // or new by AppSettings, instead of sending anything. Other statuses need at least one
        // selected row, and only an index of -1 leads to a request.
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(int index, int curStatus) {
                if (curStatus == 6) {//进入出库界面
                    Intent intent = AppSettings.isOutStockOld() ? new Intent(getView().getActivity(), OutStockScanActivity.class)
                            : new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    getView().getActivity().startActivityForResult(intent, 17);
                } else if (stockResult != null && stockResult.getList() != null
                        && stockResult.getList().size() != 0 && stockResult.getList().size() > index) {
                    int count = 0;
                    for (PostStage stage : stockResult.getList()) {
                        if (stage.isPitchOn()) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        getView().showError("请先选择需要标记的出库件");
                        return;
                    }
                    if (index == -1 || index < stockResult.getList().size() && index >= 0) {
                        StringBuilder builder = new StringBuilder();
                        if (index == -1) {
                            // Each selected row adds "yid|create_time," to the id list, and rows
                            // whose eid has a reason entry are collected because a reason has to
                            // be picked for them.
                            List<PostStage> reasonStages = new ArrayList<>();
                            int selected = 0;
                            boolean hasReason = false;
                            for (PostStage stage : stockResult.getList()) {
                                if (stage.isPitchOn()) {
                                    selected++;
                                    builder.append(stage.getYid() + "|" + stage.getCreate_time() + ",");
                                    for (ExpressNewResonEntity.ListBean bean : reasonList) {
                                        if (!TextUtils.isEmpty(bean.getEid()) && bean.getEid().equals(stage.getEid())) {
                                            reasonStages.add(stage);
                                            hasReason = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Status 3 with several selected rows and any row needing a reason is
                            // refused with a message; with exactly one such row the reason flow in
                            // promptReasonOrSend runs. Otherwise the trailing comma is dropped and
                            // checkAndSend applies the overdue rules; rows A and B give
                            // "yA|tA,yB|tB".
                            if (selected > 1 && hasReason && curStatus == 3) {
                                final MessageDialog messageDialog = new MessageDialog(getView().getActivity());
                                messageDialog.setCanceledOnTouchOutside(false);
                                messageDialog.setCancelable(false);
                                messageDialog.showMessage("",
                                        "已开通待签收功能的记录暂不支持批量退件,请将已开通待签收的记录逐个退件",
                                        "", "", new MessageDialog.ConfirmListener() {
                                            @Override
                                            public void onConfirm(Object data) {
                                                messageDialog.dismiss();
                                            }
                                        }, null, null);
                            } else if (selected == 1 && hasReason && curStatus == 3) {
                                promptReasonOrSend(getView().getActivity(), reasonStages, curStatus);
                            } else {
                                String yids = !TextUtils.isEmpty(builder.toString())
                                        && builder.lastIndexOf(",") + 1 == builder.length()
                                        ? builder.deleteCharAt(builder.lastIndexOf(",")).toString() : builder.toString();
                                checkAndSend(stockResult.getList(), yids, curStatus);
                            }
                        }
                    }
                }
            }
        });
        dialog.showWithStatusHideLast(-1, -1, stockSearch.status);
    }

    /**
     * Packs the year and zero-based month into one int, year times 100 plus month, so two dates
     * share a key only in the same month of the same year.
     */
    public int getMonthKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * Builds the right-side filter popup once and reuses it until isTouchInside drops it. Every
     * adapter is given the presenter's own lists, so taps change the flags applyFilter reads. Each
     * time the popup opens, the shown companies are resynced with expressList, which list replies
     * may have replaced, and the window stays dimmed until dismissal.
     */
    public void showFilterPopup(View view) {
        int pxSpace = DensityUtils.dpToPx(getView().getActivity(), 5.0F);//定义九宫格间距为5dp
        SpaceDecoration itemDecoration = new SpaceDecoration(pxSpace);
        int textColor = R.color.colorPrimaryDark;
        ForegroundColorSpan red = new ForegroundColorSpan(getView().getActivity().getResources().getColor(textColor));
        RelativeSizeSpan local = new RelativeSizeSpan(1.1f);
        if (filterPopup == null) {
            final View content = View.inflate(getView().getActivity(), R.layout.filter_long_search_list, null);
            RecyclerView dateRecycler = content.findViewById(R.id.rv_data_time);
            final LinearLayout dateChildLayout = content.findViewById(R.id.ll_time);
            RelativeLayout endDateLayout = content.findViewById(R.id.rl_end_time);
            RelativeLayout startDateLayout = content.findViewById(R.id.rl_start_time);
            startDateView = content.findViewById(R.id.tv_start_time);
            endDateView = content.findViewById(R.id.tv_end_time);
            // The date labels show the three parts of startDate and endDate joined with literal
            // separators, so both strings need three dash-separated parts.
            final String[] strings = startDate.split("-");
            startDateView.setText(strings[0] + "" + strings[1] + "" + strings[2] + "");
            final String[] ss = endDate.split("-");
            endDateView.setText(ss[0] + "" + ss[1] + "" + ss[2] + "");
            dateRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            dateRecycler.addItemDecoration(itemDecoration);
            dataTypeAdapter = new DataTypeAdapter(dateTypes);
            dateRecycler.setAdapter(dataTypeAdapter);
            dataTypeAdapter.setOnItemClickListener((adapter, view1, position) -> updateSubFilters(dateChildLayout, adapter, view1, position));
            startDateLayout.setOnClickListener((item) -> StockPostPresenter.this.onStartDateClick(item));
            endDateLayout.setOnClickListener((item) -> StockPostPresenter.this.onEndDateClick(item));
            RecyclerView statusRecycler = content.findViewById(R.id.rv_data_status);
            statusRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            statusRecycler.addItemDecoration(itemDecoration);
            final DataTypeAdapter statusAdapter = new DataTypeAdapter(statusTypes);
            statusRecycler.setAdapter(statusAdapter);
            statusAdapter.setOnItemClickListener((adapter, view1, position) -> StockPostPresenter.this.onStatusTabClick(statusAdapter, adapter, view1, position));
            LinearLayout accountLayout = content.findViewById(R.id.ll_account);
            // The sub-account section is visible only for account type 1, matching applyFilter,
            // which reads the sub-account choice only for that type.
            if (settings.getAccountType() == 1) {
                accountLayout.setVisibility(View.VISIBLE);
            } else {
                accountLayout.setVisibility(View.GONE);//不显示子账号列表
            }
            RecyclerView accountRecycler = content.findViewById(R.id.rv_data_account);
            final RelativeLayout accountCloseLayout = content.findViewById(R.id.rl_send_collapse);
            final ImageView accountCloseIv = content.findViewById(R.id.iv_account_collapse);
            // Shows the first nine sub-accounts with a collapse row when there are more; this list
            // belongs to the adapter, so the toggle can grow and shrink it.
            final List accountMax9 = new ArrayList();
            if (accountSelection != null) {
                if (accountSelection.size() > 9) {
                    accountCloseLayout.setVisibility(View.VISIBLE);
                    accountMax9.addAll(accountSelection.subList(0, 9));
                } else {
                    accountMax9.addAll(accountSelection);
                    accountCloseLayout.setVisibility(View.GONE);
                }
            }

            accountRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            accountRecycler.addItemDecoration(itemDecoration);
            final AccountAdapter applyAccountAdapter = new AccountAdapter(accountMax9);
            accountRecycler.setAdapter(applyAccountAdapter);
            RecyclerView expressRecycler = content.findViewById(R.id.rv_data_express);
            final RelativeLayout sendLayout = content.findViewById(R.id.rl_express_collapse);
            final ImageView sendCloseIv = content.findViewById(R.id.iv_express_collapse);
            // A new shownExpresses is made for each popup build, and the express adapter built
            // below holds that object.
            shownExpresses = new ArrayList<PostExpress>();
            if (expressList != null) {
                if (expressList.size() > 9) {
                    sendLayout.setVisibility(View.VISIBLE);
                    shownExpresses.addAll(expressList.subList(0, 9));
                } else {
                    shownExpresses.addAll(expressList);
                    sendLayout.setVisibility(View.GONE);
                }
            }

            expressRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            expressRecycler.addItemDecoration(itemDecoration);
            expressAdapter = new ExpressTypeAdapter(shownExpresses);
            expressRecycler.setAdapter(expressAdapter);
            expressAdapter.setOnItemClickListener((adapter, view1, position) -> StockPostPresenter.this.onExpressItemClick(adapter, view1, position));
            sendLayout.setOnClickListener((item) -> this.onExpressExpandClick(sendCloseIv, item));
            accountCloseLayout.setOnClickListener((item) -> this.onAccountExpandClick(accountMax9, applyAccountAdapter, accountCloseIv, item));
            applyAccountAdapter.setOnItemClickListener((adapter, view1, position) -> onAccountItemClick(applyAccountAdapter, adapter, view1, position));
            RecyclerView faceRecycler = content.findViewById(R.id.rv_data_Face_sheet_type);
            faceRecycler.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            faceRecycler.addItemDecoration(itemDecoration);
            final DataTypeAdapter faceTypeAdapter = new DataTypeAdapter(faceTypes);
            faceRecycler.setAdapter(faceTypeAdapter);
            faceTypeAdapter.setOnItemClickListener((adapter, view1, position) -> onFaceTypeClick(faceTypeAdapter, adapter, view1, position));
            // The cancel button's arguments go to resetFilterSelections in order, so there the
            // status adapter is its applyDateTypeAdapter and the face-type adapter its
            // dataTypeAdapter.
            TextView cancel = content.findViewById(R.id.tv_send_cancel);
            TextView confirm = content.findViewById(R.id.tv_send_confirm);
            //清空重置筛选条件
            cancel.setOnClickListener((item) -> StockPostPresenter.this.resetAllFilters(dateChildLayout, statusAdapter, sendLayout, accountMax9, accountCloseLayout, applyAccountAdapter, faceTypeAdapter, item));
            confirm.setOnClickListener((item) -> StockPostPresenter.this.applyFilter(item));
            int width = DensityUtils.getScreenWidth(getView().getActivity());
            // Three quarters of the screen wide and full height; focusable so the popup takes
            // touches and the back key.
            filterPopup = new PopupWindow(content, width / 4 * 3, WindowManager.LayoutParams.MATCH_PARENT, true);
            filterPopup.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable cd = new ColorDrawable(0x00000000);//设置触碰屏幕外消失
            filterPopup.setBackgroundDrawable(cd);
            // Touches inside the content are consumed; a touch outside its bounds dismisses and
            // drops the popup through isTouchInside.
            content.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isTouchInside(content, event)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            });

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1f);
                    }
                }
            });
        }
        // Resync: with more than nine companies and the grid collapsed at nine, it stays collapsed
        // with the new first nine; otherwise all are shown. If the popup last showed 5 and a reply
        // brought 12, all 12 appear.
        if (expressAdapter != null) {
            if (expressList.size() > 9) {
                if (shownExpresses.size() == 9) {
                    shownExpresses.clear();
                    shownExpresses.addAll(expressList.subList(0, 9));
                } else {
                    shownExpresses.clear();
                    shownExpresses.addAll(expressList);
                }
            } else {
                shownExpresses.clear();
                shownExpresses.addAll(expressList);
            }
            expressAdapter.notifyDataSetChanged();
        }

        filterPopup.showAtLocation(view, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * Dispatches row child clicks by view id; the stage from the adapter may be null, which only
     * the copy and picture cases check.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final PostStage stage = stockAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_sms://发短信
                // The SMS and call buttons both open the detail screen, with type 1 and type 2.
                openStockDetail(position, 1);
                break;
            case R.id.tv_speed_pull://快速派件
                onSpeedPull(position);
                break;
            case R.id.tv_call://打电话
                openStockDetail(position, 2);
                break;
            case R.id.tv_remark://备注
                showRemarkDialog(position);
                break;
            case R.id.tv_ticketNo://复制
                if (stage != null) {
                    AppActionUtils.copyWaybillNo(getView().getActivity(), stage.getTicket_no());
                } else {
                    Toast.makeText(getView().getActivity(), "", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_check:
                togglePitchOn(position);
                break;
            case R.id.tv_look_pic://查看
            case R.id.iv_image://上传照片
                // A row that already has a picture opens the preview; a row without one falls
                // through to the camera flow.
                if (stage != null && !StringUtils.isBlank(stage.getUrl())) {
                    showUrlDialog(position);//查看图片
                    break;
                }
                if (!PermissionChecker.hasCameraPermission(getView().getActivity())) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        takePhoto(position);
                    }

                    @Override
                    public void onDenied(List deniedPermissions, String message, boolean doNotAskAgain) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, message, doNotAskAgain);
                    }
                });
                break;
            case R.id.rl_showContent://收起/打开
            case R.id.iv_showContent:
                RotateAnimation animation;
                // The expanded area is found from the row view; its visibility, not the data,
                // holds the open state, and the arrow is turned to match.
                RelativeLayout rlShowContent = (RelativeLayout) stockAdapter.getViewByPosition(position, R.id.rl_showContent);
                ImageView ivShowContent = (ImageView) stockAdapter.getViewByPosition(position, R.id.iv_showContent);
                if (rlShowContent.getVisibility() == View.GONE) {
                    rlShowContent.setVisibility(View.VISIBLE);
                    animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300L);
                    ivShowContent.startAnimation(animation);
                } else {
                    rlShowContent.setVisibility(View.GONE);
                    animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(300L);
                    ivShowContent.startAnimation(animation);
                }
                break;
            case R.id.ll_item_modify:
                // The edit dialog submits through editStageInfo with over_refuse 0.
                ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                dialog.bindStage("", stage, new ModifyPutPostDialog.StageSubmitListener() {
                    @Override
                    public void onSubmit(PostStage data) {
                        StockPostPresenter.this.editStageInfo(data, false);
                    }
                });
                break;
            case R.id.ll_content:
                Intent intent2 = new Intent(getView().getActivity(), StockDetail2Activity.class);
                // The stage is cast to Parcelable for the extra, so PostStage has to implement it;
                // started with request code 17.
                intent2.putExtra("item", (Parcelable) stage);
                getView().getActivity().startActivityForResult(intent2, 17);
                break;
            case R.id.ll_callPhone://拨打电话
                // The call permission is requested first because dialPhone places the call with
                // ACTION_CALL.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CALL_PHONE"}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        dialPhone(position);
                    }

                    @Override
                    public void onDenied(List deniedPermissions, String message, boolean doNotAskAgain) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, message, doNotAskAgain);
                    }
                });
                break;
            case R.id.ll_groupName:
                openCustomerModify(position);
                break;
            case R.id.ll_image:
            case R.id.ll_camera:
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{"android.permission.CAMERA"}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        takePhoto(position);
                    }

                    @Override
                    public void onDenied(List deniedPermissions, String message, boolean doNotAskAgain) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, message, doNotAskAgain);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 修改单条记录的状态
     *
     * @param position
     */
    public void showPullStatusFor(final int position) {
        // Status dialog for one row. It opens on the row's numeric type unless that is 1, in which
        // case the search status is used; pullStatus stays -1 when the type is not numeric. The
        // index reported back selects the row to change, and status 6 opens a scan screen without
        // a request code.
        PullStatus2Dialog dialog = new PullStatus2Dialog(getView().getActivity());
        dialog.setOnStatusClickListener(new PullStatus2Dialog.StatusClickListener() {
            @Override
            public void onStatusClick(final int index, int curStatus) {
                if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0 || stockResult.getList().size() <= index) {
                    return;
                }
                //按照不同的按钮进行相应的操作
                if (curStatus == 6) {//进入出库界面
                    Intent intent;
                    if (AppSettings.isOutStockOld()) {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity.class);
                    } else {
                        intent = new Intent(getView().getActivity(), OutStockScanActivity2.class);
                    }
                    getView().getActivity().startActivity(intent);
                } else {
                    sendStage(stockResult.getList().get(index), curStatus);
                }
            }
        });
        int status = stockSearch.status;
        int pullStatus = -1;
        if (position >= 0 && stockResult != null && stockResult.getList() != null && stockResult.getList().size() > position) {
            if (PhoneUtils.isNumeric(stockResult.getList().get(position).getType())) {
                pullStatus = Integer.valueOf(stockResult.getList().get(position).getType());
                if (pullStatus != 1) {
                    status = pullStatus;
                }
            }
        }
        dialog.showWithStatusHideLast(pullStatus, position, status);
    }

    /**
     * Opens the detail screen with the type, mobile, create time and yid of the row, but not while
     * the remark dialog is showing.
     */
    public void openStockDetail(int position, int took) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() <= position) {
            return;
        }
        if (remarkDialog == null || !remarkDialog.isShowing()) {
            Intent intent = new Intent(getView().getActivity(), StockDetailActivity.class);
            intent.putExtra("title", took == 1 ? "" : "");
            intent.putExtra("type", took);
            intent.putExtra("mobile", stockResult.getList().get(position).getMobile());
            intent.putExtra("create_time", stockResult.getList().get(position).getCreate_time());
            intent.putExtra("", stockResult.getList().get(position).getYid());
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * Builds the mode-grid popup once over filterGridItems, so later changes to that list appear
     * after the notify below. It drops down under the anchor and turns the arrow up; dismissal
     * turns it back, and a tap on the mask view closes it.
     */
    public void showSendRecordPopup(View view) {
        int pxSpace = DensityUtils.dpToPx(getView().getActivity(), 5.0F);//定义九宫格间距为5dp
        SpaceDecoration itemDecoration = new SpaceDecoration(pxSpace);
        if (sendRecordPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            sendRecordAdapter = new FilterSendRecordAdapter(filterGridItems);
            recyclerView.setAdapter(sendRecordAdapter);
            recyclerView.addItemDecoration(itemDecoration);
            sendRecordAdapter.setOnItemClickListener((adapter, view1, position) -> StockPostPresenter.this.onSendRecordItemClick(adapter, view1, position));
            maskView.setOnClickListener((item) -> StockPostPresenter.this.onSendRecordMaskClick(item));
            sendRecordPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable cd = new ColorDrawable(0x00000000);//设置触碰屏幕外消失
            sendRecordPopup.setBackgroundDrawable(cd);
            sendRecordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        sendRecordPopup.showAsDropDown(view);
        rotateArrow(true);
    }

    /**
     * 延时显示键盘
     */
    public void focusSearchDelayed() {
        // Focus is cleared first and the keyboard raised 200 ms later through a Handler on the
        // calling thread, so showKeyboard reads the mode selected by then and requests focus
        // afresh.
        getView().getInputEdit().clearFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200L);
    }

    /**
     * Halts any tip in progress but keeps the helper for later tips; releaseVoice is the teardown.
     */
    public void stopVoice() {
        if (voiceHelper != null) {
            voiceHelper.stop();
        }
    }


    /**
     * Order matters: settings first, since the tab flags read it; stockResult and stockSearch
     * before updateSearchHint and buildStatusTypes, which use them; dateTypes before tab 0 is
     * checked; the list adapter after stockResult; the voice helper last.
     */
    public void initData() {
        lastRefreshTime = System.currentTimeMillis() / 1000L;
        settings = LitePal.findFirst(SettingLitepal.class);
        // A settings row that is missing or not yet stored is saved, so saveMonthSearchIndex can
        // later update it by its base id.
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }

        //执行初始化
        stockResult = new HttpStockManageResult();
        stockResult.setList(new ArrayList<PostStage>());
        stockSearch = new StockSearch();
        String[] titles = getView().getTabTitles();
        mainGridItems = new ArrayList<>();
        filterGridItems = new ArrayList<>();
        // The main and filter lists start with the same GridBean objects, so a check flag set
        // through one list is seen in the other; updateGridVisibility later removes items from the
        // filter list only. The saved index decides which mode starts checked.
        for (int i = 0; i < titles.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(titles[i]);
            if (settings.getMonthSearchIndex2() == i) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            mainGridItems.add(gridBean);
            filterGridItems.add(gridBean);
        }
        updateSearchHint(getSelectedFilterIndex());//文本初始化
        initDates();
        //初始化时间标签
        if (settings.getMonthSearchIndex2() == 2) {
            buildShortDateTypes();
        } else {
            buildFiveDateTypes();
        }
        // Both date sets start with date type 5, so checking tab 0 matches the date type set next;
        // a saved index of 2 chose the short set above.
        dateTypes.get(0).setCheck(true);//默认选择第一个时间标签
        stockSearch.setDate_type(5);
        buildStatusTypes();
        buildFaceTypes();
        loadSubList();
        // Seeds the express list with the eid "-1" entry selected, so the filter has a default
        // before any list reply brings companies.
        PostExpress express = new PostExpress("-1", "");
        express.setSelected(true);
        expressList.add(express);
        StringBuilder tipBuilder = new StringBuilder().append("");
        new SpannableString(tipBuilder.toString());
        loadExpressReasons();

        initStageList();
        //绑定事件
        bindListeners();
        //追加一个延迟的键盘弹出
        focusSearchDelayed();
        initVoiceHelper();
    }

    /**
     * Type 0 clears every selection and any other value selects every row; the counter and
     * select-all logo follow. Unlike togglePitchOn, the cancel button and send bar are left as
     * they are.
     */
    public void setAllPitchOn(int type) {
        if (stockResult == null || stockResult.getList() == null || stockResult.getList().size() == 0) {
            return;
        }
        for (PostStage stage : stockResult.getList()) {
            if (type == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        stockAdapter.notifyDataSetChanged();
        TextView tvPrice = getView().getPriceView();
        TextView controlTv = getView().getTitleView();
        if (type == 0) {
            tvPrice.setText("");
            controlTv.setVisibility(View.GONE);
            getView().getLogoView().setSelected(false);
        } else {
            getView().getLogoView().setSelected(true);
            controlTv.setVisibility(View.VISIBLE);
            tvPrice.setText("" + stockResult.getList().size() + ")");
        }
    }

    /**
     * 列表有数据时刷新列表
     */
    public void refreshAdapter() {
        // Skips the notify when the list is empty or the adapter not built yet.
        if (stockResult != null && stockResult.getList() != null && stockResult.getList().size() > 0) {
            if (stockAdapter != null) {
                stockAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选中标签改变时调用，动态调整标签在一行内的显示位置。
     *
     * @param position
     */
    public void updateTabLayout(int position) {
        // Lays out the tag text views that list every mode except the selected one, and moves the
        // tag at tagTvs index 3 onto the first row when it fits there. Out-of-range positions and
        // a missing view return early.
        if (position < 0 || position >= mainGridItems.size()) {
            return;
        }
        if (getView() == null) {
            return;
        }
        int pos = findGridIndexInFilter(position);
        List<TextView> tagTvs = getView().getSubtitleViews();

        // The last tag is hidden when the filter list has fewer than 8 modes, because then one tag
        // fewer gets filled.
        if (filterGridItems.size() < 8) {
            tagTvs.get(tagTvs.size() - 1).setVisibility(View.GONE);
        } else {
            tagTvs.get(tagTvs.size() - 1).setVisibility(View.VISIBLE);
        }
        // Margins come from the resources named dp_24, dp_16 and dp_8, in pixels: the first margin
        // of a row, the margin between tags, and the padding on each side.
        int firstLeftMargin = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_24);
        int otherLeftMargin = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_16);
        int leftPadding = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        int rightPadding = (int) getView().getActivity().getResources().getDimension(R.dimen.dp_8);
        int index = 0;
        int goodsIndex = 0;
        int goodsWidth = firstLeftMargin;
        TextView tv0 = tagTvs.get(0);
        TextView tv1 = tagTvs.get(3);
        TextView tv2 = tagTvs.get(4);
        TextView tv3 = tagTvs.get(5);
        TextView tv4 = tagTvs.get(6);

        //前三个标签宽度与tv1宽度之和不超过行宽时，tv1移到第一行
        int layoutWidth = 0;
        // Runs only when there is one tag per non-selected mode. The selected filter position is
        // skipped once: with pos 2 and eight modes, the tags get modes 0, 1, 3, 4, 5, 6 and 7. The
        // widths of the first three tags are added onto the first margin.
        if (tagTvs != null && (mainGridItems.size() - 1 == tagTvs.size())) {
            for (TextView tagTv : tagTvs) {
                if (index == pos) {
                    index++;
                }
                if (index >= filterGridItems.size()) {
                    break;
                }
                GridBean filterBean = filterGridItems.get(index);
                index++;
                tagTv.setText(filterBean.getTitle());
                if (goodsIndex == 0) {
                    ViewGroup parent = (ViewGroup) tagTv.getParent();
                    layoutWidth = parent.getWidth();//行宽
                }
                if (goodsIndex < 3) {
                    float width = tagTv.getPaint().measureText(tagTv.getText().toString()) + otherLeftMargin + rightPadding * 2;//文本宽度+间隙+左右间距
                    goodsWidth = (int) (goodsWidth + width);
                }
                goodsIndex++;
            }
        }

        double paintWidth = tv1.getPaint().measureText(tv1.getText().toString()) + otherLeftMargin + rightPadding * 2;//文本宽度+间隙+左右间距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        // Width test: with a row 1000 px wide, a first margin of 48 and three tags of 200 each,
        // goodsWidth is 648; a fourth tag of 300 makes 948 and moves up. Before layout the row
        // width is 0, so the tag stays down. Tag value 1 marks it as moved, and nothing moves when
        // the layout gave it no tag.
        if (layoutWidth >= goodsWidth + paintWidth && tv1 != null) {
            if (tv1.getTag() != null){
                if (Integer.parseInt(tv1.getTag().toString()) != 1) {
                    // Moved to the end of the first row with the inner margin; the next tag then
                    // starts the second row with the first margin.
                    ViewGroup parent = (ViewGroup) tv1.getParent();
                    parent.removeView(tv1);
                    params.leftMargin = otherLeftMargin;
                    tv1.setLayoutParams(params);
                    parent = (ViewGroup) tv0.getParent();
                    parent.addView(tv1);
                    tv1.setTag(1);
                }
                params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                params.leftMargin = firstLeftMargin;
                tv2.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) tv3.getLayoutParams();
                params.leftMargin = otherLeftMargin;
                tv3.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) tv4.getLayoutParams();
                params.leftMargin = otherLeftMargin;
                tv4.setLayoutParams(params);
            }
        } else {
            if (tv1.getTag() != null) {
                if (Integer.parseInt(tv1.getTag().toString()) == 1) {
                    // Moved back to the start of the second row with the first margin, and the
                    // following tags get the small padding margin.
                    ViewGroup parent = (ViewGroup) tv1.getParent();
                    parent.removeView(tv1);
                    params.leftMargin = firstLeftMargin;
                    tv1.setLayoutParams(params);
                    parent = (ViewGroup) tv2.getParent();
                    parent.addView(tv1, 0);
                    tv1.setTag(0);
                }
                params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
                params.leftMargin = leftPadding;
                tv2.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) tv3.getLayoutParams();
                params.leftMargin = leftPadding;
                tv3.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) tv4.getLayoutParams();
                params.leftMargin = leftPadding;
                tv4.setLayoutParams(params);
            }
        }
    }


    /**
     * Selects the mode whose tab title equals the text exactly; saveMonthSearchIndex runs before
     * the flags change, but its delayed keyboard call reads the new mode.
     */
    public void selectFilterByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] values = getView().getTabTitles();
        for (int i = 0; i < values.length; i++) {
            if (text.equals(values[i])) {
                saveMonthSearchIndex(i);
                selectMainFilterItem(i);
                if (sendRecordAdapter != null) {
                    sendRecordAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Entry used by the popup's cancel button; passes its arguments through unchanged and in the
     * same order.
     */
    public void resetAllFilters(LinearLayout sendChildLayout, DataTypeAdapter applyDateTypeAdapter, RelativeLayout llSendCollapse, List accountMax9, RelativeLayout rlAccountCollapse, AccountAdapter applyAccountAdapter, DataTypeAdapter dataTypeAdapter, View item) {
        resetFilterSelections(sendChildLayout, applyDateTypeAdapter, llSendCollapse, accountMax9, rlAccountCollapse, applyAccountAdapter, dataTypeAdapter, item);
    }

    /**
     * Exposes the held results; the list inside is the one the list adapter shows.
     */
    public HttpStockManageResult getStockResult() {
        return stockResult;
    }

    public StockPostItem2Adapter getStockAdapter() {
        return stockAdapter;
    }
}
