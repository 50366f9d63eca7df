/*
 * Lists stage records, groups them into normal, third-party and combined lists, and sends the
 * displayed list with the chosen SMS or group-call templates. Selecting a tab copies one source
 * list into displayStages, the adapter's list, and redraws the panels for the view's current send
 * index. Templates are restored from the first SettingLitepal row, checked by a status request,
 * edited one queued change at a time, and then sent with the stages. Package helpers reach back
 * through the accessors at the end. A tab must be selected before sending or editing templates,
 * because selectedTab starts out null.
 */
package send.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SendStageAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.CustomerBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.ModifyTempDialog;
import com.renrobex.station.ui.dialog.SendBottomDialog;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.event.PayloadSlot;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.core.BasePresenter;
import app.send.view.StageOptionsView;
import app.util.AppSettings;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TempletUtils;
import app.util.ThirdInfoUtils;
import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Most methods call getView() directly, so they expect the view to still be attached. The network
 * callbacks check the view and activity state before touching the UI.
 */
public class SendStagePresenter extends BasePresenter<StageOptionsView, LifecycleProvider> {
    /**
     * Built over displayStages, so adapter.getData() is the current tab's list. Sending, counting,
     * editing and result marks all work on that list.
     */
    private SendStageAdapter adapter;
    /**
     * Parsed once from ParamFilter text and then used only as a size guard in refreshList and
     * openCustomerModify. It is cleared in onDestroy.
     */
    private List<PostStage> rawStages;
    /**
     * Holds every parsed stage in input order, including those whose is_third is neither "0" nor
     * "1".
     */
    private List<PostStage> allStages;
    /**
     * Stages with is_third "1". StageEditCallback removes stages from it when their number becomes
     * a mobile number.
     */
    private List<PostStage> thirdStages;
    /**
     * Stages with is_third "0". Stages moved from the third-party side are inserted at its front.
     */
    private List<PostStage> normalStages;
    /**
     * The only list the adapter shows. switchTab clears it and refills it from one source list, so
     * it shares PostStage objects with that list: field edits show in both lists, but removals
     * must be made in each list separately.
     */
    private List<PostStage> displayStages;
    /**
     * Recreated on every onSendClick. It is kept so onSendConfirm can dismiss it and the user-info
     * callback can refresh its wallet info.
     */
    private SendBottomDialog sendDialog;
    /**
     * Template change requests pushed by pushPendingParams. submitTemplateChange pops one per
     * request, last pushed first, and any failure or cancel discards the rest.
     */
    private Stack<Map<String, Object>> pendingParams;

    /**
     * Created lazily by onChangeTemplateClick and filled by fetchTemplateInfo, which expects it to
     * already exist.
     */
    private ModifyTempDialog modifyTempDialog;

    private PopupWindow samePopup; // 相同/不相同弹出窗
    /**
     * Assigned from network callbacks as well as from UI code. The type codes set on load are 1
     * for SMS, 2 for call, 3 for third SMS and 4 for third call.
     */
    private volatile HttpTemplateResult.Templet smsTemplate; // 短信模板
    private volatile HttpTemplateResult.Templet thirdSmsTemplate; // 三方件短信模板
    private volatile HttpTemplateResult.Templet callTemplate; // 群呼模板
    private volatile HttpTemplateResult.Templet thirdCallTemplate; // 三方件群呼模板

    /**
     * Restored from AppSettings in initData or set through setThirdInfo. A send from tab 2 needs
     * it to pass ThirdInfoUtils, and its id is sent as third_template_id.
     */
    private HttpTemplateThirdInfoResult.ThirdInfo thirdInfo;

    private int sendCount = 0;
    private int retryCount = 0;

    /**
     * Tab view whose tag selects the data and templates: "0" all, "1" normal, "2" third-party. It
     * stays null until the first onTabSelected.
     */
    private LinearLayout selectedTab;
    /**
     * Both flags start true. refreshButtons reads the saved setting the first time mode 2 or mode
     * 3 is shown and then clears the flag, so later user choices of doubleTemplate are not
     * overwritten by the stored one.
     */
    private boolean smsInitDone = true; // 短信模板标记
    private boolean callInitDone = true; // 群呼模板标记
    /**
     * Sent unchanged as no_type; nothing in this class assigns it.
     */
    private int noType = 2; // 单号模式
    /**
     * True means SMS and group call use separate templates, the "diff" choice in the popup. False
     * means one template serves both, so sendStages puts the same tid under both keys.
     */
    private boolean doubleTemplate = false;

    /**
     * Set by StageEditCallback after a successful edit and returned to the caller as the isChange
     * extra.
     */
    private boolean changed = false;

    /**
     * Send mode passed to SendBottomDialog and SendCallback. onSendClick derives it: index 3 gives
     * 0, index 2 gives 3 or 4 depending on the switch, index 1 on tab 1 keeps 1 or 2, and other
     * tabs give 5. The dialog can overwrite it.
     */
    private int sendMethod = 1;

    /**
     * initData runs inside the constructor, so the view's count labels, recycler view and title
     * must already exist when the presenter is built.
     */
    public SendStagePresenter(StageOptionsView view, LifecycleProvider model) {
        super(view, model);
        initData();
    }

    /**
     * No tab is selected here, so displayStages stays empty until the first onTabSelected fills
     * it.
     */
    private void initData() {
        normalStages = new ArrayList<>();
        thirdStages = new ArrayList<>();
        allStages = new ArrayList<>();
        displayStages = new ArrayList<>();

        // ParamFilter holds the stage list as JSON text. Lenient Gson accepts loosely formed JSON,
        // and an empty text leaves rawStages unset.
        String text = ParamFilter.getInstance().getText();
        if(!StringUtils.isEmpty(text)){
            rawStages = new GsonBuilder().setLenient().create().fromJson(text, new TypeToken<ArrayList<PostStage>>(){}.getType());
        }

        // Empty text or a JSON null gives an empty list, and all three counts then show 0.
        if (rawStages == null) {
            rawStages = new ArrayList<>();
        }
        if (rawStages != null) {
            if (rawStages.size() > 0) {
                for (PostStage rawStage : rawStages) {
                    // Each stage must carry a non-null is_third. A value other than "0" or "1" is
                    // counted only in the total.
                    if (rawStage.getIs_third().equals("0")) {
                        normalStages.add(rawStage);
                    } else if (rawStage.getIs_third().equals("1")) {
                        thirdStages.add(rawStage);
                    }
                    allStages.add(rawStage);
                }
            }
        }

        // Label list 0, 1 and 2 hold the normal, third-party and total counts. StageEditCallback
        // and SendResultListener refresh the same three labels after they change the lists.
        getView().getTextViews().get(0).setText(normalStages.size()  + "");
        getView().getTextViews().get(1).setText(thirdStages.size() + "");
        getView().getTextViews().get(2).setText(allStages.size() + "");

        // 设置线性管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);

        // 设置适配器
        adapter = new SendStageAdapter(displayStages);
        // Row clicks open the edit dialog for that position. Child clicks are routed to
        // onItemChildClick.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        getView().getRecyclerView().setAdapter(adapter);

        // 设置分割线
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        // 上次发送时保存的三方件信息
        String tempInfo = AppSettings.getTempThirdInfo();
        // If nothing was saved from an earlier send, thirdInfo stays null until setThirdInfo is
        // called.
        if (!TextUtils.isEmpty(tempInfo)) {
            HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = new GsonBuilder().setLenient().create().fromJson(tempInfo, HttpTemplateThirdInfoResult.ThirdInfo.class);
            this.thirdInfo = thirdInfo;
            String title = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
            getView().getTitleView().setText(title);
        }
    }

