/*
 * Collects scanned parcel records (PostStage) for a notification screen and keeps them in one
 * master list. That list is split into local, third-party and combined views, and notifications
 * are sent for the view currently shown, using SMS and voice-call templates. initView must run
 * first, because it creates the lists and the adapter that the list and send methods use, and it
 * offers to restore parcels cached in LitePal. Template state is held in four volatile fields:
 * loadTemplateSettings fills them from SettingLitepal, requestTemplateStatus checks them against
 * the server, and the apply methods draw them into fixed label slots. onSendClick validates the
 * templates and opens SendBottomDialog, whose confirmation leads to sendStages posting the shown
 * list through SendStageCallback. Template edits are queued with pushParams and posted one at a
 * time by submitTemplateChange.
 */
package app.stage.pull;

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
import com.renrobex.station.adapter.ListScanPullAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.CustomerBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.CachePostStageLitepal;
import com.renrobex.station.bean.litepal.PostStageLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.ModifyTempDialog;
import com.renrobex.station.ui.dialog.SendBottomDialog;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.event.PayloadSlot;
import app.ui.view.contract.RadioListView;
import app.util.AppSettings;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TempletUtils;
import app.util.ThirdInfoUtils;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Presenter for a RadioListView, using getSelectedIndex as the send page. Page 1 sends SMS with
 * one template. Page 2 needs a call template and can add an SMS when the switch is on. Page 3
 * needs an SMS template and can add a call template when doubleTemplate is set. Each request is
 * built with getTarget() as its lifecycle provider. The cancel and failure callbacks check
 * getView() and the activity before touching the UI.
 */
public class SendStagePresenter extends BasePresenter<RadioListView, LifecycleProvider> {
    // 短信模板
    private volatile HttpTemplateResult.Templet smsTemplet;
    // 三方短信模板
    private volatile HttpTemplateResult.Templet thirdSmsTemplet;
    // 语音模板
    private volatile HttpTemplateResult.Templet callTemplet;
    // 三方语音模板
    private volatile HttpTemplateResult.Templet thirdCallTemplet;
    // 三方取件信息
    private HttpTemplateThirdInfoResult.ThirdInfo thirdInfo;

    /**
     * Queue of template-change parameter maps, last in first out. pushParams creates it on first
     * use, and submitTemplateChange pops one map per call. clearParamStack drops it entirely after
     * a cancelled or failed submission, after an unusable response, and in onDestroy.
     */
    private Stack<Map<String, Object>> paramStack;
    /**
     * Master list of parcels, newest first because new entries are inserted at index 0. It is the
     * only list rebuildStageLists reads, and the four derived lists are rebuilt from it from
     * scratch, so a change must be made here to survive a rebuild. Null before initView and after
     * onDestroy.
     */
    private List<PostStage> stages;

    /**
     * Parcels whose is_third is "0". Only rebuildStageLists fills it, and it is shown on tab "1".
     */
    private List<PostStage> localStages;
    /**
     * Parcels whose is_third is "1". Shown on tab "2", and scanned by openTemplateManage when the
     * requested type is "2".
     */
    private List<PostStage> thirdStages;
    /**
     * Holds every parcel of the master list whatever its is_third value. An entry with a value
     * other than "0" or "1" therefore appears only here, on tab "0".
     */
    private List<PostStage> allStages;     // 所有入库快递

    /**
     * The exact list instance handed to the adapter in initView. It is only cleared and refilled
     * in place; replacing the reference would leave the adapter drawing a stale list.
     */
    private List<PostStage> shownStages;  // 当前展示的数据(本地上传or三方上传)
    /**
     * A new dialog is created on each onSendClick, and onDestroy cancels one that is still
     * showing.
     */
    private SendBottomDialog sendDialog;
    /**
     * Adapter over shownStages, so getData() yields the list of the selected tab. Deletion,
     * editing, result marks and sending all act on that tab list rather than on the master list.
     */
    private ListScanPullAdapter stageAdapter;
    /**
     * Tab whose tag "0", "1" or "2" picks the combined, local or third-party list. It is null
     * until onTabSelected runs. refreshTemplateLabels and openTemplateManage then assume "1", but
     * the other methods read the tag directly and need a tab selected first.
     */
    private LinearLayout selectedTab;
    /**
     * Created on the first onModifyTemplateClick outside tab "2" and reused after that.
     * requestTemplateInfo fills it with template details, and updateModifyTitle and
     * updateModifyContent forward text to it while it is showing.
     */
    private ModifyTempDialog modifyTempDialog;

    /**
     * True until page 3 of refreshTemplateVisibility has read the saved SMS double-template flag
     * once. Clearing it afterwards keeps later choices made in the same/different popup from being
     * overwritten by the saved setting.
     */
    private boolean smsSettingLoaded = true;   // 加载短信配置
    /**
     * One-shot guard for page 2. Besides the double-template flag, it also seeds the fallback-SMS
     * switch from SettingLitepal.
     */
    private boolean callSettingLoaded = true;  // 加载语音配置
    // 每个入库是否选择双模板发送
    private boolean doubleTemplate = false;

    /**
     * Sent as no_type with every send and exposed through getNoType. Nothing in this class
     * reassigns it, so it stays 2.
     */
    private int noType = 2;
    /**
     * Mode handed to SendBottomDialog and SendStageCallback. onSendClick sets it from the page and
     * tab, and the dialog's type listener may replace it before sendStages reads it.
     */
    private int sendMode = 1;

    /**
     * Built on the first showSameTemplatePopup and kept. Later calls only re-sync its two buttons
     * with doubleTemplate.
     */
    private PopupWindow templatePopup;

    public SendStagePresenter(RadioListView baseView, LifecycleProvider baseModel) {
        super(baseView, baseModel);
    }

    /**
     * Clears the HttpRequest cache entries of six request ids, among them the paths used here for
     * scanning, sending and template editing. onDestroy runs this as well.
     */
    @Override
    public void onRefresh() {
        HttpRequest.removeCache("stage/scanSendMessage");
        HttpRequest.removeCache("template/getDeftInfoTwo");
        HttpRequest.removeCache("newsend/sendIndex");
        HttpRequest.removeCache("template/templateInfoChange");
        HttpRequest.removeCache("template/tempChange");
        HttpRequest.removeCache("user/info");
    }

    /**
     * Cancels any open modify or send dialog before super.onDestroy so neither is left attached to
     * a finishing window. It then releases the adapter, the lists, the queue and the local
     * templates. stages is cleared without a null check, so this expects initView to have run.
     */
    @Override
    public void onDestroy() {
        onRefresh();
        if (modifyTempDialog != null) {
            if (modifyTempDialog.isShowing()) {
                modifyTempDialog.cancel();
            }
            modifyTempDialog = null;
        }
        if (sendDialog != null) {
            if (sendDialog.isShowing()) {
                sendDialog.cancel();
            }
            sendDialog = null;
        }
        super.onDestroy();
        if (stageAdapter != null) {
            stageAdapter = null;
        }
        stages.clear();
        stages = null;
        clearParamStack();

        smsTemplet = null;
        callTemplet = null;
        System.gc();
    }

