/*
 * Drives a paged list of message templates: it loads pages from the mobile backend into a
 * RecyclerView adapter, and handles delete, pin/unpin, edit and select actions from the items'
 * child views. initView must run first, because it creates the filter, the adapter, the account
 * spinner and the refresh/load-more listeners that every other method relies on. Each page request
 * sends the filter's type and title and, when an account is chosen, its zid. The success callback
 * replaces or appends rows, sets the no-more-data flag, records the last page that returned items,
 * and rebuilds the spinner from the returned sub-account list. Delete and pin requests end in
 * autoRefresh, which goes back through the refresh listener to reload page 1.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.TemplateItemAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.template.ui.EditTemplateActivity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.host.SpinnerListHost;
import app.util.AppActionUtils;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

@Deprecated
public class TemplateListPresenter extends BasePresenter<SpinnerListHost, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created in initView and set to null in onDestroy, so any use outside that window fails.
     */
    private TemplateItemAdapter adapter;
    /**
     * Holds the category and search title sent with every list request.
     */
    private TemplateFilter filter;
    /**
     * Last page number that returned at least one template; onLoadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Sent as "num"; a response holding fewer than this many templates marks the list as having no
     * more data.
     */
    private final int pageSize = 6;
    /**
     * Spinner entries; after initView, index 0 is the "all accounts" entry whose zid is "-1".
     */
    private ArrayList<AccountList> accountList;
    /**
     * Sub-account list taken from the most recent page-1 response; updateAccountSpinner uses it to
     * refill the spinner.
     */
    private List<AccountList> subList;
    /**
     * Selected account id; "-1" means no account filter, and the zid parameter is then left out of
     * the request.
     */
    private String zid = "-1";

    public TemplateListPresenter(SpinnerListHost view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Search state; setType clears the title, so changing category discards any typed search.
     */
    public class TemplateFilter {
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
            this.title = "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    // 删除模板
    public void deleteTemplate(int position, String tid) {
        HttpRequest.removeCache("template/delete");
        getView().showDialog2("删除中...",false,false);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Callbacks can arrive after the screen closes, so each one returns early when the
                // view or activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefreshing();
            }

            @Override
            public void onFailed(int code, String resultDesc) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError("操作失败");
                finishRefreshing();
            }

            @Override
            public String convertData(String resultData) {
                return resultData;
            }

            @Override
            public void onSucceeded(HttpResult<String> responseObject) {
                finishRefreshing();
                if (null != responseObject && responseObject.isSuccessfully()) {
                    // Removing the row locally gives immediate feedback; the following refresh
                    // brings the list back in line with the server.
                    adapter.remove(position);
                    getView().showError(responseObject.getMessage());
                    // 刷新列表
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(responseObject == null || StringUtils.isEmpty(responseObject.getMessage()) ? "操作失败" : responseObject.getMessage());
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);

        new HttpRequest.Builder()
                .setUrl("https://app-backend.example/api/mobile/")
                .setPath("template/delete")
                .addParams(params)
                .post()
                .setRequestId("template/delete")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * Reads the filter created in initView, so initView must have run.
     */
    public int getFilterType() {
        return filter.getType();
    }

    // 加载模板列表
    public void loadTemplates(int pageNo, int type, boolean showProgress) {
        HttpRequest.removeCache("template/index");

        // The dialog only appears when no pull gesture is active, because the refresh header or
        // footer already shows progress otherwise.
        RefreshState state = getView().getRefreshLayout().getState();
        if (showProgress && state == RefreshState.None) {
            getView().showDialog2("加载中...",false,true);
        }

        if (filter.getType() != type) {
            // 更换了模板分类，重置页码
            filter.setType(type);
            pageNo = 1;
        }
        // This local copy shadows the field, and onFailed reads it; the other callbacks name
        // TemplateListPresenter.this.page explicitly.
        int page = pageNo;
        ResultCallback2<HttpTemplateResult> resultCallback = new ResultCallback2<HttpTemplateResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefreshing();
                // Tests the stored field, not the page this request asked for.
                if (TemplateListPresenter.this.page == 1 && getView() != null &&
                        getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    onEmptyPage();
                }
            }

            @Override
            public void onFailed(int code, String resultDesc) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefreshing();
                if (StringUtils.isEmpty(resultDesc)) {
                    getView().showError("没有更多模板了");
                } else getView().showError(resultDesc);
                // 加载第1页时清空列表，显示空视图
                if (page == 1) adapter.setNewData(null);
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateResult> responseObject) {
                finishRefreshing();
                int newPage;
                // params is the map attached below through setParams, so this reads back the page
                // this request sent, falling back to 1.
                if (params != null && params.containsKey("page") && params.get("page") instanceof Integer) {
                    newPage = Integer.valueOf(params.get("page").toString());
                } else newPage = 1;

                if (null != responseObject && responseObject.isSuccessfully()) {
                    // 刷新列表
                    if (responseObject.getData() == null) {
                        String message = StringUtils.isEmpty(responseObject.getMessage()) ? "没有更多模板" : responseObject.getMessage();
                        getView().showError(message);
                        // An empty data body on the first page resets the stored page and clears
                        // the list; on later pages the existing rows stay.
                        if (newPage == 1) {
                            TemplateListPresenter.this.page = 1;
                            adapter.setNewData(null);
                        }
                    } else {
                        int templateSize = responseObject.getData().getTemplate().size();
                        // A first-page result replaces all rows and takes a new sub-account list;
                        // a later page appends to the rows already shown.
                        if (newPage == 1) {
                            subList = responseObject.getData().getSubList();
                            adapter.replaceData(responseObject.getData().getTemplate());
                        } else {
                            adapter.addData(responseObject.getData().getTemplate());
                        }

                        // With pageSize 6, a page of 4 templates turns load-more off, while a full
                        // page of 6 turns it back on.
                        if (templateSize < pageSize) getView().getRefreshLayout().setNoMoreData(true);
                        else getView().getRefreshLayout().setNoMoreData(false);
                        // The stored page only moves forward when items arrived, so after an empty
                        // later page the next load-more asks for the same number again.
                        if (templateSize > 0) TemplateListPresenter.this.page = newPage;
                        if (subList!=null){
                            updateAccountSpinner();
                        }
                    }
                } else {
                    String message = responseObject == null || StringUtils.isEmpty(responseObject.getMessage()) ? "没有更多模板" : responseObject.getMessage();
                    getView().showError(message);
                    // 加载第1页失败时清空列表，显示空视图
                    if (newPage == 1) {
                        TemplateListPresenter.this.page = 1;
                        adapter.setNewData(null);
                    }
                }
            }

            @Override
            public HttpTemplateResult convertData(String resultData) {
                // Uses lenient Gson parsing; an empty or null body yields null rather than a parse
                // attempt.
                if (!StringUtils.isEmpty(resultData)) {
                    Type type = new TypeToken<HttpTemplateResult>() {}.getType();
                    return new GsonBuilder().setLenient().create().fromJson(resultData, type);
                } else return null;
            }
        };

        // The same map goes both to the request and, through setParams, to the callback, which is
        // how onSucceeded learns the page number.
        Map<String, Object> params = new HashMap<>();
        // Uses the filter's type after the possible reset above, so it always matches the stored
        // filter.
        params.put("type", filter.getType()); // 这里可以设置模板分类
        params.put("order",1);
        params.put("page", page);
        params.put("num", pageSize);
        params.put("title", filter.getTitle());
        if (!zid.equals("-1")) {
            params.put("zid", zid);
        }
        resultCallback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://app-backend.example/api/mobile/")
                .setPath("template/index")
                .addParams(params)
                .post()
                .setRequestId("template/index")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    private void onEmptyPage() {

    }

    /**
     * One-time setup: list layout, a top spacing of 10 between items, the empty view, refresh and
     * load-more listeners, item child clicks, and a spinner that starts with only the "all
     * accounts" entry.
     */
    public void initView() {
        subList = new ArrayList<>();

        filter = new TemplateFilter();
        adapter = new TemplateItemAdapter(false);
        getView().getRecyclerView().setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        SpaceDecoration space = new SpaceDecoration(0, 10, 0, 0);
        getView().getRecyclerView().addItemDecoration(space);
        // Binds the adapter to the RecyclerView before setEmptyView, which inflates the empty
        // layout into that view.
        adapter.bindToRecyclerView(getView().getRecyclerView());
        adapter.setEmptyView(R.layout.empty_layout);

        OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the current category and continues from the last page that returned items.
                loadTemplates(page + 1, filter.getType(),true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh drops the search title and clears the search box before
                // reloading page 1.
                filter.setTitle("");
                getView().getEditText().setText("");
                loadTemplates(1, filter.getType(),true);
            }
        };
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(refreshListener);

        adapter.setOnItemChildClickListener(this);

        accountList = new ArrayList<>();
        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                if (accountList == null || accountList.size() == 0) {
                    zid = "-1";
                } else if (accountList.size() > i) {
                    AccountList accountInfo = accountList.get(i);
                    zid = accountInfo.getZid();
                } else {
                    zid = "-1";
                }
                loadTemplates(1, filter.getType(),true);
            }
        });
        getView().getSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
            @Override
            public String getItem(int position) {
                // Indices with no entry show the spinner's default text instead of a nickname.
                if (accountList == null || accountList.size() <= position) {
                    return getView().getSpinner().getDefaultText();
                }
                AccountList accountInfo = accountList.get(position);
                return accountInfo.getShow_nickname();
            }
        });

        // Its zid "-1" matches the value zid uses for "no account filter", so choosing it drops
        // the zid parameter.
        AccountList defaultAccountInfo = new AccountList("全部账号", "全部账号", "", "-1");
        accountList.add(defaultAccountInfo);
        getView().getSpinner().setItems(accountList);
    }

    // 进入编辑模板
    public void openEditTemplate(String tid, int type) {
        Activity activity = getView().getActivity();
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, EditTemplateActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("tempType", "" + type);
        activity.startActivityForResult(intent, 17);
    }

    // 设置搜索标题
    public void setSearchTitle(String searchText) {
        filter.setTitle(searchText);
    }

    /**
     * The filter is updated first, so loadTemplates sees a matching type and uses page 1 as given;
     * the title is still cleared by setType.
     */
    public void applyTypeFilter(int typeIndex) {
        filter.setType(typeIndex);
        loadTemplates(1, typeIndex,true);
    }

    /**
     * The tid travels through the dialog as its extras and comes back to onConfirm; deletion only
     * starts when those extras are not null.
     */
    private void showDeleteDialog(String title, int position, String tid) {
        String text = "删除\"" + title + "\"";
        new MessageDialog(getView().getActivity()).showPlainMessage(text,
                "删除后无法恢复，请三思0.0", "取消", "确定", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object extras) {
                        if (null != extras) {
                            // 删除
                            deleteTemplate(position, extras.toString());
                        }
                    }
                }, null, tid);
    }

    /**
     * After the base refresh, this drops the cached results for all three request ids used here,
     * so the next calls go to the network.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpRequest.removeCache("template/index");
        HttpRequest.removeCache("template/delete");
        HttpRequest.removeCache("template/templateStick");
    }

    /**
     * Calls onRefresh first to clear the request caches, then releases the adapter data and the
     * filter.
     */
    @Override
    public void onDestroy() {
        onRefresh();
        super.onDestroy();
        if (adapter != null) {
            adapter.getData().clear();
            adapter = null;
        }
        if (filter != null) {
            filter.setTitle(null);
            filter = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HttpTemplateResult.Templet item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.ll_stick:
            case R.id.ll_cancel_stick:
                // Pin and unpin share one handler; the item's reorder value decides which action
                // stickTemplate sends.
                stickTemplate(item.getTid(), item.getReorder());
                break;
            case R.id.ll_content:
                // With no "type" string from the host, tapping the content copies the text.
                // Otherwise the screen works as a picker: only approved items (is_examine 1) are
                // returned as JSON on the activity's own intent, and then the activity finishes.
                if (StringUtils.isEmpty(getView().resolveString("type"))) {
                    AppActionUtils.copyText(getView().getActivity(), item.getContent());
                } else {
                    if (item != null) {
                        if (item.getIs_examine()!=1){
                            getView().showError("请选择审核通过的模板");
                            return;
                        }
                        String tempJson = new GsonBuilder().setLenient().create().toJson(item);
                        Intent intent = getView().getActivity().getIntent();
                        intent.putExtra("json", tempJson);
                        getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        getView().getActivity().finish();
                    }
                }
                break;
            case R.id.ll_delete:
            case R.id.ll_image:
                // Both the delete control and the image open the same confirm dialog.
                showDeleteDialog(item.getTitle(), position, item.getTid());
                break;
            case R.id.tv_modify:
                /** 编辑模板 **/
                if (StringUtils.isEmpty("")) {
                    // Opens the editor for this template; the result comes back under request code
                    // 17.
                    openEditTemplate(item.getTid(), item.getType());
                } else {
                    if (item != null) {
                        if (item.getIs_examine()!=1){
                            getView().showError("请选择审核通过的模板");
                            return;
                        }
                        String tempJson = new GsonBuilder().setLenient().create().toJson(item);
                        Intent intent = getView().getActivity().getIntent();
                        intent.putExtra("json", tempJson);
                        getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the spinner. With "all accounts" selected, the list is replaced by subList; with a
     * specific account selected, the entries stay as they are. It then makes sure the "all" entry
     * is at index 0 and selects the entry whose zid matches. Example: zid "-1" and a subList of A
     * (zid 5) and B (zid 7) give [all, A, B] with index 0 selected.
     */
    private void updateAccountSpinner() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if ( zid.equals("-1") && subList != null) {
            accountList.clear();
            accountList.addAll(subList);
        }

        // found becomes true when the first entry already has zid "-1"; an empty list skips the
        // loop and gets the default entry.
        boolean found = false;
        for (int i = 0, size = accountList.size(); i < size; i++) {
            // 检查列表第一个元素是否为-1
            if (StringUtils.isEqual(accountList.get(0).getZid(), "-1")) {
                found = true;
                break;
            }
        }
        if (!found) {
            AccountList defaultAccountInfo = new AccountList("全部账号", "全部账号", "", "-1");
            accountList.add(0, defaultAccountInfo);
        }
        // Stays -1 when no entry matches zid, and that value goes to setSelectIndex unchanged.
        int selectedIndex = -1;
        for (int i = 0, size = accountList.size(); i < size; i++) {
            if (StringUtils.isEqual(zid, accountList.get(i).getZid())) {
                selectedIndex = i;
                break;
            }
        }
        getView().getSpinner().setItems(accountList);
        getView().getSpinner().setSelectIndex(selectedIndex);
    }

    // 模板置顶与取消
    private void stickTemplate(String tid, int type) {
        HttpRequest.removeCache("template/templateStick");

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                finishRefreshing();
            }

            @Override
            public void onFailed(int code, String resultDesc) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError("操作失败");
                finishRefreshing();
            }

            @Override
            public String convertData(String resultData) {
                return resultData;
            }

            @Override
            public void onSucceeded(HttpResult<String> responseObject) {
                finishRefreshing();
                if (null != responseObject && responseObject.isSuccessfully()) {
                    getView().showError(StringUtils.isEmpty(responseObject.getMessage()) ? "操作成功" : responseObject.getMessage());
                    // 刷新列表
                    getView().getRefreshLayout().autoRefresh();
                } else {
                    getView().showError(responseObject == null || StringUtils.isEmpty(responseObject.getMessage()) ? "操作失败" : responseObject.getMessage());
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        /** 置顶类型 1为置顶 2为撤销 **/
        params.put("stype", type == 0 ? 1 : 2);

        new HttpRequest.Builder()
                .setUrl("https://app-backend.example/api/mobile/")
                .setPath("template/templateStick")
                .addParams(params)
                .post()
                .setRequestId("template/templateStick")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * Closes the indicator that matches the refresh layout's state: with no gesture it dismisses
     * the dialog; for refresh or load-more it finishes that one after a 1 ms delay; in any other
     * state it finishes both.
     */
    private void finishRefreshing() {
        RefreshState state = getView().getRefreshLayout().getState();
        if (state == RefreshState.None) {
            getView().dismissProgress();
        } else if (state == RefreshState.Refreshing) {
            getView().getRefreshLayout().finishRefresh(1);
        } else if (state == RefreshState.Loading) {
            getView().getRefreshLayout().finishLoadMore(1);
        } else {
            getView().getRefreshLayout().finishRefresh(1);
            getView().getRefreshLayout().finishLoadMore(1);
        }
    }
}
