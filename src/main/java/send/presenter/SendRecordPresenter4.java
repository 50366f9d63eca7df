/*
 * Drives a paged list of send records with sticky headers grouped by send id, plus the filters,
 * selection panel and row actions around it. `initData` must run first: it creates the `Search`
 * query, the option lists, the `sendRecordResult` model and the adapter that every later method
 * uses. Filter choices live as check flags on the option lists. Both the dropdown `PopupWindow`
 * and the side `FilterPopupWindow` end in `applyFilterSelection`, which copies the flags into
 * `search` and reloads page 1. `loadSendRecords` posts `search` to record/send, merges each page
 * into `sendRecordResult` and hands its list to the adapter. Row check state and `checkedRids`
 * decide when the bottom panel shows and what count it displays.
 */
package send.presenter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.biandanquan.cardview.CCardView;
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
import com.renrobex.station.adapter.SendRecordList2Adapter2;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendRecordResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.Search;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.send.ui.ChatActivity;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.SpacesItemDecoration;
import com.renrobex.station.widget.recyclerview.PowerfulStickyDecoration;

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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.PhoneDialog;
import app.send.view.StageFormView;
import app.util.DensityUtils;
import app.util.DateUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.countdown.sticky.StickyHeaderClickListener;
import app.countdown.sticky.StickyHeaderProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * The presenter is its own item-click and child-click listener; `initRecyclerView` registers this
 * instance on the list adapter.
 */
