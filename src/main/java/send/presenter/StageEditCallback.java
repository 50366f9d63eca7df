/*
 * Handles the answer to a stage edit posted by saveStageInfo. Code 416 asks the user to confirm a
 * blacklisted number and resubmits through BlacklistConfirmListener. A success with a yid copies
 * the edited fields into the matching displayed stage, may move it from the third-party list to
 * the normal list, and refreshes the send label and the three counts. It changes the presenter's
 * live lists through the package accessors and needs a selected tab.
 */
package send.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;

import java.util.List;

import app.net.callback.ResultCallback2;
import app.dialog.ConfirmDialog;
import app.util.PhoneUtils;
import app.util.StringUtils;

    public class StageEditCallback extends ResultCallback2<HttpStageResult<PostStage>> {

        /**
         * The values submitted for the edit. They are copied into the matching list item on
         * success and sent again unchanged after a blacklist confirmation.
         */
        final PostStage stage;
        final SendStagePresenter presenter;

        public StageEditCallback(SendStagePresenter presenter, Context context, PostStage stage) {
            super(context);
            this.presenter = presenter;
            this.stage = stage;
        }

        @Override
        public HttpStageResult<PostStage> convertData(String s) {
            // An empty body yields null data instead of a parse error.
            if (!StringUtils.isEmpty(s)) {
                return new GsonBuilder().setLenient().create().fromJson(s, new StageResultType().getType());
            }
            return null;
        }

        @Override
        public void onRequestCancelled() {
            // Feedback is shown only while the activity exists and is not finishing.
            if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
                presenter.getView().dismissProgress();
                presenter.getView().showError("已取消");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            if (presenter.getView() != null && presenter.getView().getActivity() != null && !presenter.getView().getActivity().isFinishing()) {
                presenter.getView().dismissProgress();

                if (StringUtils.isEmpty(message)) {
                    message = "修改失败";
                }
                presenter.getView().showError(message);
            }
        }

        @Override
        public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
            // Returns before touching the progress dialog when the screen is gone.
            if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
                return;
            }
            presenter.getView().dismissProgress();

            if (result != null) {
                // 416 is checked before isSuccessfully, so the prompt appears whatever the success
                // flag says.
                if (result.getCode() == 416) {
                    // 黑名单号码，需确认后再修改
                    presenter.getView().getPicker().play(10);

                    final ConfirmDialog confirmDialog = new ConfirmDialog(presenter.getView().getActivity());
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setTexts("驿站提示", "该手机号为黑名单,是否确认修改？", "确定", "取消");
                    confirmDialog.setListener(new BlacklistConfirmListener(this, confirmDialog));

                    confirmDialog.show();
                } else if (result.isSuccessfully() && result.getData() != null && !StringUtils.isEmpty(result.getData().getYid())) {
                    presenter.setChanged(true);

                    // Matching runs over the displayed list. Its items are the same objects as in
                    // the source lists, so an edit here also changes allStages, normalStages or
                    // thirdStages.
                    List<PostStage> stages = presenter.getAdapter().getData();

                    // 当前tab
                    String tag = presenter.getTabLayout().getTag().toString();
                    switch (tag) {
                        case "0":
                            // In the all tab the item is updated in place. If its number changed
                            // from a landline to a mobile, it is also taken out of thirdStages,
                            // marked is_third "0" and put first in normalStages, while it stays in
                            // allStages and on screen.
                            for (int i = 0; i < stages.size(); i++) {
                                if (stages.get(i).getYid().equals(result.getData().getYid())) {
                                    // 更换号码，更换运输信息
                                    PostStage rawStageItem = stages.get(i);
                                    String originalPhone = rawStageItem.getMobile();
                                    String newPhone = stage.getMobile();
                                    rawStageItem.copyPostStage(stage);
                                    // The send number is rebuilt as strack followed by strano; for
                                    // example, A1 and 23 give A123.
                                    rawStageItem.setSend_no(rawStageItem.getStrack() + rawStageItem.getStrano());
                                    presenter.updateResultMark();
                                    presenter.getAdapter().notifyDataSetChanged();
                                    // 三方件 → 普通
                                    if (PhoneUtils.isMobile(newPhone) && PhoneUtils.isLandline(originalPhone)) {
                                        presenter.getThirdStages().remove(rawStageItem);

                                        rawStageItem.copyPostStage(stage);
                                        rawStageItem.setIs_third("0");
                                        rawStageItem.setSend_no(rawStageItem.getStrack() + rawStageItem.getStrano());
                                        presenter.getNormalStages().add(0, rawStageItem);
                                    }
                                    break;
                                }
                            }
                            break;
                        case "1":
                            // In the normal tab the item is updated in place, and eid and ename
                            // are taken from the response only when it returns them.
                            for (int i = 0; i < stages.size(); i++) {
                                if (stages.get(i).getYid().equals(result.getData().getYid())) {
                                    // 更换号码，更换运输信息
                                    PostStage rawStageItem = stages.get(i);
                                    rawStageItem.copyPostStage(stage);
                                    rawStageItem.setSend_no(rawStageItem.getStrack() + rawStageItem.getStrano());
                                    if (!TextUtils.isEmpty(result.getData().getEid())) {
                                        rawStageItem.setEid(result.getData().getEid());
                                    }
                                    if (!TextUtils.isEmpty(result.getData().getEname())) {
                                        rawStageItem.setEname(result.getData().getEname());
                                    }
                                    presenter.updateResultMark();
                                    presenter.getAdapter().notifyDataSetChanged();
                                    break;
                                }
                            }
                            break;
                        case "2":
                            // In the third-party tab a new mobile number removes the item by index
                            // from both thirdStages and the adapter and inserts it first in
                            // normalStages; otherwise the item is updated in place. Index removal
                            // requires the displayed list to keep thirdStages order, as switchTab
                            // copies it.
                            for (int i = 0; i < stages.size(); i++) {
                                if (stages.get(i).getYid().equals(result.getData().getYid())) {
                                    // 更换号码，更换运输信息, 有可能从三方件变成普通件
                                    PostStage rawStageItem = stages.get(i);
                                    // 三方 → 普通
                                    if (PhoneUtils.isMobile(stage.getMobile())) {
                                        presenter.getThirdStages().remove(i);
                                        presenter.getAdapter().remove(i);

                                        rawStageItem.copyPostStage(stage);
                                        rawStageItem.setIs_third("0");
                                        rawStageItem.setSend_no(rawStageItem.getStrack() + rawStageItem.getStrano());
                                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                                            rawStageItem.setEid(result.getData().getEid());
                                        }
                                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                                            rawStageItem.setEname(result.getData().getEname());
                                        }
                                        presenter.getNormalStages().add(0, rawStageItem);
                                    } else {
                                        rawStageItem.copyPostStage(stage);
                                        rawStageItem.setSend_no(rawStageItem.getStrack() + rawStageItem.getStrano());
                                        if (!TextUtils.isEmpty(result.getData().getEid())) {
                                            rawStageItem.setEid(result.getData().getEid());
                                        }
                                        if (!TextUtils.isEmpty(result.getData().getEname())) {
                                            rawStageItem.setEname(result.getData().getEname());
                                        }
                                        presenter.updateResultMark();
                                        presenter.getAdapter().notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                            break;
                    }

                    // Labels are refreshed after every branch. For example, moving one of 6
                    // third-party stages shows a send count of 5 and a third-party count of 5.
                    presenter.getView().getTextView(2).setText("立即发送(" + presenter.getAdapter().getData().size() + ")");
                    presenter.getView().getTextViews().get(0).setText(presenter.getNormalStages().size()  + "");
                    presenter.getView().getTextViews().get(1).setText(presenter.getThirdStages().size() + "");
                    presenter.getView().getTextViews().get(2).setText(presenter.getAllStages().size() + "");
                } else {
                    // Any other response shows the server message, or a generic failure text when
                    // the message is empty.
                    String message = result.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = "修改失败";
                    }
                    presenter.getView().showError(message);
                }
            } else {
                presenter.getView().showError("修改失败");
            }
        }

    }
