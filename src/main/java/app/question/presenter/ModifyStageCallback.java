/*
 * Handles the server reply to a stage edit sent by StockPostPresenter. convertData parses the JSON
 * into an HttpStageResult<PostStage>, and the handlers report to the presenter's view. Code 416
 * opens a confirmation dialog whose BlacklistConfirmListener resubmits using this object's
 * presenter and postStage. Success copies the edit into the matching stock list row and redraws
 * it.
 */
package app.question.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class ModifyStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    /**
     * Package-private so BlacklistConfirmListener can resubmit through the same presenter.
     */
    final StockPostPresenter presenter;

    /**
     * Edited values from the request, copied into the list row only once the server accepts them.
     */
    final PostStage postStage;

    public ModifyStageCallback(StockPostPresenter presenter, Context context, PostStage postStage) {
        super(context);
        this.presenter = presenter;
        this.postStage = postStage;
    }

    @Override
    public HttpStageResult<PostStage> convertData(String json) {
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().setLenient().create();
            // PostStageResultType carries the generic target type, which a class literal cannot
            // express.
            PostStageResultType type = new PostStageResultType(this);
            return gson.fromJson(json, type.getType());
        } else {
            return null;
        }
    }

    @Override
    public void onRequestCancelled() {
        // Skips all UI work once the view or its activity is gone or finishing, so a late reply
        // does not touch a closed screen.
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) return;
        presenter.getView().dismissProgress();
        presenter.getView().showError("已取消");
    }

    @Override
    public void onFailed(int code, String message) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) return;
        presenter.getView().dismissProgress();
        // Falls back to a generic failure text when no message is given.
        message = StringUtils.isEmpty(message) ? "修改失败" : message;
        presenter.getView().showError(message);
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) return;
        presenter.getView().dismissProgress();
        if (result == null) {
            presenter.getView().showError("修改失败");
        } else if (result.getCode() == 416) {
            presenter.getView().getPaymentChannel().play(10);
            ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
            // Back key and outside taps cannot close it, so only the two buttons end the dialog.
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);

            confirmDialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
            confirmDialog.setListener(new BlacklistConfirmListener(ModifyStageCallback.this, confirmDialog));
            confirmDialog.show();

        } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
            // Linear search for the row whose yid equals the returned one; if none matches,
            // nothing changes and no message appears.
            for (int i = 0; i < presenter.getStockResult().getList().size(); i++) {
                if (presenter.getStockResult().getList().get(i).getYid().equals(result.getData().getYid())) {
                    PostStage strNew = presenter.getStockResult().getList().get(i);
                    // Edits the list entry in place, then rebuilds send_no from its copied strack
                    // and strano; eid and ename are taken from the reply only when non-empty.
                    strNew.copyPostStage(postStage);
                    strNew.setSend_no(strNew.getStrack() + strNew.getStrano());
                    if (!TextUtils.isEmpty(result.getData().getEid())) {
                        strNew.setEid(result.getData().getEid());
                    }
                    if (!TextUtils.isEmpty(result.getData().getEname())) {
                        strNew.setEname(result.getData().getEname());
                    }
                    // Redraws just that row; break ends the search at the first match.
                    presenter.getStockAdapter().notifyItemChanged(i);
                    break;
                }
            }
        } else {
            String msg = "修改失败";
            if (!StringUtils.isEmpty(result.getMessage())) msg = result.getMessage();
            presenter.getView().showError(msg);
        }
    }
}
