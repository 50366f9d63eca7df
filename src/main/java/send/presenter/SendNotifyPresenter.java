/*
 * Builds a batch of phone-number notifications and sends it by SMS, by group call or by both,
 * using the chosen templates. Each entry can carry a send number (send_no) and a waybill number.
 * All edits go into one in-memory SendNotifyInfo. SendNotifyAdapter shows it, and after most
 * changes it is serialized as JSON into a LitePal SendNotifyLiteapl row, so the batch outlives the
 * screen. initView must run first to create that state and the list; loadData then restores the
 * cached row, loads a server draft or applies saved settings, and checks the templates. Sending,
 * saving drafts, template lookups and template edits are POST requests whose callbacks update the
 * same state and redraw the views.
 */
package send.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.SendNotifyAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResultNew;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SendNotifyLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.DraftBoxTimingDialog;
import com.renrobex.station.ui.dialog.ImportPhoneDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyNotifyDialog;
import com.renrobex.station.ui.dialog.ModifyTempDialog;
import com.renrobex.station.ui.dialog.SendBottomDialog;
import com.renrobex.station.ui.dialog.TimingSendDialog;
import com.renrobex.station.ui.scan.ScanActivity;
import com.renrobex.station.ui.send.ui.SendSettingActivity;
import com.renrobex.station.view.NiceSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.dialog.RepeatPhoneDialog;
import app.event.IntPair;
import app.event.PayloadSlot;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.send.view.StageInputView;
import app.util.BluetoothPrinterHelper;
import app.util.DateUtils;
import app.util.PhoneUtils;
import app.util.SerialNumberUtils;
import app.util.SoundPlayer;
import app.util.StringUtils;
import app.util.TempletUtils;
import app.util.VoiceInputManager;

import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The view supplies every widget used here: inputs, radio buttons, the spinner, switches and the
 * two label/value template slots. The LifecycleProvider comes back through getTarget() and is
 * handed to every HttpRequest builder below.
 */
public class SendNotifyPresenter extends BasePresenter<StageInputView, LifecycleProvider> {
    /**
     * The user row read from LitePal. Its mobile keys the cache rows, voice_switch enables spoken
     * digits, and newold_switch and cuohao_switch are forwarded to the scan screen. It is set to
     * null in onDestroy.
     */
    private UserInfoLitepal userInfo;
    /**
     * True until the first loadData call completes. Only that first pass restores the cache and
     * configures the screen. setFirstLoad can set it back to true to force another full pass.
     */
    private volatile boolean firstLoad = true;
    /**
     * The batch being edited: the entry list, the send number mode (no_type), the send type,
     * template ids and bodies, and timing fields. It is created in initView and nulled in
     * onDestroy, and most methods assume it is non-null between those two calls.
     */
    private HttpSendNotifyResult.SendNotifyInfo sendInfo;
    /**
     * Built in initView over the list sendInfo held at that moment. Code that mutates that list
     * must call one of the adapter's notify methods to redraw the rows.
     */
    private SendNotifyAdapter sendNotifyAdapter;
    /**
     * The popup with the clear, import and settings actions. It is built once by showSettingPopup
     * and torn down in onDestroy.
     */
    private PopupWindow settingPopup;
    /**
     * The suggestion dropdown under the phone input. It is shown by searchMobiles when the prefix
     * matches stored numbers and dismissed when the input length leaves the 3 to 10 range.
     */
    private PopupWindow mobileSuggestPopup;
    /**
     * Holds the mobileSuggestions list instance. That is why searchMobiles refills that list in
     * place instead of replacing it.
     */
    private MobileAdapter suggestAdapter;
    /**
     * The suggestion data. It is cleared and refilled by searchMobiles, and is read by the item
     * click listener to copy a chosen number into the phone input.
     */
    private List<AllMobileLitepal> mobileSuggestions;
    /**
     * Created lazily by validateTemplates as a non-cancelable dialog and then reused.
     * fetchTemplateInfo fills it. updateTempDialogContent and updateTempDialogStatus forward data
     * to it only while it is showing.
     */
    private ModifyTempDialog modifyTempDialog;
    /**
     * A raw Stack of request parameter maps. pushTemplateState pushes a map, and each
     * sendSavedTemplate call pops and submits one, newest first. Any failure clears it, and
     * clearTemplateStack resets it to null.
     */
    private Stack templateStack;
    /**
     * Kept in a field so onDestroy can remove exactly this watcher from the phone input.
     */
    private TextWatcher phoneInputWatcher;
    /**
     * The confirmation sheet created on every send(true) call. onSendConfirm dismisses it, and
     * refreshUserInfo asks it to reload wallet data after a user refresh.
     */
    private SendBottomDialog sendBottomDialog;
    private PopupWindow sameTemplatePopup;
    /**
     * Plays cue 0 after numbers are added and cue 11 when a typed number repeats an existing
     * entry. It is obtained in initView and released in onDestroy.
     */
    private BluetoothPrinterHelper.DialogHolder voicePlayer;
    /**
     * Speaks each typed digit. It exists only while the user's voice_switch is "1", because
     * loadData creates or releases it on each call.
     */
    private SoundPlayer voiceSpeaker;
    /**
     * The speech recognizer used by openPhoneInput. It is created on first use and released in
     * onDestroy.
     */
    private VoiceInputManager phoneInputDialog;
    /**
     * The channel code handed to SendBottomDialog and doSend. It starts at 1. send(true) sets it
     * to 3 or 4 for group calls and to 0 when switch 0 is on, and the bottom dialog's type
     * listener can overwrite it with the user's pick.
     */
    private int sendChannel = 1;
    /**
     * The LitePal row that stores the serialized batch. prepareCache selects or creates it,
     * saveSendNotifyCache writes to it, discardDraft deletes it, and its base id is passed to the
     * scan screen.
     */
    private SendNotifyLiteapl cacheRecord;

    public SendNotifyPresenter(StageInputView view, LifecycleProvider model) {
        super(view, model);
    }

    // 更新提示文本
    private void updateHintText(){
        // Send type 2 gets a hint whose fourth line describes automatic fallback from group call
        // to SMS. Every other type gets the wording about SMS plus group call. The first three
        // lines are identical in both.
        if (sendInfo.getSend_type() == 2){
            getView().getSubtitleView().setText(Html.fromHtml("<font color=\"#000000\">提示:</font><br/>" +
                    "1、发送方式分为有货号模式和无货号模式，您可以根据需要选择使用<br/>" +
                    "2、货号可以实现快递公司、日期、货架等分类和自定义编号依次排序，方便高效取件<br/>" +
                    "3、支持草稿定时，方便对时间进行合理分配<br/>" +
                    "4、支持群呼失败自动转短信模式可在下方开启，短信和群呼支持相同和不同模板"));
        }else {
            getView().getSubtitleView().setText(Html.fromHtml("<font color=\"#000000\">提示:</font><br/>" +
                    "1、发送方式分为有货号模式和无货号模式，您可以根据需要选择使用<br/>" +
                    "2、货号可以实现快递公司、日期、货架等分类和自定义编号依次排序，方便高效取件<br/>" +
                    "3、支持草稿定时，方便对时间进行合理分配<br/>" +
                    "4、支持短信+群呼模式可在下方开启，短信和群呼支持相同和不同模板"));
        }
    }