    /**
     * Position indexes the adapter's list, so the dialog edits the stage shown in the active tab.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostStage stage = this.adapter.getItem(position);
        showModifyDialog(position);
    }

    /**
     * Only the tv_role child is handled, and it opens the customer editor for that row; other
     * child ids are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_role:
                openCustomerModify(position);
                break;
        }
    }

    /**
     * The dialog's boolean becomes toWx and useFmt starts false. sendMethod carries whatever the
     * dialog last reported through its type listener.
     */
    private void onSendConfirm(Object tag, boolean wxFirst) {
        sendDialog.dismiss();
        sendStages(wxFirst, false, sendMethod);
    }

    /**
     * Each known tag refills displayStages and sets the panels. Tag 0 hides the header and bottom
     * panels, tag 1 shows all radios and restores the saved send type, and tag 2 forces the first
     * radio and hides the other two. An unknown tag changes nothing.
     */
    private void switchTab() {
        String tag = selectedTab.getTag().toString();
        if (tag.equals("0")) {
            // 全部
            displayStages.clear();
            displayStages.addAll(allStages);
            adapter.notifyDataSetChanged();

            getView().getHeaderPanel().setVisibility(View.GONE);
            getView().getBottomPanel().setVisibility(View.GONE);
        } else if (tag.equals("1")) {
            // 普通
            displayStages.clear();
            displayStages.addAll(normalStages);
            adapter.notifyDataSetChanged();

            getView().getHeaderPanel().setVisibility(View.VISIBLE);

            // 显示radio
            getView().getRadioButtons().get(1).setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(2).setVisibility(View.VISIBLE);

            // 切换到上次使用的方式
            int checkedId = AppSettings.getSendType(); // 获取上次所选发送方式
            // A zero or negative value means no type was saved yet, and it falls through to radio
            // 0.
            if (checkedId <= 0){
                checkedId = 1;
            }

            // Saved types map across to radios: type 2 checks radio 2, type 3 checks radio 1, and
            // anything else checks radio 0.
            switch (checkedId) {
                case 2:
                    getView().getRadioButtons().get(2).setChecked(true);
                    break;
                case 3:
                    getView().getRadioButtons().get(1).setChecked(true);
                    break;
                default:
                    getView().getRadioButtons().get(0).setChecked(true);
                    break;
            }

            getView().getBottomPanel().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.icon_modify_temp);

            // Templates are redrawn after the radio is set, because refreshTemplateUi reads the
            // view's current index.
            refreshTemplateUi();

            // Result marks are recomputed for the list just copied into displayStages.
            refreshResultMark();

            // The send label shows the displayed count; for example, 12 normal stages give
            // 立即发送(12).
            getView().getTextView(2).setText("立即发送(" + adapter.getData().size() + ")");
        } else if (tag.equals("2")) {
            // 三方
            displayStages.clear();
            displayStages.addAll(thirdStages);
            adapter.notifyDataSetChanged();

            getView().getHeaderPanel().setVisibility(View.VISIBLE);

            // 三方只有短信
            getView().getRadioButtons().get(0).setChecked(true);
            getView().getRadioButtons().get(1).setVisibility(View.GONE);
            getView().getRadioButtons().get(2).setVisibility(View.GONE);

            getView().getBottomPanel().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.ic_tripartite_temp);

            refreshTemplateUi();

            refreshResultMark();

