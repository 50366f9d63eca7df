/*
 * Resets the password of one sub-account. initListener reads the sub-account's uid and username
 * from the launching Intent, shows the name, and reveals the submit text view only while the typed
 * password has at least six characters. Tapping submit posts the uid and the trimmed password to
 * the changePass path under a progress dialog. On success it shows the server's message, or a
 * default text, and closes. A rejected reply or a failure dismisses the dialog and shows the
 * reason or a fallback.
 */
package com.renrobex.station.ui.mine.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class ModifySubAccountActivity extends BaseActivity {

    /**
     * Read from the "uid" extra in initListener and sent unchanged as the "uid" request parameter.
     * It is null when the launching Intent has no such extra.
     */
    private String subAccountUid;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.et_sub_account_password)
    public EditText etSubAccountPassword;
    @BindView(R.id.textView)
    public TextView textView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_sub_account;
    }

    /**
     * Removes whatever HttpRequest holds under "subAccount/changePass", the same key that is used
     * as path and request id below.
     */
    @Override
    public void hideLoading() {
        HttpRequest.removeCache("subAccount/changePass");
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        subAccountUid = intent.getStringExtra("uid");
        String username = intent.getStringExtra("username");
        tvTitle.setText("重置密码");
        tvAccount.setText(username);
        // The submit control starts hidden. The watcher below is the only thing that shows it
        // again.
        textView.setVisibility(View.GONE);

        etSubAccountPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // The length check counts untrimmed text, but the value that gets sent is trimmed.
                // For example, "abc12" (5 chars) keeps submit hidden and "abc123" shows it. "  abc
                // " is also 6 chars and shows submit, yet only "abc" is posted.
                if (!TextUtils.isEmpty(editable) && editable.length() >= 6) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Both the back row and the submit text view are routed here by the binding. The switch tells
     * them apart by view id, and any other id does nothing.
     */
    @OnClick({R.id.ll_back, R.id.textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.textView:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    private void submitPasswordChange() {
        String newPassword = etSubAccountPassword.getText().toString().trim();
        HttpRequest.removeCache("subAccount/changePass");
        // The progress dialog opens before the request. On success the screen finishes, and on a
        // rejected reply or a failure the dialog is dismissed explicitly.
        showDialog2("提交中...",false,true);

        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Clearing the field also makes the watcher hide submit again, because empty text
                // fails the length check. The user has to retype at least six characters before
                // another attempt.
                etSubAccountPassword.setText("");
                dismissProgress();
                if (StringUtils.isEmpty(errorMessage))
                    showError("获取失败");
                else
                    showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                // Success needs both a non-null result and isSuccessfully(). The server's message
                // is preferred over the built-in success text.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "修改子账户密码成功" : result.getMessage());
                    ModifySubAccountActivity.this.finish();
                } else {
                    dismissProgress();
                    // The null check comes first, so a null result gets the fallback text instead
                    // of a call to getMessage.
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                // Lenient Gson parses the payload as a single JSON string, so the data "\"ok\""
                // yields ok. Null or empty data yields null without parsing.
                return StringUtils.isEmpty(data) ? null : new GsonBuilder().setLenient().create().fromJson(data, String.class);
            }
        };
        // The server receives exactly two parameters, uid and password.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", subAccountUid);
        map.put("password", newPassword);
        (new HttpRequest.Builder()
                .setUrl("https://courier-api.example/api/mobile/")
                .setPath("subAccount/changePass")
                .addParams(map)
                .post()
                .setRequestId("subAccount/changePass")
                .setLifecycleProvider(this))
                .build()
                .execute(callback);
    }

}
