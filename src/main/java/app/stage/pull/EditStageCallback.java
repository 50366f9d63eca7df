/*
 * Handles the server reply to ClaimScanPresenter.editStage. A 416 reply opens a confirm dialog
 * that cannot be cancelled; its confirm sends the edit again with isOverRefuse true. A success
 * replaces the newest entry in the presenter's scanStages with the edited stage and redraws it.
 * Every branch that runs ends by clearing the presenter's loading state; all of them first return
 * early if the view or activity is gone.
 */
package app.stage.pull;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import app.net.callback.ResultCallback2;
import app.dialog.ConfirmDialog;
import app.util.StringUtils;

public class EditStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {

    /**
     * The locally edited stage. On success this object, not the returned data, becomes the list
     * head, with only eid and ename copied from the reply.
     */
    final PostStage stage;// 修改后的快递
    final ClaimScanPresenter presenter;

    public EditStageCallback(ClaimScanPresenter presenter, Context context, PostStage stage) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
    }

    @Override
    public void onRequestCancelled() {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.dismissLoading();
    }

    @Override
    public void onFailed(int code, String message) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (StringUtils.isEmpty(message)) {
            presenter.getView().showError("操作失败");
        } else {
            presenter.getView().showError(message);
        }
        presenter.dismissLoading();
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (result != null) {
            // Code 416 is checked before isSuccessfully. The dialog's listener calls
            // presenter.editStage again with this stage and true, so the resend sends over_refuse
            // 1.
            if (result.getCode() == 416) {//手机号在黑名单中
                presenter.getView().getCallback().onStateChanged(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                dialog.setListener(new ConfirmBlacklistListener(this, dialog));
                dialog.show();
            } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                // Replacing the head keeps the list size the same. eid and ename are copied onto
                // the same object before onClaimStateChanged(1) reads it, so the labels show the
                // server's values.
                presenter.scanStages.remove(0);
                presenter.scanStages.add(0, stage);
                if (!TextUtils.isEmpty(result.getData().getEid())) {
                    stage.setEid(result.getData().getEid());
                }
                if (!TextUtils.isEmpty(result.getData().getEname())) {
                    stage.setEname(result.getData().getEname());
                }
                presenter.getView().getLabelAt(1).setTextColor(Color.parseColor("#617ff4"));
                presenter.getView().getLabelAt(1).setText("修改成功");
                presenter.onClaimStateChanged(1);

                presenter.getView().getCallback().onStateChanged(1);
                presenter.getView().showError(result.getMessage());
            } else {

                String message = "操作失败";
                if (!StringUtils.isEmpty(result.getMessage())) {
                    message = result.getMessage();
                }
                presenter.getView().showError(message);
            }
        } else {

            String message = "操作失败";
            presenter.getView().showError(message);
        }

        presenter.dismissLoading();
    }

    @Override
    public HttpStageResult<PostStage> convertData(String response) {
        if (!StringUtils.isEmpty(response)) {
            Gson gson = new GsonBuilder().setLenient().create();
            // The named token subclass gives Gson the same parameterized type an anonymous
            // TypeToken would.
            TypeToken<HttpStageResult<PostStage>> token = new StageResultToken(this);
            return gson.fromJson(response, token.getType());
        }
        return null;
    }
}