    // 将按分组的客户JSON转换为 分组 -> 客户列表JSON
    private LinkedHashMap<String, String> parseGroupMap(String json, Gson gson) {
        // Keeps the server's group order through LinkedHashMap and drops groups whose list is null
        // or empty. An empty input, or a null parse result, gives null rather than an empty map.
        // Example: {"5%_%A":[{...}],"6%_%B":[]} yields a single entry, "5%_%A" mapped to
        // "[{...}]". Values are re-serialized with the supplied gson, so its settings decide their
        // text. The keys keep the "id%_%rest" shape that findTemplateId splits.
        if (!TextUtils.isEmpty(json)) {
            LinkedHashMap<String, List<CustomerBean>> groups = new GsonBuilder().serializeNulls().setLenient().create()
                .fromJson(json, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
                }.getType());
            if (groups != null) {
                LinkedHashMap<String, String> result = new LinkedHashMap<>();
                for (String key : groups.keySet()) {
                    if (groups.get(key) != null && groups.get(key).size() > 0) {
                        result.put(key, gson.toJson(groups.get(key)));
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Shows or hides the template rows for the selected page. Labels 0 and 1 hold the SMS title
     * and content, and labels 3 and 4 the call title and content. Page 2 always shows the call
     * labels and the switch row, and shows the SMS labels only with the switch on and
     * doubleTemplate set. Page 3 always shows SMS, hides the switch row, and shows the call labels
     * only with doubleTemplate. Page 1 shows SMS alone. Any other index changes no visibility, but
     * the label texts are still refreshed at the end.
     */
    public void refreshTemplateVisibility() {
        int index = getView().getSelectedIndex();
        if (index == 2) {
            getView().getLabelAt(3).setVisibility(View.VISIBLE);
            getView().getLabelAt(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);
            // Reads the saved switch state and the call double-template flag only on the first
            // visit. A missing SettingLitepal row leaves both unchanged.
            if (callSettingLoaded) {
                callSettingLoaded = false;
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                if (settingLitepal != null) {
                    getView().getSwitchButton().setChecked(settingLitepal.isCallFailSms());
                    doubleTemplate = settingLitepal.isCallDoubleTemp();
                }
            }
            // Example: switch on and doubleTemplate false shows the row with only the call labels.
            // sendStages then sends the call tid as sms_temp too, so one template serves both.
            if (getView().getSwitchButton().isChecked()) {
                getView().getRowLayout().setVisibility(View.VISIBLE);
                if (doubleTemplate) {
                    getView().getLabelAt(0).setVisibility(View.VISIBLE);
                    getView().getLabelAt(1).setVisibility(View.VISIBLE);
                } else {
                    getView().getLabelAt(0).setVisibility(View.GONE);
                    getView().getLabelAt(1).setVisibility(View.GONE);
                }
            } else {
                getView().getRowLayout().setVisibility(View.GONE);
                getView().getLabelAt(0).setVisibility(View.GONE);
                getView().getLabelAt(1).setVisibility(View.GONE);
            }
        } else if (index == 3) {
            getView().getLabelAt(0).setVisibility(View.VISIBLE);
            getView().getLabelAt(1).setVisibility(View.VISIBLE);
            // Page 3 reads isSmsDoubleTemp once, while page 2 reads isCallDoubleTemp. The two
            // pages start from separate saved flags but share the single doubleTemplate field
            // afterwards.
            if (smsSettingLoaded) {
                smsSettingLoaded = false;
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                if (settingLitepal != null) {
                    doubleTemplate = settingLitepal.isSmsDoubleTemp();
                }
            }

            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getRowLayout().setVisibility(View.VISIBLE);
            if (doubleTemplate) {
                getView().getLabelAt(3).setVisibility(View.VISIBLE);
                getView().getLabelAt(4).setVisibility(View.VISIBLE);
            } else {
                getView().getLabelAt(3).setVisibility(View.GONE);
                getView().getLabelAt(4).setVisibility(View.GONE);
            }
        } else if (index == 1) {
            getView().getLabelAt(0).setVisibility(View.VISIBLE);
            getView().getLabelAt(1).setVisibility(View.VISIBLE);

            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getRowLayout().setVisibility(View.GONE);
            getView().getLabelAt(3).setVisibility(View.GONE);
            getView().getLabelAt(4).setVisibility(View.GONE);
        }
        // Redraws the label texts after visibility so the placeholders match the doubleTemplate
        // state just applied.
        refreshTemplateLabels();
    }

    /**
     * 刷新模板标签，显示标题与内容
     */
    public void refreshTemplateLabels() {
        // Tab "1" uses the local SMS and call templates; any other tab, including "0", uses the
        // third-party ones. Each apply call also assigns its field, so passing a field back in
        // only re-renders it. On page 2 the SMS slot is filled only with the switch on and
        // doubleTemplate set. On page 3 the call slot is filled only with doubleTemplate.
        String currentTab = "1";
        if (selectedTab != null) {
            currentTab = selectedTab.getTag().toString();
        }
        int index = getView().getSelectedIndex();
        if (index == 2) {
            if (currentTab.equals("1")) {
                applyCallTemplet(callTemplet);
            } else {
                applyThirdCallTemplet(thirdCallTemplet);
            }
            if (getView().getSwitchButton().isChecked() && doubleTemplate) {
                if (currentTab.equals("1")) {
                    applySmsTemplet(smsTemplet);
                } else {
                    applyThirdSmsTemplet(thirdSmsTemplet);
                }
            }
        } else if (index == 3) {
            if (currentTab.equals("1")) {
                applySmsTemplet(smsTemplet);
            } else {
                applyThirdSmsTemplet(thirdSmsTemplet);
            }

            if (doubleTemplate) {
                if (currentTab.equals("1")) {
                    applyCallTemplet(callTemplet);
                } else {
                    applyThirdCallTemplet(thirdCallTemplet);
                }
            }
        } else if (index == 1) {
            if (currentTab.equals("1")) {
                applySmsTemplet(smsTemplet);
            } else {
                applyThirdSmsTemplet(thirdSmsTemplet);
            }
        }
    }

    /**
     * A null argument is ignored, so a pickup info chosen earlier can't be cleared through this
     * method.
     */
    public void setThirdInfo(HttpTemplateThirdInfoResult.ThirdInfo thirdInfo) {
        if (thirdInfo != null) {
            this.thirdInfo = thirdInfo;
        }
    }

    /**
     * 显示相同/不同模板选择弹窗
     */
    public void showSameTemplatePopup() {
        // Either button stores the choice in doubleTemplate, redraws the template rows and
        // dismisses the popup. While open, the window is dimmed to alpha 0.5, and the dismiss
        // listener restores 1.0 if a view is still attached. The popup is focusable and closes on
        // outside touch.
        if (templatePopup == null) {
            templatePopup = new PopupWindow(getView().getActivity());
            templatePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // Below Android 6.0 a transparent background drawable is set, since PopupWindow there
            // only closes on outside touches when it has a background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                templatePopup.setBackgroundDrawable(drawable);
            } else {
                templatePopup.setBackgroundDrawable(null);
            }
            templatePopup.setOutsideTouchable(true);
            templatePopup.setFocusable(true);
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measured with unspecified specs to get the layout's natural height before it is
            // attached. That height sizes the popup and places it above the row.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            templatePopup.setHeight(view.getMeasuredHeight());
            Button btnSame = view.findViewById(R.id.popupwindow_same_template_btn_same);
            btnSame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplate = false;
                    refreshTemplateVisibility();
                    templatePopup.dismiss();
                }
            });
            Button btnDiff = view.findViewById(R.id.popupwindow_same_template_btn_diff);
            btnDiff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplate = true;
                    refreshTemplateVisibility();
                    templatePopup.dismiss();
                }
            });
            btnSame.setSelected(!doubleTemplate);
            btnDiff.setSelected(doubleTemplate);
            templatePopup.setContentView(view);
            templatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getView().getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        } else {
            Button btnSame = templatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button btnDiff = templatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemplate) {
                btnSame.setSelected(false);
                btnDiff.setSelected(true);
            } else {
                btnDiff.setSelected(false);
                btnSame.setSelected(true);
            }
        }

        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
        int[] position = new int[2];
        // Puts the popup's top edge one popup height above the row's top. Example: with the row at
        // screen y 1200 and a popup 300 px tall, it is shown at y 900, so its bottom meets the
        // row.
        getView().getRowLayout().getLocationOnScreen(position);
        int tH = templatePopup.getHeight();
        templatePopup.showAtLocation(getView().getRowLayout(), Gravity.NO_GRAVITY, position[0], position[1]-tH);
    }

    /**
     * 按条件打开模板管理
     * @param type 模板类型
     */
    public void openTemplateManage(String type) {
        // Builds the "type" extra from the tab and the requested kind. Tab "1" with type "1" gives
        // "1", and tab "1" with "2" gives "2". Tab "2" with "1" gives "3", and tab "2" with "2"
        // gives "4". Any other pair, such as tab "0", adds no type extra. Request code 17 is what
        // the activity's onActivityResult receives.
        String currentTab = "1";
        if (selectedTab != null) {
            currentTab = selectedTab.getTag().toString();
        }
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, TemplateManage2Activity.class);
        if (currentTab.equals("1") && type.equals("1")) {
            intent.putExtra("type", "1");
        } else if (currentTab.equals("1") && type.equals("2")) {
            intent.putExtra("type", "2");
        } else if (currentTab.equals("2") && type.equals("1")) {
            intent.putExtra("type", "3");
        } else if (currentTab.equals("2") && type.equals("2")) {
            intent.putExtra("type", "4");
        }

        // 列表中有匹配指定eid的快递时传递is_zto参数
        if ("2".equals(currentTab) || "0".equals(currentTab)) {
            // On tabs "2" and "0" the list is searched for a parcel with exactly that eid. Type
            // "2" searches thirdStages and any other type searches allStages. The first match sets
            // is_zto and ends the loop.
            List<PostStage> sendStages = "2".equals(type) ? thirdStages: allStages;
            for(PostStage stage : sendStages) {
                if ("MDAwMDAwMDAwMISIb58".equals(stage.getEid())) {
                    intent.putExtra("is_zto", true);
                    break;
                }
            }
        }

        activity.startActivityForResult(intent, 17);
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * 读取本地保存的模板配置，并查询模板状态
     */
    public void loadTemplateSettings() {
        // Marks the four saved templates with types 1 to 4: local SMS, local call, third SMS,
        // third call. When only one of a pair was saved, the other is a copy of it with its own
        // type; for example, a saved call template alone yields an SMS copy of type 1. A pair with
        // both strings empty leaves its fields untouched. Rows are redrawn only if something
        // loaded. The status request runs even without a settings row, using whatever tids the
        // fields then hold.
        SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal != null) {
            boolean smsEmpty = StringUtils.isEmpty(settingLitepal.getSmsTemp());
            boolean thirdLoaded = false;
            boolean localLoaded;
            if (smsEmpty && StringUtils.isEmpty(settingLitepal.getCallTemp())) {
                localLoaded = false;
            } else {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpTemplateResult.Templet sms = null;
                if (!StringUtils.isEmpty(settingLitepal.getSmsTemp())) {
                    sms = gson.fromJson(settingLitepal.getSmsTemp(), HttpTemplateResult.Templet.class);
                    if (sms != null) {
                        sms.setType(1);
                    }
                }
                HttpTemplateResult.Templet call = null;
                if (!StringUtils.isEmpty(settingLitepal.getCallTemp())) {
                    call = gson.fromJson(settingLitepal.getCallTemp(), HttpTemplateResult.Templet.class);
                    if (call != null) {
                        call.setType(2);
                    }
                }
                // 只有一个模板时，另一个使用相同模板
                if (sms != null && call == null) {
                    call = HttpTemplateResult.Templet.copyTemplet(sms);
                    call.setType(2);
                } else if (call != null && sms == null) {
                    sms = HttpTemplateResult.Templet.copyTemplet(call);
                    sms.setType(1);
                }
                smsTemplet = sms;
                callTemplet = call;
                localLoaded = true;
            }
            if (!StringUtils.isEmpty(settingLitepal.getSmsTemp3()) || !StringUtils.isEmpty(settingLitepal.getCallTemp3())) {
                Gson gson = new GsonBuilder().setLenient().create();
                HttpTemplateResult.Templet thirdSms = null;
                if (!StringUtils.isEmpty(settingLitepal.getSmsTemp3())) {
                    thirdSms = gson.fromJson(settingLitepal.getSmsTemp3(), HttpTemplateResult.Templet.class);
                    if (thirdSms != null) {
                        thirdSms.setType(3);
                    }
                }
                HttpTemplateResult.Templet thirdCall = null;
                if (!StringUtils.isEmpty(settingLitepal.getCallTemp3())) {
                    thirdCall = gson.fromJson(settingLitepal.getCallTemp3(), HttpTemplateResult.Templet.class);
                    if (thirdCall != null) {
                        thirdCall.setType(4);
                    }
                }
                if (thirdSms != null && thirdCall == null) {
                    thirdCall = HttpTemplateResult.Templet.copyTemplet(thirdSms);
                    thirdCall.setType(4);
                } else if (thirdCall != null && thirdSms == null) {
                    thirdSms = HttpTemplateResult.Templet.copyTemplet(thirdCall);
                    thirdSms.setType(3);
                }
                thirdSmsTemplet = thirdSms;
                thirdCallTemplet = thirdCall;
                thirdLoaded = true;
            }
            if (localLoaded || thirdLoaded) {
                refreshTemplateVisibility();
            }
        }
        requestTemplateStatus(smsTemplet == null ? "" : smsTemplet.getTid(), callTemplet != null ? callTemplet.getTid() : "");
    }

    /**
     * 查询模板状态
     */
    public void requestTemplateStatus(final String smsTid, final String callTid) {
        // Returns without a request when the local SMS, local call and third-party SMS ids are all
        // empty. Null tids are sent as empty strings.
        if (TextUtils.isEmpty(smsTid) && TextUtils.isEmpty(callTid) && TextUtils.isEmpty(TempletUtils.getTemplateId(thirdSmsTemplet))) {
            return;
        }
        HttpRequest.removeCache("template/status");
        getView().showDialog2("加载中...", false, true);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (!StringUtils.isEmpty(errMsg)) {
                        getView().showError(errMsg);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                if (data != null && data.isSuccessfully() && !StringUtils.isEmpty(data.getData())) {
                    try {
                        JsonFieldReader reader = new JsonFieldReader(data.getData());
                        // Both local state keys must be present for either to apply. A state of 0
                        // clears that template field, and any clearing triggers a redraw so its
                        // labels show placeholders.
                        if (reader.has("sms_state") && reader.has("call_state")) {
                            boolean smsState = reader.getInt("sms_state") != 0;
                            boolean callState = reader.getInt("call_state") != 0;
                            if (!smsState) {
                                smsTemplet = null;
                            }

                            if (!callState) {
                                callTemplet = null;
                            }

                            if (!smsState || !callState) {
                                refreshTemplateVisibility();
                            }
                        }
                        // A third_state judged zero by TempletUtils.isNonZero clears only the
                        // third-party SMS template. It also writes an empty smsTemp3 back to the
                        // first SettingLitepal row, then redraws; the third-party call template is
                        // not changed here.
                        if (reader.has("third_state")) {
                            boolean thirdState = TempletUtils.isNonZero(reader.getInt("third_state"));
                            if (!thirdState) {
                                thirdSmsTemplet = null;

                                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                                if (settingLitepal != null) {
                                    settingLitepal.setSmsTemp3("");
                                    settingLitepal.update(settingLitepal.getBaseId());
                                }
                                // 刷新页面
                                refreshTemplateVisibility();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("sms_temp", smsTid == null ? "" : smsTid);
        params.put("call_temp", callTid == null ? "" : callTid);
        String thirdSmsTempId = TempletUtils.getTemplateId(thirdSmsTemplet);
        params.put("third_temp", thirdSmsTempId);
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("template/status").addParams(params).post()
            .setRequestId("template/status").setLifecycleProvider(getTarget()).build()
            .execute(callback);
    }

    /**
     * Returns the part before "%_%" of the first key whose serialized customer list contains
     * sendNo, walking the keys in map order. Matching is a plain substring test on the JSON text.
     * Example: key "12%_%north" whose value contains "A-105" returns "12" for sendNo "A-105".
     * Returns null for a null or empty map, an empty sendNo, or no match.
     */
    public String findTemplateId(LinkedHashMap<String, String> groups, String sendNo) {
        if (groups != null && groups.size() != 0 && !StringUtils.isEmpty(sendNo)) {
            Set<String> keys = groups.keySet();
            for (String key: keys) {
                if (groups.get(key).contains(sendNo)) {
                    String[] sps = key.split("%_%");
                    return sps[0];
                }
            }
        }
        return null;
    }

    /**
     * Forwards to the dialog's setCallSign only while it is showing; otherwise the text is
     * dropped.
     */
    public void updateModifyTitle(String title, String content) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(title, content);
        }
    }

    /**
     * Forwards to setSmsSign under the same showing check.
     */
    public void updateModifyContent(String title, String content) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(title, content);
        }
    }

    /**
     * Stores the local SMS template and writes it into labels 0 and 1. With null, the placeholder
     * asks specifically for an SMS template when doubleTemplate is set on page 2 or 3, where a
     * call template is also in use. Otherwise it asks for a generic send template.
     */
    public void applySmsTemplet(HttpTemplateResult.Templet templet) {
        this.smsTemplet = templet;
        if (this.smsTemplet != null) {
            getView().getLabelAt(0).setText(this.smsTemplet.getTitle());
            getView().getLabelAt(1).setText(this.smsTemplet.getContent());
        } else {
            if (doubleTemplate && (getView().getSelectedIndex() == 3 || getView().getSelectedIndex() == 2)) {
                getView().getLabelAt(0).setText("选择短信模板");
                getView().getLabelAt(1).setText("请选择短信模板");
            } else {
                getView().getLabelAt(0).setText("选择发送模板");
                getView().getLabelAt(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * Third-party counterpart using the same labels 0 and 1. Which of the two is on screen depends
     * on refreshTemplateLabels choosing the call for the tab.
     */
    public void applyThirdSmsTemplet(HttpTemplateResult.Templet templet) {
        this.thirdSmsTemplet = templet;
        if (this.thirdSmsTemplet != null) {
            getView().getLabelAt(0).setText(this.thirdSmsTemplet.getTitle());
            getView().getLabelAt(1).setText(this.thirdSmsTemplet.getContent());
        } else {
            if (doubleTemplate && (getView().getSelectedIndex() == 3 || getView().getSelectedIndex() == 2)) {
                getView().getLabelAt(0).setText("选择短信模板");
                getView().getLabelAt(1).setText("请选择短信模板");
            } else {
                getView().getLabelAt(0).setText("选择发送模板");
                getView().getLabelAt(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * Stores the local call template in labels 3 and 4. The null placeholder depends only on
     * doubleTemplate, not on the page.
     */
    public void applyCallTemplet(HttpTemplateResult.Templet templet) {
        this.callTemplet = templet;
        if (this.callTemplet != null) {
            getView().getLabelAt(3).setText(this.callTemplet.getTitle());
            getView().getLabelAt(4).setText(this.callTemplet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getLabelAt(3).setText("选择群呼模板");
                getView().getLabelAt(4).setText("请选择群呼模板");
            } else {
                getView().getLabelAt(3).setText("选择发送模板");
                getView().getLabelAt(4).setText("请选择发送模板");
            }
        }
    }

    /**
     * Third-party counterpart sharing labels 3 and 4 with applyCallTemplet.
     */
    public void applyThirdCallTemplet(HttpTemplateResult.Templet templet) {
        this.thirdCallTemplet = templet;
        if (this.thirdCallTemplet != null) {
            getView().getLabelAt(3).setText(this.thirdCallTemplet.getTitle());
            getView().getLabelAt(4).setText(this.thirdCallTemplet.getContent());
        } else {
            if (doubleTemplate) {
                getView().getLabelAt(3).setText("选择群呼模板");
                getView().getLabelAt(4).setText("请选择群呼模板");
            } else {
                getView().getLabelAt(3).setText("选择发送模板");
                getView().getLabelAt(4).setText("请选择发送模板");
            }
        }
    }

    /**
     * Fetches user info through BaseActivity. On success, while a view is still attached, it
     * refreshes the wallet in an open send dialog. Nothing happens when the activity is not a
     * BaseActivity.
     */
    public void bindResultCallback() {
        if (getView() != null && getView().getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getView().getActivity();
            baseActivity.fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultCallback.ResultStatus status, Object data, String date) {
                    if (ResultCallback.ResultStatus.SUCCESS == status && hasView()) {
                        if (sendDialog != null) {
                            sendDialog.refreshWalletInfo();
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes child clicks by view id to the edit, customer and delete actions. i is an index into
     * the shown tab list, not into the master list.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (view.getId()) {
            case R.id.ll_content:
                // 显示修改对话框
                showModifyDialog(i);
                break;
            case R.id.tv_role:
                openCustomerModify(i);
                break;
            case R.id.ll_image:
                confirmDeleteStage(i);
                break;
        }
    }

    /**
     * The clicked view must be the tab LinearLayout that carries the tag. The previous tab is
     * deselected first so only one stays selected, then the list and the header are redrawn for
     * the new tab.
     */
    public void onTabSelected(View view) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) view;
        selectedTab.setSelected(true);
        refreshTabContent();
    }

    /**
     * 清空所有快递
     */
    public void confirmClearStages() {
        // On confirmation it empties the whole master list, not just the current tab, and rebuilds
        // every derived list and counter.
        if (stages == null || stages.size() == 0) {
            getView().showError("没有快递需要清空");
        } else {
            new MessageDialog(getView().getActivity()).showPlainMessage("提醒",
                "确定要清空所有快递吗?", "取消", "清空",
                new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object param) {
                        if (stages != null) {
                            stages.clear();
                            rebuildStageLists();
                        }
                        PostStageLitepal.deleteStage(null);
                        if (stageAdapter != null) {
                            stageAdapter.notifyDataSetChanged();
                        }
                    }
                }, null, null);
        }
    }

    /**
     * 通过运单号查询快递
     * @param ticketNo 运单号
     */
    public void queryStageByTicket(String ticketNo) {
        // A ticket already in the master list is refused before any request is made. Otherwise the
        // cached entry is cleared and the ticket is posted.
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                if (StringUtils.isEqual(stages.get(i).getTicket_no(), ticketNo)) {
                    getView().showError("已存在该运单号");
                    return;
                }
            }
        }
        HttpRequest.removeCache("stage/scanSendMessage");
        getView().showDialog2("查询中...", false, true);

        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(
            getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showError("获取失败,请重新获取");
                    } else {
                        getView().showError(errMsg);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> data) {
                // A result is accepted only with a non-empty yid. It goes to the front of the
                // master list and is copied into PostStageLitepal, the table initView offers to
                // restore from. Lists, result marks and the adapter are refreshed before the input
                // box is cleared.
                if (data != null && data.getData() != null && data.getData().getInfo() != null && !StringUtils.isEmpty(data.getData().getInfo().getYid())) {
                    stages.add(0, data.getData().getInfo());
                    PostStageLitepal.copyStage(data.getData().getInfo());
                    rebuildStageLists();
                    markResultStages();
                    stageAdapter.notifyDataSetChanged();
                    // 查询成功
                    getView().getEditText().setText("");
                } else {
                    if (data != null && !StringUtils.isEmpty(data.getMessage())) {
                        getView().showError(data.getMessage());
                    } else {
                        getView().showError("获取失败,请重新获取");
                    }
                }
                getView().dismissProgress();
            }

            @Override
            public HttpStageResult<PostStage> convertData(String data) {
                // Parses the raw response leniently. An empty body gives null, which onSucceeded
                // reports as a failure.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("ticket_no", ticketNo);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("stage/scanSendMessage").addParams(params).post()
            .setRequestId("stage/scanSendMessage").setLifecycleProvider(getTarget())
            .build().execute(callback);
    }

    /**
     * Takes one tid or a comma-joined pair, in the order onModifyTemplateClick builds it. Each
     * returned detail is matched against the current SMS template first, and against the call
     * template only if that fails, so a tid shared by both produces only the SMS copy. Example:
     * SMS tid "7" and call tid "9", with details for both, give an SMS copy of type 1 and a call
     * copy of type 2. The dialog is updated only when at least one matched.
     */
    public void requestTemplateInfo(String tid) {
        HttpRequest.removeCache("template/templateInfoChange");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("短信模板获取失败");
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                if (data != null && data.isSuccessfully() && !StringUtils.isEmpty(data.getData())) {

                    try {
                        JSONObject object = new JSONObject(data.getData());
                        if (object.has("template")) {
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TemplateDetail>>() {
                            }.getType();
                            List<HttpTemplateDetailResult.TemplateDetail> details = new GsonBuilder().setLenient().create().fromJson(object.getString("template"), type);
                            if (details != null && details.size() > 0) {
                                // These locals shadow the presenter fields, which is why the
                                // fields are read through SendStagePresenter.this below. The
                                // fields themselves are not changed here.
                                HttpTemplateResult.Templet smsTemplet = null;
                                HttpTemplateResult.Templet callTemplet = null;
                                for (int i = 0; i < details.size(); i++) {
                                    HttpTemplateDetailResult.TemplateDetail detail = details.get(i);
                                    if (detail != null) {
                                        if (SendStagePresenter.this.smsTemplet != null && StringUtils.isEqual(detail.getTid(), SendStagePresenter.this.smsTemplet.getTid())) {
                                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                        } else if (SendStagePresenter.this.callTemplet != null && StringUtils.isEqual(detail.getTid(), SendStagePresenter.this.callTemplet.getTid())) {
                                            callTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                        }
                                    }
                                }
                                if (smsTemplet != null || callTemplet != null) {
                                    modifyTempDialog.setTemplets(smsTemplet, callTemplet);
                                }
                            }
                        }
                    } catch (org.json.JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    getView().showError(data != null && !StringUtils.isEmpty(data.getMessage()) ?
                        data.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("template/templateInfoChange").addParams(params).post()
            .setRequestId("template/templateInfoChange").setLifecycleProvider(getTarget())
            .build().execute(callback);
    }

    /**
     * Creates the five lists, the adapter over shownStages and the list layout. It then offers
     * cached parcels and restores the saved third-party pickup info. Run this before any other
     * list method, since the lists are used elsewhere without null checks.
     */
    public void initView() {
        stages = new ArrayList<>();
        localStages = new ArrayList<>();
        thirdStages = new ArrayList<>();
        allStages = new ArrayList<>();
        shownStages = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        stageAdapter = new ListScanPullAdapter(shownStages);
        getView().getRecyclerView().setAdapter(stageAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL);
        getView().getRecyclerView().addItemDecoration(itemDecoration);
        getView().getLabelAt(2).setText("立即发送(0)");

        //加载本地上次缓存的通知
        final List<PostStage> postStages = PostStageLitepal.getListPostStage();
        // Parcels saved in PostStageLitepal and parcels held in CachePostStageLitepal are offered
        // together. The dialog can't be closed by an outside touch or back, so the user must
        // choose.
        final List<PostStage> thirdPostStages = CachePostStageLitepal.getListPostStage();
        if ((postStages != null && postStages.size() > 0) ||
                (thirdPostStages != null && thirdPostStages.size() > 0)) {
            // 提示有未加载的通知，是否要加载
            final Object[] params = new Object[]{postStages, thirdPostStages};
            MessageDialog messageDialog = new MessageDialog(getView().getActivity());
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
            messageDialog.showPlainMessage("提醒", "有缓存的快递信息未加载，是否加载?", "取消", "加载", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object param) {
                    if (param != null && param instanceof Object[]) {
                        Object[] objects = (Object[]) param;
                        if (objects != null && objects.length == 2) {
                            List<PostStage> postStages = (List<PostStage>) objects[0];
                            if (postStages != null && postStages.size() > 0) {
                                stages.addAll(0, postStages);
                            }

                            List<PostStage> cachePostStages =  (List<PostStage>) objects[1];
                            if (cachePostStages != null && cachePostStages.size() > 0) {
                                // The saved list was put at the front in its own order. The cached
                                // list is inserted from its end so it lands ahead in original
                                // order: cached [a, b, c] goes in as c, b, a at index 0, giving
                                // [a, b, c, saved...]. Each cached parcel is copied into
                                // PostStageLitepal and removed from the cache by yid.
                                for (int i=cachePostStages.size()-1; i>=0; i--) {
                                    stages.add(0, cachePostStages.get(i));
                                    PostStageLitepal.copyStage(cachePostStages.get(i));
                                    if (!StringUtils.isEmpty(cachePostStages.get(i).getYid())) {
                                        CachePostStageLitepal.deleteStage(cachePostStages.get(i).getYid());
                                    }
                                }
                            }

                            getView().getTextViews().get(0).setText(localStages.size()+"");
                            getView().getTextViews().get(1).setText(thirdStages.size()+"");
                            getView().getTextViews().get(2).setText(allStages.size()+"");
                            // rebuildStageLists reads selectedTab's tag, so a tab must already be
                            // selected by the time the user confirms.
                            rebuildStageLists();
                            getView().getRowLayouts().get(0).performClick();
                        }
                    }
                }
            }, new MessageDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Declining calls deleteStage(null) on PostStageLitepal; the
                    // CachePostStageLitepal rows are not touched here.
                    PostStageLitepal.deleteStage(null);
                }
            }, params);
        } else {
            // With nothing cached, the first row is clicked at once, and the counters show 0
            // because the lists were just created empty.
            getView().getRowLayouts().get(0).performClick();
            getView().getTextViews().get(0).setText(localStages.size()+"");
            getView().getTextViews().get(1).setText(thirdStages.size()+"");
            getView().getTextViews().get(2).setText(allStages.size()+"");
        }

        // Child clicks go to onItemChildClick, which maps the tapped view to edit, customer or
        // delete.
        stageAdapter.setOnItemChildClickListener((a, v, i) -> onItemChildClick(a, v, i));

        // 初始化三方取件地址/名称
        String tempString = AppSettings.getTempThirdInfo();
        // The title shown falls back to the third-party address when the saved title is empty.
        // Nothing is shown when no info was saved.
        if (!TextUtils.isEmpty(tempString)) {
            Gson gson = new GsonBuilder().setLenient().create();
            HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = gson.fromJson(tempString, HttpTemplateThirdInfoResult.ThirdInfo.class);
            this.thirdInfo = thirdInfo;
            String title = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
            getView().getTitleView().setText(title);
        }
    }

    /**
     * Posts the parcel fields with type 2 and over_refuse set to 1 or 0, after clearing this
     * path's cache entry. ModifyStageCallback receives the same stage object to apply the result.
     */
    public void editStageInfo(PostStage stage, boolean isOverAutoRefuse) {
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("修改中...", false, false);

        ModifyStageCallback callback = new ModifyStageCallback(SendStagePresenter.this, getView().getActivity(), stage);
        Map<String, Object> params = new HashMap<>();
        params.put("yid", stage.getYid());
        params.put("type", 2);
        params.put("mobile", stage.getMobile());
        params.put("ticket_no", stage.getTicket_no());
        params.put("mtype", stage.getMtype());
        params.put("strack", stage.getStrack());
        params.put("strano", stage.getStrano());
        params.put("eid", stage.getEid());
        //是否修改超时自动拒收
        params.put("over_refuse", isOverAutoRefuse ? 1 : 0);

        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("stage/editInfo").addParams(params).post()
            .setRequestId("stage/editInfo").setLifecycleProvider(getTarget()).build()
            .execute(callback);
    }

    /**
     * Empties and drops the queue. pushParams recreates it, so calling this repeatedly or before
     * any push has no further effect.
     */
    public void clearParamStack() {
        if (paramStack != null) {
            paramStack.clear();
        }
        paramStack = null;
    }

    /**
     * 确认删除第i位快递
     * @param i 快递在adapter中的下标位置
     */
    public void confirmDeleteStage(int i) {
        final List<PostStage> data = stageAdapter.getData();
        if (data != null && data.size() > i) {
            new MessageDialog(getView().getActivity()).showMessage("提示",  "确认删除货号为" +
                "<font color=\"#ff0000\">【" + data.get(i).getSend_no() + "】</font>," +
                "手机号码为<font color=\"#ff0000\">【" + data.get(i).getMobile() + "】</font>的快递吗?", "取消", "删除", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object param) {
                    if (param != null && param instanceof Integer) {
                        int position = Integer.valueOf(param.toString());
                        if (data != null && data.size() > position && position >= 0) {
                            if (!StringUtils.isEmpty(data.get(position).getYid())) {
                                PostStageLitepal.deleteStage(data.get(position).getYid());
                                for (int i = 0; i < stages.size(); i++) {
                                    if (StringUtils.isEqual(stages.get(i).getYid(), data.get(position).getYid())) {
                                        stages.remove(i);
                                    }
                                }
                            }
                            data.remove(position);
                            rebuildStageLists();
                            markResultStages();
                        }
                    }
                }
            }, null, i);
        }
    }

    /**
     * 显示快递信息修改弹窗
     * @param i 被修改快递在adapter中的下标位置
     */
    public void showModifyDialog(final int i) {
        final List<PostStage> data = stageAdapter.getData();
        if (data != null && data.size() > i) {
            final ModifyPutPostDialog modifyPutPostDialog = new ModifyPutPostDialog(getView().getActivity(), 1);
            modifyPutPostDialog.setCancelable(true);
            modifyPutPostDialog.setCanceledOnTouchOutside(false);
            modifyPutPostDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            modifyPutPostDialog.bindStage("快递修改提醒", data.get(i), new ModifyPutPostDialog.StageSubmitListener() {
                @Override
                public void onSubmit(PostStage stage) {
                    editStageInfo(stage, false);
                }
            });
        }
    }

    /**
     * Parses a JSON array and inserts it from its last element at index 0, so the batch keeps its
     * order ahead of existing parcels. Each one is copied into PostStageLitepal and its yid
     * removed from CachePostStageLitepal. An empty string or empty array changes nothing and shows
     * no progress. The stages parameter shadows the field, hence this.stages.
     */
    public void importStages(String stageData) {
        if (!StringUtils.isEmpty(stageData)) {
            Gson gson = new GsonBuilder().setLenient().create();
            Type type = new TypeToken<ArrayList<PostStage>>(){}.getType();
            List<PostStage> stages = gson.fromJson(stageData, type);
            if (stages != null && stages.size()>0) {
                getView().showDialog2("加载中...", false, false);
                if (this.stages == null) {
                    this.stages = new ArrayList<>();
                }
                for (int i=stages.size()-1; i>=0; i--) {
                    this.stages.add(0, stages.get(i));
                    PostStageLitepal.copyStage(stages.get(i));
                    if (!StringUtils.isEmpty(stages.get(i).getYid())) {
                        CachePostStageLitepal.deleteStage(stages.get(i).getYid());
                    }
                }
                markResultStages();
                getView().dismissProgress();
                rebuildStageLists();
            }
        }
    }

    /**
     * Checks that the page has its required templates before any dialog opens. Page 2 needs a call
     * template, plus SMS with the switch on and doubleTemplate set. Page 3 needs SMS, plus call
     * with doubleTemplate. Page 1 needs the local SMS on tab "1" or the third-party SMS on tab
     * "2". A tab "2" send also needs valid pickup info; otherwise the title turns red and nothing
     * opens. selectedTab must already be set.
     */
    public void onSendClick() {
        final List<PostStage> data = stageAdapter.getData();
        if (data == null || data.size() == 0) {
            getView().showError("没有要发送的快递");
            return;
        }
        int index = getView().getSelectedIndex();
        String currentTab = selectedTab.getTag().toString();
        if (index == 2) {
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showError("请选择群呼模板");
                return;
            } else {
                if (getView().getSwitchButton().isChecked() && doubleTemplate) {
                    if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                        getView().showError("请选择短信模板");
                        return;
                    }
                }
            }
        } else if (index == 3) {
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showError("请选择短信模板");
                return;
            } else {
                if (doubleTemplate) {
                    if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                        getView().showError("请选择群呼模板");
                        return;
                    }
                }
            }
        } else if (index == 1) {
            if (currentTab.equals("1")) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            } else if (currentTab.equals("2")){
                if (thirdSmsTemplet == null || StringUtils.isEmpty(thirdSmsTemplet.getTid())) {
                    getView().showError("请选择三方短信模板");
                    return;
                }
            }
        }
        // 三方校验是否选择了取件地址
        if ("2".equals(currentTab) && !ThirdInfoUtils.isValidThirdInfo(thirdInfo)) {
            getView().getTitleView().setText("请选择取件地址");
            getView().getTitleView().setTextColor(getView().getActivity().getResources().getColor(R.color.red));
            return;
        }

        // Page 2 gives mode 4 with the switch on and 3 without; page 3 gives 0. Page 1 on any tab
        // other than "1" gives 5. On tab "1" a mode left at 0, 3, 4 or 5 is reset to 1, while any
        // other value, such as one picked earlier in the dialog, is kept. Example: after a page 3
        // send (mode 0), a page 1 local send starts from 1.
        if (index == 2) {
            if (getView().getSwitchButton().isChecked()) {
                this.sendMode = 4;
            } else {
                this.sendMode = 3;
            }
        } else if (index == 3) {
            this.sendMode = 0;
        } else if (index == 1) {
            if (currentTab.equals("1")) {
                if (this.sendMode == 0 || this.sendMode == 3 || this.sendMode == 4 || this.sendMode == 5) {
                    this.sendMode = 1;
                }
            } else {
                this.sendMode = 5;
            }
        }
        sendDialog = new SendBottomDialog(getView().getActivity(), this.sendMode);
        // Mode 5 shows the third-party SMS template in the dialog; every other mode shows the
        // local one.
        sendDialog.showPostStageInfo(index, data, sendMode == 5 ? thirdSmsTemplet : smsTemplet, doubleTemplate, callTemplet);
        sendDialog.setOnConfirmListener((a, b) -> onSendConfirmed(a, b));
        // The type listener overwrites sendMode, so a type picked in the dialog is the one
        // onSendConfirmed hands to sendStages.
        sendDialog.setOnCancelListener(new SendBottomDialog.SendTypeListener() {
            @Override
            public void onSendTypeSelected(int type) {
                sendMode = type;
            }
        });
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp  = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        // Dims the window to half alpha while the dialog is up; the dismiss listener restores full
        // alpha.
        WindowManager.LayoutParams lp  = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Tab "2" templates can't be edited. Otherwise the current tids are collected, SMS first and
     * call second, in the order requestTemplateInfo matches against. A missing required template
     * stops with a message before any request.
     */
    public void onModifyTemplateClick() {
        String currentTab = selectedTab.getTag().toString();
        if (currentTab.equals("2")) {
            // 三方模板不能修改
            getView().showError("三方模板不能修改");
        } else {
            if (modifyTempDialog == null) {
                modifyTempDialog = new ModifyTempDialog(getView().getActivity());
                modifyTempDialog.setCancelable(false);
                modifyTempDialog.setCanceledOnTouchOutside(false);
            }
            List<String> tids = new ArrayList<>(2);
            int index = getView().getSelectedIndex();
            if (index == 2) {
                if (getView().getSwitchButton().isChecked() && doubleTemplate) {
                    if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                        getView().showError("请先选择短信模板");
                        return;
                    }
                    tids.add(smsTemplet.getTid());
                }

                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showError("请输入群呼模板");
                    return;
                }
                tids.add(callTemplet.getTid());
            } else if (index == 3) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showError("请先选择短信模板");
                    return;
                }
                tids.add(smsTemplet.getTid());

                if (doubleTemplate) {
                    if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                        getView().showError("请输入群呼模板");
                        return;
                    }
                    tids.add(callTemplet.getTid());
                }
            } else if (index == 1) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showError("请先选择短信模板");
                    return;
                }
                tids.add(smsTemplet.getTid());
            }

            // Example: page 3 with doubleTemplate and tids "7" and "9" requests "7,9"; with a
            // single tid only "7" is requested. An empty list, as for an unknown page, sends
            // nothing.
            if (tids.size() == 1) {
                requestTemplateInfo(tids.get(0));
            } else if (tids.size() == 2) {
                requestTemplateInfo(tids.get(0) + "," + tids.get(1));
            }
        }
    }

    /**
     * Submits the most recently pushed change. A missing or empty queue is reset and nothing is
     * sent. A cancel, a failure or a response without tid or content drops every remaining queued
     * change.
     */
    public void submitTemplateChange() {
        if (paramStack == null || paramStack.isEmpty()) {
            clearParamStack();
            return;
        }
        HttpRequest.removeCache("template/tempChange");
        final Map<String, Object> params = paramStack.pop();
        getView().showDialog2("提交中...", false, false);

        ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    clearParamStack();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    clearParamStack();
                    if (StringUtils.isEmpty(errMsg)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(errMsg);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                if (data != null && data.isSuccessfully()) {
                    try {
                        JSONObject object = new JSONObject(data.getData());
                        int index = getView().getSelectedIndex();
                        // num is read with getInt, so a missing num throws and takes the catch
                        // path, which also clears the queue.
                        if (!object.has("tid") || !object.has("content")) {
                            clearParamStack();
                            getView().showError("修改失败");
                            getView().dismissProgress();
                            return;
                        }
                        // The pushed map must carry "title" and either "isSms" or "isCall" to
                        // update anything. For an SMS edit on page 3, or on page 2 with the switch
                        // on, a call template sharing the SMS tid under doubleTemplate gets the
                        // new values too, keeping the pair equal. The SMS template is replaced in
                        // every case.
                        if (params.containsKey("isSms")) {
                            if (index == 3 || (index == 2 && getView().getSwitchButton().isChecked())) {
                                if (doubleTemplate && callTemplet != null && !StringUtils.isEmpty(callTemplet.getTid())
                                    && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                    HttpTemplateResult.Templet call = new HttpTemplateResult.Templet();
                                    call.setTid(object.getString("tid"));
                                    call.setContent(object.getString("content"));
                                    call.setNum(object.getInt("num"));
                                    call.setTitle(params.get("title").toString());
                                    call.setType(2);
                                    applyCallTemplet(call);
                                }
                            }

                            HttpTemplateResult.Templet tmp = new HttpTemplateResult.Templet();
                            tmp.setTid(object.getString("tid"));
                            tmp.setContent(object.getString("content"));
                            tmp.setNum(object.getInt("num"));
                            tmp.setTitle(params.get("title").toString());
                            tmp.setType(1);
                            applySmsTemplet(tmp);
                        } else if (params.containsKey("isCall")) {
                            if (index == 3 || (index == 2 && getView().getSwitchButton().isChecked())) {
                                if (doubleTemplate && callTemplet != null && !StringUtils.isEmpty(callTemplet.getTid())
                                    && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                    HttpTemplateResult.Templet sms = new HttpTemplateResult.Templet();
                                    sms.setTid(object.getString("tid"));
                                    sms.setContent(object.getString("content"));
                                    sms.setNum(object.getInt("num"));
                                    sms.setTitle(params.get("title").toString());
                                    sms.setType(1);
                                    applySmsTemplet(sms);
                                }
                            }

                            HttpTemplateResult.Templet call = new HttpTemplateResult.Templet();
                            call.setTid(object.getString("tid"));
                            call.setContent(object.getString("content"));
                            call.setNum(object.getInt("num"));
                            call.setTitle(params.get("title").toString());
                            call.setType(2);
                            applyCallTemplet(call);
                        }
                        getView().dismissProgress();
                        getView().showError(StringUtils.isEmpty(data.getMessage()) ? "修改成功" : data.getMessage());
                    } catch (org.json.JSONException e1) {
                        clearParamStack();
                        getView().showError("修改失败");
                        getView().dismissProgress();
                    }
                } else {
                    getView().dismissProgress();
                    getView().showError(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "修改失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // While changes remain queued, a PayloadSlot(2, 1) event is posted on the default
                // EventBus. This method does not pop the next change itself.
                if (paramStack != null && !paramStack.isEmpty()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PayloadSlot(2, 1));
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("template/tempChange").addParams(params).post()
            .setRequestId("template/tempChange").setLifecycleProvider(getTarget())
            .build().execute(callback);
    }

    /**
     * Because the queue is a stack, the last map pushed is the first one submitted.
     */
    public void pushParams(Map<String, Object> params) {
        if (paramStack == null) {
            paramStack = new Stack<>();
        }
        paramStack.push(params);
    }

    // 打开客户信息修改页面
    public void openCustomerModify(final int position) {
        if (stageAdapter != null && stageAdapter.getData() != null && stageAdapter.getData().size() > position) {
            PostStage stage = stageAdapter.getData().get(position);
            if (!PhoneUtils.isMobile(stage.getMobile()) && !PhoneUtils.isLandline(stage.getMobile())) {
                return;
            }
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", position);
            intent.putExtra("mobile", stage.getMobile());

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

    /**
     * Closes the dialog, then sends with isModify false and whatever sendMode holds at this
     * moment.
     */
    private void onSendConfirmed(Object param, boolean isEasyPostage) {
        sendDialog.dismiss();
        sendStages(isEasyPostage, false, sendMode);
    }

    /**
     * Page 2 sends call_temp, plus is_sms 1 with the switch on; sms_temp is then the SMS tid under
     * doubleTemplate, otherwise the call tid. Page 3 sends sms_temp and a call_temp that is the
     * call tid under doubleTemplate, otherwise the SMS tid. Page 1 sends the local SMS tid with
     * wx_first on tab "1", otherwise the third-party SMS tid. Templates are read without null
     * checks, so onSendClick's validation must come first.
     */
    public void sendStages(boolean isEasyPostage, boolean isModify, int sendMode) {
        final List<PostStage> data = stageAdapter.getData();
        int index = getView().getSelectedIndex();
        String currentTab = selectedTab.getTag().toString();
        // Sending only goes ahead while no "newsend/sendIndex" request is in flight; a repeated tap
        // meanwhile is turned away with "正在发送".
        if (!HttpRequest.hasCache("newsend/sendIndex")) {
            getView().showError("正在发送，请稍等...");
            return;
        }

        HttpRequest.removeCache("newsend/sendIndex");
        getView().showDialog2("发送中，请稍等...", false, false);

        Map<String, Object> params = new HashMap<>();
        if (index == 2) {
            params.put("call_temp", callTemplet.getTid());
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplate) {
                    params.put("sms_temp", smsTemplet.getTid());
                } else {
                    params.put("sms_temp", callTemplet.getTid());
                }

                params.put("is_sms", 1);
            }
        } else if (index == 3) {
            params.put("sms_temp", smsTemplet.getTid());
            if (doubleTemplate) {
                params.put("call_temp", callTemplet.getTid());
            } else {
                params.put("call_temp", smsTemplet.getTid());
            }
        } else {
            if (currentTab.equals("1")) {
                params.put("sms_temp", smsTemplet.getTid());
                params.put("wx_first", isEasyPostage ? 1 : 0);
            } else {
                params.put("sms_temp", thirdSmsTemplet.getTid());
            }
        }

        // no_start is the first shown parcel's send number, so data must not be empty. send_type
        // is the page index, and is_third is 0 only on tab "1".
        params.put("no_type", noType);
        params.put("no_start", data.get(0).getSend_no());
        params.put("send_type", index);
        params.put("is_draft", 0);

        if (currentTab.equals("1")) {
            params.put("is_third", 0);  // 本地入库
        } else {
            params.put("is_third", 1);  // 三方入库
        }

        // The callback gets the shown list, the tab and the send settings to handle the outcome.
        final ResultCallback2 callback = new SendStageCallback(SendStagePresenter.this, getView().getActivity(),
            isEasyPostage, sendMode, currentTab, data);

        // A field is left out of the send_all JSON whenever ParamFilter.isAllowedField(name, true)
        // returns true. A field without a name is always left out, and no class is excluded.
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
        params.put("entry", 2);
        if (isModify) {
            params.put("to_send", 1);
        }
        params.put("is_new_third_bill", 1);
        params.put("is_new_sms_gateway", 1);
        params.put("is_check_auth", 1);
        // 三方配置模板ID
        if ("2".equals(currentTab) && thirdInfo != null) {
            params.put("third_template_id", thirdInfo.getId());
        }
        // At most 2000 parcels go in one request. Example: with 2500 parcels shown, only the first
        // 2000 are sent, in list order.
        if (data.size() > 2000) {
            params.put("send_all", gson.toJson(data.subList(0, 2000)));
        } else {
            params.put("send_all", gson.toJson(data));
        }

        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/")
            .setPath("newsend/sendIndex").addParams(params).post()
            .setRequestId("newsend/sendIndex").setLifecycleProvider(getTarget())
            .build().execute(callback);
    }

    /**
     * Rebuilds only when parcels exist and the adapter is set. An empty master list leaves the
     * current view as it is.
     */
    public void refreshIfLoaded() {
        if (stages != null && stages.size() > 0 && stageAdapter != null) {
            rebuildStageLists();
        }
    }

    /**
     * Splits the master list by is_third and puts every parcel in allStages; getIs_third must not
     * be null. It then updates the three counters and refills the shown list for the selected tab.
     * Tabs "1" and "2" also write the shown count into the send button, while tab "0" leaves it
     * alone. Example: is_third values "0", "1", "0" give counters 2, 1 and 3, and on tab "1" the
     * button reads "立即发送(2)".
     */
    void rebuildStageLists() {
        shownStages.clear();
        allStages.clear();
        localStages.clear();
        thirdStages.clear();
        if (stages != null && stages.size() > 0) {
            for (PostStage stage : stages) {
                if (stage.getIs_third().equals("0")) {
                    localStages.add(stage);
                } else if (stage.getIs_third().equals("1")) {
                    thirdStages.add(stage);
                }
                allStages.add(stage);
            }
        } else {
            shownStages.clear();
            allStages.clear();
            localStages.clear();
            thirdStages.clear();
        }

        getView().getTextViews().get(0).setText(localStages.size()+"");
        getView().getTextViews().get(1).setText(thirdStages.size()+"");
        getView().getTextViews().get(2).setText(allStages.size()+"");

        String currentTab = selectedTab.getTag().toString();
        if (currentTab.equals("0")) {
            shownStages.clear();
            shownStages.addAll(allStages);
            stageAdapter.notifyDataSetChanged();
        } else if (currentTab.equals("1")) {
            shownStages.clear();
            shownStages.addAll(localStages);
            stageAdapter.notifyDataSetChanged();
            getView().getLabelAt(2).setText("立即发送("+stageAdapter.getData().size()+")");
        } else if (currentTab.equals("2")) {
            shownStages.clear();
            shownStages.addAll(thirdStages);
            stageAdapter.notifyDataSetChanged();
            getView().getLabelAt(2).setText("立即发送("+stageAdapter.getData().size()+")");
        }
    }

    /**
     * 刷新tab
     */
    private void refreshTabContent() {
        String tag = selectedTab.getTag().toString();
        if (tag.equals("0")) {
            shownStages.clear();
            shownStages.addAll(allStages);
            stageAdapter.notifyDataSetChanged();
            markResultStages();
            getView().getHeaderLayout().setVisibility(View.GONE);
            getView().getFooterLayout().setVisibility(View.GONE);
        } else if (tag.equals("1")) {
            shownStages.clear();
            shownStages.addAll(localStages);
            stageAdapter.notifyDataSetChanged();
            getView().getHeaderLayout().setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(1).setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(2).setVisibility(View.VISIBLE);
            int sendMode = AppSettings.getSendType();
            if (sendMode <= 0) {
                sendMode = 1;
            }

            switch (sendMode) {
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

            getView().getFooterLayout().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.icon_modify_temp);
            refreshTemplateLabels();
            markResultStages();
            getView().getLabelAt(2).setText("立即发送("+stageAdapter.getData().size()+")");
        } else if (tag.equals("2")) {
            shownStages.clear();
            shownStages.addAll(thirdStages);
            stageAdapter.notifyDataSetChanged();
            getView().getHeaderLayout().setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(0).setChecked(true);
            getView().getRadioButtons().get(1).setVisibility(View.GONE);
            getView().getRadioButtons().get(2).setVisibility(View.GONE);

            getView().getFooterLayout().setVisibility(View.VISIBLE);
            // 切换图标
            getView().getImageView().setImageResource(R.drawable.ic_tripartite_temp);
            refreshTemplateLabels();
            markResultStages();
            getView().getLabelAt(2).setText("立即发送("+stageAdapter.getData().size()+")");
        }
    }

    /**
     * 更新列表中快递的结果标记
     */
    void markResultStages() {
        // Marks only the adapter's current list, that is, the selected tab. An empty list is
        // skipped.
        List<PostStage> sendStages = stageAdapter.getData();
        if (sendStages != null && sendStages.size() != 0) {
            PostStage.updateResultMark(sendStages, true);
        }
    }

    /**
     * Does nothing while the activity is gone or finishing. With no parcels the screen finishes at
     * once; otherwise the user is asked whether to keep them.
     */
    public void confirmExit() {
        if (getView().getActivity() == null || getView().getActivity().isFinishing()) {
            return;
        }

        if (stages == null || stages.size() == 0) {
            getView().getActivity().finish();
        } else {
            new MessageDialog(getView().getActivity()).showPlainMessage("提醒", "您有通知尚未发送，是否先保存，下次进入后再加载?",
                "不需要", "保存", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object param) {
                        // Saving walks the list from its end and rewrites, through copyStage, only
                        // parcels whose yid already has a PostStageLitepal row. With more than 20
                        // parcels a "保存中..." message is shown first.
                        if (stages.size() > 20) {
                            getView().showError("保存中...");
                        }

                        for (int i=stages.size()-1; i>=0; i--) {
                            if (LitePal.isExist(PostStageLitepal.class, "yid=?", stages.get(i).getYid())) {
                                PostStageLitepal.copyStage(stages.get(i));
                            }
                        }
                        if (stages.size() > 20) {
                            getView().dismissProgress();
                        }
                        getView().getActivity().finish();
                    }
                }, new MessageDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        // Declining deletes all PostStageLitepal rows before finishing, so
                        // initView finds nothing in that table to offer next time.
                        LitePal.deleteAll(PostStageLitepal.class);
                        getView().getActivity().finish();
                    }
                },null);
        }
    }

    /**
     * Accessors for the send callbacks (SendStageCallback, MessageSelectListener, ModifyStageCallback).
     */
    public HttpTemplateResult.Templet getSmsTemplet() {
        // The template fields are volatile, so a callback reading through these getters sees the
        // latest assignment.
        return smsTemplet;
    }

    public HttpTemplateResult.Templet getThirdSmsTemplet() {
        return thirdSmsTemplet;
    }

    public HttpTemplateResult.Templet getCallTemplet() {
        return callTemplet;
    }

    public HttpTemplateThirdInfoResult.ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    /**
     * Returns the live master list, not a copy. A caller that changes it must call
     * rebuildStageLists for the tab lists and counters to follow.
     */
    public List<PostStage> getStages() {
        return stages;
    }

    public List<PostStage> getLocalStages() {
        return localStages;
    }

    public List<PostStage> getThirdStages() {
        return thirdStages;
    }

    /**
     * The derived lists are cleared and refilled in place by each rebuild, so a reference held by
     * a caller sees those changes.
     */
    public List<PostStage> getAllStages() {
        return allStages;
    }

    public ListScanPullAdapter getStageAdapter() {
        return stageAdapter;
    }

    /**
     * Reflects the latest popup choice, or the saved flag read on the first visit to page 2 or 3.
     */
    public boolean isDoubleTemplate() {
        return doubleTemplate;
    }

    /**
     * Stays 2, since nothing in this class reassigns it.
     */
    public int getNoType() {
        return noType;
    }
}
