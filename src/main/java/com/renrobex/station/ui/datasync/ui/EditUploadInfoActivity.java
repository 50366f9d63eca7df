/*
 * Edits one stage record received through the launching Intent, and sends the changes to the
 * server. initListener fills the form from the record and uses no_type to choose whether the
 * send-number row or the stage-mode label is shown. Confirm checks the phone and waybill fields,
 * copies the edited values back into the same record object, and calls submitStageEdit, which
 * posts them. The express picker writes the chosen company straight into that object. On a
 * successful reply the screen sets RESULT_OK and closes.
 */
package com.renrobex.station.ui.datasync.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.DataSyncBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.util.HashMap;
import java.util.Map;

import app.dialog.ExpressPickerDialog;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

public class EditUploadInfoActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.et_ticket_no)
    public EditText etTicketNo;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.et_express_name)
    public TextView etExpressName;
    @BindView(R.id.tv_express_name)
    public TextView tvExpressName;
    @BindView(R.id.iv_choice_right)
    public ImageView ivChoiceRight;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    @BindView(R.id.et_send_no)
    public EditText etSendNo;
    @BindView(R.id.tv_stageMode)
    public TextView tvStageMode;

    /**
     * The single record object shared by the form, the express picker callback and the submit
     * request. Every edit is written into it before posting.
     */
    private DataSyncBean.StageInfo stageInfo;
    /**
     * Kept in a field so onExpressSelected can dismiss the dialog that called it.
     */
    private ExpressPickerDialog expressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_upload_info;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        tvTitle.setText("修改");

        // The record must be present under this extra. Nothing checks for null, so a launch
        // without it fails on the next line.
        stageInfo = getIntent().getParcelableExtra("stageInfos");
        String strack = stageInfo.getStrack();
        etStorageNo.setText(strack);
        // no_type 1 or 2 means the send number is typed in, so its row is shown and the stage-mode
        // label is hidden. Any other value derives it from the phone or waybill tail, and only 3
        // uses the phone tail.
        if (stageInfo.getNo_type() == 1 || stageInfo.getNo_type() == 2) {
            etSendNo.setText(stageInfo.getStrano());
            ((View) etSendNo.getParent()).setVisibility(View.VISIBLE);
            ((View) tvStageMode.getParent()).setVisibility(View.GONE);
        } else {
            ((View) etSendNo.getParent()).setVisibility(View.GONE);
            ((View) tvStageMode.getParent()).setVisibility(View.VISIBLE);
            if (stageInfo.getNo_type() == 3) {
                tvStageMode.setText("手机号后四位");
            } else {
                tvStageMode.setText("运单号后四位");
            }
        }
        etTicketNo.setText(stageInfo.getTicket_no());
        etExpressName.setText(stageInfo.getEname());
        etMobile.setText(stageInfo.getMobile());
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.rl_express_name, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_express_name: {
                // A new picker is built on each tap, preselecting the record's current express id.
                expressDialog = new ExpressPickerDialog(this, stageInfo.getEid());
                expressDialog.setOnExpressesListener((eid, ename) -> {
                    onExpressSelected(eid, ename);
                });
                if (!expressDialog.isShowing())
                    expressDialog.show();
                break;
            }
            case R.id.tv_confirm:
                String mobile = etMobile.getText().toString();
                // Unless mtype is 1, the phone must pass PhoneUtils.isMobile before anything else
                // is checked. With mtype 1, any text passes here and is checked further down only
                // when no_type is 3.
                if (stageInfo.getMtype() != 1 && !PhoneUtils.isMobile(mobile)) {
                    Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                String ticketNo = etTicketNo.getText().toString();
                // The trimmed length must be 7 to 24. For example, "  1234567 " passes with length
                // 7, but the untrimmed text is what gets stored and sent.
                if (!(ticketNo.trim().length() >= 7 && ticketNo.trim().length() <= 24)) {
                    Toast.makeText(this, "请输入长度在7~24范围内的运单号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String storageNo = etStorageNo.getText().toString();
                // Storage and ticket numbers are written into the record before the later checks.
                // A failed check returns early but leaves these two values changed on the shared
                // object.
                stageInfo.setStrack(storageNo);
                stageInfo.setTicket_no(ticketNo);
                // For no_type 3, the stored strano is the last four characters of the phone, so
                // the phone rules are applied again here. Fixed-line numbers (mtype 1) only need a
                // length of 1 to 12.
                if (stageInfo.getNo_type() == 3) {
                    // 手机号后四位
                    if (stageInfo.getMtype() == 1) {
                        if (!(mobile.length() >= 1 && mobile.length() <= 12)) {
                            Toast.makeText(this, "请先输入长度在1~12的固号联系方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (!PhoneUtils.isMobile(mobile)) {
                            Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Numbers shorter than four characters are stored whole. Otherwise substring
                    // keeps the final four: a 12-character number keeps indices 8 to 11.
                    if (mobile.length() < 4) {
                        stageInfo.setStrano(mobile);
                    } else {
                        stageInfo.setStrano(mobile.substring(mobile.length() - 4, (mobile.length())));
                    }
                } else if (stageInfo.getNo_type() == 1 || stageInfo.getNo_type() == 2) {
                    // For no_type 1 or 2, strano is the typed send number and must not be empty.
                    // Other no_type values leave strano unchanged.
                    String sendNo = etSendNo.getText().toString();
                    if (StringUtils.isEmpty(sendNo)) {
                        Toast.makeText(this, "请输入编号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    stageInfo.setStrano(sendNo);
                }
                // The phone is saved last, so it is only set once all the checks have passed.
                stageInfo.setMobile(mobile);
                submitStageEdit(stageInfo);
                break;
        }
    }

    // 修改
    public void submitStageEdit(DataSyncBean.StageInfo stageInfo) {
        // Clears any cached reply for this path first, so the edit is always sent as a fresh
        // request.
        HttpRequest.removeCache("stage/editInfo");
        // The progress dialog opened here is closed in each callback branch below.
        showDialog2("修改中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(this) {
            @Override
            public void onRequestCancelled() {
                // Touches the UI only if the activity is still alive. The request is also tied to
                // this activity's lifecycle through setLifecycleProvider.
                if (!EditUploadInfoActivity.this.isFinishing()) {
                    EditUploadInfoActivity.this.dismissProgress();
                    EditUploadInfoActivity.this.showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                EditUploadInfoActivity.this.dismissProgress();

                // Falls back to a generic failure text when the server gives no message.
                String message = StringUtils.isEmpty(msg) ? "修改失败"
                        : msg;
                EditUploadInfoActivity.this.showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> entity) {
                EditUploadInfoActivity.this.dismissProgress();
                // Success needs two things: a successful envelope and a data object with a
                // non-empty yid. Only then is RESULT_OK returned to the caller. Otherwise the
                // server message is shown, or a generic failure text if there is none.
                if (entity != null && entity.isSuccessfully()) {
                    if (entity.getData() != null && !StringUtils.isEmpty(entity.getData().getYid())) {
                        EditUploadInfoActivity.this.setResult(RESULT_OK);
                        EditUploadInfoActivity.this.finish();
                    } else {
                        String message = StringUtils.isEmpty(entity.getMessage()) ? "修改失败"
                                : entity.getMessage();
                        EditUploadInfoActivity.this.showError(message);
                    }
                    return;
                }
                String message = entity == null || StringUtils.isEmpty(entity.getMessage()) ? "修改失败"
                        : entity.getMessage();
                EditUploadInfoActivity.this.showError(message);
            }

            @Override
            public HttpStageResult<PostStage> convertData(String resultData) {
                // Lenient Gson accepts slightly malformed JSON. Empty response text gives null
                // instead of a parsed object.
                if (!StringUtils.isEmpty(resultData)) {
                    return new GsonBuilder().setLenient().create().fromJson(resultData,
                            new TypeToken<HttpStageResult<PostStage>>() {
                            }.getType());
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Every field is read from the record after the confirm step has updated it. type is
        // always 2 for this request.
        params.put("yid", stageInfo.getYid());
        params.put("type", 2);
        params.put("mobile", stageInfo.getMobile());
        params.put("mtype", stageInfo.getMtype());
        params.put("strack", stageInfo.getStrack());
        params.put("strano", stageInfo.getStrano());
        params.put("ticket_no", stageInfo.getTicket_no());
        params.put("eid", stageInfo.getEid());
        // The request id matches the cache key cleared above, and the lifecycle provider ties the
        // call to this activity.
        new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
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
     * Updates both express id and name on the shared record, so the next submit sends the newly
     * chosen eid. The label is updated to match.
     */
    private void onExpressSelected(String eid, String ename) {
        stageInfo.setEid(eid);
        stageInfo.setEname(ename);
        etExpressName.setText(ename);
        expressDialog.dismiss();
    }
}
