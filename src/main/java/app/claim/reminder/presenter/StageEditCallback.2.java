package app.claim.reminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.lang.reflect.Type;
import java.util.List;

import app.net.callback.ResultCallback2;
import app.dialog.ConfirmDialog;
import app.courier.station.util.StringUtils;

/**
 * Handles the stage/editInfo reply for a single row. It keeps the edited stage and its list
 * position so it can write the result back, or resend after a blacklist prompt.
 */
public class StageEditCallback extends ResultCallback2<HttpStageResult<PostStage>> {
    public final PostStage stage;
    public final int position;
    public final ClaimScanPresenter presenter;
  public StageEditCallback(ClaimScanPresenter presenter, Context context, PostStage stage, int position) {
    super(context);
    this.presenter = presenter;
    this.stage = stage;
    this.position = position;
  }

  @Override
  public void onRequestCancelled() {
    // The reply may arrive after the view is gone or the activity is finishing; in that case no UI
    // is touched.
    if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
      return;
    }
    presenter.getView().dismissProgress();
    presenter.getView().showError("已取消");
  }

  @Override
  public void onFailed(int code, String message) {
    if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
      return;
    }
    presenter.getView().dismissProgress();

    if (StringUtils.isEmpty(message)) {
      message = "修改失败";
    }

    presenter.getView().showError(message);
  }

  @Override
  public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
    if (result == null) {
      presenter.getView().showError("修改失败");
      return;
    }
    // Code 416 raises a confirmation prompt. Confirming resends the same edit with over_refuse set
    // to 1.
    if (result.getCode() == 416) {
      presenter.getView().getStageListener().onStageUpdated(10);
      ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
      dialog.setListener(new BlacklistConfirmListener(this, dialog));
      dialog.show();
    } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
      List<PostStage> dataList = ClaimScanPresenter.getAdapter(presenter).getData();

      // The edited stage replaces the row at its original position before the yid lookup below.
      dataList.set(position, stage);
      ClaimScanPresenter.getAdapter(presenter).notifyDataSetChanged();
      // The first row whose yid matches the reply takes the server's eid and ename when they are
      // non-empty. send_no is rebuilt as strack followed by strano, e.g. "A" + "12" gives "A12".
      for (int i = 0; i < dataList.size(); i++) {
        if (dataList.get(i).getYid().equals(result.getData().getYid())) {
          PostStage newStage = dataList.get(i);
          newStage.copyPostStage(stage);
          newStage.setPitchOn(stage.isPitchOn());
          newStage.setSend_no(newStage.getStrack() + newStage.getStrano());
          if (!TextUtils.isEmpty(result.getData().getEid())) {
            newStage.setEid(result.getData().getEid());
          }
          if (!TextUtils.isEmpty(result.getData().getEname())) {
            newStage.setEname(result.getData().getEname());
          }
          ClaimScanPresenter.getAdapter(presenter).notifyItemChanged(i);
          break;
        }
      }
    } else {
      if (!StringUtils.isEmpty(result.getMessage())) {
        presenter.getView().showError(result.getMessage());
      } else {
        presenter.getView().showError("修改失败");
      }
    }
  }

  @Override
  public HttpStageResult<PostStage> convertData(String data) {
    // An empty body yields null data, which fails the yid check in onSucceeded and shows the
    // failure message.
    if (!StringUtils.isEmpty(data)) {
      Gson gson = new GsonBuilder().setLenient().create();
      Type type = new StageResultToken(this).getType();
      return gson.fromJson(data, type);
    }
    return null;
  }
}