public class SendRecordPresenter4 extends BasePresenter<StageFormView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Holds the last page that returned at least one row; `onLoadMore` asks for this plus one, so
     * an empty page never advances it.
     */
    private int page = 1;
    /**
     * Sent as "num" on every request; a reply with fewer rows than this turns on the refresh
     * layout's no-more-data state.
     */
    private int pageSize = 10;
    private SendRecordList2Adapter2 sendRecordAdapter;
    private PowerfulStickyDecoration stickyDecoration;
    private LinearLayout statusTab;
    /**
     * The accumulated model behind the list: page 1 empties its two lists before merging, later
     * pages merge through `copySendRecord`, and the adapter is fed `getList()`.
     */
    private HttpSendRecordResult sendRecordResult;
    /**
     * Set to yyyy-MM-dd in `initDates`. Both the date validation and the range label parse with
     * it, so they depend on `initData` having run.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Created on the first check tap. It is only updated in `onItemChildClick`; `selectAll` and
     * `clearAllChecked` change row flags without touching it.
     */
    private ArrayList<String> checkedRids;

    /**
     * The current query. Filter and search-field setters mutate it in place, and `loadSendRecords`
     * reads it to build the request parameters.
     */
    private Search search;
    /**
     * Loaded or created in `initData`. An account type of 1 is what turns on the account filter,
     * the account tab and the footer.
     */
    private SettingLitepal setting;
    /**
     * `startDate` and `endDate` use `dateFormat`'s pattern and default to yesterday and today.
     * They are only sent when the date type is 7.
     */
    private String startDate;
    private String endDate;
    private String todayDate;
    /**
     * Each option list keeps a single selection through its items' check flags. The same list
     * objects are passed to the adapters and the side popup, so they are refilled in place rather
     * than replaced.
     */
    private List<TimeList> timeList;
    private List<TimeList> sendTypeList;
    private List<AccountList> accountList;
    /**
     * Holds the sub-accounts from stage/subList; `buildAccountList` puts them after a leading
     * "all" entry.
     */
    private List<AccountList> filterAccountList;
    private List<TimeList> faceTypeList;

    /**
     * Built on the first `showFilterWindow` call and reused afterwards. The tab handlers and
     * `switchFilterTab` assume it exists.
     */
    private PopupWindow filterWindow;
    private LinearLayout timeContentLayout;
    private LinearLayout otherContentLayout;
    private DataTypeAdapter timeAdapter;
    private DataTypeAdapter sendTypeAdapter;
    private AccountAdapter accountAdapter;
    private RecyclerView otherRecyclerView;
    /**
     * Created lazily by `showFilterPopup`. Its dismiss callback is what copies the side-panel
     * selections back into this presenter.
     */
    private FilterPopupWindow filterPopup;

    public SendRecordPresenter4(StageFormView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Writes the five server counts into header text views 0 to 4 and shows "*" wherever the
     * server returned -1. For example, send_num 12 shows "12", while -1 shows "*". It does nothing
     * when the activity is gone or finishing, because network callbacks can arrive after that.
     */
    public void updateStatusCounts() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }
        if (sendRecordResult != null) {
            if (sendRecordResult.getSend_num() == -1) {
                getView().getTextView(0).setText("*");
            } else {
                getView().getTextView(0).setText("" + sendRecordResult.getSend_num());
            }
            if (sendRecordResult.getReceive_num() == -1) {
                getView().getTextView(1).setText("*");
            } else {
                getView().getTextView(1).setText("" + sendRecordResult.getReceive_num());
            }
            if (sendRecordResult.getReceived_num() == -1) {
                getView().getTextView(2).setText("*");
            } else {
                getView().getTextView(2).setText("" + sendRecordResult.getReceived_num());
            }
            if (sendRecordResult.getFail_num() == -1) {
                getView().getTextView(3).setText("*");
            } else {
                getView().getTextView(3).setText("" + sendRecordResult.getFail_num());
            }
            if (sendRecordResult.getReply_num() == -1) {
                getView().getTextView(4).setText("*");
            } else {
                getView().getTextView(4).setText("" + sendRecordResult.getReply_num());
            }
        }
    }

    /**
     * Opens the reply chat only when the row is not third-party (is_third "0") and its send_state
     * is not 3. For send_type 2 it also requires sms_send to be 1. Each rejected case shows its
     * own error instead of navigating.
     */
    private void openChat(int position, HttpSendRecordResult.SendDetail bean) {
        if (bean.getIs_third().equals("0")) {
            if (bean.getSend_state() != 3) {
                if (bean.getSend_type() == 2) {
                    if (bean.getSms_send() == 1) {
                        Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                        intent.putExtra("mobile", bean.getMobile());
                        intent.putExtra("", bean.getRid());
                        intent.putExtra("create_time", bean.getCreate_time()+"");
                        getView().getActivity().startActivity(intent);
                    } else {
                        getView().showError("群呼不能跳转到回复界面");
                    }
                } else {
                    // 清除回复标记
                    if (search.getStatus() == 4 && bean.getSee_reply() == 1) {
                        // Clears the flag locally and redraws just this row, so the badge
                        // disappears without a reload.
                        bean.setSee_reply(0);
                        sendRecordAdapter.notifyItemChanged(position);
                    }
                    Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                    intent.putExtra("mobile", bean.getMobile());
                    intent.putExtra("", bean.getRid());
                    intent.putExtra("create_time", bean.getCreate_time()+"");
                    getView().getActivity().startActivity(intent);
                }
            } else {
                getView().showError("发送已失败，不能跳转回复界面");
            }
        } else {
            getView().showError("三方发送，不能跳转回复界面");
        }
    }

    /**
     * Marks every loaded row checked, redraws the list and refreshes the panel count. It always
     * returns true.
     */
    public boolean selectAll() {
        List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(true);
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        refreshCheckedCount();
        return true;
    }

    /**
     * Unchecks every row and hides the panel. Because the panel is then gone, the following
     * `refreshCheckedCount` call leaves the labels as they were.
     */
    public boolean clearAllChecked() {
        List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        getView().getPanelLayout().setVisibility(View.GONE);
        refreshCheckedCount();
        return true;
    }

    /**
     * Runs only while the selection panel is visible. It counts checked rows, writes the count
     * followed by ")" into text view 0, and selects the badge when every row is checked. For
     * example, 3 of 10 checked gives "3)" with the badge off, 10 of 10 turns it on, and an empty
     * list counts 0 == 0 so the badge is on.
     */
    private void refreshCheckedCount() {
        if (getView().getPanelLayout().getVisibility() == View.VISIBLE) {
            List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
            int count = 0;
            for (HttpSendRecordResult.SendDetail sendDetail : list) {
                if (sendDetail.isChecked()) {
                    count++;
                }
            }
            if (count < list.size()) {
                getView().getTextViewAt(0).setText("" + count + ")");
            } else {
                getView().getTextViewAt(0).setText("" + count + ")");
            }
            if (list != null && count == list.size()) {
                getView().getBadgeView().setSelected(true);
            } else {
                getView().getBadgeView().setSelected(false);
            }
        }
    }

    /**
     * Rebuilds `accountList` in place so adapters bound to it stay valid. The first entry is a
     * pre-checked zid "0" item, which `loadSendRecords` treats as "no account filter" by omitting
     * the parameter. The fetched sub-accounts follow it with their own check flags.
     */
    private void buildAccountList() {
        accountList.clear();
        AccountList accountList1 = new AccountList();
        accountList1.setCheck(true);
        accountList1.setNickname("");
        accountList1.setShow_nickname("");
        accountList1.setZid("0");
        accountList1.setUsername("");
        accountList.add(accountList1);
        if (filterAccountList != null && filterAccountList.size() > 0) {
            accountList.addAll(filterAccountList);
        }
    }

    /**
     * Rejects numbers that `PhoneUtils.isMobile` refuses and shows an error instead. Otherwise the
     * dial intent is only fired from the dialog's confirm button. The CALL_PHONE permission is
     * requested by the caller before this runs.
     */
    private void callPhone(String mobileNumber) {
        if (!PhoneUtils.isMobile(mobileNumber)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + mobileNumber);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                // ACTION_CALL dials right away rather than opening the dialer, which is why the
                // permission request comes first.
                intent.setAction(Intent.ACTION_CALL);   //用隐式意图来激活
                Uri data = Uri.parse("tel:" + mobileNumber);
                intent.setData(data);
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps a search-type index to one `Search` field: 0 mobile last four, 1 send number, 2
     * keyword, 3 full mobile, 4 ticket last four, 5 ticket number, any other index to mobile last
     * four. It neither clears the other fields nor reloads. `loadSendRecords` sends only the first
     * non-empty field in its own order, so a full mobile set earlier still wins over a send number
     * set later.
     */
    public void applySearchField(String value, int position) {
        if (position == 0) {//手机号后四位
            search.setMobile_four(value);
            return;
        } else if (position == 1) {//发送号
            search.setSend_no(value);
            return;
        } else if (position == 2) {//关键字
            search.setSearch_key(value);
            return;
        } else if (position == 3) {//完整手机号
            search.setMobile(value);
            return;
        } else if (position == 4) {//单号后四位
            search.setTicket_four(value);
            return;
        } else if (position == 5) {//单号
            search.setTicket_no(value);
            return;
        } else {
            search.setMobile_four(value);
        }
    }

    /**
     * On the first call it builds the dropdown. It has a three-column time grid and an "other"
     * grid whose adapter is swapped between send types and accounts. `position` picks the tab to
     * open: 1 time, 2 send type, 3 account, -1 the full side popup. The spacing decoration is
     * created on every call but only attached while building.
     */
    public void showFilterWindow(View parentView, int position) {
        int space = DensityUtils.dpToPx(getView().getActivity(), 8);
        SpaceDecoration decoration = new SpaceDecoration(space);
        if (filterWindow == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_stock_manage_fast, null);
            View maskView = contentView.findViewById(R.id.maskView);
            CCardView cardView = contentView.findViewById(R.id.cc_head);
            RelativeLayout.LayoutParams cardViewParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            cardViewParams.topMargin = DensityUtils.dpToPx(getView().getActivity(), 4);
            cardView.setLayoutParams(cardViewParams);
            timeContentLayout = contentView.findViewById(R.id.ll_filter_content_time);
            otherContentLayout = contentView.findViewById(R.id.ll_other);
            TextView tvTimeTitle = timeContentLayout.findViewById(R.id.tv_filter_time_title);
            tvTimeTitle.setText("");
            RecyclerView timeRecyclerView = timeContentLayout.findViewById(R.id.rv_data_time);
            LinearLayout outTime = timeContentLayout.findViewById(R.id.ll_out_time);
            // The out-time row is hidden; this dropdown offers only the in-time options.
            outTime.setVisibility(View.GONE);
            timeRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            timeRecyclerView.addItemDecoration(decoration);
            timeAdapter = new DataTypeAdapter(timeList);
            timeRecyclerView.setAdapter(timeAdapter);
            // Each grid item click marks the selection and then goes through `applySearch`, which
            // dismisses this window.
            timeAdapter.setOnItemClickListener((adapter, view, position1) -> onTimeItemClick(adapter, view, position1));
            otherRecyclerView = otherContentLayout.findViewById(R.id.rv_data_other);
            otherRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            otherRecyclerView.addItemDecoration(decoration);
            sendTypeAdapter = new DataTypeAdapter(sendTypeList);
            accountAdapter = new AccountAdapter(accountList);
            sendTypeAdapter.setOnItemClickListener((adapter, view, position1) -> onSendTypeItemClick(adapter, view, position1));
            accountAdapter.setOnItemClickListener((adapter, view, position1) -> onAccountItemClick(adapter, view, position1));
            maskView.setOnClickListener(view -> onCancelFilterClick(view));
            LinearLayout llFilterTime = contentView.findViewById(R.id.ll_filter_time);
            LinearLayout llFilterExpress = contentView.findViewById(R.id.ll_filter_express);
            TextView tvFilterExpress = llFilterExpress.findViewById(R.id.tv_filter_express);
            tvFilterExpress.setText("");
            LinearLayout llFilterAccount = contentView.findViewById(R.id.ll_filter_account);
            llFilterTime.setOnClickListener(view -> onTimeTabClick(llFilterExpress, llFilterAccount, view));
            llFilterExpress.setOnClickListener(view -> onExpressTabClick(llFilterTime, llFilterAccount, view));
            llFilterAccount.setOnClickListener(view -> onAccountTabClick(llFilterTime, llFilterExpress, view));
            contentView.findViewById(R.id.btn_filter_send_record).setOnClickListener(view -> onAllFilterClick(view));
            // Created focusable, so it takes key events and can be dismissed with back. The
            // transparent background lets the mask view show through.
            filterWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterWindow.setAnimationStyle(0);
            // 设置背景颜色
            ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
            filterWindow.setBackgroundDrawable(dw);
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        // Refresh is disabled from the dismiss listener and re-enabled after every
                        // `showAsDropDown` below.
                        getView().setRefreshEnabled(false);
                    }
                }
            });
        }
        // Passing `updateTab` true makes the tab highlights and tab labels match the header before
        // the window appears.
        switchFilterTab(position, true);
        // The account tab is hidden for every account type other than 1. Nothing here makes it
        // visible again.
        if (setting.getAccountType() != 1) {
            filterWindow.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }
        filterWindow.showAsDropDown(parentView);
        getView().setRefreshEnabled(true);
    }

    /**
     * Opens the side filter panel against the current lists and dates. When the panel closes,
     * `onDismiss2` copies its dates and selections back through clear-and-addAll, keeping the same
     * list objects bound to the adapters, and then reloads through `applyFilterSelection`.
     * Accounts are exchanged only when the account type is 1.
     */
    public void showFilterPopup(View parentView, FilterPopupWindow.ShowFilterType showFilterType) {
        if (filterPopup == null) {
            // The division happens first in integer arithmetic: a screen 1080 wide gives 1080 / 4
            // = 270, and 270 * 3 = 810.
            int width = DensityUtils.screenWidth(getView().getActivity()) / 4 * 3;
            boolean includeAccount = setting.getAccountType() == 1;
            FilterPopupWindow.InitModel initModel = new FilterPopupWindow.InitModel(width, -1, true, includeAccount, FilterPopupWindow.FilterWindowType.SEND_RECORD_DETAIL);
            FilterPopupWindow.Callback callback = new FilterPopupWindow.Callback() {
                @Override
                public void onDismiss2() {
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopup.getInTimeList());
                    sendTypeList.clear();
                    sendTypeList.addAll(filterPopup.getSendModeList());
                    if (setting.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterPopup.getAccountList());
                    }
                    faceTypeList.clear();
                    faceTypeList.addAll(filterPopup.getFaceSheetTypeList());
                    applyFilterSelection();
                }
            };
            filterPopup = new FilterPopupWindow(getView().getActivity(), initModel, callback);
        }
        FilterPopupWindow.PopupParams params = new FilterPopupWindow.PopupParams();
        params.outTimeMode = false;
        params.inTimeList = timeList;
        params.sendModeList = sendTypeList;
        if (setting.getAccountType() == 1) {
            params.accountList = accountList;
        }
        params.faceSheetTypeList = faceTypeList;
        params.startDate = startDate;
        params.endDate = endDate;
        params.showType = showFilterType;
        filterPopup.show(params, parentView, Gravity.RIGHT, 0, 0);
    }

    /**
     * Always dismisses the dropdown first. Only a time pick (position 1) with date type 7 opens
     * the side panel at its in-time section so a custom range can be chosen. Every other pick
     * reloads through `applyFilterSelection`, which reads the check flags rather than
     * `newSearch`'s values.
     */
    private void applySearch(int position, Search newSearch) {
        if (newSearch == null) {
            return;
        }
        FilterPopupWindow.ShowFilterType showFilterType = null;
        if (position == 1) {
            if (7 == newSearch.getDate_type()) {
                showFilterType = FilterPopupWindow.ShowFilterType.INTIME;
            }
        }
        filterWindow.dismiss();
        if (showFilterType != null) {//自定义时间
            showFilterPopup(getView().getHeaderLayout(), showFilterType);
        } else {
            applyFilterSelection();
        }
    }

    /**
     * For date type 7 the check marks stay where they are, because the custom range is chosen in
     * the side panel. Any other type becomes the only checked item before the reload.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        TimeList item = data.get(position);
        if (7 != item.getDate_type()) {
            for (TimeList timeList1 : data) {
                timeList1.setCheck(false);
            }
            item.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        Search search = new Search();
        search.setDate_type(item.getDate_type());
        applySearch(1, search);
    }

    /**
     * Makes the tapped send type the only checked one. `applySearch` ignores index 3 apart from
     * dismissing and reloading.
     */
    private void onSendTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        for (TimeList timeList1 : data) {
            timeList1.setCheck(false);
        }
        TimeList item = data.get(position);
        item.setCheck(true);
        sendTypeAdapter.notifyDataSetChanged();
        Search search = new Search();
        search.setSend_type(item.getSend_type());
        applySearch(3, search);
    }

    /**
     * Makes the tapped account the only checked one. The reload then picks up its zid through
     * `applyFilterSelection`.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> data = adapter.getData();
        for (AccountList accountList1 : data) {
            accountList1.setCheck(false);
        }
        AccountList item = data.get(position);
        item.setCheck(true);
        accountAdapter.notifyDataSetChanged();
        Search search = new Search();
        search.setZid(item.getZid());
        applySearch(4, search);
    }

    private void onCancelFilterClick(View view) {
        filterWindow.dismiss();
    }

    /**
     * Each tab handler highlights its own tab and clears the other two itself, so it calls
     * `switchFilterTab` with `updateTab` false.
     */
    private void onTimeTabClick(LinearLayout llFilterExpress, LinearLayout llFilterAccount, View llFilterTime) {
        llFilterExpress.setSelected(false);
        llFilterAccount.setSelected(false);
        llFilterTime.setSelected(true);
        switchFilterTab(1, false);
    }

    private void onExpressTabClick(LinearLayout llFilterTime, LinearLayout llFilterAccount, View llFilterExpress) {
        llFilterTime.setSelected(false);
        llFilterAccount.setSelected(false);
        llFilterExpress.setSelected(true);
        switchFilterTab(2, false);
    }

    private void onAccountTabClick(LinearLayout llFilterTime, LinearLayout llFilterExpress, View llFilterAccount) {
        llFilterTime.setSelected(false);
        llFilterExpress.setSelected(false);
        llFilterAccount.setSelected(true);
        switchFilterTab(3, false);
    }

    /**
     * The "all filters" button closes the dropdown and opens the side panel in AUTO mode, through
     * case -1.
     */
    private void onAllFilterClick(View view) {
        view.setSelected(true);
        switchFilterTab(-1, false);
    }

    /**
     * Cases 2 and 3 share `otherRecyclerView`, so its adapter is swapped before `setNewData`
     * reloads it from the current list. With `updateTab` true, the three tab labels are copied
     * from header text views 0 to 2, so the dropdown shows the active filter names.
     */
    private void switchFilterTab(int position, boolean updateTab) {
        if (position == 1) {
            timeContentLayout.setVisibility(View.VISIBLE);
            otherContentLayout.setVisibility(View.GONE);
            if (timeAdapter != null) {
                timeAdapter.setNewData(timeList);
            }
            if (updateTab) {
                filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
        } else if (position == 2) {
            timeContentLayout.setVisibility(View.GONE);
            otherContentLayout.setVisibility(View.VISIBLE);
            if (sendTypeAdapter != null) {
                otherRecyclerView.setAdapter(sendTypeAdapter);
                sendTypeAdapter.setNewData(sendTypeList);
            }
            if (updateTab) {
                filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
            ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
        } else if (position == 3) {
            timeContentLayout.setVisibility(View.GONE);
            otherContentLayout.setVisibility(View.VISIBLE);
            if (accountAdapter != null) {
                otherRecyclerView.setAdapter(accountAdapter);
                accountAdapter.setNewData(accountList);
            }
            if (updateTab) {
                filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
            }
            ((TextView) filterWindow.getContentView().findViewById(R.id.tv_filter_other_title)).setText("");
        } else if (position == -1) {
            // Case -1 shows nothing in the dropdown; it hands over entirely to the side panel.
            filterWindow.dismiss();
            showFilterPopup(getView().getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
        }
        if (updateTab) {
            TextView tvAllFilter = filterWindow.getContentView().findViewById(R.id.tv_filter_time);
            TextView tvAllFilterExpress = filterWindow.getContentView().findViewById(R.id.tv_filter_express);
            TextView textAccountFilter = filterWindow.getContentView().findViewById(R.id.tv_filter_account);
            tvAllFilter.setText(getView().getTextViews().get(0).getText());
            tvAllFilterExpress.setText(getView().getTextViews().get(1).getText());
            textAccountFilter.setText(getView().getTextViews().get(2).getText());
        }
    }

    /**
     * Takes the first checked item from each option list, with defaults of date type 0, send type
     * 0, zid "0" and is_third 2. For the custom date type 7 it validates the range first and
     * returns without changing `search` or reloading if the range is rejected. It then writes the
     * header labels, stores the date type as the time label's tag, and reloads from page 1.
     */
    private void applyFilterSelection() {
        int dateType = 0;
        String timeName = "";
        for (int i = 0; i < timeList.size(); i++) {
            TimeList item = timeList.get(i);
            if (item.isCheck()) {
                dateType = item.getDate_type();
                timeName = item.getName();
                break;
            }
        }
        if (dateType == 7) {
            if (!validateDateRange(startDate, endDate)) {
                return;
            }
            // Only the custom type carries explicit bounds; its label becomes the formatted range
            // instead of the option name.
            search.setTime(startDate, endDate);
            timeName = formatDateRange(startDate, endDate);
        }
        search.setDate_type(dateType);
        int sendType = 0;
        String sendTypeName = "";
        for (int i = 0; i < sendTypeList.size(); i++) {
            TimeList item = sendTypeList.get(i);
            if (item.isCheck()) {
                sendType = item.getSend_type();
                sendTypeName = item.getName();
                break;
            }
        }
        search.setSend_type(sendType);
        String zid = "0";
        String account = "";
        // Without the account filter the zid stays "0", so `loadSendRecords` sends no account
        // parameter.
        if (setting.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList item = accountList.get(i);
                if (item.isCheck()) {
                    zid = item.getZid();
                    account = item.getShow_nickname();
                    break;
                }
            }
        }
        search.setZid(zid);
        // Default 2 matches the value of the item `initFaceTypeList` checks first.
        int isThird = 2;
        for (int i = 0; i < faceTypeList.size(); i++) {
            TimeList item = faceTypeList.get(i);
            if (item.isCheck()) {
                isThird = item.getFace_type();
                break;
            }
        }
        search.setIs_third(isThird);
        if (getView() != null) {
            getView().getTextViews().get(0).setText(timeName);//时间
            getView().getTextViews().get(0).setTag(dateType);//时间
            getView().getTextViews().get(1).setText(sendTypeName);//发送方式
            getView().getTextViews().get(2).setText(account);//账号
            loadSendRecords(1, true);
        }
    }

    /**
     * Parses both dates with `dateFormat` and passes their dot-formatted forms to `String.format`
     * with the pattern shown. It returns null if either string fails to parse.
     */
    private String formatDateRange(String startDate, String endDate) {
        Date start = null;
        Date end = null;
        try {
            start = dateFormat.parse(startDate);
            end = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String result = null;
        if (start != null && end != null) {
            result = String.format("", DateUtils.formatDotDate(start.getTime()), DateUtils.formatDotDate(end.getTime()));
        }
        return result;
    }

    /**
     * The tapped tab's tag holds its status number; a non-numeric tag falls back to 0, which means
     * no send_state filter. The previous tab is deselected and the new one is remembered for later
     * header actions. The adapter's mode is switched before reloading page 1.
     */
    public void onStatusTabClick(View tab) {
        if (statusTab != null) {
            statusTab.setSelected(false);
        }
        statusTab = (LinearLayout) tab;
        int status = 0;
        String statusString = statusTab.getTag().toString();
        if (PhoneUtils.isNumeric(statusString)) {
            status = Integer.valueOf(statusString);
        }
        search.setStatus(status);
        statusTab.setSelected(true);
        if (status != 0 || status != 3) {
            getView().getPanelLayout().setVisibility(View.GONE);
        }

        sendRecordAdapter.setMode(search.getStatus());
        sendRecordAdapter.notifyDataSetChanged();
        loadSendRecords(1, true);
    }

    /**
     * Drops the sticky header cache before emptying the adapter, so headers built for the old rows
     * are not reused. The counts are then redrawn from `sendRecordResult` as it stands.
     */
    public void clearList() {
        if (stickyDecoration != null) {
            stickyDecoration.clearCache();
        }
        sendRecordAdapter.setNewData(null);
        updateStatusCounts();
    }

    /**
     * Returns false with a toast in three cases: a date that fails to parse, a start after the
     * end, or the two dates in different calendar months. For example, the 28th of one month to
     * the 3rd of the next is rejected although it spans a week, while equal dates pass.
     */
    public boolean validateDateRange(String startDateStr, String endDateStr) {
        Date startDate2 = null;
        Date endDate2 = null;
        try {
            startDate2 = dateFormat.parse(startDateStr);
            endDate2 = dateFormat.parse(endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 判断startTime和endTime是否有一个为null
        if (startDate2 != null && endDate2 != null) {
            long start = startDate2.getTime();
            long end = endDate2.getTime();
            // 比较startTime和endTime
            if (start > end) {
                getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            }

            // The month check compares year and month numbers, not the length of the span in days.
            int startYearMonth = getYearMonth(startDate2);
            int endYearMonth = getYearMonth(endDate2);
            if (startYearMonth != endYearMonth) {
                getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
                return false;
            }

            return true;
        } else {
            getView().showToast("时间不能为空");
            return false;
        }
    }

    /**
     * Packs year and zero-based month into one int, so two dates compare equal only in the same
     * month of the same year. For example, year Y in March gives Y * 100 + 2.
     */
    public int getYearMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * Posts the current `search` for the given page. A loading dialog is shown only when `refresh`
     * is set and the refresh layout is idle, meaning the request did not come from a pull gesture.
     * Cancellation and failure finish loading with size -1, which counts as "fewer than a page",
     * and page 1 also empties the list. `page` is the requested page, not the field of the same
     * name.
     */
    public void loadSendRecords(int page, boolean refresh) {
        if (getView() == null) {
            return;
        }
        HttpRequest.removeCache("record/send");
        if (refresh && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpSendRecordResult> callback = new ResultCallback2<HttpSendRecordResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                finishLoad(page, -1);
                if (page == 1) {
                    clearList();
                }
                getView().showError("");
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (StringUtils.isEmpty(message)) {
                    getView().showError("");
                } else {
                    getView().showError(message);
                }
                finishLoad(page, -1);
                if (page == 1) {
                    clearList();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendRecordResult> result) {
                // `onLoadMore` restarts from page 1 while this flag is true. Any response that
                // reaches `onSucceeded` clears it.
                search.isChange = false;
                if (result == null || !result.isSuccessfully()) {
                    finishLoad(page, -1);
                    if (page == 1) {
                        sendRecordAdapter.toggleSelection(null);
                        clearList();
                    }
                } else {
                    if (result.getData() == null) {
                        if (page == 1) {
                            sendRecordAdapter.toggleSelection(null);
                            clearList();
                        }
                    } else {
                        if (page == 1) {
                            sendRecordAdapter.toggleSelection(null);
                            if (stickyDecoration != null) {
                                stickyDecoration.clearCache();
                            }
                            // Page 1 empties the accumulated lists, creating them if they are
                            // null, so `copySendRecord` starts from an empty model and the counts
                            // can be redrawn from it.
                            if (sendRecordResult.getList() != null) {
                                sendRecordResult.getList().clear();
                            } else {
                                sendRecordResult.setList(new ArrayList<>());
                            }
                            if (sendRecordResult.getSubList() != null) {
                                sendRecordResult.getSubList().clear();
                            } else {
                                sendRecordResult.setSubList(new ArrayList<>());
                            }
                            sendRecordResult.copySendRecord(result.getData());
                            updateStatusCounts();
                        } else {
                            sendRecordResult.copySendRecord(result.getData());
                        }
                        // The adapter always gets the whole merged list, not just the new page.
                        sendRecordAdapter.replaceData(sendRecordResult.getList());
                        // Passes the size of this page only. For example, 7 rows with a page size
                        // of 10 ends paging; a missing list counts as 0.
                        finishLoad(page, result.getData().getList() == null ? 0 : result.getData().getList().size());
                        refreshCheckedCount();
                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                            // Writes the outer field, which the parameter shadows. It advances
                            // only when the page brought rows.
                            SendRecordPresenter4.this.page = page;
                        }
                    }

                }
            }

            @Override
            public HttpSendRecordResult convertData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpSendRecordResult>() {
                    }.getType();
                    return gson.fromJson(s, type);
                }
                return null;
            }
        };
        // `send_state`, `send_type` and the account zid are added only when they are not their
        // "all" values 0 or "0". The time bounds go only with date type 7. Exactly one text search
        // field is sent, in the order full mobile, ticket number, send number, keyword, mobile
        // last four, ticket last four.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        if (search.getStatus() != 0) {
            params.put("send_state", search.status);
        }
        params.put("date_type", search.date_type);
        if (search.date_type == 7) {
            params.put("time_star", search.getStartTime());
            params.put("time_end", search.getEndTime());
        }
        if (search.getSend_type() != 0) {
            params.put("send_type", search.send_type);
        }
        if (!search.getZid().equals("0")) {
            params.put("", search.getZid());
        }
        params.put("is_third", search.getIs_third());
        if (!StringUtils.isEmpty(search.mobile)) {
            params.put("mobile", search.mobile);
        } else if (!StringUtils.isEmpty(search.ticket_no)) {
            params.put("ticket_no", search.ticket_no);
        } else if (!StringUtils.isEmpty(search.send_no)) {
            params.put("send_no", search.send_no);
        } else if (!StringUtils.isEmpty(search.search_key)) {
            params.put("search_key", search.search_key);
        } else if (!StringUtils.isEmpty(search.mobile_four)) {
            params.put("mobile_four", search.mobile_four);
        } else if (!StringUtils.isEmpty(search.ticket_four)) {
            params.put("ticket_four", search.ticket_four);
        }
        // The request id matches the path, the same key cleared with `removeCache` above. The
        // presenter's lifecycle provider is attached to the request.
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("record/send")
                .setParams(params)
                .post()
                .setRequestId("record/send")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * When the refresh layout is idle, the request came from code rather than a gesture, so only
     * the progress dialog is dismissed and the no-more-data flag updated. Otherwise the pull or
     * load-more animation is ended.
     */
    private void finishLoad(int page, int size) {
        if (getView() == null || getView().getRefreshLayout() == null) {
            return;
        }
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }

        } else {
            finishLoadPage(page, size);
        }
    }

    /**
     * Page 1 ends the refresh and scrolls back to the top; later pages end load-more. In both
     * branches a size below `pageSize`, including -1, sets no-more-data.
     */
    private void finishLoadPage(int page, int size) {
        if (page == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (size < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Fetches the sub-accounts used by the account filter. On success it keeps the list only if
     * one came back, then rebuilds `accountList` either way, so a reply without a sub-list still
     * yields at least the "all" entry. Failures only show a message.
     */
    public void loadStageSubList() {
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> callback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> result) {
                if (result == null || !result.isSuccessfully()) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("");
                    }
                } else {
                    if (result.getData() != null && result.getData().getSubList() != null) {
                        filterAccountList = result.getData().getSubList();
                    }
                    buildAccountList();
                }
            }

            @Override
            public HttpStockManageResult convertData(String s) {
                if (!StringUtils.isEmpty(s)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    return gson.fromJson(s, type);
                }
                return null;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("stage/subList")
                .post()
                .setRequestId("stage/subList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);

    }

    /**
     * The order of steps matters. `setting` is needed by the later account checks. `search` must
     * exist before `initTimeList` sets its date type. The lists must exist before
     * `loadStageSubList`'s callback clears `accountList`. `initRecyclerView` reads `search`'s
     * status. A settings row is created and saved when none is stored.
     */
    public void initData() {
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
        search = new Search();
        sendRecordResult = new HttpSendRecordResult();
        sendRecordResult.setList(new ArrayList<>());
        sendRecordResult.setSubList(new ArrayList<>());
        initDates();
        sendTypeList = new ArrayList<>();
        timeList = new ArrayList<>();
        faceTypeList = new ArrayList<>();
        accountList =new ArrayList<>();
        initTimeList();
        initSendTypeList();
        initFaceTypeList();
        loadStageSubList();
        initRecyclerView();
        // The footer is shown only for account type 1.
        if (setting.getAccountType()!=1) {
            getView().getFooterLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Sets the default custom range to yesterday through today, formatted yyyy-MM-dd with the
     * China locale.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // 获取前一天的日期字符串
        startDate = dateFormat.format(calendar.getTime());
        System.out.println("" + dateFormat.format(calendar.getTime()));

        // 获取当前日期
        Calendar calendarToday = Calendar.getInstance();
        todayDate = dateFormat.format(calendarToday.getTime());
        System.out.println("" + dateFormat.format(calendarToday.getTime()));
        endDate = todayDate;
    }

    /**
     * A non-zero "day" extra in the launching intent preselects date type 1 instead of 5, both in
     * the list and in `search`. The custom type 7 always comes last and starts unchecked.
     */
    private void initTimeList() {
        if (timeList == null) {
            timeList = new ArrayList<>();
        } else {
            timeList.clear();
        }
        Intent intent = getView().getActivity().getIntent();
        int requeseCode = 0;
        if (intent != null && intent.hasExtra("day")) {
            requeseCode = intent.getIntExtra("day", 0);
        }

        if (requeseCode == 0) {
            timeList.add(new TimeList("", 5, true));
            timeList.add(new TimeList("", 1, false));
            search.setDate_type(5);
        } else {
            timeList.add(new TimeList("", 5, false));
            timeList.add(new TimeList("", 1, true));
            search.setDate_type(1);
        }
        timeList.add(new TimeList("", 2, false));
        timeList.add(new TimeList("", 6, false));
        timeList.add(new TimeList("", 7, false));//自定义
    }

    /**
     * Two face-type options, with value 2 checked first; `applyFilterSelection` falls back to 2
     * when neither is checked.
     */
    private void initFaceTypeList() {
        TimeList item = new TimeList();
        item.setCheck(true);
        item.setName("");
        item.setFace_type(2);
        faceTypeList.add(item);
        item = new TimeList();
        item.setCheck(false);
        item.setName("");
        item.setFace_type(1);
        faceTypeList.add(item);
    }

    /**
     * Send types 0, 1 and 2, with 0 checked first, which sends no `send_type` parameter.
     */
    private void initSendTypeList() {
        if (sendTypeList == null) {
            sendTypeList = new ArrayList<>();
        } else {
            sendTypeList.clear();
        }
        sendTypeList.add(new TimeList("", true, 0));//全部
        sendTypeList.add(new TimeList("", false, 1));
        sendTypeList.add(new TimeList("", false, 2));//群呼
    }

    /**
     * Binds the list adapter in the current status mode with 8dp spacing. It then adds a sticky
     * decoration whose group key is each row's send_id, so consecutive rows with the same send_id
     * share one header showing the creation time. The header's hide/show action folds a group and
     * its repeat action opens `RepeatSendActivity`. Pull-to-refresh and load-more are wired here
     * too.
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        sendRecordAdapter = new SendRecordList2Adapter2(search.getStatus());
        recyclerView.setAdapter(sendRecordAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(getView().getActivity(), 8)));
        sendRecordAdapter.bindToRecyclerView(recyclerView);
        stickyDecoration = PowerfulStickyDecoration.Builder
                .create(new StickyHeaderProvider() {

                    @Override
                    public String getHeaderTag(int position) {
                        List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
                        // An empty list yields no tag and no header view, so the decoration draws
                        // nothing.
                        if (list.size() == 0) {
                            return null;
                        }
                        return list.get(position).getSend_id();
                    }

                    @Override
                    public View getHeaderView(int position) {
                        List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
                        if (list.size() == 0) {
                            return null;
                        }
                        View view2 = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title2, null, false);
                        TextView tvTime = view2.findViewById(R.id.tv_sendTime);
                        tvTime.setText(DateUtils.formatSecondsMinute(list.get(position).getCreate_time()));
                        return view2;
                    }
                })
                .setHeaderBackground(getView().getActivity().getResources().getColor(R.color.main_bg4))
                .setHeaderHeight(DensityUtils.dpToPx(getView().getActivity(), 45))
                .setOnHeaderClickListener(new StickyHeaderClickListener() {//悬浮条点击事件
                    @Override
                    public void onHeaderClick(int position, int id) {
                        // Toggles the showing flag for the whole group. It starts from the group's
                        // first row, takes the new state as the inverse of that row's flag, and
                        // walks forward until the send_id changes. It then rebuilds the header
                        // view with the matching label, redraws that header, and passes the
                        // send_id to the adapter's `toggleSelection`.
                        if (id == R.id.tv_hideOrShow) {
                            List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
                            String send_id = list.get(position).getSend_id();
                            int index = stickyDecoration.getFirstInGroupWithCash(position);//获取集合中找出第一次创建分组头部的位置索引
                            // 切换显示或隐藏
                            boolean selected = !list.get(index).isShowing();
                            // The loop relies on rows of one send_id being contiguous; it stops at
                            // the first row of a different group.
                            for (int i = index; i < list.size(); i++) {
                                if (StringUtils.isEqual(list.get(i).getSend_id(), send_id)) {
                                    list.get(i).setShowing(selected);
                                } else {
                                    break;
                                }
                            }
                            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title, null, false);
                            TextView tvTime = view.findViewById(R.id.tv_sendTime);
                            tvTime.setText(DateUtils.formatSecondsMinute(list.get(position).getCreate_time()));
                            TextView tvHideOrShow = view.findViewById(R.id.tv_hideOrShow);
                            if (selected) {
                                tvHideOrShow.setText("");
                            } else {
                                tvHideOrShow.setText("");
                            }
                            stickyDecoration.notifyRedraw(getView().getRecyclerView(), view, position);//刷新指定位置的头部
                            if (sendRecordAdapter != null) {
                                sendRecordAdapter.toggleSelection(send_id);
                            }
                        } else if (id == R.id.tv_repeatSend) {
                            // Passes the group's send_id and the current status tab's tag. It uses
                            // request code 17, the same as `repeatSendSelected`.
                            List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
                            String sendId = list.get(position).getSend_id();
                            String status = statusTab.getTag().toString();
                            Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
                            intent.putExtra("sendId", sendId);
                            intent.putExtra("status", status);
                            getView().getActivity().startActivityForResult(intent, 17);
                        }
                    }
                }).build();
        getView().getRecyclerView().addItemDecoration(stickyDecoration);
        // 关闭默认的动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        sendRecordAdapter.setOnItemChildClickListener(this);
        sendRecordAdapter.setOnItemClickListener(this);
        // Pull-to-refresh always reloads page 1. Load-more asks for the next page unless
        // `isChange` forces page 1.
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int newPage = page + 1;
                if (search.isChange) {
                    newPage = 1;
                }
                loadSendRecords(newPage, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSendRecords(1, true);
            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HttpSendRecordResult.SendDetail bean = sendRecordAdapter.getItem(position);
        if (bean != null) {
            switch (view.getId()) {
                case R.id.tv_ticketNo://单号
                case R.id.iv_copy:
                    if (StringUtils.isEmpty(bean.getTicket_no())) {
                        getView().showError("");
                        break;
                    }
                    // The ticket number goes to the clipboard as plain text with an empty label.
                    ClipboardManager cmb = (ClipboardManager) getView().getActivity().getSystemService(getView().getActivity().CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("", bean.getTicket_no());
                    cmb.setPrimaryClip(clipData);
                    getView().showError("复制单号成功");
                    break;
                case R.id.ll_callPhone://电话
                    LayoutOffsetUtils.requestPermissions(getView().getActivity(),
                            new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    callPhone(bean.getMobile());
                                }

                                @Override
                                public void onDenied(List deniedList, String text, boolean isForever) {
                                    // `this` here is the anonymous listener, not the presenter.
                                    PermissionDeniedToast.showDeniedToast(this, deniedList, text, isForever);
                                }
                            }
                    );
                    break;
                case R.id.ll_check:
                    // Keeps `checkedRids` in step with the row flag, and the contains checks
                    // prevent duplicate rids. The panel appears when the first rid is added and
                    // hides when the last is removed; `refreshCheckedCount` then updates its
                    // label.
                    boolean newChecked = !bean.isChecked();
                    bean.setChecked(newChecked);
                    adapter.notifyItemChanged(position);
                    if (newChecked) {
                        if (checkedRids == null) {
                            checkedRids = new ArrayList<>();
                        }
                        if (!checkedRids.contains(bean.getRid())) {
                            checkedRids.add(bean.getRid());
                        }
                    } else {
                        if (checkedRids != null && checkedRids.contains(bean.getRid())) {
                            checkedRids.remove(bean.getRid());
                        }
                    }
                    if (getView().getPanelLayout().getVisibility() == View.VISIBLE) {
                        if (checkedRids == null || checkedRids.size() == 0) {
                            getView().getPanelLayout().setVisibility(View.GONE);
                        }
                    } else if (getView().getPanelLayout().getVisibility() == View.GONE) {
                        if (checkedRids != null && checkedRids.size() > 0) {
                            getView().getPanelLayout().setVisibility(View.VISIBLE);
                        }
                    }
                    refreshCheckedCount();
                    break;
                case R.id.ll_send_content:
                    openChat(position, bean);
                    break;
            }
        }
    }

    /**
     * 重新发送选中项
     */
    public void repeatSendSelected() {
        // Collects checked rows in list order. With none checked it shows an error and does not
        // start the activity.
        List<HttpSendRecordResult.SendDetail> selectedList = new ArrayList<>();
        List<HttpSendRecordResult.SendDetail> list = sendRecordAdapter.getData();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isChecked()) {
                selectedList.add(list.get(i));
            }
        }
        if (selectedList.size() == 0) {
            getView().showError("请先选择需要发送的信息");
            return;
        }
        // The serializer skips any field with a missing name and any field for which
        // `ParamFilter.isNotReservedField` returns true. No class is skipped as a whole.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                if (fieldAttributes == null || fieldAttributes.getName() == null) {
                    return true;
                }
                return ParamFilter.isNotReservedField(fieldAttributes.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        String json = gson.toJson(selectedList);
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        intent.putExtra("json", json);
        String logText = "json---" + json;
        // The same JSON goes both into the "json" extra and to the `ParamFilter` instance before
        // the activity starts with request code 17.
        ParamFilter.getInstance().setText(json);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HttpSendRecordResult.SendDetail item = sendRecordAdapter.getItem(position);
    }
}
