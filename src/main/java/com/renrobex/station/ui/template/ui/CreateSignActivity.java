/*
 * Lets the user create a new personalised signature or rename an existing one, then closes and
 * reports back to the launching screen. initView picks the mode from the launching intent: a "sid"
 * extra means edit mode and prefills the name, otherwise create mode. Tapping submit validates the
 * trimmed name and posts it to either the add or the update path. Each request has its own
 * callback that parses the JSON body with Gson, closes the progress dialog and, on the paths that
 * call setResult, returns RESULT_OK before finishing.
 */
package com.renrobex.station.ui.template.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSignResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class CreateSignActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_sign_name)
    public EditText etSignName;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    /**
     * Null in create mode and set only from the "sid" extra; whether it is empty decides between
     * update and add on submit.
     */
    private String signId;
    private String signName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_sign;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The "name" extra is read only in edit mode. If a caller passes "sid" without "name",
        // signName is null and the edit box shows empty text.
        if (intent.hasExtra("sid")) {
            signId = intent.getStringExtra("sid");
            signName = intent.getStringExtra("name");
            tvTitle.setText("编辑个性签名");
            etSignName.setText(signName);
        } else {
            tvTitle.setText("创建个性签名");
        }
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming happens before the length check, so surrounding spaces don't count: "
                // ab  " trims to length 2 and is rejected, while "abc" passes. Length counts
                // UTF-16 units, so each Chinese character counts as one.
                String name = etSignName.getText().toString().trim();
                if (name.length() < 3 || name.length() > 8) {
                    showError("请输入3~8个字符的签名");
                    return;
                }
                // An empty signId means create mode, so only the name goes to addSign; otherwise
                // the existing id is sent along with the new name.
                if (StringUtils.isEmpty(signId)) {
                    addSign(name);
                } else {
                    updateSign(signId, name);
                }
                break;
        }
    }

    /**
     * 更新个性签名
     */
    private void updateSign(String id, String name) {
        // Clears the cache entry under this path, the same string used as the request id below,
        // before the new post.
        HttpRequest.removeCache("signtag/updateSigntag");
        showDialog2("提交中...", false, false);
        ResultCallback2<HttpSignResult> resultCallback = new ResultCallback2<HttpSignResult>(this) {
            @Override
            public HttpSignResult convertData(String json) {
                HttpSignResult httpSignResult = null;
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpSignResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    httpSignResult = gson.fromJson(json, type);
                }
                return httpSignResult;
            }

            @Override
            public void onSucceeded(HttpResult<HttpSignResult> result) {
                dismissProgress();
                // Success here is judged by a non-empty returned sid, not by a status flag. Both
                // branches of this method set RESULT_OK and finish; they differ only in whether an
                // error message is shown first.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getSid())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("提交失败");
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // Falls back to a fixed message when the failure carries no text.
                String msg = StringUtils.isEmpty(message) ? "添加失败" : message;
                showError(msg);
            }

            @Override
            public void onRequestCancelled() {
                // The progress dialog is dismissed only while the activity is not finishing.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }
        };
        // The same map is attached to the callback and sent as the post body; "sid" identifies
        // which signature gets the new name.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("sid", id);
        resultCallback.setParams(params);
        // The request id reuses the path, matching the key passed to removeCache above.
        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("signtag/updateSigntag")
                .addParams(params)
                .post()
                .setRequestId("signtag/updateSigntag")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallback);
    }

    /**
     * 添加个性签名
     */
    public void addSign(String name) {
        HttpRequest.removeCache("signtag/addSigntag");
        showDialog2("提交中...", false, false);
        ResultCallback2<HttpSignResult> resultCallback = new ResultCallback2<HttpSignResult>(this) {
            @Override
            public HttpSignResult convertData(String json) {
                HttpSignResult httpSignResult = null;
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpSignResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    httpSignResult = gson.fromJson(json, type);
                }
                return httpSignResult;
            }

            @Override
            public void onSucceeded(HttpResult<HttpSignResult> result) {
                dismissProgress();
                // Unlike updateSign, success comes from result.isSuccessfully(). The server
                // message is shown even on success, and only then does the activity set RESULT_OK
                // and close. On a failed result the screen stays open with the name still entered.
                if (result != null && result.isSuccessfully()) {
                    showError(result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("提交失败");
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                String msg = StringUtils.isEmpty(message) ? "添加失败" : message;
                showError(msg);
            }

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }
        };
        // Only the name is sent, with no sid.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        resultCallback.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://parcel-service.example/api/mobile/")
                .setPath("signtag/addSigntag")
                .addParams(params)
                .post()
                .setRequestId("signtag/addSigntag")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallback);
    }
}
