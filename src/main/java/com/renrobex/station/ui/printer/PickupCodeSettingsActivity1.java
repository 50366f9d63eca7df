/*
 * Edits and saves the pickup-number settings: a numbering mode chosen from sendModes, a two-part
 * shelf prefix, and a starting number whose field, length limit and storage depend on the mode.
 * initData loads the settings row and lays out the screen for the stored mode, onResume fetches
 * common and history shelves into two five-column grids, and the rule dialog re-lays the screen
 * when the mode changes. Picking a shelf from a grid, a scan or a dialog writes the two shelf
 * labels, and in mode 4 also reloads the saved number for that shelf and asks the server for the
 * latest one. The back and start-scan buttons validate, write everything to settings and finish,
 * while the print-settings button hands the same values to another screen and reacts to its
 * result. The label text 无 marks an empty shelf part and is turned into an empty string or null
 * when values are saved or used to look up a number.
 */
package com.renrobex.station.ui.printer;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.HistoryShelfAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.CommonShelfBean;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpYzDzBean;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.RulesNumberDialog;
import com.renrobex.station.ui.scan.ui.InStockScanActivity1;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.zxing.android.CaptureActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.dialog.ShelfNoDialog;
import app.dialog.StorageNoDialog;
import app.util.AppSettings;
import app.util.CameraHelper;
import app.util.DateUtils;
import app.util.KeyboardUtils;
import app.util.SmsTemplateUtils;
import app.util.PostStageUtils;
import app.util.StringUtils;
import app.countdown.toast.ToastUtils;

import org.litepal.LitePal;

/**
 * 取件码设置界面。
 */
public class PickupCodeSettingsActivity1 extends BaseActivity {
    @BindView(R.id.iv_rule_right)
    public ImageView ivRuleRight;
    @BindView(R.id.tv_rules_num)
    public TextView tvRulesNum;
    @BindView(R.id.et_starting_number)
    public EditText etStartingNumber;
    @BindView(R.id.tv_stage_scan)
    public ImageView tvStageScan;
    @BindView(R.id.tv_storage_no1)
    public TextView tvStorageNo1;
    @BindView(R.id.tv_storage_no2)
    public TextView tvStorageNo2;
    @BindView(R.id.ll_print_storage)
    public TextView llPrintStorage;
    @BindView(R.id.tv_setting_print)
    public TextView tvSettingPrint;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    /**
     * Labels for the numbering modes, indexed by numberingMode; initData keeps that index between
     * 0 and 5, so the array resource needs at least six entries for every stored mode to display.
     */
    @BindArray(R.array.rules_num2)
    public String[] sendModes;
    @BindView(R.id.tv_start_scan)
    public TextView tvStartScan;
    @BindView(R.id.rl_Numbering_rule)
    public RelativeLayout rlNumberingRule;

    /**
     * Card holding the shelf-and-number layout; it is hidden in mode 5, when ccYzk is shown
     * instead.
     */
    @BindView(R.id.cc_other_mode)
    public CCardView ccOtherMode;
    @BindView(R.id.cc_yzk)
    public CCardView ccYzk;
    @BindView(R.id.tv_rv1)
    public TextView tvRv1;
    @BindView(R.id.tv_rv2)
    public TextView tvRv2;
    /**
     * Number field used only in mode 5; its value is checked with
     * SmsTemplateUtils.isValidHyphenated and stored through AppSettings.setYzkNum rather than in
     * the settings row.
     */
    @BindView(R.id.et_starting_number1)
    public EditText etStartingNumber1;
    /**
     * Zero-based numbering mode, set from stranoMode minus one in initData and from the rule
     * dialog's status, and saved back as numberingMode + 1. Modes 0 and 1 use a five-character
     * number, 2 and 3 disable the number field, 4 puts the day of month in front of a
     * three-character number, and 5 uses etStartingNumber1.
     */
    private int numberingMode;
    /**
     * Settings row loaded or created in initData; the back and start-scan paths write the shelf
     * parts and the mode back to it.
     */
    private SettingLitepal settings;
    /**
     * Value of the "type" launch extra, 0 when absent. With 0 the print-settings result is passed
     * back to the caller; the start-scan button goes on to InStockScanActivity1 only when it is 1,
     * and the print-settings result does so for any non-zero value.
     */
    private int launchType;
    /**
     * Holder for the most recently built outgoing intent; each click branch overwrites it before
     * starting an activity.
     */
    private Intent pendingIntent;
    /**
     * Current length limit for etStartingNumber: 5 in modes 0 and 1, 3 in mode 4 and 20 in modes 2
     * and 3.
     */
    private InputFilter[] lengthFilters;

    /**
     * Helper created in initView and released in onDestroy; it is null after release, which the
     * dispatch, pause and release methods check before using it.
     */
    private CameraHelper scanner;

    @BindView(R.id.tv_date_day)
    public TextView tvDateDay;
    @BindView(R.id.ll_common_shelf)
    public LinearLayout llCommonShelf;
    /**
     * @brief 常用货架号
     */
    @BindView(R.id.rv_common_shelf)
    public RecyclerView rvCommonShelf;
    /**
     * @brief 历史货架号View
     */
    @BindView(R.id.rv_history_shelf)
    public RecyclerView rvHistoryShelf;
    /**
     * @brief 常用货架号Adapter
     */
    private HistoryShelfAdapter commonShelfAdapter;
    /**
     * @brief 历史货架号Adapter
     */
    private HistoryShelfAdapter historyShelfAdapter;
    /**
     * @brief 常用货架号数据源
     */
    private List<HistoryShelfBean> commonShelfList = new ArrayList<>();
    /**
     * @brief 历史货架号数据源
     */
    private List<HistoryShelfBean> historyShelfList = new ArrayList<>();
    @BindView(R.id.ll_history_shelf)
    public LinearLayout llHistoryShelf;
    @BindView(R.id.tv_yzzy_note)
    public TextView tv_yzzy_note;

