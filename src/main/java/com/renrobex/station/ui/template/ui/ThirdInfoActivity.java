/*
 * Fetches the list of third-party info entries from the server, shows it in a RecyclerView with
 * pull-to-refresh, and lets the user edit, create or delete entries. loadThirdInfoList stores the
 * returned list in items and hands the same list to the adapter, so click positions from the
 * adapter index straight into items. Edits and new entries go to ThirdInfoCreateActivity under
 * REQUEST_CODE, and a RESULT_OK return reloads the list; a confirmed delete calls the server and
 * reloads on success. refreshOrLoad closes whichever indicator a load used, the progress dialog or
 * the pull-to-refresh header.
 */
package com.renrobex.station.ui.template.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ThirdInfoItemAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class ThirdInfoActivity extends BaseActivity {

    /**
     * Bundle key under which an entry is passed to ThirdInfoCreateActivity for editing; new
     * entries are started without it.
     */
    public static final String INTENT_KEY_THIRD_INFO = "INTENT_KEY_THIRD_INFO";
    /**
     * Shared by both launches of ThirdInfoCreateActivity and checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 16;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_data_list)
    public RecyclerView rv_data_list;

    /**
     * Null until the first successful load, then the list last given to the adapter; a failed load
     * leaves it unchanged.
     */
    private List<HttpTemplateThirdInfoResult.ThirdInfo> items;

    private ThirdInfoItemAdapter adapter;

    @Override
    public void hideLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_info;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The first load shows the progress dialog; the adapter created in initView must exist
        // before its response arrives.
        loadThirdInfoList(true);
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data_list.setLayoutManager(linearLayoutManager);
        adapter = new ThirdInfoItemAdapter();
        rv_data_list.setAdapter(adapter);
        // The dp_10 dimension is read in pixels and truncated to int for the spacing decoration.
        float rightOffset = getResources().getDimension(R.dimen.dp_10);
        rv_data_list.addItemDecoration(new SpacesItemDecoration((int)rightOffset));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rejects positions that items cannot serve, such as any click before the first
                // load or, with 3 items, position 3.
                if (position < 0 ||
                        items == null || items.size() == 0 || items.size() <= position) {
                    return;
                }

                HttpTemplateThirdInfoResult.ThirdInfo info = items.get(position);

                switch (view.getId()) {
                    case R.id.ll_edit:
                    // Both the edit area and the resubmit button open the create screen with the
                    // entry serialized into the bundle.
                    case R.id.tv_info_resubmit: {
                        // Entries under review cannot be edited
                        if (info.getIs_examine() == 2) {
                            return;
                        }
                        Intent intent = new Intent(ThirdInfoActivity.this, ThirdInfoCreateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(INTENT_KEY_THIRD_INFO, info);
                        intent.putExtras(bundle);
                        ThirdInfoActivity.this.startActivityForResult(intent, REQUEST_CODE);
                    } break;
                    case R.id.ll_delete:
                    // Both the delete area and the image ask for confirmation first; only
                    // onConfirm sends the delete for this entry's id.
                    case R.id.ll_image:{
                        new TipDialog(ThirdInfoActivity.this, "温馨提示",
                                "删除后无法恢复，请谨慎操作。",
                                "取消", "确定").showDialog(new TipDialog.TipDialogListener() {
                            @Override
                            public void onConfirm() {
                                ThirdInfoActivity.this.deleteThirdInfo(info.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads without the progress dialog. refreshOrLoad then ends the
                // refresh once a response or a failure arrives.
                loadThirdInfoList(false);
            }
        });
    }

    // Closes the progress dialog, or ends the pull-to-refresh if one is running
    private void refreshOrLoad() {
        // State None means no pull-to-refresh is running, so the progress dialog is dismissed
        // instead of the refresh header.
        if (refreshLayout.getState() == RefreshState.None) {
            dismissProgress();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Sends the delete request for one entry id behind a progress dialog; both outcomes are
     * reported through showError, and success reloads the list with the dialog.
     */
    public void deleteThirdInfo(int infoId) {
        showDialog2("删除中...", false, false);
        ResultCallback2<String> callback2 = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // Cancellation and failure skip all UI work once the activity is finishing.
                if (ThirdInfoActivity.this.isFinishing()) {
                    return;
                }
                ThirdInfoActivity.this.dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (ThirdInfoActivity.this.isFinishing()) {
                    return;
                }
                ThirdInfoActivity.this.dismissProgress();
                ThirdInfoActivity.this.showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> httpResult) {
                ThirdInfoActivity.this.dismissProgress();
                if (httpResult == null || !httpResult.isSuccessfully()) {
                    // A null result or one not marked successful shows the server message, or a
                    // fixed failure text when that message is empty, and keeps the list as it is.
                    ThirdInfoActivity.this.showError(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "删除失败" : httpResult.getMessage());
                    return;
                }
                ThirdInfoActivity.this.showError(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "删除成功" : httpResult.getMessage());
                // Reloading instead of removing the row locally keeps items and the adapter in
                // step with the server.
                ThirdInfoActivity.this.loadThirdInfoList(true);
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("third_template_id", infoId);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("user/delThirdTemp")
                .addParams(params)
                .post()
                .setRequestId("user/delThirdTemp")
                .setLifecycleProvider(this);

        HttpRequest request = builder.build();
        request.execute(callback2);
    }

    /**
     * Posts the list request with entry 2. showLoading only decides whether a progress dialog is
     * opened and closed here, since refreshOrLoad ends the indicator after every success or
     * failure but not after cancellation.
     */
    public void loadThirdInfoList(boolean showLoading) {
        if (showLoading) {
            showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpTemplateThirdInfoResult> callback2 = new ResultCallback2<HttpTemplateThirdInfoResult>(this) {
            @Override
            public void onRequestCancelled() {
                // A cancelled request changes no UI, whether or not the activity is finishing.
                if (ThirdInfoActivity.this.isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (ThirdInfoActivity.this.isFinishing()) {
                    return;
                }
                if (showLoading) {
                    ThirdInfoActivity.this.dismissProgress();
                }
                ThirdInfoActivity.this.showError(message);
                ThirdInfoActivity.this.refreshOrLoad();
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateThirdInfoResult> httpResult) {
                if (showLoading) {
                    ThirdInfoActivity.this.dismissProgress();
                }
                // Success with null data is reported like a failure; only a non-null payload
                // replaces items and the adapter contents with its list.
                if (httpResult == null || !httpResult.isSuccessfully()) {
                    ThirdInfoActivity.this.showError(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "获取失败" : httpResult.getMessage());
                } else {
                    if (httpResult.getData() == null) {
                        ThirdInfoActivity.this.showError(httpResult == null || StringUtils.isEmpty(httpResult.getMessage()) ? "获取失败" : httpResult.getMessage());
                    } else {
                        items = httpResult.getData().getList();
                        adapter.setNewData(items);
                    }
                }
                ThirdInfoActivity.this.refreshOrLoad();
            }

            @Override
            public HttpTemplateThirdInfoResult convertData(String data) {
                HttpTemplateThirdInfoResult result = null;
                // An empty body yields null; otherwise Gson parses the JSON leniently into
                // HttpTemplateThirdInfoResult.
                if (!StringUtils.isEmpty(data)) {
                    Gson converter = new GsonBuilder().setLenient().create();
                    Type type = new TypeToken<HttpTemplateThirdInfoResult>(){}.getType();
                    result = converter.fromJson(data, type);
                }
                return result;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("entry", 2);

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("user/listThirdTemp")
                .addParams(params)
                .post()
                .setRequestId("user/listThirdTemp")
                .setLifecycleProvider(this);

        HttpRequest request = builder.build();
        request.execute(callback2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the create screen, for an edit or a new entry, reloads the whole
        // list.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            loadThirdInfoList(true);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The right title starts the create screen without an entry extra, unlike the edit
            // path.
            case R.id.tv_right_title:
                Intent intent = new Intent(ThirdInfoActivity.this, ThirdInfoCreateActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }
}
