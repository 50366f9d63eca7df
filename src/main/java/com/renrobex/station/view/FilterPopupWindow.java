/*
 * Shows a filter drawer in a PopupWindow, where the user picks a time range, status, express
 * company, label, send mode, account and face-sheet type, each group being a single-choice grid.
 * The constructor reads InitModel, seeds the date fields to run from yesterday to today, inflates
 * the layout and wires each grid to its adapter. show() calls applyParams, which rebuilds the
 * working lists from PopupParams through cloneWithSelect, sets which rows are visible, then shows
 * the window and dims the activity. Click handlers change the check or selected flags in place.
 * Confirm calls Callback.onDismiss2 while that state is still live, so the caller can read the
 * getters, and only then dismisses. The shared flag outTimeMode decides which pair of dates the
 * date pickers write.
 */
package com.renrobex.station.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.LabelAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.widget.SpaceDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.picker.DatePicker;

import app.util.DensityUtils;

/**
 * 抽屉弹出窗口
 */
public class FilterPopupWindow {

    /**
     * Context used to inflate views, build pickers and date pickers, and change the window alpha;
     * the constructor rejects null.
     */
    private final Activity activity;
    private PopupWindow popupWindow;
    private final Callback callback;
    /**
     * One adapter per single-choice grid; each is bound once in createContentView, and applyParams
     * swaps its data with setNewData when the backing list is replaced.
     */
    private DataTypeAdapter statusAdapter, inTimeAdapter, outTimeAdapter, faceSheetTypeAdapter;
    private ExpressTypeAdapter expressAdapter;
    private LabelAdapter labelAdapter;
    private DataTypeAdapter sendModeAdapter;
    private AccountAdapter accountAdapter;
    /**
     * Working lists whose TimeList check flags carry the user's choice; applyParams replaces them
     * with new lists built from cloneWithSelect results of the caller's items.
     */
    private List<TimeList> inTimeList = new ArrayList<>();
    private List<TimeList> outTimeList = new ArrayList<>();
    private List<TimeList> statusList = new ArrayList<>();
    /**
     * Visible slice bound to expressAdapter; it holds either the first nine entries of
     * allExpressList or all of them, and is only cleared and refilled so the adapter keeps the
     * same list object.
     */
    private List<PostExpress> expressList;
    /**
     * Full express list as last applied; getAllExpressList returns it, and the collapse toggle
     * refills the visible slice from it.
     */
    private List<PostExpress> allExpressList = new ArrayList<>();
    private List<ExpressLabelBean.LabelsDTO> labelList;
    private List<ExpressLabelBean.LabelsDTO> allLabelList = new ArrayList<>();
    private List<TimeList> sendModeList = new ArrayList<>();
    private List<AccountList> accountList;
    private List<AccountList> allAccountList = new ArrayList<>();
    private List<TimeList> faceSheetTypeList = new ArrayList<>();
    /**
     * timeRow1 holds the start/end pickers for the in-time group and timeRow2 those for the
     * out-time group; at most one of the two is shown after any click handler runs.
     */
    private LinearLayout outTimeRow, timeRow1, timeRow2;
    /**
     * Expand/collapse buttons of the three grids that can hold more than nine items; applyParams
     * shows each one only when its full list exceeds nine.
     */
    private RelativeLayout expressCollapse, accountCollapse, labelCollapse;
    private SimpleDateFormat dateFormat;
    /**
     * Dates kept as "yyyy-MM-dd" strings; today is the upper limit of both date pickers and the
     * default end date.
     */
    private String startDate, endDate, outStartDate, outEndDate, today;
    private TextView startTimeText, endTimeText, startTimeText1, endTimeText1, timeTitle;
    /**
     * Copied from InitModel; it controls whether the account row is shown and whether resetFilters
     * resets that group.
     */
    private boolean accountVisible;
    public FilterWindowType windowType;
    /**
     * True while an out-time item is the active time choice; the pickers read it when a date is
     * picked to decide whether to write outStartDate/outEndDate or startDate/endDate.
     */
    private boolean outTimeMode = false;

    /**
     * Both windowType and accountVisible must be set before createContentView, because that method
     * branches on them; initDates also runs first so the date fields are never null before the
     * first show.
     */
    public FilterPopupWindow(Activity activity, InitModel initModel, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        if (this.activity == null || initModel == null) {
            throw new IllegalArgumentException("activity or popupInitModel can not be null");
        }
        this.accountVisible = InitModel.getAccountVisible(initModel);
        this.windowType = InitModel.getWindowType(initModel);
        initDates();
        View contentView = createContentView();
        // A height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the drawer spans the full
        // height; the width and focusability come from InitModel.
        popupWindow = new PopupWindow(contentView,
                InitModel.getWidth(initModel),
                -1,
                InitModel.getFocusable(initModel));
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        // ColorDrawable(0) is a fully transparent background, so only the inflated layout is
        // visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Returns what isTouchInside returns: touches inside the content bounds are consumed, and
        // touches outside dismiss the window and are passed on.
        contentView.setOnTouchListener((view, motionEvent) -> {
            if (handleTouch(FilterPopupWindow.this, contentView, motionEvent)) {
                return true;
            }
            return false;
        });
        // Undoes the 0.5 dim that show() applies, whatever path closed the window (confirm,
        // outside touch or back).
        popupWindow.setOnDismissListener( () -> {
            setWindowAlpha(1.0f);
        });
    }

