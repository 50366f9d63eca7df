/*
 * Drives the repeat-send screen. It loads the items to send either from the server by send id or
 * from a JSON list held by ParamFilter, splits them into normal, third-party and full lists, and
 * shows one of them in the RecyclerView according to the selected tab. It holds the SMS and call
 * templates for normal items and their third-party counterparts, restores them from LitePal
 * settings or the server response, checks them with the server, and redraws the template panel for
 * the chosen send mode. Sending runs onSendClick to validate and open SendBottomDialog, then
 * doSend to post the request through a SendCallback. initView must run first, because it creates
 * the lists and the adapter that every other method uses.
 */
package send.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SendDetailAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.CustomerBean;
import com.renrobex.station.bean.entity.HttpRepeatSendResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyMobileDialog;
import com.renrobex.station.ui.dialog.ModifyTempDialog;
import com.renrobex.station.ui.dialog.SendBottomDialog;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.send.view.StageSettingsView;
import app.event.PayloadSlot;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.AppSettings;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TempletUtils;
import app.util.ThirdInfoUtils;
import app.http.json.JsonFieldReader;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Widgets come from the view by index. getTextView(0) and (1) show the SMS template title and
 * content, (3) and (4) show the call template title and content, and (2) is the send label with
 * its item count. getCurrentIndex returns the send mode: 1 is SMS, 2 is call with an optional SMS
 * switch, and 3 is SMS plus call.
 */
