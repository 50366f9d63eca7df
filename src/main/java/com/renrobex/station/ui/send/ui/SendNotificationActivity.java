/*
 * Runs a parcel notification screen. The user picks a status tab, chooses to send by SMS, by call
 * or by both, switches between normal and third-party mode, filters and searches a list, and edits
 * templates and signs. ButterKnife binds the views and the click, check and touch handlers. The
 * StockNotifyPresenter created in initListener does nearly all the work, reading views and
 * sendType through the StageFullView getters. Results from the scanner, signature, template and
 * third-info screens arrive in onActivityResult, and EventBus PayloadSlot events on the main
 * thread open sign pickers or commit template changes. onDestroy releases the printer helper and
 * sets the presenter and gesture fields to null.
 */
package com.renrobex.station.ui.send.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.biandanquan.cardview.CCardView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.ui.template.ui.SignatureActivity;
import com.renrobex.station.ui.template.ui.ThirdInfoSelectActivity;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;

import java.util.List;
import java.util.Map;

import send.presenter.StockNotifyPresenter;
import app.send.view.StageFullView;
import app.util.PhoneUtils;
import app.util.DensityUtils;
import app.util.BluetoothPrinterHelper;
import app.util.StringUtils;
import app.util.GeometryUtils;
import app.event.PayloadSlot;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendNotificationActivity extends BaseActivity implements StageFullView {
    /**
     * Lets the anonymous gesture listener reach the presenter. It reads the field at call time, so
     * after onDestroy it returns null.
     */
    public static StockNotifyPresenter getPresenter(SendNotificationActivity activity) {return activity.presenter;}

    /**选择发送通知状态界面线性布局*/
    @BindViews({R.id.ll_noalreadNotify, R.id.ll_notify, R.id.ll_noNotify, R.id.ll_moveNotify})
    public List<LinearLayout> linearLayouts;
    /**筛选*/
    @BindView(R.id.btn_filter_send_record)
    public LinearLayout llFilter;
    /**搜索*/
    @BindView(R.id.rl_search)
    public RelativeLayout rlSearch;
    @BindView(R.id.ll_send_more)
    public LinearLayout llSendMore;
    @BindView(R.id.iv_modifyTemp)
    public ImageView ivModifyTemp;
    @BindView(R.id.sb_is_Send_SMS_open)
    public SwitchButton sbSMSOpen;
    /**
     * getTextView reads this list by position. Index 5 is the SMS content and index 8 the call
     * content; both get scrolling movement, and taps on index 5 also go to the gesture detector.
     */
    @BindViews({R.id.tv_noalreadNotify, R.id.tv_notify, R.id.tv_noNotify, R.id.tv_moveNotify,
            R.id.tv_sms_title, R.id.tv_smsContent, R.id.tv_send, R.id.tv_call_title, R.id.tv_callContent})
    public List<TextView> textViews;
    @BindView(R.id.include_head)
    public CCardView includeHead;
    /**
     * Returned to the presenter by getTextViews. The time filter at index 0 may carry an Integer
     * tag, and a tag of 7 makes onBottomClick open the full filter window instead of popup type 1.
     */
    @BindViews({R.id.tv_filter_time, R.id.tv_filter_express, R.id.tv_filter_account})
    public List<TextView> tvFilter;
    @BindView(R.id.ll_filter_account)
    public LinearLayout llFilterAccount;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;
    @BindView(R.id.ll_search_mode)
    public LinearLayout ll_search_mode;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.ll_lite_Template)
    public LinearLayout llSpliteTemplet;
    @BindViews({R.id.rb_sms, R.id.rb_smsAndCall, R.id.rb_call})
    public List<RadioButton> radioButtons;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_search_mode)
    public TextView tvSearchMode;
    @BindView(R.id.iv_down_arrow)
    public ImageView ivDownArrow;
    @BindView(R.id.maskView_head)
    public View maskViewHead;
    @BindView(R.id.rl_pay)
    @Deprecated
    public RelativeLayout rl_pay;
    @BindView(R.id.tv_pay_remain)
    @Deprecated
    public TextView tv_pay_remain;
    @BindView(R.id.et_search_key)
    public CompleteEditText etSearchKey;
    /**
     * Search-mode labels handed to the presenter through getTitles.
     */
    @BindArray(R.array.sendNotificationMode)
    public String[] searchModeList;
    /**
     * Indicator under the four status tabs; onStateClick moves it to a position that differs from
     * the layout order.
     */
    @BindView(R.id.pil_tip)
    public PositonIndicatorLayout indicatorLayout;
    /**
     * Indicator under the normal (0) and third-party (1) count tabs, moved by onClick and at
     * start-up.
     */
    @BindView(R.id.pil_tip_count)
    public PositonIndicatorLayout indicatorCountLayout;
    @BindView(R.id.tv_count_normal)
    public TextView tv_count_normal;
    @BindView(R.id.tv_count_third)
    public TextView tv_count_third;
    @BindView(R.id.tv_info_address)
    public TextView tv_info_address;
    @BindView(R.id.ll_normal_jump_third)
    public LinearLayout ll_normal_jump_third;
    @BindView(R.id.ll_info_address)
    public LinearLayout ll_info_address;
    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout srlRefresh;

    /**
     * Created in initView and created again lazily by getPicker if absent. onDestroy releases it
     * and sets it to null.
     */
    private BluetoothPrinterHelper.DialogHolder helper;

    private StockNotifyPresenter presenter;
    /**
     * 1 means SMS, 2 call, 3 SMS and call, as set by onRadioChanged and returned by
     * getCurrentIndex. It stays 1 until a radio button reports a check.
     */
    private int sendType = 1;

    public static final int REQUEST_CODE_SIGNATURE = 0x20;//32
    public static final int REQUEST_CODE_TEMPLATE = 0x15;//21
    /**
     * Request code for the sign picker opened by event index 0.
     */
    public static final int REQUEST_CODE_USUAL_SIGN = 0x12;//18

    @Override
    public int getLayoutId() {return R.layout.activity_send_notification2;}

    @Override
    public void initListener() {
        // The presenter must exist before the tab click below, because performClick runs
        // onStateClick, which calls into the presenter.
        presenter = new StockNotifyPresenter(this,this);
        presenter.initData();
        presenter.loadTemplateSettings();

        // Defaults to 0. Any value outside the four status layouts falls back to the first, so 5
        // or -1 both click index 0.
        int sendStatus = getIntent().getIntExtra("sendStatus", 0);

        if (sendStatus < 0 || sendStatus >= linearLayouts.size()) {
            linearLayouts.get(0).performClick();
        } else {
            linearLayouts.get(sendStatus).performClick();
        }
        // Starts in normal mode: the normal count tab is highlighted, the third-party tab uses the
        // default colour, and the count indicator goes to 0.
        tv_count_normal.setTextColor(getResources().getColor(R.color.blue_new));
        tv_count_third.setTextColor(getResources().getColor(R.color.default_new));
        // runOnUiThread runs the action at once when already on the main thread and otherwise
        // queues it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                indicatorCountLayout.setSelectIndex(0);
            }
        });

        //checkbox
        for (RadioButton rb : radioButtons) {
            // Each button gets its own drawable sized 20 dp square. setCompoundDrawables uses the
            // bounds set here rather than the drawable's intrinsic size.
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_send_record);
            int drawableSize = DensityUtils.dp2px(this, 20.0F);
            drawable.setBounds(0, 0, drawableSize, drawableSize);
            rb.setCompoundDrawables(drawable, null, null, null);
        }
        // Scrolling movement lets long template text scroll inside its fixed-size view.
        textViews.get(5).setMovementMethod(ScrollingMovementMethod.getInstance());
        textViews.get(8).setMovementMethod(ScrollingMovementMethod.getInstance());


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
                // A single tap on the SMS content has the same effect as tapping the SMS title in
                // onBottomClick: it opens template management of type 1.
                SendNotificationActivity.getPresenter(SendNotificationActivity.this).openTemplateManage("1");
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
        // 单击短信内容时交给手势识别处理
        textViews.get(5).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onDestroy sets the detector to null. Returning false leaves the TextView's own
                // touch handling, including scrolling, to run.
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });

        // setRawInputType shows a numeric keyboard without installing a digits-only key listener,
        // so text set from code is not filtered.
        etSearchKey.setRawInputType(InputType.TYPE_CLASS_NUMBER);

    }

    /**
     * Kept as fields so onDestroy can clear them.
     */
    private GestureDetector.OnGestureListener gestureListener;
    public GestureDetector gestureDetector;

    @Override
    public void initView() {
        // A value of 1 retitles the screen, and the value also chooses which help page
        // onBottomClick opens. 0 is the default.
        notificationType = getIntent().getIntExtra("notificationType", 0);
        if(notificationType == 1){
            tv_title.setText("未通知件");
        }

        helper = BluetoothPrinterHelper.obtain(this);
    }

    @Override
    public CompleteEditText getInputView() {
        return etSearchKey;
    }

    /**
     * 软键盘弹出
     */
    public void showSoftKeyboard() {
        // Focus must be enabled and requested first so the keyboard attaches to the search box.
        etSearchKey.setFocusable(true);
        etSearchKey.setFocusableInTouchMode(true);
        etSearchKey.requestFocus();
        // 显示软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnCheckedChanged({R.id.rb_sms,R.id.rb_smsAndCall,
            R.id.rb_call, R.id.sb_is_Send_SMS_open})
    public void onRadioChanged(CompoundButton button, boolean isChecked) {
        // Radio buttons act only on a check, because checking one also fires an uncheck for the
        // previous one. The SMS switch refreshes the UI on both states.
        switch (button.getId()){
            case R.id.rb_sms:
                if(isChecked) {
                    sendType = 1;
                    presenter.refreshSendTypeUi();
                }
                break;
            case R.id.rb_call:
                if(isChecked) {
                    sendType = 2;
                    presenter.refreshSendTypeUi();
                }
                break;
            case R.id.rb_smsAndCall:
                if(isChecked) {
                    sendType = 3;
                    presenter.refreshSendTypeUi();
                }
                break;
            case R.id.sb_is_Send_SMS_open:
                presenter.refreshSendTypeUi();
                break;
            default:
                break;
        }
    }

    /**
     * Forwarded only on a check, so the presenter gets one call each time the user switches
     * between the ordinary and tripartite buttons.
     */
    @OnCheckedChanged({R.id.rb_ordinary, R.id.rb_tripartite})
    public void onFocusChange(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            presenter.onSendTypeChanged(button);
        }
    }


    @Override
    public void initData() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * id is a position in textViews, not a resource id. An out-of-range value throws
     * IndexOutOfBoundsException.
     */
    @Override
    public TextView getTextView(int id) {
        return textViews.get(id);
    }

    @Override
    public List<TextView> getTextViews() {
        return tvFilter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result callback is registered again on every resume.
        presenter.registerResultCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns sendType (1 to 3), not a zero-based index.
     */
    @Override
    public int getCurrentIndex() {
        return sendType;
    }

    @Override
    public List<LinearLayout> getLinearLayouts() {
        return linearLayouts;
    }

    @Override
    public ImageView getIconView() {
        return ivModifyTemp;
    }

    @Override
    public LinearLayout getFooterLayout() {
        return llFilterAccount;
    }

    @Override
    public LinearLayout getFooterPanel() {
        return llSpliteTemplet;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    /**
     * Returns the normal-mode count tab.
     */
    @Override
    public TextView getSubtitleView() {
        return tv_count_normal;
    }

    /**
     * Returns the third-party count tab.
     */
    @Override
    public TextView getTitleView() {
        return tv_count_third;
    }

    /**
     * Returns the search-mode label, not a count.
     */
    @Override
    public TextView getCountView() {
        return tvSearchMode;
    }

    @Override
    public ImageView getArrowView() {
        return ivDownArrow;
    }

    @Override
    public RadioButton getRadioButton(int index) {
        return radioButtons.get(index);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return srlRefresh;
    }

    @Override
    public LinearLayout getHeaderPanel() {
        return ll_normal_jump_third;
    }

    @Override
    public RelativeLayout getPanelLayout2() {
        return rlSearch;
    }

    @Override
    public View getDividerView() {
        return maskViewHead;
    }

    @Override
    public SwitchButton getSwitchButton() {
        return sbSMSOpen;
    }

    /**
     * Creates the helper again if it is null, so it is usable even if initView has not run or the
     * helper was released.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getPicker() {
        if (helper == null) {
            helper = BluetoothPrinterHelper.obtain(this);
        }
        return helper;
    }

    @Override
    public RelativeLayout getRelativeLayout() {
        return rlTitle;
    }

    @Override
    public LinearLayout getHeaderLayout() {return llFilter;}

    @Override
    public PositonIndicatorLayout getIndicatorLayout() {
        return indicatorLayout;
    }

    @Override
    public String[] getTitles() {
        return searchModeList;
    }

    /**
     * Accepts only 0 (normal) or 1 (third-party); other values do nothing. The work is posted to
     * the UI thread, so callers on other threads can use this.
     */
    @Override
    public void setSelectedIndex(int index) {
        if (index > 1 || index < 0) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectCountTab(index);
            }
        });
    }

    private void selectCountTab(int index) {
        // A posted selection may run after the activity starts finishing; it is skipped in that
        // case.
        if (isFinishing()) {
            return;
        }
        // Reuses onClick so the indicator move, presenter mode switch and visibility changes stay
        // in one place. Index 1 takes the tv_count_third branch.
        onClick(index == 0 ? tv_count_normal : tv_count_third);
    }

    @Override
    public TextView getTitleView2() {
        return tv_info_address;
    }


    @OnClick({R.id.ll_cancel, R.id.ll_back, R.id.ll_normal_jump_third, R.id.tv_count_normal
            ,R.id.tv_count_third,R.id.iv_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.ll_cancel: {
                // setText is skipped when the field is already empty, so text-change listeners do
                // not fire for nothing.
                if (!StringUtils.isEmpty(etSearchKey.getText().toString())) {
                    etSearchKey.setText("");
                }
                // Reverses the ll_search branch of onBottomClick by showing the title bar again.
                rlSearch.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                break;
            }
            // The jump banner and the third-party tab both enter third-party mode: indicator to 1,
            // presenter switched, banner hidden, address picker shown.
            case R.id.ll_normal_jump_third:
            case R.id.tv_count_third:{
                indicatorCountLayout.setSelectIndex(1);
                presenter.switchSendMode(true);
                ll_normal_jump_third.setVisibility(View.GONE);
                ll_info_address.setVisibility(View.VISIBLE);
                break;
            }
            // Normal mode hides the address picker, but this branch does not show the jump banner
            // again.
            case R.id.tv_count_normal:{
                indicatorCountLayout.setSelectIndex(0);
                presenter.switchSendMode(false);
                ll_info_address.setVisibility(View.GONE);
                break;
            }
            //扫描
            case R.id.iv_scan: {
                Intent intent = new Intent();
                intent.setClass(SendNotificationActivity.this, ScanExpressNumberActivity.class);
                // Request code 222 is matched in both blocks of onActivityResult.
                startActivityForResult(intent, 222);
                break;
            }
            default:break;
        }
    }

    /**切换通知界面展示元素*/
    @OnClick({R.id.ll_noalreadNotify, R.id.ll_notify, R.id.ll_noNotify, R.id.ll_moveNotify})
    public void onStateClick(View view) {
        // Tags hold 1 to 4 as text and map to indicator positions 1→0, 2→3, 3→1, 4→2. A missing or
        // non-numeric tag throws. Any other number leaves the indicator as it is but still reaches
        // the presenter.
        switch (Integer.valueOf(view.getTag().toString())) {
            case 1:
                indicatorLayout.setSelectIndex(0);
                break;
            case 2:
                indicatorLayout.setSelectIndex(3);
                break;
            case 3:
                indicatorLayout.setSelectIndex(1);
                break;
            case 4:
                indicatorLayout.setSelectIndex(2);
                break;
        }
        presenter.onStatusTabClick(view);
    }

    private int notificationType = 0;
    @OnClick({R.id.ll_search, R.id.ll_send_more, R.id.tv_callContent,
            R.id.tv_send, R.id.tv_sms_title, R.id.tv_call_title,R.id.ll_filter_time
    ,R.id.ll_filter_express
    ,R.id.ll_filter_account
    ,R.id.ll_lite_Template
    ,R.id.ll_search_mode
    ,R.id.tv_info_address
    ,R.id.iv_video})
    public void onBottomClick(View view) {
        Integer videoType = 3;
        switch (view.getId()) {
            case R.id.ll_search: {
                // The getters return rlTitle and rlSearch; this swaps the title bar for the search
                // bar.
                getRelativeLayout().setVisibility(View.GONE);
                getPanelLayout2().setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_send_more: {
                presenter.showMorePopup(llSendMore);
                break;
            }
            case R.id.tv_callContent:
            case R.id.tv_call_title: {
                presenter.openTemplateManage("2");
                break;
            }
            case R.id.tv_send:{
                presenter.showSendDialog();
                break;
            }
            case R.id.tv_sms_title: {
                presenter.openTemplateManage("1");
                break;
            }
            case R.id.ll_filter_time:{
                Object tag = tvFilter.get(0).getTag();
                // With a time-filter tag of 7, the full filter window opens anchored to the header
                // filter button. A missing or different tag opens popup type 1 under the head
                // card.
                if (tag != null && tag instanceof Integer && 7 == Integer.parseInt(tag.toString())) {
                    presenter.showFilterWindow(getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
                } else {
                    presenter.showFilterPopup(includeHead, 1);
                }
                break;
            }
            case R.id.ll_filter_express:{
                // Popup types 1, 2 and 3 are the time, express and account filters, all anchored
                // to the head card.
                presenter.showFilterPopup(includeHead, 2);
                break;
            }
            case R.id.ll_filter_account:{
                presenter.showFilterPopup(includeHead, 3);
                break;
            }
            case R.id.ll_lite_Template:{
                presenter.showSameTemplatePopup();
                break;
            }
            case R.id.ll_search_mode:{
                presenter.showSendRecordPopup(rlSearch);
                break;
            }
            case R.id.tv_info_address: {
                // The result comes back as the INTENT_KEY_THIRD_INFO extra and is handled in the
                // second block of onActivityResult.
                startActivityForResult(new Intent(this, ThirdInfoSelectActivity.class), ThirdInfoSelectActivity.REQUEST_CODE);
                break;
            }
            case R.id.iv_video: {
                Intent intent = new Intent(this, WebUrlActivity.class);
                // Help title and page depend on notificationType; only 0 and 1 add extras before
                // the web screen starts.
                if (notificationType == 0) {
                    intent.putExtra("title", "库存件通知操作说明");
                    intent.putExtra("url", String.format("https://station.example/Public/vues/video-yizhan/detial.html?id=5", videoType));
                } else if (notificationType == 1) {
                    intent.putExtra("title", "未通知件操作说明");
                    intent.putExtra("url", String.format("https://station.example/Public/vues/videoPrint/index.html?type=5", videoType));
                }
                startActivity(intent);
                break;
            }
            default:break;
        }
    }

    /**
     * Opens the automatic filter window anchored to the filter button itself.
     */
    @OnClick(R.id.btn_filter_send_record)
    public void onClickFilter(View view){
        switch (view.getId()) {
            case R.id.btn_filter_send_record:
                presenter.showFilterWindow(view, FilterPopupWindow.ShowFilterType.AUTO);
                break;
            default: break;
        }
    }


    @Override
    public void onDestroy() {
        // The printer helper is released before super.onDestroy.
        if (helper != null) {
            helper.release();
            helper = null;
        }
        // Detaching the listener stops the view from holding the anonymous listener, which refers
        // to this activity.
        textViews.get(5).setOnTouchListener(null);
        super.onDestroy();
        // These are cleared after super.onDestroy, so any later gesture or event callback finds
        // them null.
        gestureListener = null;
        gestureDetector = null;
        presenter = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first block handles OK results that carry a json extra. The second block below
        // handles every OK result by request code.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("json")) {
            String json = data.getStringExtra("json");
            // Lenient Gson accepts JSON that a strict parser would reject, such as unquoted names.
            Gson gson = new GsonBuilder().setLenient().create();

            switch (requestCode) {
                // Pairs with event type 32 (the dialog's call sign): the chosen sign goes to the
                // call side. Only a non-empty sid is applied.
                case REQUEST_CODE_SIGNATURE:{//32
                    if (data.hasExtra("json")) {
                        HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                        if(usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())){
                            presenter.updateModifyDialogThird(usuallySign.getSid(),usuallySign.getName());
                        }
                    }
                    break;
                }
                case 222:{
                    String smsNumber = data.getStringExtra("smsNumber");
                    if (!TextUtils.isEmpty(smsNumber)) {
                        presenter.selectNotifyIndex(3);
                        presenter.updateSearchHint(3);
                        etSearchKey.setText(smsNumber);
                    }
                    break;
                }
                // Pairs with event type 0 (the dialog's SMS sign): the chosen sign goes to the SMS side.
                case REQUEST_CODE_USUAL_SIGN:{//18
                    HttpSystemSignResult.UsuallySign usuallySign = gson.fromJson(json, HttpSystemSignResult.UsuallySign.class);
                    if(usuallySign != null && !StringUtils.isEmpty(usuallySign.getSid())){
                        presenter.updateModifyDialogSms(usuallySign.getSid(),usuallySign.getName());
                    }
                    break;
                }
                // type must be numeric text: 1 shows an SMS template, 2 a group template, 3 a
                // third-party SMS template. The type is written onto the parsed template first;
                // other numbers are ignored.
                case 17:{
                    HttpTemplateResult.Templet commonTemplate = gson.fromJson(json, HttpTemplateResult.Templet.class);
                    String type = data.getStringExtra("type");
                    if (!StringUtils.isEmpty(type)) {
                        if (PhoneUtils.isNumeric(type)) {
                           if(commonTemplate != null) {
                               int templateType = Integer.valueOf(type);
                               commonTemplate.setType(Integer.valueOf(type));
                               if (templateType == 1) {
                                   presenter.showSmsTemplet(commonTemplate);
                               } else if (templateType == 2) {
                                   presenter.showGroupTemplet(commonTemplate);
                               } else if (templateType == 3) {
                                   presenter.showThirdSmsTemplet(commonTemplate);
                               }
                           }
                        }
                    }
                    break;
                }
                // Request 19 only clears the send list; the json content is not read.
                case 19:{
                    presenter.clearSendList();
                    break;
                }
                default:break;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 222:{
                        // Keeps only the last four characters when longer than three, e.g.
                        // 13812345678 becomes 5678. It then selects status index 3, sets the
                        // search hint and runs the search.
                        String smsNumber = data.getStringExtra("smsNumber");
                        if (!TextUtils.isEmpty(smsNumber)) {
                            // 只按后四位搜索
                            if (smsNumber.length() > 3) {
                                smsNumber = smsNumber.substring(smsNumber.length() - 4);
                            }
                            presenter.selectNotifyIndex(3);
                            presenter.updateSearchHint(3);
                            etSearchKey.setText(smsNumber);
                            etSearchKey.setSelection(smsNumber.length());
                            presenter.onSearchComplete(smsNumber);
                        }
                    break;
                }
                case ThirdInfoSelectActivity.REQUEST_CODE:{
                    // The title falls back to the third-party address when it is blank. The colour
                    // changes from the placeholder look to the default colour.
                    if (data != null && data.hasExtra("INTENT_KEY_THIRD_INFO")) {
                        String json = data.getStringExtra("INTENT_KEY_THIRD_INFO");
                        Gson gson = new GsonBuilder().setLenient().create();
                        HttpTemplateThirdInfoResult.ThirdInfo thirdInfo = gson.fromJson(json, HttpTemplateThirdInfoResult.ThirdInfo.class);
                        if (thirdInfo != null) {
                            String title;
                            if (TextUtils.isEmpty(thirdInfo.getTitle())) {
                                title = thirdInfo.getThird_address();
                            } else {
                                title = thirdInfo.getTitle();
                            }
                            tv_info_address.setText(title);
                            tv_info_address.setTextColor(getResources().getColor(R.color.default_new));
                            // The presenter is checked here because onDestroy may already have set
                            // it to null.
                            if(presenter != null) {
                                presenter.setThirdInfo(thirdInfo);
                            }
                        }
                    }
                    break;
                }
                case 23:{
                    // Refreshes the send list only when the result has a pos extra.
                    if (data != null && data.hasExtra("pos")) {
                        data.getIntExtra("pos",-1);
                        presenter.refreshSendList();
                    }
                    break;
                }
                default:break;
            }

        }
    }

    /**
     * Handled on the main thread. Index 0 opens the SMS sign picker, 1 applies a template pair, 2
     * submits template changes, and 32 opens the call sign picker. A null slot or payload, or a
     * finishing activity, ends the call early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendReminderThread(PayloadSlot payload) {
        if (payload == null) return;
        if (payload.getPayload() == null || isFinishing()) return;
        switch (payload.getIndex()) {
            case 0: {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("sid", payload.getPayload().toString());
                // Both sign pickers get type "1"; only the request code tells their results apart.
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_CODE_USUAL_SIGN);
                // Slides the picker up from the bottom while this screen stays still.
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            }
            case 1: {
                List<Map<String, Object>> maps;
                Map<String, Object> smsMap = null;
                Map<String, Object> groupMap = null;
                // Expects exactly two maps, SMS first and group second. Empty maps are not pushed,
                // but submit runs whenever the list has two entries; for example, [smsMap, {}]
                // pushes only smsMap and then submits.
                if (payload.getPayload() instanceof List) {
                    maps = (List<Map<String, Object>>) payload.getPayload();
                    if (maps != null && maps.size() == 2) {
                        smsMap = maps.get(0);
                        groupMap = maps.get(1);

                        if (smsMap != null && smsMap.size() > 0) {
                            presenter.pushTemplateStack(smsMap);
                        }
                        if (groupMap != null && groupMap.size() > 0) {
                            presenter.pushTemplateStack(groupMap);
                        }
                        presenter.submitTemplateChange();
                    }
                }
                break;
            }
            case 2: {
                presenter.submitTemplateChange();
                break;
            }
            case 32: {
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("sid", payload.getPayload().toString());
                intent.putExtra("type", "1");
                startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
                overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
                break;
            }
        }
    }

    /**
     * The triangle runs from top-left (0,0) to bottom-right (w,h) to bottom-left (0,h). In a
     * 100x100 view, (10,90) is inside and (90,10) is outside. A press inside returns false and is
     * not claimed; a press outside returns true and claims the gesture, so its ACTION_UP reaches
     * this handler and opens template editing.
     */
    @OnTouch(R.id.iv_modifyTemp)
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.iv_modifyTemp:{
                int pointX = (int) event.getX();
                int pointY = (int) event.getY();
                int[] pointA = new int[]{pointX, pointY};
                int[] a = new int[]{0, 0};
                int[] b = new int[]{v.getWidth(), v.getHeight()};
                int[] c = new int[]{0, v.getHeight()};

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 只响应左下三角区域的按下
                        boolean pointInTriangle = GeometryUtils.pointInTriangle(pointA, a, b, c);
                        return !pointInTriangle;
                    case MotionEvent.ACTION_UP:
                        presenter.showEditTemplate();
                }
            }
            default:break;
        }
        // Every action except DOWN, including UP after the editor opens, returns the activity's
        // own onTouchEvent result.
        return super.onTouchEvent(event);
    }

}
