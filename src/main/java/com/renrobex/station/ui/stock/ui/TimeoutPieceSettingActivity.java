/*
 * Lets the user choose the storage-day range that defines timeout pieces and stores it in the
 * first SettingLitepal row. initListener loads that row or creates it, seeds 1 and 3 days when
 * both stored values are -1, and copies the pair into timeoutStart and timeoutEnd. The two picker
 * dialogs then edit only these fields, keeping start below end, and nothing is written to the row
 * during that editing. Clicking save writes the pair, returns RESULT_OK and closes the screen,
 * while back closes it without saving.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.TimeOutSelectDialog;

import app.countdown.toast.ToastUtils;

import org.litepal.LitePal;

public class TimeoutPieceSettingActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;


    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_start_time)
    public TextView tvStartTime;
    @BindView(R.id.tv_storage_time_start)
    public TextView tvStorageTimeStart;//入库多少天开始
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;


    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_storage_time_end)
    public TextView tvStorageTimeEnd;//入库多少天结束
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    @BindView(R.id.tv_rule_save)
    public TextView tvRuleSave;

    /**
     * Row holding the start and end day counts. It is read at load time and read again on save.
     */
    private SettingLitepal settingRecord;//超时件规则设置
    private TimeOutSelectDialog endDialog;//结束时间选择弹窗
    private TimeOutSelectDialog startDialog;//开始时间选择弹窗

    /**
     * Working copies of the day range. The dialogs change them, and only the save click persists
     * them.
     */
    private int timeoutStart;
    private int timeoutEnd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timeout_piece_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("设置超时件规则");
        // The row is read synchronously. If there is none, a new object is created and its save is
        // started asynchronously, while this method keeps using the in-memory object.
        settingRecord = LitePal.findFirst(SettingLitepal.class);
        if (settingRecord == null) {
            settingRecord = new SettingLitepal();
            settingRecord.saveAsync();
        }
        // When both columns are -1 they count as unset. The pair then becomes 1 and 3 days and is
        // persisted immediately.
        if (settingRecord.getTimeout_start() == -1 && settingRecord.getTimeout_end() == -1) {
            settingRecord.setTimeout_start(1);
            settingRecord.setTimeout_end(3);
            settingRecord.saveOrUpdate("timeout_start = ? and timeout_end = ?", "" + settingRecord.getTimeout_start(), "" + settingRecord.getTimeout_end());
        }
        timeoutStart = settingRecord.getTimeout_start();
        tvStorageTimeStart.setText("入库" + timeoutStart + "天");

        timeoutEnd = settingRecord.getTimeout_end();
        tvStorageTimeEnd.setText("入库" + timeoutEnd + "天");

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.rl_end_time, R.id.rl_start_time, R.id.tv_rule_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_end_time:
                // A new dialog is built on every click and preselected with the current end value.
                // Type 1 marks it as the end picker, and the listener checks that type.
                endDialog = new TimeOutSelectDialog(this);
                if (!endDialog.isShowing()) {
                    endDialog.showWithSelection(timeoutEnd, 1);
                }
                endDialog.setOnSettingTimeListener(new TimeOutSelectDialog.OnSettingTimeListener() {
                    @Override
                    public void onTimeSelected(int time, int type) {
                        // type 1: end time selection
                        if (type == 1) {
                            // When the chosen end is at or below the start, the start is pulled
                            // down to one less than the end. For example, start 5 and a chosen end
                            // of 3 give 2/3. An end of 1 leaves no room below it, so the pair
                            // becomes 1/2 instead.
                            if (time <= timeoutStart) {
                                if (time == 1) {
                                    timeoutStart = 1;
                                    timeoutEnd = 2;
                                } else {
                                    timeoutStart = time - 1;
                                    timeoutEnd = time;
                                }
                                Toast toast = ToastUtils.makeToastWithDuration(TimeoutPieceSettingActivity.this, "开始时间不能大于结束时间！系统已自动调整", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                            } else {
                                timeoutEnd = time;
                            }
                            // Both labels are refreshed because the adjustment above may also have
                            // changed the start.
                            tvStorageTimeEnd.setText("入库" + timeoutEnd + "天");
                            tvStorageTimeStart.setText("入库" + timeoutStart + "天");
                        }
                    }
                });
                break;
            case R.id.rl_start_time:
                // Type 0 marks this dialog as the start picker, preselected with the current
                // start.
                startDialog = new TimeOutSelectDialog(this);
                if (!startDialog.isShowing()) {
                    startDialog.showWithSelection(timeoutStart, 0);
                }
                startDialog.setOnSettingTimeListener(new TimeOutSelectDialog.OnSettingTimeListener() {
                    @Override
                    public void onTimeSelected(int time, int type) {
                        // type 0: start time selection
                        if (type == 0) {
                            // When the chosen start is at or above the end, the end is pushed to
                            // one more than the start. For example, end 4 and a chosen start of 6
                            // give 6/7. A chosen start of 30 is shifted down to 29/30 so the end
                            // stays at 30.
                            if (time >= timeoutEnd) {
                                Toast toast = ToastUtils.makeToast(TimeoutPieceSettingActivity.this, "开始时间不能大于结束时间！系统已自动调整");
                                if (time == 30) {
                                    timeoutStart = time - 1;
                                    timeoutEnd = time;
                                } else {
                                    timeoutStart = time;
                                    timeoutEnd = time + 1;
                                }
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();

                            } else {
                                timeoutStart = time;
                            }
                            tvStorageTimeEnd.setText("入库" + timeoutEnd + "天");
                            tvStorageTimeStart.setText("入库" + timeoutStart + "天");
                        }
                    }
                });

                break;
            case R.id.tv_rule_save://超时件规则保存按钮点击事件
                // The row is fetched again instead of reusing settingRecord, and it is then
                // overwritten with the working pair.
                settingRecord = LitePal.findFirst(SettingLitepal.class);
                settingRecord.setTimeout_start(timeoutStart);
                settingRecord.setTimeout_end(timeoutEnd);
                settingRecord.saveOrUpdate("timeout_start = ? and timeout_end = ?", "" + settingRecord.getTimeout_start(), "" + settingRecord.getTimeout_end());
                // RESULT_OK lets the caller know the rule may have changed. The intent that
                // started this screen is handed back as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}
