/*
 * Fetches the sign tag lists from the server, shows them as one flat list with sticky group
 * headers and a sidebar index, and hands the sign the user taps back to the calling activity as
 * JSON. initView must run first, because it creates the lists, the adapter and the listeners that
 * loadTagList and the callbacks use. A load goes from the request through convertData, which
 * parses the body with lenient Gson, to onSucceeded. There the shared entities list is rebuilt in
 * this order: stored history signs, the account's common signs, then each tag's system signs. The
 * start index of each tag goes into sectionPositions, in step with tagNames. Tapping a system sign
 * row copies its sid and name into a UsuallySign, which finishWithSign serializes before closing
 * the activity.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.HistorySignAdapter;
import com.renrobex.station.adapter.SignMultiItemAdapter;
import com.renrobex.station.adapter.SystemSignAdapter;
import com.renrobex.station.adapter.SystemSignUsuallyAdapter;
import com.renrobex.station.bean.entity.HistorySignBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.widget.SidebarView;
import com.renrobex.station.widget.recyclerview.PowerfulStickyDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.verify.host.SidebarListHost;
import app.countdown.sticky.StickyHeaderClickListener;
import app.countdown.sticky.StickyHeaderProvider;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Serves both as the presenter for a SidebarListHost and as a BaseQuickAdapter item-click
 * listener, whose onItemClick picks its branch by the adapter's type.
 */