    /**
     * Inflates the layout, applies the per-type row visibility, binds every grid to a three-column
     * GridLayoutManager with 5dp spacing and its adapter, and wires every click handler. Adapters
     * bind the list objects that exist at this moment, which is why applyParams must call
     * setNewData whenever it replaces one of them.
     */
    private View createContentView() {
        int dp5 = DensityUtils.dp2px(activity, 5.0F);
        SpaceDecoration spaceDecoration = new SpaceDecoration(dp5);
        View contentView = View.inflate(activity, R.layout.filter_stock_manage_list, null);
        // The reminder text about the allowed date span is set only for STOCK_MANAGE and SEARCH;
        // other types keep whatever text the layout defines.
        if (windowType == FilterWindowType.STOCK_MANAGE || windowType == FilterWindowType.SEARCH) {
            TextView tv_time_reminder = contentView.findViewById(R.id.tv_start_time_reminder);
            tv_time_reminder.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
            TextView tv_time_reminder1 = contentView.findViewById(R.id.tv_end_time_reminder);
            tv_time_reminder1.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
        }
        outTimeRow = contentView.findViewById(R.id.ll_out_time);
        LinearLayout statusRow = contentView.findViewById(R.id.ll_filter_status);
        LinearLayout expressRow = contentView.findViewById(R.id.ll_filter_express);
        LinearLayout sendModeRow = contentView.findViewById(R.id.ll_filter_send_mode);
        LinearLayout labelRow = contentView.findViewById(R.id.ll_package_type);
        LinearLayout faceTypeRow = contentView.findViewById(R.id.ll_filter_face_type);
        // Only changes visibility relative to the layout's defaults; STOCK_MANAGE has no case and
        // keeps every default. SEARCH and SEND_RECORD_DETAIL explicitly reveal the status row and
        // the send-mode row respectively.
        switch (windowType) {
            case STOCK_NOTIFY:
                outTimeRow.setVisibility(View.GONE);
                faceTypeRow.setVisibility(View.GONE);
                break;
            case SEARCH:
                statusRow.setVisibility(View.VISIBLE);
                break;
            case SEND_RECORD_BATCH:
                expressRow.setVisibility(View.GONE);
                outTimeRow.setVisibility(View.GONE);
                break;
            case SEND_RECORD_DETAIL:
                expressRow.setVisibility(View.GONE);
                outTimeRow.setVisibility(View.GONE);
                sendModeRow.setVisibility(View.VISIBLE);
                break;
        }
        timeTitle = contentView.findViewById(R.id.tv_time_title);
        RecyclerView inTimeRecycler = contentView.findViewById(R.id.rv_data_time);
        RecyclerView outTimeRecycler = contentView.findViewById(R.id.rv_data_out_time);
        timeRow1 = contentView.findViewById(R.id.ll_time);
        timeRow2 = contentView.findViewById(R.id.ll_time1);
        RelativeLayout endTimeButton = timeRow1.findViewById(R.id.rl_end_time);
        RelativeLayout endTimeButton1 = timeRow2.findViewById(R.id.rl_end_time1);
        RelativeLayout startTimeButton = timeRow1.findViewById(R.id.rl_start_time);
        RelativeLayout startTimeButton1 = timeRow2.findViewById(R.id.rl_start_time1);
        startTimeText = timeRow1.findViewById(R.id.tv_start_time);
        startTimeText1 = timeRow2.findViewById(R.id.tv_start_time1);
        endTimeText = timeRow1.findViewById(R.id.tv_end_time);
        endTimeText1 = timeRow2.findViewById(R.id.tv_end_time1);
        // Every grid uses three columns, so a collapsed list of nine items fills exactly three
        // rows.
        inTimeRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        inTimeRecycler.addItemDecoration(spaceDecoration);
        inTimeAdapter = new DataTypeAdapter(inTimeList);
        inTimeRecycler.setAdapter(inTimeAdapter);
        outTimeRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        outTimeRecycler.addItemDecoration(spaceDecoration);
        outTimeAdapter = new DataTypeAdapter(outTimeList);
        outTimeRecycler.setAdapter(outTimeAdapter);
        inTimeAdapter.setOnItemClickListener((adapter, view, position) -> onInTimeItemClick(adapter, view, position));
        outTimeAdapter.setOnItemClickListener((adapter, view, position) -> onOutTimeItemClick(adapter, view, position));
        startTimeButton.setOnClickListener(this::onStartTimeClick);
        endTimeButton.setOnClickListener(this::onEndTimeClick);
        startTimeButton1.setOnClickListener(this::onStartTime1Click);
        endTimeButton1.setOnClickListener(this::onEndTime1Click);
        RecyclerView statusRecycler = statusRow.findViewById(R.id.rv_data_status);
        statusRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        statusRecycler.addItemDecoration(spaceDecoration);
        statusAdapter = new DataTypeAdapter(statusList);
        statusRecycler.setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener((adapter, view, position) -> onStatusItemClick(adapter, view, position));
        RecyclerView expressRecycler = expressRow.findViewById(R.id.rv_data_express);
        expressCollapse = expressRow.findViewById(R.id.rl_express_collapse);
        ImageView imageView = expressRow.findViewById(R.id.iv_express_collapse);
        // Created once here; toggleExpressExpand, applyParams and resetFilters only clear and
        // refill it, so expressAdapter never needs setNewData for it.
        expressList = new ArrayList<>();
        expressRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        expressRecycler.addItemDecoration(spaceDecoration);
        expressAdapter = new ExpressTypeAdapter(expressList);
        expressRecycler.setAdapter(expressAdapter);
        expressAdapter.setOnItemClickListener((adapter, view, position) -> onExpressItemClick(adapter, view, position));
        // The arrow ImageView is passed to the toggle so its icon can flip between the expand and
        // collapse drawables.
        expressCollapse.setOnClickListener((view) -> toggleExpressExpand(imageView, view));
        RecyclerView labelRecycler = labelRow.findViewById(R.id.rv_label);
        labelCollapse = labelRow.findViewById(R.id.rl_label_collapse);
        ImageView imageView1 = labelRow.findViewById(R.id.iv_label_collapse);
        labelList = new ArrayList<>();
        labelRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        labelRecycler.addItemDecoration(spaceDecoration);
        labelAdapter = new LabelAdapter(labelList);
        labelRecycler.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener((adapter, view, position) -> onLabelItemClick(adapter, view, position));
        labelCollapse.setOnClickListener((view) -> toggleLabelExpand(imageView1, view));
        // The account row is hidden when accountVisible is false, but its adapter is still built
        // so applyParams can fill allAccountList either way.
        LinearLayout ll_account = contentView.findViewById(R.id.ll_account);
        if (accountVisible) {
            ll_account.setVisibility(View.VISIBLE);
        } else {
            ll_account.setVisibility(View.GONE);
        }
        RecyclerView rv_data_account = ll_account.findViewById(R.id.rv_data_account);
        accountCollapse = ll_account.findViewById(R.id.rl_send_collapse);
        ImageView iv_account_collapse = ll_account.findViewById(R.id.iv_account_collapse);
        // Like expressList, this visible slice is created once and only refilled, keeping
        // accountAdapter bound to the same object.
        accountList = new ArrayList<>();
        rv_data_account.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_data_account.addItemDecoration(spaceDecoration);
        accountAdapter = new AccountAdapter(accountList);
        rv_data_account.setAdapter(accountAdapter);
        accountAdapter.setOnItemClickListener((adapter, view, position) -> onAccountItemClick(adapter, view, position));
        accountCollapse.setOnClickListener((view) -> toggleAccountExpand(iv_account_collapse, view));
        RecyclerView rv_data_send_mode = contentView.findViewById(R.id.rv_data_send_mode);
        rv_data_send_mode.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_data_send_mode.addItemDecoration(spaceDecoration);
        sendModeAdapter = new DataTypeAdapter(sendModeList);
        rv_data_send_mode.setAdapter(sendModeAdapter);
        sendModeAdapter.setOnItemClickListener((adapter, view, position) -> onSendModeItemClick(adapter, view, position));
        RecyclerView rv_data_Face_sheet_type = faceTypeRow.findViewById(R.id.rv_data_Face_sheet_type);
        rv_data_Face_sheet_type.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_data_Face_sheet_type.addItemDecoration(spaceDecoration);
        faceSheetTypeAdapter = new DataTypeAdapter(faceSheetTypeList);
        rv_data_Face_sheet_type.setAdapter(faceSheetTypeAdapter);
        faceSheetTypeAdapter.setOnItemClickListener((adapter, view, position) -> onFaceSheetItemClick(adapter, view, position));
        TextView cancel_button = contentView.findViewById(R.id.tv_send_cancel);
        TextView ok_button = contentView.findViewById(R.id.tv_send_confirm);
        // Cancel restores the defaults and leaves the window open; confirm reports to the callback
        // and closes it.
        cancel_button.setOnClickListener(this::onCancelClick);
        ok_button.setOnClickListener(this::onConfirmClick);
        return contentView;
    }

