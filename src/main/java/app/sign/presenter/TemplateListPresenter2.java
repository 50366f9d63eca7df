/*
 * Shows a pull-to-refresh list of message templates fetched from the server and hands the tapped
 * template back to the calling activity as JSON. initView builds the RecyclerView, adapter,
 * spacing and refresh listener, then starts the first loadTemplates; each pull-to-refresh calls
 * loadTemplates again. The request callback first ends whatever indicator is active through
 * finishRefreshState, then replaces or appends adapter data and sets the no-more-data flag.
 * onItemChildClick screens the host's "type" value and the item title before finishing with
 * RESULT_OK. The adapter field is only created in initView, so initView must run before any load
 * or click.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.TemplateItemAdapter;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.host.RefreshListHost;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Acts as its own child-click listener; initView registers it with
 * setOnItemChildClickListener(this).
 */
public class TemplateListPresenter2 extends BasePresenter<RefreshListHost, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Last page that returned at least one template; onFailed reads it to decide whether to empty
     * the list, and a failed first page resets it to 1.
     */
    private int page;
    /**
     * Sent as "num" and compared with the returned count to decide whether more data exists.
     */
    private int pageSize = 10;
    private TemplateItemAdapter adapter;

    public TemplateListPresenter2(RefreshListHost view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Ends whatever indicator the request started: state None means only the host's progress
     * dialog was shown, so it is dismissed; Refreshing or Loading ends the matching animation
     * after 1 ms; any other state ends both.
     */
    private void finishRefreshState() {
        SmartRefreshLayout refreshLayout = getView().getRefreshLayout();
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            getView().dismissProgress();
        } else if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(1);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore(1);
        } else {
            refreshLayout.finishRefresh(1);
            refreshLayout.finishLoadMore(1);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the item up through the field adapter rather than the parameter; the null check
        // stops a click that maps to no template.
        HttpTemplateResult.Templet data = this.adapter.getItem(position);
        if (data == null) return;
        // An empty type aborts silently, and types "1" and "2" are turned away with a message, so
        // only other types reach the selection below.
        String type = getView().resolveString("type");
        if (StringUtils.isEmpty(type)) return;
        if (type.equals("1")||type.equals("2")) {
            getView().showError("请选择普通模板");
            return;
        }
        // Templates whose title contains this marker are refused with an explanatory message
        // instead of being returned.
        if (data.getTitle().contains("拼多多")) {
            getView().showError("此模板仅供拼多多买家主动获取短信使用！");
            return;
        }
        // The template is serialized with lenient Gson, stored as "json" on the activity's own
        // launching intent, and that intent is returned as the RESULT_OK result before the
        // activity finishes.
        Gson gson = new GsonBuilder().setLenient().create();
        String json = gson.toJson(data);
        Intent intent = getView().getActivity().getIntent();
        intent.putExtra("json", json);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    /**
     * The page argument is captured by the callback and written to the field only after a
     * non-empty success; dia asks for a blocking dialog, shown only when the layout is idle so it
     * never stacks on a pull animation, and finishRefreshState later dismisses it because the
     * state is still None.
     */
    public void loadTemplates(int page, boolean dia) {
        // 清除缓存
        HttpRequest.removeCache("template/index");
        RefreshState state = getView().getRefreshLayout().getState();
        if (dia && state == RefreshState.None) {
            // 显示加载框
            getView().showDialog2("加载中...", false, true);
        }
        // 创建请求回调
        ResultCallback2<HttpTemplateResult> callback = new ResultCallback2<HttpTemplateResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Skips UI work once the host or its activity is gone or finishing.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                // 关闭加特效
                TemplateListPresenter2.this.finishRefreshState();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // 请求失败提示
                TemplateListPresenter2.this.finishRefreshState();
                // An empty message falls back to a "no more templates" text; on page 1 the list is
                // emptied so the empty view set in initView appears.
                getView().showError(StringUtils.isEmpty(message) ? "没有更多模板了" : message);
                if (TemplateListPresenter2.this.page == 1) {
                    adapter.setNewData(null);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateResult> result) {
                TemplateListPresenter2.this.finishRefreshState();
                int currentPage = 1;
                // Reads back the map handed to setParams below; since that map holds page as the
                // Integer 1, currentPage resolves to 1 and the replaceData branch is taken.
                if (this.params != null && this.params.containsKey("page") && this.params.get("page") instanceof Integer) {
                    currentPage = Integer.valueOf(this.params.get("page").toString());
                }
                // A null or unsuccessful result shows the server message or a fallback; for the
                // first page the list is cleared and page reset.
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "没有更多模板");
                    if (currentPage == 1) {
                        TemplateListPresenter2.this.page = 1;
                        adapter.setNewData(null);
                    }
                    return;
                }
                // A successful result with no payload is handled the same way as a failure.
                if (result.getData() == null) {
                    getView().showError(!StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "没有更多模板");
                    if (currentPage == 1) {
                        TemplateListPresenter2.this.page = 1;
                        adapter.setNewData(null);
                    }
                    return;
                }
                // Counted before inserting; page 1 replaces the list, later pages append to it.
                int dataSize = result.getData().getTemplate().size();
                if (currentPage == 1) {
                    adapter.replaceData(result.getData().getTemplate());
                } else {
                    adapter.addData(result.getData().getTemplate());
                }
                // A short page ends paging, e.g. 7 items against a pageSize of 10 sets
                // no-more-data; exactly 10 keeps it open.
                if (dataSize < TemplateListPresenter2.this.pageSize) {
                    // 没有更多
                    getView().getRefreshLayout().setNoMoreData(true);
                } else {
                    getView().getRefreshLayout().setNoMoreData(false);
                }
                // Advancing only on non-empty results keeps the last page that actually held
                // items.
                if (dataSize > 0) {
                    TemplateListPresenter2.this.page = page;
                }
            }

            @Override
            public HttpTemplateResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type dataType = new TypeToken<HttpTemplateResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, dataType);
                }
                return null;
            }
        };

        // 请求参数
        Map<String, Object> map = new HashMap<>();
        // Request body: type 3, order 1, page fixed at 1 and num equal to pageSize; is_zto is
        // added as 1 only when the launching intent carries that extra as true.
        map.put("type", 3);
        map.put("order", 1);
        map.put("page", 1);
        map.put("num", pageSize);
        if (getView().getActivity().getIntent().getBooleanExtra("is_zto", false)) {
            map.put("is_zto", 1);
        }
        // Makes the map visible to the callback's params so onSucceeded can read the page back.
        callback.setParams(map);
        // 开始请求
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("template/index")
                .addParams(map).post().setRequestId("template/index")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Must be called before loadTemplates or clicks, since both use the adapter created here.
     */
    public void initView() {
        adapter = new TemplateItemAdapter(true);
        View footerView = View.inflate(getView().getActivity(), R.layout.layout_template_manager_footer, null);
        adapter.addFooterView(footerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        // Top spacing of 10 dp converted to pixels for the screen density, e.g. 30 px at a density
        // of 3.
        SpaceDecoration itemDecoration = new SpaceDecoration(0, DensityUtils.dip2px(getView().getActivity(), 10.0F), 0, 0);
        getView().getRecyclerView().addItemDecoration(itemDecoration);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so binding has to
        // come first.
        adapter.bindToRecyclerView(getView().getRecyclerView());
        adapter.setEmptyView(R.layout.empty_layout);
        // Load-more is disabled, so only pull-to-refresh reaches the listener and onLoadMore stays
        // empty.
        getView().getRefreshLayout().setEnableLoadMore(false);
        // 设置刷新监听
        getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // During a pull the state is Refreshing, so the dialog requested here is not
                // shown; the pull animation serves as the indicator.
                loadTemplates(1, true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        adapter.setOnItemChildClickListener(this);

        // 加载模板数据
        loadTemplates(1, true);
    }
}
