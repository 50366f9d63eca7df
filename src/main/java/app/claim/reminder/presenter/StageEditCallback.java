package app.claim.reminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * Handles the reply to a stage edit sent through InterceptionController. On success it patches the
 * matching list item in place and refreshes only that row.
 */
public class StageEditCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    final InterceptionController presenter;
    final PostStage stage;

    public StageEditCallback(InterceptionController presenter, Context context, PostStage postStage) {
        super(context);
        this.presenter = presenter;
        this.stage = postStage;
    }

    @Override
    public void onRequestCancelled() {
        // UI is touched only while a view and an unfinished activity exist; a cancel that arrives
        // after the screen closes is dropped.
        if (this.presenter.getView() != null && this.presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            this.presenter.getView().dismissProgress();
            this.presenter.getView().showError("已取消");
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (this.presenter.getView() != null && this.presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            this.presenter.getView().dismissProgress();
            // An empty server message falls back to the generic failure text.
            if (StringUtils.isEmpty(message)) {
                message = "修改失败";
            }
            this.presenter.getView().showError(message);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
        presenter.getView().dismissProgress();
        if (httpResult != null) {
            // 416: the phone number is blacklisted, ask before saving anyway
            if (httpResult.getCode() == 416) {
                // The picker is updated before the dialog opens, so the change applies whether or
                // not the user confirms.
                presenter.getView().getPicker().setValue(10);
                ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
                // Back and outside taps cannot close the dialog; only its two buttons end it.
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                confirmDialog.setListener(new StageEditDialogCallback(this, confirmDialog));
                confirmDialog.show();
                return;
            }
            String message = "修改失败";
            // Only a successful reply carrying a non-empty yid updates the list. Otherwise the
            // server message is shown, or the generic text when that is empty.
            if (httpResult.isSuccessfully() && httpResult.getData() != null && !StringUtils.isEmpty(httpResult.getData().getYid())) {
                int size = presenter.getResult().getList().size();
                for (int i = 0; i < size; i++) {
                    // Items are matched by yid, and the loop stops at the first match.
                    if (presenter.getResult().getList().get(i).getYid().equals(httpResult.getData().getYid())) {
                        PostStage postStage = presenter.getResult().getList().get(i);
                        // Local fields are copied from the edited stage first, so send_no is then
                        // rebuilt from the updated strack and strano.
                        postStage.copyPostStage(this.stage);
                        postStage.setSend_no(postStage.getStrack() + postStage.getStrano());
                        // Server eid and ename replace the copied values only when they are
                        // non-empty.
                        if (!TextUtils.isEmpty(httpResult.getData().getEid())) {
                            postStage.setEid(httpResult.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(httpResult.getData().getEname())) {
                            postStage.setEname(httpResult.getData().getEname());
                        }
                        presenter.getStockAdapter().notifyItemChanged(i);
                        return;
                    }
                }
                // If no item has the returned yid, nothing is shown.
                return;
            } else if (!StringUtils.isEmpty(httpResult.getMessage())) {
                message = httpResult.getMessage();
            }
            presenter.getView().showError(message);
            return;
        }
        presenter.getView().showError("修改失败");
    }

    @Override
    public HttpStageResult<PostStage> convertData(String jsonStr) {
        if (!StringUtils.isEmpty(jsonStr)) {
            // Lenient Gson accepts loosely formed JSON. The TypeToken subclass keeps the generic
            // HttpStageResult<PostStage> type available at runtime.
            return new GsonBuilder().setLenient().create().fromJson(jsonStr, new StageEditTypeToken(this).getType());
        }
        // An empty body converts to null data.
        return null;
    }
}
