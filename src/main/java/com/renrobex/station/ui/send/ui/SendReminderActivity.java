/*
 * Hosts the reminder-notice screen. It hands its bound views to a SendStagePresenter through the
 * StageOptionsView getters, and it forwards clicks, check changes, touches, EventBus signals and
 * activity results to that presenter. initListener creates the presenter, clicks the first
 * send-type tab, loads templates and restores state from the launch intent. Most handlers call the
 * presenter without a null check, so they depend on initListener having run. The chosen send type
 * lives in selectedSendType, which the presenter reads back through getCurrentIndex. Replies from
 * the signature and third-party-info screens arrive as JSON, are parsed with a lenient Gson and
 * are passed to the presenter.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.ui.template.ui.SignatureActivity;
import com.renrobex.station.ui.template.ui.ThirdInfoSelectActivity;
import com.renrobex.station.view.SwitchButton;

import java.util.List;
import java.util.Map;

import send.presenter.SendStagePresenter;
import app.send.view.StageOptionsView;
import app.util.PhoneUtils;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;
import app.util.GeometryUtils;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 催件通知页面
 */
public class SendReminderActivity extends BaseActivity implements StageOptionsView {
    /**
     * The three send-type tabs in the order ll_ordinary_send, ll_tripartite_send, ll_all_send;
     * index 0 is the tab that initListener clicks to set the starting state.
     */
    @BindViews({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public List<LinearLayout> linearLayouts;
    @BindView(R.id.ll_lite_Template)
    public LinearLayout llSpliteTemplet;
    @BindView(R.id.ll_send_type)
    public LinearLayout llSendType;
    @BindView(R.id.ll_exchange)
    public LinearLayout llSendBottom;
    @BindView(R.id.iv_modifyTemp)
    public ImageView ivModifyTemp;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.sb_is_Send_SMS_open)
    public SwitchButton sbSMSOpen;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * The presenter's title view is the third-party info address text. It is not tvTitle, which
     * only ever holds the fixed screen heading set in initListener.
     */
    @Override
    public TextView getTitleView() {
        return tv_info_address;
    }
    @Override
    public LinearLayout getHeaderPanel() {
        return llSendType;
    }

    /**
     * The index follows the textViews binding order: 0 sms title, 1 sms content, 2 send, 3 call
     * title, 4 call content. An index outside 0 to 4 throws from List.get.
     */
    @Override
    public TextView getTextView(int index) {
        return textViews.get(index);
    }

    @Override
    public ImageView getImageView() {
        return ivModifyTemp;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    /**
     * Creates the helper on demand when initView has not set it yet or onDestroy has cleared it,
     * so callers get a fresh obtain result in those cases.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getPicker() {
        if (sendHelper == null) {
            sendHelper = BluetoothPrinterHelper.obtain(this);
        }
        return sendHelper;
    }

    /**
     * Owned by this activity: it is set in initView or getPicker and released in onDestroy when it
     * is non-null.
     */
    private BluetoothPrinterHelper.DialogHolder sendHelper;
    @Override
    public void initView() {
        sendHelper = BluetoothPrinterHelper.obtain(this);
    }

    @Override
    public List<TextView> getTextViews() {
        return tvStatusList;
    }

    @Override
    public LinearLayout getFooterPanel() {
        return llSpliteTemplet;
    }

    @Override
    public List<LinearLayout> getLinearLayouts() {
        return linearLayouts;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbSMSOpen;
    }

    @Override
    public List<RadioButton> getRadioButtons() {
        return rbSmsCall;
    }

    /**
     * Reads a string extra from the launching intent, which gives null when the key is absent.
     */
    @Override
    public String translate(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Reads an int extra from the launching intent, falling back to 0 when the key is missing.
     */
    @Override
    public int indexOf(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    @Override
    public void initListener() {
        tvTitle.setText("催件通知");
        // Must be created before the tab click below, because performClick on tab 0 runs
        // onStateClick, which calls presenter.onTabSelected.
        this.presenter = new SendStagePresenter(this, this);
        // Starts on the first tab; onStateClick then shows the info address row only if that tab's
        // tag is "2".
        linearLayouts.get(0).performClick();
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());//允许内容滚动
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());
        this.presenter.loadTemplates();
        this.presenter.restoreFromIntent();
        // onDown returns false, so the down event falls through to the TextView's own handling and
        // ScrollingMovementMethod can still scroll. A plain tap then fires onSingleTapUp on the up
        // event, which opens SMS template management with "1" and consumes that event.
        this.gestureListener = new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                presenter.openTemplateManage("1");
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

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
        this.gestureDetector = new GestureDetector(this, gestureListener);
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check covers touches that arrive after onDestroy has cleared the
                // detector.
                return gestureDetector != null && gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Null until initListener runs and again after onDestroy. Only hideLoading, onRestart and the
     * third-party-info result check it for null before use.
     */
    private SendStagePresenter presenter;
    @Override
    public void hideLoading() {
        // Ending a load triggers a presenter refresh; before initListener this does nothing.
        if (presenter != null) presenter.onRefresh();
    }

    private GestureDetector.OnGestureListener gestureListener;
    public GestureDetector gestureDetector;
    /**
     * Binding order matters, because getTextView and initListener address these views by index,
     * with 1 the SMS content and 4 the call content.
     */
    @BindViews({R.id.tv_sms_title, R.id.tv_smsContent, R.id.tv_send, R.id.tv_call_title, R.id.tv_callContent})
    public List<TextView> textViews;
    @BindView(R.id.ll_info_address)
    public LinearLayout ll_info_address;
    @BindView(R.id.tv_info_address)
    public TextView tv_info_address;
    /**
     * tv_info_address opens the third-party info picker under SAVE_INFO, whose reply is read at
     * the end of onActivityResult. The SMS title passes "1" and both call views pass "2" to
     * openTemplateManage. ll_back goes through finishWithResult, just like the system back button.
     */
    @OnClick({R.id.tv_info_address, R.id.ll_lite_Template, R.id.ll_back, R.id.tv_sms_title, R.id.tv_call_title, R.id.tv_callContent, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info_address:
                startActivityForResult(new Intent(this, ThirdInfoSelectActivity.class), SAVE_INFO);
                break;
            case R.id.ll_lite_Template:
                this.presenter.showSameTemplatePopup();
                break;
            case R.id.ll_back:
                presenter.finishWithResult();
                break;
            case R.id.tv_sms_title:
                presenter.openTemplateManage("1");
                break;
            case R.id.tv_call_title:
            case R.id.tv_callContent:
                presenter.openTemplateManage("2");
                break;
            case R.id.tv_send:
                presenter.onSendClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        presenter.finishWithResult();
    }

    @Override
    public LinearLayout getBottomPanel() {
        return llSendBottom;
    }

    @Override
    public int getCurrentIndex() {
        return selectedSendType;
    }

    /**
     * On ACTION_DOWN the touch point is tested against the triangle with corners top-left,
     * bottom-right and bottom-left. When pointInTriangle reports true the down is not consumed;
     * otherwise it is claimed, so the following ACTION_UP reaches this method and calls
     * onChangeTemplateClick. Example: on a 100x100 view, a down at (80,20) lies above the diagonal
     * and outside that triangle, so it is consumed.
     */
    @OnTouch(R.id.iv_modifyTemp)
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.iv_modifyTemp) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                boolean pointInTriangle = GeometryUtils.pointInTriangle(
                        new int[]{(int) event.getX(), (int) event.getY()},
                        new int[]{0, 0}, new int[]{v.getWidth(), v.getHeight()}, new int[]{0, v.getHeight()});
                return !pointInTriangle;
            } else if (action == MotionEvent.ACTION_UP) {
                this.presenter.onChangeTemplateClick();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The presenter handles the tab first. The info-address row is shown only when the tab's tag
     * equals the String "2"; any other tag, including a non-String value, hides the row.
     */
    @OnClick({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public void onStateClick(@NonNull View view) {
        this.presenter.onTabSelected(view);
        if ("2".equals(view.getTag())) {
            ll_info_address.setVisibility(View.VISIBLE);
        } else {
            ll_info_address.setVisibility(View.GONE);
        }

    }
    @BindViews({R.id.tv_ordinary_send, R.id.tv_tripartite_send, R.id.tv_all_send})
    public List<TextView> tvStatusList;
    @BindViews({R.id.rb_sms, R.id.rb_smsAndCall, R.id.rb_call})
    public List<RadioButton> rbSmsCall;
    /**
     * 1 for rb_sms, 2 for rb_call, 3 for rb_smsAndCall. It starts at 1 until a radio button
     * reports being checked.
     */
    private int selectedSendType = 1;
    /**
     * Radio buttons act only on their checked report, so a report of becoming unchecked neither
     * changes the type nor refreshes. The switch button refreshes on both states, because no value
     * is stored here for it.
     */
    @OnCheckedChanged({R.id.rb_sms, R.id.rb_smsAndCall, R.id.rb_call, R.id.sb_is_Send_SMS_open})
    public void onRadioChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.rb_call:
                if (isChecked) {
                    selectedSendType = 2;
                    this.presenter.refreshButtons();
                }
                break;
            case R.id.rb_sms:
                if (isChecked) {
                    selectedSendType = 1;
                    this.presenter.refreshButtons();
                }
                break;
            case R.id.rb_smsAndCall:
                if (isChecked) {
                    selectedSendType = 3;
                    this.presenter.refreshButtons();
                }
                break;
            case R.id.sb_is_Send_SMS_open:
                this.presenter.refreshButtons();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for each posted PayloadSlot; getIndex selects the action. A null
     * payload or a finishing activity drops the signal. Index 0 and REQUEST_SIGN_SELECT both open
     * SignatureActivity with the payload's string as sid, but under different request codes, so
     * onActivityResult routes the reply either to updateModifyDialogContent or to
     * updateModifyDialogTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(PayloadSlot signal) {
        if (signal == null || signal.getPayload() == null || isFinishing()) {
            return;
        }
        switch (signal.getIndex()) {
            case 0:
                Intent sign = new Intent(this, SignatureActivity.class);
                sign.putExtra("sid", signal.getPayload().toString());
                sign.putExtra("type", "1");
                startActivityForResult(sign, REQUEST_SIGN_UPDATE);

                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            case 1:
                // Expects a list of exactly two maps, and the first is pushed before the second. A
                // list of any other size is ignored entirely. Empty maps are skipped, but
                // submitTemplateChange still runs.
                if (signal.getPayload() instanceof List) {
                    List<Map<String, Object>> params_list = (List<Map<String, Object>>) signal.getPayload();
                    if (params_list != null && params_list.size() == 2) {
                        Map<String, Object> params_split = params_list.get(0);
                        Map<String, Object> params_all = params_list.get(1);
                        if (params_split != null && params_split.size() > 0) {
                            this.presenter.pushPendingParams(params_split);
                        }
                        if (params_all != null && params_all.size() > 0) {
                            presenter.pushPendingParams(params_all);
                        }

                        this.presenter.submitTemplateChange();
                    }
                }
                break;
            case 2:
                this.presenter.submitTemplateChange();
                break;
            case 3:
                // Only an Integer payload is accepted. Its value goes through toString and back,
                // so a payload of 2 calls showModifyDialog(2).
                if (signal.getPayload() instanceof Integer) {
                    int type = Integer.valueOf(signal.getPayload().toString());
                    this.presenter.showModifyDialog(type);
                }
                break;
            // A request code reused as an event index; Java's duplicate case label check keeps it
            // apart from 0 to 3.
            case REQUEST_SIGN_SELECT: {
                Intent sign2 = new Intent(this, SignatureActivity.class);
                sign2.putExtra("sid", signal.getPayload().toString());
                sign2.putExtra("type", "1");
                startActivityForResult(sign2, REQUEST_SIGN_SELECT);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            }
            break;
            default:
                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        presenter.setupActivityCallback();
    }

    /**
     * Request code for ThirdInfoSelectActivity, matched only in the second block of
     * onActivityResult.
     */
    private static final int SAVE_INFO = 0x2e;

    /**
     * Request code for the signature screen opened from event index 0; its reply updates the
     * modify dialog content.
     */
    public static final int REQUEST_SIGN_UPDATE = 0x12;

    /**
     * Serves both as a request code and as an event index in onEventSendReminderThread; its reply
     * updates the modify dialog title.
     */
    public static final int REQUEST_SIGN_SELECT = 0x20;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results carrying "json" reach this switch; the third-party info result is handled
        // below.
        if (resultCode == RESULT_OK && intent != null && intent.hasExtra("json")) {
            String json = intent.getStringExtra("json");
            // Lenient mode lets Gson accept JSON that strict parsing would reject, such as
            // unquoted names.
            Gson gson = new GsonBuilder().setLenient().create();
            switch (requestCode) {
                // This request code carries a template plus a numeric "type" extra. A missing or
                // non-numeric type, or a null parse, leaves the UI unchanged. The type is written
                // onto the template before dispatch, so "3" calls setThirdSmsTemplateUi, while a
                // numeric type other than 1, 2 or 3 is stored but shown nowhere.
                case 17:
                    HttpTemplateResult.Templet templet = gson.fromJson(json, HttpTemplateResult.Templet.class);
                    String mode = intent.getStringExtra("type");
                    if (StringUtils.isEmpty(mode) || !(PhoneUtils.isNumeric(mode))) {
                        break;
                    }
                    if (templet == null) {
                        break;
                    }
                    int value = Integer.valueOf(mode);
                    templet.setType(Integer.valueOf(mode));
                    if (value == 1) {//短信
                        this.presenter.setSmsTemplateUi(templet);
                    } else if (value == 2) {
                        this.presenter.setCallTemplateUi(templet);
                    } else if (value == 3) {
                        this.presenter.setThirdSmsTemplateUi(templet);
                    }

                    break;
                case REQUEST_SIGN_UPDATE:
                    HttpSystemSignResult.UsuallySign sign2 = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    // Only a sign with a non-empty sid updates the dialog; the name is passed
                    // through even when it is empty.
                    if (sign2 != null && !StringUtils.isEmpty(sign2.getSid())) {
                        this.presenter.updateModifyDialogContent(sign2.getSid(), sign2.getName());
                    }
                    break;
                case REQUEST_SIGN_SELECT:
                    if (intent.hasExtra("json")) {
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        //更新UI
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            this.presenter.updateModifyDialogTitle(sign.getSid(), sign.getName());
                        }
                    }

                    break;
            }
        }
        // Independent of the json branch above, so it runs even when that branch did nothing. The
        // title falls back to third_address when it is empty; for example, a title of "" with an
        // address of "X" shows "X".
        if (resultCode == RESULT_OK && requestCode == SAVE_INFO && intent != null && intent.hasExtra("INTENT_KEY_THIRD_INFO")) {
            String info = intent.getStringExtra("INTENT_KEY_THIRD_INFO");
            GsonBuilder mBuilder = new GsonBuilder().setLenient();
            Gson gson = mBuilder.create();
            HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = gson.fromJson(info, HttpTemplateThirdInfoResult.ThirdInfo.class);
            if (thirdInfo != null) {
                String title = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
                tv_info_address.setText(title);
                tv_info_address.setTextColor(getResources().getColor(R.color.default_new));
                if (this.presenter != null) this.presenter.setThirdInfo(thirdInfo);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_reminder;
    }

    /**
     * onRestart runs when returning to this stopped activity, for example from the signature or
     * info screen, and never on first creation; it reloads the list.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) presenter.refreshList();
    }

    /**
     * The helper is released before super.onDestroy. Clearing the touch listener stops the SMS
     * content view from holding the anonymous listener tied to this activity. The presenter is
     * dropped last, after the gesture objects.
     */
    @Override
    public void onDestroy() {
        if (sendHelper != null) {
            sendHelper.release();
            sendHelper = null;
        }

        textViews.get(1).setOnTouchListener(null);
        super.onDestroy();
        gestureListener = null;
        gestureDetector = null;
        this.presenter = null;
    }

    /**
     * Static access to a given activity's presenter, which is null before initListener or after
     * onDestroy.
     */
    public static SendStagePresenter getPresenter(SendReminderActivity activity) {
        return activity.presenter;
    }

}