@Deprecated
public class SignTagPresenter extends BasePresenter<SidebarListHost, LifecycleProvider> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Selected sign id read from the host in initView; it is passed to the adapter after each load
     * so the current choice is marked.
     */
    private String signId;
    /**
     * Tag keys in the order the server map is iterated; entry i pairs with sectionPositions entry
     * i and is shown by the sidebar.
     */
    private List<String> tagNames;
    //所有的显示类型
    private List<Object> displayItems;
    //区域初始化位置
    private List<Integer> sectionPositions;

    /**
     * Built over entities, so clearing and refilling that list changes what the RecyclerView
     * shows.
     */
    private SignMultiItemAdapter multiAdapter;
    /**
     * Shared backing list: the adapter shows it, the sticky header provider reads it by position,
     * and onSucceeded rebuilds it.
     */
    private ArrayList<MultiItemEntity> entities;
    /**
     * Kept so onDestroy can drop the reference.
     */
    private PowerfulStickyDecoration stickyDecoration;

    //系统常用签名
    private SystemSignAdapter systemAdapter;
    //个人常用签名
    private SystemSignUsuallyAdapter usuallyAdapter;
    //历史签名
    private HistorySignAdapter historyAdapter;

    public SignTagPresenter(SidebarListHost host, LifecycleProvider baseModel) {
        super(host, baseModel);
    }

    /**
     * 完成签名选择
     */
    private void finishWithSign(HttpSystemSignResult.UsuallySign sign) {
        // A null sign or an empty sid returns nothing, and the activity stays open.
        if (sign == null || StringUtils.isEmpty(sign.getSid()))
            return;
        // The exclusion strategy skips every field except those named sid and name, so a sign with
        // sid "a" and name "b" serializes as {"sid":"a","name":"b"} whatever other fields it has.
        Gson gson = new GsonBuilder()
                .setLenient()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Null attributes or a null field name also count as skipped.
                        return f == null || f.getName() == null || !(f.getName().equals("sid") || f.getName().equals("name"));
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        String json = gson.toJson(sign);
        // Reuses the launching intent, so its existing extras go back to the caller together with
        // the "json" extra.
        Intent intent = getView().getHostActivity().getIntent();
        intent.putExtra("json", json);
        getView().getHostActivity().setResult(Activity.RESULT_OK, intent);
        // Finishing after setResult lets the caller receive RESULT_OK and the intent.
        getView().getHostActivity().finish();
    }

    /**
     * Only sid and name are copied, the same two fields finishWithSign serializes.
     */
    private void onMultiItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not system signs are ignored. Every other row is cast to SystemSign.
        if (!(multiAdapter.getItem(position) instanceof HttpSystemSignResult.SystemSign))
            return;
        HttpSystemSignResult.UsuallySign sign = new HttpSystemSignResult.UsuallySign();
        HttpSystemSignResult.SystemSign systemSign = (HttpSystemSignResult.SystemSign) multiAdapter.getItem(position);
        sign.setSid(systemSign.getSid());
        sign.setName(systemSign.getName());
        finishWithSign(sign);
    }

    /**
     * 完成刷新提取方法
     */
    private void finishRefreshing() {
        // State None means the load started without a pull gesture, so the progress dialog from
        // loadTagList is closed; otherwise the pull-to-refresh header is finished.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * 加载标签列表
     */
    public void loadTagList() {
        // Dropping the cached response under the same key as the request id makes the request
        // fetch fresh data.
        HttpRequest.removeCache("signtag/tagList");
        // A dialog is shown only for loads not started by a pull, which matches the branch in
        // finishRefreshing.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("加载中...", false, true);
        }
        ResultCallback2<HttpSystemSignResult> callback = new ResultCallback2<HttpSystemSignResult>(getView().getHostActivity()) {
            @Override
            public void onRequestCancelled() {
                // The host may be gone or finishing when the callback arrives; in that case no UI
                // work is done.
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing())
                    return;

                finishRefreshing();
                // With sectionPositions empty, the sidebar listener's size check turns every index
                // tap into a no-op.
                if (tagNames != null)
                    tagNames.clear();
                if (sectionPositions != null)
                    sectionPositions.clear();
                if (displayItems != null)
                    displayItems.clear();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (getView() == null || getView().getHostActivity() == null || getView().getHostActivity().isFinishing())
                    return;
                finishRefreshing();
                if (StringUtils.isEmpty(errorMsg)) errorMsg = "获取失败";
                getView().showError(errorMsg);
                if (tagNames != null)
                    tagNames.clear();
                if (sectionPositions != null)
                    sectionPositions.clear();
                if (displayItems != null)
                    displayItems.clear();
            }

            @Override
            public void onSucceeded(HttpResult<HttpSystemSignResult> result) {
                finishRefreshing();
                // A null result or a failure flag shows the server message, or the default text
                // when that message is empty.
                if (result == null || !result.isSuccessfully()) {
                    String msg = result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage();
                    getView().showError(msg);
                    return;
                }
                // Null data leaves the previous list unchanged.
                if (result.getData() == null)
                    return;
                if (tagNames != null)
                    tagNames.clear();
                // These lists are cleared without null checks, so they depend on initView having
                // run and onDestroy not having run.
                displayItems.clear();
                entities.clear();
                sectionPositions.clear();
                //加入历史常用签名
                String currentSign = AppSettings.getSign();
                if (!StringUtils.isEmpty(currentSign)) {
                    HistorySignBean accountSignBean = new HistorySignBean();
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HistorySignBean.UsuallySign>>() {
                    }.getType();
                    List<HistorySignBean.UsuallySign> usuallies = gson.fromJson(currentSign, type);
                    accountSignBean.setDeftList(usuallies);
                    entities.add(accountSignBean);
                }
                //加入账号常用签名
                if (result.getData().getDeftList() != null)
                    entities.add(result.getData());
                List<String> tags = new ArrayList<>();
                if (result.getData().getList() != null) {
                    // Example: with the history and account rows present, entities holds 2 rows,
                    // so tag "A" with 3 signs records position 2 and grows the list to 5, and the
                    // next tag records 5. Tags with a null list are skipped, which keeps names and
                    // positions in step.
                    for (String tag : result.getData().getList().keySet()) {
                        if (result.getData().getList().get(tag) != null) {
                            tagNames.add(tag);
                            sectionPositions.add(entities.size());
                            entities.addAll(result.getData().getList().get(tag));
                        }
                    }
                }
                // Marks the selected sid in the rebuilt rows.
                multiAdapter.setSelectedSid(signId);
                // The sidebar shows tagNames; the index it reports is looked up in
                // sectionPositions by onIndexChanged.
                getView().getSidebarView().setItems(tagNames);
            }

            @Override
            public HttpSystemSignResult convertData(String data) {
                // An empty body yields null; otherwise the body is parsed with lenient Gson.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpSystemSignResult>() {
                    }.getType();
                    return new GsonBuilder()
                            .setLenient()
                            .create()
                            .fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The request is a POST whose request id matches the cache key removed at the start of
        // this method.
        params.put("type", 0);
        new HttpRequest.Builder()
                .setUrl("https://api.station.example/api/mobile/")
                .setPath("signtag/tagList")
                .addParams(params)
                .post()
                .setRequestId("signtag/tagList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * Sets up the lists, the adapter bound to entities, a vertical layout, dividers, sticky
     * headers, and the refresh and sidebar listeners, then turns pull-to-refresh off.
     */
    public void initView() {
        tagNames = new ArrayList<>();
        displayItems = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        signId = getView().resolveString("sid");
        entities = new ArrayList<>();
        multiAdapter = new SignMultiItemAdapter(entities, getView().getHostActivity());
        multiAdapter.setOnItemClickListener(this::onMultiItemClick);
        LinearLayoutManager manager = new LinearLayoutManager(getView().getHostActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(multiAdapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getHostActivity(), DividerItemDecoration.VERTICAL));
        stickyDecoration = PowerfulStickyDecoration.Builder.create(new StickyHeaderProvider() {
                    @Override
                    public String getHeaderTag(int position) {
                        if (entities.size() > position) {
                            Object entity = entities.get(position);
                            String tag = null;
                            if (entity instanceof HttpSystemSignResult.SystemSign) {
                                HttpSystemSignResult.SystemSign systemSign = (HttpSystemSignResult.SystemSign) entity;
                                tag = systemSign.getInitials();
                            } else {
                                if (entity instanceof HistorySignBean) {
                                    tag = "历史签名:";
                                } else {
                                    tag = "常用签名:";
                                }
                            }
                            return tag;
                        }
                        return null;
                    }

                    @Override
                    public View getHeaderView(int position) {
                        if (entities.size() > position) {
                            TextView tv = (TextView) LayoutInflater.from(getView().getHostActivity())
                                    .inflate(R.layout.layout_system_sign_title, null, false);
                            Object entity = entities.get(position);
                            if (entity instanceof HttpSystemSignResult.SystemSign) {
                                HttpSystemSignResult.SystemSign systemSign = (HttpSystemSignResult.SystemSign) entity;
                                tv.setText(systemSign.getInitials());
                            } else {
                                if (entity instanceof HistorySignBean) {
                                    tv.setText("历史签名:");
                                } else {
                                    tv.setText("常用签名:");
                                }
                            }
                            return tv;
                        }
                        return null;
                    }
                })
                .setHeaderBackground(Color.WHITE)
                .setHeaderHeight(DensityUtils.dp2px(getView().getHostActivity(), 45.0F))
                .setOnHeaderClickListener(new StickyHeaderClickListener() {
                    // Header clicks are ignored.
                    @Override
                    public void onHeaderClick(int position, int id) {
                    }
                })
                .build();

        getView().getRecyclerView().addItemDecoration(stickyDecoration);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTagList();
            }
        });
        getView().getSidebarView().setOnIndexChangeListener(new SidebarView.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(int index) {
                LinearLayoutManager manager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
                // The index must fall inside sectionPositions and its start position inside the
                // adapter's item count; scrolling with offset 0 puts the section's first row at
                // the top.
                if (sectionPositions.size() > index && index >= 0 && manager.getItemCount() > sectionPositions.get(index))
                    manager.scrollToPositionWithOffset(sectionPositions.get(index), 0);
            }
        });
        // With pull disabled, loading starts through loadTagList or refreshData rather than the
        // refresh listener.
        getView().getRefreshLayout().setEnableRefresh(false);
    }

    @Override
    public void onRefresh() {
        // Only drops the cached response; it does not start a load.
        HttpRequest.removeCache("signtag/tagList");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are cleared and set to null, so initView must run again before any further
        // load.
        if (systemAdapter != null) {
            systemAdapter.getData().clear();
            systemAdapter = null;
        }
        if (displayItems != null) {
            displayItems.clear();
            displayItems = null;
        }
        if (sectionPositions != null) {
            sectionPositions.clear();
            sectionPositions = null;
        }
        if (tagNames != null) {
            tagNames.clear();
            tagNames = null;
        }
        stickyDecoration = null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // System adapter rows become a UsuallySign holding sid and name; common-sign adapter rows
        // are passed as they are.
        if (adapter instanceof SystemSignAdapter) {
            HttpSystemSignResult.SystemSign systemSign = systemAdapter.getItem(position);
            HttpSystemSignResult.UsuallySign sign = new HttpSystemSignResult.UsuallySign();
            sign.setSid(systemSign.getSid());
            sign.setName(systemSign.getName());
            finishWithSign(sign);
        } else if (adapter instanceof SystemSignUsuallyAdapter) {
            finishWithSign(usuallyAdapter.getItem(position));
        }
    }

    /**
     * Drops the cache, then loads when displayItems is null or empty.
     */
    public void refreshData() {
        onRefresh();
        if (displayItems == null || displayItems.size() == 0)
            loadTagList();
    }
}
