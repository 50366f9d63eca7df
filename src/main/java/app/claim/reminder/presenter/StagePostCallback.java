/*
 * Receives the result of the stage edit that StockPostPresenter.editStageInfo posts, and applies
 * it to the presenter's list. Cancellation and failure close the progress indicator and show a
 * message, but only while the view and activity are still alive. A successful response updates the
 * matching row in place. Response code 416 instead asks the user to confirm through
 * BlacklistDialogCallback, which sends the edit again with the override flag. The raw body is
 * parsed leniently by Gson, with StageResultType keeping the generic type.
 */
package app.claim.reminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.lang.reflect.Type;

import app.dialog.ConfirmDialog;
import app.util.StringUtils;
import app.net.callback.ResultCallback2;

class StagePostCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    /**
     * Package-visible because BlacklistDialogCallback reads both fields to resend the same edit;
     * stage holds the values the user submitted.
     */
    final StockPostPresenter presenter;
    final PostStage stage;

    StagePostCallback(StockPostPresenter presenter, Context context, PostStage stage) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
    }

    @Override
    public void onRequestCancelled() {
        // Each check returns early, so nothing touches a view or activity that has been detached
        // or is finishing.
        if (presenter.getView() == null) {
            return;
        }
        if (presenter.getView().getActivity() == null) {
            return;
        }
        if (presenter.getView().getActivity().isFinishing()) {
            return;
        }

        presenter.getView().dismissProgress();
        presenter.getView().showError("");
    }

    @Override
    public void onFailed(int code, String message) {
        if (presenter.getView() == null) {
            return;
        }
        if (presenter.getView().getActivity() == null) {
            return;
        }
        if (presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        presenter.getView().showError(message);
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
        // The progress indicator is closed before any branch runs, so every successful response
        // leaves it hidden.
        presenter.getView().dismissProgress();
        String message;
        if (httpResult == null) {
            presenter.getView().showError("");
        } else if (httpResult.getCode() == 416) {
            //黑名单拦截错误，重新询问是否保存
            presenter.getView().getStageListener().onStageChanged(10);
            // The stage listener is told about stage 10 first. Then a dialog asks whether to save
            // despite the blacklist, and its listener calls editStageInfo again with over_refuse
            // set to 1.
            final ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
            // Back-press and outside taps are disabled, so the dialog ends only through one of its
            // two buttons.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setTexts("",
                    "该手机号为黑名单,是否确认修改？",
                    "",
                    "");
            confirmDialog.setListener(new BlacklistDialogCallback(this, confirmDialog));
            confirmDialog.show();
        } else if (httpResult.isSuccessfully()) {
            // A success without a yid cannot be matched to a row, so it is reported as an error,
            // using the server message when there is one.
            if (httpResult.getData() == null || StringUtils.isEmpty(httpResult.getData().getYid())) {
                if (!StringUtils.isEmpty(httpResult.getMessage())) {
                    message = httpResult.getMessage();
                } else {
                    message = "";
                }
                presenter.getView().showError(message);
            } else {
                // Linear search by yid. Only the first matching row is updated and rebound; if no
                // row matches, the list is left unchanged.
                for (int i = 0; i < presenter.getStockResult().getList().size(); i++) {
                    if (presenter.getStockResult().getList().get(i).getYid().equals(httpResult.getData().getYid())) {
                        PostStage postStage = presenter.getStockResult().getList().get(i);
                        // The row first takes the submitted values, and then its send_no is
                        // recomputed from its strack and strano.
                        postStage.copyPostStage(stage);
                        postStage.setSend_no(postStage.getStrack() + postStage.getStrano());
                        // eid and ename from the response overwrite the row only when non-empty,
                        // so a response without them keeps the submitted values.
                        if (!TextUtils.isEmpty(httpResult.getData().getEid())) {
                            postStage.setEid(httpResult.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(httpResult.getData().getEname())) {
                            postStage.setEname(httpResult.getData().getEname());
                        }
                        // Rebinding only this row leaves the other rows untouched.
                        presenter.getAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            if (!StringUtils.isEmpty(httpResult.getMessage())) {
                message = httpResult.getMessage();
            } else {
                message = "";
            }
            presenter.getView().showError(message);
        }
    }

    @Override
    public HttpStageResult<PostStage> convertData(String result) {
        // An empty body converts to null instead of being passed to Gson.
        if (!StringUtils.isEmpty(result)) {
            // Lenient mode lets Gson accept JSON that strict parsing would reject.
            Gson gson = new GsonBuilder().setLenient().create();
            Type type = new StageResultType(this).getType();
            return gson.fromJson(result, type);
        }
        return null;
    }
}
