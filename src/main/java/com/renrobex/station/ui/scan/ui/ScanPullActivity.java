/*
 * Runs the screen for sending stage notifications: the user types or scans a ticket number, picks
 * a tab and a send type (SMS, call, or both), chooses templates and sends. Nearly all logic sits
 * in SendStagePresenter, which reaches this screen's views through the RadioListView getters at
 * the end. Child screens return JSON that onActivityResult parses with lenient Gson and hands to
 * the presenter. Main-thread event bus events open the signature picker or push parameters.
 * initView must create the presenter before anything that calls it, and onDestroy clears it.
 */
package com.renrobex.station.ui.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import app.stage.pull.SendStagePresenter;
import app.ui.view.contract.RadioListView;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.GeometryUtils;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanPullActivity extends BaseActivity implements RadioListView {
    //运单编号
    @BindView(R.id.et_ticketNo)
    public EditText etSearch;
    //状态布局
    @BindViews({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public List<LinearLayout> linearLayouts;
    /**
     * Tab labels, given to the presenter through getTextViews.
     */
    @BindViews({R.id.tv_ordinary_send, R.id.tv_tripartite_send, R.id.tv_all_send})
    public List<TextView> tvStatusList;
    //发送方式切换
    @BindView(R.id.ll_send_type)
    public LinearLayout llSendType;
    /**
     * Shown only while the tab tagged "2" is selected. It also serves as getTitleView, and its
     * text is set from the third-party info result.
     */
    @BindView(R.id.tv_info_address)
    public TextView tv_info_address;
    @BindView(R.id.ll_info_address)
    public LinearLayout ll_info_address;
    //业务列表
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    //底部布局
    @BindView(R.id.include_bottom)
    public LinearLayout llSendBottom;
    //发送方式切换
    @BindViews({R.id.rb_sms, R.id.rb_smsAndCall, R.id.rb_call})
    public List<RadioButton> rbSmsCall;
    //模板列表
    @BindView(R.id.ll_lite_Template)
    public LinearLayout llSpliteTemplet;
    @BindView(R.id.iv_modifyTemp)
    public ImageView ivModifyTemp;
    //短信与电话的标题栏、内容栏
    @BindViews({R.id.tv_sms_title, R.id.tv_smsContent, R.id.tv_send, R.id.tv_call_title, R.id.tv_callContent})
    public List<TextView> textViews;
    //是否开启发送短信
    @BindView(R.id.sb_is_Send_SMS_open)
    public SwitchButton sbSMSOpen;
    /**
     * Created in initView and released in onDestroy. getCallback creates it again if it is null.
     */
    private BluetoothPrinterHelper.DialogHolder printerConnection;
    /**
     * Send type: 1 is SMS, 2 is call, 3 is SMS and call. It starts at 1 and is read by the
     * presenter through getSelectedIndex.
     */
    private int sendType = 1;
    //切换模版手势
    private GestureDetector.OnGestureListener gestureListener;
    /**
     * Turns single taps on the SMS content into opening SMS template management. It is set to null
     * in onDestroy, so the touch listener checks it first.
     */
    public GestureDetector gestureDetector;

    /**
     * Created in initView and set to null in onDestroy. onRestart checks it for null; onResume and
     * onBackPressed do not.
     */
    private SendStagePresenter presenter;

    /**
     * Checking one radio button also unchecks the previous one, and that fires this handler with
     * checked false, so only checked events change sendType. The SMS switch refreshes on both
     * states.
     */
    @OnCheckedChanged({R.id.rb_sms, R.id.rb_smsAndCall, R.id.rb_call, R.id.sb_is_Send_SMS_open})
    public void onRadioChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.rb_sms:
                if (checked) {
                    sendType = 1;
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.rb_call:
                if (checked) {
                    sendType = 2;
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.rb_smsAndCall:
                if (checked) {
                    sendType = 3;
                    presenter.refreshTemplateVisibility();
                }
                break;
            case R.id.sb_is_Send_SMS_open:
                presenter.refreshTemplateVisibility();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_pull;
    }

    @Override
    public void initView() {
        printerConnection = BluetoothPrinterHelper.create(this);
        //输入框限制字符
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        // Must come before performClick below, because onStateClick calls presenter.onTabSelected.
        presenter = new SendStagePresenter(this, this);
        presenter.initView();
        //初始化状态
        linearLayouts.get(0).performClick();

        //发送短信的模板选择
        presenter.loadTemplateSettings();

        //让文字可滑动
        textViews.get(1).setMovementMethod(ScrollingMovementMethod.getInstance());
        // textViews follows the BindViews order: 0 SMS title, 1 SMS content, 2 send, 3 call title,
        // 4 call content. Both content views scroll.
        textViews.get(4).setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only a single tap up is consumed and opens template type "1". The other callbacks return
        // false, so the text view's own touch handling, including scrolling, still runs.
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
                presenter.openTemplateManage("1");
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
        textViews.get(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When this returns false, the TextView's own onTouchEvent handles the event.
                return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
            }
        });
    }

    @OnClick({R.id.iv_scan, R.id.ll_back, R.id.ll_clear, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // Request code 19 comes back in onActivityResult and goes to importStages.
                startActivityForResult(new Intent(this, ScanTicketNoActivity.class), 19);
                break;
            case R.id.ll_back:
                presenter.confirmExit();
                break;
            case R.id.ll_clear:
                presenter.confirmClearStages();
                break;
            case R.id.tv_search:
                String number = etSearch.getText().toString();
                // The trimmed length must be at least 8, and the field holds at most 24
                // characters. For example, " 1234567 " trims to 7 characters and shows the error.
                // The untrimmed text is what gets queried.
                if (number.trim().length() < 8) {
                    showError("请填写正常的运单号");
                    return;
                }
                presenter.queryStageByTicket(number);
                break;
        }
    }

    @OnClick({R.id.ll_ordinary_send, R.id.ll_tripartite_send, R.id.ll_all_send})
    public void onStateClick(View v) {
        presenter.onTabSelected(v);
        // The tag is compared with "2".equals, so a view with a null tag simply hides the address
        // row.
        if ("2".equals(v.getTag())) {
            ll_info_address.setVisibility(View.VISIBLE);
        } else {
            ll_info_address.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_lite_Template, R.id.tv_send, R.id.tv_sms_title, R.id.tv_call_title, R.id.tv_info_address, R.id.tv_callContent})
    public void onBottomClick(View view) {
        // Template management takes "1" for SMS and "2" for call. Both the call title and the call
        // content open it.
        switch (view.getId()) {
            case R.id.ll_lite_Template:
                presenter.showSameTemplatePopup();
                break;
            case R.id.tv_send:
                presenter.onSendClick();

                break;
            case R.id.tv_sms_title:
                presenter.openTemplateManage("1");

                break;
            case R.id.tv_call_title:
            case R.id.tv_callContent:
                presenter.openTemplateManage("2");

                break;
            case R.id.tv_info_address:
                // Request 46 returns its JSON under "INTENT_KEY_THIRD_INFO", not "json", so the
                // second block in onActivityResult handles it.
                startActivityForResult(new Intent(ScanPullActivity.this, ThirdInfoSelectActivity.class), 46);
                break;
        }
    }

    @OnTouch(R.id.iv_modifyTemp)
    public boolean onTouch(View view, MotionEvent event) {
        // On ACTION_DOWN this returns true only when the touch lies outside the triangle (0,0),
        // (width,height), (0,height), as GeometryUtils.pointInTriangle reports. For a 100x100
        // view, (90,10) is outside and returns true, while (10,90) is inside and returns false. A
        // true down keeps the gesture here, so ACTION_UP triggers onModifyTemplateClick.
        if (view.getId() == R.id.iv_modifyTemp) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int[] mPoint0 = {0, 0};
                    int[] mPoint1 = {(int) event.getX(), (int) event.getY()};
                    int[] mPoint2 = {view.getWidth(), view.getHeight()};
                    int[] mPoint3 = {0, view.getHeight()};
                    return !GeometryUtils.pointInTriangle(mPoint1, mPoint0, mPoint2, mPoint3);
                case MotionEvent.ACTION_UP:
                    presenter.onModifyTemplateClick();
                    break;
            }
        }
        // Every other case falls through to the activity's onTouchEvent, and its result is
        // returned.
        return super.onTouchEvent(event);
    }

    /**
     * Request codes. The literals 17, 19 and 46 below are the others in use.
     */
    public static final int REQUEST_SYSTEM_SIGN = 18;
    public static final int REQUEST_SIGNATURE = 32;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request handled in this block needs RESULT_OK, data, and a "json" extra.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
            String json = data.getExtras().getString("json");
            // Lenient parsing accepts JSON that strict Gson would reject.
            Gson gl = new GsonBuilder().setLenient().create();
            switch (requestCode) {
                case REQUEST_SYSTEM_SIGN:
                    // A sign without a sid is ignored.
                    HttpSystemSignResult.UsuallySign sign = gl.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    if (sign != null && !StringUtils.isEmpty(sign.getSid())) {
                        presenter.updateModifyContent(sign.getSid(), sign.getName());
                    }
                    break;
                case 17:
                    HttpTemplateResult.Templet templet = gl.fromJson(json, HttpTemplateResult.Templet.class);
                    String type = data.getExtras().getString("type");
                    // The "type" extra must be non-empty numeric text. It sets the template's type
                    // and chooses the handler: 1 SMS, 2 call, 3 third-party SMS. Any other number
                    // is ignored.
                    if (StringUtils.isEmpty(type) || !PhoneUtils.isNumeric(type) || templet == null) {
                        break;
                    }
                    int typeNumber = Integer.valueOf(type);
                    templet.setType(Integer.valueOf(type));
                    if (typeNumber == 1) {
                        presenter.applySmsTemplet(templet);
                    } else if (typeNumber == 2) {
                        presenter.applyCallTemplet(templet);
                    } else if (typeNumber == 3) {
                        presenter.applyThirdSmsTemplet(templet);
                    }
                    break;
                case 19:
                    // The raw JSON is passed on unparsed for the presenter to import.
                    presenter.importStages(json);

                    break;
                case REQUEST_SIGNATURE:
                    if (data.hasExtra("json")) {
                        HttpSystemSignResult.UsuallySign sign2 = gl.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if (sign2 != null && !StringUtils.isEmpty(sign2.getSid())) {
                            // Unlike REQUEST_SYSTEM_SIGN, which updates the content, this result
                            // updates the title.
                            presenter.updateModifyTitle(sign2.getSid(), sign2.getName());
                        }
                    }
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 46 && data != null && data.hasExtra("INTENT_KEY_THIRD_INFO")) {
            String strJson = data.getStringExtra("INTENT_KEY_THIRD_INFO");
            Gson gsonThird = new GsonBuilder().setLenient().create();
            HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = gsonThird.fromJson(strJson, HttpTemplateThirdInfoResult.ThirdInfo.class);
            if (thirdInfo != null) {
                // Falls back to the third-party address when the title is empty, for example a
                // title of "" with address "X" shows "X".
                String title = TextUtils.isEmpty(thirdInfo.getTitle()) ? thirdInfo.getThird_address() : thirdInfo.getTitle();
                tv_info_address.setText(title);
                tv_info_address.setTextColor(getResources().getColor(R.color.default_new));
                if (presenter != null) {
                    presenter.setThirdInfo(thirdInfo);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on what confirmExit does.
        presenter.confirmExit();
    }

    @Override
    public void onDestroy() {
        // Releases the printer holder and sets the field to null, so a later getCallback would
        // create a new one.
        BluetoothPrinterHelper.DialogHolder holder = this.printerConnection;
        if (holder != null) {
            holder.release();
            this.printerConnection = null;
        }
        // Removed before super.onDestroy, while the bound views are still reachable.
        textViews.get(1).setOnTouchListener(null);
        super.onDestroy();
        // Cleared after super. Callbacks that arrive later must check these fields for null, as
        // onRestart and the touch listener do.
        gestureListener = null;
        gestureDetector = null;
        presenter = null;
    }

    // type 0 and 32 open the signature picker, 1 carries two stage maps, 2 only refreshes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(PayloadSlot event) {
        // Events need a non-null payload and are dropped once the activity is finishing. Types 0
        // and 32 differ only in the request code, which sends the picker's result to
        // updateModifyContent or to updateModifyTitle.
        if (event != null && event.getPayload() != null && !isFinishing()) {
            int type = event.getIndex();
            if (type == 0) {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("sid", event.getPayload().toString());
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_SYSTEM_SIGN);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
            } else if (type == 1) {
                if (event.getPayload() instanceof List) {
                    List list = (List) event.getPayload();
                    // The list must hold exactly two entries, each cast to Map. Each map is pushed
                    // only if it is non-empty, and one refresh follows both.
                    if (list != null && list.size() == 2) {
                        Map first = (Map) list.get(0);
                        Map second = (Map) list.get(1);
                        if (first != null && first.size() > 0) {
                            presenter.pushParams(first);
                        }
                        if (second != null && second.size() > 0) {
                            presenter.pushParams(second);
                        }
                        presenter.refreshIfLoaded();
                    }
                }
            } else if (type == 2) {
                presenter.refreshIfLoaded();
            } else if (type == 32) {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("sid", event.getPayload().toString());
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_SIGNATURE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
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
        // Local copy so that the null check and the call use the same reference.
        SendStagePresenter current = this.presenter;
        if (current != null) {
            current.refreshIfLoaded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first after initView.
        presenter.bindResultCallback();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public TextView getTitleView() {
        return tv_info_address;
    }

    @Override
    public LinearLayout getHeaderLayout() {
        return llSendType;
    }

    @Override
    public TextView getLabelAt(int index) {
        return textViews.get(index);
    }

    @Override
    public ImageView getImageView() {
        return ivModifyTemp;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        // Recreated lazily, so callers always receive a holder even after onDestroy has released
        // it.
        if (printerConnection == null) {
            printerConnection = BluetoothPrinterHelper.create(this);
        }
        return printerConnection;
    }

    @Override
    public LinearLayout getRowLayout() {
        return llSpliteTemplet;
    }

    @Override
    public List<TextView> getTextViews() {
        return tvStatusList;
    }

    @Override
    public EditText getEditText() {
        return etSearch;
    }

    @Override
    public List<LinearLayout> getRowLayouts() {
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
    public LinearLayout getFooterLayout() {
        return llSendBottom;
    }

    @Override
    public int getSelectedIndex() {
        // Returns 1, 2 or 3 as set by onRadioChanged, with 1 as the default.
        return sendType;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
