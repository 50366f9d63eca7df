/*
 * Receives the server reply to a stage edit made from StockManagePresenter and applies it to that
 * presenter's screen. convertData parses the body leniently with Gson into
 * HttpStageResult<PostStage>. onSucceeded then does one of three things: shows a confirmation on
 * code 416, patches the matching row of the stock list, or shows an error. Cancellation and
 * failure only hide the progress indicator and show a message. Confirming the 416 dialog goes
 * through ModifyStageDialogCallback, which sends the same stage again.
 */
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

public class ModifyStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    final StockManagePresenter presenter;
    /**
     * The edited stage as it was submitted. Its fields are copied into the list item on success,
     * and it is resubmitted if the 416 dialog is confirmed.
     */
    final PostStage stage;

    public ModifyStageCallback(StockManagePresenter stockManagePresenter, Context context, PostStage postStage) {
        super(context);
        this.presenter = stockManagePresenter;
        this.stage = postStage;
    }

    @Override
    public void onRequestCancelled() {
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("已取消");
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView()
                .getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            // An empty server message is replaced by the fixed failure text, so no blank error is
            // shown.
            if (StringUtils.isEmpty(message)) {
                message = "修改失败";
            }
            presenter.getView().showError(message);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
        // A reply that arrives after the screen has closed is dropped entirely, including the 416
        // dialog, because every later step needs the view's activity.
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (httpResult != null) {
            // 416: the phone number is blacklisted, ask before saving anyway
            if (httpResult.getCode() == 416) {
                presenter.getView().getStageListener().play(10);
                ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
                confirmDialog.setCancelable(false);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                confirmDialog.setListener(new ModifyStageDialogCallback(this, confirmDialog));
                confirmDialog.show();
                return;
            }
            String str = "修改失败";
            // Success needs the success flag, non-null data and a non-empty yid, because yid is
            // the key used to find the row. If no row matches, the method returns without any
            // message.
            if (httpResult.isSuccessfully() && httpResult.getData() != null && !StringUtils.isEmpty(httpResult.getData().getYid())) {
                int size = presenter.getStockResult().getList().size();
                for (int i = 0; i < size; i++) {
                    if (presenter.getStockResult().getList().get(i).getYid().equals(httpResult.getData().getYid())) {
                        PostStage postStage = presenter.getStockResult().getList().get(i);
                        postStage.copyPostStage(this.stage);
                        // send_no is rebuilt from the copied values by plain concatenation. For
                        // example, strack "A1" and strano "23" give "A123".
                        postStage.setSend_no(postStage.getStrack() + postStage.getStrano());
                        // The server's eid and ename override the copied values only when they are
                        // non-empty.
                        if (!TextUtils.isEmpty(httpResult.getData().getEid())) {
                            postStage.setEid(httpResult.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(httpResult.getData().getEname())) {
                            postStage.setEname(httpResult.getData().getEname());
                        }
                        // Only the patched row is redrawn, and the first matching yid ends the
                        // search.
                        presenter.getStockAdapter().notifyItemChanged(i);
                        return;
                    }
                }
                return;
            }
            if (!StringUtils.isEmpty(httpResult.getMessage())) {
                str = httpResult.getMessage();
            }
            presenter.getView().showError(str);
            return;
        }
        presenter.getView().showError("修改失败");
    }

    @Override
    public HttpStageResult<PostStage> convertData(String str) {
        if (!StringUtils.isEmpty(str)) {
            // A new lenient Gson is built on every call. The token subclass supplies the full
            // generic type, so the nested PostStage data is typed.
            return new GsonBuilder().setLenient().create().fromJson(str, new ModifyStageTypeToken(this).getType());
        }
        return null;
    }
}
