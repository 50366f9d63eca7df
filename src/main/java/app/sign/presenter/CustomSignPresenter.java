/*
 * Drives a screen that lists custom tags. It sets up a non-scrolling RecyclerView and
 * pull-to-refresh on the host, fetches the list by POST, and handles row actions: delete after
 * confirmation, open CreateSignActivity to edit, or pick. Picking a tag, or a successful addTag,
 * finishes the host activity with RESULT_OK and a "json" extra that holds only the tag's sid and
 * name. Each request first clears its cache entry, then shows either a progress dialog or the
 * refresh header, and ends through endLoading. initView must run before any load or click, because
 * it creates the adapter that every other method reads; onDestroy empties that adapter and drops
 * it.
 */
package app.sign.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.renrobex.station.adapter.CustomSignAdapter;
import com.renrobex.station.bean.entity.HttpCustomSignResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSignResult;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.template.ui.CreateSignActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import app.verify.host.ContextListHost;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 自定义标签
 */
public class CustomSignPresenter extends BasePresenter<ContextListHost, LifecycleProvider>
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in initView and set to null in onDestroy. It holds the rows shown, and the network
     * callbacks reach it through getAdapter.
     */
    private CustomSignAdapter adapter;

    /**
     * Drops the cached responses for the tag-list and delete requests so the next calls reach the
     * server. It fetches nothing itself; loadIfEmpty calls it before deciding whether to load.
     */
    @Override
    public void onRefresh() {
        HttpRequest.removeCache("signtag/tagList");
        HttpRequest.removeCache("signtag/dellSigntag");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the adapter exists only once initView has run. Clearing its backing list
        // before dropping the reference empties the rows the RecyclerView was given.
        if (adapter != null) {
            adapter.getData().clear();
            adapter = null;
        }
    }

    /**
     * Handles the two buttons inside a row, chosen by view id. this.adapter is used because the
     * parameter of the same name shadows the field.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HttpCustomSignResult.CustomSign sl = this.adapter.getItem(position);
        // Captured as finals so the dialog listener can use them after this method returns.
        // position is captured the same way and passed to deleteTag, which removes that row on
        // success.
        final String sid = sl.getSid();
        final String name = sl.getName();
        switch (view.getId()) {
            case R.id.tv_delete_sign:
                // The delete request is sent only from onConfirm; the dialog text names the tag
                // about to be removed.
                new MessageDialog(getView().getActivity()).showPlainMessage("提醒", "您确定要删除【" + name + "】?", "取消", "确定", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object parameter) {
                        deleteTag(sid, position);
                    }
                }, null, null);
                break;
            case R.id.tv_modify_sign:
                Intent intent = new Intent(getView().getActivity(), CreateSignActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("name", name);
                // Started for a result with request code 1, passing the row's sid and name as
                // extras, so the edit screen's result goes to the host activity's
                // onActivityResult.
                getView().getActivity().startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Picking a row returns it to whoever started the host activity: the row is serialized to
     * JSON, stored as "json" in the activity's intent, set as a RESULT_OK result, and then the
     * activity finishes.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HttpCustomSignResult.CustomSign sl = this.adapter.getItem(position);
        if (sl == null) return;
        // A row can be picked only when StringUtils.isEmpty reports is_examine empty or it equals
        // "1". A value such as "0" returns here without setting a result.
        if (!StringUtils.isEmpty(sl.getIs_examine()) && !StringUtils.isEqual(sl.getIs_examine(), "1"))
            return;
        // only sid and name are returned to the caller
        Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // Skips every field whose name is neither sid nor name. A row with sid "7", name
                // "Box" and other fields serializes to {"sid":"7","name":"Box"}; a null name is
                // omitted under Gson's default null handling.
                return fieldAttributes == null || fieldAttributes.getName() == null
                        || (!fieldAttributes.getName().equals("sid") && !fieldAttributes.getName().equals("name"));
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No class is excluded as a whole; filtering is by field name only.
                return false;
            }
        }).create();
        String json = gson.toJson(sl);
        // Reuses the intent that started this activity as the result intent, so its existing
        // extras travel back alongside "json".
        Intent intent = getView().getActivity().getIntent();
        intent.putExtra("json", json);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    public CustomSignPresenter(ContextListHost host, LifecycleProvider model) {
        super(host, model);
    }

    /**
     * Static accessor the anonymous callbacks use through CustomSignPresenter.this. It returns
     * null before initView and after onDestroy.
     */
    public static CustomSignAdapter getAdapter(CustomSignPresenter presenter) {
        return presenter.adapter;
    }

    /**
     * Must run before loadTags, loadIfEmpty or any click, because it creates the adapter those
     * use. It marks as selected the tag whose sid the host resolves, attaches this presenter as
     * both click listeners, and makes pull-to-refresh call loadTags.
     */
    public void initView() {
        adapter = new CustomSignAdapter();
        adapter.setSelectedSid(getView().resolveString("sid"));
        // Vertical scrolling is switched off in the list's own layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getContext(), DividerItemDecoration.VERTICAL));

        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadTags();
            }
        });
    }

    /**
     * Requires initView first. It clears both caches, then loads only when the adapter has no
     * rows, so a call while rows are shown sends no request.
     */
    public void loadIfEmpty() {
        onRefresh();
        List<HttpCustomSignResult.CustomSign> tags = adapter.getData();
        if (tags == null || tags.size() == 0) {
            loadTags();
        }
    }

    public void loadTags() {
        // Removing the cached list makes every load reach the server, pull-to-refresh included.
        HttpRequest.removeCache("signtag/tagList");
        // The blocking dialog is shown only when no refresh is running. During pull-to-refresh the
        // header is the indicator, and stopRefreshing later closes whichever of the two was used.
        if (getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showDialog2("加载中...", false, true);
        ResultCallback2<HttpCustomSignResult> resultCallback2 = new ResultCallback2<HttpCustomSignResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Callbacks may arrive while the host activity is finishing. In that case this
                // returns before touching views or the adapter.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing())
                    getAdapter(CustomSignPresenter.this).setNewData(null);
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                // Falls back to a fixed failure text when the server message is empty. After any
                // failure the list is emptied.
                if (StringUtils.isEmpty(msg))
                    getView().showError("获取失败");
                else
                    getView().showError(msg);

                getAdapter(CustomSignPresenter.this).setNewData(null);
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomSignResult> result) {

                endLoading(CustomSignPresenter.this);
                // Rows are replaced only when the result reports success and carries a non-null
                // list; a success without a list leaves the current rows unchanged. Otherwise the
                // server message, or a fixed text, is shown and the rows are kept.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        getAdapter(CustomSignPresenter.this).replaceData(result.getData().getList());
                    }
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showError(result.getMessage());
                } else {
                    getView().showError("获取失败");
                }
            }

            @Override
            public HttpCustomSignResult convertData(String data) {
                // Parses the raw body leniently with Gson into the result type. An empty body
                // gives null instead of a parse attempt.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCustomSignResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }

        };

        // The request id is the same string that removeCache clears above, and type 1 is the only
        // form parameter sent.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("signtag/tagList")
                .addParams(params)
                .post().setRequestId("signtag/tagList")
                .setLifecycleProvider(getTarget());
        builder.build().execute(resultCallback2);
    }

    /**
     * Posts the tag's sid for deletion. On success it shows the server message and removes the row
     * at position, so position must still point at that tag when the reply arrives. Unlike
     * loadTags, the progress dialog is shown whatever the refresh state.
     */
    public void deleteTag(String sid, int position) {
        HttpRequest.removeCache("signtag/dellSigntag");
        getView().showDialog2("删除中...", false, false);
        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                if (StringUtils.isEmpty(msg))
                    getView().showError("添加失败");
                else
                    getView().showError(msg);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                endLoading(CustomSignPresenter.this);
                if (result != null && result.isSuccessfully()) {
                    getView().showError(result.getMessage());
                    getAdapter(CustomSignPresenter.this).remove(position);
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showError(result.getMessage());
                } else {
                    getView().showError("删除失败");
                }
            }

            @Override
            public String convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // The delete reply body is parsed as a plain JSON string.
                    Type type = new TypeToken<String>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("signtag/dellSigntag")
                .addParams(params)
                .post().setRequestId("signtag/dellSigntag")
                .setLifecycleProvider(getTarget());
        // Hands the request map to the callback before execute, ahead of any reply.
        resultCallback2.setParams(params);
        builder.build().execute(resultCallback2);
    }

    /**
     * Submits a new tag name. If the reply carries a non-empty sid, it builds a row from that sid
     * and the submitted name and finishes the host activity with it as the "json" RESULT_OK extra.
     * Without a sid, the server message or a fixed text is shown and the activity stays open.
     */
    public void addTag(String name) {
        HttpRequest.removeCache("signtag/addSigntag");
        if (getView().getRefreshLayout().getState() == RefreshState.None)
            getView().showDialog2("提交中...", false, false);
        ResultCallback2<HttpSignResult> resultCallback2 = new ResultCallback2<HttpSignResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                endLoading(CustomSignPresenter.this);
                if (StringUtils.isEmpty(msg))
                    getView().showError("添加失败");
                else
                    getView().showError(msg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpSignResult> result) {
                endLoading(CustomSignPresenter.this);
                if (result != null && result.getData() != null
                        && !StringUtils.isEmpty(result.getData().getSid())) {
                    HttpCustomSignResult.CustomSign sign = new HttpCustomSignResult.CustomSign();
                    sign.setSid(result.getData().getSid());
                    // The local map declared below is not in scope here, so this reads a params
                    // member reachable from the callback. The name is copied only when that map is
                    // non-null and has a "name" key.
                    if (params != null && params.containsKey("name")) {
                        sign.setName(params.get("name").toString());
                    }
                    // Uses the same sid-and-name-only serialization as onItemClick, so a picked
                    // tag and a newly added tag come back in the same JSON shape.
                    Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                            return fieldAttributes == null || fieldAttributes.getName() == null
                                    || (!fieldAttributes.getName().equals("sid") && !fieldAttributes.getName().equals("name"));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> aClass) {
                            return false;
                        }
                    }).create();
                    String json = gson.toJson(sign);
                    Intent intent = getView().getActivity().getIntent();
                    intent.putExtra("json", json);
                    getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    getView().getActivity().finish();
                } else if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    getView().showError(result.getMessage());
                } else {
                    getView().showError("提交失败");
                }
            }

            @Override
            public HttpSignResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpSignResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, type);
                }
                return null;
            }

        };

        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("signtag/addSigntag")
                .addParams(params)
                .post().setRequestId("signtag/addSigntag")
                .setLifecycleProvider(getTarget());
        // Hands the map to the callback before execute, so it is in place when onSucceeded reads
        // the name.
        resultCallback2.setParams(params);
        builder.build().execute(resultCallback2);
    }

    /**
     * Closes whichever indicator the request used. If the refresh layout is idle
     * (RefreshState.None), the progress dialog is dismissed; otherwise finishRefresh ends the
     * header refresh, and the int overload takes a delay in milliseconds.
     */
    private void stopRefreshing() {
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().dismissProgress();
        } else {
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * Static entry point the callbacks use through CustomSignPresenter.this to end loading.
     */
    public static void endLoading(CustomSignPresenter presenter) {
        presenter.stopRefreshing();
    }

}
