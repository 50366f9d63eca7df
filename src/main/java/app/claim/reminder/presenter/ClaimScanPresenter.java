/*
 * Drives a screen that lists the post stages of one claim for sending reminders. loadClaim reads
 * the claim from the view and fills the header labels from its send method and SMS template. It
 * then calls setupStageList, which binds the stages to a RecyclerView with every stage checked.
 * Row taps toggle a stage's check (keeping the select-all header in step), open customer editing,
 * or build an edit dialog whose submit posts through editStage. sendReminder branches on the index
 * picked in the send-method dialog. Because adapter, claim and sendMethodNames are set in
 * loadClaim, loadClaim must run before the other public methods.
 */
package app.claim.reminder.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ClaimScanListAdapter;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ClaimSendMethodDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.send.ui.SendReminderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.ui.sign.view.PostStageView;
import app.util.EventBusHelper;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ClaimScanPresenter extends BasePresenter<PostStageView, LifecycleProvider> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created in setupStageList. Every handler that reads adapter data depends on loadClaim having
     * run first.
     */
    private ClaimScanListAdapter adapter;

    /**
     * Index 0 is immediate sending and index 1 is manual sending later. sendMethodIndex indexes
     * into this array.
     */
    private String[] sendMethodNames;
    /**
     * Keeps the chosen index across dialog openings. sendReminder acts only on the values 0 and 1.
     */
    private int sendMethodIndex = 0;
    /**
     * Created lazily on the first showSendMethodDialog call and reused after that.
     */
    private ClaimSendMethodDialog sendMethodDialog;

    private ClaimBean claim;
    private List<PostStage> stages;

    public ClaimScanPresenter(PostStageView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * 初始化列表
     */
    private void setupStageList() {
        // Every stage starts checked, so the header shows the full count at once. For example, 4
        // stages give "全选(4)" with the logo selected.
        stages = getView().getStages();
        for (PostStage stage : stages) {
            stage.setPitchOn(true);
        }
        TextView tipView = getView().getTipView();
        getView().getLogoView().setSelected(true);
        getView().getTitleView().setVisibility(View.VISIBLE);
        tipView.setText("全选(" + stages.size() + ")");

        RecyclerView recyclerView = getView().getRecyclerView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        //创建adapter，adapter指recyclerView的每个item的布局格式
        adapter = new ClaimScanListAdapter();

        adapter.replaceData(stages);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter itself handles both whole-row taps and taps on child views.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }



    /**
     * 确认发送时间
     */
    private void selectSendMethod(int selected) {
        // Called by the dialog with the tapped index. The label lookup needs sendMethodNames,
        // which loadClaim fills. For example, selected 1 shows "稍后手动发送" in the next view.
        sendMethodDialog.dismiss();
        sendMethodIndex = selected;

        getView().getNextView().setText(sendMethodNames[sendMethodIndex]);
    }

    /**
     * 切换选中状态并刷新列表顶部状态
     */
    private void toggleStageChecked(int position) {
        List<PostStage> dataList = adapter.getData();
        // Skips positions that no longer exist in the adapter data, so a stale tap does nothing.
        if (dataList == null || dataList.size() <= position) {
            return;
        }

        PostStage stage = dataList.get(position);
        stage.setPitchOn(!stage.isPitchOn());
        // Redraws only the toggled row. The header state below is then rebuilt from a full
        // recount.
        adapter.notifyItemChanged(position);

        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isPitchOn()) {
                count++;
            }
        }

        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        ImageView logoView = getView().getLogoView();
        // There are three header states. For 5 stages: 0 checked gives "全选" and hides the title, 5
        // checked gives "全选(5)" with the logo selected, and 3 checked gives "已选(3)". Only the zero
        // case touches titleView here. selectAllStages with a nonzero sign makes it visible again.
        if (count == 0) {
            tipView.setText("全选");
            logoView.setSelected(false);
            titleView.setVisibility(View.GONE);
        } else if (count == dataList.size()) {
            tipView.setText("全选(" + dataList.size() + ")");
            logoView.setSelected(true);
        } else {
            tipView.setText("已选(" + count + ")");
            logoView.setSelected(false);
        }
    }

    /**
     * 显示发送时间对话框
     */
    public void showSendMethodDialog() {
        // The dialog is built once and reused, so its listeners are replaced on each call rather
        // than stacked.
        if (sendMethodDialog == null) {
            sendMethodDialog = new ClaimSendMethodDialog(getView().getActivity());
        }

        // The stored index is pushed into the dialog only while it is hidden, so a dialog already
        // open keeps its current selection.
        if (!sendMethodDialog.isShowing()) {
            sendMethodDialog.selectSendMethod(sendMethodIndex);
        }
        sendMethodDialog.setOnClaimListener(this::selectSendMethod);

        // 设置添加屏幕的背景透明度
        sendMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });

        // Dims the activity window to half opacity while the dialog is in use. The dismiss
        // listener above undoes this.
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 全选 / 取消全选
     */
    public void selectAllStages(int sign) {
        // A sign of 0 clears every check, and any other value checks all of them. An empty list
        // returns before the header is touched.
        List<PostStage> stageList = adapter.getData();
        if (stageList == null || stageList.size() == 0) {
            return;
        }
        for (PostStage stage : stageList) {
            if (sign == 0) {
                stage.setPitchOn(false);
            } else {
                stage.setPitchOn(true);
            }
        }
        adapter.notifyDataSetChanged();
        TextView tipView = getView().getTipView();
        TextView titleView = getView().getTitleView();
        if (sign == 0) {
            tipView.setText("全选");
            titleView.setVisibility(View.GONE);
            getView().getLogoView().setSelected(false);
        } else {
            getView().getLogoView().setSelected(true);
            titleView.setVisibility(View.VISIBLE);
            tipView.setText("全选(" + stageList.size() + ")");
        }
    }

    /**
     * 刷新
     */
    public void refreshItem(int pos) {
        // Redraws one row whose stage data was changed outside this presenter.
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the tapped child view. The check icon toggles selection, and the
        // group-name area opens customer editing.
        int id = view.getId();
        if (id == R.id.iv_check) {
            toggleStageChecked(position);
        } else if (id == R.id.ll_groupName) {
            openCustomerModify(position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<PostStage> stageList = this.adapter.getData();
        PostStage stage = stageList.get(position);


        // Binds the tapped stage to an edit dialog under a fixed title. On submit, the edited
        // stage goes to editStage with confirm false.
        ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        dialog.setCancelable(true);
        // The back key can cancel the dialog but an outside touch cannot. The cancel listener
        // takes no action.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.bindStage("快递修改提醒", stage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage stage) {
                editStage(stage, position, false);
            }
        });

    }

    public void editStage(PostStage stage, int position, boolean confirm) {
        // Uses the same id that is later passed to setRequestId, so the cache for this endpoint is
        // cleared before each edit.
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("修改中...", false, false);

        // The callback carries this presenter, the stage and its position.
        // BlacklistConfirmListener reads these fields back to repeat the edit.
        StageEditCallback callback = new StageEditCallback(this,getView().getActivity(), stage, position);
        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("ticket_no", stage.getTicket_no());
        params.put("eid", stage.getEid());
        // over_refuse is 1 only on the repeat call from BlacklistConfirmListener.onConfirm. It is
        // 0 for the first submit from the edit dialog.
        params.put("over_refuse", confirm ? 1 : 0);
        // The request is tied to the presenter's lifecycle provider through getTarget().
        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(params)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }


    public void loadClaim() {
        claim = getView().getClaim();
        // The array order matches sendMethodIndex. The next view shows the current choice, which
        // starts at index 0.
        sendMethodNames = new String[]{"立即发送", "稍后手动发送"};
        getView().getNextView().setText(sendMethodNames[sendMethodIndex]);
        // The claim's send_method is used directly as an index into the view's stage names, so it
        // must lie inside that array.
        int send_method = claim.getSend_method();
        String[] labelName = getView().getStageNames();
        getView().getBackView().setText(labelName[send_method]);

        // The SMS template is stored as a JSON string. It is parsed leniently so its title can be
        // shown in the count view.
        String tmpStr = claim.getSmsTemplate();
        Gson gson = new GsonBuilder().setLenient().create();
        HttpTemplateResult.Templet templet = gson.fromJson(tmpStr, HttpTemplateResult.Templet.class);

        getView().getCountView().setText(templet.getTitle());
        // The stage list is set up last, after the header text has been filled in.
        setupStageList();
    }


    /**
     * 跳转修改客户信息
     */
    public void openCustomerModify(int position) {
        List<PostStage> dataList = adapter.getData();
        // Ignores positions outside the current data.
        if (dataList == null || dataList.size() <= position) {
            return;
        }

        PostStage stage = dataList.get(position);

        // Nothing opens unless PhoneUtils accepts the stage's number as either a mobile or a
        // landline number.
        if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isPhone(stage.getMobile())) {
            return;
        }

        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);

        // The notify flag and the row position travel with the request so the result can be
        // matched back to a row.
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", stage.getMobile());
        if (stage.getRole() != null) {
            // nickName is added only when cid is present. In the same way, group_name is added
            // only with gid.
            if (!StringUtils.isEmpty(stage.getRole().getCid())) {
                intent.putExtra("cid", stage.getRole().getCid());
                if (!StringUtils.isEmpty(stage.getRole().getNick_name())) {
                    intent.putExtra("nickName", stage.getRole().getNick_name());
                }
            }

            if (!StringUtils.isEmpty(stage.getRole().getGid())) {
                intent.putExtra("gid", stage.getRole().getGid());
                if (!StringUtils.isEmpty(stage.getRole().getGroup_name())) {
                    intent.putExtra("group_name", stage.getRole().getGroup_name());
                }
            }

            if (!StringUtils.isEmpty(stage.getRole().getRemark())) {
                intent.putExtra("remark", stage.getRole().getRemark());
            }

            // The role's local id is sent only when the role has been saved.
            if (stage.getRole().isSaved()) {
                intent.putExtra("localId", stage.getRole().getBaseId());
            }
        }

        // Request code 23 marks results coming back from customer editing.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    public void sendReminder() {
        // Index 0 means immediate sending, which needs at least one checked stage.
        if (sendMethodIndex == 0) {
            List<PostStage> stageList = adapter.getData();
            if (stageList == null || stageList.size() == 0) {
                getView().showError("没有要发送的数据");
                return;
            }
            int sendCount = 0;

            int smsType = claim.getSend_method();
            String smsTemp = claim.getSmsTemplate();
            for (PostStage stage : stageList) {
                if (stage.isPitchOn()) {
                    sendCount++;
                }
            }
            // With stages present but none checked, the same error is shown and nothing starts.
            if (sendCount == 0) {
                getView().showError("没有要发送的数据");
                return;
            }

            // A field is written out only when ParamFilter.isNotReservedField returns false for
            // its name. Null attributes or names are skipped.
            Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    if (f == null) {
                        return true;
                    }

                    if (f.getName() == null) {
                        return true;
                    }
                    return ParamFilter.isNotReservedField(f.getName());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
            // The whole adapter list is serialized, checked and unchecked stages alike. The count
            // above only guards the empty case.
            String stageStr = gson.toJson(stageList);
            Intent intent = new Intent(getView().getActivity(), SendReminderActivity.class);
            // The JSON is handed over through the ParamFilter singleton rather than as an intent
            // extra. Only the send method and the template go in the intent.
            ParamFilter.getInstance().setText(stageStr);
            intent.putExtra("send_method", smsType);
            intent.putExtra("smsTemp", smsTemp);
            // Request code 17 marks results coming back from the send screen.
            getView().getActivity().startActivityForResult(intent, 17);
        } else if (sendMethodIndex == 1) {
            // Index 1 means manual sending later. It only posts an event through EventBusHelper,
            // with no payload.
            EventBusHelper.getInstance().post();
        }
    }

    /**
     * Static accessor that exposes the private adapter to code outside the presenter.
     */
    public static ClaimScanListAdapter getAdapter(ClaimScanPresenter presenter) {
        return presenter.adapter;
    }
}
