package app.stage.pull;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.lang.reflect.Type;

import app.dialog.ConfirmDialog;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.net.callback.ResultCallback2;

/**
 * Handles the reply to editing one stage. The edited values reach the list entry only after the
 * server accepts them and returns a yid.
 */
public class ModifyStageCallback extends ResultCallback2<HttpStageResult<PostStage>> {

    public final SendStagePresenter presenter;

    public final PostStage stage;

    public ModifyStageCallback(SendStagePresenter presenter, Context context, PostStage stage) {
        super(context);
        this.presenter = presenter;
        this.stage = stage;
    }

    @Override
    public void onRequestCancelled() {
        // Replies can arrive after the screen has closed, so the view is touched only while the
        // activity exists and is not finishing.
        if (null != presenter.getView() && null != presenter.getView().getActivity() &&
                !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            presenter.getView().showError("已取消");
        }
    }

    @Override
    public void onFailed(int rcode, String message) {
        if (null != presenter.getView() && null != presenter.getView().getActivity() &&
                !presenter.getView().getActivity().isFinishing()) {
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(message)) {
                message = "修改失败";
            }
            presenter.getView().showError(message);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
        presenter.getView().dismissProgress();

        if (null != result) {
            // Code 416 is checked before isSuccessfully. The dialog cannot be dismissed by touch
            // or back, and confirming it repeats the edit with true.
            if (result.getCode() == 416) {
                presenter.getView().getCallback().onEvent(10);
                ConfirmDialog dialog = new ConfirmDialog(presenter.getView().getActivity());
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                dialog.setListener(new ConfirmBlacklistListener(this, dialog));
                dialog.show();
            } else {
                if (result.isSuccessfully() && null != result.getData() &&
                        !StringUtils.isEmpty(result.getData().getYid())) {

                    // Entries are matched by the yid in the reply. Only the first match is
                    // updated, and nothing changes if no yid matches.
                    for (int i = 0; i < presenter.getStages().size(); i++) {
                        if (presenter.getStages().get(i).getYid().equals(result.getData().getYid())) {
                            PostStage listStage = presenter.getStages().get(i);
                            // copyPostStage runs first, so the is_third, send_no, eid and ename
                            // values set below override the copied ones.
                            listStage.copyPostStage(stage);
                            if (PhoneUtils.isLocalMobile(stage.getMobile())) {
                                listStage.setIs_third("0");   // 按普通件发送
                            }
                            // send_no is rebuilt from strack and strano after the copy, so it
                            // reflects the edited values.
                            listStage.setSend_no(listStage.getStrack() + listStage.getStrano());
                            // An empty eid or ename in the reply leaves the copied value in place.
                            if (!TextUtils.isEmpty(result.getData().getEid())) {
                                listStage.setEid(result.getData().getEid());
                            }
                            if (!TextUtils.isEmpty(result.getData().getEname())) {
                                listStage.setEname(result.getData().getEname());
                            }
                            presenter.markResultStagesOf();
                            presenter.rebuildStagesOf();
                            break;
                        }
                    }
                } else {
                    String message = !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败";
                    presenter.getView().showError(message);
                }
            }
        } else {
            presenter.getView().showError("修改失败");
        }
    }

    @Override
    public HttpStageResult<PostStage> convertData(String value) {
        // An empty body converts to null without reaching Gson.
        if (!StringUtils.isEmpty(value)) {
            // Lenient parsing also accepts slightly malformed JSON, such as unquoted names.
            Gson gson = new GsonBuilder().setLenient().create();
            Type type = new StageResultType(this).getType();
            return gson.fromJson(value, type);
        }
        return null;
    }
}
