/*
 * Handles the reply to the stage edit request sent by StockDetail2Activity.editStageInfo. A 416
 * code opens a non-cancellable confirmation whose confirm resends the same stage with force set,
 * and any other failure shows the server message. On success it copies the edited stage into the
 * activity's current stage, redraws the affected views and role binding, and stores the updated
 * stage as the activity result.
 */
package com.renrobex.station.ui.stock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.util.CustomerRoleManager;
import app.util.PhoneUtils;
import app.util.StringUtils;

class StageEditCallback extends ResultCallback2<HttpStageResult<PostStage>> {

    /**
     * Package-visible so BlacklistDialogListener can resend this same stage through
     * owner.editStageInfo.
     */
    final StockDetail2Activity owner;
    final PostStage stage;

    StageEditCallback(StockDetail2Activity owner, Context context, PostStage stage) {
        super(context);
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public void onRequestCancelled() {
        if (!owner.isFinishing()) {
            owner.dismissProgress();
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {
        if (owner.isFinishing()) return;
        owner.dismissProgress();
        if (StringUtils.isEmpty(message)) {
            owner.showError("");
        } else {
            owner.showError(message);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> response) {
        owner.dismissProgress();
        if (response == null) {
            owner.showError("");
            return;
        }
        // 416 is tested before the success check, so it takes precedence over isSuccessfully. The
        // dialog ignores back and outside touches, which leaves only its two buttons.
        if (response.getCode() == 416) {
            owner.getHelper().play(10);
            ConfirmDialog dialog = new ConfirmDialog(owner);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTexts("", "该手机号为黑名单,是否确认修改？", "", "");
            dialog.setListener(new BlacklistDialogListener(this, dialog));
            dialog.show();
            return;
        }
        // A reply flagged successful still counts as a failure unless its data carries a non-empty
        // yid.
        if (!response.isSuccessfully() || response.getData() == null || StringUtils.isEmpty(response.getData().getYid())) {
            owner.showError(StringUtils.isEmpty(response.getMessage()) ? "" : response.getMessage());
            return;
        }

        // 更新内存数据
        owner.getCurrentStage().copyPostStage(stage);
        // 更新快递单号
        owner.getCurrentStage().setSend_no(stage.getStrack() + stage.getStrano());
        // 更新快递ID
        if (!TextUtils.isEmpty(response.getData().getEid())) {
            // Only a non-empty value from the response overwrites the express id copied from the
            // edited stage; the name below follows the same rule.
            owner.getCurrentStage().setEid(response.getData().getEid());
        }
        // 更新快递名称
        if (!TextUtils.isEmpty(response.getData().getEname())) {
            owner.getCurrentStage().setEname(response.getData().getEname());
        }
        // 更新界面数据
        owner.tvTicketNo.setText(owner.getCurrentStage().getTicket_no());
        owner.tvExpressName.setText(owner.getCurrentStage().getEname());
        if (owner.getCurrentStage().getMtype() != 1 && (PhoneUtils.isMobile(owner.getCurrentStage().getMobile()) ||
                PhoneUtils.isLandline(owner.getCurrentStage().getMobile()))) {
            // The number is shown as three digits, then four, then the rest, so 12345678901
            // becomes 123-4567-8901; substring(3, 7) needs at least seven characters. Stages with
            // mtype 1 show the raw number.
            String start = owner.getCurrentStage().getMobile().substring(0, 3);
            String center = owner.getCurrentStage().getMobile().substring(3, 7);
            String end = owner.getCurrentStage().getMobile().substring(7, owner.getCurrentStage().getMobile().length());
            owner.tvPhone.setText(start + "-" + center + "-" + end);
        } else {
            owner.tvPhone.setText(owner.getCurrentStage().getMobile());
        }
        // is_third "1" hides the call button; null leaves its visibility unchanged.
        if (owner.getCurrentStage().getIs_third() != null) {
            if (owner.getCurrentStage().getIs_third().equals("1")) {
                owner.ivPhoneCall.setVisibility(View.GONE);
            } else {
                owner.ivPhoneCall.setVisibility(View.VISIBLE);
            }
        }
        owner.tvSendNo.setText(owner.getCurrentStage().getSend_no());
        CustomerRoleManager.getInstance(owner.getHostContext()).attachRoleToStage(owner.getCurrentStage());
        CustomerRoleManager.getInstance(owner.getHostContext()).bindRoleView(
                owner.getCurrentStage(),
                owner.ivGroupName,
                owner.cvGroupName,
                owner.tvRole
        );
        // Marks the screen as changed and puts the stage into the launch intent as the result.
        // finishWithResult later reuses that same intent, so this extra is still present when the
        // screen closes.
        owner.setChanged(true);
        Intent intent = owner.getIntent();
        intent.putExtra("stageInfo", (Parcelable) owner.getCurrentStage());
        owner.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public HttpStageResult<PostStage> convertData(String data) {
        // An empty body yields null. Any other body is parsed by lenient Gson using the generic
        // type captured by StageResultTypeToken.
        if (StringUtils.isEmpty(data)) return null;
        Gson gson = new GsonBuilder().setLenient().create();
        return gson.fromJson(data, new StageResultTypeToken(this).getType());
    }

}