    @BindView(R.id.ll_item_strano)
    public LinearLayout llItemStrano;


    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * open_basket flag from the switch-info request, 0 until a response sets it; it is passed to
     * RulesNumberDialog as a boolean when the mode list is opened.
     */
    public int openBasket = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_settings1;
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fills the number field for mode 4 from the code saved for the current user and the given
     * shelf parts, then asks the server for a newer one. The first two characters of the built
     * code are dropped to match the day-of-month prefix that the save paths put in front of the
     * number, so a code of "15027" shows "027"; a code of two characters or fewer is shown whole.
     * The day label is set to today rather than to the dropped prefix, and requestLastShelf runs
     * last, so its answer can replace what was just shown.
     */
    private void applyStoredNumber(String first, String second) {
        String stored = PostStageUtils.buildCode(
                AppSettings.getUserCurrentUid(),
                first,
                second,
                AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                settings.getAccountType() == 1);
        String suffix = stored.length() > 2 ? stored.substring(2) : stored;
        tvDateDay.setText(DateUtils.currentDayOfMonth());
        etStartingNumber.setText(suffix);
        requestLastShelf(first, second);
    }

    /**
     * 整理所选编号的文本后交给辅助对象处理。
     */
    private void handleManualInput(String raw) {
        // Null or empty input is ignored, so nothing reaches the helper.
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        String value = raw.trim();
        // Only mode 5 reformats the text; in the other modes the trimmed text is passed on
        // unchanged.
        if (numberingMode == 5) {
            // yzk turns true as soon as any character other than a space, hyphen or digit is
            // found, which leaves text with letters without the added spacing.
            boolean yzk = false;
            for (char ch : value.toCharArray()) {
                if (ch == ' ' || ch == '-' || Character.isDigit(ch)) {
                    continue;
                }
                yzk = true;
                break;
            }
            if (!yzk) {
                // 只含数字、空格和横线时，逐个字符用空格隔开
                char[] digits = value.replaceAll(" ", "").toCharArray();
                // Puts a space after every character but the last, so n characters need 2n-1
                // slots; hyphens count as characters here, so "12-31" becomes "1 2 - 3 1".
                char[] formatted = new char[digits.length * 2 - 1];
                int digitIndex = 0;
                for (int i = 0; i < formatted.length; i++) {
                    if (i % 2 == 0) {
                        formatted[i] = digits[digitIndex++];
                    } else {
                        formatted[i] = ' ';
                    }
                }
                // Removes the spaces around each hyphen: "1 2 - 3 1" turns into "1 2- 3 1" and
                // then "1 2-3 1".
                value = String.valueOf(formatted).trim().replace(" -", "-").trim().replace("- ", "-");
            }
            // Every hyphen is replaced with 杠 as the last step, also for text that skipped the
            // spacing, so "1 2-3 1" is handed on as "1 2杠3 1".
            value = value.trim().replaceAll("-", "杠");
        }

        if (!TextUtils.isEmpty(value)) {
            dispatchScanText(value);
        }
    }

    /**
     * 把文本交给辅助对象。
     */
    private void dispatchScanText(String value) {
        // Calls are dropped when the helper has not been created yet or has already been released.
        if (scanner != null) {
            scanner.speak(value);
        }
    }

    /**
     * 请求服务端获取最新的货架号。
     */
    private void requestLastShelf(String first, String second) {
        // Drops any cached entry stored under this request id before the request is built with the
        // same id.
        HttpRequest.removeCache("stage/lastshelf");
        // The progress dialog opened here is closed in the cancel, failure and success callbacks.
        showDialog2("获取中...", false, false);
        ResultCallback2<HttpYzDzBean> lastShelfCallback = new ResultCallback2<HttpYzDzBean>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int errno, String errstr) {
                dismissProgress();
                ToastUtils.makeText(PickupCodeSettingsActivity1.this, errstr).show();
                // On failure the field falls back to the locally saved code: when its part after
                // the two-character prefix sorts before nothing the field holds, that is, the
                // field sorts lower, the field is replaced by SmsTemplateUtils.buildNextNumber(5,
                // 3, suffix). The comparison is on strings, character by character, so a field of
                // "009" is replaced for a saved "027", but a field of "1" is not, since "1" sorts
                // after "027".
                String current = etStartingNumber.getText().toString();
                String stored = PostStageUtils.buildCode(
                        AppSettings.getUserCurrentUid(),
                        first,
                        second,
                        AppSettings.getQsNumForKey(AppSettings.getUserCurrentUid()),
                        settings.getAccountType() == 1);
                if (stored.length() > 2) {
                    String suffix = stored.substring(2);
                    if (current.compareTo(suffix) < 0) {
                        String formatted = SmsTemplateUtils.buildNextNumber(5, 3, suffix);
                        tvDateDay.setText(DateUtils.currentDayOfMonth());
                        etStartingNumber.setText(formatted);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                dismissProgress();
                // A response without data leaves the field and day label as they are.
                if (result != null && result.getData() != null) {
                    String strano = result.getData().getStrano();
                    // The server value is split like the saved code: the first two characters go
                    // to the day label and the rest to the field, so "15027" gives "15" and "027";
                    // values of two characters or fewer are ignored. The cursor is then moved to
                    // the end of the new text.
                    if (strano.length() > 2) {
                        tvDateDay.setText(strano.substring(0, 2));
                        etStartingNumber.setText(strano.substring(2));
                        etStartingNumber.setSelection(strano.substring(2).length());
                    }
                }
            }

            @Override
            public HttpYzDzBean convertData(String rawData) {
                // Parses the raw body with a lenient Gson, which accepts JSON that strict parsing
                // would reject; an empty body yields null.
                if (!StringUtils.isEmpty(rawData)) {
                    Type type = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(rawData, type);
                }
                return null;
            }
        };
        // Both shelf parts are sent as strack1 and strack2; the callers pass an empty string for a
        // part shown as 无.
        Map<String, Object> map = new HashMap<>();
        map.put("strack1", first);
        map.put("strack2", second);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/").setPath("stage/lastshelf")
                .addParams(map)
                .post()
                .setRequestId("stage/lastshelf")
                .setLifecycleProvider(this)
                .build()
                .execute(lastShelfCallback);
    }

