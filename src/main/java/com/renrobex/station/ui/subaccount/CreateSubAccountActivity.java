/*
 * Checks the name and password typed into two fields, then posts them, plus any taskId the
 * launching intent carries, to the subAccount/add endpoint through HttpRequest. The request
 * callback closes the progress dialog on every outcome and shows the server message or a fallback
 * text. On success it also sets RESULT_OK on the launching intent and finishes.
 */
package com.renrobex.station.ui.subaccount;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * 新建子账号: creates a sub-account from a name and a password of at least six characters, then
 * returns RESULT_OK so SharedAccountActivity (request code 1) reloads its list.
 */
public class CreateSubAccountActivity extends BaseActivity {

    private EditText etSubAccountName;
    private EditText etSubAccountPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_sub_account;
    }

    @Override
    public void hideLoading() {
        // Drops whatever HttpRequest holds under the key "subAccount/add", which submitSubAccount
        // also uses as both the path and the request id.
        HttpRequest.removeCache("subAccount/add");
    }

    @Override
    public void initListener() {
        etSubAccountName = findViewById(R.id.et_sub_account_name);
        etSubAccountPassword = findViewById(R.id.et_sub_account_password);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitSubAccount());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("新建子账号");
    }

    private void submitSubAccount() {
        // Both values are trimmed, so a name of only spaces counts as empty and outer spaces never
        // count toward the password length; for example "  abc12 " becomes "abc12", 5 characters,
        // and is rejected.
        String nickname = etSubAccountName.getText().toString().trim();
        String password = etSubAccountPassword.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showError("请输入子账号名称");
            return;
        }
        if (password.length() < 6) {
            showError("密码至少6位");
            return;
        }
        // Removes any cached entry for this key before each request, in the same way hideLoading
        // does.
        HttpRequest.removeCache("subAccount/add");
        showDialog2("新建中...", false, true);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                dismissProgress();
                // An empty or null error message falls back to the fixed text.
                showError(StringUtils.isEmpty(errorMessage) ? "获取失败" : errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A reply counts as success only when result is non-null and isSuccessfully()
                // holds; any other reply keeps the screen open and shows its message.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    // The launching intent itself is returned as the result data, so its extras,
                    // such as taskId, go back unchanged.
                    setResult(RESULT_OK, getIntent());
                    CreateSubAccountActivity.this.finish();
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                // Empty data maps to null; otherwise the body is parsed leniently by Gson as a
                // JSON value into a String.
                return StringUtils.isEmpty(data) ? null : new GsonBuilder().setLenient().create().fromJson(data, String.class);
            }
        };
        // These entries are what addParams sends with the POST.
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("password", password);
        // taskId is forwarded by SharedAccountActivity when a task opened it.
        if (getIntent().hasExtra("taskId")) {
            // Added only when the extra is present, so otherwise the request has no taskId at all.
            map.put("taskId", getIntent().getStringExtra("taskId"));
        }
        (new HttpRequest.Builder()
                .setUrl("https://courier-api.example/api/mobile/")
                .setPath("subAccount/add")
                .addParams(map)
                .post()
                .setRequestId("subAccount/add")
                .setLifecycleProvider(this))
                .build()
                .execute(callback);
    }
}
