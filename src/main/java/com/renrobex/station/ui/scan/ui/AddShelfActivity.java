/*
 * Lets the user pick two shelf numbers through StorageNoDialog and submit them in one POST
 * request. onClick routes taps from the bound views. Each number label opens a picker for its own
 * value. The add button refuses to submit while both labels still read "无". The request callback
 * shows the server message or a fallback text, and it closes the activity only on a successful
 * result.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.dialog.StorageNoDialog;
import app.util.StringUtils;

public class AddShelfActivity extends BaseActivity {

    @BindView(R.id.tv_storage_no1)
    public TextView tvStorageNo1;

    @BindView(R.id.tv_storage_no2)
    public TextView tvStorageNo2;

    /**
     * 提交货架号
     * @param storageNo1 货架号
     * @param storageNo2 货架号
     */
    public void submitShelfNumbers(String storageNo1, String storageNo2) {
        // A progress dialog is shown first and dismissed in onSucceeded, onFailed and onRequestCancelled.
        showDialog2("删除中", false, false);
        // Clearing the cache under the request path makes each submit reach the server instead of
        // reusing an earlier response.
        HttpRequest.removeCache("stage/addshelfno");
        ResultCallback2<String> callback = new ResultCallback2<String>(AddShelfActivity.this) {
            @Override
            public void onRequestCancelled() {
                // A cancel is reported only while the activity is still open; onFailed and
                // onSucceeded have no such check.
                if (!AddShelfActivity.this.isFinishing()) {
                    AddShelfActivity.this.dismissProgress();
                    AddShelfActivity.this.showError("已取消");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                AddShelfActivity.this.dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    AddShelfActivity.this.showError("添加失败");
                } else {
                    AddShelfActivity.this.showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                AddShelfActivity.this.dismissProgress();
                // A null result and an unsuccessful one share the "添加失败" fallback, and the message
                // is read only after the null check. The screen stays open so the user can retry.
                if (result == null || !result.isSuccessfully()) {
                    AddShelfActivity.this.showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "添加失败" : result.getMessage());
                } else {
                    // showError also carries the success message, after which the activity
                    // finishes.
                    AddShelfActivity.this.showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    AddShelfActivity.this.finish();
                }
            }

            @Override
            public String convertData(String httpJson) {
                // The body is passed through unparsed, so the result's data is the raw response
                // string.
                return httpJson;
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        // Any value containing "无" is sent as an empty string, so submitting with one label unset
        // sends only the other number.
        params.put("strack1", storageNo1.contains("无") ? "" : storageNo1);
        params.put("strack2", storageNo2.contains("无") ? "" : storageNo2);
        // The request id is the same path whose cache was cleared above.
        HttpRequest.Builder httpBuilder = new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/addshelfno")
                .addParams(params)
                .post()
                .setRequestId("stage/addshelfno")
                .setLifecycleProvider(AddShelfActivity.this);
        HttpRequest request = httpBuilder.build();
        request.execute(callback);
    }

    @OnClick({R.id.ll_back, R.id.tv_add_shelf, R.id.tv_storage_no1, R.id.tv_storage_no2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_shelf: {
                String storageNo1 = tvStorageNo1.getText().toString();
                String storageNo2 = tvStorageNo2.getText().toString();
                // Only when both labels read exactly "无" does the code count it as nothing chosen;
                // one chosen number is enough to submit.
                if (storageNo1.equals("无") && storageNo2.equals("无")) {
                    showError("请选择货架号");
                } else {
                    // 提交货架号信息
                    submitShelfNumbers(storageNo1, storageNo2);
                }
                break;
            }
            case R.id.tv_storage_no1: {
                String storageNo = tvStorageNo1.getText().toString();
                StorageNoDialog storageNoDialog = new StorageNoDialog(this);
                // The label's current text is handed to the dialog, and the label changes only
                // when the listener reports a selection.
                storageNoDialog.selectStorageNo(storageNo);
                storageNoDialog.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String storageNo) {
                        tvStorageNo1.setText(storageNo);
                    }
                });
                break;
            }
            case R.id.tv_storage_no2: {
                String storageNo2 = tvStorageNo2.getText().toString();
                StorageNoDialog storageNoDialog2 = new StorageNoDialog(this);
                storageNoDialog2.selectStorageNo(storageNo2);
                storageNoDialog2.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String storageNo) {
                        tvStorageNo2.setText(storageNo);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_shelf;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void hideLoading() {

    }
}
