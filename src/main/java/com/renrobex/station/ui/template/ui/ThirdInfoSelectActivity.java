/*
 * Screen that lists saved third-party entries and lets the user pick, delete, edit or add one.
 * loadThirdInfos posts a list request and, on success, stores the returned list in thirdInfos and
 * hands that same list to the adapter, so item positions index both. Tapping an item's content
 * returns the entry to the caller as a JSON string with RESULT_OK. Edit and add open
 * ThirdInfoCreateActivity with request code 16, and a RESULT_OK coming back triggers a reload, as
 * does a successful delete. Pull-to-refresh reloads without the dialog, and stopRefreshOrLoading
 * ends whichever indicator is active.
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
import com.renrobex.station.adapter.ThirdInfoSelectItemAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.widget.SpacesItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import app.http.HttpRequest;

public class ThirdInfoSelectActivity extends BaseActivity {
    /**
     * The same key carries a Serializable entry when launching the editor and a JSON string in
     * this screen's own result.
     */
    public static final String EXTRA_THIRD_INFO = "INTENT_KEY_THIRD_INFO";
    /**
     * Equals 46 in decimal; the editor launches in this class use request code 16.
     */
    public static final int REQUEST_CODE = 0x2E;

    @BindView(R.id.rv_data_list)
    public RecyclerView rv_data_list;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout refreshLayout;

    /**
     * Latest list from the server, shared by reference with the adapter; null until the first
     * successful load.
     */
    private List<HttpTemplateThirdInfoResult.ThirdInfo> thirdInfos;
    private ThirdInfoSelectItemAdapter adapter;

    @Override
    public void hideLoading() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_info_select;
    }

    @Override
    public void initData() {
        loadThirdInfos(true);
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_data_list.setLayoutManager(layoutManager);
        adapter = new ThirdInfoSelectItemAdapter();
        rv_data_list.setAdapter(adapter);
        // The dp_8 dimension, converted to pixels and truncated to an int, becomes the gap between
        // rows.
        int spacingInPixels = (int) getResources().getDimension(R.dimen.dp_8);
        rv_data_list.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the current list, such as taps that arrive while the
                // data is null or was just replaced by a shorter list.
                if (position < 0 || thirdInfos == null || thirdInfos.size() == 0 || thirdInfos.size() <= position) {
                    return;
                }
                HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = thirdInfos.get(position);
                switch (view.getId()) {
                    case R.id.cc_content:
                        // Lenient Gson turns the whole entry into one string extra, and the
                        // launching intent is reused as the result intent.
                        Gson gson = new GsonBuilder()
                                .setLenient()
                                .create();
                        String json = gson.toJson(thirdInfo);
                        Intent intent = getIntent();
                        intent.putExtra(EXTRA_THIRD_INFO, json);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case R.id.ll_image:
                    // Both the image and the delete child ask for confirmation; only onConfirm
                    // sends the delete, using the id of the entry that was tapped.
                    case R.id.ll_delete:
                        TipDialog dialog = new TipDialog(ThirdInfoSelectActivity.this, "温馨提示", "删除后无法恢复，请谨慎操作。", "取消", "确定");
                        dialog.showDialog(new TipDialog.TipDialogListener() {
                            @Override
                            public void onConfirm() {
                                deleteThirdInfo(thirdInfo.getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case R.id.ll_edit:
                        // For entries with examine status 2 the edit tap does nothing.
                        if (thirdInfo.getIs_examine() == 2) {
                            return;
                        }
                        // 编辑
                        intent = new Intent(ThirdInfoSelectActivity.this, ThirdInfoCreateActivity.class);
                        Bundle bundle = new Bundle();
                        // Passed as a Serializable, which is how ThirdInfoCreateActivity reads it
                        // back in initListener.
                        bundle.putSerializable(EXTRA_THIRD_INFO, thirdInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 16);
                        break;
                    default:
                        break;
                }
            }
        });

        // Pull refresh passes false, so no blocking dialog appears on top of the refresh header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadThirdInfos(false);
            }
        });
    }

    /**
     * RefreshState.None means no pull refresh is running, so the dialog from a showLoading load is
     * closed; otherwise the refresh header is finished instead.
     */
    private void stopRefreshOrLoading() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            dismissProgress();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void initListener() {

    }

    // 删除三方信息
    public void deleteThirdInfo(int thirdInfoId) {
        // Non-cancelable progress dialog; onSucceeded always dismisses it, while a cancel or
        // failure dismisses it only while the activity is not finishing.
        showDialog2("删除中...", false, false);

        ResultCallback2<String> listener = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String error) {
                if (isFinishing()) {
                    return;
                }

                dismissProgress();
                showError(error);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    String error = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "删除失败";
                    showError(error);
                } else {
                    String message = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "删除成功";
                    showError(message);
                    
                    // Reloads with the dialog so the deleted row disappears from the list.
                    loadThirdInfos(true);
                }
            }

            @Override
            public String convertData(String from) {
                return from;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("third_template_id", thirdInfoId);

        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("user/delThirdTemp")
                .addParams(params)
                .post()
                .setRequestId("user/delThirdTemp")
                .setLifecycleProvider(this)
                .build()
                .execute(listener);
    }

    public void loadThirdInfos(boolean showLoading) {
        if (showLoading) {
            // Only the first load and reloads after changes show the dialog. onFailed and
            // onSucceeded close it or end the pull refresh.
            showDialog2("获取中...", false, true);
        }
        ResultCallback2<HttpTemplateThirdInfoResult> listener = new ResultCallback2<HttpTemplateThirdInfoResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (isFinishing()) {
                    return;
                }
                // Only a load that opened the dialog closes it here; stopRefreshOrLoading then
                // handles the pull-refresh case.
                if (showLoading) {
                    dismissProgress();
                }

                showError(error);
                stopRefreshOrLoading();
            }

            @Override
            public void onSucceeded(HttpResult<HttpTemplateThirdInfoResult> result) {
                if (showLoading) {
                    dismissProgress();
                }
                if (result == null || !result.isSuccessfully()) {
                    String error = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败";
                    showError(error);
                } else if (result.getData() == null) {
                    String error = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败";
                    showError(error);
                } else {
                    // The adapter gets the same list object as thirdInfos, which keeps click
                    // positions and list entries aligned.
                    thirdInfos = result.getData().getList();
                    adapter.setNewData(thirdInfos);
                }
                stopRefreshOrLoading();
            }

            @Override
            public HttpTemplateThirdInfoResult convertData(String from) {
                // An empty body converts to null instead of being parsed.
                if (StringUtils.isEmpty(from)) {
                    return null;
                }
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                return gson.fromJson(from, new TypeToken<HttpTemplateThirdInfoResult>() {
                }.getType());
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("entry", 1);

        new HttpRequest.Builder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("user/listThirdTemp")
                .addParams(params)
                .post()
                .setRequestId("user/listThirdTemp")
                .setLifecycleProvider(this)
                .build()
                .execute(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 16, which ThirdInfoCreateActivity sends after a successful
        // save, reloads the list; backing out of the editor leaves the list as it is.
        if (resultCode == RESULT_OK) {
           switch (requestCode) {
               case 16:
                   // 刷新三方信息列表
                   loadThirdInfos(true);
                   break;
           }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Opens the editor with no entry extra, which puts it in create mode.
            case R.id.tv_right_title:
                Intent intent = new Intent(this, ThirdInfoCreateActivity.class);
                startActivityForResult(intent, 16);
                break;
        }
    }
}