    /**
     * Compares the raw screen coordinates of the touch with the view's on-screen rectangle, edges
     * included. Example: with left 100 and width 300, rawX 400 counts as inside and 401 as
     * outside. An outside touch also dismisses the popup as a side effect before returning false.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (event.getRawX() >= left && event.getRawX() <= left + view.getWidth() && event.getRawY() >= top && event.getRawY() <= top + view.getHeight()) {
            return true;
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        }
    }

    /**
     * Changes the alpha of the whole activity window, not the popup; it is a no-op only when
     * popupWindow or activity is null. It is called with 0.5 by show() and with 1.0 by the dismiss
     * listener.
     */
    public void setWindowAlpha(float f) {
        if (popupWindow != null && activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = f;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Seeds both date pairs so they run from yesterday to today, using the zero-padded
     * "yyyy-MM-dd" pattern; applyParams later overwrites all four values from PopupParams.
     */
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendarYesterDay = Calendar.getInstance();
        // Subtracting one from DAY_OF_YEAR rolls correctly across month and year boundaries.
        calendarYesterDay.add(Calendar.DAY_OF_YEAR, -1);
        startDate = dateFormat.format(calendarYesterDay.getTime());
        outStartDate = dateFormat.format(calendarYesterDay.getTime());
        System.out.println("昨天：" + dateFormat.format(calendarYesterDay.getTime()));
        Calendar calendarToday = Calendar.getInstance();
        today = dateFormat.format(calendarToday.getTime());
        System.out.println("今天：" + dateFormat.format(calendarToday.getTime()));
        endDate = today;
        outEndDate = today;
    }

    /**
     * Decides whether the out-time row is hidden. SEARCH ignores str and uses the first checked
     * item in statusList, hiding the row for status 1 or 4; with none checked, selectedStatus
     * stays 0 and the row shows. STOCK_MANAGE checks str against "1" and "4". Every other type
     * always hides the row.
     */
    private boolean shouldHideOutTime(String str) {
        switch (windowType) {
            case SEARCH:
                if (statusList != null) {
                    int selectedStatus = 0;
                    for (TimeList status : statusList) {
                        if (status.isCheck()) {
                            selectedStatus = status.getStatus();
                            break;
                        }
                    }
                    return 1 == selectedStatus || 4 == selectedStatus;
                }
                return false;
            case STOCK_MANAGE:
                return "1".equals(str) || "4".equals(str);
            default:
                return true;
        }
    }

    /**
     * Opens a picker limited to 2010-01-01 through today and preselects the start date of the
     * active group. Splitting a "yyyy-MM-dd" value gives three parts, and Integer.valueOf turns
     * "03" into 3 for the picker. A NumberFormatException while parsing leaves the picker's
     * default range and selection.
     */
    public void showStartDatePicker(TextView textView) {
        DatePicker datePicker = new DatePicker(activity);
        datePicker.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        datePicker.setRangeStart(2010, 1, 1);
        try {
            String[] split = today.split("-");
            datePicker.setRangeEnd(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            if (outTimeMode) {
                split = outStartDate.split("-");
            } else {
                split = startDate.split("-");
            }
            datePicker.setSelectedItem(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        } catch (NumberFormatException e) {
            // malformed date: keep the picker's default range and selection
        }
        // The picked parts are joined with "-" before storage, so later splits in refreshDateTexts
        // and the pickers still find three fields.
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // outTimeMode is read when the date is picked, not when the picker opens, so the
                // active group at that moment receives the value.
                if (getOutTimeFlag(FilterPopupWindow.this)) {
                    setOutStartDate(FilterPopupWindow.this, year + "-" + month + "-" + day);
                } else {
                    setStartDate(FilterPopupWindow.this, year + "-" + month + "-" + day);
                }
                // The label shows the date in year/month/day form, separate from the dash-joined
                // value that is stored.
                textView.setText(year + "年" + month + "月" + day + "日");
            }
        });
        datePicker.show();
    }

