/*
 * Shows and changes the delay, in minutes, before collection data is pushed on. The current value
 * and an id ("eid") arrive as intent extras; initData builds a multi-colored note. Tapping the cc
 * row opens an EditDialog filled with the shown value. The entered number is posted with the eid
 * to collection/changPushMinute. Only a successful response updates the shown minutes, and both
 * success and failure messages are shown through showError.
 */
package com.renrobex.station.ui.collection.ui;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.dialog.EditDialog;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * 设置代收延迟时间
 */
public class SetDelayTimeActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_note)
    public TextView tvNote;

    /**
     * The defaults are replaced in initView by the intent extras, which are null when those extras
     * are absent.
     */
    private String minute = "0";
    /**
     * Sent as "eid" with each change request.
     */
    private String eid="0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_delay_time;
    }

    @Override
    public void initView() {
        if (null != getIntent()) {
            minute = getIntent().getStringExtra("minute");
            eid = getIntent().getStringExtra("eid");
            // A missing "minute" extra makes this setText(null), which shows an empty label.
            tvTime.setText(minute);
        }
    }

    @Override
    public void initListener() {
    }
    /**
     * Uses the same key that submitPushMinute uses as its path and request id.
     */
    @Override
    public void hideLoading() {
        //关闭网络请求
        HttpRequest.removeCache("collection/changPushMinute");
    }
    @Override
    public void initData() {
        SpannableString s1 = new SpannableString("1.此功能仅针对入库代收后的信息延迟传给快递公司，出库，退件则不会延迟。\n" +
                " 2.此功能最高可设置240分钟（4小时），所以设置延迟的用户请");
        // Each span runs from 0 to a fixed end index; if a text here is edited, its end index must
        // stay within the new length or setSpan throws IndexOutOfBoundsException.
        s1.setSpan(new ForegroundColorSpan(Color.parseColor("#798499")), 0, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s2 = new SpannableString("注意20:00后入库的件可能由于您的设置而导致第二天才会代收成功，请合理规划入库时间，以防入库超时。");
        // This middle part gets its own color to set it apart from the parts before and after it.
        s2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF371E")), 0, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString s3 = new SpannableString("\n 3.默认代收延迟设置为0分，若设置代收延迟后又取消延迟功能，则取消后入库的单生效。取消前入库的单依旧按照您设置的代收延迟时间传给快递公司。");
        s3.setSpan(new ForegroundColorSpan(Color.parseColor("#798499")), 0, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The three parts are joined in order and keep their spans, so the note reads as one text
        // with mixed colors.
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(s1);
        ss.append(s2);
        ss.append(s3);
        tvNote.setText(ss);
    }

    @OnClick({R.id.ll_back, R.id.cc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.cc:
                // This local shadows the field: the dialog is filled with the text on screen,
                // which shows the last saved value, not the starting extra.
                String minute = tvTime.getText().toString();
                EditDialog editDialog = new EditDialog(this, minute);
                editDialog.showDialog(new EditDialog.EditNumberListener() {
                    @Override
                    public void onNumberEntered(int number) {
                        applyPushMinute(SetDelayTimeActivity.this, number);
                    }
                });
                editDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Static entry used by the dialog callback to reach the private submit method.
     */
    public static void applyPushMinute(final SetDelayTimeActivity activity, final int pushMinute) {
        activity.submitPushMinute(pushMinute);
    }

    /**
     * Posts the new delay. The progress dialog is shown before the request and dismissed in both
     * onFailed and onSucceeded.
     */
    private void submitPushMinute(final int pushMinute) {
        //关闭网络请求
        HttpRequest.removeCache("collection/changPushMinute");
        showDialog2("提交中...", false, true);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onFailed(int errCode, String message) {
                SetDelayTimeActivity.this.dismissProgress();
                // A failure with an empty message falls back to a fixed failure text.
                if (StringUtils.isEmpty(message)) {
                    SetDelayTimeActivity.this.showError("设置失败");
                } else {
                    SetDelayTimeActivity.this.showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                SetDelayTimeActivity.this.dismissProgress();
                // The label changes only when the result is non-null and marked successful; for
                // example, entering 30 shows "30". On any other outcome the label keeps its
                // previous value.
                if (result != null && result.isSuccessfully()) {
                    tvTime.setText(String.format("%s", pushMinute));
                    if (StringUtils.isEmpty(result.getMessage())) {
                        SetDelayTimeActivity.this.showError("设置成功");
                    }else {
                        SetDelayTimeActivity.this.showError(result.getMessage());
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        SetDelayTimeActivity.this.showError(result.getMessage());
                    } else {
                        SetDelayTimeActivity.this.showError("设置失败");
                    }
                }
            }

            @Override
            public String convertData(String responseEntity) {
                // Parses the body leniently as a JSON string; an empty or null body gives null
                // instead of calling Gson.
                if (!StringUtils.isEmpty(responseEntity)) {
                    return new GsonBuilder().setLenient().create().fromJson(responseEntity, String.class);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {

            }
        };


        Map<String, Object> params = new HashMap<>();
        // The minutes are sent as an int, the id as the String taken from the intent.
        params.put("push_minute", pushMinute);
        params.put("eid", eid);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("collection/changPushMinute")
                .addParams(params)
                .post()
                .setRequestId("collection/changPushMinute")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }


}
