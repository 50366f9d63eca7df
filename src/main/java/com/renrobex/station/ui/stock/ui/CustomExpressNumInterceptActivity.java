/*
 * Refuses an empty ticket entry, otherwise joins the entered numbers with commas and posts them
 * with the note to stage/refuseInfo. A progress dialog shown before the request is dismissed by
 * each callback outcome, except a cancellation while finishing. Only a successful result sets
 * RESULT_OK and finishes the screen. Any other outcome shows the server message or a fallback
 * toast and keeps the screen open. A watcher on the note keeps a live character counter in tv_zs.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * Screen for entering one or more custom ticket numbers with an optional note. Submits them to
 * stage/refuseInfo with type 3 (custom ticket number) and returns isChange=true on success.
 */
public class CustomExpressNumInterceptActivity extends BaseActivity {

    /**
     * These fields are public so the view binding can assign them directly.
     */
    @BindView(R.id.et_ticket_no)
    public EditText etTicketNo;
    @BindView(R.id.et_note)
    public EditText etNote;
    @BindView(R.id.tv_zs)
    public TextView tvZs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_express_num_intercept;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the note's current length over 50; for example, 12 characters
                // gives "12/50".
                tvZs.setText(String.format("%s/50", s.length()));
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }

    /**
     * Both ids share one handler, and the switch dispatches on the tapped view's id.
     */
    @OnClick({R.id.ll_back, R.id.tv_add_interception})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_interception:
                // The text is trimmed before the check, so whitespace-only input is refused and no
                // request is sent.
                if (TextUtils.isEmpty(etTicketNo.getText().toString().trim())) {
                    showToast("请输入运单号");
                } else {
                    submitIntercept();
                }
                break;
        }
    }

    public void submitIntercept() {
        // Any run of whitespace separates two numbers: "A1  B2" is sent as "A1,B2".
        String userNumber = etTicketNo.getText().toString().trim().replaceAll("[\\r\\n\\s]+", ",");
        // Cleared before each submit, under the same id the request is given below.
        HttpRequest.removeCache("stage/refuseInfo");
        // Shown before the request is built; every callback outcome dismisses it, except a
        // cancellation that arrives while the activity is finishing.
        showDialog2("添加中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // A cancellation can arrive while the activity is already finishing, and in that
                // case the dismiss is skipped.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public String convertData(String response) {
                // Passes the raw body through unchanged; an empty body becomes null.
                if (!StringUtils.isEmpty(response)) {
                    return response;
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<String> response) {
                dismissProgress();
                // Only this branch finishes the screen. Every other outcome leaves it open with a
                // toast, so the user can correct the input and submit again.
                if (response != null && response.isSuccessfully()) {
                    showToast(response.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("isChange", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                } else {
                    showToast("添加失败");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    message = "添加失败";
                }
                showToast(message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", userNumber);
        params.put("type", 3);
        // The note is sent untrimmed and may be empty, since only the ticket number is checked
        // before submit.
        params.put("remarks", etNote.getText().toString());
        callback.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/refuseInfo")
                .setParams(params)
                .post()
                .setRequestId("stage/refuseInfo")
                .setLifecycleProvider(this);
        // execute receives the callback, and the outcome is reported through that callback's
        // methods.
        builder.build().execute(callback);
    }
}