    /**
     * Works like showStartDatePicker but preselects the end date of the active group; the parsing
     * here has no catch, so each date string must split into three numeric parts.
     */
    public void showEndDatePicker(TextView textView) {
        DatePicker datePicker = new DatePicker(activity);
        datePicker.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        String[] split;
        if (outTimeMode) {
            split = outEndDate.split("-");
        } else {
            split = endDate.split("-");
        }
        datePicker.setRangeStart(2010, 1, 1);
        String[] todayStr = today.split("-");
        datePicker.setRangeEnd(Integer.valueOf(todayStr[0]), Integer.valueOf(todayStr[1]), Integer.valueOf(todayStr[2]));
        datePicker.setSelectedItem(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                if (getOutTimeFlag(FilterPopupWindow.this)) {
                    setOutEndDate(FilterPopupWindow.this, year + "-" + month + "-" + day);
                } else {
                    setEndDate(FilterPopupWindow.this, year + "-" + month + "-" + day);
                }
                textView.setText(year + "年" + month + "月" + day + "日");
            }
        });
        datePicker.show();
    }

    /**
     * Single choice across both time groups: every in-time and out-time item is unchecked, then
     * the clicked in-time item is checked. This switches to in-time mode, shows timeRow1 only for
     * an item whose date_type is 7, always hides timeRow2, and refreshes both adapters because
     * both lists changed.
     */
    private void onInTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        outTimeMode = false;
        List<TimeList> data = adapter.getData();
        for (TimeList timeList : data) {
            timeList.setCheck(false);
        }
        for (TimeList time : outTimeList) {
            time.setCheck(false);
        }
        TimeList time = data.get(position);
        time.setCheck(true);
        if (time.getDate_type() == 7) {
            timeRow1.setVisibility(View.VISIBLE);
        } else {
            timeRow1.setVisibility(View.GONE);
        }
        timeRow2.setVisibility(View.GONE);
        inTimeAdapter.notifyDataSetChanged();
        outTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of onInTimeItemClick for the out-time group: it switches to out-time mode, clears
     * both groups, checks the clicked item, and shows only timeRow2, and only for date_type 7.
     */
    private void onOutTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        outTimeMode = true;
        List<TimeList> data = adapter.getData();
        for (TimeList time : inTimeList) {
            time.setCheck(false);
        }
        for (TimeList timeList : data) {
            timeList.setCheck(false);
        }
        TimeList time = data.get(position);
        time.setCheck(true);
        if (time.getDate_type() == 7) {
            timeRow2.setVisibility(View.VISIBLE);
        } else {
            timeRow2.setVisibility(View.GONE);
        }
        timeRow1.setVisibility(View.GONE);
        outTimeAdapter.notifyDataSetChanged();
        inTimeAdapter.notifyDataSetChanged();
    }

    /**
     * timeRow1 is visible only in in-time mode, so this picker writes startDate through the
     * outTimeMode check.
     */
    private void onStartTimeClick(View view) {
        showStartDatePicker(startTimeText);
    }

    private void onEndTimeClick(View view) {
        showEndDatePicker(endTimeText);
    }

    /**
     * The second pair lives in timeRow2, which is shown only in out-time mode, so picks here land
     * in outStartDate/outEndDate.
     */
    private void onStartTime1Click(View view) {
        showStartDatePicker(startTimeText1);
    }

    private void onEndTime1Click(View view) {
        showEndDatePicker(endTimeText1);
    }

    /**
     * Single choice within statuses. In SEARCH, status 1 or 4 hides the out-time row, and if
     * out-time was active it also clears the out-time checks, returns to in-time mode and checks
     * the first in-time item. That step expects inTimeList to hold at least one item.
     */
    private void onStatusItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        for (TimeList time : data) {
            time.setCheck(false);
        }
        TimeList time = data.get(position);
        time.setCheck(true);
        statusAdapter.notifyDataSetChanged();
        if (FilterWindowType.SEARCH == windowType) {
            if (1 == time.getStatus() || 4 == time.getStatus()) {
                outTimeRow.setVisibility(View.GONE);
                if (outTimeMode) {
                    for (TimeList time1 : outTimeList) {
                        time1.setCheck(false);
                    }
                    outTimeMode = false;
                    inTimeList.get(0).setCheck(true);
                    inTimeAdapter.notifyDataSetChanged();
                    outTimeAdapter.notifyDataSetChanged();
                }
            } else {
                outTimeRow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single choice over the visible slice; because the slice holds the same objects as
     * allExpressList, the selection also shows in getAllExpressList. Items outside a collapsed
     * slice keep their flags.
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<PostExpress> data = adapter.getData();
        for (PostExpress express : data) {
            express.setSelected(false);
        }
        PostExpress express = data.get(position);
        express.setSelected(true);
        expressAdapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice pattern for labels; it acts on the visible slice, whose items are shared
     * with allLabelList.
     */
    private void onLabelItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ExpressLabelBean.LabelsDTO> data = adapter.getData();
        for (ExpressLabelBean.LabelsDTO labelsDTO : data) {
            labelsDTO.setSelected(false);
        }
        ExpressLabelBean.LabelsDTO labelsDTO = data.get(position);
        labelsDTO.setSelected(true);
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * Single choice for send modes; the list is read from the adapter, so it matches sendModeList
     * after setNewData.
     */
    private void onSendModeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        for (TimeList timeList : data) {
            timeList.setCheck(false);
        }
        TimeList timeList = data.get(position);
        timeList.setCheck(true);
        sendModeAdapter.notifyDataSetChanged();
    }

    /**
     * Single choice over the visible account slice, whose objects are shared with allAccountList.
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<AccountList> data = adapter.getData();
        for (AccountList accountList : data) {
            accountList.setCheck(false);
        }
        AccountList accountList = data.get(position);
        accountList.setCheck(true);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Single choice for face-sheet types; the other group handlers work the same way.
     */
    private void onFaceSheetItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<TimeList> data = adapter.getData();
        for (TimeList timeList : data) {
            timeList.setCheck(false);
        }
        TimeList timeList = data.get(position);
        timeList.setCheck(true);
        faceSheetTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The size of the visible slice decides the action. Example with 15 companies: the collapsed
     * slice of 9 expands to all 15 with the up icon, and the next click sees 15 > 9 and cuts back
     * to the first 9 with the down icon. The toggle button is shown only when the full list
     * exceeds nine.
     */
    private void toggleExpressExpand(ImageView imageView, View view) {
        if (expressList.size() > 9) {
            expressList.clear();
            expressList.addAll(allExpressList.subList(0, 9));
            expressAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_down_hide);
        } else {
            expressList.clear();
            expressList.addAll(allExpressList);
            expressAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Same expand/collapse logic as the express grid, applied to labels.
     */
    private void toggleLabelExpand(ImageView imageView, View view) {
        if (labelList.size() > 9) {
            labelList.clear();
            labelList.addAll(allLabelList.subList(0, 9));
            labelAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_down_hide);
        } else {
            labelList.clear();
            labelList.addAll(allLabelList);
            labelAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Same expand/collapse logic, applied to accounts.
     */
    private void toggleAccountExpand(ImageView imageView, View view) {
        if (accountList.size() > 9) {
            accountList.clear();
            accountList.addAll(allAccountList.subList(0, 9));
            accountAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_down_hide);
        } else {
            accountList.clear();
            accountList.addAll(allAccountList);
            accountAdapter.notifyDataSetChanged();
            imageView.setImageResource(R.drawable.ic_up_hide);
        }
    }

    private void onCancelClick(View view) {
        resetFilters(true);
    }

    /**
     * The callback runs before dismiss, so onDismiss2 can still read the current selections
     * through the getters. Dismissing then triggers the listener that restores the alpha.
     */
    private void onConfirmClick(View view) {
        resetFilters(false);
        popupWindow.dismiss();
    }

    /**
     * With isInit true, every group reverts to its first item, with out-time unchecked and in-time
     * mode active; each group is reset only for the window types that show it. With isInit false,
     * it only notifies the callback.
     */
    private void resetFilters(boolean isInit) {
        if (isInit) {
            outTimeMode = false;
            //入库时间
            List<TimeList> data = inTimeAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                TimeList time = data.get(i);
                if (i == 0) {
                    time.setCheck(true);
                } else {
                    time.setCheck(false);
                    // This runs for every index above zero, so timeRow1 is hidden whenever the
                    // in-time list has two or more items.
                    timeRow1.setVisibility(View.GONE);
                }
            }
            //出库时间
            List<TimeList> data1 = outTimeAdapter.getData();
            for (int i = 0; i < data1.size(); i++) {
                TimeList time1 = data1.get(i);
                time1.setCheck(false);
                timeRow2.setVisibility(View.GONE);
            }
            inTimeAdapter.notifyDataSetChanged();
            outTimeAdapter.notifyDataSetChanged();

            //默认
            if (FilterWindowType.SEARCH == windowType) {
                List<TimeList> data2 = statusAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    TimeList time2 = data2.get(i);
                    if (i == 0) {
                        time2.setCheck(true);
                    } else {
                        time2.setCheck(false);
                    }
                }
                statusAdapter.notifyDataSetChanged();
            }
            //默认
            if (FilterWindowType.STOCK_MANAGE == windowType || FilterWindowType.SEARCH == windowType || FilterWindowType.STOCK_NOTIFY == windowType) {
                List<PostExpress> data2 = expressAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    PostExpress express2 = data2.get(i);
                    if (i == 0) {
                        express2.setSelected(true);
                    } else {
                        express2.setSelected(false);
                    }
                }
                // data2 is the visible slice, so a size above nine means the grid is expanded;
                // clicking the toggle collapses it back to nine. Example: 15 shown gives one click
                // and 9 shown; 9 shown gives no click.
                if (data2.size() > 9) {
                    expressCollapse.performClick();
                }
                expressAdapter.notifyDataSetChanged();
            }
            //默认
            if (FilterWindowType.SEND_RECORD_DETAIL == windowType) {
                List<TimeList> data2 = sendModeAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    TimeList time2 = data2.get(i);
                    if (i == 0) {
                        time2.setCheck(true);
                    } else {
                        time2.setCheck(false);
                    }
                }
                sendModeAdapter.notifyDataSetChanged();
            }
            //默认
            if (FilterWindowType.STOCK_MANAGE == windowType) {
                List<ExpressLabelBean.LabelsDTO> data2 = labelAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    ExpressLabelBean.LabelsDTO labelsDTO = data2.get(i);
                    if (i == 0) {
                        labelsDTO.setSelected(true);
                    } else {
                        labelsDTO.setSelected(false);
                    }
                }
                // Collapses an expanded label grid back to nine through the same toggle the user
                // presses.
                if (data2.size() > 9) {
                    labelCollapse.performClick();
                }
                labelAdapter.notifyDataSetChanged();
            }
            //默认
            if (accountVisible) {
                List<AccountList> data2 = accountAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    AccountList accountList = data2.get(i);
                    if (i == 0) {
                        accountList.setCheck(true);
                    } else {
                        accountList.setCheck(false);
                    }
                }
                if (data2.size() > 9) {
                    accountCollapse.performClick();
                }
                accountAdapter.notifyDataSetChanged();
            }
            //默认
            if (FilterWindowType.STOCK_MANAGE == windowType || FilterWindowType.SEARCH == windowType || FilterWindowType.SEND_RECORD_DETAIL == windowType || FilterWindowType.SEND_RECORD_BATCH == windowType) {
                List<TimeList> data2 = faceSheetTypeAdapter.getData();
                for (int i = 0; i < data2.size(); i++) {
                    TimeList time2 = data2.get(i);
                    if (i == 0) {
                        time2.setCheck(true);
                    } else {
                        time2.setCheck(false);
                    }
                }
                faceSheetTypeAdapter.notifyDataSetChanged();
            }
        } else {
            // A null callback is allowed; confirm then just dismisses.
            if (callback != null) {
                callback.onDismiss2();
            }
        }
    }

    /**
     * Rewrites the four picker labels from the stored dates; empty or null values leave their
     * label unchanged, and a non-empty value must split into three parts on "-".
     */
    private void refreshDateTexts() {
        if (!TextUtils.isEmpty(startDate)) {
            String[] split = startDate.split("-");
            startTimeText.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        }
        if (!TextUtils.isEmpty(endDate)) {
            String[] split = endDate.split("-");
            endTimeText.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        }
        if (!TextUtils.isEmpty(outStartDate)) {
            String[] split = outStartDate.split("-");
            startTimeText1.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        }
        if (!TextUtils.isEmpty(outEndDate)) {
            String[] split = outEndDate.split("-");
            endTimeText1.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
        }
    }

    /**
     * A null params returns at once, and show() still opens the window. For each non-null list in
     * params, the working list is rebuilt from clones and a null list keeps the previous state.
     * The rows and dates are then set from params. showType must be non-null, since switching on a
     * null enum throws NullPointerException.
     */
    private void applyParams(PopupParams params) {
        if (params == null) {
            return;
        }
        if (params.inTimeList != null) {
            inTimeList = new ArrayList<>();
            for (TimeList item : params.inTimeList) {
                inTimeList.add(item.cloneWithSelect());
            }
            // setNewData is required because inTimeList is now a new object and the adapter still
            // held the old one.
            inTimeAdapter.setNewData(inTimeList);
        }
        if (params.outTimeList != null) {
            outTimeList = new ArrayList<>();
            for (TimeList item : params.outTimeList) {
                outTimeList.add(item.cloneWithSelect());
            }
            outTimeAdapter.setNewData(outTimeList);
        }
        // AUTO restores the caller's mode and shows the picker row of whichever checked item has
        // date_type 7. INTIME and OUTTIME force that group's date_type 7 item to be checked and
        // show its picker row.
        switch (params.showType) {
            case AUTO:
                outTimeMode = params.outTimeMode;
                if (outTimeMode) {
                    // If no item is checked, selectDate stays 0 and the picker row stays hidden.
                    int selectDate = 0;
                    for (TimeList time : outTimeList) {
                        if (time.isCheck()) {
                            selectDate = time.getDate_type();
                            break;
                        }
                    }
                    if (selectDate == 7) {
                        timeRow2.setVisibility(View.VISIBLE);
                    } else {
                        timeRow2.setVisibility(View.GONE);
                    }
                    timeRow1.setVisibility(View.GONE);
                } else {
                    int selectDate = 0;
                    for (TimeList time : inTimeList) {
                        if (time.isCheck()) {
                            selectDate = time.getDate_type();
                            break;
                        }
                    }
                    if (selectDate == 7) {
                        timeRow1.setVisibility(View.VISIBLE);
                    } else {
                        timeRow1.setVisibility(View.GONE);
                    }
                    timeRow2.setVisibility(View.GONE);
                }
                break;
            case INTIME:
                outTimeMode = false;
                for (TimeList time : outTimeList) {
                    time.setCheck(false);
                }
                outTimeAdapter.notifyDataSetChanged();
                for (TimeList time : inTimeList) {
                    // This checks every item whose date_type is 7 and unchecks the rest, so the
                    // in-time group opens with the date-range row active.
                    time.setCheck(7 == time.getDate_type());
                }
                timeRow1.setVisibility(View.VISIBLE);
                timeRow2.setVisibility(View.GONE);
                break;
            case OUTTIME:
                outTimeMode = true;
                for (TimeList time : inTimeList) {
                    time.setCheck(false);
                }
                inTimeAdapter.notifyDataSetChanged();
                for (TimeList time : outTimeList) {
                    // Same forcing as INTIME, but for the out-time group and timeRow2.
                    time.setCheck(7 == time.getDate_type());
                }
                timeRow2.setVisibility(View.VISIBLE);
                timeRow1.setVisibility(View.GONE);
                break;
        }
        // Status items are applied only for SEARCH; other types keep the current statusList.
        if (FilterWindowType.SEARCH == windowType && params.statusList != null) {
            statusList = new ArrayList<>();
            for (TimeList item : params.statusList) {
                statusList.add(item.cloneWithSelect());
            }
            statusAdapter.setNewData(statusList);
        }
        if (params.expressList != null) {
            allExpressList = new ArrayList<>();
            for (PostExpress item : params.expressList) {
                allExpressList.add(item.cloneWithSelect());
            }
            // The grid opens collapsed at the first nine items when there are more, and the toggle
            // is shown only then; expressList is refilled rather than replaced because the adapter
            // is bound to it.
            if (allExpressList.size() > 9) {
                expressCollapse.setVisibility(View.VISIBLE);
                expressList.clear();
                expressList.addAll(allExpressList.subList(0, 9));
            } else {
                expressCollapse.setVisibility(View.GONE);
                expressList.clear();
                expressList.addAll(allExpressList);
            }
            expressAdapter.notifyDataSetChanged();
        }
        if (FilterWindowType.SEND_RECORD_DETAIL == windowType && params.sendModeList != null) {
            sendModeList = new ArrayList<>();
            for (TimeList item : params.sendModeList) {
                sendModeList.add(item.cloneWithSelect());
            }
            sendModeAdapter.setNewData(sendModeList);
        }
        // Labels are applied only for STOCK_MANAGE, the one type whose reset also covers labels.
        if (FilterWindowType.STOCK_MANAGE == windowType && params.labelList != null) {
            allLabelList = new ArrayList<>();
            for (ExpressLabelBean.LabelsDTO item : params.labelList) {
                allLabelList.add(item.cloneWithSelect());
            }
            if (allLabelList.size() > 9) {
                labelCollapse.setVisibility(View.VISIBLE);
                labelList.clear();
                labelList.addAll(allLabelList.subList(0, 9));
            } else {
                labelCollapse.setVisibility(View.GONE);
                labelList.clear();
                labelList.addAll(allLabelList);
            }
            labelAdapter.notifyDataSetChanged();
        }
        // Accounts are applied whatever accountVisible is; only the row visibility depends on it.
        if (params.accountList != null) {
            allAccountList = new ArrayList<>();
            for (AccountList item : params.accountList) {
                allAccountList.add(item.cloneWithSelect());
            }
            if (allAccountList.size() > 9) {
                accountCollapse.setVisibility(View.VISIBLE);
                accountList.clear();
                accountList.addAll(allAccountList.subList(0, 9));
            } else {
                accountCollapse.setVisibility(View.GONE);
                accountList.clear();
                accountList.addAll(allAccountList);
            }
            accountAdapter.notifyDataSetChanged();
        }
        if ((FilterWindowType.STOCK_MANAGE == windowType || FilterWindowType.SEARCH == windowType || FilterWindowType.SEND_RECORD_DETAIL == windowType || FilterWindowType.SEND_RECORD_BATCH == windowType) && params.faceSheetTypeList != null) {
            faceSheetTypeList = new ArrayList<>();
            for (TimeList item : params.faceSheetTypeList) {
                faceSheetTypeList.add(item.cloneWithSelect());
            }
            faceSheetTypeAdapter.setNewData(faceSheetTypeList);
        }
        // The dates are copied even when null; refreshDateTexts skips null labels, but the pickers
        // later split these fields.
        startDate = params.startDate;
        endDate = params.endDate;
        outStartDate = params.outStartDate;
        outEndDate = params.outEndDate;
        refreshDateTexts();
        // Runs after statusList is replaced, so for SEARCH the decision uses the statuses just
        // applied rather than params.status.
        if (shouldHideOutTime(params.status)) {
            outTimeRow.setVisibility(View.GONE);
        } else {
            outTimeRow.setVisibility(View.VISIBLE);
        }
        // These three types get a generic time title; the others keep the title from the layout.
        if (FilterWindowType.STOCK_NOTIFY == windowType || FilterWindowType.SEND_RECORD_DETAIL == windowType || FilterWindowType.SEND_RECORD_BATCH == windowType) {
            timeTitle.setText("选择时间");
        }
    }

    /**
     * Measures the popup with no limits, right-aligns it to the screen, and places it below the
     * anchor unless the space under the anchor is smaller than the popup. Example: screen 2000
     * high, anchor top 1500 and height 100, popup 600 high: 400 < 600, so y = 1500 - 600 = 900.
     * The popup is then placed above the anchor.
     */
    private static int[] computePopupPosition(View anchor, View popup) {
        int[] position = new int[2];
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int anchorHeight = anchor.getHeight();
        int screenHeight = DensityUtils.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtils.getScreenWidth(anchor.getContext());
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popup.getMeasuredHeight();
        int popupWidth = popup.getMeasuredWidth();
        boolean showAbove = (screenHeight - anchorLocation[1] - anchorHeight) < popupHeight;
        if (showAbove) {
            position[0] = screenWidth - popupWidth;
            position[1] = anchorLocation[1] - popupHeight;
        } else {
            position[0] = screenWidth - popupWidth;
            position[1] = anchorLocation[1] + anchorHeight;
        }
        return position;
    }

    /**
     * Static accessors that reach instance state for the lambdas and anonymous picker listeners
     * above.
     */
    public static boolean getOutTimeFlag(FilterPopupWindow filterPopupWindow) {
        return filterPopupWindow.outTimeMode;
    }

    /**
     * Stores and returns the given string unchanged; the pickers pass dash-joined year-month-day
     * values.
     */
    public static String setEndDate(FilterPopupWindow filterPopupWindow, String str) {
        filterPopupWindow.endDate = str;
        return str;
    }

    public static String setOutEndDate(FilterPopupWindow filterPopupWindow, String str) {
        filterPopupWindow.outEndDate = str;
        return str;
    }

    public static String setOutStartDate(FilterPopupWindow filterPopupWindow, String str) {
        filterPopupWindow.outStartDate = str;
        return str;
    }

    public static String setStartDate(FilterPopupWindow filterPopupWindow, String str) {
        filterPopupWindow.startDate = str;
        return str;
    }

    /**
     * Delegates to isTouchInside, including its dismiss side effect.
     */
    public static boolean handleTouch(FilterPopupWindow filterPopupWindow, View view, MotionEvent motionEvent) {
        return filterPopupWindow.isTouchInside(view, motionEvent);
    }

    /**
     * Called on confirm, before the window is dismissed.
     */
    public interface Callback {
        void onDismiss2();
    }

    /**
     * Construction settings read once by the constructor through the static getters.
     */
    public static class InitModel {
        private int width;
        private int height;
        private boolean focusable;
        private boolean accountVisible;
        private FilterWindowType windowType;

        public InitModel(int width, int height, boolean focusable, boolean accountVisible, FilterWindowType windowType) {
            this.width = width;
            this.height = height;
            this.focusable = focusable;
            this.accountVisible = accountVisible;
            this.windowType = windowType;
        }

        public static boolean getAccountVisible(InitModel initModel) {
            return initModel.accountVisible;
        }

        public static FilterWindowType getWindowType(InitModel initModel) {
            return initModel.windowType;
        }

        public static int getWidth(InitModel initModel) {
            return initModel.width;
        }

        public static boolean getFocusable(InitModel initModel) {
            return initModel.focusable;
        }
    }

    /**
     * Chooses how applyParams sets the time groups: AUTO keeps the given flags, while INTIME and
     * OUTTIME force that group's date_type 7 item.
     */
    public enum ShowFilterType {
        AUTO, INTIME, OUTTIME
    }

    /**
     * Input to show(); a null list keeps the matching current state, the date strings are expected
     * in "yyyy-MM-dd" form, and status is used only by STOCK_MANAGE in shouldHideOutTime.
     */
    public static class PopupParams {
        public List<TimeList> inTimeList;
        public List<TimeList> outTimeList;
        public List<TimeList> statusList;
        public List<PostExpress> expressList;
        public List<ExpressLabelBean.LabelsDTO> labelList;
        public List<TimeList> sendModeList;
        public List<AccountList> accountList;
        public List<TimeList> faceSheetTypeList;
        public String startDate;
        public String endDate;
        public String outStartDate;
        public String outEndDate;
        public boolean outTimeMode;
        public String status;
        public ShowFilterType showType;
    }

    /**
     * Decides which rows are shown, which groups applyParams fills and which groups resetFilters
     * resets.
     */
    public enum FilterWindowType {
        STOCK_MANAGE, SEARCH, STOCK_NOTIFY, SEND_RECORD_DETAIL, SEND_RECORD_BATCH
    }

    /**
     * Order matters: the data and rows are applied before showing, and the activity is dimmed to
     * 0.5 afterwards. popupWindow is set by the constructor, so the null check only guards direct
     * misuse.
     */
    public void show(PopupParams params, View anchor, int gravity, int x, int y) {
        if (popupWindow != null) {
            applyParams(params);
            popupWindow.showAtLocation(anchor, gravity, x, y);
            setWindowAlpha(0.5f);
        }
    }

    /**
     * Returns the in-time start date in the form last stored (seeded, from params, or dash-joined
     * from the picker).
     */
    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getOutStartDate() {
        return outStartDate;
    }

    public String getOutEndDate() {
        return outEndDate;
    }

    /**
     * Returns the live working list, whose check flags hold the user's choice; the next show()
     * replaces the list object.
     */
    public List<TimeList> getInTimeList() {
        return inTimeList;
    }

    public List<TimeList> getOutTimeList() {
        return outTimeList;
    }

    public List<TimeList> getStatusList() {
        return statusList;
    }

    /**
     * Returns the full list, including items hidden by a collapsed grid; its selection flags are
     * shared with the visible slice.
     */
    public List<PostExpress> getAllExpressList() {
        return allExpressList;
    }

    public List<TimeList> getSendModeList() {
        return sendModeList;
    }

    public List<TimeList> getFaceSheetTypeList() {
        return faceSheetTypeList;
    }

    public List<ExpressLabelBean.LabelsDTO> getAllLabelList() {
        return allLabelList;
    }

    /**
     * Returns the full account list, not the visible nine-item slice.
     */
    public List<AccountList> getAccountList() {
        return allAccountList;
    }

    /**
     * True when the out-time group is the active time choice, so the caller should read
     * getOutStartDate/getOutEndDate.
     */
    public boolean isOutTimeMode() {
        return outTimeMode;
    }

    /**
     * Returns the inflated content view, or null if no popup window exists.
     */
    public View getContentView() {
        if (popupWindow != null) {
            return popupWindow.getContentView();
        }
        return null;
    }
}