    // 按新的货号模式重新生成列表中的货号
    private void refreshSendNo(int previousNoType) {
        // Precondition: no_type already holds the new mode. previousNoType only decides whether
        // the remembered no_start may seed the renumbering; 0 means it may. The adapter's display
        // mode is switched before any entry changes.
        sendNotifyAdapter.setDisplayMode(sendInfo.getNo_type());
        // Mode 0 clears every send number. The first non-empty one is kept in no_start, so
        // switching back to a numbering mode can resume from it.
        if (sendInfo.getNo_type() == 0) {
            int size = sendInfo.getList().size();
            boolean startSaved = false;
            for (int i = 0; i < size; i++) {
                // 记住第一个货号，切回货号模式时使用
                if (!startSaved && !StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    sendInfo.setNo_start(sendInfo.getList().get(i).getSend_no());
                    startSaved = true;
                }
                sendInfo.getList().get(i).setSend_no(null);
            }
        } else {
            // For a numbering mode, the seed is chosen in this order. First, the remembered
            // no_start, but only when coming from mode 0. Next, the first existing send number.
            // Last, a number generated from an empty seed.
            int size = sendInfo.getList().size();
            StringBuilder builder = new StringBuilder();
            if (previousNoType == 0 && !StringUtils.isEmpty(sendInfo.getNo_start())) {
                builder.append(sendInfo.getNo_start());
            }
            if (builder.length() == 0) {
                for (int i = 0; i < size; i++) {
                    if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                        builder.append(sendInfo.getList().get(i).getSend_no());
                        break;
                    }
                }
            }
            if (builder.length() == 0) {
                builder.append(SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8, builder.toString()));
            }
            // The seed is stored as no_start before renumbering, so doSend and later mode switches
            // see the same starting value.
            sendInfo.setNo_start(builder.toString());
            // Each entry takes the builder's value, and then the builder is replaced by
            // nextSerialNumber of that value. With seed S and three entries, the numbers are S,
            // next(S) and next(next(S)), and the builder ends one step beyond the last entry.
            for (int i = 0; i < size; i++) {
                sendInfo.getList().get(i).setSend_no(builder.toString());
                if (builder.length() > 0) {
                    builder.delete(0, builder.length());
                }
                builder.append(SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8,
                        sendInfo.getList().get(i).getSend_no()));
            }
            // The leftover value is the number the next added entry will take, because additions
            // read the remark input as their send number. With an empty list, the loop never runs
            // and the input shows the seed itself.
            getView().getRemarkInput().setText(builder.toString());
        }
        sendNotifyAdapter.notifyDataSetChanged();
        // Persisting after renumbering keeps the cached JSON consistent with the list, so
        // reopening the screen restores the new numbers.
        saveSendNotifyCache();
    }

    private void dismissLoading(boolean success) {
        // Closes the progress dialog; the success flag does not change what happens.
        getView().dismissProgress();
    }

    // 第一个货号
    private String getFirstSendNo() {
        // Mode 0 always yields an empty string. Otherwise the result is the first non-empty send
        // number in list order. If there is none, it falls back to the remark input text, and then
        // to a number generated from an empty seed.
        if (sendInfo.getNo_type() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
            int size = sendInfo.getList().size();
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    builder.append(sendInfo.getList().get(i).getSend_no());
                    break;
                }
            }
        }
        if (builder.length() == 0) {
            builder.append(getView().getRemarkInput().getText().toString());
        }
        if (builder.length() == 0 && sendInfo.getNo_type() != 0) {
            builder.append(SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8, builder.toString()));
        }
        return builder.toString();
    }

    // 获取选中的单号
    private String getCheckedSendNoValue() {
        // Gives the send number for the next entry. It is empty when radio 0 (with numbers) is
        // unchecked. Otherwise it is the remark input text when that text is filled.
        if (!getView().getRadioButton(0).isChecked()){
            return "";
        }else {
            String checkedSendNo = getView().getRemarkInput().getText().toString();
            // With an empty input, the number is derived from the last non-empty send number in
            // the list. For example, if the last number is L, the result is nextSerialNumber(mode,
            // 8, L). With no numbered entries, it is generated from the empty input text.
            if (StringUtils.isEmpty(checkedSendNo)) {
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                    for (int i = sendInfo.getList().size() - 1; i >= 0; i--) {
                        if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                            checkedSendNo = sendInfo.getList().get(i).getSend_no();
                            break;
                        }
                    }
                }
                checkedSendNo = SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(),
                        8, checkedSendNo);
            }
            return checkedSendNo;
        }
    }

    // 从下拉框获取货号模式
    private int getSendNoTypeFromSpinner() {
        // Maps spinner position to mode: 0 gives mode 2, 1 gives mode 3 and 2 gives mode 1. Any
        // other index also gives 2, so this never returns mode 0.
        int index = getView().getSpinner().getSelectIndex();
        if (index == 2) {
            return 1;
        } else if (index == 1) {
            return 3;
        } else{
            return 2;
        }
    }

    private int getSpinnerIndexForNoType(){
        // The inverse of getSendNoTypeFromSpinner: mode 1 gives index 2 and mode 3 gives index 1.
        // Modes 0 and 2 both give index 0.
        int index = 0;
        if (sendInfo.getNo_type() == 1) {
            index = 2;
        }else if (sendInfo.getNo_type() == 3){
            index = 1;
        }
        return index;
    }

    private void loadDraft(String draftId) {
        // Loads a stored draft and replaces the batch with it. The draft_id sent to the server is
        // read from the launching intent's extra. The cached entry for this request id is cleared
        // before the request is built.
        HttpRequest.removeCache("newsend/info");
        getView().showDialog2("获取中...", false, false);

        ResultCallback2<HttpSendNotifyResultNew> resultCallback = new ResultCallback2<HttpSendNotifyResultNew>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Every callback checks that the view and activity still exist and are not
                // finishing before touching the UI, because the response can arrive after the
                // screen is closed.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    dismissLoading(false);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    dismissLoading(false);
                    if (StringUtils.isEmpty(error)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(error);
                    }
                    // A failed draft load closes the screen, since there is no batch to edit
                    // without it.
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendNotifyResultNew> result) {
                if (result != null && result.isSuccessfully()) {
                    dismissLoading(true);
                    // A successful response that carries no entries also closes the screen. An
                    // empty or null body reaches this branch too, because convertData returns null
                    // for it.
                    if (result.getData() == null || result.getData().getInfo() == null
                            || result.getData().getInfo().getList() == null || result.getData().getInfo().getList().size() == 0) {
                        getView().getActivity().finish();
                        return;
                    }

                    // The server's entry order is reversed before copying. doSend reverses its
                    // outgoing copy again, so what is uploaded mirrors what was received.
                    Collections.reverse(result.getData().getInfo().getList());

                    sendInfo.copySendNotifyList(result.getData().getInfo());

                    // For group-call drafts, SMS fallback (is_sms 1) is switched on whenever an
                    // SMS template and id came back; otherwise both SMS fields are cleared. Split
                    // templates are on exactly when the SMS and call ids differ.
                    if (sendInfo.getSend_type() == 2) {
                        if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                            sendInfo.setIs_sms(1);
                        } else {
                            sendInfo.setSms_temp(null);
                            sendInfo.setSms_id(null);
                        }
                        if (sendInfo.getIs_sms() == 1) {
                            if (StringUtils.isEqual(sendInfo.getSms_id(),
                                    sendInfo.getCall_id())) {
                                sendInfo.setSplitTemplate(false);
                            } else {
                                sendInfo.setSplitTemplate(true);
                            }
                        }
                    } else if (sendInfo.getSend_type() == 3) {
                        if (StringUtils.isEqual(sendInfo.getSms_id(),
                                sendInfo.getCall_id())) {
                            sendInfo.setSplitTemplate(false);
                        } else {
                            sendInfo.setSplitTemplate(true);
                        }
                    }

                    // Repeat marks are recomputed over the loaded list without a dialog, since
                    // skipLast is false.
                    markRepeatedNumbers(false, null, false);
                    sendNotifyAdapter.setDisplayMode(sendInfo.getNo_type());
                    sendNotifyAdapter.notifyDataSetChanged();

                    // 设置发送模式
                    refreshSendTypeViews();

                    updateHintText();

                    refreshSendButtonText();
                    // Once numbered entries exist, the remark input is emptied first. That makes
                    // getCheckedSendNoValue derive the next number from the last entry instead of
                    // echoing stale text, and the result is shown.
                    if (sendInfo.getList().size() > 0 && sendInfo.getNo_type() != 0) {
                        getView().getRemarkInput().setText("");
                        String checkedSendNo = getCheckedSendNoValue();
                        getView().getRemarkInput().setText(checkedSendNo);
                    }
                } else {
                    dismissLoading(false);
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "获取失败");
                    // On an unsuccessful result the screen closes only when sendInfo is null;
                    // otherwise the error is shown and editing continues with the current batch.
                    if (sendInfo == null) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public HttpSendNotifyResultNew convertData(String rawData) {
                if (!StringUtils.isEmpty(rawData)) {
                    // Lenient Gson tolerates loosely formed JSON in the draft body.
                    Gson gson = new GsonBuilder()
                            .setLenient()
                            .create();
                    return gson.fromJson(rawData, HttpSendNotifyResultNew.class);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // 草稿箱ID
        params.put("draft_id",getView().getActivity().getIntent().getStringExtra("draft_id"));

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://notify.example/api" + "/mobile/")
                .setPath("newsend/info")
                .addParams(params)
                .post()
                .setRequestId("newsend/info")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    // 绑定监听器
    private void bindListeners() {
        // In a numbering mode, focusing the phone input while the remark input is empty shows an
        // error and moves focus back. A starting number must exist before entries can be numbered.
        getView().getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && sendInfo.getNo_type() != 0) {
                    if (StringUtils.isEmpty(getView().getRemarkInput().getText().toString())) {
                        getView().showError("您选择的模式需要先输入起始货号");
                        getView().getRemarkInput().requestFocus();
                    }
                }
            }
        });

        getView().getSpinner().setOnItemSelectedListener(new NiceSpinner.ItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // Reacts only when the spinner's mode differs from the current mode, so
                // programmatic setSelectIndex calls that restore the current mode do nothing.
                if (sendInfo.getNo_type() != getSendNoTypeFromSpinner()) {
                    // With entries present the change needs confirmation. Confirming only sets
                    // no_type. The dismiss listener runs for both outcomes and compares modes,
                    // either renumbering or rolling the spinner back.
                    if (sendInfo.getList() != null && sendInfo.getList().size() != 0) {
                        MessageDialog dialog = new MessageDialog(getView().getActivity());
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (getView() == null) {
                                    return;
                                }
                                if (sendInfo.getNo_type() == getSendNoTypeFromSpinner()) {
                                    if (!getView().getRadioButton(0).isChecked()) {
                                        getView().getRadioButton(0).setChecked(true);
                                    }
                                    // Passing 0 lets the remembered no_start seed the new numbers
                                    // when the first entry has no send number, which happens after
                                    // coming from mode 0. Passing 2 seeds from the existing
                                    // numbers instead.
                                    if (sendInfo.getList().get(0).getSend_no() == null) {
                                        refreshSendNo(0);
                                    } else {
                                        refreshSendNo(2);
                                    }
                                } else {
                                    // Cancelled: the spinner and radio buttons are reset to match
                                    // the unchanged mode.
                                    getView().getSpinner().setSelectIndex(getSpinnerIndexForNoType());
                                    if (sendInfo.getNo_type() == 0) {
                                        if (!getView().getRadioButton(1).isChecked()) {
                                            getView().getRadioButton(1).setChecked(true);
                                        }
                                    } else if (!getView().getRadioButton(0).isChecked()) {
                                        getView().getRadioButton(0).setChecked(true);
                                    }
                                }
                            }
                        });
                        dialog.showPlainMessage("更改货号模式", "点击更改则按照货号模式改变货号",
                                "取消", "更改", new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        sendInfo.setNo_type(getSendNoTypeFromSpinner());
                                    }
                                }, null, null);
                    } else {
                        // With an empty list the change applies at once. refreshSendNo(2) then
                        // generates a fresh seed and shows it in the remark input.
                        sendInfo.setNo_type(getSendNoTypeFromSpinner());
                        if (sendInfo.getNo_type() == 0) {
                            refreshSendNo(0);
                            if (!getView().getRadioButton(1).isChecked()) {
                                getView().getRadioButton(1).setChecked(true);
                            }
                        } else {
                            refreshSendNo(2);
                            if (!getView().getRadioButton(0).isChecked()) {
                                getView().getRadioButton(0).setChecked(true);
                            }
                        }
                    }
                }
            }
        });

        phoneInputWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Speaks only single-character insertions (before 0, count 1) when voice_switch is
                // "1". The spoken text runs from the insertion point to the end, which is just the
                // typed digit when typing at the end.
                if (userInfo != null && "1".equals(userInfo.voice_switch)) {
                    // 语音提示
                    if (start >= 0 && before == 0 && count == 1) {
                        String c = s.subSequence(start, s.length()).toString();
                        // 是数字
                        if (PhoneUtils.isNumeric(c)) {
                            // Text that isNumeric accepts but Integer.valueOf rejects is logged
                            // and skipped without speaking.
                            try {
                                voiceSpeaker.playVoice(Integer.valueOf(c));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 查询符合的手机
                if (s.length() > 2 && s.length() < 11) {
                    searchMobiles(s.toString());
                } else {
                    if (mobileSuggestPopup != null && mobileSuggestPopup.isShowing()) {
                        mobileSuggestPopup.dismiss();
                    }
                }

                // 添加手机
                if (PhoneUtils.isMobile(s.toString())) {
                    if (sendInfo.getList().size() < 2000) {
                        HttpSendNotifyResult.SendNotify sendNotify = new HttpSendNotifyResult.SendNotify();
                        sendNotify.setMobile(s.toString());

                        // 下一个货号
                        if ((sendInfo.getNo_type() == 2) || (sendInfo.getNo_type() == 3)|| (sendInfo.getNo_type() == 1)) {
                            String checkedSendNo = getCheckedSendNoValue();
                            sendNotify.setSend_no(checkedSendNo);
                            getView().getRemarkInput().setText(SerialNumberUtils.nextSerialNumber(
                                    sendInfo.getNo_type(),
                                    8, checkedSendNo));
                        }

                        sendInfo.addSendNotify(sendNotify);
                        // 重复的标记
                        markRepeatedNumbers(false, sendNotify.getMobile(), true);
                        sendNotifyAdapter.notifyDataSetChanged();

                        getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
                        // Clearing the input runs this watcher again with empty text, which closes
                        // the suggestion dropdown.
                        getView().getEditText().getText().clear();

                        saveSendNotifyCache();

                        if (voicePlayer != null) {
                            // Cue 11 signals that the new number repeats an existing entry; cue 0
                            // signals a normal addition.
                            if (sendNotify.getRepeat() > 0) {
                                voicePlayer.play(11);
                            }else{
                                voicePlayer.play(0);
                            }
                        }

                    } else {
                        // At the cap, the typed number is discarded and the limit error is shown.
                        getView().getEditText().getText().clear();
                        getView().showError("一次最多发送2000条通知");
                    }
                }
            }
        };
        getView().getEditText().addTextChangedListener(phoneInputWatcher);
    }

    // 判断是否新建
    private boolean isNewSend() {
        boolean isNew = false;

        // A send counts as new unless the launching intent carries an "id" extra. A null intent
        // also counts as new.
        if (getView().getActivity().getIntent() == null || !getView().getActivity().getIntent().hasExtra("id")) {
            isNew = true;
        }

        return isNew;
    }

    // 确认发送
    private void onSendConfirm(Object data, boolean selected) {
        // data is the entry list chosen in the bottom dialog, and selected becomes doSend's
        // isWxFirst flag. The dialog is dismissed before sending.
        sendBottomDialog.dismiss();
        doSend(false, (List<HttpSendNotifyResult.SendNotify>) data, selected, false, sendChannel);
    }

    public void showTimingDraftDialog() {
        // The draft timing dialog is prefilled with send_timing only when the batch is in timed
        // state 3; otherwise it gets 0.
        if (sendInfo == null) {
            return;
        }
        if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showError("请至少录入一个手机号");
            return;
        }

        DraftBoxTimingDialog dialog = new DraftBoxTimingDialog(getView().getActivity());
        dialog.showTiming(sendInfo.getSend_state() == 3 ? sendInfo.getSend_timing() : 0L);
    }

    // 模板验证
    public void validateTemplates() {
        // Collects the template ids the current send type and split mode need. It stops with an
        // error at the first missing one, then fetches details for all collected ids in one
        // request so the edit dialog can be filled.
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }

        List<String> tempIds = new ArrayList<>(2);

        // Split mode: type 2 checks the SMS template only when fallback is on, but appends sms_id
        // in either case before the call id. Type 3 needs SMS then call, and type 1 needs only
        // SMS.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getIs_sms() == 1
                        && (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null)) {
                    getView().showError("请先选择短信模板");
                    return;
                }
                tempIds.add(sendInfo.getSms_id());
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showError("请先选择群呼模板");
                    return;
                }
                tempIds.add(sendInfo.getCall_id());
            } else if (sendInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showError("请先选择短信模板");
                    return;
                }
                tempIds.add(sendInfo.getSms_id());
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showError("请先选择群呼模板");
                    return;
                }
                tempIds.add(sendInfo.getCall_id());
            } else if (sendInfo.getSend_type() == 1) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showError("请先选择短信模板");
                    return;
                }
                tempIds.add(sendInfo.getSms_id());
            }
        } else {
            // Without a split, type 2 uses only the call template. With fallback on, the call id
            // is also inserted at the front. For example, id "c" gives ["c","c"] and the request
            // carries "c,c".
            if (sendInfo.getSend_type() == 2) {
                if (StringUtils.isEmpty(sendInfo.getCall_id()) || sendInfo.getCall_temp() == null) {
                    getView().showError("请先选择发送模板");
                    return;
                }
                tempIds.add(sendInfo.getCall_id());
                if (sendInfo.getIs_sms() == 1) {
                    tempIds.add(0, sendInfo.getCall_id());
                }
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (StringUtils.isEmpty(sendInfo.getSms_id()) || sendInfo.getSms_temp() == null) {
                    getView().showError("请先选择发送模板");
                    return;
                }
                tempIds.add(sendInfo.getSms_id());
            }
        }

        // One id is sent as is and two are joined with a comma. An empty list, which happens for
        // send types other than 1, 2 and 3, sends nothing.
        if (tempIds.size() == 1) {
            fetchTemplateInfo(tempIds.get(0));
        } else if (tempIds.size() == 2) {
            fetchTemplateInfo(tempIds.get(0) + "," + tempIds.get(1));
        }
    }

    // 显示相同/不同模板弹出框
    public void showSameTemplatePopup() {
        // Built once. Later calls only move the selection highlight to match isSplitTemplate
        // before showing it again.
        if (sameTemplatePopup == null) {
            sameTemplatePopup = new PopupWindow(getView().getActivity());

            sameTemplatePopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150));

            // Before Android M a transparent drawable is set as background; from M on, a null
            // background is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                sameTemplatePopup.setBackgroundDrawable(drawable);
            } else {
                sameTemplatePopup.setBackgroundDrawable(null);
            }

            sameTemplatePopup.setOutsideTouchable(true);
            sameTemplatePopup.setFocusable(true);

            View popView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measuring with unspecified specs gives the layout's natural height. That height is
            // used as the popup height and to place the popup above the panel.
            popView.measure(0, 0);

            sameTemplatePopup.setHeight(popView.getMeasuredHeight());

            // 同模板
            Button samePhoneButton = popView.findViewById(R.id.popupwindow_same_template_btn_same);
            samePhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySplitTemplate(false);
                    sameTemplatePopup.dismiss();
                }
            });

            // 不同模板
            Button diffPhoneButton = popView.findViewById(R.id.popupwindow_same_template_btn_diff);
            diffPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySplitTemplate(true);
                    sameTemplatePopup.dismiss();
                }
            });

            // The highlighted button mirrors the current split flag: "different" when split,
            // "same" otherwise.
            if (sendInfo.isSplitTemplate()) {
                samePhoneButton.setSelected(false);
                diffPhoneButton.setSelected(true);
            } else {
                diffPhoneButton.setSelected(false);
                samePhoneButton.setSelected(true);
            }

            sameTemplatePopup.setContentView(popView);

            // Restores full window opacity on dismiss. This pairs with the 0.5 dimming applied
            // just before the popup is shown.
            sameTemplatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
            Button samePhoneButton = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button diffPhoneButton = sameTemplatePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (sendInfo.isSplitTemplate()) {
                samePhoneButton.setSelected(false);
                diffPhoneButton.setSelected(true);
            } else {
                diffPhoneButton.setSelected(false);
                samePhoneButton.setSelected(true);
            }
        }

        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);

        int[] location = new int[2];
        getView().getPanelLayout().getLocationOnScreen(location);

        int height = sameTemplatePopup.getHeight();

        // Subtracting the height from the panel's screen y places the popup's bottom edge on the
        // panel's top edge.
        sameTemplatePopup.showAtLocation(getView().getPanelLayout(), Gravity.NO_GRAVITY,
                location[0], location[1] - height);
    }

    // 联想Popup显示
    public void showMobileSuggestPopup() {
        // Built once with a fixed width and wrap-content height. INPUT_METHOD_NEEDED keeps the
        // keyboard available, so typing can continue while suggestions are open.
        if (mobileSuggestPopup == null) {
            mobileSuggestPopup = new PopupWindow(getView().getActivity());

            mobileSuggestPopup.setWidth(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
            mobileSuggestPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mobileSuggestPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mobileSuggestPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                mobileSuggestPopup.setBackgroundDrawable(drawable);
            } else {
                mobileSuggestPopup.setBackgroundDrawable(null);
            }
            mobileSuggestPopup.setOutsideTouchable(true);

            suggestAdapter = new MobileAdapter(getView().getActivity(), mobileSuggestions);
            ListView listView = new ListView(getView().getActivity());
            listView.setBackgroundColor(Color.WHITE);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);

            // Picking a suggestion writes it into the phone input. When it is a valid mobile, the
            // text watcher then adds it as an entry. The bounds check guards against the list
            // changing under the dropdown.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mobileSuggestions != null
                            && mobileSuggestions.size() > position) {
                        getView().getEditText().setText(mobileSuggestions.get(position).getMobile());
                    }
                    if (mobileSuggestPopup != null && mobileSuggestPopup.isShowing()) {
                        mobileSuggestPopup.dismiss();
                    }
                }
            });

            listView.setAdapter(suggestAdapter);

            mobileSuggestPopup.setContentView(listView);
        } else {
            // On later calls the list was already refilled in place, so a notify is enough.
            suggestAdapter.notifyDataSetChanged();
        }

        mobileSuggestPopup.showAsDropDown(getView().getEditText(), 0, 0);
    }

    public void showSettingPopup(View anchorView) {
        // Built once with fixed dimension-resource size. It is focusable and closes on outside
        // touch; the window dims to 0.5 while it is showing.
        if (settingPopup == null) {
            settingPopup = new PopupWindow(getView().getActivity());

            settingPopup.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_120));
            settingPopup.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_140));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                settingPopup.setBackgroundDrawable(drawable);
            } else {
                settingPopup.setBackgroundDrawable(null);
            }
            settingPopup.setOutsideTouchable(true);
            settingPopup.setFocusable(true);

            View popView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popularwindow_sendnotify_setting, null, false);

            View v = popView.findViewById(R.id.tv_clear);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingPopup.dismiss();
                    // Clearing needs a non-empty list and a confirmation. The confirm handler
                    // checks again because the list may change while the dialog is open, and it
                    // announces the clear with IntPair(4, 0) on the EventBus.
                    if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                        MessageDialog dialog = new MessageDialog(getView().getActivity());
                        dialog.showPlainMessage("清空列表", "点击清空则会清除列表",
                                "取消", "清空", new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Object data) {
                                        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
                                            sendInfo.getList().clear();
                                            sendNotifyAdapter.notifyDataSetChanged();
                                            saveSendNotifyCache();

                                            EventBus.getDefault().post(new IntPair(4, 0));
                                        }
                                    }
                                }, null, null);
                    }
                }
            });

            v = popView.findViewById(R.id.tv_importPhone);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImportPhoneDialog importPhoneDialog = new ImportPhoneDialog(getView().getActivity());
                    importPhoneDialog.setOnReturnPhonesListener(new ImportPhoneDialog.ReturnPhonesListener() {
                        @Override
                        public void onPhonesReturned(String phones) {
                            // Imported text goes through addMobilesFromText, so the same
                            // validation, numbering and 2000 cap apply.
                            addMobilesFromText(phones);
                        }
                    });
                    importPhoneDialog.show();
                    settingPopup.dismiss();
                }
            });

            v = popView.findViewById(R.id.tv_setting);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getView().getActivity(), SendSettingActivity.class);
                    // Opens the send settings screen with extras setting 18 and type 1, sliding in
                    // from the bottom.
                    intent.putExtra("setting", 18);
                    intent.putExtra("type", 1);
                    getView().getActivity().startActivity(intent);
                    getView().getActivity().overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    settingPopup.dismiss();
                }
            });

            settingPopup.setContentView(popView);
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getView().getActivity().getWindow().setAttributes(lp);
                    }
                }
            });
        }

        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);

        settingPopup.showAsDropDown(anchorView, 0, 0);
    }

    public void showTimingDialog(int type) {
        // type 0 edits the timed-send time, type 1 edits the draft timer, and any other value
        // opens the dialog in mode 2 with no preset.
        TimingSendDialog dialog = new TimingSendDialog(getView().getActivity());
        dialog.setOnSettingTimeListener(new TimingSendDialog.OnSettingTimeListener() {
            @Override
            public void onSettingTime(long targetTime, int type) {
                // 0定时发送
                if (type == 0) {
                    // A timed send is marked by state 3 plus a timestamp. refreshSendButtonText
                    // switches the label to the timed wording, and the batch is persisted.
                    sendInfo.setSend_state(3);
                    sendInfo.setSend_timing(targetTime);
                    refreshSendButtonText();

                    saveSendNotifyCache();
                }
                // 1草稿定时
                else if (type == 1) {
                    // A positive draft time is stored and the draft is saved at once through
                    // doSend. Zero or less only clears tx_time without saving.
                    if (targetTime > 0) {
                        sendInfo.setTx_time(targetTime);
                        saveDraft();
                    } else {
                        sendInfo.setTx_time(0);
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getView().getActivity().getWindow().setAttributes(lp);
                }
            }
        });
        if (type == 0) {
            dialog.showAt(sendInfo.getSend_state() == 3 ? sendInfo.getSend_timing() : 0, type);
        } else if (type == 1) {
            dialog.showAt(sendInfo.getTx_time() > 0 ? sendInfo.getTx_time() : 0, type);
        } else {
            dialog.showAt(0, 2);
        }
        WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(lp);
    }

    public void updateTempDialogContent(String smsContent, String callContent) {
        // Forwards content only while the dialog is showing; otherwise the data is dropped.
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(smsContent, callContent);
        }
    }

    public void refreshItem(int position, CustomerLiteapl role) {
        // Out-of-range positions are ignored. A repeated entry refreshes every row, since its
        // group mates share the mark; otherwise only that row is redrawn.
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > position
                && position >= 0) {
            if (sendInfo.getList().get(position).getRepeat() > 0) {
                sendNotifyAdapter.notifyDataSetChanged();
            } else {
                sendNotifyAdapter.notifyItemChanged(position);
            }
            saveSendNotifyCache();
        }
    }

    public void markRepeatedNumbers(boolean checkOld, String mobile, boolean skipLast) {
        // SendNotify.updateListMark applies the marks and returns the repeated entries. A dialog
        // appears only when skipLast is true and that list is non-empty; checkOld picks the merge
        // message over the repeat message.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            return;
        }

        List<HttpSendNotifyResult.SendNotify> repeatedList = HttpSendNotifyResult.SendNotify.updateListMark(sendInfo.getList(), checkOld, mobile);
        if (skipLast && repeatedList != null && repeatedList.size() > 0) {
            if (checkOld) {
                RepeatPhoneDialog dialog = new RepeatPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showMergeMessage(repeatedList);
            } else {
                RepeatPhoneDialog dialog = new RepeatPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
                dialog.show();
                dialog.showRepeatMessage(repeatedList);
            }
        }
    }

    public void updateTempDialogStatus(String smsStatus, String callStatus) {
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(smsStatus, callStatus);
        }
    }

    public void updateSendNoVisibility() {
        // Radio 0 (with numbers) shows the remark input row and hides the image row. The image
        // view's selected state is read as the duplicate-removal flag by send and saveDraft. Radio
        // 1 does the reverse, and parents are toggled so labels hide with their fields.
        if (getView().getRadioButton(0).isChecked()) {
            ((View) getView().getRemarkInput().getParent()).setVisibility(View.VISIBLE);
            ((View) getView().getImageView().getParent()).setVisibility(View.GONE);
        } else {
            ((View) getView().getImageView().getParent()).setVisibility(View.VISIBLE);
            ((View) getView().getRemarkInput().getParent()).setVisibility(View.GONE);
        }

        saveSendNotifyCache();
    }

    // 货号模式改变
    public void onSendNoTypeChanged(RadioButton rb) {
        // With an empty list the mode changes at once. The previous mode is passed along so a
        // mode-0 memory can seed the numbers.
        if (sendInfo == null) {
            return;
        }

        if (sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            int oldType = sendInfo.getNo_type();
            if (rb.getId() == R.id.rb_noSendNo) {
                sendInfo.setNo_type(0);
                getView().getRadioButton(1).setChecked(true);

                refreshSendNo(oldType);
            } else if (rb.getId() == R.id.rb_sendNo) {
                sendInfo.setNo_type(getSendNoTypeFromSpinner());
                getView().getRadioButton(0).setChecked(true);

                refreshSendNo(oldType);
            }
            return;
        }

        // With entries present, a non-cancelable confirmation is shown. The tapped radio is passed
        // as its payload and comes back as data, and cancelling leaves the mode unchanged.
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showPlainMessage("更改货号模式", "点击更改则按照货号模式改变货号",
                "取消", "更改", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        if (data != null && data instanceof RadioButton) {
                            RadioButton prb = (RadioButton) data;
                            int oldType = sendInfo.getNo_type();
                            if (prb.getId() == R.id.rb_noSendNo) {
                                sendInfo.setNo_type(0);
                                getView().getRadioButton(1).setChecked(true);
                                refreshSendNo(oldType);
                            } else if (prb.getId() == R.id.rb_sendNo) {
                                sendInfo.setNo_type(getSendNoTypeFromSpinner());
                                getView().getRadioButton(0).setChecked(true);
                                refreshSendNo(oldType);
                            }
                        }
                    }
                }, null, rb);
    }

    // 重新定位重复
    @Deprecated
    public void showDuplicateList(String currentMobile) {
        // First resets every entry's repeat mark to 0, including invalid numbers. Valid mobiles
        // are then sorted so equal numbers sit together.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            return;
        }

        int totalNum = sendInfo.getList().size();
        List<HttpSendNotifyResult.SendNotify> tempList = new ArrayList<>();
        HttpSendNotifyResult.SendNotify sendNotify;
        for (int i = 0; i < totalNum; i++) {
            sendNotify = sendInfo.getList().get(i);
            sendNotify.setRepeat(0);

            if (PhoneUtils.isMobile(sendNotify.getMobile())) {
                tempList.add(sendNotify);
            }
        }

        Collections.sort(tempList, new Comparator<HttpSendNotifyResult.SendNotify>() {
            @Override
            public int compare(HttpSendNotifyResult.SendNotify o1, HttpSendNotifyResult.SendNotify o2) {
                return o1.getMobile().compareTo(o2.getMobile());
            }
        });
        totalNum = tempList.size();

        List<HttpSendNotifyResult.SendNotify> repeatList = null;

        int repeatCount = 0;
        HttpSendNotifyResult.SendNotify prevNotify;
        int lastIndex;
        for (int i = 0; i < totalNum; i++) {
            prevNotify = tempList.get(i);

            // The group is taken as positions i through lastIndexOf(prevNotify). Each group gets
            // its own number, 1, 2 and so on, and i then jumps past the group.
            lastIndex = tempList.lastIndexOf(prevNotify);
            if (lastIndex > i) {
                repeatCount++;

                for (int j = i; j <= lastIndex; j++) {
                    tempList.get(j).setRepeat(repeatCount);
                }

                // Only the group containing currentMobile is collected for the dialog; other
                // groups are marked silently.
                if (!StringUtils.isEmpty(currentMobile)
                        && StringUtils.isEqual(prevNotify.getMobile(), currentMobile)) {
                    // 当前手机号码是最新添加的号码
                    repeatList = new ArrayList<>();
                    repeatList.addAll(tempList.subList(i, lastIndex + 1));
                }

                i = lastIndex;
            }
        }

        if (repeatList != null && repeatList.size() > 0) {
            RepeatPhoneDialog dialog = new RepeatPhoneDialog(getView().getActivity(), R.style.Loading_Dialog);
            dialog.show();
            dialog.showRepeatMessage(repeatList);
        }
    }

    public void confirmExit() {
        // For an existing send, the user is asked whether to keep changes. A timed batch is
        // re-submitted through send(false); otherwise saveDraft runs. Declining deletes the cached
        // row and closes the screen.
        if (!isNewSend()) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                dialog.showPlainMessage("保存草稿", "您已经修改定时发送，是否保存更改后的定时发送？",
                        "不设置", "设置", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object data) {
                                send(false);
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                discardDraft(false);
                                getView().getActivity().finish();
                            }
                        }, null);
            } else {
                dialog.showPlainMessage("保存草稿", "您已经修改草稿，是否保存更改后的草稿？",
                        "不保存", "保存", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object data) {
                                saveDraft();
                            }
                        }, new MessageDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                discardDraft(false);
                                getView().getActivity().finish();
                            }
                        }, null);
            }
        } else {
            // A new non-empty batch closes the screen only after the asynchronous save reports at
            // least one affected row. An empty batch deletes a blank cache row and closes.
            if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() != 0) {
                saveSendNotifyCache(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        if (rowsAffected > 0) {
                            getView().getActivity().finish();
                        } else {
                            getView().showError("保存失败");
                        }
                    }
                });
            } else {
                discardDraft(true);
                getView().getActivity().finish();
            }
        }
    }

    public void refreshSplitTemplateState() {
        // Re-applies the current split flag, so slot visibility and template texts are redrawn and
        // the batch is saved.
        applySplitTemplate(sendInfo.isSplitTemplate());
    }

    public void editMobileAt(int position) {
        // Out-of-range positions do nothing. The listener returns false, keeping the value
        // rejected, after a non-mobile entry has been reported as an error.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= position) {
            return;
        }

        ModifyNotifyDialog dialog = new ModifyNotifyDialog(getView().getActivity());
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String newValue, int type, int index, boolean all) {
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > index) {
                    if (PhoneUtils.isMobile(newValue)) {
                        sendInfo.getList().get(index).setMobile(newValue);

                        // A changed number can create or remove duplicates anywhere in the list,
                        // so all marks are recomputed and every row is refreshed.
                        markRepeatedNumbers(false, null, false);
                        sendNotifyAdapter.notifyDataSetChanged();
                        saveSendNotifyCache();
                        return true;
                    } else {
                        getView().showError("请输入手机号");
                        return false;
                    }
                } else {
                    return true;
                }
            }
        });
        dialog.showWithType("修改手机号", sendInfo.getList().get(position).getMobile(), 0, position);
    }

    // 应用分模板
    public void applySplitTemplate(boolean isSplit) {
        // Slot 0 holds the SMS template and slot 1 the group-call template. Split shows both.
        // Unsplit types 1 and 3 show only slot 0, and type 2 shows only slot 1.
        sendInfo.setSplitTemplate(isSplit);

        if (sendInfo.isSplitTemplate()) {
            getView().getLabelView(0).setVisibility(View.VISIBLE);
            getView().getValueView(0).setVisibility(View.VISIBLE);
            getView().getLabelView(1).setVisibility(View.VISIBLE);
            getView().getValueView(1).setVisibility(View.VISIBLE);
        } else {
            if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                getView().getLabelView(0).setVisibility(View.VISIBLE);
                getView().getValueView(0).setVisibility(View.VISIBLE);
                getView().getLabelView(1).setVisibility(View.GONE);
                getView().getValueView(1).setVisibility(View.GONE);
            } else if (sendInfo.getSend_type() == 2) {
                getView().getLabelView(0).setVisibility(View.GONE);
                getView().getValueView(0).setVisibility(View.GONE);
                getView().getLabelView(1).setVisibility(View.VISIBLE);
                getView().getValueView(1).setVisibility(View.VISIBLE);
            }
        }

        // Texts are rewritten and invalid templates are cleared before the batch is persisted.
        refreshTemplateViews();
        saveSendNotifyCache();
    }

    public void refreshSendButtonText() {
        if (sendNotifyAdapter != null) {
            // The count comes from the adapter's data. For example, five entries in state 3 with a
            // positive timing give the timed label with (5); otherwise the immediate label is
            // used.
            int count = sendNotifyAdapter.getData() == null ? 0 : sendNotifyAdapter.getData().size();
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                getView().getCountView().setText("定时发送(" + count + ")");
            } else {
                getView().getCountView().setText("立即发送(" + count + ")");
            }
        }
    }

    public void editSendNoAt(int position) {
        // Ignored for an out-of-range position and in mode 0, where entries carry no send number.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= position) {
            return;
        }

        if (sendInfo.getNo_type() == 0) {
            return;
        }

        ModifyNotifyDialog dialog = new ModifyNotifyDialog(getView().getActivity());
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String newValue, int type, int index, boolean all) {
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > index) {
                    // "all" renumbers from the edited index to the end. For example, editing index
                    // 2 of 5 to V gives entries 2, 3 and 4 the values V, next(V) and
                    // next(next(V)), and the remark input then shows the value after those.
                    if (all) {
                        StringBuilder sbApplySendNo = new StringBuilder();
                        sbApplySendNo.append(newValue);

                        int totalCount = sendInfo.getList().size();
                        for (int i = index; i < totalCount; i++) {
                            sendInfo.getList().get(i).setSend_no(sbApplySendNo.toString());

                            if (sbApplySendNo.length() > 0) {
                                sbApplySendNo.delete(0, sbApplySendNo.length());
                            }

                            sbApplySendNo.append(SerialNumberUtils.nextSerialNumber(
                                    sendInfo.getNo_type(), 8, sendInfo.getList().get(i).getSend_no()));
                        }

                        if (sbApplySendNo.length() > 0) {
                            getView().getRemarkInput().setText(sbApplySendNo.toString());
                        }

                        sendNotifyAdapter.notifyItemRangeChanged(index, sendInfo.getList().size() - index);
                    } else {
                        sendInfo.getList().get(index).setSend_no(newValue);
                        sendNotifyAdapter.notifyItemChanged(index);

                        if (index == sendInfo.getList().size() - 1) {
                            getView().getRemarkInput().setText(SerialNumberUtils.nextSerialNumber(
                                    sendInfo.getNo_type(),
                                    8, newValue));
                        }
                    }

                    saveSendNotifyCache();
                }

                return true;
            }
        });
        dialog.showWithAllChange("修改货号", sendInfo.getList().get(position).getSend_no(), 1, position);
    }

    public void setSendType(int sendType) {
        // The send type is updated only when a batch exists, but the cache save runs either way;
        // it skips serializing without sendInfo.
        if (sendInfo != null) {
            sendInfo.setSend_type(sendType);
        }
        saveSendNotifyCache();
    }

    public void editTicketNoAt(int position) {
        // Negative and out-of-range positions are ignored before the dialog opens.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= position
                || position < 0) {
            return;
        }

        ModifyNotifyDialog dialog = new ModifyNotifyDialog(getView().getActivity());
        dialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String newValue, int type, int index, boolean all) {
                if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > index) {
                    // A non-empty waybill number must be 7 to 24 characters and must not match any
                    // other entry's waybill number. For example, a 5-character value is rejected
                    // and the dialog stays open. An empty value clears the field.
                    if (!StringUtils.isEmpty(newValue)) {
                        if (newValue.length() < 7 || newValue.length() > 24) {
                            getView().showError("请输入长度在7~24之间的运单号");
                            return false;
                        }

                        boolean checkDuplicate = false;
                        int totalCount = sendInfo.getList().size();
                        for (int i = 0; i < totalCount; i++) {
                            if (i != index) {
                                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getTicket_no())) {
                                    if (StringUtils.isEqual(sendInfo.getList().get(i).getTicket_no(), newValue)) {
                                        checkDuplicate = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!checkDuplicate) {
                            sendInfo.getList().get(index).setTicket_no(newValue);
                            sendNotifyAdapter.notifyItemChanged(index);

                            saveSendNotifyCache();
                            return true;
                        } else {
                            getView().showError("已经存在该运单号,请重新输入");
                            return false;
                        }
                    } else {
                        sendInfo.getList().get(index).setTicket_no("");
                        sendNotifyAdapter.notifyItemChanged(index);

                        saveSendNotifyCache();
                        return true;
                    }
                } else {
                    return true;
                }
            }
        });
        dialog.showWithType("修改运单号", sendInfo.getList().get(position).getTicket_no(), 2, position);
    }

    public void setIsSms(int isSms) {
        if (sendInfo != null) {
            sendInfo.setIs_sms(isSms);
        }
        saveSendNotifyCache();
    }

    public void checkTemplateStatus(String smsId, String callId) {
        // Checks up to three templates with the server: the SMS id, the call id and a third
        // template read from the settings row's smsTemp3 JSON. When all three ids are empty, no
        // request is made.
        Gson gson;

        SettingLitepal settingLite = LitePal.findFirst(SettingLitepal.class);
        HttpTemplateResult.Templet thirdTemp = null;
        if (settingLite != null) {
            if (!StringUtils.isEmpty(settingLite.getSmsTemp3())) {
                gson = new GsonBuilder()
                        .setLenient()
                        .create();
                thirdTemp = gson.fromJson(settingLite.getSmsTemp3(), HttpTemplateResult.Templet.class);
            }
        }
        String thirdTempId = TempletUtils.getTemplateId(thirdTemp);
        // TextUtils.isEmpty treats both null and "" as empty for the three ids.
        if (TextUtils.isEmpty(smsId) && TextUtils.isEmpty(callId) && TextUtils.isEmpty(thirdTempId)) {
            return;
        }

        HttpRequest.removeCache("template/status");

        getView().showDialog2("加载中...", false, true);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (!StringUtils.isEmpty(error)) {
                        getView().showError(error);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (!StringUtils.isEmpty(result.getData())) {
                        try {
                            JsonFieldReader jfr = new JsonFieldReader(result.getData());

                            if (jfr.has("sms_state") && jfr.has("call_state")) {
                                // Both states must be present. A zero state clears that channel's
                                // id and body, so a template that is no longer usable is dropped
                                // from the batch.
                                boolean smsStatusNonZero = jfr.getInt("sms_state") != 0,
                                        callStatusNonZero = jfr.getInt("call_state") != 0;

                                if (!smsStatusNonZero) {
                                    sendInfo.setSms_id(null);
                                    sendInfo.setSms_temp(null);
                                }
                                if (!callStatusNonZero) {
                                    sendInfo.setCall_id(null);
                                    sendInfo.setCall_temp(null);
                                }

                                // The views are redrawn from the save callback, after the cleared
                                // templates are stored.
                                if (!smsStatusNonZero || !callStatusNonZero) {
                                    saveSendNotifyCache(new UpdateOrDeleteCallback() {
                                        @Override
                                        public void onFinish(int rowsAffected) {
                                            refreshSendTypeViews();
                                        }
                                    });
                                }
                            }

                            // 验证第三方模板
                            if (jfr.has("third_state")) {
                                int thirdStatus = jfr.getInt("third_state");
                                // When the third template's state is not non-zero, its JSON is
                                // blanked in the settings row, saved by base id, and the views are
                                // redrawn.
                                if (!TempletUtils.isNonZero(thirdStatus)) {
                                    if (settingLite != null) {
                                        settingLite.setSmsTemp3("");

                                        settingLite.update(settingLite.getBaseId());
                                    }
                                    refreshSendTypeViews();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public String convertData(String rawData) {
                return rawData;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Null ids are sent as empty strings. setParams also hands the same map to the callback.
        params.put("sms_temp", smsId == null ? "" : smsId);
        params.put("call_temp", callId == null ? "" : callId);
        params.put("third_temp", thirdTempId);
        resultCallback.setParams(params);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://notify.example/api" + "/mobile/")
                .setPath("template/status")
                .addParams(params)
                .post()
                .setRequestId("template/status")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    public void refreshTemplateViews() {
        // A template counts as valid only with a non-empty id, a non-null body and num not equal
        // to 0. An invalid one has its id and body cleared, and its slot shows a choose-template
        // prompt.
        if (sendInfo != null) {
            if (sendInfo.isSplitTemplate()) {
                if (sendInfo.getSend_type() == 2) {
                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null
                            && sendInfo.getCall_temp().getNum() != 0) {
                        getView().getLabelView(1).setText(sendInfo.getCall_temp().getTitle());
                        getView().getValueView(1).setText(sendInfo.getCall_temp().getContent());
                    } else {
                        // 群呼模板无效
                        sendInfo.setCall_id(null);
                        sendInfo.setCall_temp(null);
                        getView().getLabelView(1).setText("选择群呼模板");
                        getView().getValueView(1).setText("请选择群呼模板");
                    }

                    // In split type 2 the SMS slot is validated only when fallback is on;
                    // otherwise SMS data is left untouched.
                    if (sendInfo.getIs_sms() == 1) {
                        if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null
                                && sendInfo.getSms_temp().getNum() != 0) {
                            getView().getLabelView(0).setText(sendInfo.getSms_temp().getTitle());
                            getView().getValueView(0).setText(sendInfo.getSms_temp().getContent());
                        } else {
                            // 短信模板无效
                            sendInfo.setSms_id(null);
                            sendInfo.setSms_temp(null);

                            getView().getLabelView(0).setText("选择短信模板");
                            getView().getValueView(0).setText("请选择短信模板");
                        }
                    }
                } else if (sendInfo.getSend_type() == 3) {
                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null
                            && sendInfo.getSms_temp().getNum() != 0) {
                        getView().getLabelView(0).setText(sendInfo.getSms_temp().getTitle());
                        getView().getValueView(0).setText(sendInfo.getSms_temp().getContent());
                    } else {
                        // 短信模板无效
                        sendInfo.setSms_id(null);
                        sendInfo.setSms_temp(null);

                        getView().getLabelView(0).setText("选择短信模板");
                        getView().getValueView(0).setText("请选择短信模板");
                    }

                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null
                            && sendInfo.getCall_temp().getNum() != 0) {
                        getView().getLabelView(1).setText(sendInfo.getCall_temp().getTitle());
                        getView().getValueView(1).setText(sendInfo.getCall_temp().getContent());
                    } else {
                        // 群呼模板无效
                        sendInfo.setCall_id(null);
                        sendInfo.setCall_temp(null);
                        getView().getLabelView(1).setText("选择群呼模板");
                        getView().getValueView(1).setText("请选择群呼模板");
                    }
                } else if (sendInfo.getSend_type() == 1) {
                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null
                            && sendInfo.getSms_temp().getNum() != 0) {
                        getView().getLabelView(0).setText(sendInfo.getSms_temp().getTitle());
                        getView().getValueView(0).setText(sendInfo.getSms_temp().getContent());
                    } else {
                        // 短信模板无效
                        sendInfo.setSms_id(null);
                        sendInfo.setSms_temp(null);

                        getView().getLabelView(0).setText("选择发送模板");
                        getView().getValueView(0).setText("请选择发送模板");
                    }
                }
            } else {
                if (sendInfo.getSend_type() == 2) {
                    if (!StringUtils.isEmpty(sendInfo.getCall_id()) && sendInfo.getCall_temp() != null
                            && sendInfo.getCall_temp().getNum() != 0) {
                        getView().getLabelView(1).setText(sendInfo.getCall_temp().getTitle());
                        getView().getValueView(1).setText(sendInfo.getCall_temp().getContent());
                    } else {
                        // 模板无效
                        sendInfo.setCall_id(null);
                        sendInfo.setCall_temp(null);
                        // In unsplit type 2 the prompt wording depends on is_sms, because one
                        // template then serves both the call and the SMS fallback.
                        if (sendInfo.getIs_sms() == 1) {
                            getView().getLabelView(1).setText("选择发送模板");
                            getView().getValueView(1).setText("请选择发送模板");
                        } else {
                            getView().getLabelView(1).setText("选择群呼模板");
                            getView().getValueView(1).setText("请选择群呼模板");
                        }
                    }
                } else if (sendInfo.getSend_type() == 3 || sendInfo.getSend_type() == 1) {
                    if (!StringUtils.isEmpty(sendInfo.getSms_id()) && sendInfo.getSms_temp() != null
                            && sendInfo.getSms_temp().getNum() != 0) {
                        getView().getLabelView(0).setText(sendInfo.getSms_temp().getTitle());
                        getView().getValueView(0).setText(sendInfo.getSms_temp().getContent());
                    } else {
                        // 短信模板无效
                        sendInfo.setSms_id(null);
                        sendInfo.setSms_temp(null);

                        getView().getLabelView(0).setText("选择模板");
                        getView().getValueView(0).setText("请选择发送模板");
                    }
                }
            }

            // Every call ends by persisting, so template ids cleared here also disappear from the
            // cached batch.
            saveSendNotifyCache();
        }
    }

    public void clearTemplateStack() {
        // Empties and drops the stack, so a later pushTemplateState starts a fresh one.
        if (templateStack != null) {
            templateStack.clear();
        }
        templateStack = null;
    }

    public void applyTemplate(HttpTemplateResult.Templet templet) {
        // A template without a tid is ignored. Type 1 fills the SMS slot and type 2 the call slot,
        // copying title, content and num into a new SendTemp; other types change nothing but still
        // redraw and save.
        if (templet == null || StringUtils.isEmpty(templet.getTid())) return;

        HttpSendNotifyResult.SendTemp sendTemp = new HttpSendNotifyResult.SendTemp();
        sendTemp.setTitle(templet.getTitle());
        sendTemp.setContent(templet.getContent());
        sendTemp.setNum(templet.getNum());

        if (templet.getType() == 1) {
            sendInfo.setSms_id(templet.getTid());
            sendInfo.setSms_temp(sendTemp);
        } else if (templet.getType() == 2) {
            sendInfo.setCall_id(templet.getTid());
            sendInfo.setCall_temp(sendTemp);
        }

        refreshTemplateViews();
        saveSendNotifyCache();
    }

    // 放弃草稿
    public void discardDraft(boolean checkBlank) {
        // Does nothing when no saved cache row exists. With checkBlank, the row is re-read by id
        // and deleted only when its text is empty or contains an empty "list" array. Without it,
        // the row is deleted regardless of content.
        if (this.cacheRecord == null || !this.cacheRecord.isSaved()) return;
        if (checkBlank) {
            SendNotifyLiteapl notifyLiteapl = LitePal.find(SendNotifyLiteapl.class, this.cacheRecord.getBaseId());
            if (notifyLiteapl == null) return;
            // 只删除空的缓存
            if (StringUtils.isEmpty(notifyLiteapl.getText())
                    || notifyLiteapl.getText().contains("\"list\":[]")) {
                LitePal.delete(SendNotifyLiteapl.class, notifyLiteapl.getBaseId());
            }
        } else {
            LitePal.delete(SendNotifyLiteapl.class, this.cacheRecord.getBaseId());
        }
    }

    public void refreshSendTypeViews() {
        // Syncs every mode widget with sendInfo. For a numbered non-empty batch the remark input
        // first moves to the value after the last send number.
        if (sendInfo != null) {
            // 货号模式
            if (sendInfo.getNo_type() != 0
                    && sendInfo.getList().size() > 0) {
                String lastSendNo = getLastSendNo();
                getView().getRemarkInput().setText(SerialNumberUtils.nextSerialNumber(
                        sendInfo.getNo_type(),
                        8, lastSendNo));
            }
            // The radio, spinner index and visible row follow no_type. This uses the same 1→2,
            // 3→1, other→0 index mapping as getSpinnerIndexForNoType.
            if (sendInfo.getNo_type() == 0) {
                getView().getRadioButton(1).setChecked(true);
                ((View) getView().getRemarkInput().getParent()).setVisibility(View.GONE);
                ((View) getView().getImageView().getParent()).setVisibility(View.VISIBLE);
            } else {
                getView().getRadioButton(0).setChecked(true);
                if (sendInfo.getNo_type() == 1){
                    getView().getSpinner().setSelectIndex(2);
                }else if (sendInfo.getNo_type() == 3){
                    getView().getSpinner().setSelectIndex(1);
                }else {
                    getView().getSpinner().setSelectIndex(0);
                }
                ((View) getView().getRemarkInput().getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getImageView().getParent()).setVisibility(View.GONE);
            }

            // 发送方式
            if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                getView().getLabelView(0).setVisibility(View.VISIBLE);
                getView().getValueView(0).setVisibility(View.VISIBLE);
                boolean splitTemplate = false;
                if (sendInfo.getSend_type() == 3) {
                    splitTemplate = sendInfo.isSplitTemplate();
                }
                applySplitTemplate(splitTemplate);
                if (sendInfo.getSend_type() == 3) {
                    getView().getSwitchButton(0).setChecked(true);
                } else {
                    refreshTemplateViews();
                }
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.GONE);
            } else {
                // Type 2 shows the call slot and switch 1. Split is allowed only when fallback is
                // on; without fallback it is forced off.
                getView().getLabelView(1).setVisibility(View.VISIBLE);
                getView().getValueView(1).setVisibility(View.VISIBLE);
                boolean splitTemplate = false;
                // 群呼失败转短信时才可分模板
                if (sendInfo.getIs_sms() == 1) {
                    splitTemplate = sendInfo.isSplitTemplate();
                }
                applySplitTemplate(splitTemplate);
                if (sendInfo.getIs_sms() == 1) {
                    getView().getSwitchButton(1).setChecked(true);
                } else {
                    refreshTemplateViews();
                }
                ((View) getView().getSwitchButton(1).getParent()).setVisibility(View.VISIBLE);
                ((View) getView().getSwitchButton(0).getParent()).setVisibility(View.GONE);
            }
        }
    }

    // 删除通知
    public void confirmDeleteItem(int position) {
        // The confirmation text names the entry's send number and mobile when present. The
        // position travels as the dialog payload and returns as data.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= position) {
            return;
        }

        HttpSendNotifyResult.SendNotify sendNotify = sendInfo.getList().get(position);

        MessageDialog dialog = new MessageDialog(getView().getActivity());
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(sendNotify.getSend_no())) {
            sb.append("货号为[" + sendNotify.getSend_no() + "]");
        }
        if (!StringUtils.isEmpty(sendNotify.getMobile())) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("手机号为[" + sendNotify.getMobile() + "]");
        }
        dialog.showPlainMessage("提示", "确定删除" + sb.toString(),
                "取消", "删除", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        if (data == null || !(data instanceof Integer)) return;
                        int index = Integer.valueOf(data.toString());
                        sendInfo.removeSendNotify(index);
                        // Removal can dissolve duplicates, so marks are recomputed over the whole
                        // list.
                        markRepeatedNumbers(false, null, false);
                        sendNotifyAdapter.notifyDataSetChanged();

                        // 刷新货号
                        if ((sendInfo.getNo_type() != 0)
                                && sendInfo.getList().size() > 0) {
                            // Only when the removed entry was the last one does the remark input
                            // move. For example, deleting index 3 of 4 leaves size 3, equal to the
                            // index, so the input shows the value after entry 2's number.
                            if (sendInfo.getList().size() == index) {
                                getView().getRemarkInput().setText(
                                        SerialNumberUtils.nextSerialNumber(
                                                sendInfo.getNo_type(),
                                                8, sendInfo.getList().get(index - 1).getSend_no()));
                            }
                        }
                        saveSendNotifyCache();
                    }
                }, null, position);

    }

    // 添加手机号
    public void onAddMobileClick(boolean customer) {
        // Numbering modes require a starting send number before any addition, the same rule the
        // phone input focus listener enforces.
        if (sendInfo.getNo_type() != 0
                && StringUtils.isEmpty(getView().getRemarkInput().getText().toString())) {
            getView().showError("您选择的模式需要先输入起始货号");
            getView().getRemarkInput().requestFocus();
            return;
        }

        if (customer) {
            // The scan screen gets the cache row's base id, so nothing happens until that row is
            // saved. It also receives the mode, the current send number ("无" in mode 0) and the
            // user's two compare switches, and is started for result code 222.
            if (cacheRecord == null || !cacheRecord.isSaved()) {
                return;
            }
            Intent i = new Intent(getView().getActivity(), ScanActivity.class);
            i.putExtra("cacheId", cacheRecord.getBaseId());
            i.putExtra("num_model", sendInfo.getNo_type());
            if (sendInfo.getNo_type() != 0) {
                i.putExtra("i_Huohao", getView().getRemarkInput().getText().toString());
            } else {
                i.putExtra("i_Huohao", "无");
            }
            i.putExtra("isPhoneCompare", userInfo.newold_switch);
            i.putExtra("isMobileCompare", userInfo.cuohao_switch);
            getView().getActivity().startActivityForResult(i, 222);
        } else {
            // 语音输入
            openPhoneInput();
        }
    }

    // 去除重复号码
    public void removeDuplicateMobiles(List<HttpSendNotifyResult.SendNotify> list) {
        // Only valid mobiles take part. They are keyed by list position and sorted by mobile, and
        // for each adjacent equal pair the first of the pair is removed from list.
        int totalCount = list.size();
        HttpSendNotifyResult.SendNotify prev;
        Map<Integer, HttpSendNotifyResult.SendNotify> tempMap = new HashMap<>();
        for (int i = 0; i < totalCount; i++) {
            if (PhoneUtils.isMobile(list.get(i).getMobile())) {
                tempMap.put(i, list.get(i));
            }
        }

        // 手机号排序
        if (tempMap.size() > 0) {
            // 转换成list
            List<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>> tempList = new ArrayList<>(tempMap.entrySet());
            // 排序
            Collections.sort(tempList, new Comparator<Map.Entry<Integer, HttpSendNotifyResult.SendNotify>>() {
                @Override
                public int compare(Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o1, Map.Entry<Integer, HttpSendNotifyResult.SendNotify> o2) {
                    return o1.getValue().getMobile().compareTo(o2.getValue().getMobile());
                }
            });

            totalCount = tempList.size();
            // list.remove(Object) removes the first element equal to prev. Of a group of k equal
            // numbers, k-1 removals happen and one entry stays. For example, three copies of one
            // mobile leave one.
            for (int i = 0; i < totalCount - 1; i++) {
                prev = tempList.get(i).getValue();

                HttpSendNotifyResult.SendNotify next = tempList.get(i + 1).getValue();
                if (StringUtils.isEqual(prev.getMobile(), next.getMobile())) {
                    list.remove(prev);
                }
            }
        }
    }

    // 返回是否已有缓存记录
    public boolean prepareCache() {
        // Lookup order: an already saved row is re-read by id. An edited send is matched by user
        // and sendId. A new send is matched by user and sendType with a blank sendId, taking the
        // last match in each case.
        boolean exists = false;
        if (cacheRecord != null && cacheRecord.isSaved()) {
            cacheRecord = LitePal.where("id=?", "" + cacheRecord.getBaseId()).findLast(SendNotifyLiteapl.class);
        } else if (!isNewSend()) {
            String id = getView().getActivity().getIntent().getStringExtra("id");
            cacheRecord = LitePal.where("userId=? and sendId=?", userInfo.mobile, id).findLast(SendNotifyLiteapl.class);
        } else {
            int sendType = getView().getActivity().getIntent().getIntExtra("sendType", 1);
            cacheRecord = LitePal.where("userId=? and sendType=? and (sendId is null or length(trim(sendId))=0)",
                    userInfo.mobile, "" + sendType).findLast(SendNotifyLiteapl.class);
        }

        // When nothing matches, a new row tagged with the user and either the sendId or sendType
        // is saved asynchronously, and false is returned. True means an existing cache row was
        // found.
        if (cacheRecord == null || !cacheRecord.isSaved()) {
            cacheRecord = new SendNotifyLiteapl();
            cacheRecord.setUserId(userInfo.mobile);

            if (!isNewSend()) {
                String id = getView().getActivity().getIntent().getStringExtra("id");
                cacheRecord.setSendId(id);
            } else {
                int sendType = getView().getActivity().getIntent().getIntExtra("sendType", 1);
                cacheRecord.setSendType(sendType);
            }

            cacheRecord.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    String s = "" + success;
                }
            });
        } else {
            exists = true;
        }

        return exists;
    }

    public String getLastSendNo() {
        // Scans from the end for the last non-empty send number; returns null when no entry has
        // one.
        String lastSendNo = null;
        if (sendInfo != null && sendInfo.getList() != null && sendInfo.getList().size() > 0) {
            for (int i = sendInfo.getList().size() - 1; i >= 0; i--) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    lastSendNo = sendInfo.getList().get(i).getSend_no();
                    break;
                }
            }
        }

        return lastSendNo;
    }

    public void loadSettingDefaults() {
        // Applies the first settings row: the mode, then no_start set to the value after the
        // stored send number. The radio or spinner and the remark input show that state.
        SettingLitepal settingLite = LitePal.findFirst(SettingLitepal.class);
        if (settingLite != null) {
            sendInfo.setNo_type(settingLite.getNoType());
            sendInfo.setNo_start(SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8, settingLite.getSendNo()));

            if (sendInfo.getNo_type() == 0) {
                getView().getRadioButton(1).setChecked(true);
            } else {
                getView().getSpinner().setSelectIndex(getSpinnerIndexForNoType());
            }
            getView().getRemarkInput().setText(sendInfo.getNo_start());
            sendNotifyAdapter.setDisplayMode(sendInfo.getNo_type());

            if (!StringUtils.isEmpty(settingLite.getSmsTemp()) || !StringUtils.isEmpty(settingLite.getCallTemp())) {
                Gson gson = new GsonBuilder()
                        .setLenient()
                        .create();
                HttpTemplateResult.Templet smsT = null;
                HttpTemplateResult.Templet callT = null;
                if (!StringUtils.isEmpty(settingLite.getSmsTemp())) {
                    smsT = gson.fromJson(settingLite.getSmsTemp(), HttpTemplateResult.Templet.class);
                }
                if (!StringUtils.isEmpty(settingLite.getCallTemp())) {
                    callT = gson.fromJson(settingLite.getCallTemp(), HttpTemplateResult.Templet.class);
                }

                // When only one template is stored, a copy fills the other slot. For example, with
                // only call template T stored, both slots carry T and share its tid, which makes
                // them read as unsplit.
                if (smsT == null && callT != null) {
                    smsT = HttpTemplateResult.Templet.copyTemplet(callT);
                } else if (callT == null && smsT != null) {
                    callT = HttpTemplateResult.Templet.copyTemplet(smsT);
                }

                if (smsT != null && !StringUtils.isEmpty(smsT.getTid())) {
                    sendInfo.setSms_id(smsT.getTid());
                    HttpSendNotifyResult.SendTemp sendTemp = new HttpSendNotifyResult.SendTemp();
                    sendTemp.setTitle(smsT.getTitle());
                    sendTemp.setContent(smsT.getContent());
                    sendTemp.setNum(smsT.getNum());
                    sendInfo.setSms_temp(sendTemp);
                }
                if (callT != null && !StringUtils.isEmpty(callT.getTid())) {
                    sendInfo.setCall_id(callT.getTid());
                    HttpSendNotifyResult.SendTemp sendTemp = new HttpSendNotifyResult.SendTemp();
                    sendTemp.setTitle(callT.getTitle());
                    sendTemp.setContent(callT.getContent());
                    sendTemp.setNum(callT.getNum());
                    sendInfo.setCall_temp(sendTemp);
                }

                refreshTemplateViews();
            }
        }
    }

    public void searchMobiles(String firstKeyword) {
        // A SQL LIKE prefix query, keyword followed by "%". The shared suggestion list is refilled
        // in place and the dropdown is shown only when something matched.
        List<AllMobileLitepal> tempList = LitePal.where("mobile like ?", firstKeyword + "%").find(AllMobileLitepal.class);

        if (mobileSuggestions == null) {
            mobileSuggestions = new ArrayList<>();
        } else {
            mobileSuggestions.clear();
        }

        if (tempList == null || tempList.size() == 0) {
            if (mobileSuggestPopup != null && mobileSuggestPopup.isShowing()) {
                mobileSuggestPopup.dismiss();
            }
        } else {
            mobileSuggestions.addAll(tempList);
            showMobileSuggestPopup();
        }
    }

    public void fetchTemplateInfo(String tids) {
        // tids is one id or two joined by a comma. The response's "template" array is matched
        // against the current SMS and call ids and passed to the edit dialog created by
        // validateTemplates.
        HttpRequest.removeCache("template/templateInfoChange");

        getView().showDialog2("获取中...", false, true);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("模板获取失败");
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.getData())) {
                    try {
                        JsonFieldReader jfr = new JsonFieldReader(result.getData());
                        if (jfr.has("template")) {
                            Type typeList = new TypeToken<ArrayList<HttpTemplateDetailResult.TemplateDetail>>() {
                            }.getType();
                            Gson gson = new GsonBuilder()
                                    .setLenient()
                                    .create();
                            List<HttpTemplateDetailResult.TemplateDetail> templateDetailList = gson.fromJson(jfr.getString("template"), typeList);

                            if (templateDetailList != null && templateDetailList.size() > 0) {
                                HttpTemplateResult.Templet smsTemp = null, callTemp = null;

                                HttpTemplateDetailResult.TemplateDetail detail;
                                for (int i = 0; i < templateDetailList.size(); i++) {
                                    detail = templateDetailList.get(i);
                                    if (detail != null) {
                                        // The SMS id is tested first. When both ids are equal,
                                        // each matching detail fills only the SMS slot and
                                        // callTemp stays null.
                                        if (StringUtils.isEqual(detail.getTid(), sendInfo.getSms_id())) {
                                            // 短信模板
                                            smsTemp = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                        } else if (StringUtils.isEqual(detail.getTid(), sendInfo.getCall_id())) {
                                            // 群呼模板
                                            callTemp = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                        }
                                    }
                                }

                                if (smsTemp != null || callTemp != null) {
                                    modifyTempDialog.setTemplets(smsTemp, callTemp);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "获取详情失败");
                }
            }

            @Override
            public String convertData(String rawData) {
                return rawData;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tids);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://notify.example/api" + "/mobile/")
                .setPath("template/templateInfoChange")
                .addParams(params)
                .post()
                .setRequestId("template/templateInfoChange")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    public void refreshUserInfo() {
        // Runs only when the activity is a BaseActivity. After a successful fetch the user row is
        // re-read and the bottom dialog's wallet info refreshed, provided the view is still
        // attached.
        if (getView() != null && getView().getActivity() instanceof BaseActivity) {
            getView().getActivity().fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultCallback.ResultStatus status, Object data, String msg) {
                    if (ResultCallback.ResultStatus.SUCCESS == status && hasView()) {
                        userInfo = LitePal.findFirst(UserInfoLitepal.class);

                        if (sendBottomDialog != null) {
                            sendBottomDialog.refreshWalletInfo();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Drops every request cache entry when the screen refreshes.
        HttpRequest.clearCache();
    }

    // 添加手机号码
    public void addMobilesFromText(String rawMobiles) {
        // The normalized text is split on commas. Invalid tokens are skipped without notice, and
        // the 2000 cap is checked before each addition, stopping with one error.
        String mobiles = PhoneUtils.normalizeMobiles(rawMobiles);
        String[] mobilesArray = mobiles.split(",");
        if (mobilesArray == null || mobilesArray.length <= 0) {
            return;
        }

        int totalCount = mobilesArray.length;
        int orignalListSize = sendInfo.getList().size();
        HttpSendNotifyResult.SendNotify sendNotify;
        for (int i = 0; i < totalCount; i++) {
            if (sendInfo.getList().size() >= 2000) {
                getView().showError("一次最多发送2000条通知");
                break;
            }

            if (PhoneUtils.isMobile(mobilesArray[i])) {
                sendNotify = new HttpSendNotifyResult.SendNotify();
                sendNotify.setMobile(mobilesArray[i]);

                // 下一个货号
                if (sendInfo.getNo_type() != 0) {
                    String sendNo = getView().getRemarkInput().getText().toString();
                    if (StringUtils.isEmpty(sendNo)) {
                        sendNo = SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8, sendNo);
                    }
                    sendNotify.setSend_no(sendNo);

                    getView().getRemarkInput().setText(SerialNumberUtils.nextSerialNumber(sendInfo.getNo_type(), 8, sendNo));
                }

                sendInfo.getList().add(sendNotify);
            }
        }

        // Marks, scroll position, button text and the voice cue are updated only when at least one
        // number was added. Repeats here are marked without a dialog.
        if (sendInfo.getList().size() - orignalListSize > 0) {
            markRepeatedNumbers(false, null, false);
            sendNotifyAdapter.notifyDataSetChanged();
            getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
            refreshSendButtonText();

            if (voicePlayer != null) {
                voicePlayer.play(0);
            }
        }
        saveSendNotifyCache();
    }

    public void initView() {
        // Without a logged-in user row the screen closes at once. sendInfo starts in mode 2 with
        // an empty list, and the adapter is built over that list.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            getView().getActivity().finish();
            return;
        }

        sendInfo = new HttpSendNotifyResult.SendNotifyInfo();

        sendInfo.setNo_type(2);
        sendInfo.setList(new ArrayList<HttpSendNotifyResult.SendNotify>());

        mobileSuggestions = new ArrayList<>();

        // 发送列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts position 0 at the bottom, so later entries appear above earlier
        // ones. scrollToPosition(size - 1) brings the newest into view.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));

        sendNotifyAdapter = new SendNotifyAdapter(sendInfo.getList());
        sendNotifyAdapter.setDisplayMode(2);
        getView().getRecyclerView().setAdapter(sendNotifyAdapter);
        sendNotifyAdapter.bindToRecyclerView(getView().getRecyclerView());

        refreshSendButtonText();

        voicePlayer = BluetoothPrinterHelper.obtain(getView().getActivity());

        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Listeners and the watcher are detached first. Popups, players, suggestions and the list
        // are then released, and sendInfo's contents are cleared before it is dropped.
        getView().getSpinner().setOnItemSelectedListener(null);
        getView().getEditText().setOnFocusChangeListener(null);
        getView().getEditText().removeTextChangedListener(phoneInputWatcher);
        phoneInputWatcher = null;

        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }

        if (settingPopup != null) {
            if (settingPopup.isShowing()) {
                settingPopup.dismiss();
            }
            settingPopup.setContentView(null);
            settingPopup = null;
        }

        clearTemplateStack();

        if (mobileSuggestPopup != null) {
            if (mobileSuggestPopup.isShowing()) {
                mobileSuggestPopup.dismiss();
            }
            mobileSuggestPopup.setContentView(null);
            mobileSuggestPopup = null;
        }
        if (sameTemplatePopup != null) {
            if (sameTemplatePopup.isShowing()) {
                sameTemplatePopup.dismiss();
            }
            sameTemplatePopup.setContentView(null);
            sameTemplatePopup = null;
        }
        if (mobileSuggestions != null) {
            mobileSuggestions.clear();
            mobileSuggestions = null;
        }

        // The adapter is detached from the RecyclerView before sendInfo's list is cleared, so that
        // clear is not rendered.
        getView().getRecyclerView().removeAllViews();
        getView().getRecyclerView().setAdapter(null);

        if (sendInfo != null) {
            sendInfo.setNo_start(null);
            sendInfo.setSms_id(null);
            sendInfo.setCall_id(null);
            if (sendInfo.getList() != null) {
                sendInfo.getList().clear();
                sendInfo.setList(null);
            }
            sendInfo.setSms_temp(null);
            sendInfo.setCall_temp(null);
            sendInfo = null;
        }

        if (voiceSpeaker != null) {
            voiceSpeaker.release();
            voiceSpeaker = null;
        }

        if (phoneInputDialog != null) {
            phoneInputDialog.release();
            phoneInputDialog = null;
        }

        super.onDestroy();

        // The cache row and user are dropped only after super.onDestroy returns.
        cacheRecord = null;
        userInfo = null;
    }

    public void sendSavedTemplate() {
        // An empty or missing stack just resets. Otherwise the newest parameter map is popped and
        // posted, so queued edits go out newest first, one per call.
        if (templateStack == null || templateStack.isEmpty()) {
            clearTemplateStack();
            return;
        }
        HttpRequest.removeCache("template/tempChange");

        Map<String, Object> params = (Map<String, Object>) templateStack.pop();
        getView().showDialog2("提交中...", false, false);

        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Any failure clears the stack, dropping the edits still queued behind this one.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();

                    clearTemplateStack();

                    if (StringUtils.isEmpty(error)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(error);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                String showError = "修改失败";

                if (result != null && !StringUtils.isEmpty(result.getData())) {
                    try {
                        if (params != null) {
                            JsonFieldReader jfr = new JsonFieldReader(result.getData());
                            if (jfr.has("tid") && jfr.has("content")) {
                                // An "isSms" key updates the SMS slot with the returned tid,
                                // content and num, and the title from params. When split is on,
                                // the call slot shares the same id, and the type is 3 or 2 with
                                // fallback, the call slot is updated too so both stay in step.
                                if (params.containsKey("isSms")) {
                                    if ((sendInfo.getSend_type() == 3
                                            || (sendInfo.getSend_type() == 2 && sendInfo.getIs_sms() == 1))
                                            && sendInfo.isSplitTemplate()
                                            && !StringUtils.isEmpty(sendInfo.getCall_id())
                                            && sendInfo.getCall_temp() != null
                                            && StringUtils.isEqual(sendInfo.getCall_id(),
                                            sendInfo.getSms_id())) {
                                        // 编辑短信时，分模板改变，且群呼模板短信模板一样，则表示两个模板都修改过来，需要修改群呼模板
                                        sendInfo.setCall_id(jfr.getString("tid"));
                                        sendInfo.getCall_temp().setContent(jfr.getString("content"));
                                        sendInfo.getCall_temp().setNum(jfr.getInt("num"));
                                        sendInfo.getCall_temp().setTitle(params.get("title").toString());
                                    }
                                    sendInfo.setSms_id(jfr.getString("tid"));
                                    sendInfo.getSms_temp().setContent(jfr.getString("content"));
                                    sendInfo.getSms_temp().setNum(jfr.getInt("num"));
                                    sendInfo.getSms_temp().setTitle(params.get("title").toString());

                                    refreshTemplateViews();
                                } else if (params.containsKey("isCall")) {
                                    if ((sendInfo.getSend_type() == 3
                                            || (sendInfo.getSend_type() == 2 && sendInfo.getIs_sms() == 1))
                                            && sendInfo.isSplitTemplate()
                                            && !StringUtils.isEmpty(sendInfo.getCall_id())
                                            && sendInfo.getCall_temp() != null
                                            && StringUtils.isEqual(sendInfo.getCall_id(),
                                            sendInfo.getSms_id())) {
                                        // 编辑群呼时，分模板改变，且群呼模板短信模板一样，则表示两个模板都修改过来，需要修改短信模板
                                        // 修改短信
                                        sendInfo.setSms_id(jfr.getString("tid"));
                                        sendInfo.getSms_temp().setContent(jfr.getString("content"));
                                        sendInfo.getSms_temp().setNum(jfr.getInt("num"));
                                        sendInfo.getSms_temp().setTitle(params.get("title").toString());
                                    }

                                    sendInfo.setCall_id(jfr.getString("tid"));
                                    sendInfo.getCall_temp().setTitle(params.get("title").toString());
                                    sendInfo.getCall_temp().setContent(jfr.getString("content"));
                                    sendInfo.getCall_temp().setNum(jfr.getInt("num"));

                                    refreshTemplateViews();
                                }

                                getView().dismissProgress();
                                getView().showError(StringUtils.isEmpty(result.getMessage())
                                        ? "修改成功" : result.getMessage());
                            } else {
                                // A response lacking tid or content counts as failure, so the
                                // stack is cleared and the generic failure message is shown.
                                clearTemplateStack();

                                getView().showError(showError);
                                getView().dismissProgress();
                            }
                        } else {
                            clearTemplateStack();

                            getView().showError(showError);
                            getView().dismissProgress();
                        }
                    } catch (JSONException e) {
                        clearTemplateStack();

                        getView().showError(showError);
                        getView().dismissProgress();
                    }
                } else {
                    clearTemplateStack();

                    getView().dismissProgress();
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : showError);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    // If edits remain queued after this request, PayloadSlot(2, 1) is posted on
                    // the EventBus, while the activity is still alive.
                    if (templateStack != null && !templateStack.isEmpty()) {
                        EventBus.getDefault().post(new PayloadSlot(2, Integer.valueOf(1)));
                    }
                }
            }

            @Override
            public String convertData(String rawData) {
                return rawData;
            }
        };

        resultCallback.setParams(params);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://notify.example/api" + "/mobile/")
                .setPath("template/tempChange")
                .addParams(params)
                .post()
                .setRequestId("template/tempChange")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }

    public void showCopyNotice() {
        // Confirming checks switch 0, the switch that send reads to choose channel 0 for SMS
        // sends.
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        dialog.showPlainMessage("提示", "是否开启发送短信同时自动发送群呼模式?",
                "取消", "确定", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        getView().getSwitchButton(0).setChecked(true);
                    }
                }, null, null);
    }

    public void openCustomerModify(int position) {
        // Opens customer editing for an entry whose number is a mobile or a landline, started for
        // result code 23. Customer id, group, names and remark are forwarded when the entry's role
        // has them, and localId only when the role row is saved.
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() <= position) {
            return;
        }

        HttpSendNotifyResult.SendNotify sendNotify = (HttpSendNotifyResult.SendNotify) sendNotifyAdapter.getData().get(position);

        if (PhoneUtils.isMobile(sendNotify.getMobile())
                || PhoneUtils.isLandline(sendNotify.getMobile())) {
            Intent iaddCustomer = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            iaddCustomer.putExtra("notify", true);
            iaddCustomer.putExtra("pos", position);
            iaddCustomer.putExtra("mobile", sendNotify.getMobile());
            if (sendNotify.getRole() != null) {
                if (!StringUtils.isEmpty(sendNotify.getRole().getCid())) {
                    iaddCustomer.putExtra("cid", sendNotify.getRole().getCid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getNick_name())) {
                        iaddCustomer.putExtra("nickName", sendNotify.getRole().getNick_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getGid())) {
                    iaddCustomer.putExtra("gid", sendNotify.getRole().getGid());
                    if (!StringUtils.isEmpty(sendNotify.getRole().getGroup_name())) {
                        iaddCustomer.putExtra("group_name", sendNotify.getRole().getGroup_name());
                    }
                }
                if (!StringUtils.isEmpty(sendNotify.getRole().getRemark())) {
                    iaddCustomer.putExtra("remark", sendNotify.getRole().getRemark());
                }
                if (sendNotify.getRole().isSaved()) {
                    iaddCustomer.putExtra("localId", sendNotify.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(iaddCustomer, 23);
        }
    }

    public void pushTemplateState(Map<String, ?> params) {
        // Creates the stack on first push; sendSavedTemplate later pops these maps one by one.
        if (templateStack == null) {
            templateStack = new Stack<>();
        }

        templateStack.push(params);
    }

    public void openPhoneInput() {
        if (phoneInputDialog == null) {
            phoneInputDialog = VoiceInputManager.create(getView().getActivity());
            phoneInputDialog.setDialogTheme(R.style.Loading_Dialog);
        }
        // Recognized speech is accepted only as a valid mobile. It is written into the phone
        // input, where the text watcher adds it as an entry.
        phoneInputDialog.startSpeechWithGravity(new VoiceInputManager.RecognitionCallback() {
                               @Override
                               public void onResult3(String text) {
                                   if (PhoneUtils.isMobile(text)) {
                                       getView().getEditText().setText(text);
                                   } else {
                                       getView().showError("请说手机号");
                                   }
                               }

                               @Override
                               public void onCancel() {

                               }
                           }
                , Gravity.BOTTOM);
    }

    public void loadData() {
        // The stored user row replaces userInfo only when its mobile matches the current one. The
        // voice speaker is then created or released to follow voice_switch.
        UserInfoLitepal tempInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (tempInfo != null) {
            if (userInfo != null && StringUtils.isEqual(tempInfo.mobile, userInfo.mobile)) {
                userInfo = tempInfo;
            }
        }
        if ("1".equals(userInfo.voice_switch)) {
            if (voiceSpeaker == null) {
                voiceSpeaker = SoundPlayer.getInstance(getView().getActivity());
            }
        } else {
            if (voiceSpeaker != null) {
                voiceSpeaker.release();
                voiceSpeaker = null;
            }
        }
        if (firstLoad) {
            // On the first pass the cache row is chosen, and any cached JSON is copied into
            // sendInfo with lenient Gson.
            boolean existingCache = prepareCache();

            if (!StringUtils.isEmpty(cacheRecord.getText())) {
                Gson gson;
                gson = new GsonBuilder()
                        .setLenient()
                        .create();
                HttpSendNotifyResult.SendNotifyInfo tempSendInfo = gson.fromJson(cacheRecord.getText(),
                        HttpSendNotifyResult.SendNotifyInfo.class);
                sendInfo.copySendNotifyList(tempSendInfo);

                // 去掉末尾没有手机号的记录
                int totalCount = sendInfo.getList().size();
                if (totalCount > 0) {
                    if (StringUtils.isEmpty(sendInfo.getList().get(totalCount - 1).getMobile())) {
                        sendInfo.getList().remove(totalCount - 1);
                    }

                    getView().getRecyclerView().scrollToPosition(sendInfo.getList().size() - 1);
                }
            }

            sendNotifyAdapter.setDisplayMode(sendInfo.getNo_type());
            markRepeatedNumbers(false, null, false);
            sendNotifyAdapter.notifyDataSetChanged();

            // A row without sendId is a new send. When no cache existed, defaults apply: mode 2,
            // no_start "0", and the send type from the intent (1 when absent).
            if (StringUtils.isEmpty(cacheRecord.getSendId())) {
                if (!existingCache) {
                    sendInfo.setNo_type(2);
                    sendInfo.setNo_start("0");

                    sendInfo.setSend_type(getView().getActivity().getIntent().getIntExtra("sendType", 1));

                    updateHintText();

                    getView().getRemarkInput().setText(sendInfo.getNo_start());

                    SettingLitepal settingLite = LitePal.findFirst(SettingLitepal.class);
                    if (settingLite != null) {
                        // Type 2 with call-fail-SMS enabled turns fallback on and takes its split
                        // flag from the settings. Other types with SMS-and-call enabled become
                        // type 3 with the SMS split flag.
                        if (sendInfo.getSend_type() == 2) {
                            if (settingLite.isCallFailSms()) {
                                sendInfo.setIs_sms(1);

                                sendInfo.setSplitTemplate(settingLite.isCallDoubleTemp());
                            }
                        } else {
                            if (settingLite.isSmsAndCall()) {
                                sendInfo.setSend_type(3);
                                sendInfo.setSplitTemplate(settingLite.isSmsDoubleTemp());
                            }
                        }
                    }

                    // 读取设置中的默认值
                    loadSettingDefaults();
                }
                if (sendInfo.getSend_type() == 2) {
                    getView().getTitleView().setText("群呼通知");
                } else {
                    getView().getTitleView().setText("短信通知");
                }
                updateHintText();

                // 校验默认模板
                checkTemplateStatus(sendInfo.getSms_id(), sendInfo.getCall_id());
            } else {
                getView().getTitleView().setText("草稿箱");

                // For an edited send, the draft is fetched from the server only when no local
                // cache row exists, so cached edits take precedence.
                if (!existingCache) {
                    // 草稿详情
                    loadDraft(cacheRecord.getSendId());
                }
            }

            updateSendNoVisibility();

            refreshSendTypeViews();
        }

        // Cleared after every call, so later calls only refresh the user and the voice speaker.
        firstLoad = false;

    }

    public void saveDraft() {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showError("没有要发送的信息");
            return;
        }

        // The draft copy holds at most the first 2000 entries.
        List<HttpSendNotifyResult.SendNotify> tempSendList = new ArrayList<>();

        if (sendInfo.getList().size() > 2000) {
            tempSendList.addAll(sendInfo.getList().subList(0, 2000));
        } else {
            tempSendList.addAll(sendInfo.getList().subList(0, sendInfo.getList().size()));
        }

        // 无货号发送时去除重复手机号
        if (sendInfo.getNo_type() == 0
                && getView().getImageView().isSelected()) {
            removeDuplicateMobiles(tempSendList);
        }

        doSend(true, tempSendList, false, false, sendChannel);
    }

    // 发送验证（支持定时发送）
    public void send(boolean showBottom) {
        if (sendInfo == null || sendInfo.getList() == null || sendInfo.getList().size() == 0) {
            getView().showError("没有要发送的信息");
            return;
        }

        int sendType = sendInfo.getSend_type();
        // Validates templates with the same per-type rules as validateTemplates, stopping with an
        // error at the first missing one.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showError("请选择群呼模板");
                    return;
                } else if (sendInfo.getIs_sms() == 1) {
                    if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                        getView().showError("请选择短信模板");
                        return;
                    }
                }
            } else if (sendInfo.getSend_type() == 3) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showError("请选择群呼模板");
                    return;
                } else if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            } else if (sendInfo.getSend_type() == 1) {
                if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            }
        } else {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() == null || StringUtils.isEmpty(sendInfo.getCall_id())) {
                    getView().showError("请选择发送模板");
                    return;
                }
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (sendInfo.getSms_temp() == null || StringUtils.isEmpty(sendInfo.getSms_id())) {
                    getView().showError("请选择发送模板");
                    return;
                }
            }
        }

        if (showBottom) {
            boolean removeRepeat = getView().getImageView().isSelected();

            // Channel choice: type 2 uses 4 when switch 1 (fallback) is on and 3 otherwise. Other
            // types use 0 when switch 0 is on, or keep the previous value.
            if (sendType == 2) {
                if (getView().getSwitchButton(1).isChecked()) {
                    sendChannel = 4;
                } else {
                    sendChannel = 3;
                }
            } else if (getView().getSwitchButton(0).isChecked()) {
                sendChannel = 0;
            }
            sendBottomDialog = new SendBottomDialog(getView().getActivity(), sendChannel);
            sendBottomDialog.showNotifyInfo(sendInfo, removeRepeat);
            sendBottomDialog.setOnConfirmListener((Object data, boolean which) -> onSendConfirm(data, which));
            sendBottomDialog.setOnCancelListener(new SendBottomDialog.SendTypeListener() {
                @Override
                public void onSendTypeSelected(int type) {
                    sendChannel = type;
                    // The bottom dialog's type pick overrides the channel. Picking 2 sets wx_first
                    // "1" on the batch; any other pick sets "0".
                    if (type == 2) {
                        sendInfo.setWx_first("1");
                    } else {
                        sendInfo.setWx_first("0");
                    }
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

            WindowManager.LayoutParams lp = getView().getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            getView().getActivity().getWindow().setAttributes(lp);
        } else {
            // Without the bottom sheet, the first 2000 entries are sent directly with isWxFirst
            // false.
            List<HttpSendNotifyResult.SendNotify> tempSendList = new ArrayList<>();

            if (sendInfo.getList().size() > 2000) {
                tempSendList.addAll(sendInfo.getList().subList(0, 2000));
            } else {
                tempSendList.addAll(sendInfo.getList().subList(0, sendInfo.getList().size()));
            }

            doSend(false, tempSendList, false, false, sendChannel);
        }
    }

    // 执行发送
    public void doSend(boolean draft, List<HttpSendNotifyResult.SendNotify> tempSendList,
                              boolean isWxFirst, boolean needShowDialog, int sendChannel) {
        // The send type is captured before validation and sent unchanged as "send_type".
        int sendType = sendInfo.getSend_type();
        // Sending goes ahead only while no send request is in flight (hasCache is true when none
        // is held); a second call before the request finishes gets the busy message.
        if (!HttpRequest.hasCache("newsend/sendIndex")) {
            getView().showError("正在发送，请稍等...");
            return;
        }
        if (tempSendList == null || tempSendList.size() == 0) {
            getView().showError("没有要发送的信息");
            return;
        }
        // Stored times are treated as seconds and compared in whole minutes and must be at least
        // one minute ahead. For example, with now at 6000 s (minute 100), 6050 s is also minute
        // 100 and is rejected, while 6060 s (minute 101) is accepted.
        if (draft) {
            if (sendInfo.getTx_time() > 0) {
                Calendar now = Calendar.getInstance();
                if (sendInfo.getTx_time() / 60 - now.getTimeInMillis() / 1000 / 60 < 1) {
                    getView().showError("不能小于当前时间的1分钟");
                    return;
                }
            }
        } else {
            if (sendInfo.getSend_state() == 3 && sendInfo.getSend_timing() > 0) {
                Calendar now = Calendar.getInstance();
                if (sendInfo.getSend_timing() / 60 - now.getTimeInMillis() / 1000 / 60 < 1) {
                    getView().showError("不能小于当前时间的1分钟");
                    return;
                }
            }
        }

        HttpRequest.removeCache("newsend/sendIndex");

        Map<String, Object> params = new HashMap<>();
        // Parameters per split and type. Split mode sends each channel's own id. Unsplit type 2
        // with fallback sends the call id as sms_temp too, and unsplit type 3 sends the SMS id as
        // call_temp, so one template serves both channels.
        if (sendInfo.isSplitTemplate()) {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());
                }

                if (sendInfo.getIs_sms() == 1) {
                    if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                        params.put("sms_temp", sendInfo.getSms_id());
                    }
                    params.put("is_sms", sendInfo.getIs_sms());
                }
            } else if (sendInfo.getSend_type() == 3) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());
                }
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());
                }
            } else if (sendInfo.getSend_type() == 1) {
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());
                }
            }
        } else {
            if (sendInfo.getSend_type() == 2) {
                if (sendInfo.getCall_temp() != null && !StringUtils.isEmpty(sendInfo.getCall_id())) {
                    params.put("call_temp", sendInfo.getCall_id());

                    if (sendInfo.getIs_sms() == 1) {
                        params.put("sms_temp", sendInfo.getCall_id());
                        params.put("is_sms", sendInfo.getIs_sms());
                    }
                }
            } else if (sendInfo.getSend_type() == 1 || sendInfo.getSend_type() == 3) {
                if (sendInfo.getSms_temp() != null && !StringUtils.isEmpty(sendInfo.getSms_id())) {
                    params.put("sms_temp", sendInfo.getSms_id());

                    if (sendInfo.getSend_type() == 3) {
                        params.put("call_temp", sendInfo.getSms_id());
                    }
                }
            }
        }
        params.put("no_type", sendInfo.getNo_type());

        // no_start is the first non-empty send number in the full list, not the copy being sent,
        // or "" when none exists or in mode 0.
        if (sendInfo.getNo_type() != 0) {
            int totalCount = sendInfo.getList().size();
            for (int i = 0; i < totalCount; i++) {
                if (!StringUtils.isEmpty(sendInfo.getList().get(i).getSend_no())) {
                    params.put("no_start", sendInfo.getList().get(i).getSend_no());
                    break;
                }
            }
            if (!params.containsKey("no_start")) {
                params.put("no_start", "");
            }
        } else {
            params.put("no_start", "");
        }

        params.put("send_type", sendType);
        if (draft) {
            params.put("is_draft", 1);

            if (sendInfo.getTx_time() > 0) {
                params.put("tx_time", DateUtils.formatDateTimeSeconds(sendInfo.getTx_time()));
            }
        } else {
            if (sendInfo.getSend_state() == 3
                    && sendInfo.getSend_timing() > 0) {
                params.put("send_timing", DateUtils.formatDateTimeSeconds(sendInfo.getSend_timing()));
            }

            params.put("is_draft", 0);
        }
        // wx_first comes from the isWxFirst argument, not from the batch's wx_first field set by
        // the bottom dialog.
        params.put("wx_first", isWxFirst ? 1 : 0);

        // This Gson serializes only listid, mobile and ticket_no (plus send_no in numbering modes)
        // of each entry; every other field is skipped.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        if ((f != null) && (f.getName() != null)) {
                            String fieldName = f.getName();
                            if (sendInfo.getNo_type() == 0) {
                                if (fieldName.equals("listid") || fieldName.equals("mobile") || fieldName.equals("ticket_no")) {
                                    return false;
                                }
                            } else {
                                if (fieldName.equals("listid") || fieldName.equals("mobile") || fieldName.equals("ticket_no") ||
                                        fieldName.equals("send_no")) {
                                    return false;
                                }
                            }

                            return true;
                        }

                        return true;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        params.put("entry", 2);

        if (!draft && needShowDialog) {
            params.put("to_send", 1);
        }

        params.put("is_new_third_bill", 1);
        params.put("is_new_sms_gateway", 1);

        params.put("is_check_auth", 1);


        if (!isNewSend()) {
            // For an edited send, draft_type 1 sends draft_id and draft_type 2 sends id, both
            // taken from the intent; other values send neither.
            int draftType = getView().getActivity().getIntent().getIntExtra("draft_type", 0);
            if (draftType == 1) {
                // 草稿箱
                params.put("draft_id",getView().getActivity().getIntent().getStringExtra("draft_id"));
            } else if (draftType == 2) {
                params.put("id", getView().getActivity().getIntent().getStringExtra("id"));
            }
        }
        // At most 2000 entries are serialized. A reversed copy is uploaded, so the uploaded order
        // is the list order reversed, while tempSendList itself stays unchanged for SendCallback.
        if (tempSendList.size() > 2000) {
            List<HttpSendNotifyResult.SendNotify> tempSendLis1 = new ArrayList(tempSendList.subList(0, 2000));
            Collections.reverse(tempSendLis1);
            params.put("send_all", gson.toJson(tempSendLis1));
        } else {
            List<HttpSendNotifyResult.SendNotify> tempSendLis1 = new ArrayList<>(tempSendList);
            Collections.reverse(tempSendLis1);
            params.put("send_all", gson.toJson(tempSendLis1));
        }

        getView().showDialog2("正在发送，请稍等...", false, false);

        SendCallback resultCallback = new SendCallback(this, getView().getActivity(), draft, tempSendList, isWxFirst, sendChannel);
        resultCallback.setParams(params);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://notify.example/api" + "/mobile/")
                .setPath("newsend/sendIndex")
                .addParams(params)
                .post()
                .setRequestId("newsend/sendIndex")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback);
    }


    // 保存通知到缓存
    public void saveSendNotifyCache(UpdateOrDeleteCallback... callbacks) {
        // A non-empty adapter shows the list and hides the hint; an empty one does the reverse.
        // The hint text is rebuilt only when it becomes visible.
        if (sendNotifyAdapter != null && sendNotifyAdapter.getItemCount() > 0) {
            if (getView().getRecyclerView().getVisibility() != View.VISIBLE) {
                getView().getRecyclerView().setVisibility(View.VISIBLE);
            }
            if (getView().getSubtitleView().getVisibility() != View.GONE) {
                getView().getSubtitleView().setVisibility(View.GONE);
            }
        } else {
            if (getView().getSubtitleView().getVisibility() != View.VISIBLE) {
                getView().getSubtitleView().setVisibility(View.VISIBLE);
                updateHintText();
            }
            if (getView().getRecyclerView().getVisibility() != View.GONE) {
                getView().getRecyclerView().setVisibility(View.GONE);
            }
        }

        // The whole batch is serialized into the cache row and updated asynchronously by base id.
        // Exactly one callback is attached to the update; zero or several callbacks get a no-op
        // listener instead.
        if (sendInfo != null && cacheRecord != null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            String text = gson.toJson(sendInfo);
            cacheRecord.setText(text);

            if (callbacks != null && callbacks.length != 0 && callbacks.length <= 1) {
                cacheRecord.updateAsync(cacheRecord.getBaseId()).listen(callbacks[0]);
            } else {
                cacheRecord.updateAsync(cacheRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        String s = "" + rowsAffected;
                    }
                });
            }
        }
    }

    public void setFirstLoad(boolean firstLoad) {
        // Setting true makes the next loadData run its full restore again.
        this.firstLoad = firstLoad;
    }

    public static HttpSendNotifyResult.SendNotifyInfo getSendInfo(SendNotifyPresenter presenter) {
        // Gives other classes, such as the send callback, direct access to the presenter's batch.
        return presenter.sendInfo;
    }

    public static boolean isNewSendOf(SendNotifyPresenter presenter) {
        // Exposes the private new-versus-edited check, which reads the launching intent's "id"
        // extra.
        return presenter.isNewSend();
    }
}
