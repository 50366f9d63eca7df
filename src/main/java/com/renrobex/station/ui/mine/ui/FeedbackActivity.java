/*
 * Reads the text from et_content and rejects empty input. Otherwise it posts the text as the
 * content parameter to the opinion path behind a progress dialog that every callback outcome
 * dismisses. A successful result shows the server message, or a fallback, and finishes the screen.
 * Any other outcome leaves the screen open with a message, so the user can submit again.
 */
package com.renrobex.station.ui.mine.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.core.ApiEndpoints;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * 意见反馈: sends the user's opinion text to the opinion endpoint and closes on success.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Assigned in initListener together with the submit button's listener, so it is set before any
     * tap can reach submitOpinion.
     */
    private EditText etContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void hideLoading() {
        // Clears the cache entry for the opinion path; submitOpinion clears the same entry before
        // each request.
        HttpRequest.removeCache(ApiEndpoints.USER_OPINION_PATH);
    }

    @Override
    public void initListener() {
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submitOpinion());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
    }

    private void submitOpinion() {
        // The text is trimmed first, so input made only of spaces counts as empty and no request
        // is sent.
        String content = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showError("请输入反馈内容");
            return;
        }
        // Cleared before every submit, under the same id the request is given below.
        HttpRequest.removeCache(ApiEndpoints.USER_OPINION_PATH);
        showDialog2("提交中...", false, true);

        // Each outcome dismisses the progress dialog first, so the dialog never stays up after a
        // response, a failure or a cancellation.
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                dismissProgress();
                showError(StringUtils.isEmpty(errorMessage) ? "提交失败" : errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A null result and a result not flagged successful both fall to the else branch.
                // That branch shows the server message when there is one, and the 提交失败 fallback
                // otherwise.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "提交成功" : result.getMessage());
                    FeedbackActivity.this.finish();
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "提交失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String data) {
                // The body is parsed leniently as a JSON string, and an empty body yields null
                // instead of a parse attempt.
                return StringUtils.isEmpty(data) ? null : new GsonBuilder().setLenient().create().fromJson(data, String.class);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        (new HttpRequest.Builder()
                .setUrl(ApiEndpoints.MOBILE_API_BASE_URL)
                .setPath(ApiEndpoints.USER_OPINION_PATH)
                .addParams(map)
                .post()
                .setRequestId(ApiEndpoints.USER_OPINION_PATH)
                .setLifecycleProvider(this))
                .build()
                .execute(callback);
    }
}