    /**
     * 打开库存扫描页面。
     */
    private void goToInStockScan() {
        // Finishing right after the start takes this screen off the back stack, so back from the
        // scan screen does not return here.
        startActivity(new Intent(this, InStockScanActivity1.class));
        finish();
    }

    /**
     * 初始化辅助对象。
     */
    private void initScanner() {
        scanner = new CameraHelper(this);
        scanner.setResultListener(result -> {
        });
    }

    /**
     * 释放辅助对象。
     */
    public void releaseScanner() {
        if (scanner != null) {
            // Setting the field to null after release makes a second call do nothing and keeps
            // later dispatch or pause calls away from the released helper.
            scanner.release();
            scanner = null;
        }
    }


    /**
     * 选中指定位置的货架号。
     **/
    public void selectShelf(boolean isCommon, int position) {
        // Both lists are cleared before one item is checked, so after the call exactly one shelf
        // across the common and history grids carries the check mark.
        if (isCommon) {
            if (commonShelfList != null) {
                for (int i = 0; i < commonShelfList.size(); i++) {
                    commonShelfList.get(i).setChecked(false);
                }

                for (int i = 0; i < historyShelfList.size(); i++) {
                    historyShelfList.get(i).setChecked(false);
                }
                // position must be a valid index into the chosen list; it comes from an adapter
                // click, and after a successful load the adapter shows this same list object.
                commonShelfList.get(position).setChecked(true);
            }
        } else {
            if (historyShelfList != null) {
                for (int i = 0; i < historyShelfList.size(); i++) {
                    historyShelfList.get(i).setChecked(false);
                }

                for (int i = 0; i < commonShelfList.size(); i++) {
                    commonShelfList.get(i).setChecked(false);
                }

                historyShelfList.get(position).setChecked(true);
            }
        }
        // Both adapters are refreshed because either grid may have lost a check mark; they must
        // already exist, which setupCommonShelf ensures from onResume.
        commonShelfAdapter.notifyDataSetChanged();
        historyShelfAdapter.notifyDataSetChanged();
    }

    /**
     * 暂停辅助对象。
     */
    public void pauseScanner() {
        if (scanner != null) {
            scanner.pause();
        }
    }

    @Override
    public void initListener() {
        // Reads the launch extras: "type" sets launchType, defaulting to 0, and a non-empty
        // "message" is shown at once as an error.
        if (getIntent() != null) {
            launchType = getIntent().getIntExtra("type", 0);
            String errorCodeMsg = getIntent().getStringExtra("message");
            if (!TextUtils.isEmpty(errorCodeMsg)) {
                showError(errorCodeMsg);
            }
        }
    }