            getView().getTextView(2).setText("立即发送(" + adapter.getData().size() + ")");
        }
    }

    /**
     * An empty or null list is skipped. Otherwise PostStage.updateResultMark runs over the
     * displayed stages with flag true.
     */
    private void refreshResultMark() {
        final List<PostStage> stages = adapter.getData();
        if (stages == null || stages.size() == 0) {
            return;
        }

        PostStage.updateResultMark(stages, true);
    }

    /**
     * Returns RESULT_OK with isChange so the caller can tell whether any stage was edited. The
     * launching intent is reused as the result.
     */
    public void finishWithResult() {
        Intent intent = getView().getActivity().getIntent();
        intent.putExtra("isChange", changed);
        getView().getActivity().setResult(Activity.RESULT_OK, intent);
        getView().getActivity().finish();
    }

    /**
     * Expects a LinearLayout whose tag is the tab code. The previous tab is deselected first so
     * only one tab stays marked.
     */
    public void onTabSelected(View view) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        selectedTab = (LinearLayout) view;
        selectedTab.setSelected(true);

        switchTab();
    }

    /**
     * Asks the server whether the SMS, call and third-party SMS templates are still valid, and
     * drops the invalid ones. It returns at once when all three tids are empty.
     */
    public void fetchTemplateStatus(String smsTid, String callTid) {
        if (TextUtils.isEmpty(smsTid) && TextUtils.isEmpty(callTid) && TextUtils.isEmpty(TempletUtils.getTemplateId(thirdSmsTemplate))) {
            return;
        }

        // The cached entry for the request key is removed before the request. Every request in
        // this class repeats this remove-then-request pattern.
        HttpRequest.removeCache("template/status");

        getView().showDialog2("加载中...", false, true);
        // convertData passes the body through as a string, and onSucceeded parses the fields
        // itself.
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onRequestCancelled() {
                // The cancel and failure paths touch the UI only while the activity exists and is
                // not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();

                    // An empty failure message only closes the progress dialog, with no error
                    // shown.
                    if (!StringUtils.isEmpty(message)) {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();

                if (result != null && result.isSuccessfully()) {
                    if (!StringUtils.isEmpty(result.getData())) {
                        try {
                            JsonFieldReader reader = new JsonFieldReader(result.getData());
                            // sms_state and call_state are read only when both are present, and 0
                            // means invalid. For example, sms_state 0 with call_state 1 clears
                            // only smsTemplate and redraws.
                            if (reader.has("sms_state") && reader.has("call_state")) {
                                boolean smsTemplateStatus = reader.getInt("sms_state") == 0 ? false : true;
                                boolean callTemplateStatus = reader.getInt("call_state") == 0 ? false : true;

                                // 模板无效时清空
                                if (!smsTemplateStatus) {
                                    smsTemplate = null;
                                }

                                if (!callTemplateStatus) {
                                    callTemplate = null;
                                }

                                // 模板无效，修改ui
                                if (!smsTemplateStatus || !callTemplateStatus) {
                                    refreshButtons();
                                }
                            }

                            // third_state is handled on its own. When TempletUtils.isNonZero
                            // rejects it, thirdSmsTemplate is cleared and the first settings row's
                            // SmsTemp3 is blanked, so loadTemplates will not restore it.
                            if (reader.has("third_state")) {
                                boolean thirdTemplateStatus = TempletUtils.isNonZero(reader.getInt("third_state"));
                                // 三方模板无效，清除保存的三方模板
                                if (!thirdTemplateStatus) {
                                    thirdSmsTemplate = null;
                                    SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                                    if (setting != null) {
                                        setting.setSmsTemp3("");
                                        setting.update(setting.getBaseId());
                                    }
                                    refreshButtons();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed payload is only logged, and the templates stay as they
                            // were.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        // Null tids go out as empty strings. The third-party tid comes from
        // TempletUtils.getTemplateId on the current field.
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("sms_temp", smsTid == null ? "" : smsTid);
        pairs.put("call_temp", callTid == null ? "" : callTid);
        pairs.put("third_temp", TempletUtils.getTemplateId(thirdSmsTemplate));

        resultCallback.setParams(pairs);
        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("template/status")
                .addParams(pairs)
                .post()
                .setRequestId("template/status")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback);
    }

    /**
     * Empties the stack and drops it. pushPendingParams recreates it on demand, so this is valid
     * to call at any time.
     */
    public void clearPendingParams() {
        if (pendingParams != null) {
            pendingParams.clear();
        }
        pendingParams = null;
    }

    /**
     * Posts an edited stage with type 2, and StageEditCallback applies the answer to the lists.
     */
    public void saveStageInfo(PostStage stage, boolean overRefuse) {
        HttpRequest.removeCache("stage/editInfo");

        getView().showDialog2("修改中...", false, false);
        final StageEditCallback stageEditCallback = new StageEditCallback(this, getView().getActivity(), stage);
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("yid", stage.getYid());
        pairs.put("type", 2);
        pairs.put("mobile", stage.getMobile());
        pairs.put("mtype", stage.getMtype());
        pairs.put("strack", stage.getStrack());
        pairs.put("strano", stage.getStrano());
        pairs.put("ticket_no", stage.getTicket_no());
        pairs.put("eid", stage.getEid());
        // The first attempt sends 0. After a 416 answer and user confirmation,
        // BlacklistConfirmListener calls this again with true.
        pairs.put("over_refuse", overRefuse ? 1 : 0);

        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("stage/editInfo")
                .addParams(pairs)
                .post()
                .setRequestId("stage/editInfo")
                .setLifecycleProvider(getTarget())
                .build().execute(stageEditCallback);
    }

    private LinkedHashMap<String, String> parseStageMap(String stageStr, Gson gson) {
        if (!TextUtils.isEmpty(stageStr)) {
            Gson stageGson = new GsonBuilder().serializeNulls().setLenient().create();
            LinkedHashMap<String, List<CustomerBean>> stageMap = stageGson.fromJson(stageStr, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
            }.getType());
            if (stageMap != null) {
                LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
                for (String key: stageMap.keySet()) {
                    if (stageMap.get(key) != null && stageMap.get(key).size() > 0) {
                        resultMap.put(key, gson.toJson(stageMap.get(key)));
                    }
                }
                return resultMap;
            }
        }
        return null;
    }

    /**
     * Returns the part before %_% of the first key, in map order, whose value contains
     * groupUniqueKey as a substring. For example, key g1%_%x with value [u7] and key u7 give g1. A
     * null or empty map, an empty key, or no match gives null. Values must be non-null.
     */
    public String findSendGroupKey(LinkedHashMap<String, String> linkedHashMap, String groupUniqueKey) {
        if (linkedHashMap != null && linkedHashMap.size() != 0 && !StringUtils.isEmpty(groupUniqueKey)) {
            for (String key: linkedHashMap.keySet()) {
                if (linkedHashMap.get(key).contains(groupUniqueKey)) {
                    return key.split("%_%")[0];
                }
            }
        }

        return null;
    }

    /**
     * Restores the normal and third-party template pairs from the first SettingLitepal row, then
     * checks their validity. In each pair a side that was not saved is copied from the other side
     * with its own type code, so either both sides are set or neither is.
     */
    public void loadTemplates() {
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        boolean smsCallTemplateChanged = false, thirdSmsCallTemplateChanged = false;
        if (settingLitepal != null) {
            // A pair is skipped only when both of its saved strings are empty, which leaves the
            // current fields as they are.
            if (!(StringUtils.isEmpty(settingLitepal.getSmsTemp()) && StringUtils.isEmpty(settingLitepal.getCallTemp()))) {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpTemplateResult.Templet smsTemplate = StringUtils.isEmpty(settingLitepal.getSmsTemp()) ? null : gson.fromJson(settingLitepal.getSmsTemp(), HttpTemplateResult.Templet.class);
                if (smsTemplate != null) {
                    smsTemplate.setType(1);
                }
                HttpTemplateResult.Templet callTemplate = StringUtils.isEmpty(settingLitepal.getCallTemp()) ? null : gson.fromJson(settingLitepal.getCallTemp(), HttpTemplateResult.Templet.class);
                if (callTemplate != null) {
                    callTemplate.setType(2);
                }

                // For example, with only SmsTemp saved, callTemplate becomes a copy of it with
                // type 2, so group call reuses the SMS template.
                if (smsTemplate != null && callTemplate == null) {
                    callTemplate = HttpTemplateResult.Templet.copyTemplet(smsTemplate);
                    callTemplate.setType(2);
                } else if (callTemplate != null && smsTemplate == null) {
                    smsTemplate = HttpTemplateResult.Templet.copyTemplet(callTemplate);
                    smsTemplate.setType(1);
                }

                this.smsTemplate = smsTemplate;
                this.callTemplate = callTemplate;

                smsCallTemplateChanged = true;
            }

            // 三方件短信模板
            if (!(StringUtils.isEmpty(settingLitepal.getSmsTemp3()) && StringUtils.isEmpty(settingLitepal.getCallTemp3()))) {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpTemplateResult.Templet smsTemplate = StringUtils.isEmpty(settingLitepal.getSmsTemp3()) ? null : gson.fromJson(settingLitepal.getSmsTemp3(), HttpTemplateResult.Templet.class);
                if (smsTemplate != null) {
                    smsTemplate.setType(3);
                }
                HttpTemplateResult.Templet callTemplate = StringUtils.isEmpty(settingLitepal.getCallTemp3()) ? null : gson.fromJson(settingLitepal.getCallTemp3(), HttpTemplateResult.Templet.class);
                if (callTemplate != null) {
                    callTemplate.setType(4);
                }

                if (smsTemplate != null && callTemplate == null) {
                    callTemplate = HttpTemplateResult.Templet.copyTemplet(smsTemplate);
                    callTemplate.setType(4);
                } else if (callTemplate != null && smsTemplate == null) {
                    smsTemplate = HttpTemplateResult.Templet.copyTemplet(callTemplate);
                    smsTemplate.setType(3);
                }

                this.thirdSmsTemplate = smsTemplate;
                this.thirdCallTemplate = callTemplate;

                thirdSmsCallTemplateChanged = true;
            }

            // Redraws once if either pair was restored.
            if (smsCallTemplateChanged || thirdSmsCallTemplateChanged) {
                refreshButtons();
            }
        }

        // Runs even when there is no settings row, using whatever templates the fields already
        // hold. fetchTemplateStatus itself returns when every tid is empty.
        fetchTemplateStatus(smsTemplate == null ? "" : smsTemplate.getTid(), callTemplate != null ? callTemplate.getTid() : "");
    }

    /**
     * Loads details for one tid, or for two tids joined by a comma. The copies that match the
     * current SMS and call tids go to modifyTempDialog, which must already have been created.
     */
    public void fetchTemplateInfo(String tid) {
        HttpRequest.removeCache("template/templateInfoChange");

        getView().showDialog2("获取中...", false, true);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("短信模板获取失败");
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();

                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject resultObject = new JSONObject(result.getData());
                        if (resultObject.has("template")) {
                            List<HttpTemplateDetailResult.TemplateDetail> details = new GsonBuilder().setLenient().create().fromJson(resultObject.getString("template"), new TypeToken<ArrayList<HttpTemplateDetailResult.TemplateDetail>>() {
                            }.getType());
                            if (details != null && details.size() > 0) {
                                HttpTemplateResult.Templet smsTemplet = null;
                                HttpTemplateResult.Templet callTemplet = null;
                                // A detail matching the SMS tid becomes type 1 and one matching
                                // the call tid becomes type 2. Because of the else-if, a tid
                                // shared by both fills only the SMS side.
                                for (int i = 0; i < details.size(); i++) {
                                    HttpTemplateDetailResult.TemplateDetail td = details.get(i);
                                    if (td != null) {
                                        if (getSmsTemplate() != null && StringUtils.isEqual(td.getTid(), getSmsTemplate().getTid())) {
                                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(td, 1);
                                        } else if (getCallTemplate() != null && StringUtils.isEqual(td.getTid(), getCallTemplate().getTid())) {
                                            callTemplet = HttpTemplateResult.Templet.copyTemplet(td, 2);
                                        }
                                    }
                                }

                                // The dialog is updated only when at least one detail matched.
                                if (smsTemplet != null || callTemplet != null) {
                                    modifyTempDialog.setTemplets(smsTemplet, callTemplet);
                                }
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed or empty response shows the server message when there is one, or a
                    // generic failure text otherwise.
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "获取详情失败");
                }
            }
        };

        Map<String, Object> pairs = new HashMap<>();
        pairs.put("tid", tid);

        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("template/templateInfoChange")
                .addParams(pairs)
                .post()
                .setRequestId("template/templateInfoChange")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback);
    }

    /**
     * Refreshes user info through BaseActivity and, on success, has an existing send dialog reload
     * its wallet info. Nothing happens when the activity is not a BaseActivity.
     */
    public void setupActivityCallback() {
        if (getView() != null && getView().getActivity() instanceof BaseActivity) {
            ((BaseActivity) getView().getActivity()).fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultStatus resultStatus, Object data, String message) {
                    if (ResultStatus.SUCCESS == resultStatus) {
                        if (hasView() && sendDialog != null) {
                            sendDialog.refreshWalletInfo();
                        }
                    }
                }
            });
        }
    }

    /**
     * A null item returns without building a dialog. On submit, the edited stage goes to
     * saveStageInfo with overRefuse false.
     */
    public void showModifyDialog(int position) {
        PostStage stage = adapter.getItem(position);
        if (stage == null) {
            return;
        }

        ModifyPutPostDialog modifyDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
        modifyDialog.setCancelable(true);
        modifyDialog.setCanceledOnTouchOutside(false);
        modifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        modifyDialog.bindStage("快递修改提醒", stage, new ModifyPutPostDialog.StageSubmitListener() {
            @Override
            public void onSubmit(PostStage newStage) {
                saveStageInfo(newStage, false);
            }
        });
    }

    /**
     * Submits the most recently pushed template change. A missing or empty stack is just cleared.
     * While entries remain after a request completes, onComplete posts PayloadSlot(2, 1) on
     * EventBus, so the stack drains one request at a time.
     */
    public void submitTemplateChange() {
        if (pendingParams == null || pendingParams.isEmpty()) {
            clearPendingParams();
            return;
        }

        HttpRequest.removeCache("template/tempChange");

        // The popped map also serves as params in the callback, which reads isSms, isCall and
        // title from it.
        Map<String, Object> params = pendingParams.pop();
        getView().showDialog2("提交中...", false, false);
        final ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    clearPendingParams();
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();

                    clearPendingParams();
                    if(StringUtils.isEmpty(message)){
                        getView().showError("修改失败");
                    }else{
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject resultObject = new JSONObject(result.getData());
                        // With index 3, or index 2 with the switch on, and with doubleTemplate set
                        // and call and SMS sharing one tid, the new template is applied to both
                        // sides.
                        int index = getView().getCurrentIndex();
                        // tid and content are required. num is read with getInt, so a missing num
                        // raises JSONException and is reported as a failure.
                        if (resultObject.has("tid") && resultObject.has("content")) {
                            // isSms updates the SMS side as type 1 and isCall the call side as
                            // type 2. A map with neither key changes no template but still reports
                            // success.
                            if (params.containsKey("isSms")) {
                                // 短信
                                // 短信与群呼使用同一模板时，一并更新群呼模板
                                if ((index == 3 ||( index == 2 && getView().getSwitchButton().isChecked())) && isDoubleTemplate()
                                        && getCallTemplate() != null && !StringUtils.isEmpty(getCallTemplate().getTid())
                                        && StringUtils.isEqual(getCallTemplate().getTid(), getSmsTemplate().getTid())) {
                                    HttpTemplateResult.Templet callTemplet = new HttpTemplateResult.Templet();
                                    callTemplet.setTid(resultObject.getString("tid"));
                                    callTemplet.setContent(resultObject.getString("content"));
                                    callTemplet.setNum(resultObject.getInt("num"));
                                    // The title comes from the submitted params, not from the
                                    // response.
                                    callTemplet.setTitle(params.get("title").toString());
                                    callTemplet.setType(2);
                                    setCallTemplateUi(callTemplet);
                                }

                                HttpTemplateResult.Templet smsTemplet = new HttpTemplateResult.Templet();
                                smsTemplet.setTid(resultObject.getString("tid"));
                                smsTemplet.setContent(resultObject.getString("content"));
                                smsTemplet.setNum(resultObject.getInt("num"));
                                smsTemplet.setTitle(params.get("title").toString());
                                smsTemplet.setType(1);
                                setSmsTemplateUi(smsTemplet);
                            } else if (params.containsKey("isCall")) {
                                // 群呼
                                // 短信与群呼使用同一模板时，一并更新短信模板
                                if ((index == 3 || (index == 2 && getView().getSwitchButton().isChecked())) && isDoubleTemplate()
                                        && getCallTemplate() != null && !StringUtils.isEmpty(getCallTemplate().getTid())
                                        && StringUtils.isEqual(getCallTemplate().getTid(), getSmsTemplate().getTid())) {
                                    HttpTemplateResult.Templet smsTemplet = new HttpTemplateResult.Templet();
                                    smsTemplet.setTid(resultObject.getString("tid"));
                                    smsTemplet.setContent(resultObject.getString("content"));
                                    smsTemplet.setNum(resultObject.getInt("num"));
                                    smsTemplet.setTitle(params.get("title").toString());
                                    smsTemplet.setType(1);
                                    setSmsTemplateUi(smsTemplet);
                                }

                                HttpTemplateResult.Templet callTemplet = new HttpTemplateResult.Templet();
                                callTemplet.setTid(resultObject.getString("tid"));
                                callTemplet.setContent(resultObject.getString("content"));
                                callTemplet.setNum(resultObject.getInt("num"));
                                callTemplet.setTitle(params.get("title").toString());
                                callTemplet.setType(2);
                                setCallTemplateUi(callTemplet);
                            }

                            getView().dismissProgress();

                            // 提示修改成功
                            String message = StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage();
                            getView().showError(message);
                        } else {
                            clearPendingParams();
                            getView().showError("修改失败");
                            getView().dismissProgress();
                        }
                    } catch (org.json.JSONException e) {
                        clearPendingParams();
                        getView().showError("修改失败");
                        getView().dismissProgress();
                    }
                } else {
                    clearPendingParams();
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Calls super first. The event is posted only while entries remain, and since
                // failure and cancel clear the stack, no event follows them.
                if (pendingParams != null && !pendingParams.isEmpty()) {
                    EventBus.getDefault().post(new PayloadSlot(2, 1));
                }
            }
        };
        resultCallback2.setParams(params);
        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("template/tempChange")
                .addParams(params)
                .post()
                .setRequestId("template/tempChange")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback2);
    }

    /**
     * Starts the customer editor with request code 23. Position must be below rawStages.size() and
     * is then read from the adapter's list. A number that is neither mobile nor landline returns
     * without opening anything.
     */
    public void openCustomerModify(int position) {
        if (rawStages != null) {
            if (rawStages.size() > position) {
                PostStage stage = adapter.getItem(position);
                if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isLandline(stage.getMobile())) {
                    return;
                }

                Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
                intent.putExtra("notify", true);
                intent.putExtra("pos", position);
                intent.putExtra("mobile", stage.getMobile());

                // cid and remark are sent only when non-empty, nickName only with a cid, gid with
                // group_name only when non-empty, and localId only for a locally saved role.
                if (stage.getRole() != null) {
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
                    if (stage.getRole().isSaved()) {
                        intent.putExtra("localId", stage.getRole().getBaseId());
                    }
                }

                getView().getActivity().startActivityForResult(intent, 23);
            }
        }
    }


    /**
     * The stack is created on first use. Because it is a stack, the last map pushed is submitted
     * first.
     */
    public void pushPendingParams(Map<String, Object> params) {
        if (pendingParams == null) {
            pendingParams = new Stack<>();
        }

        pendingParams.push(params);
    }

    /**
     * Checks that the displayed list is non-empty and that the current mode has its templates,
     * checks third info on tab 2, and derives sendMethod. It then builds SendBottomDialog over a
     * dimmed window, and the send itself starts from onSendConfirm.
     */
    public void onSendClick() {
        List<PostStage> stages = adapter.getData();
        if (stages == null || stages.size() == 0) {
            getView().showError("没有要发送的数据");
            return;
        }

        int index = getView().getCurrentIndex();
        String tag = selectedTab.getTag().toString();
        // Index 2 needs a call template, plus an SMS template when the switch is on and
        // doubleTemplate is set. Index 3 needs an SMS template, plus a call template with
        // doubleTemplate. Index 1 needs the SMS template of its tab. Any other index skips these
        // checks.
        if (index == 2) {
            // 群呼
            if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                getView().showError("请选择群呼模板");
                return;
            }

            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate && (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid()))) {
                    getView().showError("请选择短信模板");
                    return;
                }
            }
        } else if (index == 3) {
            // 短信
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showError("请选择短信模板");
                return;
            }

            if (doubleTemplate) {
                if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                    getView().showError("请选择群呼模板");
                    return;
                }
            }
        } else if (index == 1) {
            if (tag.equals("1")) {
                if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            }
            else {
                if (thirdSmsTemplate == null || StringUtils.isEmpty(thirdSmsTemplate.getTid())) {
                    getView().showError("请选择三方短信模板");
                    return;
                }
            }
        }
        // Tab 2 without valid third info puts a red prompt in the title view instead of an error
        // message.
        if ("2".equals(tag) && !ThirdInfoUtils.isValidThirdInfo(thirdInfo)) {
            getView().getTitleView().setText("请选择取件地址");
            getView().getTitleView().setTextColor(getView().getActivity().getResources().getColor(R.color.red));
            return;
        }

        // For example, index 1 on tab 1 after an earlier call send (method 3) resets to 1, while a
        // 1 or 2 chosen earlier in the dialog is kept.
        if (index == 2) {
            if (getView().getSwitchButton().isChecked()) {
                sendMethod = 4;
            }else {
                sendMethod = 3;
            }
        } else if (index == 3) {
            sendMethod = 0;
        } else if (index == 1) {
            if (tag.equals("1")) {
                if (sendMethod == 0 || sendMethod == 3 || sendMethod == 4 || sendMethod == 5) {
                    sendMethod = 1;
                }
            }
            else {
                sendMethod = 5;
            }
        }

        sendDialog = new SendBottomDialog(getView().getActivity(), sendMethod);
        // sendMethod 5 shows the third-party SMS template; every other method shows the normal SMS
        // template.
        sendDialog.showPostStageInfo(index, stages, sendMethod == 5 ? thirdSmsTemplate : smsTemplate, doubleTemplate, callTemplate);
        sendDialog.setOnConfirmListener((t, b) -> onSendConfirm(t, b));
        // Stores the type chosen in the dialog so that onSendConfirm passes it to sendStages.
        sendDialog.setOnCancelListener(new SendBottomDialog.SendTypeListener() {
            @Override
            public void onSendTypeSelected(int sendType) {
                sendMethod = sendType;
            }
        });
        // Restores full window alpha on dismiss, undoing the 0.5 dimming set below.
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0F;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5F;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Redraws only when raw stages existed, which also guards against a destroyed adapter.
     */
    public void refreshList() {
        if (rawStages != null) {
            if (rawStages.size() > 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Stores the call template and shows it in text views 3 and 4. For null, the prompt names
     * group call only with doubleTemplate, because otherwise one template serves both.
     */
    public void setCallTemplateUi(HttpTemplateResult.Templet templet) {
        callTemplate = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getTextView(3).setText("选择群呼模板");
                getView().getTextView(4).setText("请选择群呼模板");
            } else {
                getView().getTextView(3).setText("选择发送模板");
                getView().getTextView(4).setText("请选择发送模板");
            }
        }
    }

    /**
     * Same as setCallTemplateUi but stores thirdCallTemplate. Both methods write text views 3 and
     * 4, so the last one called decides what is shown.
     */
    public void setThirdCallTemplateUi(HttpTemplateResult.Templet templet) {
        thirdCallTemplate = templet;
        if (templet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getTextView(3).setText("选择群呼模板");
                getView().getTextView(4).setText("请选择群呼模板");
            } else {
                getView().getTextView(3).setText("选择发送模板");
                getView().getTextView(4).setText("请选择发送模板");
            }
        }
    }

    /**
     * Forwards only while the dialog exists and is showing; otherwise the values are dropped.
     */
    public void updateModifyDialogTitle(String title, String receiver) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(title, receiver);
        }
    }

    /**
     * Sets visibility for the SMS slot (text views 0 and 1), the call slot (3 and 4), the switch
     * row and the footer. Index 2 always shows the call slot, and the SMS slot only with the
     * switch on and doubleTemplate. Index 3 always shows the SMS slot, and the call slot only with
     * doubleTemplate. Index 1 shows the SMS slot alone.
     */
    public void refreshButtons() {
        int index = getView().getCurrentIndex();
        if(index == 2){
            getView().getTextView(3).setVisibility(View.VISIBLE);
            getView().getTextView(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);

            SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
            // On the first index 2 visit, the switch and doubleTemplate come from the saved
            // callFailSms and callDoubleTemp values.
            if (callInitDone && settingLitepal != null) {
                callInitDone = false;
                getView().getSwitchButton().setChecked(settingLitepal.isCallFailSms());
                doubleTemplate = settingLitepal.isCallDoubleTemp();
            }

            if(getView().getSwitchButton().isChecked()){
                getView().getFooterPanel().setVisibility(View.VISIBLE);

                if(doubleTemplate){
                    getView().getTextView(0).setVisibility(View.VISIBLE);
                    getView().getTextView(1).setVisibility(View.VISIBLE);
                } else {
                    getView().getTextView(0).setVisibility(View.GONE);
                    getView().getTextView(1).setVisibility(View.GONE);
                }
            } else {
                getView().getFooterPanel().setVisibility(View.GONE);

                getView().getTextView(0).setVisibility(View.GONE);
                getView().getTextView(1).setVisibility(View.GONE);
            }
        } else if(index == 3){
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);

            // On the first index 3 visit, doubleTemplate comes from smsDoubleTemp. Modes 2 and 3
            // share this one field, so the value loaded last stays until the user changes it.
            if(smsInitDone){
                smsInitDone = false;
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                if (settingLitepal != null) {
                    doubleTemplate = settingLitepal.isSmsDoubleTemp();
                }
            }

            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.VISIBLE);

            if(doubleTemplate){
                getView().getTextView(3).setVisibility(View.VISIBLE);
                getView().getTextView(4).setVisibility(View.VISIBLE);
            } else {
                getView().getTextView(3).setVisibility(View.GONE);
                getView().getTextView(4).setVisibility(View.GONE);
            }
        } else if (index == 1) {
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.GONE);

            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }

        refreshTemplateUi();
    }

    /**
     * Same guard as updateModifyDialogTitle, forwarding to setSmsSign.
     */
    public void updateModifyDialogContent(String content, String sign) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(content, sign);
        }
    }

    /**
     * Stores the SMS template in text views 0 and 1. The SMS-specific prompt for null appears only
     * with doubleTemplate in index 2 or 3.
     */
    public void setSmsTemplateUi(HttpTemplateResult.Templet templet) {
        smsTemplate = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplate && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) {
                getView().getTextView(0).setText("选择短信模板");
                getView().getTextView(1).setText("请选择短信模板");
            } else {
                getView().getTextView(0).setText("选择发送模板");
                getView().getTextView(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * Third-party twin of setSmsTemplateUi that stores thirdSmsTemplate and shares text views 0
     * and 1 with it.
     */
    public void setThirdSmsTemplateUi(HttpTemplateResult.Templet templet) {
        thirdSmsTemplate = templet;
        if (templet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplate && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) {
                getView().getTextView(0).setText("选择短信模板");
                getView().getTextView(1).setText("请选择短信模板");
            } else {
                getView().getTextView(0).setText("选择发送模板");
                getView().getTextView(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * Tab 1 draws the normal pair, and any other tag, including 0, draws the third-party pair;
     * with no tab selected yet, tab 1 is assumed. Index 2 draws the call side, plus the SMS side
     * when the switch is on and doubleTemplate is set. Index 3 draws the SMS side, plus the call
     * side with doubleTemplate. Index 1 draws only the SMS side.
     */
    public void refreshTemplateUi() {
        int index = getView().getCurrentIndex();
        String tag = "1";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }

        if (index == 2) {
            if (tag.equals("1")) {
                setCallTemplateUi(callTemplate);
            }
            else {
                setThirdCallTemplateUi(thirdCallTemplate);
            }

            if (getView().getSwitchButton().isChecked() && doubleTemplate) {
                if (tag.equals("1")) {
                    setSmsTemplateUi(smsTemplate);
                }else {
                    setThirdSmsTemplateUi(thirdSmsTemplate);
                }
            }
        } else if (index == 3) {
            if (tag.equals("1")) {
                setSmsTemplateUi(smsTemplate);
            }else {
                setThirdSmsTemplateUi(thirdSmsTemplate);
            }

            if (doubleTemplate) {
                if (tag.equals("1")) {
                    setCallTemplateUi(callTemplate);
                }
                else {
                    setThirdCallTemplateUi(thirdCallTemplate);
                }
            }
        } else if (index == 1) {
            if (tag.equals("1")) {
                setSmsTemplateUi(smsTemplate);
            }
            else {
                setThirdSmsTemplateUi(thirdSmsTemplate);
            }
        }
    }

    /**
     * Builds and posts the send request for the displayed stages. SendTipListener also calls it
     * with useFmt true. It relies on onSendClick having checked the templates the mode needs.
     */
    public void sendStages(boolean toWx, boolean useFmt, int sendMethod) {
        List<PostStage> stages = adapter.getData();
        int index = getView().getCurrentIndex();
        String tag = selectedTab.getTag().toString();

        // A send proceeds only while no request for this key is in flight (hasCache true).
        if (!HttpRequest.hasCache("newsend/sendIndex")) {
            getView().showError("正在发送，请稍等...");
            return;
        }

        Map<String, Object> pairs = new HashMap<>();
        // Index 2 sends call_temp, and with the switch on also is_sms 1 and sms_temp, which is the
        // call tid unless doubleTemplate is set. Index 3 sends sms_temp and call_temp, which is
        // the SMS tid unless doubleTemplate is set. Other indexes send only the tab's sms_temp,
        // plus wx_first on tab 1.
        if (index == 2) {
            // 群呼
            pairs.put("call_temp", callTemplate.getTid());

            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    pairs.put("sms_temp", smsTemplate.getTid());
                }
                else {
                    pairs.put("sms_temp", callTemplate.getTid());
                }
                pairs.put("is_sms", 1);
            }
        } else if (index == 3) {
            // 短信
            pairs.put("sms_temp", smsTemplate.getTid());

            if (doubleTemplate) {
                pairs.put("call_temp", callTemplate.getTid());
            }
            else {
                pairs.put("call_temp", smsTemplate.getTid());
            }
        } else {
            if (tag.equals("1")) {
                pairs.put("sms_temp", smsTemplate.getTid());
                pairs.put("wx_first", toWx ? 1 : 0);
            }
            else {
                pairs.put("sms_temp", thirdSmsTemplate.getTid());
            }
        }

        pairs.put("no_type", noType);

        // no_start is the first displayed stage's send number, so the list must be non-empty.
        pairs.put("no_start", stages.get(0).getSend_no());
        pairs.put("send_type", index);
        pairs.put("is_draft", 0);

        // Any tag other than "1", including "0", is sent as is_third 1.
        if (tag.equals("1")) {
            pairs.put("is_third", 0);
        }
        else {
            pairs.put("is_third", 1);
        }

        HttpRequest.removeCache("newsend/sendIndex");

        getView().showDialog2("发送中,请稍等...", false, false);
        // SendCallback keeps toWx, sendMethod and tag so that follow-up dialogs can resend or
        // reset tabs.
        ResultCallback2<String> resultCallback2 = new SendCallback(this, getView().getActivity(), toWx, sendMethod, tag);

        // A field is left out of the stage JSON when ParamFilter.isAllowedField(name, true)
        // returns true, or when its attributes or name are null.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (f != null && f.getName() != null) {
                    return ParamFilter.isAllowedField(f.getName(), true);
                }
                return true;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        pairs.put("entry", 2);
        if (useFmt) {
            pairs.put("to_send", 1);
        }

        pairs.put("is_new_third_bill", 1);
        pairs.put("is_new_sms_gateway", 1);
        pairs.put("is_check_auth", 1);

        // 模板三方件
        if ("2".equals(tag)) {
            if (this.thirdInfo != null) {
                pairs.put("third_template_id", this.thirdInfo.getId());
            }
        }

        // 如果list size > 2000, 取前两k
        if (stages.size() > 2000) {
            // For example, 2500 displayed stages send only entries 0 to 1999, while exactly 2000
            // are all sent.
            pairs.put("send_all", gson.toJson(stages.subList(0, 2000)));
        }
        else {
            pairs.put("send_all", gson.toJson(stages));
        }

        resultCallback2.setParams(pairs);

        new HttpRequest.Builder()
                .setUrl("https://mobile-api.example/api/mobile/")
                .setPath("newsend/sendIndex")
                .addParams(pairs)
                .post()
                .setRequestId("newsend/sendIndex")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback2);
    }

    /**
     * When the intent carries smsTemp, the same template becomes both the SMS (type 1) and the
     * call (type 2) template, and send_method picks the radio and mode. Values 0 and 1 check radio
     * 0 with sendMethod 2 and 1, value 2 checks radio 1 with 0, value 3 checks radio 2 with 3, and
     * value 4 also turns on the switch with 4.
     */
    public void restoreFromIntent() {
        if (getView().getActivity().getIntent().hasExtra("smsTemp")) {
            String template = getView().translate("smsTemp");
            int smsMethod = getView().indexOf("send_method");
            Gson gson = new GsonBuilder().setLenient().create();

            HttpTemplateResult.Templet smsTemplate = StringUtils.isEmpty(template) ? null : gson.fromJson(template, HttpTemplateResult.Templet.class);
            if (smsTemplate != null) {
                smsTemplate.setType(1);
            }

            // The template is parsed twice from the same string, so the two templates are separate
            // objects with their own type codes.
            HttpTemplateResult.Templet callTemplate = StringUtils.isEmpty(template) ? null : gson.fromJson(template, HttpTemplateResult.Templet.class);
            if (callTemplate != null) {
                callTemplate.setType(2);
            }

            // Any other send_method leaves the templates and mode unchanged but still redraws.
            if (smsMethod == 0) {
                getView().getRadioButtons().get(0).setChecked(true);

                sendMethod = 2;
                this.callTemplate = callTemplate;
                this.smsTemplate = smsTemplate;
            } else if (smsMethod == 1) {
                getView().getRadioButtons().get(0).setChecked(true);

                sendMethod = 1;
                this.callTemplate = callTemplate;
                this.smsTemplate = smsTemplate;
            } else if (smsMethod == 2) {
                getView().getRadioButtons().get(1).setChecked(true);
                sendMethod = 0;
                this.smsTemplate = smsTemplate;
                this.callTemplate = callTemplate;
            } else if (smsMethod == 3) {
                getView().getRadioButtons().get(2).setChecked(true);

                sendMethod = 3;
                this.smsTemplate = smsTemplate;
                this.callTemplate = callTemplate;
            } else if (smsMethod == 4) {
                getView().getRadioButtons().get(2).setChecked(true);
                getView().getSwitchButton().setChecked(true);

                this.callTemplate = callTemplate;
                this.smsTemplate = smsTemplate;

                sendMethod = 4;
            }

            refreshButtons();
        }
    }

    /**
     * Collects the tids to edit for the current mode and loads their details into
     * modifyTempDialog. Tab 2 is refused, and a missing required template stops with a prompt.
     */
    public void onChangeTemplateClick() {
        String tag = selectedTab.getTag().toString();
        if(tag.equals("2")){
            getView().showError("三方模板不能修改");
            return;
        }

        // Created once and reused; back and outside touches cannot dismiss it.
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }

        // 发送模板详情
        List<String> tids = new ArrayList<>(2);

        // At most two tids are collected, with SMS first and call second. Any index other than 1,
        // 2 or 3 collects none, and then nothing is fetched.
        int index = getView().getCurrentIndex();
        if (index == 2) {
            // 群呼 不仅要考虑原模板是否相同（doubleTemplate），又要考虑 短信是否勾选（switchButton）
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                        getView().showError("请先选择短信模板");
                        return;
                    } else {
                        tids.add(smsTemplate.getTid());
                    }
                }
            }

            if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                getView().showError("请输入群呼模板");
                return;
            } else {
                tids.add(callTemplate.getTid());
            }
        } else if (index == 3) {
            // 短信
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showError("请先选择短信模板");
                return;
            } else {
                tids.add(smsTemplate.getTid());
            }

            if (doubleTemplate) {
                if (callTemplate == null || StringUtils.isEmpty(callTemplate.getTid())) {
                    getView().showError("请输入群呼模板");
                    return;
                } else {
                    tids.add(callTemplate.getTid());
                }
            }
        } else if (index == 1) {
            // 普通
            if (smsTemplate == null || StringUtils.isEmpty(smsTemplate.getTid())) {
                getView().showError("请先选择短信模板");
                return;
            } else {
                tids.add(smsTemplate.getTid());
            }
        }

        // For example, SMS t1 and call t2 produce one request for t1,t2.
        if (tids.size() == 1) {
            fetchTemplateInfo(tids.get(0));
        } else if (tids.size() == 2) {
            fetchTemplateInfo(tids.get(0) + "," + tids.get(1));
        }
    }

    /**
     * Lets the user choose one shared template or separate SMS and call templates, then sets
     * doubleTemplate and redraws. The popup is built on the first call, later calls only resync
     * the buttons, and it appears above the footer over a dimmed window.
     */
    public void showSameTemplatePopup() {
        if (samePopup == null) {
            samePopup = new PopupWindow(getView().getActivity());
            samePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));  //要为popupWindow设置一个宽度
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable d = getView().getActivity().getResources().getDrawable(R.color.transparent);
                samePopup.setBackgroundDrawable(d); // 23以下设置透明背景
            } else {
                samePopup.setBackgroundDrawable(null);
            }

            samePopup.setOutsideTouchable(true);
            samePopup.setFocusable(true); //设置popupWindow可聚焦
            View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);

            // Measured without constraints, so its natural height serves both as the popup height
            // and for placing it above the footer.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            samePopup.setHeight(contentView.getMeasuredHeight());

            Button sameBtn = contentView.findViewById(R.id.popupwindow_same_template_btn_same);
            sameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doubleTemplate = false;
                    refreshButtons();

                    samePopup.dismiss();
                }
            });

            Button diffBtn = contentView.findViewById(R.id.popupwindow_same_template_btn_diff);
            diffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doubleTemplate = true;
                    refreshButtons();

                    samePopup.dismiss();
                }
            });

            // The selected button mirrors the current doubleTemplate: same when it is false, diff
            // when it is true.
            sameBtn.setSelected(!doubleTemplate);
            diffBtn.setSelected(doubleTemplate);

            samePopup.setContentView(contentView);
            samePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0F;
                        getView().getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        } else {
            // 已经存在时，设置适当的选中
            Button sameBtn = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button diffBtn = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemplate) {
                sameBtn.setSelected(false);
                diffBtn.setSelected(true);
            } else {
                diffBtn.setSelected(false);
                sameBtn.setSelected(true);
            }
        }

        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5F;
        getView().getActivity().getWindow().setAttributes(lp);
        int[] location = new int[2];
        getView().getFooterPanel().getLocationOnScreen(location);
        int popupHeight = samePopup.getHeight();
        // For example, a footer at y 1600 and a popup height of 300 put the popup's top at 1300,
        // just above the footer.
        samePopup.showAtLocation(getView().getFooterPanel(), Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
    }

    /**
     * Opens the template manager with request code 17. The type extra is 1 for normal SMS, 2 for
     * normal call, 3 for third-party SMS and 4 for third-party call. Tab 0 matches none of these,
     * so it sends no type.
     */
    public void openTemplateManage(String type) {
        String tag = "1";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }

        Activity activity = getView().getActivity();

        Intent templateIntent = new Intent(activity, TemplateManage2Activity.class);
        if (tag.equals("1") && type.equals("1")) {
            // 普通短信模板
            templateIntent.putExtra("type", "1");
        } else if (tag.equals("1") && type.equals("2")) {
            // 普通件群呼
            templateIntent.putExtra("type", "2");
        } else if (tag.equals("2") && type.equals("1")) {
            // 三方件短信
            templateIntent.putExtra("type", "3");
        } else if (tag.equals("2") && type.equals("2")) {
            // 三方件群呼
            templateIntent.putExtra("type", "4");
        }

        // On tabs 0 and 2, is_zto is set when any scanned stage has this fixed eid. Type 2 scans
        // thirdStages; any other type scans allStages.
        if ("2".equals(tag) || "0".equals(tag)) {
            boolean found = false;
            List<PostStage> stages = "2".equals(type) ? thirdStages : allStages;
            for (PostStage p : stages) {
                if ("MDAwMDAwMDAwMISIb58".equals(p.getEid())) {
                    found = true;
                    break;
                }
            }
            if (found) {
                templateIntent.putExtra("is_zto", true);
            }
        }

        activity.startActivityForResult(templateIntent, 17);
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * Removes the cached entries for these request keys. onDestroy calls this as well.
     */
    @Override
    public void onRefresh() {
        HttpRequest.removeCache("template/getDeft");
        HttpRequest.removeCache("newsend/sendIndex");
        HttpRequest.removeCache("template/templateInfoChange");
        HttpRequest.removeCache("template/tempChange");
        HttpRequest.removeCache("user/info");
    }

    /**
     * Cancels open dialogs before super.onDestroy, then drops the adapter, raw stages, pending
     * changes and the normal template pair.
     */
    @Override
    public void onDestroy() {
        onRefresh();

        if(modifyTempDialog!=null){
            if(modifyTempDialog.isShowing()) modifyTempDialog.cancel();
            modifyTempDialog = null;
        }
        if(sendDialog!=null){
            if(sendDialog.isShowing()){
                sendDialog.cancel();
            }
            sendDialog = null;
        }

        super.onDestroy();

        if (adapter != null) {
            adapter = null;
        }

        if (rawStages != null) {
            rawStages.clear();
            rawStages = null;
        }

        clearPendingParams();

        smsTemplate = null;
        callTemplate = null;
    }

    /**
     * A null argument is ignored, so this can replace the third info but never clear it.
     */
    public void setThirdInfo(HttpTemplateThirdInfoResult.ThirdInfo thirdInfo) {
        if (thirdInfo != null) {
            this.thirdInfo = thirdInfo;
        }
    }

    /**
     * Package accessors used by the helper callbacks and listeners. The list getters return the
     * live lists, so changes made through them alter what this presenter counts and shows.
     */
    HttpTemplateResult.Templet getSmsTemplate() {
        return smsTemplate;
    }

    HttpTemplateResult.Templet getThirdSmsTemplate() {
        return thirdSmsTemplate;
    }

    HttpTemplateResult.Templet getCallTemplate() {
        return callTemplate;
    }

    SendStageAdapter getAdapter() {
        return adapter;
    }

    LinearLayout getTabLayout() {
        return selectedTab;
    }

    List getThirdStages() {
        return thirdStages;
    }

    List getNormalStages() {
        return normalStages;
    }

    List getAllStages() {
        return allStages;
    }

    int getNoType() {
        return noType;
    }

    boolean isDoubleTemplate() {
        return doubleTemplate;
    }

    void setChanged(boolean changed) {
        this.changed = changed;
    }

    HttpTemplateThirdInfoResult.ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    /**
     * Lets StageEditCallback recompute marks on the displayed list after it edits a stage.
     */
    void updateResultMark() {
        refreshResultMark();
    }
}
