/*
 * Shows express labels in a three-column grid and lets the user rename one. The list is fetched
 * when data is initialised, and each cell's child click opens an edit dialog. Confirming the
 * dialog posts the label's name and id, and a successful edit fetches the whole list again. Both
 * requests first drop any cached entry stored under their request id, then show a progress dialog
 * that the failure and success callbacks dismiss. The adapter created in initView is filled by the
 * load callback, so initView has to run before labels arrive.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.adapter.EtExpressLabelAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.dialog.EditExpressLabelDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import app.http.HttpRequest;

public class ExpressLabelActivity extends BaseActivity {
    /**
     * Null until initView runs; its data is replaced on every successful load.
     */
    private EtExpressLabelAdapter labelAdapter;
    @BindView(R.id.rv_express_label)
    public RecyclerView rvExpressLabel;

    @OnClick({R.id.iv_back})
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_label;
    }


    @Override
    public void initView() {
        labelAdapter = new EtExpressLabelAdapter();
        // Three cells per row.
        rvExpressLabel.setLayoutManager(new GridLayoutManager(this, 3));
        rvExpressLabel.setAdapter(labelAdapter);
        labelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the list last given to
                // setNewData in loadLabels.
                ExpressLabelBean.LabelsDTO entity = (ExpressLabelBean.LabelsDTO) adapter.getData().get(position);
                // The edited values reach the server only through the entity the dialog passes
                // back to onConfirm.
                new EditExpressLabelDialog(ExpressLabelActivity.this, entity).showDialog(new EditExpressLabelDialog.LabelConfirmListener() {
                    @Override
                    public void onConfirm(ExpressLabelBean.LabelsDTO entity) {
                        requestEditLabel(entity);
                    }
                });
            }
        });
    }

    private void requestEditLabel(ExpressLabelBean.LabelsDTO entity) {
        // Uses the same key that setRequestId gives below, so any cached entry for this request is
        // removed before sending.
        HttpRequest.removeCache("stage/editlabel");
        showDialog2("获取中...", false, true);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {

            @Override
            public void onRequestCancelled() {
                // The message is shown only while the activity is not finishing.
                if (!isFinishing()) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                dismissProgress();
                // With no server message, a generic failure text is shown instead.
                if (StringUtils.isEmpty(errorMsg)) {
                    showError("获取失败");
                } else {
                    showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // The server's message is preferred over the default success text, and the list is
                // reloaded instead of patching the edited cell.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "修改标签成功" : result.getMessage());
                    loadLabels();
                } else {
                    // The null check on result guards the message lookup, so a null or
                    // unsuccessful result falls back to the generic failure text.
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public String convertData(String json) {
                // The body is passed through as is, since only the success flag and message are
                // read from it.
                return json;
            }
        };

        // Only the name and label id are sent, and other fields of the entity are left out.
        Map<String, Object> params = new HashMap<>();
        params.put("label_name", entity.getName());
        params.put("label_id", entity.getLabelId());

        // The request id equals the path, which is the key cleared from the cache at the top of
        // this method.
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/editlabel")
                .addParams(params)
                .post()
                .setRequestId("stage/editlabel")
                .setLifecycleProvider(this);
        builder.build().execute(callback);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The first fetch of the grid's contents.
        loadLabels();
    }

    private void loadLabels() {
        HttpRequest.removeCache("stage/labels");
        showDialog2("获取中...", false, true);
        ResultCallback2<ExpressLabelBean> callback = new ResultCallback2<ExpressLabelBean>(this) {

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    showError("获取失败");
                } else {
                    showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<ExpressLabelBean> result) {
                dismissProgress();
                // getData can be null when convertData returned null for an empty body, so that
                // case takes the error branch.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    List<ExpressLabelBean.LabelsDTO> labels = result.getData().getLabels();
                    // Replaces the grid's whole contents, and a null labels list is passed
                    // straight to the adapter.
                    labelAdapter.setNewData(labels);
                } else {
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取失败");
                }
            }

            @Override
            public ExpressLabelBean convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // Lenient parsing accepts some non-strict JSON syntax that a default Gson
                    // would reject.
                    Gson build = new GsonBuilder().setLenient().create();
                    return build.fromJson(json, ExpressLabelBean.class);
                }
                return null;
            }
        };

        // The labels request sends no parameters.
        Map<String, Object> params = new HashMap<>();

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/labels")
                .addParams(params)
                .post()
                .setRequestId("stage/labels")
                .setLifecycleProvider(this);

        builder.build().execute(callback);
    }


    /**
     * Intentionally does nothing for this screen.
     */
    @Override
    public void hideLoading() {
    }
}