    @Override
    public void initData() {
        tvRv1.setText("常用货架");
        tvRv2.setText("历史货架");
        tvSettingPrint.setVisibility(View.VISIBLE);
        // Uses the first stored settings row; when none exists a new one is created and saved
        // asynchronously, and the checks below work on that in-memory object.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null) {
            settings = new SettingLitepal();
            settings.saveAsync();
        }
        // A stored mode outside 1 to 6 is reset to 1, which keeps numberingMode between 0 and 5
        // and sendModes[numberingMode] in range.
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate();
        }
        // A print-time value of -1 is turned into 0 and saved.
        if (settings.getShowPrintTime() == -1) {
            settings.setShowPrintTime(0);
            settings.saveOrUpdate();
        }
        if (settings.getStranoMode() < 1 || settings.getStranoMode() > 6) {
            settings.setStranoMode(1);
            settings.saveOrUpdate("stranoMode=?", "" + settings.getStranoMode());
        }
        // Converts the stored one-based mode to the zero-based index used everywhere else, so a
        // stored 5 becomes mode 4.
        numberingMode = settings.getStranoMode() - 1;
        String strack1 = settings.getStrack1();
        // An empty shelf part is shown as 无, the marker that the save and lookup code maps back to
        // an empty value.
        tvStorageNo1.setText(StringUtils.isEmpty(strack1) ? "无" : strack1);
        String strack2 = settings.getStrack2();
        tvStorageNo2.setText(StringUtils.isEmpty(strack2) ? "无" : strack2);
        tvRulesNum.setText(sendModes[numberingMode]);
        etStartingNumber.setEnabled(true);
        // Modes 0 and 1 restore the five-character number kept in settings and put the cursor
        // after it, or at 0 when nothing is saved.
        if (numberingMode == 0 || numberingMode == 1) {
            llItemStrano.setVisibility(View.VISIBLE);
            etStartingNumber.setText(settings.getStrano());
            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(5)};
            etStartingNumber.setFilters(lengthFilters);
            etStartingNumber.setHint("最多输入5位");
            etStartingNumber.setSelection(TextUtils.isEmpty(settings.getStrano()) ? 0 : settings.getStrano().length());
        } else if (numberingMode == 4) {
            tv_yzzy_note.setVisibility(View.VISIBLE);
            llItemStrano.setVisibility(View.VISIBLE);
            tvDateDay.setVisibility(View.VISIBLE);
            String strTack1 = tvStorageNo1.getText().toString();
            String strTack2 = tvStorageNo2.getText().toString();
            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(3)};
            etStartingNumber.setFilters(lengthFilters);
            etStartingNumber.setHint("最多输入3位");
            applyStoredNumber(strTack1.contains("无") ? "" : strTack1, strTack2.contains("无") ? "" : strTack2);
        } else if (numberingMode == 2) {
            // 手机号后四位
            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(20)};
            // In modes 2 and 3 the field is cleared and disabled, so only the hint is shown and
            // nothing can be typed.
            etStartingNumber.setFilters(lengthFilters);
            etStartingNumber.setText(null);
            etStartingNumber.setHint("手机号后四位");
            etStartingNumber.setEnabled(false);
        } else if (numberingMode == 3) {
            // 单号后四位
            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(20)};
            etStartingNumber.setFilters(lengthFilters);
            etStartingNumber.setText(null);
            etStartingNumber.setHint("单号后四位");
            etStartingNumber.setEnabled(false);
        } else if (numberingMode == 5) {
            // Mode 5 swaps the shelf-and-number card for the ccYzk card, fills etStartingNumber1
            // from AppSettings.getYzkNum and hides the print-settings entry.
            ccOtherMode.setVisibility(View.GONE);
            ccYzk.setVisibility(View.VISIBLE);
            etStartingNumber1.setText(AppSettings.getYzkNum());
            tvRv1.setText("常用驿站笼 / 箱号：");
            tvRv2.setText("历史驿站笼 / 箱号：");
            llPrintStorage.setText("打印驿站笼/箱号");
            tvSettingPrint.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Focus goes to the number field first; the helper is created here and released in
        // onDestroy.
        etStartingNumber.requestFocus();
        initScanner();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 153 comes back from SettingPrintActivity: with launchType 0 the printer address
                // and name from that screen are passed on to this screen's caller and the screen
                // finishes, otherwise the flow moves on to the in-stock scan.
                case 153:
                    if (launchType == 0) {
                        Intent intent = new Intent();
                        if (data != null) {
                            intent.putExtra("address", data.getStringExtra("address"));
                            intent.putExtra("name", data.getStringExtra("name"));
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        goToInStockScan();
                    }
                    break;
                case 222:
                    // 222 comes back from a scan; in mode 5 that is CaptureActivity, whose
                    // codedContent is used only when it starts with &#, removed before the
                    // hyphenated check.
                    if (numberingMode == 5) {
                        if (data != null) {
                            String codedContent = data.getStringExtra("codedContent");
                            if (codedContent.startsWith("&#")) {
                                String result = codedContent.replace("&#", "");
                                // 验证字符的正确性
                                if (SmsTemplateUtils.isValidHyphenated(result)) {
                                    etStartingNumber1.setText(result);
                                } else {
                                    showError("编号不符合编号规则");
                                }
                            }
                        }
                    } else {
                        // In the other modes the scan came from ScanExpressNumberActivity and
                        // scan_num holds a shelf code.
                        String scanNum = data.getStringExtra("scan_num");
                        if (!TextUtils.isEmpty(scanNum)) {
                            String result = scanNum;
                            if (numberingMode == 5) {
                                // 验证字符的正确性
                                if (SmsTemplateUtils.isValidHyphenated(result)) {
                                    etStartingNumber1.setText(result);
                                } else {
                                    showError("编号不符合编号规则");
                                }
                            } else {
                                // The code is split at hyphens and each part gets a trailing
                                // hyphen: "A8-3" sets the labels to "A8-" and "3-", while "A8"
                                // alone sets "A8-" and 无; parts after the second are not used.
                                String[] split = result.split("-");
                                if (split.length == 1) {
                                    tvStorageNo1.setText(split[0] + "-");
                                    tvStorageNo2.setText("无");
                                } else {
                                    tvStorageNo1.setText(split[0] + "-");
                                    tvStorageNo2.setText(split[1] + "-");
                                }
                                String strTack1 = tvStorageNo1.getText().toString();
                                String strTack2 = tvStorageNo2.getText().toString();
                                StringBuilder storageNo = new StringBuilder();
                                if (!TextUtils.isEmpty(strTack1) && !strTack1.equals("无")) {
                                    storageNo.append(strTack1);
                                }
                                if (!TextUtils.isEmpty(strTack2) && !strTack2.equals("无")) {
                                    storageNo.append(strTack2);
                                }
                                // In mode 4 the new shelf pair reloads its saved number and starts
                                // a server lookup.
                                if (numberingMode == 4) {
                                    applyStoredNumber(strTack1.contains("无") ? "" : strTack1, strTack2.contains("无") ? "" : strTack2);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back saves before leaving: it checks the number for the current mode, writes shelf parts and
     * mode to settings, sets the result and finishes. An empty number, or in mode 5 one failing
     * the hyphenated check, shows a message and returns without finishing, so back stays blocked
     * until the input is corrected.
     */
    @Override
    public void onBackPressed() {
        // 保存用户输入的起始编号与货架号
        if (numberingMode == 0 || numberingMode == 1 || numberingMode == 4) {
            String stranoStr = etStartingNumber.getText().toString();
            if (StringUtils.isEmpty(stranoStr)) {
                showToast("请填写起始编号");
                etStartingNumber.requestFocus();
                KeyboardUtils.showKeyboard(etStartingNumber);
                return;
            }
            // Mode 4 stores the number with the current day value in front, so a day value of "15"
            // and "027" give "15027", keyed by the current user and both shelf parts, with parts
            // containing 无 passed as null.
            if (numberingMode == 4) {
                String strTack1 = tvStorageNo1.getText().toString();
                String strTack2 = tvStorageNo2.getText().toString();
                stranoStr = DateUtils.currentDayOfMonth() + stranoStr;
                AppSettings.saveStoredValue(
                        AppSettings.getUserCurrentUid(),
                        strTack1.contains("无") ? null : strTack1,
                        strTack2.contains("无") ? null : strTack2,
                        stranoStr);
            } else {
                // Modes 0 and 1 keep the number in the settings row, which the saveOrUpdate below
                // writes.
                settings.setStrano(stranoStr);
            }
        } else if (numberingMode == 5) {
            String stranoStr = etStartingNumber1.getText().toString();
            if (StringUtils.isEmpty(stranoStr)) {
                showToast("请填写起始编号");
                etStartingNumber1.requestFocus();
                KeyboardUtils.showKeyboard(etStartingNumber1);
                return;
            }
            // 判断是否正确的格式
            if (!SmsTemplateUtils.isValidHyphenated(stranoStr)) {
                showToast("起始编号不符合编号规则");
                return;
            }
            // Mode 5 keeps its value in AppSettings, not in the settings row.
            AppSettings.setYzkNum(stranoStr);
        }
        // Shelf parts and mode are saved in every mode, including 2 and 3, which have no number to
        // check. The combined strack is the two parts joined without a separator, so "A8-" and
        // "3-" give "A8-3-", and a part equal to 无 counts as empty.
        String strTack1 = tvStorageNo1.getText().toString();
        String strTack2 = tvStorageNo2.getText().toString();
        settings.setStrack(((strTack1.equals("无") ? "" : strTack1) + (strTack2.equals("无") ? "" : strTack2)));
        settings.setStrack1(strTack1.equals("无") ? "" : strTack1);
        settings.setStrack2(strTack2.equals("无") ? "" : strTack2);
        // Stored one-based, the inverse of the conversion in initData.
        settings.setStranoMode(numberingMode + 1);
        settings.saveOrUpdate();
        // When printing is switched on, the saved printer name and address go back with the
        // result; otherwise the result carries no data.
        boolean openPrint = settings.getOpenPrint() == 1;
        if (openPrint) {
            String printName = settings.getDeviceName();
            String printAddress = settings.getMacAddress();
            Intent intent = new Intent();
            intent.putExtra("address", printAddress);
            intent.putExtra("name", printName);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released only here, so it stays available for the whole life of the
        // screen.
        releaseScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so both shelf grids and the open_basket flag are
        // fetched again, for example after HistoryShelfDeleteActivity has been shown.
        setupCommonShelf(numberingMode);
        loadSwitchInfo();
    }

    /**
     * Handles all the click targets listed in the annotation. Both shelf labels are read once at
     * click time, and the dialog callbacks below reuse those captured values for the parts they do
     * not change.
     */
    @OnClick({R.id.ll_back, R.id.tv_storage_no1, R.id.tv_storage_no2, R.id.tv_stage_scan, R.id.rl_Numbering_rule,
            R.id.tv_operate, R.id.tv_setting_print, R.id.ll_print_storage, R.id.iv_rule, R.id.iv_rule1,
            R.id.tv_start_scan, R.id.tv_delete_history_shelf})
    public void onViewClicked(View view) {
        String strTack1 = tvStorageNo1.getText().toString();
        String strTack2 = tvStorageNo2.getText().toString();
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_Numbering_rule:
                // The mode dialog gets the open_basket flag and the current mode; its callback
                // first restores the shelf layout, then applies the layout of the chosen status,
                // which becomes numberingMode.
                RulesNumberDialog dialog = new RulesNumberDialog(this, openBasket == 1);
                dialog.showWithSelection(this.numberingMode, false);
                dialog.setOnStatusClickListener(new RulesNumberDialog.OnStatusClickListener() {
                    @Override
                    public void onStatusClick(int status) {
                        // Labels, cards and the number field are reset to the shelf layout before
                        // the per-mode branch, so leaving mode 5 undoes its changes.
                        tvSettingPrint.setVisibility(View.VISIBLE);
                        tvRv1.setText("常用货架号");
                        tvRv2.setText("历史货架号");
                        llPrintStorage.setText("打印货架号");
                        ccOtherMode.setVisibility(View.VISIBLE);
                        ccYzk.setVisibility(View.GONE);
                        numberingMode = status;
                        etStartingNumber.setEnabled(true);
                        tvDateDay.setVisibility(View.GONE);
                        if (status == 0 || status == 1) {
                            tv_yzzy_note.setVisibility(View.GONE);
                            llItemStrano.setVisibility(View.VISIBLE);
                            tvDateDay.setVisibility(View.GONE);
                            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(5)};
                            etStartingNumber.setFilters(lengthFilters);
                            etStartingNumber.setHint("最多输入5位");
                            // Modes 0 and 1 reload the number saved in settings, so text typed in
                            // another mode is not carried over.
                            etStartingNumber.setText(settings.getStrano());
                            etStartingNumber.setSelection(TextUtils.isEmpty(settings.getStrano()) ? 0 : settings.getStrano().length());
                        } else if (status == 4) {
                            tv_yzzy_note.setVisibility(View.VISIBLE);
                            tvDateDay.setVisibility(View.VISIBLE);
                            llItemStrano.setVisibility(View.VISIBLE);
                            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(3)};
                            etStartingNumber.setFilters(lengthFilters);
                            etStartingNumber.setHint("最多输入3位");
                            // Mode 4 uses the shelf labels captured when the mode list was opened.
                            applyStoredNumber(strTack1.contains("无") ? "" : strTack1, strTack2.contains("无") ? "" : strTack2);
                        } else if (status == 5) {
                            ccOtherMode.setVisibility(View.GONE);
                            ccYzk.setVisibility(View.VISIBLE);
                            etStartingNumber1.setText(AppSettings.getYzkNum());
                            tvRv1.setText("常用驿站笼 / 箱号");
                            tvRv2.setText("历史驿站笼 / 箱号");
                            llPrintStorage.setText("打印驿站笼/箱号");
                            tvSettingPrint.setVisibility(View.GONE);
                        } else if (numberingMode == 2) {
                            // 手机号后四位
                            tv_yzzy_note.setVisibility(View.GONE);
                            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(20)};
                            etStartingNumber.setFilters(lengthFilters);
                            etStartingNumber.setText(null);
                            etStartingNumber.setHint("手机号后四位");
                            etStartingNumber.setEnabled(false);

                        } else if (numberingMode == 3) {
                            // 单号后四位
                            tv_yzzy_note.setVisibility(View.GONE);
                            lengthFilters = new InputFilter[]{new InputFilter.LengthFilter(20)};
                            etStartingNumber.setFilters(lengthFilters);
                            etStartingNumber.setText(null);
                            etStartingNumber.setHint("单号后四位");
                            etStartingNumber.setEnabled(false);
                        }
                        // The mode label and both grids are refreshed for the new mode;
                        // setupCommonShelf sends no_type 6 only for mode 5.
                        tvRulesNum.setText(sendModes[status]);
                        setupCommonShelf(numberingMode);
                    }
                });
                break;
            case R.id.tv_storage_no1:
                // The first-part dialog starts on the current value; in mode 4 a new choice
                // reloads the saved number for it together with the second part read at click
                // time.
                String oldStorageNo1 = tvStorageNo1.getText().toString();
                StorageNoDialog storageNoDialog = new StorageNoDialog(this);
                storageNoDialog.selectStorageNo(oldStorageNo1);
                storageNoDialog.setConfirmListener(new StorageNoDialog.StorageNoListener() {
                    @Override
                    public void onSelected(String newStorageNo1) {
                        tvStorageNo1.setText(newStorageNo1);
                        if (numberingMode == 4) {
                            applyStoredNumber(newStorageNo1.contains("无") ? "" : newStorageNo1, strTack2.contains("无") ? "" : strTack2);
                        }
                    }
                });
                break;
            case R.id.tv_storage_no2:
                // Same flow for the second part through ShelfNoDialog, paired with the first part
                // read at click time.
                String oldStorageNo2 = tvStorageNo2.getText().toString();
                ShelfNoDialog shelfNoDialog = new ShelfNoDialog(this);
                shelfNoDialog.selectStorageNo(oldStorageNo2);
                shelfNoDialog.setOnConfirmListener(new ShelfNoDialog.ShelfNoListener() {
                    @Override
                    public void onSelected(String storageNo2) {
                        tvStorageNo2.setText(storageNo2);
                        if (numberingMode == 4) {
                            applyStoredNumber(strTack1.contains("无") ? "" : strTack1, storageNo2.contains("无") ? "" : storageNo2);
                        }
                    }
                });
                break;
            case R.id.tv_stage_scan:
                // Both scanners report under request code 222: mode 5 uses CaptureActivity, read
                // from codedContent, and the other modes use ScanExpressNumberActivity with
                // scan_type 1, read from scan_num.
                if (numberingMode == 5) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 222);
                } else {
                    pendingIntent = new Intent(this, ScanExpressNumberActivity.class);
                    pendingIntent.putExtra("scan_type", 1);
                    pendingIntent.putExtra("isYzkMode", numberingMode == 5);
                    startActivityForResult(pendingIntent, 222);
                }
                break;
            case R.id.tv_setting_print:
                // Builds the extras for SettingPrintActivity and waits for its result under code
                // 153; modes 0, 1 and 4 refuse to open it while the number field is empty.
                String startNumber = etStartingNumber.getText().toString();
                String yzkNumber = etStartingNumber1.getText().toString();
                pendingIntent = new Intent(PickupCodeSettingsActivity1.this, SettingPrintActivity.class);
                if (numberingMode == 0 || numberingMode == 1) {
                    if (TextUtils.isEmpty(startNumber)) {
                        showToast("请填写起始编号");
                        return;
                    }
                    pendingIntent.putExtra("storageNo1", strTack1);
                    pendingIntent.putExtra("storageNo2", strTack2);
                    pendingIntent.putExtra("number", startNumber);
                    pendingIntent.putExtra("numberTypePosInArray", numberingMode);
                } else if (numberingMode == 4) {
                    if (TextUtils.isEmpty(startNumber)) {
                        showToast("请填写起始编号");
                        return;
                    }
                    // Mode 4 saves the day-prefixed number first, the same way back does, and
                    // sends the prefixed value as number.
                    startNumber = DateUtils.currentDayOfMonth() + startNumber;
                    AppSettings.saveStoredValue(
                            AppSettings.getUserCurrentUid(),
                            strTack1.contains("无") ? null : strTack1,
                            strTack2.contains("无") ? null : strTack2,
                            startNumber);
                    pendingIntent.putExtra("storageNo1", strTack1);
                    pendingIntent.putExtra("storageNo2", strTack2);
                    pendingIntent.putExtra("number", startNumber);
                    pendingIntent.putExtra("numberTypePosInArray", numberingMode);
                } else if (numberingMode == 2 || numberingMode == 3) {
                    pendingIntent.putExtra("storageNo1", strTack1);
                    pendingIntent.putExtra("storageNo2", strTack2);
                    pendingIntent.putExtra("number", startNumber);
                    pendingIntent.putExtra("numberTypePosInArray", numberingMode);
                } else if (numberingMode == 5) {
                    // Mode 5 sends empty shelf parts and the etStartingNumber1 value as number.
                    pendingIntent.putExtra("storageNo1", "");
                    pendingIntent.putExtra("storageNo2", "");
                    pendingIntent.putExtra("number", yzkNumber);
                    pendingIntent.putExtra("numberTypePosInArray", numberingMode);
                }
                startActivityForResult(pendingIntent, 153);
                break;
            case R.id.tv_start_scan:
                // Same checks and saving as onBackPressed; after saving, launchType 1 goes on to
                // the in-stock scan, and any other value returns the result to the caller and
                // finishes.
                if (numberingMode == 0 || numberingMode == 1 || numberingMode == 4) {
                    String stranoStr = etStartingNumber.getText().toString();
                    if (StringUtils.isEmpty(stranoStr)) {
                        showToast("请填写起始编号");
                        etStartingNumber.requestFocus();
                        KeyboardUtils.showKeyboard(etStartingNumber);
                        return;
                    }
                    if (numberingMode == 4) {
                        stranoStr = DateUtils.currentDayOfMonth() + stranoStr;
                        AppSettings.saveStoredValue(
                                AppSettings.getUserCurrentUid(),
                                strTack1.contains("无") ? null : strTack1,
                                strTack2.contains("无") ? null : strTack2,
                                stranoStr);
                    } else {
                        settings.setStrano(stranoStr);
                    }
                } else if (numberingMode == 5) {
                    String stranoStr = etStartingNumber1.getText().toString();
                    if (StringUtils.isEmpty(stranoStr)) {
                        showToast("请填写起始编号");
                        etStartingNumber1.requestFocus();
                        KeyboardUtils.showKeyboard(etStartingNumber1);
                        return;
                    }
                    // 判断是否正确的格式
                    if (!SmsTemplateUtils.isValidHyphenated(stranoStr)) {
                        showToast("起始编号不符合编号规则");
                        return;
                    }
                    AppSettings.setYzkNum(stranoStr);
                }
                settings.setStrack(((strTack1.equals("无") ? "" : strTack1) + (strTack2.equals("无") ? "" : strTack2)));
                settings.setStrack1(strTack1.equals("无") ? "" : strTack1);
                settings.setStrack2(strTack2.equals("无") ? "" : strTack2);
                settings.setStranoMode(numberingMode + 1);
                settings.saveOrUpdate();
                if (launchType == 1) {
                    goToInStockScan();
                    return;
                }
                boolean openPrinter = settings.getOpenPrint() == 1;
                if (openPrinter) {
                    String deviceName = settings.getDeviceName();
                    String bluetoothMac = settings.getMacAddress();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("address", bluetoothMac);
                    returnIntent.putExtra("name", deviceName);
                    setResult(RESULT_OK, returnIntent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.ll_print_storage:
                // Mode 5 prints the etStartingNumber1 text with isYzkMode set; the other modes
                // print the two shelf parts joined without separator, leaving out 无, and show an
                // error when both parts are empty.
                if (numberingMode == 5) {
                    String storageNo = etStartingNumber1.getText().toString();
                    if (!TextUtils.isEmpty(storageNo)) {
                        pendingIntent = new Intent(this, PrintStorageNoActivity.class);
                        pendingIntent.putExtra("storageNo", storageNo);
                        pendingIntent.putExtra("isYzkMode", true);
                        startActivity(pendingIntent);
                    } else {
                        showError("请选择编号在进行打印");
                    }

                } else {
                    String printStorageNo1 = tvStorageNo1.getText().toString();
                    String printStorageNo2 = tvStorageNo2.getText().toString();
                    final String storageNo = (printStorageNo1.equals("无") ? "" : printStorageNo1)
                            + (printStorageNo2.equals("无") ? "" : printStorageNo2);
                    if (!StringUtils.isEmpty(storageNo)) {
                        pendingIntent = new Intent(PickupCodeSettingsActivity1.this, PrintStorageNoActivity.class);
                        pendingIntent.putExtra("storageNo", storageNo);
                        startActivity(pendingIntent);
                    } else {
                        showError("请选择货架号在进行打印");
                    }
                }

                break;
            case R.id.iv_rule:
            case R.id.iv_rule1:
                // Both info icons open the same dialog with different HTML text: iv_rule explains
                // the number and shelf parts, iv_rule1 the mode 5 number; the text is set to left
                // alignment.
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.showMessage("", view.getId() == R.id.iv_rule ? "<span><strong>货号</strong></span><br/>由<font color=\"#58bfe2\">编号</font>和<font color=\"#58bfe2\">货架号</font>组成，可在通知短信中发给收件人。例如A81027、15-1027、zt1027</span><br/><br/><span><strong>货架号</strong></span><br/><span>选填，可填写<font color=\"#58bfe2\">货架编号，日期，快递公司简称</font>等。例如A8(货架)，15-(日期)，zt(中通简称)</span><br/><br/><span><strong>编号</strong></span><br/><span>每件快递自行编号，例如1027</span>" :
                        "<span><strong>驿站笼/箱号:</strong></span><br/>由5位数字、字母，数字字母组合构成，可在通知短信中发给收件人，例如：12345、12-31<br/><br/><span>改模式下通知为固定模式，所有取货码都由您设定的固定不变。</span>" ,
                        null, "知道了", null, null, null);
                messageDialog.setMessageGravity(Gravity.LEFT);

                break;
            case R.id.tv_operate:
                // Opens the shelf usage page in WebUrlActivity with a fixed title.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "货架号使用说明");
                intent.putExtra("url", "https://station.example/Public/vues/video/detial.html?id=18");
                startActivity(intent);
                break;
            case R.id.tv_delete_history_shelf: // 删除货架号
                pendingIntent = new Intent(this, HistoryShelfDeleteActivity.class);
                // historyShelfList is only ever assigned a new ArrayList in this class, so the
                // cast to Serializable holds.
                pendingIntent.putExtra("HistoryShelf", (Serializable) historyShelfList);
                pendingIntent.putExtra("isYzkMode", numberingMode == 5);
                startActivity(pendingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 根据编号模式刷新常用货架号区域。
     */
    public void setupCommonShelf(int numberingMode) {
        // The mode is taken as a parameter: the common-grid click listener keeps this value, while
        // the history listener reads the field at click time.
        boolean isYzkMode = numberingMode == 5;
        // Both adapters are created again on each call, so onResume and a mode change rebuild the
        // grids with the matching yzk flag.
        commonShelfAdapter = new HistoryShelfAdapter(isYzkMode);
        // Five-column vertical staggered grid; the history grid uses the same layout.
        rvCommonShelf.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        rvCommonShelf.setAdapter(commonShelfAdapter);

        // The history adapter is built before the request starts and shows the previous history
        // list until the response replaces it.
        setupHistoryAdapter(numberingMode);


        commonShelfAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The clicked item becomes the only checked item and its voice string goes to
            // handleManualInput; in mode 5 its shelf value fills etStartingNumber1, otherwise its
            // two parts fill the labels, with any part containing 无 shown as 无.
            HistoryShelfBean shelfInfo = (HistoryShelfBean) adapter.getData().get(position);
            shelfInfo.setChecked(true);
            selectShelf(true, position);
            handleManualInput(shelfInfo.getVoiceString(isYzkMode));
            if (isYzkMode) {
                etStartingNumber1.setText(shelfInfo.getShelf());
            } else {
                tvStorageNo1.setText(shelfInfo.getStrack1().contains("无") ? "无" : shelfInfo.getStrack1());
                tvStorageNo2.setText(shelfInfo.getStrack2().contains("无") ? "无" : shelfInfo.getStrack2());
                // Uses the mode captured when this listener was set up.
                if (numberingMode == 4) {
                    String strTack1 = tvStorageNo1.getText().toString();
                    String strTack2 = tvStorageNo2.getText().toString();
                    applyStoredNumber(strTack1.contains("无") ? "" : strTack1, strTack2.contains("无") ? "" : strTack2);
                }
            }
        });

        // The progress dialog opened here is closed on failure or success.
        showDialog2("获取中...", false, false);
        ResultCallback2<CommonShelfBean> lastShelfCallback = new ResultCallback2<CommonShelfBean>(this) {
            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onFailed(int errno, String errstr) {
                dismissProgress();
                ToastUtils.makeText(PickupCodeSettingsActivity1.this, errstr).show();
            }

            @Override
            public void onSucceeded(HttpResult<CommonShelfBean> result) {
                dismissProgress();
                // A response missing its data or its info list hides both sections.
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    llCommonShelf.setVisibility(View.VISIBLE);
                    List<CommonShelfBean.InfoDTO> info = result.getData().getInfo();
                    List<CommonShelfBean.HistoryDTO> history = result.getData().getHis();
                    // 常用货架号
                    commonShelfList = new ArrayList<>();
                    for (int i = 0; i < info.size(); i++) {
                        CommonShelfBean.InfoDTO bean = info.get(i);
                        commonShelfList.add(new HistoryShelfBean(bean.getShelf(), bean.getStrack1(), bean.getStrack2(), isYzkMode));

                    }
                    commonShelfAdapter.setNewData(commonShelfList);
                    // 历史货架号
                    historyShelfList = new ArrayList<>();
                    for (int i = 0; i < history.size(); i++) {
                        CommonShelfBean.HistoryDTO bean = history.get(i);
                        historyShelfList.add(new HistoryShelfBean(bean.getShelf(), bean.getStrack1(), bean.getStrack2(), isYzkMode));
                    }
                    if (historyShelfList.size() > 0) {
                        llHistoryShelf.setVisibility(View.VISIBLE);
                    } else {
                        llHistoryShelf.setVisibility(View.GONE);
                    }

                    String log = "onSuccessAAA:" + historyShelfList.size();

                    historyShelfAdapter.setNewData(historyShelfList);
                    // Each section is shown only when its server list has entries.
                    if (history.size() > 0) {
                        llHistoryShelf.setVisibility(View.VISIBLE);
                    } else {
                        llHistoryShelf.setVisibility(View.GONE);
                    }
                    if (info.size() > 0) {
                        llCommonShelf.setVisibility(View.VISIBLE);
                    } else {
                        llCommonShelf.setVisibility(View.GONE);
                    }

                } else {
                    llHistoryShelf.setVisibility(View.GONE);
                    llCommonShelf.setVisibility(View.GONE);
                }
            }

            @Override
            public CommonShelfBean convertData(String rawData) {
                // Same lenient parsing as the last-shelf request; an empty body gives null.
                CommonShelfBean data = null;
                if (!StringUtils.isEmpty(rawData)) {
                    Type type = new TypeToken<CommonShelfBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    data = gson.fromJson(rawData, type);
                }
                return data;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // Mode 5 asks for its own shelf type with no_type 6; the other modes send no parameters.
        if (isYzkMode) {
            map.put("no_type", "6");
        }
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/").setPath("stage/shelf")
                .addParams(map)
                .post()
                .setRequestId("stage/shelf")
                .setLifecycleProvider(this)
                .build()
                .execute(lastShelfCallback);
    }

    /**
     * Builds the history grid adapter for the given mode over the current historyShelfList; a
     * click mirrors the common grid, but the item is read from historyShelfList rather than from
     * the adapter data.
     */
    private void setupHistoryAdapter(int numberingMode) {
        boolean isYzkMode = numberingMode == 5;
        // 历史货架号
        historyShelfAdapter = new HistoryShelfAdapter(isYzkMode);
        rvHistoryShelf.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        rvHistoryShelf.setAdapter(historyShelfAdapter);
        historyShelfAdapter.setNewData(historyShelfList);
        historyShelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            //实现条目点击事件
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Reads from the field, which holds the same list the adapter shows once a load
                // has succeeded.
                HistoryShelfBean shelfInfo = historyShelfList.get(position);
                // Here the voice string is dispatched before the check marks change, the reverse
                // of the common grid's order.
                handleManualInput(shelfInfo.getVoiceString(isYzkMode));
                selectShelf(false, position);
                if (isYzkMode) {
                    etStartingNumber1.setText(shelfInfo.getShelf());
                } else {
                    tvStorageNo1.setText(shelfInfo.getStrack1().contains("无") ? "无" : shelfInfo.getStrack1());
                    tvStorageNo2.setText(shelfInfo.getStrack2().contains("无") ? "无" : shelfInfo.getStrack2());
                    // Reads the activity's current mode, not the mode this adapter was built for.
                    if (PickupCodeSettingsActivity1.this.numberingMode == 4) {
                        String strTack1 = tvStorageNo1.getText().toString();
                        String strTack2 = tvStorageNo2.getText().toString();
                        applyStoredNumber(strTack1.contains("无") ? "" : strTack1, strTack2.contains("无") ? "" : strTack2);
                    }
                }
            }
        });
    }

    /**
     * 查询开关信息。
     */
    public void loadSwitchInfo() {
        // Opens the progress dialog, drops any cached switch-info response and posts an empty
        // parameter map.
        showDialog2("获取中...", false, false);
        HttpRequest.removeCache("user/switchinfo");
        // The body is kept as a raw string and read with JsonFieldReader; only open_basket is
        // taken, and a missing field or a parsing error leaves openBasket at its previous value.
        ResultCallback2<String> switchInfoCallback = new ResultCallback2<String>(PickupCodeSettingsActivity1.this) {
            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.getData() != null) {
                    try {
                        if (!StringUtils.isEmpty(result.getData())) {
                            JsonFieldReader reader = new JsonFieldReader(result.getData());
                            if (reader.hasField("open_basket")) {
                                openBasket = reader.getInt("open_basket");
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failure only closes the progress dialog; openBasket keeps its previous value.
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/").setPath("user/switchinfo")
                .addParams(new HashMap<>())
                .post()
                .setRequestId("user/switchinfo")
                .setLifecycleProvider(this)
                .build()
                .execute(switchInfoCallback);
    }
}
