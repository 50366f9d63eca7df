/*
 * Lets the user enter one or more waybill numbers and a note, then submits them as an interception
 * request. Numbers can be typed or added from a scan screen, whose result is appended to the field
 * with a space. On submit, onClick first checks that the field is not empty. validateTicketNos
 * then rewrites the field with any failing entries in red and reports whether all of them passed.
 * Only in that case does submitIntercept post the numbers, comma-joined, together with the note. A
 * successful post ends the screen with RESULT_OK and an isChange flag.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ExpressNumInterceptActivity extends BaseActivity {

    @BindView(R.id.et_ticket_no)
    public EditText etTicketNo;
    @BindView(R.id.et_note)
    public EditText etNote;
    @BindView(R.id.tv_zs)
    public TextView tvZs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_num_intercept;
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
                // Shows the note length over a fixed 50, for example 12 characters gives "12/50".
                // It runs only after an edit, so the counter is not set here before the first
                // change.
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

    @OnClick({R.id.ll_back, R.id.iv_intercept_scan, R.id.tv_add_interception})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_intercept_scan:
                // The boolean extra is keyed by this class's name. Request code 222 must match the
                // case in onActivityResult, or the scanned number is dropped.
                Intent intent = new Intent(this, ScanExpressNumberActivity.class);
                intent.putExtra("ExpressNumInterceptActivity", true);
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_add_interception:
                // Empty or whitespace-only input stops here with a toast, and nothing is validated
                // or sent.
                if (TextUtils.isEmpty(etTicketNo.getText().toString().trim())) {
                    showToast("请输入运单号");
                } else {
                    final String ticketNo = etTicketNo.getText().toString().trim();
                    // validateTicketNos also replaces the field's text. submitIntercept therefore
                    // reads the normalized, single-space-separated list rather than what was
                    // typed.
                    if (validateTicketNos(ticketNo)) {
                        submitIntercept();
                    } else {
                        // Shown when at least one entry failed; those entries are already coloured
                        // red in the field.
                        showError("红色运单号不符合拦截规则,请输入正确运单号");
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is handled, so a cancelled scan leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 222:
                    String smsNumber = data.getStringExtra("smsNumber");
                    // An empty scan result leaves the field as it is.
                    if (!TextUtils.isEmpty(smsNumber)) {
                        String oldTicket = etTicketNo.getText().toString().trim();
                        StringBuffer newTicket = new StringBuffer();
                        // Scans accumulate: an empty field plus "A123" gives "A123", and a second
                        // scan "B456" gives "A123 B456". This builds a space-separated list that
                        // validateTicketNos can split.
                        if (TextUtils.isEmpty(oldTicket)) {
                            newTicket.append(smsNumber);
                        } else {
                            newTicket.append(oldTicket).append(" ").append(smsNumber);
                        }
                        etTicketNo.setText(newTicket.toString());
                    }
                    break;
            }
        }
    }

    // Highlights invalid ticket numbers in red; true only if all of them are valid.
    private boolean validateTicketNos(String input) {
        boolean isValid = true;
        try {
            // Any run of spaces, tabs or newlines becomes one comma, so "A1 \n B2" splits into
            // "A1" and "B2". Commas the user typed also split, and "A1,,B2" yields an empty entry
            // that fails the length rule.
            input = input.replaceAll("[\\r\\n\\s]+", ",");
            String[] tickets = input.split(",");
            SpannableStringBuilder sb = new SpannableStringBuilder("");
            for (String str : tickets) {
                // Each entry is appended followed by one space. The entry therefore spans from
                // length minus its length minus 1 up to length minus 1, and the red span covers
                // the entry without its trailing space.
                sb.append(str).append(" ");
                // An entry passes only if PhoneUtils.isValidCode accepts it and it is 7 to 24
                // characters long, so a 6-character code fails whatever isValidCode says.
                if (!PhoneUtils.isValidCode(str) || str.length() < 7 || str.length() > 24) {
                    sb.setSpan(new ForegroundColorSpan(Color.RED),
                            sb.length() - str.length() - 1,
                            sb.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    isValid = false;
                }
            }
            // Removes the trailing space after the last entry. If split produced no entries, the
            // builder is empty, delete throws, and the catch below reports a parse error.
            sb.delete(sb.length() - 1, sb.length());
            // Turns off horizontal scrolling so the rewritten list wraps over several lines
            // instead of scrolling sideways.
            etTicketNo.setHorizontallyScrolling(false);
            etTicketNo.setText(sb);
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
            showToast("运单号解析出错,请检查输入" + e.getMessage());
        }
        return isValid;
    }

    public void submitIntercept() {
        // Each single whitespace character becomes a comma. The single-space text left by
        // validateTicketNos is therefore sent as "A1,B2".
        String userNumber = etTicketNo.getText().toString().trim().replaceAll("[\\r\\n\\s]",",");
        // Clears the cache entry keyed by the same path that is used as the request id below.
        HttpRequest.removeCache("stage/refuseInfo");
        showDialog2("添加中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // The progress dialog is dismissed on cancel only while the activity is still
                // alive.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public String convertData(String response) {
                // Returns the raw body, or null when it is empty.
                if (!StringUtils.isEmpty(response)) {
                    return response;
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<String> response) {
                dismissProgress();
                // On success the server message is shown and the caller receives RESULT_OK with
                // isChange set to true.
                if (response != null && response.isSuccessfully()) {
                    showToast(response.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("isChange", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                } else {
                    showToast("获取失败");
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
        // The note is sent untrimmed and may be empty.
        String note = etNote.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", userNumber);
        params.put("type", 2);
        params.put("remarks", note);
        // The same map is handed to both the callback and the request builder.
        callback.setParams(params);
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/refuseInfo")
                .setParams(params)
                .post()
                .setRequestId("stage/refuseInfo")
                .setLifecycleProvider(this);
        builder.build().execute(callback);
    }
}
