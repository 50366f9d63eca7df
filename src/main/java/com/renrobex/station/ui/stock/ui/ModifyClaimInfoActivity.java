/*
 * Edit screen for one parcel record passed in as a PostStage under the intent extra "data".
 * initListener fills the fields from it, and the value of no_type decides whether the send-number
 * row or a mode label is shown. On confirm, onViewClicked validates the contact and the waybill
 * length and writes the edits back into stage. It also derives strano from no_type before calling
 * submitChange to post the record. The express picker changes eid and ename in stage, and that
 * change is sent with the next confirm. The screen finishes with RESULT_OK only when the response
 * carries a non-empty yid.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.dialog.ExpressPickerDialog;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ModifyClaimInfoActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_storage_no)
    public EditText etStorageNo;
    @BindView(R.id.et_send_no)
    public EditText etSendNo;
    @BindView(R.id.tv_ticket_no)
    public TextView tvTicketNo;
    @BindView(R.id.et_ticket_no)
    public EditText etTicketNo;
    @BindView(R.id.tv_express_name)
    public TextView tvExpressName;
    @BindView(R.id.et_express_name)
    public TextView etExpressName;
    @BindView(R.id.tv_stageMode)
    public TextView tvStageMode;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_choice_right)
    public ImageView ivChoiceRight;

    private int position;
    private PostStage stage;
    private ExpressPickerDialog expressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_upload_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("修改");
        Intent data = getIntent();
        // A "data" extra is required, since every line below dereferences stage.
        stage = data.getParcelableExtra("data");
        position = data.getIntExtra("position", 0);
        String barCode = stage.getStrack();
        etStorageNo.setText(barCode);
        etStorageNo.setFocusable(true);
        etStorageNo.setFocusableInTouchMode(true);
        // For no_type 1 or 2 the send number is edited directly. For any other value that row is
        // hidden and the label names the source of the number: the last four phone digits for 3,
        // otherwise the last four waybill digits.
        if (stage.getNo_type() == 1 || stage.getNo_type() == 2) {
            etSendNo.setText(stage.getStrano());
            etSendNo.setFocusable(true);
            etSendNo.setFocusableInTouchMode(true);
            ((View) etSendNo.getParent()).setVisibility(View.VISIBLE);
            ((View) tvStageMode.getParent()).setVisibility(View.GONE);
        } else {
            ((View) etSendNo.getParent()).setVisibility(View.GONE);
            ((View) tvStageMode.getParent()).setVisibility(View.VISIBLE);
            if (stage.getNo_type() == 3) {
                tvStageMode.setText("手机号后四位");
            } else {
                tvStageMode.setText("运单号后四位");
            }
        }
        etTicketNo.setText(stage.getTicket_no());
        // The waybill field cannot take focus, yet its text is still read and checked on confirm.
        etTicketNo.setFocusable(false);
        etExpressName.setText(stage.getEname());
        etMobile.setText(stage.getMobile());
        etMobile.setFocusable(true);
        etMobile.setFocusableInTouchMode(true);
        tvConfirm.setText("确认修改");
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ll_back, R.id.tv_confirm, R.id.rl_express_name})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                String originator = etMobile.getText().toString();
                // This check passes when mtype is 1, where any contact text is accepted here, or
                // when the contact is a valid mobile number. Otherwise the final else shows a
                // contact prompt.
                if (stage.getMtype() == 1 || PhoneUtils.isMobile(originator)) {
                    final String ticketNo = etTicketNo.getText().toString();
                    // Trimmed length must be 7 to 24 characters. The untrimmed text is what gets
                    // stored.
                    if (ticketNo.trim().length() < 7 || ticketNo.trim().length() > 24) {
                        Toast.makeText(ModifyClaimInfoActivity.this, "请输入长度在7~24范围内的运单号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String scanCode = etStorageNo.getText().toString();
                    // stage is changed before the no_type checks. A later return keeps these edits
                    // on the object but sends nothing.
                    stage.setStrack(scanCode);
                    stage.setTicket_no(ticketNo);
                    switch (stage.getNo_type()) {
                        // Case 1 falls through into case 2, so both require a non-empty send
                        // number.
                        case 1:

                        case 2:
                            String strano = etSendNo.getText().toString();
                            if (StringUtils.isEmpty(strano)) {
                                Toast.makeText(ModifyClaimInfoActivity.this, "请输入编号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            stage.setStrano(strano);
                            break;
                        case 3:
                            if (stage.getMtype() == 1) {
                                // For mtype 1 the contact must be 1 to 12 characters long. Other
                                // mtypes must be a valid mobile number.
                                if (originator.length() < 1 || originator.length() > 12) {
                                    Toast.makeText(ModifyClaimInfoActivity.this, "请先输入长度在1~12的固号联系方式", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (!PhoneUtils.isMobile(originator)) {
                                Toast.makeText(ModifyClaimInfoActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // strano becomes the last four characters of the contact, for example
                            // "13800001234" gives "1234". Contacts shorter than four are used
                            // whole, for example "123".
                            if (originator.length() < 4) {
                                stage.setStrano(originator);
                            } else {
                                stage.setStrano(originator.substring(originator.length() - 4, originator.length()));
                            }
                            break;
                    }
                    // Runs for every no_type, including values outside 1 to 3, which leave strano
                    // unchanged.
                    stage.setMobile(originator);
                    submitChange(stage);
                } else {
                    Toast.makeText(ModifyClaimInfoActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_express_name:
                showExpressDialog();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showExpressDialog() {
        // A new dialog is built on each tap, given the current eid.
        expressDialog = new ExpressPickerDialog(this, stage.getEid());
        expressDialog.setOnExpressesListener((intentCompanyNumber, name) -> onExpressSelected(intentCompanyNumber, name));
        if (!expressDialog.isShowing()) {
            expressDialog.show();
        }
    }

    /**
     * Changes stage only in memory. The new express company reaches the server with the next
     * confirm.
     */
    private void onExpressSelected(String number, String name) {
        stage.setEid(number);
        stage.setEname(name);
        etExpressName.setText(name);
        // Closes the dialog through the field, which refers to the most recently created instance.
        expressDialog.dismiss();
    }

    public void submitChange(PostStage stage) {
        HttpRequest.removeCache("stage/editInfo");
        showDialog2("修改中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(this) {
            @Override
            public void onRequestCancelled() {
                // While the screen is still alive, a cancel dismisses the progress dialog and
                // reports that the change was cancelled.
                if (!isFinishing()) {
                    dismissProgress();
                    showToast("已取消");
                }
            }

            @Override
            public HttpStageResult<PostStage> convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // Parses leniently into HttpStageResult<PostStage>. An empty body gives null.
                    return new GsonBuilder().setLenient().create().fromJson(response,
                            new TypeToken<HttpStageResult<PostStage>>() {
                            }.getType());
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> response) {
                dismissProgress();
                if (response != null && response.isSuccessfully()) {
                    // Success needs both the success flag and a non-empty yid in the data.
                    // Otherwise the server message, or a fixed fallback, is shown.
                    if (response.getData() != null && !StringUtils.isEmpty(response.getData().getYid())) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showToast(StringUtils.isEmpty(response.getMessage()) ? "修改失败" : response.getMessage());
                    }
                } else {
                    showToast(response != null && !StringUtils.isEmpty(response.getMessage()) ? response.getMessage() : "修改失败");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                message = StringUtils.isEmpty(message) ? "修改失败" : message;
                showToast(message);
            }

        };
        // yid identifies the record being changed. The other values are the edited fields, and eid
        // comes either from the picker or from the original record.
        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("ticket_no", stage.getTicket_no());
        params.put("eid", stage.getEid());
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(this);
        builder.build().execute(callback);
    }
}
