/*
 * Handles a stage edit reply for one of two screens, fixed by which constructor was used. The
 * stock-list constructor sets presenter and sets position to -1. The claim constructor sets
 * claimPresenter and a row position. Each callback tests claimPresenter first and otherwise uses
 * presenter, so exactly one of the two must be non-null. On code 416 a blacklist confirmation
 * appears, handled by StageEditDialogCallback on the stock path and by BlacklistConfirmListener on
 * the claim path. Parsing uses a lenient Gson with StageEditTypeToken.
 */
package app.claim.reminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.util.List;

import app.dialog.ConfirmDialog;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * Handles the reply to a stage edit sent through StockManagePresenter. On success it patches the
 * matching list item in place and refreshes only that row.
 */
public class StageEditCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    final StockManagePresenter presenter;
    final PostStage stage;
    /**
     * Index into the claim adapter's data list. Only the claim constructor gives it a real value;
     * the stock-list path never reads it.
     */
    public final int position;
    public final ClaimScanPresenter claimPresenter;

    public StageEditCallback(StockManagePresenter presenter, Context context, PostStage postStage) {
        super(context);
        this.presenter = presenter;
        // A null claimPresenter is what sends every callback down the stock-list branch.
        this.claimPresenter = null;
        this.stage = postStage;
        this.position = -1;
    }

  public StageEditCallback(ClaimScanPresenter presenter, Context context, PostStage stage, int position) {
    super(context);
    this.presenter = null;
    this.claimPresenter = presenter;
    this.stage = stage;
    this.position = position;
  }

    @Override
    public void onRequestCancelled() {
    if (claimPresenter != null) {
    // Nothing is shown on a closed screen. Returning here, instead of falling through, keeps the
    // claim variant away from presenter, which that constructor leaves null.
    if (claimPresenter.getView() == null || claimPresenter.getView().getActivity() == null || claimPresenter.getView().getActivity().isFinishing()) {
      return;
    }
    claimPresenter.getView().dismissProgress();
    claimPresenter.getView().showError("已取消");
    return;
    }
        if (this.presenter.getView() != null && this.presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            this.presenter.getView().dismissProgress();
            this.presenter.getView().showError("已取消");
        }
    }

    @Override
    public void onFailed(int code, String message) {
    if (claimPresenter != null) {
    if (claimPresenter.getView() == null || claimPresenter.getView().getActivity() == null || claimPresenter.getView().getActivity().isFinishing()) {
      return;
    }
    claimPresenter.getView().dismissProgress();
    // Both branches fall back to the same fixed failure text when the message is empty.
    if (StringUtils.isEmpty(message)) {
      message = "修改失败";
    }
    claimPresenter.getView().showError(message);
    return;
    }
        if (this.presenter.getView() != null && this.presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
            this.presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(message)) {
                message = "修改失败";
            }
            this.presenter.getView().showError(message);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> httpResult) {
        // Claim replies are handled entirely in onClaimSucceeded. The return stops the stock-list
        // logic below, which dereferences presenter.
        if (claimPresenter != null) {
            onClaimSucceeded(httpResult);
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
                confirmDialog.setListener(new StageEditDialogCallback(this, confirmDialog));
                confirmDialog.show();
                return;
            }
            String message = "修改失败";
            // The reply needs the success flag, data and a non-empty yid, the key matched against
            // the stock list. If no row matches, the method returns without an error message.
            if (httpResult.isSuccessfully() && httpResult.getData() != null && !StringUtils.isEmpty(httpResult.getData().getYid())) {
                int size = presenter.getStockResult().getList().size();
                for (int i = 0; i < size; i++) {
                    if (presenter.getStockResult().getList().get(i).getYid().equals(httpResult.getData().getYid())) {
                        PostStage postStage = presenter.getStockResult().getList().get(i);
                        postStage.copyPostStage(this.stage);
                        // For example, a copied strack "A1" and strano "23" give send_no "A123".
                        postStage.setSend_no(postStage.getStrack() + postStage.getStrano());
                        if (!TextUtils.isEmpty(httpResult.getData().getEid())) {
                            postStage.setEid(httpResult.getData().getEid());
                        }
                        if (!TextUtils.isEmpty(httpResult.getData().getEname())) {
                            postStage.setEname(httpResult.getData().getEname());
                        }
                        // Only the patched row is refreshed, and the first yid match ends the
                        // loop.
                        presenter.getStockAdapter().notifyItemChanged(i);
                        return;
                    }
                }
                return;
            } else if (!StringUtils.isEmpty(httpResult.getMessage())) {
                message = httpResult.getMessage();
            }
            presenter.getView().showError(message);
            return;
        }
        presenter.getView().showError("修改失败");
    }

  private void onClaimSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
    // Progress is hidden before the null check, so it is cleared whatever the outcome.
    claimPresenter.getView().dismissProgress();
    if (result == null) {
      claimPresenter.getView().showError("修改失败");
      return;
    }
    // Nothing in the list changes here. BlacklistConfirmListener decides what happens after the
    // user answers.
    if (result.getCode() == 416) {
      claimPresenter.getView().getStageListener().play(10);
      ConfirmDialog dialog = new ConfirmDialog(claimPresenter.getView().getActivity());
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
      dialog.setListener(new BlacklistConfirmListener(this, dialog));
      dialog.show();
    } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
      List<PostStage> dataList = ClaimScanPresenter.getAdapter(claimPresenter).getData();

      // The edited stage first replaces the item at position and the whole adapter is refreshed.
      // Only then does the search by yid begin.
      dataList.set(position, stage);
      ClaimScanPresenter.getAdapter(claimPresenter).notifyDataSetChanged();
      // If the row at position has the reply's yid, the item found is the edited stage itself. In
      // that case the steps below mainly rebuild send_no and apply the server's eid and ename.
      for (int i = 0; i < dataList.size(); i++) {
        if (dataList.get(i).getYid().equals(result.getData().getYid())) {
          PostStage newStage = dataList.get(i);
          newStage.copyPostStage(stage);
          // pitchOn is set explicitly from the edited stage, so the row's selection follows it
          // whether or not copyPostStage copies that field.
          newStage.setPitchOn(stage.isPitchOn());
          newStage.setSend_no(newStage.getStrack() + newStage.getStrano());
          if (!TextUtils.isEmpty(result.getData().getEid())) {
            newStage.setEid(result.getData().getEid());
          }
          if (!TextUtils.isEmpty(result.getData().getEname())) {
            newStage.setEname(result.getData().getEname());
          }
          ClaimScanPresenter.getAdapter(claimPresenter).notifyItemChanged(i);
          break;
        }
      }
    } else {
      // The server's message is shown when present; otherwise the fixed failure text is shown.
      if (!StringUtils.isEmpty(result.getMessage())) {
        claimPresenter.getView().showError(result.getMessage());
      } else {
        claimPresenter.getView().showError("修改失败");
      }
    }
  }

    @Override
    public HttpStageResult<PostStage> convertData(String jsonStr) {
        if (!StringUtils.isEmpty(jsonStr)) {
            // The token subclass gives Gson the nested generic type. Empty input returns null
            // without parsing.
            return new GsonBuilder().setLenient().create().fromJson(jsonStr, new StageEditTypeToken(this).getType());
        }
        return null;
    }
}
