/*
 * Drives a paged list of sent-message records: the four spinners, the status tabs and the delayed
 * search box write their choices into a shared Search object, and loadRecords posts those criteria
 * to "record/send". A response for page 1 replaces the adapter rows, the stat counters and the
 * sub-account list, while later pages are appended. Rows are grouped under sticky headers by send
 * id. initPage must run first, because it creates settings, search and the account lists before
 * initRecyclerView and bindListeners use them. Checked rows, tracked in checkedRids, show or hide
 * the bottom panel. repeatSelected and the header's resend button both open RepeatSendActivity
 * with request code 17.
 */
package send.presenter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SendRecordListAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendRecordResult;
import com.renrobex.station.bean.entity.Search;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.send.ui.ChatActivity;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.recyclerview.PowerfulStickyDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.PhoneDialog;
import app.send.view.StageSpinnerView;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.ParamFilter;
import app.countdown.sticky.StickyHeaderClickListener;
import app.countdown.sticky.StickyHeaderProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Presenter for the send-record screen; it is also the adapter's item and item-child click
 * listener, and initRecyclerView registers it for both.
 */
@Deprecated
public class SendRecordPresenter extends BasePresenter<StageSpinnerView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initRecyclerView with the current status as its mode, and switched to a new mode
     * whenever a status tab is clicked.
     */
    private SendRecordListAdapter adapter;
    /**
     * Last successful page-1 response; updateStatCounts reads its counters and allAccounts is
     * taken from its sub-account list.
     */
    private HttpSendRecordResult recordResult;
    /**
     * Backs spinner 3, so list positions equal spinner indexes; the entry whose zid is "0" stands
     * for all accounts and is kept at index 0.
     */
    private ArrayList<AccountList> accounts;
    /**
     * Sub-account list from the latest page-1 response; may become null if that response carries
     * none.
     */
    private List<AccountList> allAccounts;

    /**
     * Its tag holds the status as text; onStatusTabClick parses it, and the header resend button
     * passes it on unparsed.
     */
    private LinearLayout statusTab;//当前状态tab
    private Search search;
    /**
     * Last page index that returned at least one row; onLoadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Sent as "num"; a page shorter than this marks the list as having no more data.
     */
    private int pageSize = 10;
    /**
     * Persisted LitePal row holding the account type and the last chosen search field.
     */
    private SettingLitepal settings;
    private PowerfulStickyDecoration stickyDecoration;
    /**
     * Rids of rows toggled through ll_check, created on first check; only onItemChildClick updates
     * it, and it decides panel visibility there.
     */
    private List<String> checkedRids = null;

    public SendRecordPresenter(StageSpinnerView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 填充账号
     */
    private void fillAccountSpinner() {
        // Created on demand, because this runs from async responses and the list may not exist
        // yet.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // The list is refreshed from allAccounts only while "all" is selected; with a specific
        // sub-account chosen, the current list is left as it is.
        if (search.getZid().equals("0") && allAccounts != null) {
            accounts.clear();
            accounts.addAll(allAccounts);
        }
        // Adds the "all" entry only if no entry anywhere has zid "0", so repeated calls never
        // duplicate it. Example: allAccounts [A(zid 5), B(zid 7)] gives [all, A, B].
        boolean have_all = false;
        for (int i = 0, size = accounts.size(); i < size; i++) {
            if (StringUtils.isEqual(accounts.get(i).getZid(), "0")) {
                have_all = true;
                break;
            }
        }
        if (!have_all) {
            AccountList all_owner = new AccountList("", "", "", "0");
            accounts.add(0, all_owner);
        }


        /*get account list in spinner as received*/
        int spinner_index = -1;
        // Finds the position of the selected zid, which stays -1 if it is not listed. Example: zid
        // "7" in [all, A(5), B(7)] gives index 2.
        for (int i = 0, size = accounts.size(); i < size; i++) {
            if (StringUtils.isEqual(search.getZid(), accounts.get(i).getZid())) {
                spinner_index = i;
                break;
            }
        }
        getView().getSpinner(3).setItems(accounts);
        getView().getSpinner(3).setSelectIndex(spinner_index);
    }

    /**
     * 拨打电话
     *
     * @param phone 待拨打的电话号
     */
    private void callPhone(String phone) {
        // Only mobile numbers are dialled; any other value shows an error and no dialog opens.
        if (!PhoneUtils.isMobile(phone)) {
            getView().showError("请选择联系方式是手机号码进行联系");
            return;
        }
        // The call starts only when the dialog is confirmed. ACTION_CALL dials directly, which is
        // why onItemChildClick requests CALL_PHONE before calling this method.
        PhoneDialog dialog = new PhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
        dialog.setPhoneNumber("" + phone);
        dialog.setListener(new PhoneDialog.PhoneDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                getView().getActivity().startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 数据加载完成后结束刷新状态
     *
     * @param pageIndex 当前加载页号
     * @param listSize  当前页列表数，失败时为 -1
     */
    private void handleLoadFinished(int pageIndex, int listSize) {
        // Runs from async callbacks, so the view or its refresh layout may already be gone.
        if (getView() == null) return;
        if (getView().getRefreshLayout() == null) return;
        // State None means no pull-to-refresh or load-more gesture is active, so only the progress
        // dialog from loadRecords needs closing; otherwise finishLoadPage ends the gesture.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
            // Failures pass -1, which is always below pageSize. Example with pageSize 10: 7 rows
            // gives no more data; 10 rows lets load-more continue.
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            finishLoadPage(pageIndex, listSize);
        }
    }

    /**
     * 刷新或加载更多
     *
     * @param pageIndex 当前显示页号
     * @param listSize  当前页列表数
     */
    private void finishLoadPage(int pageIndex, int listSize) {
        // Page 1 replaced the list, so the refresh animation is ended and the view scrolls back to
        // the top; later pages only end the load-more animation.
        if (pageIndex == 1) {
            getView().getRefreshLayout().finishRefresh(1);
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
            getView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getView().getRefreshLayout().finishLoadMore(1);
            if (listSize < pageSize) {
                getView().getRefreshLayout().setNoMoreData(true);
            } else {
                getView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        //短信类型监听
        getView().getSpinner(2).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The spinner index is used directly as send_type; 0 means no filter, because
                // loadRecords leaves out send_type when it is 0.
                search.setSend_type(index);
                loadRecords(1, true);
            }
        });
        //日期选择监听
        getView().getSpinner(1).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Shifted by one, so the first item gives date_type 1, the same mapping initPage
                // uses.
                search.setDate_type(index + 1);
                loadRecords(1, true);
            }
        });
        //搜索条件选择
        getView().getSpinner(0).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The settings row must exist in the database before updateAsync can target its
                // base id, so it is saved first if needed.
                if (settings == null || !settings.isSaved()) {
                    if (settings == null) {
                        settings = new SettingLitepal();
                    }
                    settings.save();
                }
                // Persisted so that initPage restores the same search field on the next visit.
                settings.setSendRecordIndex(index);
                settings.updateAsync(settings.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {

                    }
                });
                // Text typed for the previous field is cleared, and the hint is switched to match
                // the new field.
                if (!StringUtils.isEmpty(getView().getInputView().getText().toString())) {
                    getView().getInputView().setText("");
                }
                setSearchHint(index);
            }
        });
        //子账号选择
        getView().getSpinner(3).setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // An empty list or an index out of range falls back to "0", which means all
                // accounts.
                if (accounts == null || accounts.size() == 0) {
                    search.setZid("0");
                } else {
                    if (accounts.size() > index) {
                        String zid = accounts.get(index).getZid();
                        search.setZid(zid);
                    } else {
                        search.setZid("0");
                    }
                }
                loadRecords(1, true);
            }
        });
        // Spinner labels come from the nickname at each position; a position beyond the list shows
        // the spinner's default text.
        getView().getSpinner(3).setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                if (accounts != null && accounts.size() > position) {
                    return accounts.get(position).getShow_nickname();
                }
                return getView().getSpinner(3).getDefaultText();
            }
        });
        //初始化子账号下拉列表
        accounts.add(new AccountList("", "", "", "0"));
        // Seeds the spinner with the single "all" entry (zid "0") before any response arrives;
        // initPage must already have created accounts.
        getView().getSpinner(3).setItems(accounts);
        //下拉刷新
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // search.isChange is cleared by every successful load, so a pending change
                // restarts at page 1 instead of appending a page built on old criteria.
                int loadPage = page + 1;
                //是否变更过搜索条件
                if (search.isChange) {
                    //从第一页开始加载
                    loadPage = 1;
                }
                loadRecords(loadPage, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadRecords(1, true);
            }
        });
        //搜索框输入监听
        getView().getInputView().setDelayTime(500);
        // Search only when the text fits the field. Fields 2 and 4 (last four digits) need empty
        // text or exactly 4 characters, field 3 needs empty text or a valid mobile number, and
        // other fields accept anything. Example: "138" under field 2 is ignored and "1381"
        // searches. Only the chosen field is set, and the other fields keep their earlier values.
        getView().getInputView().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String text) {
                int spinnerIndex = getView().getSpinner(0).getSelectIndex();
                if (spinnerIndex == 2 || spinnerIndex == 4) {
                    if (StringUtils.isEmpty(text) || text.length() == 4) {
                        setSearchField(text, spinnerIndex);
                        // showLoading is false, so typing never pops up the progress dialog.
                        loadRecords(1, false);
                    }
                } else {
                    if (spinnerIndex == 3) {
                        if (StringUtils.isEmpty(text)) {
                            setSearchField(text, spinnerIndex);
                            loadRecords(1, false);
                        } else {
                            if (PhoneUtils.isMobile(text)) {
                                setSearchField(text, spinnerIndex);
                                loadRecords(1, false);
                            }
                        }
                    } else {
                        setSearchField(text, spinnerIndex);
                        loadRecords(1, false);
                    }
                }
            }
        });
    }

    /**
     * 初始化列表视图
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Mode comes from search, so search must exist before this runs, as initPage ensures.
        adapter = new SendRecordListAdapter(search.getStatus());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        adapter.bindToRecyclerView(recyclerView);
        // Consecutive rows with the same send_id share one sticky header, which shows the group's
        // create time.
        stickyDecoration = PowerfulStickyDecoration.Builder.create(new StickyHeaderProvider() {
            @Override
            public String getHeaderTag(int i) {
                List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
                // With no data there is no tag and no header, so position i is never read from an
                // empty list.
                if (dataList.size() == 0) {
                    return null;
                }
                return dataList.get(i).getSend_id();
            }

            @Override
            public View getHeaderView(int i) {
                List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
                if (dataList.size() == 0) {
                    return null;
                }
                View headerItemView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title, null, false);
                TextView tvSendTime = headerItemView.findViewById(R.id.tv_sendTime);
                tvSendTime.setText(DateUtils.formatSecondsMinute(dataList.get(i).getCreate_time()));
                return headerItemView;
            }
        }).setHeaderBackground(-1).setHeaderHeight(DensityUtils.dpToPx(getView().getActivity(), 45.0F)).setOnHeaderClickListener(new StickyHeaderClickListener() {
            @Override
            public void onHeaderClick(int index, int viewId) {
                // Hide/show toggle: getFirstInGroupWithCash gives the first row of the group,
                // whose showing flag is flipped. A fresh header view is then inflated and redrawn
                // at this index, and the adapter toggles selection for the group's send id.
                if (viewId == R.id.tv_hideOrShow) {
                    List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
                    String sendId = dataList.get(index).getSend_id();
                    int hideCount = stickyDecoration.getFirstInGroupWithCash(index);
                    boolean isShowing = !dataList.get(hideCount).isShowing();
                    dataList.get(hideCount).setShowing(isShowing);

                    for (int i = hideCount; i < dataList.size(); i++) {
                        String beginSendId = dataList.get(i).getSend_id();
                        if (!StringUtils.isEqual(beginSendId, sendId)) {
                            break;
                        }
                    }

                    View headerItemView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.item_send_record_title, null, false);
                    TextView tvSendTime = headerItemView.findViewById(R.id.tv_sendTime);
                    tvSendTime.setText(DateUtils.formatSecondsMinute(dataList.get(index).getCreate_time()));
                    TextView tvHidOrShow = headerItemView.findViewById(R.id.tv_hideOrShow);
                    if (isShowing) {
                        tvHidOrShow.setText("");
                    } else {
                        tvHidOrShow.setText("");
                    }
                    stickyDecoration.notifyRedraw(getView().getRecyclerView(), headerItemView, index);

                    if (adapter != null) {
                        adapter.toggleSelection(sendId);
                    }
                } else if (viewId == R.id.tv_repeatSend) {
                    List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
                    String sendId = dataList.get(index).getSend_id();
                    String recordStatus = statusTab.getTag().toString();
                    Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
                    intent.putExtra("sendId", sendId);
                    intent.putExtra("status", recordStatus);
                    // Uses request code 17, the same as repeatSelected, so the activity handles
                    // both results in one place.
                    getView().getActivity().startActivityForResult(intent, 17);
                }
            }
        }).build();
        getView().getRecyclerView().addItemDecoration(stickyDecoration);
        // Turning off change animations makes notifyItemChanged for check or reply toggles redraw
        // the row in place without a cross-fade; the cast relies on the default animator being a
        // SimpleItemAnimator.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // The presenter itself handles row and child clicks, in onItemClick and onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 全部重发
     *
     * @param recordStatus send_all 参数值
     */
    private void resendAll(String recordStatus) {
        //清除历史缓存
        HttpRequest.removeCache("send/again");
        getView().showDialog2("", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // The request may finish after the screen closes, so UI work is skipped when the
                // activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    getView().showError("");
                } else {
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // On success the message is shown and autoRefresh runs the refresh listener, which
                // reloads page 1 with the new states.
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError((result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "");
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("send_all", recordStatus);
        // The request id equals the cache key removed above, so no cached response is replayed;
        // the lifecycle provider ties the request to the screen.
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("send/again")
                .addParams(params)
                .post()
                .setRequestId("send/again")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 取消全选
     *
     * @return 始终为 true
     */
    public boolean uncheckAll() {
        // Clears the checked flag on every loaded row and hides the panel; checkedRids is not
        // changed here.
        List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(false);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        getView().getPanelLayout().setVisibility(View.GONE);
        return true;
    }

    /**
     * 发送记录状态切换
     *
     * @param view 选则的标签控件
     */
    public void onStatusTabClick(View view) {
        // Only one tab is selected at a time, so the previous tab is deselected before the new one
        // is stored.
        if (statusTab != null) {
            statusTab.setSelected(false);
        }
        statusTab = (LinearLayout) view;
        String statusStr = statusTab.getTag().toString();
        int status = 0;
        // A non-numeric tag leaves status 0, meaning no send_state filter. Example: tag "3" gives
        // status 3.
        if (PhoneUtils.isNumeric(statusStr)) {
            status = Integer.valueOf(statusStr);
        }
        search.setStatus(status);
        statusTab.setSelected(true);
        if (status != 0 || status != 3) {
            getView().getPanelLayout().setVisibility(View.GONE);
        }
        // The adapter mode follows the new status before page 1 is reloaded with the loading
        // dialog.
        adapter.setMode(search.getStatus());
        adapter.notifyDataSetChanged();
        loadRecords(1, true);
    }

    /**
     * 全选
     *
     * @return 始终为 true
     */
    public boolean checkAll() {
        // Marks every loaded row as checked and redraws; neither the panel nor checkedRids is
        // updated here.
        List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(true);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 重新加载
     */
    public void reloadList() {
        // Cached sticky headers belong to the old rows and must be dropped along with them.
        if (stickyDecoration != null) {
            //清空悬浮
            stickyDecoration.clearCache();
        }
        adapter.setNewData(null);
        // Counters are redrawn from the last stored recordResult, which this method does not
        // clear.
        updateStatCounts();
    }

    /**
     * 加载记录
     *
     * @param pageIndex   当前加载页号
     * @param showLoading 是否显示转圈
     */
    public void loadRecords(int pageIndex, boolean showLoading) {
        //清除历史缓存
        HttpRequest.removeCache("record/send");
        // The dialog is shown only outside a refresh gesture, and handleLoadFinished checks the
        // same state to decide whether to close it.
        if (showLoading && getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("", false, true);
        }
        ResultCallback2<HttpSendRecordResult> callback = new ResultCallback2<HttpSendRecordResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // On cancel or failure, page 1 empties the list so that no stale rows or selection
                // remain, while later pages keep what is already loaded.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                //关闭刷新视图
                handleLoadFinished(pageIndex, -1);
                //清除当前已选择
                if (pageIndex == 1) {
                    reloadList();
                }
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
                handleLoadFinished(pageIndex, -1);
                //清除当前已选择
                if (pageIndex == 1) {
                    reloadList();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendRecordResult> result) {
                // Cleared on every successful callback, so the next load-more continues paging
                // under the current criteria.
                search.isChange = false;
                if (result != null && result.isSuccessfully()) {
                    HttpSendRecordResult data = result.getData();
                    // A page-1 response without data clears the selection and the list.
                    if (data == null) {
                        if (pageIndex == 1) {
                            adapter.toggleSelection(null);
                            //清除当前已选择
                            reloadList();
                        }
                    } else {
                        // A missing list becomes empty, so the size checks and adapter calls below
                        // never see null.
                        if (data.getList() == null) {
                            data.setList(new ArrayList<>());
                        }
                        // Page 1 resets the sticky cache, replaces the rows, takes the sub-account
                        // list and refreshes the counters; later pages only append rows.
                        if (pageIndex == 1) {
                            adapter.toggleSelection(null);
                            if (stickyDecoration != null) {
                                //清空悬浮
                                stickyDecoration.clearCache();
                            }
                            recordResult = data;
                            allAccounts = recordResult.getSubList();
                            adapter.replaceData(recordResult.getList());
                            //更新计数
                            updateStatCounts();
                        } else {
                            //更新数据
                            adapter.addData(data.getList());
                        }
                        //收尾工作
                        handleLoadFinished(pageIndex, data.getList().size());
                        // page advances only on a non-empty page. Example: with page 2, a load of
                        // page 3 returning 0 rows keeps page 2, and the next load-more asks for 3
                        // again.
                        if (data.getList() != null && data.getList().size() > 0) {
                            page = pageIndex;
                        }
                        //填充下拉框
                        if (allAccounts != null) {
                            // Rebuilt after each response with data so the spinner reflects the
                            // newest sub-account list.
                            fillAccountSpinner();
                        }
                    }
                } else {
                    handleLoadFinished(pageIndex, -1);
                    if (pageIndex == 1) {
                        //清除当前已选择
                        adapter.toggleSelection(null);
                        reloadList();
                    }
                }
            }

            @Override
            public HttpSendRecordResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // Lenient Gson accepts slightly malformed JSON; an empty body yields null
                    // here.
                    Gson gson = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpSendRecordResult>() {
                    }.getType();
                    return gson.fromJson(json, type);
                }
                return null;
            }
        };
        // page, num and date_type are always sent; send_state, send_type and the sub-account id
        // are sent only when they differ from 0 or "0".
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("num", pageSize);
        //发送状态
        if (search.getStatus() != 0) {
            params.put("send_state", search.status);
        }
        //日期类型
        params.put("date_type", search.date_type);
        //短信类型
        if (search.getSend_type() != 0) {
            params.put("send_type", search.send_type);
        }
        //子账号ID
        if (!search.getZid().equals("0")) {
            params.put("", search.getZid());
        }
        //手机号搜索
        if (!StringUtils.isEmpty(search.mobile)) {
            // Only one search key is sent: the first non-empty one in the order mobile, ticket_no,
            // send_no, search_key, mobile_four, ticket_four.
            params.put("mobile", search.mobile);
            //订单号搜索
        } else if (!StringUtils.isEmpty(search.ticket_no)) {
            params.put("ticket_no", search.ticket_no);
            //流水号搜索
        } else if (!StringUtils.isEmpty(search.send_no)) {
            params.put("send_no", search.send_no);
            //任意搜索
        } else if (!StringUtils.isEmpty(search.search_key)) {
            params.put("search_key", search.search_key);
            //手机号后四位
        } else if (!StringUtils.isEmpty(search.mobile_four)) {
            params.put("mobile_four", search.mobile_four);
            //订单号后四位
        } else if (!StringUtils.isEmpty(search.ticket_four)) {
            params.put("ticket_four", search.ticket_four);
        }
        // The request id matches the cache key removed at the top, so every load reaches the
        // server.
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("record/send")
                .addParams(params)
                .post()
                .setRequestId("record/send")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 初始化页面
     */
    public void initPage() {
        // Loads the first settings row, or creates and saves one so that later async updates have
        // a base id.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
        //显示或隐藏子账号下拉框
        if (settings.getAccountType() == 1) {
            getView().getSpinner(3).setVisibility(View.VISIBLE);
        } else {
            getView().getSpinner(3).setVisibility(View.GONE);
        }
        // Restores the saved search field; listeners are attached only afterwards, in
        // bindListeners.
        getView().getSpinner(0).setSelectIndex(settings.getSendRecordIndex());
        // search and both account lists must exist before initRecyclerView reads the status and
        // bindListeners seeds accounts.
        search = new Search();
        accounts = new ArrayList<>();
        allAccounts = new ArrayList<>();
        // Starts date_type from the spinner's current index plus one, the same mapping as its
        // listener.
        search.setDate_type(getView().getSpinner(1).getSelectIndex() + 1);
        initRecyclerView();
        bindListeners();
    }

    /**
     * 重新发送选择
     */
    public void repeatSelected() {
        //需要重发的记录
        List<HttpSendRecordResult.SendDetail> repeatRecords = new ArrayList<>();
        // Collects the checked rows among the loaded data; an empty selection only shows an error.
        List<HttpSendRecordResult.SendDetail> dataList = adapter.getData();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (dataList.get(i).isChecked()) {
                repeatRecords.add(dataList.get(i));
            }
        }
        if (repeatRecords.size() == 0) {
            getView().showError("请先选择需要发送的信息");
            return;
        }
        // Serialization skips fields without a name and any field ParamFilter.isNotReservedField
        // reports, so only the kept fields reach the JSON.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {//取消部分字段解析
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f == null || f.getName() == null) {
                    return true;
                }
                return ParamFilter.isNotReservedField(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        }).create();
        String json = gson.toJson(repeatRecords);
        Intent intent = new Intent(getView().getActivity(), RepeatSendActivity.class);
        intent.putExtra("json", json);
        // The JSON is passed both as an intent extra and through the ParamFilter singleton before
        // RepeatSendActivity starts with code 17.
        ParamFilter.getInstance().setText(json);
        getView().getActivity().startActivityForResult(intent, 17);
    }

    public void setSearchField(String hint, int spinnerIndex) {
        // Maps the search-field spinner index to one Search field: 0 send_no, 1 search_key, 2
        // mobile_four, 3 mobile, 4 ticket_four, 5 ticket_no; any other index falls back to
        // send_no.
        switch (spinnerIndex) {
            case 0:
                //流水号搜索
                search.setSend_no(hint);
                break;
            case 1:
                //任意搜索
                search.setSearch_key(hint);
                break;
            case 2:
                //手机号后四位搜索
                search.setMobile_four(hint);
                break;
            case 3:
                //手机号搜索
                search.setMobile(hint);
                break;
            case 4:
                //订单号后四位搜索
                search.setTicket_four(hint);
                break;
            case 5:
                //订单号搜索
                search.setTicket_no(hint);
                break;
            default:
                //流水号搜索
                search.setSend_no(hint);
                break;
        }
    }

    public void setSearchHint(int index) {
        // Uses the same field indexes as setSearchField; only field 1 gets a spanned hint drawn at
        // 12dp.
        switch (index) {
            case 0:
                getView().getInputView().setHint("");
                break;
            case 1:
                SpannableString ss = new SpannableString("请输入任意三位手机号或单号");
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);//第二个参数boolean dip
                ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getView().getInputView().setHint(ss);
                break;
            case 2:
                getView().getInputView().setHint("请输入手机号后四位");
                break;
            case 3:
                getView().getInputView().setHint("请输入手机号");
                break;
            case 4:
                getView().getInputView().setHint("请输入单号后四位");
                break;
            case 5:
                getView().getInputView().setHint("");
                break;
            default:
                getView().getInputView().setHint("");
                break;
        }
    }

    //更新计数
    public void updateStatCounts() {
        // Skipped until a page-1 response has set recordResult, or when the screen is closing.
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing() || recordResult == null) {
            return;
        }
        //发送总数
        if (recordResult.getSend_num() == -1) {
            getView().getTextView(0).setText("*");
        } else {
            getView().getTextView(0).setText("" + recordResult.getSend_num());
        }
        //已上账
        if (recordResult.getReceive_num() == -1) {
            getView().getTextView(1).setText("*");
        } else {
            getView().getTextView(1).setText("" + recordResult.getReceive_num());
        }
        //已送到
        if (recordResult.getReceived_num() == -1) {
            getView().getTextView(2).setText("*");
        } else {
            getView().getTextView(2).setText("" + recordResult.getReceived_num());
        }
        //发送失败
        if (recordResult.getFail_num() == -1) {
            getView().getTextView(3).setText("*");
        } else {
            getView().getTextView(3).setText("" + recordResult.getFail_num());
        }
        //客户回复
        if (recordResult.getReply_num() == -1) {
            getView().getTextView(4).setText("*");
        } else {
            getView().getTextView(4).setText("" + recordResult.getReply_num());
        }
    }

    //点击子控件
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the presenter's own adapter field; a position without an item is
        // ignored.
        final HttpSendRecordResult.SendDetail item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_callPhone:
                // Dialling needs the runtime CALL_PHONE permission; callPhone runs only once it is
                // granted.
                LayoutOffsetUtils.requestPermissions(getView().getActivity(), new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        callPhone(item.getMobile());
                    }

                    @Override
                    public void onDenied(List permissions, String toast, boolean never) {
                        PermissionDeniedToast.showDeniedToast(this, permissions, toast, never);
                    }
                });

                break;
            case R.id.tv_copyTicketNo:
                // Without a ticket number only a message is shown; otherwise the number is copied
                // to the clipboard as plain text.
                if (StringUtils.isEmpty(item.getTicket_no())) {
                    getView().showError("");
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", item.getTicket_no());
                    clipboard.setPrimaryClip(clip);
                    getView().showError("复制单号成功");
                }

                break;
            case R.id.ll_check:
                // Toggles the row's check, redraws only that row and records its rid in
                // checkedRids without duplicates.
                boolean isChecked = !item.isChecked();
                item.setChecked(isChecked);
                adapter.notifyItemChanged(position);
                if (isChecked) {
                    if (checkedRids == null) {
                        checkedRids = new ArrayList<>();
                    }
                    if (!checkedRids.contains(item.getRid())) {
                        checkedRids.add(item.getRid());
                    }
                } else {
                    if (checkedRids != null) {
                        if (checkedRids.contains(item.getRid())) {
                            checkedRids.remove(item.getRid());
                        }
                    }
                }
                // The panel appears when the first rid is recorded and hides when the last is
                // removed. Example: checking one row shows it; unchecking that row hides it.
                if (getView().getPanelLayout().getVisibility() == View.VISIBLE) {
                    if (checkedRids == null || checkedRids.size() == 0) {
                        getView().getPanelLayout().setVisibility(View.GONE);
                    }
                } else if (getView().getPanelLayout().getVisibility() == View.GONE) {
                    if (checkedRids != null && checkedRids.size() > 0) {
                        getView().getPanelLayout().setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Chat opens only for rows whose is_third is "0" and whose send_state is not 3 (failed);
        // other rows only show a message.
        HttpSendRecordResult.SendDetail item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.getIs_third().equals("0")) {
            if (item.getSend_state() == 3) {
                getView().showError("发送已失败，不能跳转回复界面");
            } else {
                // Send type 2 rows open the chat only when sms_send is 1.
                if (item.getSend_type() == 2) {
                    if (item.getSms_send() == 1) {
                        Intent group_intent = new Intent(getView().getActivity(), ChatActivity.class);
                        group_intent.putExtra("mobile", item.getMobile());
                        group_intent.putExtra("", item.getRid());
                        group_intent.putExtra("create_time", item.getCreate_time() + "");
                        getView().getActivity().startActivity(group_intent);
                    } else {
                        getView().showError("群呼不能跳转到回复界面");
                    }

                } else {
                    //如果已读回复，则更新回复状态
                    if (search.getStatus() == 4) {
                        // In the status 4 tab, opening a row with see_reply 1 clears that flag
                        // locally and redraws the row before the chat opens.
                        if (item.getSee_reply() == 1) {
                            item.setSee_reply(0);
                            this.adapter.notifyItemChanged(position);
                        }
                    }
                    // The chat receives the mobile number, the rid and the create time as text.
                    Intent intent = new Intent(getView().getActivity(), ChatActivity.class);
                    intent.putExtra("mobile", item.getMobile());
                    intent.putExtra("", item.getRid());
                    intent.putExtra("create_time", item.getCreate_time() + "");
                    getView().getActivity().startActivity(intent);
                }

            }
        } else {
            getView().showError("三方发送，不能跳转回复界面");
        }
    }
}
