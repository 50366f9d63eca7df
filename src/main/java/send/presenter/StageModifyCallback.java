/*
 * Handles the reply to editing one PostStage record and applies the edit to the presenter's send
 * list. A 416 reply plays a picker sound and asks for confirmation through
 * BlacklistDialogListener, which repeats the edit with its second argument true. On success, the
 * list entry whose yid matches the reply is overwritten from the edited stage and redrawn. Other
 * outcomes show an error, unless the activity is gone.
 */
package send.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import app.net.callback.ResultCallback2;
import app.dialog.ConfirmDialog;
import app.util.StringUtils;

/**
 * 修改 PostStage 记录的请求回调
 */
public class StageModifyCallback extends ResultCallback2<HttpStageResult<PostStage>> {

    public final StockNotifyPresenter presenter;
    /**
     * This is the edited record whose fields are copied into the list entry on success, and it is
     * resent if a blacklist warning is confirmed.
     */
    public final PostStage stage;

    public StageModifyCallback(StockNotifyPresenter presenter, Context context, PostStage stage) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
    }

    @Override
    public void onRequestCancelled() {
        // Each callback returns early when the view or activity is missing or finishing, so no
        // dialog or toast is shown on a dead screen.
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.getView().showError("已取消");
    }

    @Override
    public void onFailed(int errorCode, String t) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        presenter.getView().showError(StringUtils.isEmpty(t) ? "修改失败" : t);
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        if (result != null) {
            // Code 416 is handled before the success check, so such a reply is never applied to
            // the list.
            if (result.getCode() == 416) {//黑名单手机号
                presenter.getView().getPicker().play(10);

                final ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                // The listener receives this dialog so it can dismiss it on either button.
                dialog.setListener(new BlacklistDialogListener(this, dialog));
                dialog.show();
                return;
            }
            // Success requires data carrying a non-empty yid, which is used to find the list
            // entry.
            if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                // 修改成功，需要更改该条数据
                for (int i = 0; i < presenter.getSendResult().getList().size(); i++) {
                    PostStage ps = presenter.getSendResult().getList().get(i);
                    if (ps.getYid().equals(result.getData().getYid())) {
                        ps = presenter.getSendResult().getList().get(i);
                        ps.copyPostStage(stage);
                        // The send number is rebuilt from the copied track and number fields, so
                        // it follows the edit.
                        ps.setSend_no(ps.getStrack() + ps.getStrano());
                        // The reply's eid and ename replace the local ones only when they are
                        // non-empty.
                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                            ps.setEid(result.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                            ps.setEname(result.getData().getEname());
                        }
                        presenter.markResultSelected();
                        // Only the changed row is redrawn, and the loop stops at the first yid
                        // match. When nothing matches, no message is shown.
                        presenter.getSendNotificationAdapter().notifyItemChanged(i);
                        return;
                    }
                }
            } else {
                String msg = "修改失败";
                if (result != null) {
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        msg = result.getMessage();
                    }
                }
                presenter.getView().showError(msg);
            }
        } else {
            presenter.getView().showError("修改失败");
        }
    }

    @Override
    public HttpStageResult<PostStage> convertData(String responseText) {
        HttpStageResult<PostStage> result = null;
        // An empty or null body yields null instead of a parse attempt.
        if (!StringUtils.isEmpty(responseText)) {
            Gson gson = new GsonBuilder().setLenient().create();
            // The lenient Gson accepts loosely formed JSON, and the token supplies the full
            // generic type.
            result = gson.fromJson(responseText, new StageResultToken(this).getType());
        }
        return result;
    }
}