public class SendPresenter extends BasePresenter<StageSettingsView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Send type passed to SendBottomDialog and SendCallback. onSendClick derives it from the send
     * mode and the tab, and the dialog's type listener can overwrite it afterwards. It starts at
     * 1.
     */
    private int sendType = 1;
    /**
     * These flags let updateTemplateVisibility read the saved double-template setting from LitePal
     * only once per presenter, the first time each mode is drawn.
     */
    private boolean firstSmsLoad = true;
    private boolean firstCallLoad = true;

    /**
     * Tab currently selected. Its view tag, "0", "1" or "2", picks the all, normal or third-party
     * list and decides which template set is in use. It stays null until selectTab first runs.
     */
    private LinearLayout selectedTab;

    /**
     * Built lazily by showSameTemplatePopup and reused on later calls.
     */
    private PopupWindow samePopup;
    private SendBottomDialog sendBottomDialog;
    private ModifyTempDialog modifyTempDialog;
    private SendDetailAdapter sendAdapter;
    /**
     * Pending template edits, each stored as the parameter map for one change request.
     * submitTemplateChange pops the newest entry per request, and any failure drops every entry
     * that remains.
     */
    private Stack<Map<String, Object>> templateHistory;
    private HttpRepeatSendResult.RepeatSendResult repeatSendResult;
    /**
     * List the adapter was built with. refreshListForTab clears it and refills it from one of the
     * three lists below rather than assigning a new list.
     */
    private List<HttpRepeatSendResult.ListBean> displayList;
    /**
     * These lists hold items with is_third "0" and "1" respectively, while allList keeps every
     * item in server order, including items with any other is_third value. They are
     * package-private so the dialog listeners can clear them.
     */
    List<HttpRepeatSendResult.ListBean> smsOnlyList;
    List<HttpRepeatSendResult.ListBean> allList;
    List<HttpRepeatSendResult.ListBean> thirdOnlyList;

    /**
     * Template type values set by this class are 1 for SMS, 2 for call, 3 for third-party SMS and
     * 4 for third-party call.
     */
    volatile HttpTemplateResult.Templet smsTemplet,         //短信模板
            callTemplet,           //收转短或群呼模板
            smsTemplet3;             //三方短信模板
    private volatile HttpTemplateResult.Templet callTemplet3;            //三方收转短或群呼模板
    /**
     * Most recent item list, taken from the server response or parsed from ParamFilter.
     */
    private List<HttpRepeatSendResult.ListBean> fetchedList;
    /**
     * Numbering type from the send info response. doSend sends it as no_type and sets no_start to
     * 1 only when it is above zero, so the default 2 yields no_start 1.
     */
    int noType = 2;
    /**
     * True when SMS and call use different templates. When false, one template serves both, and
     * doSend copies its id into the other template slot.
     */
    boolean doubleTemplet = false;
    /**
     * Pick-up address info, loaded from AppSettings in initView or supplied through setThirdInfo.
     * onSendClick requires a valid value on the third-party tab.
     */
    HttpTemplateThirdInfoResult.ThirdInfo thirdInfo;

    public SendPresenter(StageSettingsView view, LifecycleProvider model) {
        super(view, model);
    }

    // 将 JSON 字符串解析为分组模板 Map
    private LinkedHashMap<String, String> parseTemplateGroups(String jsonData, Gson gson) {
        // Parses a JSON map of group key to CustomerBean lists with a lenient, null-serialising
        // Gson, then re-serialises each non-empty list with the given gson. For example,
        // {"A":[x],"B":[]} becomes {"A":"[x]"}. Returns null for an empty string or a null parse
        // result. Malformed JSON makes Gson throw.
        if (!TextUtils.isEmpty(jsonData)) {
            TypeToken<LinkedHashMap<String, List<CustomerBean>>> token = new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {
            };
            Gson gson2 = new GsonBuilder().serializeNulls().setLenient().create();
            LinkedHashMap<String, List<CustomerBean>> distinctMap = gson2.fromJson(jsonData, token.getType());
            if (distinctMap != null) {
                LinkedHashMap<String, String> srcMap = new LinkedHashMap<>();
                for (String key : distinctMap.keySet()) {
                    if (distinctMap.get(key) != null && distinctMap.get(key).size() > 0) {
                        srcMap.put(key, gson.toJson(distinctMap.get(key)));
                    }
                }
                return srcMap;
            }
        }
        return null;
    }

    /**
     * The payload is not used. The dialog is dismissed first, then the send goes out with toSend
     * false and the sendType field as last set by onSendClick or the dialog's type listener.
     */
    private void onSendConfirm(Object payload, boolean wxFirst) {
        sendBottomDialog.dismiss();
        doSend(wxFirst, false, sendType);
    }

    //Tab切换，过滤列表
    private void refreshListForTab() {
        // Requires a tab to have been selected. A tag other than "0", "1" or "2" leaves the list
        // and panels untouched.
        String tag = selectedTab.getTag().toString();
        if (tag.equals("0")) { // 全部
            displayList.clear();
            displayList.addAll(allList);
            sendAdapter.notifyDataSetChanged();
            // The all tab hides both the header and the bottom panels, so no template or send
            // control is shown there.
            getView().getHeaderPanel().setVisibility(View.GONE);
            getView().getBottomPanel().setVisibility(View.GONE);
        } else if (tag.equals("1")) { // 普通件
            displayList.clear();
            displayList.addAll(smsOnlyList);
            sendAdapter.notifyDataSetChanged();
            getView().getHeaderPanel().setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(1).setVisibility(View.VISIBLE);
            getView().getRadioButtons().get(2).setVisibility(View.VISIBLE);
            // Restores the send mode saved in AppSettings. A value of 0 or below falls back to 1,
            // which is SMS.
            int sType = AppSettings.getSendType();
            if (sType <= 0) {
                sType = 1;
            }
            getView().setSelectedIndex(sType); // 选中保存的发送方式
            getView().getBottomPanel().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.icon_modify_temp);
            refreshTemplateViews();
            updateResultMark();
            // The count comes from the adapter data, which now equals the tab's list. For example,
            // 5 normal items give 立即发送(5).
            getView().getTextView(2).setText("立即发送(" + sendAdapter.getData().size() + ")"); // 更新按钮
        } else if (tag.equals("2")) { // 三方件
            displayList.clear();
            displayList.addAll(thirdOnlyList);
            sendAdapter.notifyDataSetChanged();
            getView().getHeaderPanel().setVisibility(View.VISIBLE);
            // Third-party items only offer SMS, so radio buttons 1 and 2 are hidden and mode 1 is
            // forced.
            getView().getRadioButtons().get(1).setVisibility(View.GONE);
            getView().getRadioButtons().get(2).setVisibility(View.GONE);
            getView().setSelectedIndex(1); // 选中短信发送
            getView().getBottomPanel().setVisibility(View.VISIBLE);
            getView().getImageView().setImageResource(R.drawable.ic_tripartite_temp);
            refreshTemplateViews();
            updateResultMark();
            getView().getTextView(2).setText("立即发送(" + sendAdapter.getData().size() + ")");
        }
    }

    // 刷新列表数据的结果标记
    private void updateResultMark() {
        // Recomputes the per-item marks over the adapter's current data. It is called after the
        // shown list or an item's mobile number changes.
        HttpRepeatSendResult.ListBean.updateResultMark(sendAdapter.getData(), true);
    }

    /**
     * 切换Tab并执行逻辑（公共方法）
     *
     * @param clickedView 被点击的LinearLayout
     */
    public void selectTab(View clickedView) {
        // Deselects the previous tab first so that only one tab shows as selected. The cast
        // requires clickedView to be a LinearLayout.
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = (LinearLayout) clickedView;
        selectedTab.setSelected(true);
        // 触发列表刷新
        refreshListForTab();
    }

    public void saveTemplateStatus(String smsTemp, String smsTemp2) {
        // Asks the server whether the current templates are still usable. No request is made
        // unless at least one of the SMS id, the call id or the third-party SMS template id is
        // non-empty.
        if (!TextUtils.isEmpty(smsTemp) || !TextUtils.isEmpty(smsTemp2) || !TextUtils.isEmpty(TempletUtils.getTemplateId(smsTemplet3))) {
            // Any cached entry for this request id is removed before the request is built.
            HttpRequest.removeCache("template/status");
            getView().showDialog2("加载中...", false, true);
            ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

                @Override
                public void onRequestCancelled() {
                    // UI work is skipped once the view or activity is gone or the activity is
                    // finishing.
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                        return;
                    }
                    getView().dismissProgress();
                    getView().showError("已取消");
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                        return;
                    }
                    getView().dismissProgress();
                    if (!StringUtils.isEmpty(msg)) {
                        getView().showError(msg);
                    }
                }

                @Override
                public void onSucceeded(HttpResult<String> result) {
                    getView().dismissProgress();
                    if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                        try {
                            JsonFieldReader jsonObject = new JsonFieldReader(result.getData());
                            // The SMS and call states are read only when both keys are present. A
                            // state of 0 drops the matching template field.
                            if (jsonObject.has("sms_state") && jsonObject.has("call_state")) {
                                // 更新模板状态
                                int sms_state = jsonObject.getInt("sms_state");
                                int call_state = jsonObject.getInt("call_state");
                                // Any non-zero state counts as valid. For example, 5 becomes 1 and
                                // 0 stays 0.
                                sms_state = (sms_state != 0) ? 1 : 0;
                                call_state = (call_state != 0) ? 1 : 0;
                                if (sms_state == 0) {
                                    smsTemplet = null;
                                }
                                if (call_state == 0) {
                                    callTemplet = null;
                                }

                                // The panel is redrawn only when something was dropped.
                                if (sms_state == 0 || call_state == 0) {
                                    // 重置显示状态
                                    updateTemplateVisibility();
                                }
                            }
                            if (jsonObject.has("third_state")) {
                                int third_state = jsonObject.getInt("third_state");
                                // An invalid third-party template is cleared both in memory and in
                                // the saved LitePal setting, so loadLocalTemplets does not restore
                                // it later.
                                if (!TempletUtils.isNonZero(third_state)) {
                                    smsTemplet3 = null;
                                    SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                                    if (setting != null) {
                                        setting.setSmsTemp3("");
                                        setting.update(setting.getBaseId());
                                    }
                                    updateTemplateVisibility();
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

            // Null ids are sent as empty strings. The same map is also handed to the callback
            // through setParams.
            Map<String, Object> params = new HashMap<>();
            params.put("sms_temp", smsTemp == null ? "" : smsTemp);
            params.put("call_temp", smsTemp2 == null ? "" : smsTemp2);
            params.put("third_temp", TempletUtils.getTemplateId(smsTemplet3));
            resultCallback.setParams(params);

            new HttpRequest.Builder()
                    .setUrl("https://api.example/api/mobile/")
                    .setPath("template/status")
                    .addParams(params)
                    .post()
                    .setRequestId("template/status")
                    .setLifecycleProvider(getTarget())
                    .build()
                    .execute(resultCallback);
        }
    }

    /**
     * 清空模板修改记录
     */
    public void clearTemplateHistory() {
        // The stack is emptied and then set to null, so pushTemplateHistory creates a new stack on
        // its next call.
        if (templateHistory != null) {
            templateHistory.clear();
        }
        templateHistory = null;
    }

    /**
     * 查找模板所在分组标题
     */
    public String findGroupKey(LinkedHashMap<String, String> groupMap, String templateId) {
        // Returns null when the map is null or empty, when the id is empty, or when no group
        // matches.
        if (groupMap != null && groupMap.size() != 0 && !StringUtils.isEmpty(templateId)) {
            for (String key : groupMap.keySet()) {
                // The match is a plain substring test on each group's serialised JSON, and the
                // first matching key in insertion order wins.
                if (groupMap.get(key).contains(templateId)) {
                    // Only the part of the key before the first "%_%" is returned. For example,
                    // "Daily%_%3" gives "Daily", and a key without the separator is returned
                    // whole.
                    return key.split("%_%")[0];
                }
            }
        }
        return null;
    }

    public void loadLocalTemplets() {
        // Restores templates from the first saved LitePal setting. The normal and third-party
        // pairs are handled separately, each only when at least one of its two JSON strings is
        // non-empty.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        int bChanged = 0;
        int bChanged3 = 0;
        if (setting != null) {
            if (!StringUtils.isEmpty(setting.getSmsTemp()) || !StringUtils.isEmpty(setting.getCallTemp())) {
                HttpTemplateResult.Templet tmpSmsTemplet = null;
                HttpTemplateResult.Templet tmpCallTemplet = null;
                Gson gson = new GsonBuilder().setLenient().create();
                if (StringUtils.isEmpty(setting.getSmsTemp()) == false) {
                    tmpSmsTemplet = gson.fromJson(setting.getSmsTemp(), HttpTemplateResult.Templet.class);
                    if (tmpSmsTemplet != null) {
                        tmpSmsTemplet.setType(1);
                    }
                }
                if (StringUtils.isEmpty(setting.getCallTemp()) == false) {
                    tmpCallTemplet = gson.fromJson(setting.getCallTemp(), HttpTemplateResult.Templet.class);
                    if (tmpCallTemplet != null) {
                        tmpCallTemplet.setType(2);
                    }
                }
                // When only one template of the pair was saved, the other becomes a copy of it
                // with the opposite type. For example, a saved SMS template alone yields a call
                // template that is its copy with type 2.
                if (tmpSmsTemplet != null && tmpCallTemplet == null) {
                    tmpCallTemplet = HttpTemplateResult.Templet.copyTemplet(tmpSmsTemplet);
                    tmpCallTemplet.setType(2);
                } else if (tmpCallTemplet != null && tmpSmsTemplet == null) {
                    tmpSmsTemplet = HttpTemplateResult.Templet.copyTemplet(tmpCallTemplet);
                    tmpSmsTemplet.setType(1);
                }
                smsTemplet = tmpSmsTemplet;
                callTemplet = tmpCallTemplet;
                bChanged = 1;
            }
            if (!StringUtils.isEmpty(setting.getSmsTemp3()) || !StringUtils.isEmpty(setting.getCallTemp3())) {
                HttpTemplateResult.Templet tmpSmsTemplet3 = null;
                HttpTemplateResult.Templet tmpCallTemplet3 = null;
                Gson gson = new GsonBuilder().setLenient().create();
                if (StringUtils.isEmpty(setting.getSmsTemp3()) == false) {
                    tmpSmsTemplet3 = gson.fromJson(setting.getSmsTemp3(), HttpTemplateResult.Templet.class);
                    if (tmpSmsTemplet3 != null) {
                        tmpSmsTemplet3.setType(3);
                    }
                }
                if (StringUtils.isEmpty(setting.getCallTemp3()) == false) {
                    tmpCallTemplet3 = gson.fromJson(setting.getCallTemp3(), HttpTemplateResult.Templet.class);
                    if (tmpCallTemplet3 != null) {
                        tmpCallTemplet3.setType(4);
                    }
                }
                if (tmpSmsTemplet3 != null && tmpCallTemplet3 == null) {
                    tmpCallTemplet3 = HttpTemplateResult.Templet.copyTemplet(tmpSmsTemplet3);
                    tmpCallTemplet3.setType(4);
                } else if (tmpCallTemplet3 != null && tmpSmsTemplet3 == null) {
                    tmpSmsTemplet3 = HttpTemplateResult.Templet.copyTemplet(tmpCallTemplet3);
                    tmpSmsTemplet3.setType(3);
                }
                smsTemplet3 = tmpSmsTemplet3;
                callTemplet3 = tmpCallTemplet3;
                bChanged3 = 1;
            }
            // The panel is redrawn only if either pair was restored.
            if (bChanged != 0 || bChanged3 != 0) {
                updateTemplateVisibility();
            }
        }

        // Server validation runs even when no setting exists, using the current tids or empty
        // strings.
        saveTemplateStatus(smsTemplet == null ? "" : smsTemplet.getTid(), callTemplet == null ? "" : callTemplet.getTid());
    }

    /**
     * 获取发送详情
     */
    public void loadSendInfo() {
        HttpRequest.removeCache("send/allInfo");
        // The blocking progress dialog is shown only when no pull-to-refresh is running. Each
        // callback later closes whichever indicator was used.
        if (getView().getRefreshLayout().getState() == RefreshState.None) {
            getView().showDialog2("获取中...", false, false);
        }
        ResultCallback2<HttpRepeatSendResult> resultCallback = new ResultCallback2<HttpRepeatSendResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().dismissProgress();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().dismissProgress();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpRepeatSendResult> result) {
                if (getView().getRefreshLayout().getState() == RefreshState.None) {
                    getView().dismissProgress();
                } else {
                    getView().getRefreshLayout().finishRefresh(1);
                }
                // Any missing link in the result, its data, its info or its list counts as
                // failure. The server message is shown when present, otherwise a generic failure
                // text.
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || result.getData().getInfo().getList() == null) {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    return;
                }
                noType = result.getData().getInfo().getNo_type();
                fetchedList = result.getData().getInfo().getList();
                allList.clear();
                smsOnlyList.clear();
                thirdOnlyList.clear();
                // All three lists are rebuilt from scratch, so a refresh does not keep items from
                // an earlier load.
                for (HttpRepeatSendResult.ListBean listBean : fetchedList) {
                    if (listBean.getIs_third().equals("0")) { // 普通件
                        smsOnlyList.add(listBean);
                    } else if (listBean.getIs_third().equals("1")) { // 三方件
                        thirdOnlyList.add(listBean);
                    }
                    allList.add(listBean);
                }

                // 更新标题中的数量统计
                getView().getTextViews().get(0).setText(smsOnlyList.size() + "");
                getView().getTextViews().get(1).setText(thirdOnlyList.size() + "");
                getView().getTextViews().get(2).setText(allList.size() + "");

                // 根据是否为三方件，自动跳转至对应Tab
                if (result.getData().getInfo().getIs_third().equals("1")) {
                    getView().getLinearLayouts().get(1).performClick(); // 模拟点击三方件Tab
                    if (smsTemplet3 == null) {
                        if (result.getData().getInfo().getSms_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getSms_id())) {
                            // The third-party SMS template is built from the response's sms_id and
                            // sms_temp with type 3. An empty id leaves it null.
                            smsTemplet3 = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 3);
                        } else {
                            smsTemplet3 = null;
                        }
                        refreshTemplateViews();
                        if (result.getData().getInfo().getSend_type() == 1) {
                            getView().setSelectedIndex(1);
                        } else if (result.getData().getInfo().getSend_type() == 2) {
                            if (smsTemplet3 != null && callTemplet != null && !StringUtils.isEqual(smsTemplet3.getTid(), callTemplet.getTid())) {
                                getView().setSelectedIndex(4);
                            } else {
                                getView().setSelectedIndex(2);
                            }
                        } else if (result.getData().getInfo().getSend_type() == 3) {
                            getView().setSelectedIndex(3);
                        }
                    }
                } else {
                    getView().getLinearLayouts().get(0).performClick(); // 模拟点击普通件Tab

                    // Normal templates are seeded only when neither one is held yet. Each is
                    // filled only if its text and id are both present.
                    if (smsTemplet == null && callTemplet == null) {
                        if (result.getData().getInfo().getSms_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getSms_id())) {
                            smsTemplet = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getSms_id(), result.getData().getInfo().getSms_temp(), 1);
                        } else {
                            smsTemplet = null;
                        }
                        if (result.getData().getInfo().getCall_temp() != null && !StringUtils.isEmpty(result.getData().getInfo().getCall_id())) {
                            callTemplet = HttpTemplateResult.Templet.copyTemplet(result.getData().getInfo().getCall_id(), result.getData().getInfo().getCall_temp(), 2);
                        } else {
                            callTemplet = null;
                        }
                        refreshTemplateViews();
                        if (result.getData().getInfo().getSend_type() == 1) {
                            getView().setSelectedIndex(1);
                        } else if (result.getData().getInfo().getSend_type() == 2) {
                            // For send type 2 with both templates, the SMS switch is turned on,
                            // and doubleTemplet is true only when the two tids differ.
                            if (smsTemplet != null && callTemplet != null) {
                                // 短信模板和群呼模板不一致时为双模板
                                getView().getSwitchButton().setChecked(true);
                                doubleTemplet = !StringUtils.isEqual(smsTemplet.getTid(), callTemplet.getTid());
                            }
                            getView().setSelectedIndex(2);
                        } else if (result.getData().getInfo().getSend_type() == 3) {
                            getView().setSelectedIndex(3);
                        }
                    }
                }
                updateResultMark();
                // The count here is the whole response list, not only the items of the tab that
                // was just selected.
                getView().getTextView(2).setText("立即发送(" + result.getData().getInfo().getList().size() + ")");
            }

            @Override
            public HttpRepeatSendResult convertData(String data) {
                HttpRepeatSendResult result = null;
                // An empty body gives null, which onSucceeded treats as a failed load.
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(data, new TypeToken<HttpRepeatSendResult>() {
                    }.getType());
                }
                return result;
            }

        };

        Map<String, Object> params = new HashMap<>();
        // The send id and status values come from the view's formatValue.
        params.put("id", getView().formatValue("sendId"));
        params.put("send_state", getView().formatValue("status"));

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("send/allInfo")
                .addParams(params)
                .post()
                .setRequestId("send/allInfo")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 获取模板详情并显示到修改模板弹窗
     *
     * @param tid 模板id，多个以逗号分隔
     */
    public void loadTemplateDetail(String tid) {
        // tid may hold two ids joined by a comma, as built by modifyTemplate. modifyTempDialog
        // must already exist, since the success path writes into it.
        HttpRequest.removeCache("template/templateInfoChange");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("短信模板获取失败");
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        if (jsonObject.has("template")) {
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TemplateDetail>>() {
                            }.getType();
                            List<HttpTemplateDetailResult.TemplateDetail> details = new GsonBuilder().setLenient().create().fromJson(jsonObject.getString("template"), type);
                            if (details != null && details.size() > 0) {
                                HttpTemplateResult.Templet tmpSmsTemplet = null;
                                HttpTemplateResult.Templet tmpCallTemplet = null;
                                // Each returned detail is matched against the current SMS tid
                                // first and the call tid second. When both templates share a tid,
                                // only the SMS copy is made. For example, SMS and call both using
                                // id 7 leave tmpCallTemplet null.
                                for (int i = 0; i < details.size(); i++) {
                                    HttpTemplateDetailResult.TemplateDetail detail = details.get(i);
                                    if (detail != null) {
                                        if (StringUtils.isEqual(detail.getTid(), smsTemplet == null ? "" : smsTemplet.getTid())) {
                                            tmpSmsTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                        } else if (StringUtils.isEqual(detail.getTid(), callTemplet == null ? "" : callTemplet.getTid())) {
                                            tmpCallTemplet = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                        }
                                    }
                                }
                                // The dialog is filled only if at least one detail matched a
                                // current template.
                                if (tmpSmsTemplet != null || tmpCallTemplet != null) {
                                    modifyTempDialog.setTemplets(tmpSmsTemplet, tmpCallTemplet);
                                }
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }

        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("template/templateInfoChange")
                .addParams(params)
                .post()
                .setRequestId("template/templateInfoChange")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 注册结果回调
     */
    public void registerResultCallback() {

        // Only a BaseActivity can fetch user info. On success, and only while a view is still
        // attached, an open bottom dialog refreshes its wallet data.
        if (getView() != null) {
            if (getView().getActivity() instanceof BaseActivity) {
                ((BaseActivity) getView().getActivity()).fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String msg) {
                        if (ResultStatus.SUCCESS == status) {
                            if (hasView()) {
                                if (sendBottomDialog != null) {
                                    sendBottomDialog.refreshWalletInfo();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 数据初始化
     */
    public void initView() {
        // The four lists and the adapter are created here, before any load, because every later
        // method reads them.
        displayList = new ArrayList<>();
        smsOnlyList = new ArrayList<>();
        allList = new ArrayList<>();
        thirdOnlyList = new ArrayList<>();
        getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        sendAdapter = new SendDetailAdapter(displayList);
        sendAdapter.setOnItemChildClickListener(this);
        getView().getRecyclerView().setAdapter(sendAdapter);
        // The adapter is bound to the RecyclerView so that the empty-state layout can be shown
        // inside it.
        sendAdapter.bindToRecyclerView(getView().getRecyclerView());
        sendAdapter.setEmptyView(R.layout.empty_layout);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
        getView().getTextView(2).setText("立即发送(" + 0 + ")");

        // With a send id, the items are loaded from the server and pull-to-refresh reloads them.
        // Otherwise the item list is taken as JSON from ParamFilter. If neither source is present,
        // the activity finishes.
        if (!StringUtils.isEmpty(getView().formatValue("sendId"))) {
            loadSendInfo();
            getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadSendInfo();
                }
            });
        } else if (!StringUtils.isEmpty(ParamFilter.getInstance().getText())) {
            String ListString = ParamFilter.getInstance().getText();
            TypeToken<ArrayList<HttpRepeatSendResult.ListBean>> token = new TypeToken<ArrayList<HttpRepeatSendResult.ListBean>>() {
            };
            Gson gson = new GsonBuilder().setLenient().create();
            // The list is parsed with a lenient Gson. A null or empty result finishes the
            // activity.
            fetchedList = gson.fromJson(ListString, token.getType());
            if (fetchedList != null && fetchedList.size() > 0) {
                allList.clear();
                smsOnlyList.clear();
                thirdOnlyList.clear();
                for (HttpRepeatSendResult.ListBean listBean : fetchedList) {
                    if (listBean.getIs_third().equals("0")) { // 普通件
                        smsOnlyList.add(listBean);
                    } else if (listBean.getIs_third().equals("1")) { // 三方件
                        thirdOnlyList.add(listBean);
                    }
                    allList.add(listBean);
                }
                // 更新标题中的数量统计
                getView().getTextViews().get(0).setText(smsOnlyList.size() + "");
                getView().getTextViews().get(1).setText(thirdOnlyList.size() + "");
                getView().getTextViews().get(2).setText(allList.size() + "");

                // A list handed in locally has nothing to reload, so refresh and load-more are
                // disabled.
                getView().getRefreshLayout().setEnableRefresh(false);
                getView().getRefreshLayout().setEnableLoadMore(false);

                // The normal tab is selected before the templates are restored. loadLocalTemplets
                // then redraws the panels for that tab.
                getView().getLinearLayouts().get(0).performClick(); // 模拟点击普通件Tab
                updateResultMark();
                loadLocalTemplets();
            } else {
                getView().getActivity().finish();
            }
        } else {
            getView().getActivity().finish();
        }

        // A saved third-party address, when present, fills thirdInfo. The title falls back to
        // third_address when the info has no title of its own.
        String json = AppSettings.getTempThirdInfo();
        if (!TextUtils.isEmpty(json)) {
            TypeToken<HttpTemplateThirdInfoResult.ThirdInfo> token = new TypeToken<HttpTemplateThirdInfoResult.ThirdInfo>() {
            };
            Gson gson = new GsonBuilder().setLenient().create();
            thirdInfo = gson.fromJson(json, token.getType());
            String text = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
            getView().getTitleView().setTextColor(getView().getActivity().getResources().getColor(R.color.default_new));
            getView().getTitleView().setText(text);
        }
    }

    /**
     * 提交短信、群呼模板修改信息
     */
    public void submitTemplateChange() {
        // With nothing pending, the history is reset to null and no request is made.
        if (templateHistory == null || templateHistory.isEmpty()) {
            clearTemplateHistory();
            return;
        }
        HttpRequest.removeCache("template/tempChange");
        // Only the newest pending change is sent per call. The remaining entries stay on the
        // stack.
        Map<String, Object> params = templateHistory.pop();
        getView().showDialog2("提交中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                clearTemplateHistory();
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                clearTemplateHistory();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        if (jsonObject.has("tid") && jsonObject.has("content")) {
                            // The map must hold sid, name and title entries, and the isSms or
                            // isCall key decides which template the response updates.
                            if (params.containsKey("isSms")) {
                                int sendMode = getView().getCurrentIndex();
                                if (sendMode == 3 || (sendMode == 2 && getView().getSwitchButton().isChecked())) {
                                    // When one template serves both SMS and call, the call copy is
                                    // updated first, while smsTemplet still holds the old tid that
                                    // the comparison needs. In mode 3, or mode 2 with the switch
                                    // on, both panels then stay in step.
                                    if (callTemplet != null && !StringUtils.isEmpty(callTemplet.getTid()) && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                        callTemplet.setSid(params.get("sid").toString());
                                        callTemplet.setSigntag(params.get("name").toString());
                                        callTemplet.setTitle(params.get("title").toString());
                                        callTemplet.setTid(jsonObject.getString("tid"));
                                        callTemplet.setContent(jsonObject.getString("content"));
                                        callTemplet.setNum(jsonObject.getInt("num"));
                                        updateCallTempletView(callTemplet);
                                    }
                                }
                                // The SMS template takes the new tid, content and count from the
                                // response and the signature and title from the request map.
                                smsTemplet.setSid(params.get("sid").toString());
                                smsTemplet.setSigntag(params.get("name").toString());
                                smsTemplet.setTitle(params.get("title").toString());
                                smsTemplet.setTid(jsonObject.getString("tid"));
                                smsTemplet.setContent(jsonObject.getString("content"));
                                smsTemplet.setNum(jsonObject.getInt("num"));
                                updateSmsTempletView(smsTemplet);
                            } else if (params.containsKey("isCall")) {
                                // 同模板时同步修改短信模板
                                int sendMode = getView().getCurrentIndex();
                                // Same shared-template rule as above. The SMS copy is updated
                                // before callTemplet's tid changes.
                                if (sendMode == 3 || (sendMode == 2 && getView().getSwitchButton().isChecked())) {
                                    if (smsTemplet != null && !StringUtils.isEmpty(smsTemplet.getTid()) && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                        smsTemplet.setSid(params.get("sid").toString());
                                        smsTemplet.setSigntag(params.get("name").toString());
                                        smsTemplet.setTitle(params.get("title").toString());
                                        smsTemplet.setTid(jsonObject.getString("tid"));
                                        smsTemplet.setContent(jsonObject.getString("content"));
                                        smsTemplet.setNum(jsonObject.getInt("num"));
                                        updateSmsTempletView(smsTemplet);
                                    }
                                }
                                callTemplet.setSid(params.get("sid").toString());
                                callTemplet.setSigntag(params.get("name").toString());
                                callTemplet.setTitle(params.get("title").toString());
                                callTemplet.setTid(jsonObject.getString("tid"));
                                callTemplet.setContent(jsonObject.getString("content"));
                                callTemplet.setNum(jsonObject.getInt("num"));
                                updateCallTempletView(callTemplet);
                            }
                            getView().dismissProgress();
                            getView().showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                        } else {
                            // A reply missing tid or content counts as failure and drops every
                            // pending change.
                            clearTemplateHistory();
                            getView().showError("修改失败");
                            getView().dismissProgress();
                        }
                    } catch (org.json.JSONException e) {
                        clearTemplateHistory();
                        getView().showError("修改失败");
                        getView().dismissProgress();
                    }
                } else {
                    clearTemplateHistory();
                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // While changes remain after this request, PayloadSlot(2, 1) is posted on the
                // default EventBus. Nothing is posted once the stack is empty or a failure has
                // cleared it.
                if (templateHistory != null && !templateHistory.isEmpty()) {
                    //发送消息
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PayloadSlot(2, 1));
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }

        };

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("template/tempChange")
                .addParams(params)
                .post()
                .setRequestId("template/tempChange")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 打开客户信息管理
     *
     * @param position 项目号
     */
    public void openCustomerModify(int position) {
        // position indexes the adapter's current data.
        if (sendAdapter == null) {
            return;
        }
        HttpRepeatSendResult.ListBean item = sendAdapter.getData().get(position);
        // Only items whose number passes the mobile or landline check open the customer editor.
        if (!PhoneUtils.isMobile(item.getMobile()) && !PhoneUtils.isPhone(item.getMobile())) {
            return;
        }
        Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
        intent.putExtra("notify", true);
        intent.putExtra("pos", position);
        intent.putExtra("mobile", item.getMobile());
        // The cid and gid extras are added only when non-empty. Nick and group names travel only
        // together with their id.
        if (item.getRole() != null) {
            if (!StringUtils.isEmpty(item.getRole().getCid())) {
                intent.putExtra("cid", item.getRole().getCid());
                if (!StringUtils.isEmpty(item.getRole().getNick_name())) {
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getGid())) {
                intent.putExtra("gid", item.getRole().getGid());
                if (!StringUtils.isEmpty(item.getRole().getGroup_name())) {
                    intent.putExtra("group_name", item.getRole().getGroup_name());
                }
            }
            if (!StringUtils.isEmpty(item.getRole().getRemark())) {
                intent.putExtra("remark", item.getRole().getRemark());
            }
            // A role saved locally also passes its LitePal base id.
            if (item.getRole().isSaved()) {
                intent.putExtra("localId", item.getRole().getBaseId());
            }
        }
        // Request code 23, together with the pos extra, lets the result be matched back to the
        // row.
        getView().getActivity().startActivityForResult(intent, 23);
    }

    /**
     * 记录模板历史
     */
    public void pushTemplateHistory(Map<String, Object> params) {
        // The stack is created on first use because clearTemplateHistory may have set it to null.
        if (templateHistory == null) {
            templateHistory = new Stack<>();
        }
        templateHistory.push(params);
    }

    /**
     * 发送
     */
    public void onSendClick() {

        // Sending needs at least one item in the list shown for the current tab.
        if (sendAdapter.getData().size() == 0) {
            getView().showError("没有要发送的数据");
            return;
        }

        int sendMode = getView().getCurrentIndex();

        // Mode 2 needs a call template. When the SMS switch is on and the templates differ, it
        // also needs an SMS template.
        if (sendMode == 2) {
            if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                getView().showError("请选择群呼模板");
                return;
            }
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplet) {
                    if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                        getView().showError("请选择短信模板");
                        return;
                    }
                }
            }
        } else if (sendMode == 3) {
            // Mode 3 always needs an SMS template, and also a call template when the two differ.
            if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                getView().showError("请选择短信模板");
                return;
            }
            if (doubleTemplet) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showError("请选择群呼模板");
                    return;
                }
            }
        } else if (sendMode == 1) {
            // In mode 1 the required template depends on the tab. The all tab, tag "0", has no
            // template check here.
            String tag = selectedTab.getTag().toString();
            if (tag.equals("1")) {
                if (smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            } else if (tag.equals("2")) {
                if (smsTemplet3 == null || StringUtils.isEmpty(smsTemplet3.getTid())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            }
        }
        String tag = selectedTab.getTag().toString();
        if ("2".equals(tag)) {
            // The third-party tab also needs a valid pick-up address. Otherwise the title turns
            // red with a prompt and nothing is sent.
            if (!ThirdInfoUtils.isValidThirdInfo(thirdInfo)) {
                getView().getTitleView().setText("请选择取件地址");
                getView().getTitleView().setTextColor(getView().getActivity().getResources().getColor(R.color.red));
                return;
            }
        }
        // Send type by mode: 4 for call with SMS, 3 for call only, 0 for SMS plus call. For mode 1
        // it is 5 on any tab other than "1".
        if (sendMode == 2) {
            if (getView().getSwitchButton().isChecked()) {
                sendType = 4;
            } else {
                sendType = 3;
            }
        } else if (sendMode == 3) {
            sendType = 0;
        } else if (sendMode == 1) {
            if (tag.equals("1")) {
                // On the normal tab, a type left over from another mode is reset to 1, while any
                // other value chosen earlier in the dialog is kept. For example, 4 after a call
                // send becomes 1, but 2 stays 2.
                if (sendType == 0 || sendType == 3 || sendType == 4 || sendType == 5) {
                    sendType = 1;
                }
            } else {
                sendType = 5;
            }
        }
        sendBottomDialog = new SendBottomDialog(getView().getActivity(), sendType);
        // Type 5 shows the third-party SMS template. The call template passed is always the normal
        // one.
        sendBottomDialog.showTemplateInfo(sendMode, sendAdapter.getData(), noType, sendType == 5 ? smsTemplet3 : smsTemplet, doubleTemplet, callTemplet);
        sendBottomDialog.setOnConfirmListener((payload, wxFirst) -> onSendConfirm(payload, wxFirst));
        // This listener records the send type the user picks in the dialog, and onSendConfirm
        // later passes that value to doSend.
        sendBottomDialog.setOnCancelListener(new SendBottomDialog.SendTypeListener() {
            @Override
            public void onSendTypeSelected(int sendType) {
                SendPresenter.this.sendType = sendType;
            }
        });
        sendBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        // The window is dimmed to half opacity while the dialog is open, and the dismiss listener
        // above restores full opacity.
        WindowManager.LayoutParams attrs = getView().getActivity().getWindow().getAttributes();
        attrs.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(attrs);
    }

    public void doSend(boolean wxFirst, boolean toSend, int sendType) {
        // Relies on onSendClick having validated the templates, because the parameter building
        // below calls getTid without null checks.
        List<HttpRepeatSendResult.ListBean> datas = sendAdapter.getData();
        int sendMode = getView().getCurrentIndex();
        String tag = selectedTab.getTag().toString();

        // 检查请求是否重复发送
        if (!HttpRequest.hasCache("newsend/sendIndex")) {
            // A missing cache entry for this request id is read as a send still in progress.
            getView().showError("正在发送，请稍等...");
            return;
        }
        // The entry is removed before the request goes out, so a second tap is turned away until
        // the entry reappears.
        HttpRequest.removeCache("newsend/sendIndex");

        // 显示发送中Dialog
        getView().showDialog2("发送中，请稍等...", false, false);

        Map<String, Object> params = new HashMap<>();

        // --- 构建params开始 ---
        if (sendMode == 2) {
            // Mode 2 with the switch on also sends SMS. The call id is reused as sms_temp when one
            // template serves both.
            params.put("call_temp", callTemplet.getTid());
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplet) {
                    params.put("sms_temp", smsTemplet.getTid());
                } else {
                    params.put("sms_temp", callTemplet.getTid());
                }
                params.put("is_sms", 1);
            }
        } else if (sendMode == 3) {
            // Mode 3 always sends both ids, and reuses the SMS id for call_temp when the templates
            // are shared.
            params.put("sms_temp", smsTemplet.getTid());
            if (doubleTemplet) {
                params.put("call_temp", callTemplet.getTid());
            } else {
                params.put("call_temp", smsTemplet.getTid());
            }
        } else {
            // Any other mode takes the SMS id for the tab, with tab "1" using the normal template
            // and any other tab the third-party one, plus the wx_first flag.
            if (tag.equals("1")) {
                params.put("sms_temp", smsTemplet.getTid());
            } else {
                params.put("sms_temp", smsTemplet3.getTid());
            }
            params.put("wx_first", wxFirst ? 1 : 0);
        }
        params.put("no_type", noType);
        // For example, noType 2 sends no_start 1, while 0 sends an empty no_start.
        if (noType > 0) {
            params.put("no_start", 1);
        } else {
            params.put("no_start", "");
        }
        // send_type carries the view's send mode. The sendType argument goes only to SendCallback.
        params.put("send_type", sendMode);
        params.put("is_repeat", "1");
        params.put("is_draft", 0);
        // Only tab "1" is sent as normal items. Every other tab is sent with is_third 1.
        if (tag.equals("1")) {
            params.put("is_third", 0);
        } else {
            params.put("is_third", 1);
        }
        // --- 构建params结束 ---

        ResultCallback2<String> resultCallback = new SendCallback(this, getView().getActivity(), wxFirst, sendType, tag);
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // A field is left out of send_all when its attributes or name are null, or when
                // ParamFilter.isAllowedField(name, true) returns true.
                return f == null || f.getName() == null ? true : ParamFilter.isAllowedField(f.getName(), true);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // Every item of the shown list is serialised into one JSON string parameter.
        params.put("send_all", gson.toJson(datas));

        params.put("entry", 2);
        // to_send is added only on the confirmed resend that TipConfirmListener makes.
        if (toSend) {
            params.put("to_send", 1);
        }
        params.put("is_new_third_bill", 1);
        params.put("is_new_sms_gateway", 1);
        params.put("is_check_auth", 1);
        // The address id is sent only for the third-party tab, and only when thirdInfo is set.
        if ("2".equals(tag) && null != thirdInfo) {
            params.put("third_template_id", thirdInfo.getId());
        }
        // The callback receives the finished parameter map.
        resultCallback.setParams(params);

        new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("newsend/sendIndex")
                .addParams(params)
                .post()
                .setRequestId("newsend/sendIndex")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * 修改手机号
     *
     * @param pos 项目号
     */
    public void modifyMobile(int pos) {
        // Opens the number editor with the current mobile and its position. updateMobile writes
        // the new value back.
        if (sendAdapter != null) {
            new ModifyMobileDialog(getView().getActivity()).showWithMobile(((HttpRepeatSendResult.ListBean) sendAdapter.getData().get(pos)).getMobile(), pos);
        }
    }

    /**
     * 修改模板，点击修改模板根据短信、群呼的不同获取模板进行拼接请求修改模板
     */
    public void modifyTemplate() {
        // Third-party templates cannot be edited, so that tab is refused before the dialog is
        // created.
        if (selectedTab != null && selectedTab.getTag().toString().equals("2")) {
            getView().showError("三方模板不允许修改");
            return;
        }
        // The dialog is created once, cannot be cancelled, and is reused for later edits.
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }
        List<String> tids = new ArrayList<>(2);
        int gotoPos = getView().getCurrentIndex();
        // Mode 2 collects the SMS id only when the switch is on and the templates differ, then
        // always the call id.
        if (gotoPos == 2) {
            if (getView().getSwitchButton().isChecked() && doubleTemplet) {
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
        } else if (gotoPos == 3) {
            // Mode 3 collects the SMS id, plus the call id when the templates differ. Mode 1
            // collects only the SMS id.
            if ((smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid()))) {
                getView().showError("请先选择短信模板");
                return;
            }
            tids.add(smsTemplet.getTid());
            if (doubleTemplet) {
                if (callTemplet == null || StringUtils.isEmpty(callTemplet.getTid())) {
                    getView().showError("请输入群呼模板");
                    return;
                }
                tids.add(callTemplet.getTid());
            }
        } else if (gotoPos == 1) {
            if ((smsTemplet == null || StringUtils.isEmpty(smsTemplet.getTid()))) {
                getView().showError("请先选择短信模板");
                return;
            }
            tids.add(smsTemplet.getTid());
        }
        // One id is sent alone and two are joined with a comma, for example "12,34". Any other
        // mode collects no id and makes no request.
        if (tids.size() == 1) {
            loadTemplateDetail(tids.get(0));
        } else if (tids.size() == 2) {
            loadTemplateDetail(tids.get(0) + "," + tids.get(1));
        }
    }

    /**
     * 显示同模板/不同模板筛选条件窗口
     */
    public void showSameTemplatePopup() {
        // 初始化模板分布类型选择弹出窗口
        if (samePopup == null) {
            samePopup = new PopupWindow(getView().getActivity());
            samePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));
            // Below API 23 a transparent colour drawable is used as the background. From API 23
            // the background is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Resources resources = getView().getActivity().getResources();
                Drawable drawable = resources.getDrawable(R.color.transparent);
                samePopup.setBackgroundDrawable(drawable);
            } else {
                samePopup.setBackgroundDrawable(null);
            }
            // Outside touch plus focus lets a tap outside the popup dismiss it.
            samePopup.setOutsideTouchable(true);
            samePopup.setFocusable(true);
            View contentView2 = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measuring with both specs 0, which means unspecified, gives the content's natural
            // height. The popup uses that height to sit just above the footer.
            contentView2.measure(0, 0);
            samePopup.setHeight(contentView2.getMeasuredHeight());
            Button popupwindow_same_template_btn_same = contentView2.findViewById(R.id.popupwindow_same_template_btn_same);
            popupwindow_same_template_btn_same.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing same or different sets doubleTemplet and redraws the template panel
                    // before closing.
                    doubleTemplet = false;
                    updateTemplateVisibility();
                    samePopup.dismiss();
                }
            });
            Button popupwindow_same_template_btn_diff = contentView2.findViewById(R.id.popupwindow_same_template_btn_diff);
            popupwindow_same_template_btn_diff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemplet = true;
                    updateTemplateVisibility();
                    samePopup.dismiss();
                }
            });
            // The first selection state mirrors the current doubleTemplet.
            popupwindow_same_template_btn_same.setSelected(!doubleTemplet);
            popupwindow_same_template_btn_diff.setSelected(doubleTemplet);
            samePopup.setContentView(contentView2);
            samePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
            // On reuse, the buttons' selected state is refreshed, because doubleTemplet may have
            // changed since the popup was built.
            Button popupwindow_same_template_btn_same = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button popupwindow_same_template_btn_diff = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemplet) {
                popupwindow_same_template_btn_same.setSelected(false);
                popupwindow_same_template_btn_diff.setSelected(true);
            } else {
                popupwindow_same_template_btn_diff.setSelected(false);
                popupwindow_same_template_btn_same.setSelected(true);
            }
        }
        // The window is dimmed while the popup is open, and the dismiss listener restores full
        // opacity.
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);

        int[] loc2 = new int[2];
        getView().getFooterPanel().getLocationOnScreen(loc2);
        int height2 = samePopup.getHeight();
        // The popup's top edge is placed one popup height above the footer. For example, a footer
        // at y 1600 and a 300 px popup give y 1300, so the popup ends where the footer starts.
        samePopup.showAtLocation(getView().getFooterPanel(), Gravity.NO_GRAVITY, loc2[0], loc2[1] - height2);
    }

    /**
     * 打开模板管理
     *
     * @param type 选择的点击名称，是短信还是群呼
     */
    public void openTemplateManage(String type) {
        // Without a selected tab, the normal tab is assumed.
        String tag = "1";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, TemplateManage2Activity.class);
        // The type extra is 1 to 4 for normal SMS, normal call, third-party SMS and third-party
        // call. The all tab gets no type extra.
        if (tag.equals("1") && type.equals("1")) { // 普通短信
            intent.putExtra("type", "1");
        } else if (tag.equals("1") && type.equals("2")) { // 普通群呼
            intent.putExtra("type", "2");
        } else if (tag.equals("2") && type.equals("1")) { // 三方短信
            intent.putExtra("type", "3");

        } else if (tag.equals("2") && type.equals("2")) { // 三方群呼
            intent.putExtra("type", "4");
        }
        if ("2".equals(tag) || "0".equals(tag)) {
            // On the third-party or all tab, a call request scans thirdOnlyList and any other
            // request scans allList.
            List<HttpRepeatSendResult.ListBean> tmpList = "2".equals(type) ? thirdOnlyList : allList;
            for (HttpRepeatSendResult.ListBean bean : tmpList) {
                // is_zto is set when any scanned item carries this one fixed eid value.
                if ("MDAwMDAwMDAwMISIb58".equals(bean.getEid())) {
                    intent.putExtra("is_zto", true);
                    break;
                }
            }
        }
        // Request code 17 identifies the template pick in the activity result, and the screen
        // slides up from the bottom.
        activity.startActivityForResult(intent, 17);
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    @Override
    public void onRefresh() {
        // Removes the cache entries for four request ids. doSend reads a missing newsend/sendIndex
        // entry as a send in progress.
        HttpRequest.removeCache("send/allInfo");
        HttpRequest.removeCache("newsend/sendIndex");
        HttpRequest.removeCache("template/getDeftInfoTwo");
        HttpRequest.removeCache("template/tempChange");
    }

    public void refreshList() {
        // Redraws every row after the items have changed outside this class.
        sendAdapter.notifyDataSetChanged();
    }

    /**
     * 设置群呼模板并刷新显示 (普通件)
     */
    public void updateCallTempletView(HttpTemplateResult.Templet templet) {
        // Stores the normal call template and shows it in views 3 and 4. With null, the
        // placeholder text depends on whether the templates differ.
        callTemplet = templet;
        if (callTemplet != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplet) { // （短信群呼）
                getView().getTextView(3).setText("选择群呼模板");
                getView().getTextView(4).setText("请选择群呼模板");
            } else { // 群呼
                getView().getTextView(3).setText("选择发送模板");
                getView().getTextView(4).setText("请选择发送模板");
            }
        }
    }

    public void updateSmsTemplet3View(HttpTemplateResult.Templet templet) {
        // Stores callTemplet3 and shows it in views 3 and 4, the same views the normal call
        // template uses. The placeholders follow the same rule.
        callTemplet3 = templet;
        if (callTemplet3 != null) {
            getView().getTextView(3).setText(templet.getTitle());
            getView().getTextView(4).setText(templet.getContent());
        } else {
            if (doubleTemplet) { // （短信群呼）
                getView().getTextView(3).setText("选择群呼模板");
                getView().getTextView(4).setText("请选择群呼模板");
            } else { // 群呼
                getView().getTextView(3).setText("选择发送模板");
                getView().getTextView(4).setText("请选择发送模板");
            }
        }
    }

    public void updateTempDialogSms(String title, String content) {
        // Forwards to the dialog's setCallSign, and only while the dialog is showing.
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(title, content);
        }
    }

    public void updateTemplateVisibility() {
        // Shows or hides the template rows, switch row and footer for the current send mode, then
        // redraws the template texts.
        int sendMode = getView().getCurrentIndex();
        if (sendMode == 2) { // 群呼和短信群呼
            getView().getTextView(3).setVisibility(View.VISIBLE);
            getView().getTextView(4).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);
            // Saved switch and double-template settings are restored only for a locally supplied
            // list, that is, one with no send id.
            if (StringUtils.isEmpty(getView().formatValue("sendId"))) {
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                // firstCallLoad is cleared only when a setting exists, so a later call can still
                // apply a setting saved afterwards.
                if (firstCallLoad && setting != null) {
                    firstCallLoad = false;
                    getView().getSwitchButton().setChecked(setting.isCallFailSms());
                    doubleTemplet = setting.isCallDoubleTemp();
                }
            }
            // With the switch on, the footer shows, and the SMS rows appear only when the
            // templates differ.
            if (getView().getSwitchButton().isChecked()) {
                getView().getFooterPanel().setVisibility(View.VISIBLE);
                if (doubleTemplet) {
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
        } else if (sendMode == 3) { // 短信和短信群呼
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            // firstSmsLoad is cleared even when no setting exists, so the saved SMS
            // double-template choice is read at most once.
            if (firstSmsLoad) {
                firstSmsLoad = false;
                SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
                if (setting != null) {
                    doubleTemplet = setting.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.VISIBLE);
            if (doubleTemplet) {
                getView().getTextView(3).setVisibility(View.VISIBLE);
                getView().getTextView(4).setVisibility(View.VISIBLE);
            } else {
                getView().getTextView(3).setVisibility(View.GONE);
                getView().getTextView(4).setVisibility(View.GONE);
            }
        } else if (sendMode == 1) { // 短信
            getView().getTextView(0).setVisibility(View.VISIBLE);
            getView().getTextView(1).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.GONE);
            getView().getTextView(3).setVisibility(View.GONE);
            getView().getTextView(4).setVisibility(View.GONE);
        }
        refreshTemplateViews();
    }

    public void updateTempDialogCall(String title, String content) {
        // Forwards to the dialog's setSmsSign, and only while the dialog is showing.
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(title, content);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without an item at this position are ignored.
        HttpRepeatSendResult.ListBean item = sendAdapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_phone:// 修改手机号
                // Third-party items keep their phone number, so the number editor is refused for
                // them.
                if (item.getIs_third().equals("1")) {
                    getView().showError("三方件不能修改手机号");
                    return;
                }
                modifyMobile(position);
                break;
            case R.id.tv_role:// 跳转打开客户信息编辑页面
                openCustomerModify(position);
                break;
        }
    }

    /**
     * 根据手动选择的结果以及单号返回的结果设置短信模板变化 (普通件)
     */
    public void updateSmsTempletView(HttpTemplateResult.Templet templet) {
        // Stores the normal SMS template and shows it in views 0 and 1. With null, the
        // SMS-specific placeholder appears only in modes 2 and 3 with different templates.
        smsTemplet = templet;
        if (smsTemplet != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplet && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) { // （短信群呼）
                getView().getTextView(0).setText("选择短信模板");
                getView().getTextView(1).setText("请选择短信模板");
            } else { // 短信
                getView().getTextView(0).setText("选择发送模板");
                getView().getTextView(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * 根据手动选择的结果以及单号返回的结果设置短信模板变化 (三方件)
     */
    public void updateCallTempletView2(HttpTemplateResult.Templet templet) {
        // Stores the third-party SMS template, smsTemplet3, and shows it in views 0 and 1,
        // following the same placeholder rule.
        smsTemplet3 = templet;
        if (smsTemplet3 != null) {
            getView().getTextView(0).setText(templet.getTitle());
            getView().getTextView(1).setText(templet.getContent());
        } else {
            if (doubleTemplet && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) { // （短信群呼）
                getView().getTextView(0).setText("选择短信模板");
                getView().getTextView(1).setText("请选择短信模板");
            } else { // 短信
                getView().getTextView(0).setText("选择发送模板");
                getView().getTextView(1).setText("请选择发送模板");
            }
        }
    }

    /**
     * 按当前Tab和发送方式刷新模板视图
     */
    public void refreshTemplateViews() {
        // Tag "1" uses the normal templates. Any other tag, including the all tab, uses the
        // third-party fields. Each update method reassigns its field to the same value, so the
        // only effect is a redraw.
        String tag = "1";
        if (selectedTab != null) {
            tag = selectedTab.getTag().toString();
        }
        int sendMode = getView().getCurrentIndex();
        // Mode 2 always redraws the call row, and redraws the SMS row only when the switch is on
        // and the templates differ.
        if (sendMode == 2) { // 群呼
            if (tag.equals("1")) { // 普通件tab，显示群呼模板
                updateCallTempletView(callTemplet);
            } else { //三方tab，显示三方群呼模板
                updateSmsTemplet3View(callTemplet3);
            }
            if (getView().getSwitchButton().isChecked()) {
                if (doubleTemplet) {
                    if (tag.equals("1")) { // 普通件tab，显示短信模板
                        updateSmsTempletView(smsTemplet);
                    } else { //三方tab，显示三方短信模板
                        updateCallTempletView2(smsTemplet3);
                    }
                }
            }
        } else if (sendMode == 3) { // 短信群呼
            // Mode 3 always redraws the SMS row, and redraws the call row only when the templates
            // differ. Mode 1 redraws only the SMS row.
            if (tag.equals("1")) { // 普通件tab，显示短信模板
                updateSmsTempletView(smsTemplet);
            } else { //三方tab，显示三方短信模板
                updateCallTempletView2(smsTemplet3);
            }
            if (doubleTemplet) { // 双模板
                if (tag.equals("1")) { // 普通件tab，显示群呼模板
                    updateCallTempletView(callTemplet);
                } else { //三方tab，显示三方群呼模板
                    updateSmsTemplet3View(callTemplet3);
                }
            }
        } else if (sendMode == 1) { // 单发送模板（短信）
            if (tag.equals("1")) { // 普通件tab，显示短信模板
                updateSmsTempletView(smsTemplet);
            } else { //三方tab，显示三方短信模板
                updateCallTempletView2(smsTemplet3);
            }
        }
    }

    public void setThirdInfo(HttpTemplateThirdInfoResult.ThirdInfo thirdInfo) {
        // A null argument is ignored, so the address loaded earlier is kept.
        if (null != thirdInfo) {
            this.thirdInfo = thirdInfo;
        }
    }

    public void updateMobile(String mobile, int position) {
        // Writes the edited number into the item, recomputes the marks, then redraws only that
        // row.
        sendAdapter.getData().get(position).setMobile(mobile);
        updateResultMark();
        sendAdapter.notifyItemChanged(position);
    }
}
