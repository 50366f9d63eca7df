/*
 * Drives a paged, searchable list of send drafts shown in a RecyclerView with date-grouped sticky
 * headers, pull-to-refresh and load-more. initView must run first, since it creates the adapter,
 * the sticky decoration and the refresh listeners that every other method relies on. Each request
 * is built by loadDrafts, deleteDraft or loadStageSubList; its parameter map is handed to the
 * callback, which reads values such as the page number or row position back when the answer
 * arrives. The shared fields pageIndex, draftType, zid and the search input decide what the next
 * page request asks for, and a right-side popup edits zid through accountList.
 */
package send.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DraftBoxAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpDraftBoxResultNew;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.send.ui.SendNotifyActivity;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;
import com.renrobex.station.widget.recyclerview.PowerfulStickyDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.countdown.sticky.StickyHeaderClickListener;
import app.countdown.sticky.StickyHeaderProvider;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.send.view.StageSearchView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class DraftBoxPresenter extends BasePresenter<StageSearchView, LifecycleProvider>
        implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created only in initView, so it stays null until then; showDeleteDialog and openDraftEditor
     * check for that before using it.
     */
    private DraftBoxAdapter adapter;
    /**
     * Last page that arrived with a list; load-more asks for pageIndex + 1, and a failed or empty
     * answer leaves it unchanged.
     */
    private int pageIndex = 1;
    /**
     * Sent as "num" on each list request.
     */
    private int pageSize = 15;
    /**
     * Sent as "type" on list requests and handed on to the editor screen as "draft_type".
     */
    private int draftType = 0;

    private PowerfulStickyDecoration stickyDecoration;// 黏性装饰
    private PowerfulStickyDecoration.Builder titleDecorationBuilder;
    private StickyHeaderProvider titleProvider;

    /**
     * Entry 0 is always the all-accounts entry with zid "0"; resetAccountSelection depends on that
     * position, and the popup grid indexes straight into this list.
     */
    private ArrayList<AccountList> accountList;
    private List<AccountList> subAccountList;
    /**
     * Cached between openings; setting it to null makes the next showAccountFilter inflate a fresh
     * popup from the current accountList.
     */
    private PopupWindow accountPopup;
    /**
     * "0" means no account filter, and in that case loadDrafts leaves "zid" out of the request.
     */
    private String zid = "0";

    public DraftBoxPresenter(StageSearchView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * The row is read from the adapter before the request so its draft id can be sent; the
     * position travels in the params so the callback can remove the same row when the server
     * confirms.
     */
    private void deleteDraft(int position) {
        final HttpDraftBoxResultNew.DraftBox draftBox = adapter.getItem(position);

        // Drops any cached answer for this path so the delete really reaches the server.
        HttpRequest.removeCache("newsend/del");

        getView().showDialog2("删除中...", false, false);

        ResultCallback2<String> cb = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Passing size + 1 as total makes finishRefresh see more rows than are loaded,
                    // so load-more stays enabled after a cancel; with 10 rows, total 11 keeps
                    // setNoMoreData(false).
                    DraftBoxPresenter.this.finishRefresh(false, adapter.getData().size() + 1);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(error)) {
                        getView().showError("删除失败");
                    } else {
                        getView().showError(error);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> response) {
                getView().dismissProgress();
                if (response != null && response.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(response.getMessage()) ? "删除成功" : response.getMessage());
                    int pos = -1;
                    // params here is the map given to setParams below; for example, deleting row 3
                    // stores Integer 3, which becomes pos and is removed only if it is still
                    // inside the list.
                    if (params != null && params.containsKey("pos") && params.get("pos") != null && params.get("pos") instanceof Integer) {
                        pos = Integer.valueOf(params.get("pos").toString());
                    }
                    // The list can change between the dialog and the server reply, so an
                    // out-of-range position is skipped instead of removed.
                    if (pos >= 0 && pos < adapter.getData().size()) {
                        adapter.remove(pos);
                    }
                    // Triggers the refresh listener set in initView, which reloads page 1 so
                    // totals and headers match the server after the removal.
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(response == null || StringUtils.isEmpty(response.getMessage()) ? "删除失败" : response.getMessage());
                }
            }

            @Override
            public String convertData(String json) {
                return json;
            }
        };

        // Built after the callback yet before execute, so setParams still attaches it in time for
        // onSucceeded to read "pos".
        Map<String, Object> params = new HashMap<>();
        params.put("id", draftBox.getDraft_id());
        params.put("pos", position);
        cb.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newsend/del").addParams(params).post()
                .setRequestId("newsend/del").setLifecycleProvider(getTarget());
        builder.build().execute(cb);
    }

    /**
     * Reloads from page 1 only when the type really changes; repeating the same type does nothing.
     */
    public void setDraftType(int type) {
        if (draftType != type) {
            draftType = type;
            loadDrafts(1, true);
        }
    }

    /**
     * The position is passed as the dialog's payload and comes back to onConfirm as an Integer,
     * which is why the listener checks the type before deleting.
     */
    public void showDeleteDialog(int position) {
        if (null != adapter && adapter.getData().size() > position) {
            new MessageDialog(getView().getActivity()).showPlainMessage("删除货号 \"" + adapter.getData().get(position).getNo_start() + "\"",
                    "删除后无法恢复，请三思0.0", "取消", "确定", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object object) {
                    if (null != object && object instanceof Integer) {
                        deleteDraft(Integer.valueOf(object.toString()));
                    }
                }
            }, null, position);
        }
    }

    /**
     * Only positions inside the loaded list open the editor; it receives both the send id and the
     * draft id, and request code 17 marks the result that comes back.
     */
    public void openDraftEditor(int position) {
        if (null != adapter && adapter.getData().size() > position) {
            Intent intent = new Intent(getView().getActivity(), SendNotifyActivity.class);
            intent.putExtra("id", adapter.getData().get(position).getSend_id());
            intent.putExtra("draft_id", adapter.getData().get(position).getDraft_id());
            intent.putExtra("draft_type", draftType);
            getView().getActivity().startActivityForResult(intent, 17);
        }
    }

    /**
     * Closes whichever indicator is active (refresh, load-more, or else the progress dialog), then
     * compares loaded rows with total: 15 rows of 40 leaves load-more on, 40 of 40 turns it off.
     */
    public void finishRefresh(boolean success, int total) {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(success);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(success);
        } else {
            getView().dismissProgress();
        }
        if (adapter.getData().size() < total) {
            getView().getRefreshLayout().setNoMoreData(false);
        } else {
            getView().getRefreshLayout().setNoMoreData(true);
        }
    }

    public void loadDrafts(final int pageNo, boolean showDialog) {
        if (getView() == null) {
            return;
        }

        // A user-driven load skips the cache and shows a dialog only when no refresh or load-more
        // animation is already running, so two indicators never show at once; the search box
        // passes false and may get a cached answer.
        if (showDialog) {
            HttpRequest.removeCache("newsend/list");
            RefreshState state = getView().getRefreshLayout().getState();
            if (state != RefreshState.Loading && state != RefreshState.Refreshing) {
                getView().showDialog2("获取中...", false, true);
            }
        }

        ResultCallback2<HttpDraftBoxResultNew> cb = new ResultCallback2<HttpDraftBoxResultNew>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Clearing params on cancel and failure drops the finished request's map.
                params = null;
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // Same size + 1 trick as in deleteDraft: load-more stays available after a
                    // cancelled request.
                    DraftBoxPresenter.this.finishRefresh(false, adapter.getData().size() + 1);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                params = null;
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // A failed request also keeps load-more enabled, so the user can retry the
                    // next page.
                    DraftBoxPresenter.this.finishRefresh(false, adapter.getData().size() + 1);
                    if (StringUtils.isEmpty(error)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(error);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpDraftBoxResultNew> response) {
                // The page comes from the request's own params instead of the enclosing argument,
                // defaulting to 1 when missing; a reply for page 3 therefore still counts as page
                // 3.
                int pageNo = 1;
                if(null != params && params.containsKey("page") && params.get("page")instanceof Integer){
                    pageNo = Integer.valueOf(params.get("page").toString());
                }
                if (response != null && response.isSuccessfully()) {
                    if(response.getData() != null && response.getData().getList() != null){
                        // pageIndex moves only when a list actually arrives, so load-more after an
                        // empty reply asks for the same next page again.
                        pageIndex = pageNo;

                        // Page 1 replaces all rows and clears the header cache so date titles are
                        // recomputed; an empty first page empties the list and shows a message.
                        if(pageNo == 1){
                            stickyDecoration.clearCache();
                            List<HttpDraftBoxResultNew.DraftBox> netDrafts = response.getData().getList();
                            if(netDrafts != null && netDrafts.size() > 0){
                                adapter.replaceData(netDrafts);
                            }else{
                                adapter.setNewData(null);
                                getView().showError("没有数据");
                            }
                        }else{
                            // Later pages are appended, so the header provider sees one continuous
                            // list.
                            adapter.addData(response.getData().getList());
                        }
                    }

                    // Without data the current row count is used as total, which makes
                    // finishRefresh switch load-more off.
                    int total = response.getData() != null ? response.getData().getTotal() : adapter.getData().size();
                    DraftBoxPresenter.this.finishRefresh(true, total);
                } else {
                    // A rejected first page empties the list so stale rows from another filter are
                    // not left on screen.
                    if(pageNo == 1){
                        stickyDecoration.clearCache();
                        adapter.setNewData(null);
                    }

                    getView().showError(response == null || StringUtils.isEmpty(response.getMessage()) ? "获取失败" : response.getMessage());
                    // Both branches pass the current size as total, so load-more turns off; only
                    // the success flag of the animation differs.
                    if(response == null){
                        DraftBoxPresenter.this.finishRefresh(false, adapter.getData().size());
                    }else{
                        DraftBoxPresenter.this.finishRefresh(true, adapter.getData().size());
                    }
                }

                // The response's list, data and message are cleared once the adapter holds the
                // rows, dropping the callback's references to them.
                if (response != null) {
                    if (response.getData() != null) {
                        response.getData().setList(null);
                    }
                    response.setData(null);
                    response.setMessage(null);
                }

                params = null;
            }

            @Override
            public HttpDraftBoxResultNew convertData(String json) {
                // Empty text yields null; a non-empty body is parsed leniently with Gson into the
                // list result type.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpDraftBoxResultNew>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, type);
                }
                return null;
            }
        };

        // send_type and date_type are fixed on every request; type, num and page follow draftType,
        // pageSize and the requested page.
        Map<String, Object> params = new HashMap<>();
        params.put("type", draftType);
        params.put("send_type", 4);
        params.put("date_type", 6);
        params.put("num", pageSize);
        params.put("page", pageNo);

        // Only a chosen sub-account adds "zid"; the all-accounts value "0" sends no filter.
        if(!zid.equals("0")){
            params.put("zid", zid);
        }

        // The start number typed in the search box narrows the list and is omitted when blank.
        String startNo = getView().getEditInput().getText().toString();
        if(!StringUtils.isEmpty(startNo)){
            params.put("no_start", startNo);
        }

        cb.setParams(params);

        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("newsend/list").addParams(params).post()
                .setRequestId("newsend/list").setLifecycleProvider(getTarget());
        builder.build().execute(cb);
    }

    /**
     * Fetches sub-accounts without a progress dialog; on success accountList is rebuilt, and if
     * the reply lacks a sub-list the previously stored one is reused.
     */
    public void loadStageSubList() {

        HttpRequest.removeCache("stage/subList");

        ResultCallback2<HttpStockManageResult> cb = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().showError(error);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> response) {
                if (response != null && response.isSuccessfully()) {
                    if (response.getData() != null && response.getData().getSubList() != null){
                        subAccountList = response.getData().getSubList();
                    }

                    buildAccountList();
                } else {
                    if (response == null || StringUtils.isEmpty(response.getMessage())) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(response.getMessage());
                    }
                }
            }

            @Override
            public HttpStockManageResult convertData(String json) {
                // Same lenient Gson parsing as the draft list, returning null for an empty body.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, type);
                }
                return null;
            }
        };
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("stage/subList").post()
                .setRequestId("stage/subList").setLifecycleProvider(getTarget());

        builder.build().execute(cb);
    }

    /**
     * Rebuilds the list in place so existing references stay valid: a checked all-accounts entry
     * first, then the server's sub-accounts with whatever check flags they carry.
     */
    private void buildAccountList() {
        if(accountList == null){
            accountList = new ArrayList<>();
        }else{
            accountList.clear();
        }

        AccountList all = new AccountList();
        all.setCheck(true);
        all.setNickname("全部账号");
        all.setShow_nickname("全部账号");
        all.setZid("0");
        all.setUsername("");
        accountList.add(all);
        if(null != subAccountList && subAccountList.size() > 0){
            accountList.addAll(subAccountList);
        }
        // A popup built from the previous entries is dropped so the next opening uses this list.
        if (accountPopup != null) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            }
            accountPopup = null;
        }
    }

    public void initView() {
        // The adapter is attached and bound before decorations are added, because the sticky
        // decoration's provider reads rows from this adapter.
        adapter = new DraftBoxAdapter();
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        adapter.bindToRecyclerView(getView().getRecyclerView());
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        // Rows whose tag is the same date share one sticky header; the tag uses update time, falls
        // back to create time, and is null when both are zero or negative, e.g. update_time 0 with
        // a positive create_time groups by creation day.
        stickyDecoration = (titleDecorationBuilder = PowerfulStickyDecoration.Builder.create(titleProvider = new StickyHeaderProvider() {
            @Override
            public String getHeaderTag(int position) {
                HttpDraftBoxResultNew.DraftBox draftBox = adapter.getItem(position);
                if (null == draftBox) {
                    return null;
                } else {
                    String title = null;
                    if (draftBox.getUpdate_time() > 0) {
                        title = DateUtils.formatSecondsWithPattern(draftBox.getUpdate_time(), "yyyy-MM-dd");
                    } else if (draftBox.getCreate_time() > 0) {
                        title = DateUtils.formatSecondsWithPattern(draftBox.getCreate_time(), "yyyy-MM-dd");
                    }
                    return title;
                }
            }

            @Override
            public View getHeaderView(int position) {
                // The header view repeats the tag's date choice, so the text shown matches the
                // grouping key.
                HttpDraftBoxResultNew.DraftBox draftBox = adapter.getData().get(position);
                if (null == draftBox) {
                    return null;
                } else {
                    TextView tvTitle = (TextView) LayoutInflater.from(getView().getActivity()).inflate(R.layout.decoration_draft_box_title, null, false);
                    if (draftBox.getUpdate_time() > 0) {
                        tvTitle.setText(DateUtils.formatSecondsWithPattern(draftBox.getUpdate_time(), "yyyy-MM-dd"));
                    } else if (draftBox.getCreate_time() > 0) {
                        tvTitle.setText(DateUtils.formatSecondsWithPattern(draftBox.getCreate_time(), "yyyy-MM-dd"));
                    }
                    return tvTitle;
                }
            }
        }).setHeaderBackground(getView().getActivity().getResources().getColor(R.color.color_gray_line)).setHeaderHeight(DensityUtils.dp2px(getView().getActivity(), 35.0F)).setOnHeaderClickListener(new StickyHeaderClickListener() {
            @Override
            public void onHeaderClick(int position, int headerId) {
                // Clicking a sticky header scrolls the list to that header's position.
                getView().getRecyclerView().scrollToPosition(position);
            }
        })).build();
        getView().getRecyclerView().addItemDecoration(stickyDecoration);

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one that arrived.
                loadDrafts(pageIndex + 1, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1.
                loadDrafts(1, true);
            }
        });

        // The search box waits 800 ms after typing stops before reloading page 1 without a dialog.
        getView().getEditInput().setDelayTime(800);
        getView().getEditInput().setHint("输入起始货号");
        getView().getEditInput().setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String content) {
                loadDrafts(1, false);
            }
        });

        // Seeds an all-accounts entry so the filter works before the sub-account list arrives;
        // buildAccountList later clears and rebuilds it.
        if(accountList == null){
            accountList = new ArrayList<>();
        }
        // The trailing true marks this entry as the checked one at start.
        AccountList all = new AccountList("全部账号", "全部账号", "", "0", true);
        accountList.add(all);

        loadStageSubList();
    }

    /**
     * Inflates the popup only once and reuses it until something sets accountPopup to null; each
     * showing dims the activity to half opacity, restored on dismiss.
     */
    public void showAccountFilter(View view) {
        int itemMargin = DensityUtils.dp2px(getView().getActivity(), 5.0F);
        SpaceDecoration gridDecoration = new SpaceDecoration(itemMargin);
        if (accountPopup == null) {
            final View contentView = View.inflate(getView().getActivity(), R.layout.filter_template_manage_list, null);
            LinearLayout contentLayout = contentView.findViewById(R.id.ll_account);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_data_account);
            RelativeLayout rl_send_collapse = contentView.findViewById(R.id.rl_send_collapse);
            ImageView iv_account_collapse = contentView.findViewById(R.id.iv_account_collapse);

            List<AccountList> accountShow = new ArrayList<>();
            // The three-column grid shows at most nine accounts (three rows); with 12 accounts, 9
            // are shown and the expand row appears.
            if (accountList.size() > 9) {
                rl_send_collapse.setVisibility(View.VISIBLE);
                accountShow.addAll(accountList.subList(0, 9));
            } else {
                accountShow.addAll(accountList);
                rl_send_collapse.setVisibility(View.GONE);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            recyclerView.addItemDecoration(gridDecoration);
            AccountAdapter accountAdapter = new AccountAdapter(accountShow);
            recyclerView.setAdapter(accountAdapter);
            rl_send_collapse.setOnClickListener(v -> toggleAccountList(accountShow, accountAdapter, iv_account_collapse, v));
            // accountShow is always a prefix of accountList, so a grid position is also a valid
            // index into accountList.
            accountAdapter.setOnItemClickListener((adapter, clickedView, position) -> selectAccount(accountAdapter, adapter, clickedView, position));
            TextView tvSendCancel = contentView.findViewById(R.id.tv_send_cancel);
            TextView tvSendConfirm = contentView.findViewById(R.id.tv_send_confirm);
            tvSendCancel.setOnClickListener(v -> resetAccountSelection(accountShow, rl_send_collapse, accountAdapter, v));
            tvSendConfirm.setOnClickListener(v -> confirmAccountSelection(v));
            int width = DensityUtils.getScreenWidth(getView().getActivity());
            // The popup takes three quarters of the screen width and the full height, and is
            // focusable so it receives touches.
            accountPopup = new PopupWindow(contentView, width / 4 * 3, ViewGroup.LayoutParams.MATCH_PARENT, true);
            accountPopup.setAnimationStyle(R.style.AnimationRightFade);
            // A fully transparent background lets the window dimming show through around the
            // panel.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            accountPopup.setBackgroundDrawable(dw);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the content view are checked against its bounds so a tap outside
                    // the panel closes it.
                    return dispatchOutsideTouch(contentView, event);
                }
            });
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1f);
                    }
                }
            });
        }

        accountPopup.showAtLocation(view, Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * Compares the raw screen coordinates of the touch with the content view's on-screen box;
     * outside it, the popup is dismissed and dropped so the next opening rebuilds it, and false is
     * returned, while inside the touch is consumed.
     */
    private boolean dispatchOutsideTouch(View contentView, MotionEvent event) {
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (event.getRawX() < x || event.getRawX() > x + contentView.getWidth() || event.getRawY() < y || event.getRawY() > y + contentView.getHeight()) {
            if (accountPopup != null && accountPopup.isShowing()) {
                accountPopup.dismiss();
                accountPopup = null;
            }
            return false;
        }
        return true;
    }

    /**
     * More than nine visible means expanded, so it collapses to the first nine; otherwise it shows
     * every account and flips the arrow icon.
     */
    private void toggleAccountList(List<AccountList> accountShow, AccountAdapter accountAdapter, ImageView iv_account_collapse, View v) {
        if (accountShow.size() > 9){
            accountShow.clear();
            accountShow.addAll(accountList.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            iv_account_collapse.setImageResource(R.drawable.ic_down_hide);
        }else{
            accountShow.clear();
            accountShow.addAll(accountList);
            accountAdapter.notifyDataSetChanged();
            iv_account_collapse.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Single choice: every entry is unchecked and only the tapped one checked; zid is not changed
     * until confirm.
     */
    private void selectAccount(AccountAdapter accountAdapter, BaseQuickAdapter adapter, View view, int position) {
        for (AccountList account : accountList){
            account.setCheck(false);
        }
        accountList.get(position).setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Re-checks only the all-accounts entry; if the grid is expanded, performClick runs
     * toggleAccountList to collapse it back to nine.
     */
    private void resetAccountSelection(List<AccountList> accountShow, RelativeLayout rl_send_collapse, AccountAdapter accountAdapter, View v) {
        for (int i = 0; i < accountList.size(); i++){
            AccountList account = accountList.get(i);
            if (i == 0){
                account.setCheck(true);
            }else{
                account.setCheck(false);
            }
        }
        if (accountShow.size() > 9){
            rl_send_collapse.performClick();
        }
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the first checked entry, falling back to zid "0" and an empty name when none is
     * checked, puts its name in the title and reloads page 1 for that account.
     */
    private void confirmAccountSelection(View v) {
        String s = "0";
        String accountName = "";
        for (int i = 0; i < accountList.size(); i++){
            AccountList account = accountList.get(i);
            if (account.isCheck()){
                s = account.getZid();
                accountName = account.getShow_nickname();
                break;
            }
        }
        getView().getTitleView().setText(accountName);
        zid = s;
        accountPopup.dismiss();
        loadDrafts(1, true);
    }

    /**
     * Alpha applies to the whole activity window; it returns early once the view is gone, as can
     * happen when the popup is dismissed late.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onRefresh() {
        // Clears every cached response, not just the list path.
        HttpRequest.clearCache();
    }

    @Override
    public void onDestroy() {
        // Listeners and the adapter are detached before super.onDestroy so the decoration, builder
        // and refresh layout no longer reach this presenter.
        titleProvider = null;
        if (null != stickyDecoration) {
            stickyDecoration.setOnHeaderClickListener(null);
            stickyDecoration.clearCache();
            stickyDecoration = null;
        }

        if (null != titleDecorationBuilder) {
            titleDecorationBuilder.setOnHeaderClickListener(null);
            titleDecorationBuilder = null;
        }

        getView().getRefreshLayout().setOnRefreshLoadMoreListener(null);
        getView().getRecyclerView().setAdapter(null);
        super.onDestroy();
    }

    // 列表点击事件
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child views in each row choose the action: ll_image asks to delete, ll_content opens the
        // editor.
        switch (view.getId()){
            case R.id.ll_image: // 删除
                showDeleteDialog(position);
                break;
            case R.id.ll_content: // 编辑
                openDraftEditor(position);
                break;
        }
    }
}
