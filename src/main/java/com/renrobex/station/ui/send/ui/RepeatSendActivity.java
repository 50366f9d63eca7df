/*
 * Resend-reminder screen that implements StageSettingsView and hands its bound widgets to a
 * SendPresenter, which does the send, template and tab logic. initView creates the presenter, and
 * most handlers use it without a null check, so initView has to run first. The user's choices
 * (radio buttons, the SMS switch, the tab rows, clicks on template texts) update sendType and ask
 * the presenter to refresh or open screens. Results from the signature, template and
 * third-party-info screens come back through onActivityResult as JSON that Gson parses. EventBus
 * PayloadSlot events on the main thread open the signature screen or submit template changes.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

import send.presenter.SendPresenter;
import app.send.view.StageSettingsView;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.GeometryUtils;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重新催件发送界面
 */

public class RepeatSendActivity extends BaseActivity implements StageSettingsView {

    /**
     * The order of ids in each list fixes the indexes the presenter sees, e.g. index 0 of
     * linearLayouts is the ordinary-send row.
     */
    @BindViews({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public List<LinearLayout> linearLayouts;

    @BindViews({R.id.tv_ordinary_send, R.id.tv_tripartite_send, R.id.tv_all_send})
    public List<TextView> tvStatusList;

    @BindViews({R.id.rb_sms, R.id.rb_sms_And_Call,R.id.rb_call})
    public List<RadioButton> rbSmsCall;

    /**
     * Index order is 0 SMS title, 1 SMS content, 2 send, 3 call title, 4 call content; getTextView
     * and initView rely on these positions.
     */
    @BindViews({R.id.tv_sms_title, R.id.tv_smsContent,R.id.tv_send, R.id.tv_call_title, R.id.tv_callContent})
    public List<TextView> textViews;

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.sb_is_Send_SMS_open)
    public SwitchButton sbSMSOpen;

    @BindView(R.id.iv_modifyTemp)
    public ImageView ivModifyTemp;

    @BindView(R.id.ll_exchange)
    public LinearLayout llSendBottom;

    @BindView(R.id.ll_lite_Template)
    public LinearLayout llSpliteTemplet;

    @BindView(R.id.ll_send_type)
    public LinearLayout llSendType;

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Turns a single tap on the SMS content text into opening template management while leaving
     * other gestures to the TextView.
     */
    private GestureDetector.OnGestureListener gestureListener;
    public GestureDetector gestureDetector;

    @BindView(R.id.ll_info_address)
    public LinearLayout ll_info_address;
    @BindView(R.id.tv_info_address)
    public TextView tv_info_address;

    /**
     * Static accessor that the anonymous gesture listener uses to reach the private presenter.
     */
    public static SendPresenter getPresenter(RepeatSendActivity repeatSendActivity) {
        return repeatSendActivity.presenter;
    }

    private SendPresenter presenter;
    /**
     * Current send mode read by getCurrentIndex: 1 SMS, 2 call, 3 SMS and call, set only by
     * onRadioChanged.
     */
    private int sendType = 1;
    /**
     * The last positive mode passed to setSelectedIndex, replayed when -1 is passed.
     */
    private int lastSendType = 1;

    @Override
    public void hideLoading() {
        // Instead of hiding a loading view, this asks the presenter to refresh; the null check
        // covers calls made before initView creates it.
        if (presenter != null)
            presenter.onRefresh();
    }

    @Override
    public TextView getTitleView() {
        return tv_info_address;
    }

    @Override
    public LinearLayout getHeaderPanel() {
        return llSendType;
    }

    @Override
    public void setSelectedIndex(int type) {
        // Example: setSelectedIndex(2) stores 2 and checks rb_call, and a later
        // setSelectedIndex(-1) checks rb_call again; 0 or other negatives leave lastSendType
        // unchanged and select nothing.
        if (type > 0)
            lastSendType = type;
        else if (type == -1)
            type = lastSendType;

        switch (type) {
            case 1:
                (((RadioButton) findViewById(R.id.rb_sms))).setChecked(true);
                break;
            case 2:
                (((RadioButton) findViewById(R.id.rb_call))).setChecked(true);
                break;
            case 3:
                (((RadioButton) findViewById(R.id.rb_sms_And_Call))).setChecked(true);
                break;
            // Mode 4 turns the SMS switch on and checks rb_call; since 4 is stored, -1 replays
            // both.
            case 4:
                sbSMSOpen.setChecked(true);
                (((RadioButton) findViewById(R.id.rb_call))).setChecked(true);
                break;
        }
    }

    @Override
    public TextView getTextView(int tab) {
        // tab indexes the textViews list above; a value outside 0 to 4 throws
        // IndexOutOfBoundsException.
        return textViews.get(tab);
    }

    @Override
    public ImageView getImageView() {
        return ivModifyTemp;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvList;
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public String formatValue(String key) {
        // Values come from the launching intent's string extras, so a missing key yields null.
        return getIntent().getStringExtra(key);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeat_send;
    }

    @Override
    public void initView() {
        tvTitle.setText("重新催件");
        // The presenter must exist before presenter.initView and before any click, event or resume
        // handler runs.
        presenter = new SendPresenter(this, this);
        presenter.initView();
        // The SMS and call content views scroll inside themselves so long template text stays
        // readable.
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());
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
                // A single tap on the SMS content opens template management for type "1", the same
                // as tapping the SMS title.
                RepeatSendActivity.getPresenter(RepeatSendActivity.this).openTemplateManage("1");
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
        // Returning the detector's result lets the TextView handle whatever the detector leaves
        // unconsumed, such as drags for scrolling.
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
            }
        });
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

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LinearLayout getBottomPanel() {
        return llSendBottom;
    }

    @Override
    public int getCurrentIndex() {
        return sendType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first block handles template and signature results carried in a "json" extra;
        // lenient Gson accepts loosely formed JSON.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("json")) {
                String json = data.getStringExtra("json");
                Gson gson = new GsonBuilder().setLenient().create();
                switch (requestCode) {
                    /**刷新留言模版*/
                    case 17:
                        HttpTemplateResult.Templet templet = gson
                                .fromJson(json, HttpTemplateResult.Templet.class);
                        String type = data.getStringExtra("type");
                        // The type extra must be a non-empty numeric string; e.g. "2" sets type 2
                        // and refreshes the call template, "3" the second call view, and other
                        // numbers set the type but update nothing.
                        if (!StringUtils.isEmpty(type) && PhoneUtils.isNumeric(type) && templet != null) {
                            templet.setType(Integer.valueOf(type));
                            if (templet.getType() == 1) {
                                presenter.updateSmsTempletView(templet);
                            } else if (templet.getType() == 2) {
                                presenter.updateCallTempletView(templet);
                            } else if (templet.getType() == 3) {
                                presenter.updateCallTempletView2(templet);
                            }
                        }

                        break;

                    // 32 is the request code used when event index 32 opens SignatureActivity, so
                    // this result updates the SMS signature.
                    case 32:
                        HttpSystemSignResult.UsuallySign sign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                            presenter.updateTempDialogSms(sign.getSid(), sign.getName());
                        }
                        break;
                    // 18 is the request code used when event index 0 opens SignatureActivity, so
                    // this result updates the call signature.
                    case 18:
                        HttpSystemSignResult.UsuallySign sign2 = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (sign2 != null && !StringUtils.isEmpty(sign2.getSid())) {
                            presenter.updateTempDialogCall(sign2.getSid(), sign2.getName());
                        }
                        break;
                }

            }
        }

        // Checked separately from the json block, keyed on the third-party selector's own request
        // code and extra.
        if (resultCode == Activity.RESULT_OK && requestCode == ThirdInfoSelectActivity.REQUEST_CODE) {
            if (data != null && data.hasExtra("INTENT_KEY_THIRD_INFO")) {
                String json = data.getStringExtra("INTENT_KEY_THIRD_INFO");
                Gson gson = new GsonBuilder().setLenient().create();
                HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = gson.fromJson(json, HttpTemplateThirdInfoResult.ThirdInfo.class);
                if (thirdInfo != null) {
                    // Falls back to the third-party address when the selection has no title.
                    String title = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
                    tv_info_address.setText(title);
                    tv_info_address.setTextColor(getResources().getColor(R.color.default_new));
                    if (presenter != null) {
                        presenter.setThirdInfo(thirdInfo);
                    }

                }
            }
        }
    }

    /**
     * The call title and call content both open template management with type "2".
     */
    @OnClick({R.id.tv_sms_title, R.id.tv_send, R.id.tv_call_title, R.id.ll_lite_Template, R.id.tv_callContent, R.id.tv_info_address, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sms_title:
                presenter.openTemplateManage("1");
                break;

            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_send:
                presenter.onSendClick();
                break;
            case R.id.tv_call_title:
                presenter.openTemplateManage("2");
                break;

            case R.id.tv_callContent:
                presenter.openTemplateManage("2");
                break;

            case R.id.ll_lite_Template:
                presenter.showSameTemplatePopup();
                break;
            case R.id.tv_info_address:
                startActivityForResult(new Intent(this, ThirdInfoSelectActivity.class), ThirdInfoSelectActivity.REQUEST_CODE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(PayloadSlot slot) {
        // Events are dropped when the payload is null or the activity is finishing, so no screen
        // starts during teardown.
        if (slot != null && slot.getPayload() != null && !isFinishing()) {
            switch (slot.getIndex()) {
                case 32:
                    Intent intent = new Intent(this, SignatureActivity.class);
                    intent.putExtra("sid", slot.getPayload().toString());
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 32);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
                case 1:
                    // Index 1 expects a two-element list of maps; each non-empty map is pushed to
                    // the template history and then the change is submitted, while a list of any
                    // other size is ignored.
                    if (slot.getPayload() instanceof List) {
                        List list = (List) slot.getPayload();
                        if (list != null && list.size() == 2) {
                            Map<String, Object> template = (Map<String, Object>) list.get(0);
                            Map<String, Object> template2 = (Map<String, Object>) list.get(1);

                            if (template != null && template.size() > 0) {
                                presenter.pushTemplateHistory(template);
                            }

                            if (template2 != null && template2.size() > 0) {
                                presenter.pushTemplateHistory(template2);
                            }

                            presenter.submitTemplateChange();
                        }

                    }
                    break;
                // Index 2 submits the pending template change without pushing any history.
                case 2:
                    presenter.submitTemplateChange();
                    break;
                // Index 4 passes the payload's string form together with the slot's count to
                // updateMobile.
                case 4:
                    if (slot.getPayload() != null) {
                        presenter.updateMobile(slot.getPayload().toString(), slot.getCount());
                    }
                    break;
                // Same as index 32 but with request code 18, so the result takes the
                // call-signature branch.
                case 0:
                    Intent intent2 = new Intent(this, SignatureActivity.class);
                    intent2.putExtra("sid", slot.getPayload().toString());
                    intent2.putExtra("type", "1");
                    startActivityForResult(intent2, 18);
                    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // The list reloads when the user comes back to this screen from another.
        if (presenter != null)
            presenter.refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered on every resume and presenter is not null-checked, so
        // initView must have run before the first resume.
        presenter.registerResultCallback();
    }

    @OnCheckedChanged({R.id.rb_sms, R.id.rb_sms_And_Call,R.id.rb_call, R.id.sb_is_Send_SMS_open})
    public void onRadioChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.rb_sms:
                if (checked) {
                    sendType = 1;
                    presenter.updateTemplateVisibility();
                }
                break;

            case R.id.rb_call:
                if (checked) {
                    sendType = 2;
                    presenter.updateTemplateVisibility();
                }
                break;

            case R.id.rb_sms_And_Call:
                if (checked) {
                    sendType = 3;
                    presenter.updateTemplateVisibility();
                }
                break;
            case R.id.sb_is_Send_SMS_open:
                presenter.updateTemplateVisibility();
                break;

        }

    }

    @OnClick({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public void onStateClick(View v) {
        presenter.selectTab(v);
        // Only the tab whose tag is the string "2" shows the third-party info row; every other tag
        // hides it.
        if ("2".equals(v.getTag())) {
            ll_info_address.setVisibility(View.VISIBLE);
        } else {
            ll_info_address.setVisibility(View.GONE);
        }
    }


    @OnTouch({R.id.iv_modifyTemp})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.iv_modifyTemp) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // consume the press only when it falls outside the lower-left triangle of the view
                    int[] src = new int[2];
                    int[] topLeft = new int[2];
                    topLeft[0] = 0;
                    topLeft[1] = 0;
                    int[] bottomRight = new int[2];
                    bottomRight[0] = view.getWidth();
                    bottomRight[1] = view.getHeight();
                    int[] bottomLeft = new int[2];
                    bottomLeft[0] = 0;
                    bottomLeft[1] = view.getHeight();
                    src[0] = (int) motionEvent.getX();
                    src[1] = (int) motionEvent.getY();
                    // Example on a 100x100 view: a press at (10, 90) lies inside the lower-left
                    // triangle and is not consumed, while one at (90, 10) is consumed, so the rest
                    // of that gesture, including ACTION_UP, reaches this listener.
                    return !GeometryUtils.pointInTriangle(src, topLeft, bottomRight, bottomLeft);
                case MotionEvent.ACTION_UP:
                    // The template is modified on release, and only when this listener is still
                    // receiving the gesture.
                    presenter.modifyTemplate();
                    break;
            }
        }
        // ACTION_UP and any other action return the activity's own onTouchEvent result for the
        // event.
        return super.onTouchEvent(motionEvent);
    }

}
