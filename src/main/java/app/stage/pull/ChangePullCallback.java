/*
 * Handles the response of the change-pull-info lookup sent by PullStagePresenter.refreshPullInfo,
 * and keeps that lookup's three search keys so it can send a follow-up search through the same
 * presenter. Each handler first checks that the presenter's view and its activity are still
 * usable, and does nothing otherwise. On success the presenter's shared pull result is refilled,
 * and its type picks the next step. Type 1 either opens the reason dialog, whose listeners later
 * call back into the presenter, or searches again at once. Type 2 opens the list screen.
 * convertData turns the raw body into the typed result with Gson.
 */
package app.stage.pull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTakePullResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.scan.ui.PullShowActivity;

import java.io.Serializable;
import java.lang.reflect.Type;

import app.net.callback.ResultCallback2;
import app.util.StringUtils;

/**
 * 变更出件信息回调
 */
public class ChangePullCallback extends ResultCallback2<HttpTakePullResult> {
    /**
     * The three search keys of the lookup. refreshPullInfo sends only the first non-empty one, but
     * all three are handed unchanged to the follow-up search, which again picks the first
     * non-empty one.
     */
    public final String ticketNo;
    public final String mobileFour;
    public final String sendNo;
    /**
     * Owner of all the state this callback reads and rewrites: the pull result lists, the express
     * reason list and the reason dialog.
     */
    public final PullStagePresenter presenter;

    public ChangePullCallback(PullStagePresenter presenter, Context context, String ticketNo, String mobileFour, String sendNo) {
        super(context);
        this.presenter = presenter;
        this.ticketNo = ticketNo;
        this.mobileFour = mobileFour;
        this.sendNo = sendNo;
    }

    @Override
    public void onRequestCancelled() {
        // Message 7 is sent to the view's handler here, in onFailed and on each ending path of
        // onSucceeded.
        if (!(presenter.getView() == null || presenter.getView().getBaseActivity().isFinishing())) {
            presenter.getView().dismissProgress();
            presenter.getView().showToast("已取消", Gravity.CENTER);
            presenter.getView().getHandler().sendEmptyMessage(7);
            presenter.getView().dismissProgress();
        }
    }

    @Override
    public void onFailed(int statusCode, String errorMsg) {
        if (!(presenter.getView() == null || presenter.getView().getBaseActivity() == null || presenter.getView().getBaseActivity().isFinishing())) {
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(errorMsg)) {
                presenter.getView().showToast("获取失败", Gravity.CENTER);
            } else {
                presenter.getView().showToast(errorMsg, Gravity.CENTER);
            }
            presenter.getView().getHandler().sendEmptyMessage(7);
        }
    }

    @Override
    public void onSucceeded(HttpResult<HttpTakePullResult> response) {
        if (presenter.getView() == null || presenter.getView().getBaseActivity() == null || presenter.getView().getBaseActivity().isFinishing()) {
            return;
        }
        presenter.getView().dismissProgress();
        // Success needs a response, its success flag and a data body. Any other case shows the
        // server message or the fixed failure text and sends message 7.
        if (response != null && response.isSuccessfully() && response.getData() != null) {
            // The lists are cleared and refilled in place, so the list objects that initView
            // handed to the scan adapter stay the same.
            presenter.getPullResult().getInfo().clear();
            presenter.getPullResult().getList().clear();
            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                presenter.getPullResult().getList().addAll(response.getData().getList());
            }
            if (response.getData().getInfo() != null && response.getData().getInfo().size() > 0) {
                presenter.getPullResult().getInfo().addAll(response.getData().getInfo());
            }
            presenter.getPullResult().setType(response.getData().getType());
            if (presenter.getPullResult().getType() == 1) {
                if (presenter.getPullResult().getInfo().isEmpty()) {
                    presenter.getView().getHandler().sendEmptyMessage(7);
                    return;
                }
                PostStage bean = presenter.getPullResult().getInfo().get(0);
                String eid = bean.getEid();
                // index stays -1 when eid is empty, when the reason list is empty or when no entry
                // has the same eid. For example, eid B against reasons with eids A, B, B gives 1,
                // the first match.
                int index = -1;
                if (presenter.getExpressReasons() != null && presenter.getExpressReasons().size() > 0) {
                    for (int i = 0; i < presenter.getExpressReasons().size(); i++) {
                        ExpressNewResonEntity.ListBean listBean = presenter.getExpressReasons().get(i);
                        if (!TextUtils.isEmpty(eid) && eid.equals(listBean.getEid())) {
                            index = i;
                            break;
                        }
                    }
                }
                // A match opens the reason dialog preselected at that entry. No match searches
                // again at once with an empty yid and pull type 1.
                if (index >= 0) {
                    // 弹出对话框，选择快递新的退件原因
                    if (presenter.getNewReasonDialog() == null) {
                        // The dialog is created on first need and stored in the presenter, so
                        // later lookups reuse the same instance.
                        presenter.setNewReasonDialog(new NewReasonListDialog(presenter.getView().getBaseActivity()));
                    }
                    // A dialog already on screen keeps its data. The two listeners below are
                    // replaced in both cases, so they always point at this callback and the
                    // current first row.
                    if (!presenter.getNewReasonDialog().isShowing()) {
                        presenter.getNewReasonDialog().setCanceledOnTouchOutside(false);
                        presenter.getNewReasonDialog().setCancelable(false);
                        presenter.getNewReasonDialog().setReasonData(presenter.getExpressReasons(), index);
                        presenter.getNewReasonDialog().show();
                    }
                    // 设置确定事件
                    presenter.getNewReasonDialog().setOnStatusClickListener(new ReasonSelectListener(this, bean));
                    // 设置取消事件
                    presenter.getNewReasonDialog().setOnCancelClickListener(new ReasonCancelListener(this));
                } else {
                    presenter.searchPull(false, ticketNo, mobileFour, sendNo, "", 1, "获取中");
                }
            } else if (presenter.getPullResult().getType() == 2) {
                if (presenter.getPullResult().getList() != null && presenter.getPullResult().getList().size() > 0) {
                    // The list rows are serialized with ShowFieldExclusion and sent to the list
                    // screen, which is started for a result with request code 17. The search tab,
                    // the view's current index and the reason list go along with them.
                    Gson gson = new GsonBuilder()
                            .setLenient()
                            .addSerializationExclusionStrategy(new ShowFieldExclusion(this))
                            .create();
                    Intent intent = new Intent(presenter.getView().getBaseActivity(), PullShowActivity.class);
                    intent.putExtra("json", gson.toJson(presenter.getPullResult().getList()));
                    intent.putExtra("type", presenter.getSelectedTabIndex());
                    intent.putExtra("pulltype", presenter.getView().getCurrentIndex());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data_bean", (Serializable) presenter.getExpressReasons());
                    intent.putExtras(bundle);
                    presenter.getView().getBaseActivity().startActivityForResult(intent, 17);
                } else {
                    presenter.getView().getHandler().sendEmptyMessage(7);
                }
            }
        } else {
            if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                presenter.getView().showToast(response.getMessage(), Gravity.CENTER);
            } else {
                presenter.getView().showToast("获取失败", Gravity.CENTER);
            }
            presenter.getView().getHandler().sendEmptyMessage(7);
        }
    }

    @Override
    public HttpTakePullResult convertData(String response) {
        // An empty body gives null; otherwise Gson parses it leniently, with PullResultType
        // supplying the target type.
        if (!StringUtils.isEmpty(response)) {
            Gson gson = new GsonBuilder().setLenient().create();
            Type type = new PullResultType(this).getType();
            return gson.fromJson(response, type);
        }
        return null;
    }
}
