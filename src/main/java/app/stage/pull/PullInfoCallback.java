/*
 * Handles the response to the lookup that PullStagePresenter2.searchPullInfo starts, writes the
 * results into the presenter's shared pullResult and picks what happens next. The three response
 * handlers first return if the view is gone or its activity is finishing, then dismiss progress. A
 * successful type 1 body opens the presenter's reason dialog when the first stage's eid matches an
 * entry in reasonList; otherwise it repeats the search through searchPull with the stored lookup
 * values. Type 2 with a non-empty list opens PullShowActivity. Cancellation and failure show a
 * toast or message and post handler message 7.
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

public class PullInfoCallback extends ResultCallback2<HttpTakePullResult> {

        /**
         * The lookup values are kept so that a type 1 response with no matching reason can repeat
         * the search through searchPull with the same ticket number, phone digits and send number.
         */
        final String ticketNo;
        final String mobileFour;
        final String sendNo;
        final PullStagePresenter2 presenter;

        public PullInfoCallback(PullStagePresenter2 presenter, Context context, String ticketNo, String mobileFour, String sendNo) {
            super(context);
            this.presenter = presenter;

            this.ticketNo = ticketNo;
            this.mobileFour = mobileFour;
            this.sendNo = sendNo;
        }

        @Override
        public void onRequestCancelled() {
            if (presenter.getView() == null || presenter.getView().getBaseActivity().isFinishing()) {
                return;
            }

            presenter.getView().dismissProgress();
            presenter.getView().showToast("已取消", Gravity.CENTER);
            // Cancellation ends like a failure: a toast, then message 7 on the view's handler.
            presenter.getView().getHandler().sendEmptyMessage(7);
            presenter.getView().dismissProgress();
        }

        @Override
        public void onFailed(int errorCode, String message) {
            if ((PullInfoCallback.this.presenter.getView() == null) || (PullInfoCallback.this.presenter.getView().getBaseActivity() == null) || (PullInfoCallback.this.presenter.getView().getBaseActivity().isFinishing())) {
                return;
            }

            PullInfoCallback.this.presenter.getView().dismissProgress();
            // An empty server message falls back to the fixed failure text, so a toast is shown
            // once the guard has passed.
            if (StringUtils.isEmpty(message)) {
                PullInfoCallback.this.presenter.getView().showToast("获取失败", Gravity.CENTER);
            } else {
                PullInfoCallback.this.presenter.getView().showToast(message, Gravity.CENTER);
            }
            PullInfoCallback.this.presenter.getView().getHandler().sendEmptyMessage(7);
        }

        @Override
        public void onSucceeded(HttpResult<HttpTakePullResult> data) {
            if ((PullInfoCallback.this.presenter.getView() == null) || (PullInfoCallback.this.presenter.getView().getBaseActivity() == null) || (PullInfoCallback.this.presenter.getView().getBaseActivity().isFinishing())) {
                return;
            }
            PullInfoCallback.this.presenter.getView().dismissProgress();
            // Only a body that reports success and carries data is applied; anything else goes to
            // the message branch at the end.
            if (data != null && data.isSuccessfully() && data.getData() != null) {
                //返回列表
                presenter.pullResult.getInfo().clear();
                presenter.pullResult.getList().clear();
                if (data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                    presenter.pullResult.getList().addAll(data.getData().getList());
                }
                if (data.getData().getInfo() != null && !data.getData().getInfo().isEmpty()) {
                    presenter.pullResult.getInfo().addAll(data.getData().getInfo());
                }
                presenter.pullResult.setType(data.getData().getType());
                // For type 1, the first info entry's eid is matched against reasonList. For
                // example, if reasonList holds eids [X, Y] and the stage has eid Y, sendCompanyPos
                // becomes 1 and the dialog gets reasonList with position 1.
                if (presenter.pullResult.getType() == 1) {
                    PostStage postStage = presenter.pullResult.getInfo().get(0);


                    String sendCompanyId = postStage.getEid();
                    int sendCompanyPos = -1;
                    if (presenter.reasonList != null && presenter.reasonList.size() > 0) {
                        for (int i = 0; i < presenter.reasonList.size(); i++) {
                            ExpressNewResonEntity.ListBean listBean = presenter.reasonList.get(i);
                            // An empty eid never matches, so sendCompanyPos stays at -1.
                            if (!TextUtils.isEmpty(sendCompanyId) && sendCompanyId.equals(listBean.getEid())) {
                                sendCompanyPos = i;
                                break;
                            }
                        }
                    }

                    // A negative position means no reason entry matched, so the search goes
                    // straight to searchPull with an empty id and isReComeIn 1.
                    if (sendCompanyPos >= 0) {
                        // The dialog is created once and kept on the presenter, so later responses
                        // reuse it.
                        if (presenter.newReasonDialog == null) {
                            presenter.newReasonDialog = new NewReasonListDialog(presenter.getView().getBaseActivity());
                        }

                        // Data is set and the dialog shown only when it is not already visible. It
                        // cannot be closed by an outside touch or the back key, so the user must
                        // act through its listeners.
                        if (!presenter.newReasonDialog.isShowing()) {
                            presenter.newReasonDialog.setCanceledOnTouchOutside(false);
                            presenter.newReasonDialog.setCancelable(false);
                            presenter.newReasonDialog.setReasonData(presenter.reasonList, sendCompanyPos);
                            presenter.newReasonDialog.show();
                        }

                        // The listeners are replaced on every matching type 1 response, even when
                        // the dialog was already showing, so they refer to the latest callback and
                        // stage.
                        presenter.newReasonDialog.setOnStatusClickListener(new ReasonSelectListener(this, postStage));

                        presenter.newReasonDialog.setOnCancelClickListener(new ReasonCancelListener(this));
                    } else {
                        //不需要选择原因，则收件
                        presenter.searchPull(false, ticketNo, mobileFour, sendNo, "", 1, "获取中", "");
                    }
                } else if (presenter.pullResult.getType() == 2) {
                    // Type 2 with an empty list only posts message 7. Type values other than 1 and
                    // 2 do nothing beyond the progress dismissal above.
                    if (presenter.pullResult.getList() != null && presenter.pullResult.getList().size() > 0) {

                        Intent intent = new Intent(PullInfoCallback.this.presenter.getView().getBaseActivity(), PullShowActivity.class);

                        // The list is serialized with PullSkipStrategy and sent as a JSON string
                        // extra. It goes with the selected filter index, the current tab as
                        // pulltype and reasonList, and the activity starts with request code 17.
                        Gson gson = new GsonBuilder().setLenient().addSerializationExclusionStrategy(new PullSkipStrategy(this)).create();
                        String jsonList = gson.toJson(presenter.pullResult.getList());
                        intent.putExtra("json", jsonList);
                        intent.putExtra("type", presenter.getSelectedFilterIndex());
                        intent.putExtra("pulltype", PullInfoCallback.this.presenter.getView().getCurrentIndex());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data_bean", (Serializable) presenter.reasonList);
                        intent.putExtras(bundle);
                        PullInfoCallback.this.presenter.getView().getBaseActivity().startActivityForResult(intent, 17);

                    } else {
                        presenter.getView().getHandler().sendEmptyMessage(7);
                    }
                }
            } else {
                if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                    PullInfoCallback.this.presenter.getView().showMessage(data.getMessage(), Gravity.CENTER);
                } else {
                    PullInfoCallback.this.presenter.getView().showMessage("获取失败", Gravity.CENTER);
                }
                // The failure path posts message 7 after 500 ms, unlike the immediate post in
                // onFailed.
                PullInfoCallback.this.presenter.getView().getHandler().sendEmptyMessageDelayed(7, 500);
            }
        }

        @Override
        public HttpTakePullResult convertData(String json) {
            // Empty input yields null. Otherwise lenient Gson parses the body with the type
            // captured by PullResultTypeToken.
            if (!StringUtils.isEmpty(json)) {
                Type type = new PullResultTypeToken(this).getType();
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(json, type);
            }
            return null;
        }
    }
