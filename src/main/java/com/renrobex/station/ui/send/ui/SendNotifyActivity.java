/*
 * Runs a screen for composing and sending notifications, passing nearly every user action and
 * result to a SendNotifyPresenter. The activity hands its widgets to that presenter through the
 * StageInputView getters. initListener must run first, because it creates the presenter that the
 * click, switch, touch, result and event handlers all call. Template and signature pickers are
 * started with request codes, and their JSON results are parsed and handed back to the presenter
 * in onActivityResult. EventBus events (IntPair and PayloadSlot) trigger further presenter actions
 * on the main thread. The presenter reloads data on every resume, and onDestroy drops it together
 * with the gesture objects.
 */
package com.renrobex.station.ui.send.ui;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.ui.template.ui.SignatureActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.InterceptRadioGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import send.presenter.SendNotifyPresenter;
import app.send.view.StageInputView;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.GeometryUtils;
import app.event.IntPair;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendNotifyActivity extends BaseActivity implements StageInputView {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * only by these values.
     */
    public final static int REQUEST_CODE_TEMPLATE = 0x13;
    public final static int REQUEST_CODE_SIGN_SID = 0x14;
    public final static int REQUEST_CODE_SIGNATURE = 0x20;
    /**
     * Codes carried as the first value of an IntPair event; onEventNotifyThread switches on them.
     * EVENT_CODE_RESET refreshes the send button text.
     */
    public final static int EVENT_CODE_RESET = 0x04;

    public final static int REQUEST_CODE_SIGN_USUAL = 0x14;
    /**
     * CONTENT_A and CONTENT_B select editing of a row's send number or ticket number, with the row
     * index as the event's second value.
     */
    public final static int EVENT_CODE_CONTENT_A = 0x15;
    public final static int EVENT_CODE_CONTENT_B = 0x16;
    /**
     * Also matched as a request code in onActivityResult, where a returned "pos" extra refreshes
     * that list row.
     */
    public final static int EVENT_CODE_POSITION = 0x17;
    public final static int EVENT_CODE_EXTRA = 0x18;

    /**
     * Mode names loaded from the sendNoMode array resource; initListener puts them into nsNoType.
     */
    @BindArray(R.array.sendNoMode)
    public String[] noTypes;
    @BindView(R.id.ll_sendNo)
    public LinearLayout llSendNo;
    @BindView(R.id.rl_sendNo)
    public RelativeLayout rlSendNo;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_sameTemplate)
    public LinearLayout llSameTemplate;
    @BindView(R.id.rb_sendNo)
    public RadioButton rbSendNoMode;
    @BindView(R.id.rb_noSendNo)
    public RadioButton rbNoMode;
    @BindView(R.id.et_sendNo)
    public EditText etSendNo;
    @BindView(R.id.sv_noType)
    public NiceSpinner nsNoType;
    @BindView(R.id.iv_delRepeat)
    public ImageView ivDelRepeat;
    @BindView(R.id.tv_empty)
    public TextView tvEmpty;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.tv_send)
    public TextView tvSendNum;
    @BindView(R.id.ll_sms)
    public RelativeLayout rlSms;
    @BindView(R.id.sb_isSendSMSOpen)
    public SwitchButton sbSms;
    @BindView(R.id.tv_isSendCall)
    public TextView tvSmsAndCall;
    @BindView(R.id.sb_isSendCall)
    public SwitchButton sbCall;
    @BindView(R.id.tv_smsTitle)
    public TextView tvSmsName;
    @BindView(R.id.tv_smsContent)
    public TextView tvSmsContent;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.ll_call)
    public RelativeLayout rlCall;
    @BindView(R.id.tv_callTitle)
    public TextView tvCallName;
    @BindView(R.id.tv_callContent)
    public TextView tvCallContent;

    /**
     * Created in initListener and set to null in onDestroy; every handler below relies on it.
     */
    private SendNotifyPresenter presenter;
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Built in initListener and read by the tvSmsContent touch listener, which checks it for null
     * because onDestroy clears it.
     */
    public GestureDetector gestureDetector;

    @Override
    public void initListener() {
        // Fills the spinner before the presenter is built, so the mode names are already in place
        // when presenter.initView runs.
        nsNoType.setItems(Arrays.asList(noTypes));
        presenter = new SendNotifyPresenter(this, this);

        presenter.initView();

        // Every callback except onSingleTapUp returns false, so only a completed single tap is
        // consumed. Other touches stay with the TextView and its scrolling.
        gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tapping the SMS content does the same as tapping the SMS title: it opens the
                // template list with type "1" and waits for REQUEST_CODE_TEMPLATE.
                Intent intent = new Intent(SendNotifyActivity.this, TemplateManage2Activity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_CODE_TEMPLATE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        gestureDetector = new GestureDetector(this, gestureListener);
        // Passes each touch on the SMS content to the detector. When the detector is gone after
        // onDestroy, it returns false and the view handles the touch itself.
        tvSmsContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector != null && gestureDetector.onTouchEvent(event);
            }
        });

        // Radio clicks arrive here before any check change. The presenter is told only when the
        // tapped button is not already checked, so tapping the current mode again does nothing.
        InterceptRadioGroup group = findViewById(R.id.rg_send_mode);
        group.setOnRadioClickListener(new InterceptRadioGroup.OnRadioClickListener() {
            @Override
            public void onRadioClick(int id) {
                switch (id) {
                    case R.id.rb_noSendNo: {
                        if (!rbNoMode.isChecked()) {
                            getPresenter(SendNotifyActivity.this).onSendNoTypeChanged(rbNoMode);
                        }
                        break;
                    }
                    case R.id.rb_sendNo: {
                        if (!rbSendNoMode.isChecked()) {
                            getPresenter(SendNotifyActivity.this).onSendNoTypeChanged(rbSendNoMode);
                        }
                        break;
                    }
                }
            }
        });

        //确保滚动条滚动生效
        tvSmsContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvCallContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Static accessor for the anonymous listeners below. It returns null once onDestroy has
     * cleared the presenter.
     */
    public static SendNotifyPresenter getPresenter(SendNotifyActivity activity) {
        return activity.presenter;
    }

    @Override
    public RadioButton getRadioButton(int ord) {
        return ord == 0 ? rbSendNoMode : rbNoMode;
    }

    @Override
    public SwitchButton getSwitchButton(int ord) {
        return ord == 0 ? sbCall : sbSms;
    }

    @Override
    public EditText getEditText() {
        return etMobile;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public TextView getCountView() {
        return tvSendNum;
    }

    @Override
    public TextView getSubtitleView() {
        return tvEmpty;
    }

    @Override
    public ImageView getImageView() {
        return ivDelRepeat;
    }

    @Override
    public TextView getTextViewAt(int ord) {
        return null;
    }

    @Override
    public TextView getLabelView(int ord) {
        return ord == 0 ? tvSmsName : tvCallName;
    }

    @Override
    public TextView getValueView(int ord) {
        return ord == 0 ? tvSmsContent : tvCallContent;
    }

    @Override
    public LinearLayout getPanelLayout() {
        return llSameTemplate;
    }

    @Override
    public EditText getRemarkInput() {
        return etSendNo;
    }

    @Override
    public NiceSpinner getSpinner() {
        return nsNoType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_TEMPLATE: {
                    //选择短信模板返回
                    if (data.hasExtra("json")) {
                        String json = data.getStringExtra("json");
                        Gson gson = new GsonBuilder().setLenient().create();
                        HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                        String typeJson = data.getStringExtra("type");
                        if (!StringUtils.isEmpty(typeJson) && PhoneUtils.isNumeric(typeJson) && templet != null) {
                            //在可转换类型中
                            templet.setType(Integer.valueOf(typeJson));
                            presenter.applyTemplate(templet);
                        }
                    }
                    break;
                }
                // A returned signature is used only if its sid is non-empty. Its sid and name then
                // update the template dialog status.
                case REQUEST_CODE_SIGN_SID: {
                    //选择签名成功返回
                    if (data.hasExtra("json")) {
                        String json = data.getStringExtra("json");
                        Gson gson = new GsonBuilder().setLenient().create();
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            //选择了正常的签名
                            presenter.updateTempDialogStatus(sign.getSid(), sign.getName());
                        }
                    }
                    break;
                }
                // Same checks as the signature case above, but the sid and name go to
                // updateTempDialogContent.
                case REQUEST_CODE_SIGNATURE: {
                    //选择电子签名
                    if (data.hasExtra("json")) {
                        String json = data.getStringExtra("json");
                        Gson gson = new GsonBuilder().setLenient().create();
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            //选择了正常的签名
                            presenter.updateTempDialogContent(sign.getSid(), sign.getName());
                        }
                    }
                    break;
                }
                // A result holding a "success" extra marks the presenter for a first load, which
                // the loadData call in onResume then follows.
                case 222: {
                    if (data.hasExtra("success")) {
                        presenter.setFirstLoad(true);
                    }
                    break;
                }
                case EVENT_CODE_POSITION: {
                    if (data.hasExtra("pos")) {
                        // A "pos" extra that is absent or unreadable gives -1, which is passed on
                        // to refreshItem unchanged.
                        int pos = data.getIntExtra("pos", -1);
                        presenter.refreshItem(pos, null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Both template pickers use REQUEST_CODE_TEMPLATE. The returned "type" extra, "1" for SMS or
     * "2" for call, is what onActivityResult uses to set the template type.
     */
    @OnClick({R.id.tv_send, R.id.tv_smsTitle, R.id.tv_callTitle, R.id.tv_callContent, R.id.ll_sameTemplate, R.id.ll_call, R.id.iv_modifyTemp})
    public void onBottomClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sameTemplate: {
                presenter.showSameTemplatePopup();
                break;
            }
            case R.id.tv_smsTitle: {
                Intent intent = new Intent(this, TemplateManage2Activity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_CODE_TEMPLATE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            }
            case R.id.tv_callContent:
            case R.id.tv_callTitle: {
                Intent intent = new Intent(this, TemplateManage2Activity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, REQUEST_CODE_TEMPLATE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            }
            case R.id.tv_send: {
                // The send button always calls send with true; that flag's meaning is decided
                // inside the presenter.
                presenter.send(true);
                break;
            }
            case R.id.ll_call: {
                presenter.showCopyNotice();
                break;
            }
        }
    }

    /**
     * Handles the duplicate-removal toggle, the two ways to add a mobile number, and the settings
     * popup.
     */
    @OnClick({R.id.iv_delRepeat, R.id.tv_delRepeat, R.id.iv_scan, R.id.ll_setting, R.id.iv_voice})
    public void onOtherClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delRepeat:
            case R.id.tv_delRepeat: {
                // The icon and its label both flip the same selected state. The presenter reads
                // that state through getImageView.
                ivDelRepeat.setSelected(!ivDelRepeat.isSelected());
                break;
            }
            case R.id.iv_voice: {
                // Voice entry first asks for the RECORD_AUDIO permission and opens the add-number
                // flow (false) only once it is granted. Scanning calls the flow with true without
                // asking here.
                LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        getPresenter(SendNotifyActivity.this).onAddMobileClick(false);
                    }

                    @Override
                    public void onDenied(List permissions, String key, boolean userForceRefuse) {
                        PermissionDeniedToast.showDeniedToast(this, permissions, key, userForceRefuse);
                    }
                });
                break;
            }
            case R.id.iv_scan: {
                presenter.onAddMobileClick(true);
                break;
            }
            case R.id.ll_setting: {
                presenter.showSettingPopup(v);
                break;
            }
        }
    }

    @OnCheckedChanged({R.id.rb_noSendNo, R.id.rb_sendNo, R.id.sb_isSendSMSOpen, R.id.sb_isSendCall})
    public void onRadioCheckedChange(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.rb_noSendNo: {
                if (checked) {
                    rbSendNoMode.setChecked(false);
                    presenter.updateSendNoVisibility();
                }
                break;
            }
            case R.id.rb_sendNo: {
                if (checked) {
                    rbNoMode.setChecked(false);
                    presenter.updateSendNoVisibility();
                }
                break;
            }
            // With the call switch on, the send type is 3 and the same-template panel is shown.
            // With it off, the send type is 1 and the call template views and panel are hidden.
            case R.id.sb_isSendCall: {
                if (checked) {
                    presenter.setSendType(3);
                    tvSmsAndCall.setText(getResources().getString(R.string.sendnotify_tv_auto_sendcall));
                    llSameTemplate.setVisibility(View.VISIBLE);
                    presenter.refreshSplitTemplateState();
                } else {
                    tvCallName.setVisibility(View.GONE);
                    tvCallContent.setVisibility(View.GONE);
                    presenter.setSendType(1);
                    tvSmsAndCall.setText(getResources().getString(R.string.sendnotify_tv_close_sendcall));
                    llSameTemplate.setVisibility(View.GONE);
                    presenter.refreshTemplateViews();
                }
                break;
            }
            case R.id.sb_isSendSMSOpen: {
                // The SMS switch works the same way: 1 or 0 goes to setIsSms, and the SMS template
                // views are hidden when it is off.
                if (checked) {
                    presenter.setIsSms(1);
                    llSameTemplate.setVisibility(View.VISIBLE);
                    presenter.refreshSplitTemplateState();
                } else {
                    tvSmsName.setVisibility(View.GONE);
                    tvSmsContent.setVisibility(View.GONE);
                    presenter.setIsSms(0);
                    llSameTemplate.setVisibility(View.GONE);
                    presenter.refreshTemplateViews();
                }
                break;
            }
        }
    }

    @OnTouch(R.id.iv_modifyTemp)
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_modifyTemp: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        int[] point = new int[]{(int) event.getX(), (int) event.getY()};
                        int[] p1 = new int[]{0, 0};
                        int[] p2 = new int[]{v.getWidth(), v.getHeight()};
                        int[] p3 = new int[]{0, v.getHeight()};
                        boolean inside = GeometryUtils.pointInTriangle(point, p1, p2, p3);
                        return !inside;
                    }
                    case MotionEvent.ACTION_UP: {
                        presenter.validateTemplates();
                        break;
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        presenter.confirmExit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ll_back, R.id.tv_draft_box})
    public void onHeaderClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                presenter.confirmExit();
                break;
            }
            case R.id.tv_draft_box:
                presenter.showTimingDraftDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshUserInfo();
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        // The touch listener is detached before super.onDestroy. The fields are cleared
        // afterwards, so handlers that still run later find null.
        tvSmsContent.setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        presenter = null;
        noTypes = null;
    }

    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyThread(final IntPair eventFirst) {
        if (eventFirst != null) {
            switch (eventFirst.getFirst()) {
                case 0x01:
                    //删除指定position的item
                    presenter.confirmDeleteItem(eventFirst.getSecond());
                    break;
                case 0x02:
                    //保存草稿
                    presenter.saveDraft();
                    break;
                case 0x03:
                    //定时发送
                    presenter.showTimingDialog(eventFirst.getSecond());
                    break;
                case EVENT_CODE_RESET:
                    presenter.refreshSendButtonText();
                    break;
                // The literal 0x14 here is an event code for editing the mobile number at the
                // given position.
                case 0x14: {
                    presenter.editMobileAt(eventFirst.getSecond());
                    break;
                }
                case EVENT_CODE_CONTENT_A: {
                    presenter.editSendNoAt(eventFirst.getSecond());
                    break;
                }
                case EVENT_CODE_CONTENT_B: {
                    presenter.editTicketNoAt(eventFirst.getSecond());
                    break;
                }
                case EVENT_CODE_POSITION: {
                    presenter.openCustomerModify(eventFirst.getSecond());
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(PayloadSlot slot) {
        if (slot != null && slot.getPayload() != null && !isFinishing()) {
            switch (slot.getIndex()) {
                case 0: {
                    //选择发送电子签名模板(短信)
                    Intent intent = new Intent(this, SignatureActivity.class);
                    // The payload's string form is sent as the "sid" extra, and the chosen
                    // signature comes back under REQUEST_CODE_SIGN_SID.
                    intent.putExtra("sid", slot.getPayload().toString());
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, REQUEST_CODE_SIGN_SID);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
                }
                case 1: {
                    //电子签名操作
                    if (slot.getPayload() instanceof List) {
                        List<Map<String, String>> list = (List<Map<String, String>>) slot.getPayload();
                        if (list != null && list.size() == 2) {
                            Map<String, String> map1 = list.get(0);
                            Map<String, String> map2 = list.get(1);
                            boolean hasMap1 = map1 != null && map1.size() > 0;
                            boolean hasMap2 = map2 != null && map2.size() > 0;
                            if (hasMap1) {
                                presenter.pushTemplateState(map1);
                            }
                            if (hasMap2) {
                                presenter.pushTemplateState(map2);
                            }

                            presenter.sendSavedTemplate();
                        }
                    }
                    break;
                }
                case 2: {
                    //清空电子签名
                    presenter.sendSavedTemplate();
                    break;
                }
                // Same launch as index 0, but the result comes back under REQUEST_CODE_SIGNATURE
                // and updates the dialog content rather than its status.
                case REQUEST_CODE_SIGNATURE: {
                    //添加/编辑电子签名模板
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("sid", slot.getPayload().toString());
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_notify;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

}
