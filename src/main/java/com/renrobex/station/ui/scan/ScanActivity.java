/*
 * Runs a camera scan session that builds a list of outgoing notifications, each pairing a mobile
 * number with an optional waybill number and a goods serial number (send_no). Recognition results
 * enter through onScanResult, which can divert near-matching numbers to a PhoneChoiceDialog or to
 * ScanPhoneResultActivity. Other results flow through handleScanResult into addMobile or
 * addTicketNo, and manual input and the base-class onResult2 also end in addMobile. notifyList
 * holds only this session's entries, while notifyInfo's list holds the cached entries followed by
 * the same session entries, so session position pos sits at initialCount + pos there. After
 * changes, saveNotifyInfo writes notifyInfo as JSON into the SendNotifyLiteapl row named by the
 * cacheId extra, and a Handler pauses and resumes recognition on messages 6 and 7.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.Enum.ScanPreviewMode;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ListScanPhoneAdapter;
import com.renrobex.station.base.SpeechActivity;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SendNotifyLiteapl;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.dialog.ModifyNotifyDialog;
import com.renrobex.station.view.Preview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.camera2.WakeLockHelper;
import app.core.AppConstants;
import app.countdown.toast.ToastUtils;
import app.dialog.ConfirmDialog;
import app.dialog.PhoneChoiceDialog;
import app.dialog.RepeatPhoneDialog;
import app.dialog.VoiceDialog;
import app.dialog.WriteDialog;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.phone.PhoneStore;
import app.util.BluetoothPrinterHelper;
import app.util.CustomerRoleManager;
import app.util.DensityUtils;
import app.util.MiscUtils;
import app.util.PhoneNumberUtils;
import app.util.PhoneUtils;
import app.util.SerialNumberUtils;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.VoiceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class ScanActivity extends SpeechActivity implements ScanResultListener, View.OnClickListener, TextToSpeech.OnInitListener {


    /**
     * Rewritten with the HTML count string after every add or delete; the count is
     * notifyList.size(), so it includes entries that still lack a mobile.
     */
    private TextView phoneNoView;//显示手机号个数
    private RecyclerView recyclerView;
    private ListScanPhoneAdapter adapter;
    /**
     * Parsed from cacheRecord in onCreate and never null afterwards. Its list begins with
     * initialCount cached entries, and every entry appended to notifyList is appended here too, so
     * saveNotifyInfo persists both old and new entries.
     */
    private HttpSendNotifyResult.SendNotifyInfo notifyInfo;//缓存的信息
    /**
     * Session entries in insertion order, shown by the adapter. The last element is the current
     * entry: addMobile fills its mobile when empty and addTicketNo fills its waybill when empty,
     * otherwise a new entry is appended. Each mutation must be followed by a notify call on the
     * adapter.
     */
    private List<HttpSendNotifyResult.SendNotify> notifyList = new ArrayList<>();

    /**
     * Loaded in onCreate, which finishes the activity when it is absent. Its voice_switch and
     * newold_switch values of "1" turn on number read-out and the similar-number database lookup.
     */
    private UserInfoLitepal userInfo;//用户信息

    /**
     * Created in every onResume and shut down and set to null in onPause, so code that uses it
     * must check for null.
     */
    private TextToSpeech tts;//语音播报
    private boolean ttsReady;//语音播报是否可用

    /**
     * Loaded by loadCacheFromIntent. onCreate finishes the activity unless the row exists and is
     * saved, which lets saveNotifyInfo dereference it without a check.
     */
    private SendNotifyLiteapl cacheRecord;//发件信息数据库保存

    /**
     * May be null; every playSound call below checks it first.
     */
    private BluetoothPrinterHelper.DialogHolder soundHelper;


    /**
     * Closed and cleared in onDestroy when it is non-null.
     */
    private PhoneStore resourceHolder;


    /**
     * 生成下一个货号并刷新提示
     */
    private void refreshSendNoDisplay() {
        // Both branches end with the builder holding nextSerialNumber(numModel, 8, current value);
        // the empty branch passes "" as the current value. The hint text is then redrawn with the
        // new number.
        if(sendNoBuilder.length() == 0){
            sendNoBuilder.append(SerialNumberUtils.nextSerialNumber(numModel, 8, sendNoBuilder.toString()));
        }else{
            sendNoBuilder.replace(0, sendNoBuilder.length(), SerialNumberUtils.nextSerialNumber(numModel, 8, sendNoBuilder.toString()));
        }
        updateHintText();
    }


    /**
     * Shows the serial mode name and the pending send_no, falling back to "无" when the builder is
     * empty; Html.fromHtml renders the green font tags.
     */
    private void updateHintText(){
        // %1s is a minimum width of one character, not an argument index, so non-empty values
        // print unchanged.
        String msg = String.format("当前为<font color=\"#00ff00\">%1s</font>，货号【<font color=\"#00ff00\">%2s</font>】", SerialNumberUtils.getSerialModeName(numModel), sendNoBuilder.length() > 0 ? sendNoBuilder.toString() : "无");
        TextView msgView = findViewById(R.id.msg);
        msgView.setText(Html.fromHtml(msg));
    }

    @Override
    public void onScanStarted() {

    }

    /**
     * Toggled through MiscUtils.toggleFlash when clicked.
     */
    private TextView splashView;

    /**
     * Built once on first use and reused; onDestroy cancels it if it is showing.
     */
    private WriteDialog ticketDialog;

    /**
     * 显示手动输入框
     */
    private void showTicketInputDialog() {
        // Showing a dialog from a finishing activity can fail, so the request is dropped.
        if (isFinishing()) {
            return;
        }

        // The listener is attached only at creation; later calls just show the existing dialog
        // again.
        if (ticketDialog == null) {
            ticketDialog = new WriteDialog(this);
            ticketDialog.setListener(new WriteDialog.WriteListener() {

                @Override
                public void onConfirm(String value) {
                    // The typed value goes through addMobile, so it must pass the mobile check; it
                    // is saved right away because no scan follows to trigger a save.
                    addMobile(value);
                    saveNotifyInfo();
                    ticketDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    ticketDialog.dismiss();
                }
            });
            ticketDialog.setCanceledOnTouchOutside(false);
        }
        if (!ticketDialog.isShowing()) {
            ticketDialog.show();
        }
    }

    /**
     * 货号模式
     */
    private int numModel = 0;

    /**
     * 添加手机号
     *
     * @param number
     */
    private void addMobile(String number) {
        // Invalid input leaves both lists untouched and shows a toast.
        if (number == null || !PhoneUtils.isMobile(number)) {
            showToast("请输入有效的手机号");
            return;
        }

        boolean addNewItem = false;

        // Only group_name and gid are read, to decide whether the number belongs to a blacklisted
        // customer (group "黑名单" with a non-empty gid).
        CustomerLiteapl customer = LitePal.select("group_name,gid").where("mobile=?", number).findFirst(CustomerLiteapl.class);

        HttpSendNotifyResult.SendNotify item = null;
        // Three cases: an empty list or a last entry that already has a mobile gets a new entry
        // carrying the current send_no and an empty waybill. A last entry with an empty mobile,
        // left by a waybill scanned first, is completed in place and keeps its own send_no.
        if (notifyList.size() == 0) {
            item = new HttpSendNotifyResult.SendNotify();
            item.setMobile(number);
            item.setTicket_no("");
            item.setSend_no(sendNoBuilder.toString());

            addNewItem = true;
        } else if (notifyList.size() > 0 && TextUtils.isEmpty(notifyList.get(notifyList.size() - 1).getMobile())) {
            item = notifyList.get(notifyList.size() - 1);
            item.setMobile(number);
        } else {
            item = new HttpSendNotifyResult.SendNotify();
            item.setMobile(number);
            item.setTicket_no("");
            item.setSend_no(sendNoBuilder.toString());

            addNewItem = true;
        }

        // The 2000 cap counts notifyInfo's whole list, cached entries included, and applies only
        // when a new entry would be appended; completing an existing entry is still allowed at the
        // cap.
        if(addNewItem && notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= 2000){
            ToastUtils.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
            return;
        }

        // The customer role is attached before the blacklist check and before the later marks and
        // customer-edit paths read it.
        CustomerRoleManager.getInstance(this).attachRoleToNotify(item);

        boolean isBlackList = customer != null && StringUtils.isEqual("黑名单", customer.getGroup_name()) && !StringUtils.isEmpty(customer.getGid());

        // Read-out needs voice_switch "1" and a number that is not blacklisted. The platform
        // engine is used only when ttsReady is set and the engine is idle; a number arriving while
        // it speaks is not read out. Otherwise VoiceHelper speaks it.
        if (this.userInfo != null && "1".equals(this.userInfo.voice_switch) && !isBlackList) {
            if (this.ttsReady) {
                if (tts != null && !tts.isSpeaking()) {
                    tts.setPitch(1.5f);
                    tts.setSpeechRate(3.0f);
                    tts.speak(item.getMobile(), TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                VoiceHelper.getInstance(this).speak(item.getMobile());
            }
        }
        // The serial advances once per appended entry. Example: with a builder of N, the new entry
        // stores N and the builder then holds the next serial after N.
        if(addNewItem){
            notifyList.add(item);
            notifyInfo.getList().add(item);

            refreshSendNoDisplay();
        }
        // The repeat and merge values read below are those left on the entries after this refresh
        // of the marks.
        refreshList();

        recyclerView.smoothScrollToPosition(notifyList.size());

        String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
        phoneNoView.setText(Html.fromHtml(msg));

        // The item is always the last entry here, because it was either appended or was already
        // last. A repeated number plays sound 11, a blacklisted one plays 10, and any other plays
        // 0.
        if(soundHelper != null){
            if(notifyList.get(notifyList.size() - 1).getRepeat() > 0){
                soundHelper.playSound(11);
            }else{
                if(isBlackList){
                    soundHelper.playSound(10);
                }else{
                    soundHelper.playSound(0);
                }
            }
        }
        // All entries with the same mobile are gathered, and the shared dialog lists them once at
        // least two exist; it is created once and reused for later hits.
        if(item.getRepeat()  > 0){
            List<HttpSendNotifyResult.SendNotify> mlist = new ArrayList<>();
            for(HttpSendNotifyResult.SendNotify ftem : notifyList){
                if(ftem.getMobile().equals(item.getMobile())){
                    mlist.add(ftem);
                }
            }
            if(mlist.size() > 1){
                if(mergeDialog == null){
                    mergeDialog = new RepeatPhoneDialog(this);
                }
                if(!mergeDialog.isShowing()){
                    mergeDialog.show();
                }
                mergeDialog.showRepeatMessage(mlist);
            }
        }else if(item.getMerge()  > 0){
            // The same collection as the repeat branch, but shown as a merge message; it runs only
            // when the item has no repeat mark.
            List<HttpSendNotifyResult.SendNotify> mlist = new ArrayList<>();
            for(HttpSendNotifyResult.SendNotify ftem : notifyList){
                if(ftem.getMobile().equals(item.getMobile())){
                    mlist.add(ftem);
                }
            }
            if(mlist.size() > 1){
                if(mergeDialog == null){
                    mergeDialog = new RepeatPhoneDialog(this);
                }
                if(!mergeDialog.isShowing()){
                    mergeDialog.show();
                }
                mergeDialog.showMergeMessage(mlist);
            }
        }
    }

    /**
     * Depends on numModel being set already, because the adapter is built from it.
     */
    private void initView() {
        preview = findViewById(R.id.preview);
        splashView = findViewById(R.id.splash);
        phoneNoView = findViewById(R.id.phone_no);

        recyclerView = findViewById(R.id.note_recyclerView2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws position 0 at the bottom, so newer entries appear above older ones.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_color_gray_line));
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is given notifyList, and this class redraws it with notify calls after every
        // change.
        adapter = new ListScanPhoneAdapter(numModel, notifyList);
        adapter.setOnItemClickListener(new ListScanPhoneAdapter.OnScanItemActionListener() {
            @Override
            public void onItemAction(int pos, int action) {
                // Action codes from the adapter: 20 edits the mobile, 22 the waybill, 21 the
                // send_no, 23 opens the customer editor, and 1 asks to delete. Negative positions
                // and any other code are ignored.
                if(pos < 0){
                    return;
                }
                switch (action){
                    case 20:
                        editNotifyMobile(pos);
                        break;
                    case 22:
                        editTicketNo(pos);
                        break;
                    case 1:
                        confirmDeleteNotify(pos);
                        break;
                    case 21:
                        editSendNo(pos);
                        break;
                    case 23:
                        openCustomerEdit(pos);
                        break;
                    default:
                        break;
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 添加运单号
     *
     * @param ticketNo
     */
    private void addTicketNo(String ticketNo) {
        // The waybill must be non-blank and pass PhoneUtils.isValidCode; otherwise only a toast is
        // shown.
        if (ticketNo == null || ticketNo.trim().isEmpty() || !PhoneUtils.isValidCode(ticketNo)) {
            showToast("请输入正确的运单号");
            return;
        }

        // The duplicate check covers notifyInfo's full list, so a waybill already in the cached
        // entries is refused too.
        for(int i = 0; i < notifyInfo.getList().size(); i++){
            if(!StringUtils.isEmpty(notifyInfo.getList().get(i).getTicket_no()) && notifyInfo.getList().get(i).getTicket_no().equals(ticketNo)){
                showToast("运单号已经存在");
                return;
            }
        }

        // A new waybill is refused while the last entry has no valid mobile. This keeps at most
        // one open entry without a mobile at the end of the list.
        if (notifyList.size() > 0 && TextUtils.isEmpty(notifyList.get(notifyList.size() - 1).getMobile())) {
            showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
            return;
        }

        if (notifyList.size() > 0 && !PhoneUtils.isMobile(notifyList.get(notifyList.size() - 1).getMobile())) {
            showToast("当前已存在运单号的数据没有手机号，请先录入手机号");
            return;
        }

        HttpSendNotifyResult.SendNotify item = null;
        // After the checks above, the last entry has a valid mobile. A new entry is appended when
        // the list is empty or the last entry already has a waybill; otherwise the waybill
        // completes the last entry.
        if (notifyList.size() == 0) {

            if(notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= 2000){
                Toast.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                return;
            }

            item = new HttpSendNotifyResult.SendNotify();
            item.setTicket_no(ticketNo);
            item.setRepeat(0);
            item.setMobile("");
            // The entry takes the current send_no before refreshSendNoDisplay advances the
            // builder, so consecutive entries get consecutive serials.
            item.setSend_no(sendNoBuilder.toString());

            refreshSendNoDisplay();

            notifyList.add(item);
            notifyInfo.getList().add(item);

        } else if (!notifyList.get(notifyList.size() - 1).getTicket_no().trim().isEmpty()) {

            if(notifyInfo != null && notifyInfo.getList() != null && notifyInfo.getList().size() >= 2000){
                Toast.makeText(ScanActivity.this, "一次最多发送2000条通知", Toast.LENGTH_SHORT).show();
                return;
            }

            item = new HttpSendNotifyResult.SendNotify();
            item.setMobile("");
            item.setTicket_no(ticketNo);
            item.setRepeat(0);
            item.setSend_no(sendNoBuilder.toString());

            refreshSendNoDisplay();

            notifyList.add(item);
            notifyInfo.getList().add(item);
        }else{
            // Completing the last entry appends nothing, so neither the 2000 cap nor the serial
            // counter is involved.
            notifyList.get(notifyList.size() - 1).setTicket_no(ticketNo);
        }

        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(notifyList.size());

        String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
        phoneNoView.setText(Html.fromHtml(msg));

        // Nothing is saved here; handleScanResult saves after calling this.
        if(soundHelper != null){
            soundHelper.playSound(0);
        }

    }

    /**
     * Synchronized so concurrent results cannot interleave changes to the lists. A number that
     * nearly matches the previous scan opens the result page; any other result is routed by
     * strictMobileScan to addMobile or addTicketNo and then saved.
     */
    private synchronized void handleScanResult(RecognizeResult result) {
        String number = result.expNumber;
        boolean isResultFinish = false;
        // The comparison runs only when mobileCompare is 1 and MiscUtils.allNumeric accepts both
        // the previous entry's mobile and the new number.
        if (notifyList != null && notifyList.size() > 0 && mobileCompare == 1 && MiscUtils.allNumeric(notifyList.get(notifyList.size() - 1).getMobile(), number)) {
            //尝试着两个手机号对比
            String pre = notifyList.get(notifyList.size() - 1).getMobile();
            List<String> wordList = new ArrayList<>();
            wordList.add(number);
            wordList.add(pre);
            List<Integer> indexList = PhoneNumberUtils.findVaryingDigits(wordList);
            // Between one and three differing positions open the result page. For example, two
            // indexes open it, while zero or four fall through to the normal add.
            if (indexList != null && indexList.size() > 0 && indexList.size() < 4) {
                List<Map<String,String>> results = PhoneNumberUtils.buildHtmlRows(wordList);
                if(results != null && results.size() > 0){
                    for(Map map : results){
                        if(((String)map.get("phone")).equals(pre)){
                            // The row for the number already in the list records its position, the
                            // last index, so onActivityResult can delete that entry if the user
                            // asks.
                            map.put("isAlreadAdd", "" + (notifyList.size() - 1));
                            break;
                        }
                    }
                    openResultPage(result.bitmap, results);
                    isResultFinish = true;
                }
            }
        }

        if(!isResultFinish){
            // Strict mode accepts only 11-character mobiles and never reads the barcode. Scanning
            // the same mobile twice in a row is refused in both modes.
            if (strictMobileScan) {
                if (number.length() != 11 || !PhoneUtils.isMobile(number)) {
                    showToast("请扫描手机号");
                } else {
                    if (notifyList.size() == 0) {
                        addMobile(number);
                    } else if (number.equals(notifyList.get(notifyList.size() - 1).getMobile())) {
                        showToast("连续两次扫描的手机号不能一致");
                    } else {
                        addMobile(number);
                    }
                }
            } else {
                // Non-strict mode also accepts waybills. A barcode must pass isValidCode and be at
                // least 8 characters long; anything else is dropped without a toast.
                if (number.length() == 11 && PhoneUtils.isMobile(number)) {
                    if (notifyList.size() == 0) {
                        addMobile(number);
                    } else if (number.equals(notifyList.get(notifyList.size() - 1).getMobile())) {
                        showToast("连续两次扫描的手机号不能一致");
                    } else {
                        addMobile(number);
                    }
                } else if (PhoneUtils.isValidCode(result.barcode) && result.barcode.length() > 7) {
                    // Entries are added only through this call or addMobile, each of which checks
                    // its own input.
                    addTicketNo(result.barcode);
                }
            }

            // Saves even when nothing was added, so the stored JSON always matches notifyInfo
            // after a scan.
            saveNotifyInfo();
        }
    }


    /**
     * Back goes through the same exit check as the on-screen buttons instead of finishing straight
     * away.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Exit is blocked while the newest entry, which the reversed list shows first, lacks a valid
     * mobile. Otherwise the activity returns RESULT_OK and adds success=true only when this
     * session added entries.
     */
    private void confirmExit() {
        if (isFinishing()){
            return;
        }

        if (notifyList != null && notifyList.size() > 0 && !PhoneUtils.isMobile(notifyList.get(notifyList.size() - 1).getMobile())) {
            //最后一条没有有效手机号时，提示不能退出
            new MessageDialog(this)
                    .showPlainMessage("提示", "发送列表的第一条没有录入手机号，请录入手机号或者删除该条通知", null, "知道了", null, null, null);
        } else {
            Intent data = new Intent();
            if(notifyList != null && notifyList.size() > 0){
                data.putExtra("success", true);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Passes the level to the voice dialog's meter; it is ignored when the dialog or its view has
     * not been created.
     */
    @Override
    public void onVolume(int v) {
        if (voiceDialog != null && voiceDialog.voiceView != null) {
            voiceDialog.voiceView.addVolume(v);
        }
    }

    /**
     * Both the back area and the camera button call confirmExit. Only the switch changes scan
     * behaviour.
     */
    private void bindListeners() {

        View startCameraBtn = findViewById(R.id.startCameraBtn);
        View backBtn = findViewById(R.id.rl_back);
        View writeBtn = findViewById(R.id.write);
        View voiceBtn = findViewById(R.id.voice);
        Switch switchView = findViewById(R.id.switchscan);

        backBtn.setOnClickListener(this);
        startCameraBtn.setOnClickListener(this);
        splashView.setOnClickListener(this);
        // Checked allows waybills as well as mobiles; unchecked allows mobiles only.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    strictMobileScan = false;
                }else{
                    strictMobileScan = true;
                }
            }
        });
        writeBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
    }

    /**
     * 读取传递过来的数据
     */
    private void readIntentExtras() {
        // Must run before updateHintText and any add, because it creates sendNoBuilder.
        Intent intent = getIntent();
        MiscUtils.parseExpressIntent(intent);
        // Both comparisons default to on (1) when the caller passes nothing.
        // The caller passes the user's switches as the strings "0"/"1".
        this.phoneCompare = TextUtils.isEmpty(intent.getStringExtra("isPhoneCompare")) ? 1 : Integer.parseInt(intent.getStringExtra("isPhoneCompare"));
        // Integer.parseInt throws NumberFormatException for a non-empty extra that is not a
        // number.
        this.mobileCompare = TextUtils.isEmpty(intent.getStringExtra("isMobileCompare")) ? 1 : Integer.parseInt(intent.getStringExtra("isMobileCompare"));

        // A non-zero mode seeds the builder from the i_Huohao extra when present, or else from the
        // first serial for that mode. Mode 0 leaves the builder empty.
        this.numModel = intent.getIntExtra("num_model", 0);
        sendNoBuilder = new StringBuilder();
        if(this.numModel != 0){
            if(intent.hasExtra("i_Huohao")){
                sendNoBuilder.append(intent.getStringExtra("i_Huohao"));
            }else{
                sendNoBuilder.append(SerialNumberUtils.nextSerialNumber(this.numModel, 8, null));
            }

        }else{
            sendNoBuilder.append("");
        }
    }

    /**
     * An unsaved draft is kept in shared preferences under AppConstants.signKey. When one exists,
     * the user chooses to load it or discard it, and the dialog cannot be dismissed without
     * choosing.
     */
    private void restoreDraft() {
        SharedPreferences preferences = getSharedPreferences(AppConstants.appPrefix, Context.MODE_PRIVATE);
        String content = preferences.getString(AppConstants.signKey, "");
        if(!StringUtils.isEmpty(content)){
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(false);
            // The draft text is the dialog's last argument, and the confirm callback parses its
            // argument as that JSON.
            messageDialog.showPlainMessage("提示", "您上次进入扫描界面时数据未保存，是否继续编辑?", "取消", "加载", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object o) {
                    if(o != null){
                        try {
                            // Expects an object with a "list" array. Each element becomes an entry
                            // carrying only whichever of mobile, send_no and ticket_no it
                            // contains, and is added to both lists.
                            JSONObject obj = new JSONObject(o.toString());
                            if(obj.has("list")){
                                JSONArray array = new JSONArray(obj.getString("list"));
                                if(array.length() > 0){
                                    JSONObject unObj = null;
                                    // Used to tell whether any element was added, so an empty
                                    // array leaves the stored draft in place.
                                    int lastCount = notifyList.size();
                                    for(int i = 0; i < array.length(); i++){
                                        unObj = array.getJSONObject(i);
                                        if(unObj != null){
                                            HttpSendNotifyResult.SendNotify item = new HttpSendNotifyResult.SendNotify();
                                            if(unObj.has("mobile")){
                                                item.setMobile(unObj.getString("mobile"));
                                            }
                                            if(unObj.has("send_no")){
                                                item.setSend_no(unObj.getString("send_no"));
                                            }
                                            if(unObj.has("ticket_no")){
                                                item.setTicket_no(unObj.getString("ticket_no"));
                                            }
                                            notifyList.add(item);
                                            notifyInfo.getList().add(item);
                                        }
                                    }
                                    int currentCount = notifyList.size();
                                    // The draft key is removed only after the loaded entries are
                                    // saved into cacheRecord, so a failure before this point keeps
                                    // the draft.
                                    if(currentCount - lastCount > 0){
                                        //save records
                                        saveNotifyInfo();

                                        updateListMarks(false, null, false);
                                        String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                                        phoneNoView.setText(Html.fromHtml(msg));

                                        SharedPreferences preferences = getSharedPreferences(AppConstants.appPrefix, Context.MODE_PRIVATE);
                                        if(preferences.contains(AppConstants.signKey)) {
                                            preferences.edit().remove(AppConstants.signKey).commit();
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // A malformed draft is only logged. Entries parsed before the error
                            // stay in the lists without a save, and the key is kept.
                            e.printStackTrace();
                        }
                    }
                }
            }, new MessageDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Discarding removes the draft key, so the prompt does not appear again.
                    SharedPreferences preferences = getSharedPreferences(AppConstants.appPrefix, Context.MODE_PRIVATE);
                    if(preferences.contains(AppConstants.signKey)) {
                        preferences.edit().remove(AppConstants.signKey).commit();
                    }
                }
            }, content);

        }

    }

    /**
     * Recomputes the marks without merge checks or dialogs. It does nothing on an empty list,
     * which is why delete paths call notifyDataSetChanged themselves in that case.
     */
    private void refreshList() {
        updateListMarks(false, null, false);
    }


    /**
     * Validates the position, then lets the dialog report the new value with the position it was
     * opened for.
     */
    public void editNotifyMobile(int pos){
        if(notifyList == null || notifyList.size() <= pos){
            return;
        }

        ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(this);
        modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String value, int type, int pos, boolean tag) {

                // An invalid number returns false and shows a toast; a valid one replaces the
                // mobile, refreshes the repeat marks and saves. No duplicate or blacklist check is
                // made here.
                if(notifyList != null && notifyList.size() > pos){
                    if(PhoneUtils.isMobile(value)){
                        notifyList.get(pos).setMobile(value);
                        updateListMarks(false, null, false);

                        saveNotifyInfo();
                        return true;
                    }else{
                        showToast("请输入手机号");
                        return false;
                    }
                }
                return true;
            }
        });
        // Type 0 tags the dialog as a mobile edit.
        modifyNotifyDialog.showWithType("修改手机号", notifyList.get(pos).getMobile(), 0, pos);
    }

    /**
     * Does nothing when notifyInfo's no_type is 0.
     */
    public void editSendNo(int pos){
        if(notifyList == null || notifyList.size() <= pos || notifyInfo.getNo_type() == 0){
            return;
        }

        ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(this);
        modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String value, int type, int pos, boolean tag) {

                if(notifyList != null && notifyList.size() > pos){
                    // With tag set, the edited entry and every later one are renumbered in
                    // sequence.
                    if(tag){
                        StringBuilder nextNo = new StringBuilder();
                        nextNo.append(value);
                        //修改此条以及后面的
                        int count = notifyList.size();
                        // Example: with three entries and pos 1 set to V, entry 1 becomes V and
                        // entry 2 becomes next(V). nextNo ends as next(next(V)), the serial for
                        // the next new entry.
                        for(int i = pos; i < count; i++){
                            notifyList.get(i).setSend_no(nextNo.toString());
                            if(nextNo.length() > 0){
                                nextNo.delete(0, nextNo.length());
                            }
                            nextNo.append(SerialNumberUtils.nextSerialNumber(numModel, 8, notifyList.get(i).getSend_no()));
                        }
                        // The builder takes the serial that follows the last renumbered entry, so
                        // later scans continue the sequence.
                        if(nextNo.length() > 0){
                            if(sendNoBuilder.length() > 0){
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }
                            sendNoBuilder.append(nextNo.toString());
                            updateHintText();
                        }

                        adapter.notifyItemRangeChanged(pos, notifyList.size() - pos);
                    }else{
                        // Without tag, only this entry changes. When it is the last entry, the
                        // builder is set to the value and then advanced, so the next scan gets
                        // next(value).
                        notifyList.get(pos).setSend_no(value);
                        adapter.notifyItemChanged(pos);
                        if(notifyList.size() - 1 == pos){
                            if(sendNoBuilder.length() > 0){
                                sendNoBuilder.delete(0, sendNoBuilder.length());
                            }
                            sendNoBuilder.append(value);
                            refreshSendNoDisplay();
                        }
                    }
                    saveNotifyInfo();
                    return true;
                }
                return true;
            }
        });
        modifyNotifyDialog.showWithAllChange("修改货号", notifyList.get(pos).getSend_no(), 1, pos);
    }

    /**
     * Unlike the other editors, this one also rejects a negative position.
     */
    public void editTicketNo(int pos){
        if(notifyList == null || notifyList.size() <= pos || pos < 0){
            return;
        }

        ModifyNotifyDialog modifyNotifyDialog = new ModifyNotifyDialog(this);
        modifyNotifyDialog.setOnModifyNotifyListener(new ModifyNotifyDialog.NotifyListener() {
            @Override
            public boolean onModify(String value, int type, int pos, boolean tag) {

                // A non-empty waybill must be 7 to 24 characters; an empty value is allowed and
                // clears the field.
                if(!StringUtils.isEmpty(value)){
                    if(value.length() < 7){
                        showToast("运单号长度最低7位");
                        return false;
                    }else if(value.length() > 24){
                        showToast("运单号长度最长24位");
                        return false;
                    }

                }

                if(notifyList != null && notifyList.size() > pos && pos >= 0){
                    if(!StringUtils.isEmpty(value)){

                        // Duplicates are searched only among session entries other than the edited
                        // one, whereas addTicketNo also checks cached entries.
                        int count = notifyList.size();
                        boolean repeat = false;
                        for(int i = 0; i < count; i++){
                            if(i == pos){
                                continue;
                            }
                            if(!StringUtils.isEmpty(notifyList.get(i).getTicket_no()) && StringUtils.isEqual(notifyList.get(i).getTicket_no(), value)){
                                repeat = true;
                                break;
                            }
                        }
                        if(!repeat){
                            notifyList.get(pos).setTicket_no(value);
                            adapter.notifyItemChanged(pos);
                            saveNotifyInfo();
                            return true;
                        }else{
                            showToast("已经存在该运单号,请重新输入");
                            return false;
                        }
                    }else{
                        // Clearing is always accepted and saved.
                        notifyList.get(pos).setTicket_no("");
                        adapter.notifyItemChanged(pos);
                        saveNotifyInfo();
                    }
                    return true;
                }
                return true;
            }
        });
        modifyNotifyDialog.showWithType("修改运单号", notifyList.get(pos).getTicket_no(), 2, pos);
    }

    /**
     * Posts message 6 to pause recognition, then starts ScanPhoneResultActivity with the candidate
     * rows and the frame. The user's decision returns to onActivityResult under request 17.
     */
    private synchronized void openResultPage(Bitmap bmp, List<Map<String,String>> results){
        if(isFinishing()){
            return;
        }
        //暂停识别
        handler.sendEmptyMessage(6);

        // Each row gets isDelete "0" and isAlreadAdd "-1" unless already set; onActivityResult
        // reads both keys for every row.
        for(Map map : results){
            if(!map.containsKey("isDelete")){
                map.put("isDelete", "0");
            }
            if(!map.containsKey("isAlreadAdd")){
                map.put("isAlreadAdd", "-1");
            }
        }

        // serializeNulls keeps keys with null values in the JSON.
        String phples = new GsonBuilder().serializeNulls().create().toJson(results);
        Intent intent = new Intent(this, ScanPhoneResultActivity.class);
        intent.putExtra("phones", phples);

        ByteArrayOutputStream bas = new ByteArrayOutputStream();

        // JPEG quality 100 keeps the most detail; width and height travel alongside the bytes.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bas);

        intent.putExtra("image", bas.toByteArray());
        intent.putExtra("width", bmp.getWidth());
        intent.putExtra("height", bmp.getHeight());
        intent.putExtra("type", 2);

        // The stream is closed after the activity start; ByteArrayOutputStream keeps its data in
        // memory, so closing it has no effect on the bytes already taken.
        startActivityForResult(intent, 17);

        try {
            bas.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every repeat to 0, then numbers groups of equal entries among those with valid
     * mobiles, sorted by mobile.
     */
    @Deprecated
    public void markRepeats(){

        if(notifyList == null || notifyList.size() == 0){
            return;
        }
        int length = notifyList.size();
        List<HttpSendNotifyResult.SendNotify> tempList = new ArrayList<>();
        for(int i = 0; i < length; i++){
            notifyList.get(i).setRepeat(0);
            if(PhoneUtils.isMobile(notifyList.get(i).getMobile())){
                tempList.add(notifyList.get(i));
            }
        }

        // Sorting by mobile places entries with the same number next to each other.
        Collections.sort(tempList, new Comparator<HttpSendNotifyResult.SendNotify>() {
            @Override
            public int compare(HttpSendNotifyResult.SendNotify item, HttpSendNotifyResult.SendNotify t1) {
                return item.getMobile().compareTo(t1.getMobile());
            }
        });

        int repeatIndex = 0;
        int size2 = tempList.size();
        // For each index i, the run from i to the last index that lastIndexOf reports equal to
        // entry i gets the next group number. Example: if index 0 matches up to 2, entries 0 to 2
        // get repeat 1 and scanning resumes at 3.
        for(int i = 0; i < size2; i++){
            int repeat = tempList.lastIndexOf(tempList.get(i));
            if(repeat > i){
                repeatIndex++;
                for(int j = i; j <= repeat; j++){
                    tempList.get(j).setRepeat(repeatIndex);
                }
                i = repeat;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Handles only request 17 with result code 0x12; other results, including request 23 from the
     * customer editor, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 17 && resultCode == 0x12){
            if(data != null && data.hasExtra("isMobileCompare")){
                int compareNew = data.getIntExtra("isMobileCompare", 1);
                // A changed comparison setting is stored and also passed to the camera manager as
                // its display rotation.
                if(this.mobileCompare != compareNew){
                    this.mobileCompare = compareNew;
                    ScanCameraManager.getCurrentInstance().setDisplayRotation(mobileCompare);
                }
            }

            if(data != null && data.hasExtra("result")){
                String jsonResult = data.getStringExtra("result");
                List<Map<String, String>> results = new GsonBuilder().create().fromJson(jsonResult,
                        new TypeToken<List<Map<String,String>>>() {}.getType());
                if(results != null && results.size() != 0){
                    // Rows with isAlreadAdd "-1" are new numbers and go through addMobile. Other
                    // rows name the position of an entry already added, which is removed when
                    // isDelete is not "0"; rows with isDelete "0" leave their entry unchanged.
                    for(Map map : results){
                        if(((String)map.get("isAlreadAdd")).equals("-1")){
                            addMobile((String)map.get("phone"));
                        }else if(!((String)map.get("isDelete")).equals("0")){
                            try {
                                int pos = Integer.valueOf((String)map.get("isAlreadAdd"));
                                if(pos >= 0 && notifyList.size() > pos){
                                    // Removes from notifyInfo first, at initialCount + pos, and
                                    // then from notifyList. Positions that fail to parse are
                                    // ignored.
                                    notifyInfo.getList().remove(initialCount + pos);
                                    notifyList.remove(pos);
                                    if(notifyList.size() > 0){
                                        refreshList();
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }

                                    String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                                    phoneNoView.setText(Html.fromHtml(msg));
                                }
                            }catch(Exception ex){

                            }
                        }
                    }

                    saveNotifyInfo();
                }
            }
        }
    }


    /**
     * Created during construction on the main thread, so messages run there. It is also passed to
     * ScanCameraManager.start, so the camera side can post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (ScanActivity.this == null || ScanActivity.this.isFinishing()) {
                return;
            }

            // Message 7 resumes recognition and message 6 stops the preview; both need the preview
            // and its callback handler to exist.
            switch (msg.what) {

                case 7://恢复识别
                    if(preview != null && preview.getCallbackHandler() != null){
                        preview.getCallbackHandler().resumeScan();
                    }
                    break;
                // The init-failure dialog can only be closed with its button, which also finishes
                // the activity.
                case 20171225://初始化失败
                    ConfirmDialog confirmDialog = new ConfirmDialog(ScanActivity.this);
                    confirmDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                    confirmDialog.setListener(new ConfirmDialog.Listener() {
                        @Override
                        public void onConfirm(ConfirmDialog confirmDialog) {
                            confirmDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onCancel(ConfirmDialog confirmDialog) {

                        }
                    });
                    confirmDialog.setCancelable(false);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                    break;
                case 6://暂停识别
                    if(preview != null && preview.getCallbackHandler() != null){
                        preview.getCallbackHandler().stopPreview();
                    }
                    break;
            }
        }
    };


    /**
     * Cancels any dialogs still showing before the window goes away; super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (ticketDialog != null) {
            if (ticketDialog.isShowing()) {
                ticketDialog.cancel();
            }
            ticketDialog = null;
        }
        if (voiceDialog != null) {
            if (voiceDialog.isShowing()) {
                voiceDialog.cancel();
            }
            voiceDialog = null;
        }

        if (mergeDialog != null) {
            if (mergeDialog.isShowing()) {
                mergeDialog.cancel();
            }
            mergeDialog = null;
        }

        if (resultDialog != null) {
            if (resultDialog.isShowing()) {
                resultDialog.cancel();
            }
            scanResultListener = null;
        }
        // Closed here because the activity is ending.
        if(resourceHolder != null){
            resourceHolder.close();
        }
        resourceHolder = null;
        super.onDestroy();
    }

    /**
     * Called by the engine created in onResume. When Simplified Chinese data is missing or
     * unsupported, read-out falls back to VoiceHelper.
     */
    @Override
    public void onInit(int status) {
        if (TextToSpeech.SUCCESS == status) {
            int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            // With ttsReady false, addMobile uses VoiceHelper.
            boolean chineseUnavailable = result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED;
            if (chineseUnavailable) {
                ttsReady = false;
            }
        }
    }

    /**
     * Stops the camera and releases the wake lock while the activity is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        preview.stopPreview();
        WakeLockHelper.releaseWakeLock();
        if (tts != null) {
            // Shutting down frees the engine, and the null stops addMobile from speaking until
            // onResume creates a new one.
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * Restores camera mode 0 and the orientation, keeps the screen awake and redraws the list.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Other screens can change the shared camera manager's mode, so it is reset to mode 0 on
        // each resume.
        if(ScanCameraManager.getCurrentInstance().getPreviewMode() != ScanPreviewMode.ScanPreviewMode0){
            ScanCameraManager.getCurrentInstance().setPreviewMode(ScanPreviewMode.ScanPreviewMode0);
        }
        preview.displayOrientation = mobileCompare;

        // Starts the preview only when the surface already exists; otherwise the worker started in
        // onStart starts it.
        if (preview != null && preview.isSurfaceReady()) {
            preview.startPreview();
        }

        WakeLockHelper.acquireWakeLock(this);

        if(notifyList != null && notifyList.size() > 0 && adapter != null){
            adapter.notifyDataSetChanged();
        }

        // A new engine is built for each resume because onPause shut down the old one; it reports
        // readiness through onInit.
        tts = new TextToSpeech(this, this);
    }

    /**
     * Camera permission is requested each time the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Waits on a worker thread, checking every 50 ms, until the preview
                        // surface exists, then starts the preview on the UI thread. A null preview
                        // ends the wait at once.
                        while(preview != null && !preview.isSurfaceReady()){
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(preview != null){
                                    preview.startPreview();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onDenied(List deniedList, String permission, boolean isAlways) {
                PermissionDeniedToast.showDeniedToast(this, deniedList, permission, isAlways);
            }
        });
    }

    private boolean loading = true;

    /**
     * The order matters: the cache row and user are checked before anything is built, notifyInfo
     * and initialCount are set before extras, views and the draft prompt, and the camera starts
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        loadCacheFromIntent();

        // Without a logged-in user the activity closes at once.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {//未登录不能进入扫描页面
            finish();
            return;
        }

        // Needs a saved cache row so that every later save has somewhere to write.
        if(cacheRecord == null || !cacheRecord.isSaved()){
            finish();
            return;
        }

        if(!StringUtils.isEmpty(cacheRecord.getText())) {
            // Lenient parsing accepts slightly malformed stored JSON; an empty text yields a fresh
            // object below.
            notifyInfo = new GsonBuilder().setLenient().create().fromJson(cacheRecord.getText(), HttpSendNotifyResult.SendNotifyInfo.class);
        }

        if(notifyInfo == null){
            notifyInfo = new HttpSendNotifyResult.SendNotifyInfo();
        }
        if(notifyInfo.getList() == null){
            notifyInfo.setList(new ArrayList<HttpSendNotifyResult.SendNotify>());
        }
        // Fixed once here; every later index into notifyInfo's list adds this offset to a
        // notifyList position.
        initialCount = notifyInfo.getList().size();
        soundHelper = BluetoothPrinterHelper.getSoundHelper(ScanActivity.this);
        loading = false;

        // Sets numModel and sendNoBuilder, which initView and updateHintText read.
        readIntentExtras();

        initView();
        bindListeners();

        updateHintText();

        // Runs after notifyInfo exists because loading a draft appends to its list.
        restoreDraft();

        // The handler is passed in so the camera side can post messages to this activity.
        ScanCameraManager.start(getApplication(), ScanActivity.this, "0", ScanPreviewMode.ScanPreviewMode0, handler);
    }

    /**
     * When the cacheId extra is missing, cacheRecord stays null and onCreate finishes.
     */
    public void loadCacheFromIntent(){
        if(getIntent().hasExtra("cacheId")){
            cacheRecord = LitePal.where("id=?", "" + getIntent().getLongExtra("cacheId", 0)).findFirst(SendNotifyLiteapl.class);
        }
    }

    /**
     * Dispatches one recognition result; the finally block posts message 7 on every path,
     * including exceptions, so recognition resumes. Results that arrive while the choice dialog is
     * open or the activity is finishing are dropped, and their frames are recycled.
     */
    @Override
    public void onScanResult(RecognizeResult result) {
        try {
            if (!isFinishing() && (resultDialog == null || !resultDialog.isShowing())) {
                //运单号
                if (PhoneUtils.isValidCode(result.barcode)) {
                    // A result whose barcode passes isValidCode skips the similar-number checks.
                    handleScanResult(result);
                    return;
                }
                // Otherwise only a valid mobile in expNumber goes further; anything else is
                // ignored.
                if (!PhoneUtils.isMobile(result.expNumber)) {
                    return;
                }

                // With no extra candidates, numbers stored in the local table that differ in
                // exactly one position can be offered, but only when comparison is on and the
                // frame is usable.
                if(TextUtils.isEmpty(result.extra)){
                    if (phoneCompare != 0 && result.bitmap != null && !result.bitmap.isRecycled()) {
                        List<String> wordList = null;
                        // The database lookup runs only when the user's newold_switch is "1".
                        if ("1".equals(userInfo.newold_switch)) {
                            //去数据库匹配号码
                            wordList = findSimilarMobiles(result.expNumber);
                        }

                        if (wordList != null && wordList.size() != 0) {
                            // The scanned number goes first, ahead of the stored look-alikes, when
                            // the choice rows are built.
                            wordList.add(0, result.expNumber);
                            List<Map<String, String>> results = PhoneNumberUtils.buildHtmlRows(wordList);

                            // The choice dialog is created once with scanResultListener, which
                            // handles the pick or the dismissal.
                            if (resultDialog == null) {
                                resultDialog = new PhoneChoiceDialog(this);
                                resultDialog.setListener(scanResultListener);
                            }

                            if (!resultDialog.isShowing()) {
                                resultDialog.show();
                            }

                            int width = result.bitmap.getWidth();
                            int height = result.bitmap.getHeight();
                            resultDialog.showChoicesWithBitmap(results, result.bitmap, width, height);
                            return;
                        }
                    }
                    // No look-alikes, or comparison off, means the result is handled as a normal
                    // scan.
                    handleScanResult(result);
                    return;
                }

                //识别结果附带的其他候选号码
                if(result.bitmap != null && !result.bitmap.isRecycled()){
                    // The extra holds comma-separated alternative readings; only those that are
                    // valid mobiles join the scanned number as candidates.
                    List<String> wordList = new ArrayList<>();
                    wordList.add(result.expNumber);
                    List<String> similarList = new ArrayList<>();
                    String[] similarSegments = result.extra.split(",");
                    for (int i = 0; i < similarSegments.length; i++) {
                        if (PhoneUtils.isMobile(similarSegments[i])) {
                            similarList.add(similarSegments[i]);
                        }
                    }
                    wordList.addAll(similarList);

                    List<Map<String, String>> results = PhoneNumberUtils.buildHtmlRows(wordList);
                    // The result page opens only when more than one row is produced; a single row
                    // is handled as a normal scan. If the frame is unusable, the result is
                    // dropped.
                    if(results != null && results.size() > 1){
                        openResultPage(result.bitmap, results);
                        return;
                    }
                    handleScanResult(result);
                }
                return;
            }

            // Only results skipped by the guard above reach here; their frames are released at
            // once.
            if(result.bitmap != null && !result.bitmap.isRecycled()){
                result.bitmap.recycle();
            }
            result.bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //恢复识别
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Unlike addMobile, a rejected value here shows "请输入手机号". An accepted number is added and
     * saved immediately.
     */
    @Override
    public void onResult2(String value) {

        if (!PhoneUtils.isMobile(value)) {
            showToast("请输入手机号");
            return;
        }

        addMobile(value);

        saveNotifyInfo();

    }

    /**
     * 查找本地号码库中与该手机号仅有一位不同（首位除外）的号码
     * @param mobile
     * @return
     */
    private List<String> findSimilarMobiles(String mobile){
        List list = null;
        StringBuffer selection = new StringBuffer();
        selection.append("mobile != '" + mobile + "' and (");
        // For each position after the first, that character is replaced by the SQL LIKE wildcard
        // '_'. Example: an 11-character number yields 10 patterns, from "1_…" to one ending in
        // "_", so matches differ from it in exactly one position other than the first.
        for (int i = 1; i < mobile.length(); i++) {
            char[] sss = mobile.toCharArray();
            sss[i] = '_';
            selection.append("mobile like '" + new String(sss) + "'");
            if (i < mobile.length() - 1) {
                selection.append(" or ");
            }
        }
        selection.append(")");
        // LIKE must match the whole stored value, so only numbers of the same length match; the
        // number itself is excluded by the mobile != clause.
        list = LitePal.where(selection.toString()).find(AllMobileLitepal.class);
        List<String> wordList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AllMobileLitepal allMobileLitepal = (AllMobileLitepal) list.get(i);
            System.out.println("手机号：" + allMobileLitepal.getMobile());
            wordList.add(allMobileLitepal.getMobile());
        }
        return wordList;
    }


    /**
     * Created on first use in onScanResult; while it shows, onScanResult drops new results.
     */
    private PhoneChoiceDialog resultDialog;
    private PhoneChoiceDialog.PhoneChoiceListener scanResultListener = new PhoneChoiceDialog.PhoneChoiceListener() {

        @Override
        public void onDismissed(boolean dismiss) {
            // A dismissal with the flag set turns off the similar-number check for the rest of the
            // session. Either way, recognition is resumed.
            if(dismiss){
                phoneCompare = 0;
            }

            if(!isFinishing()){
                handler.sendEmptyMessage(7);
            }
        }

        @Override
        public void onPhoneChosen(String value) {
            // An empty choice adds nothing. A chosen number is added, counted, re-marked and saved
            // before recognition resumes.
            if(!TextUtils.isEmpty(value)){
                addMobile(value);

                String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                phoneNoView.setText(Html.fromHtml(msg));

                refreshList();

                saveNotifyInfo();
            }
            if(!isFinishing()){
                handler.sendEmptyMessage(7);
            }
        }
    };


    /**
     * The send_no for the next new entry. It is changed in place by additions, edits and
     * deletions, and updateHintText shows it.
     */
    private StringBuilder sendNoBuilder;//货号


    private VoiceDialog voiceDialog;
    private RepeatPhoneDialog mergeDialog;
    /**
     * Set from the isPhoneCompare extra; 0 disables the similar-number lookup, and dismissing the
     * choice dialog can set it to 0.
     */
    private int phoneCompare = 1;// 与数据库号码对比
    /**
     * Set from the isMobileCompare extra or the result page. 1 enables the comparison with the
     * previous scan, and the value is also used as the preview's display orientation.
     */
    private int mobileCompare = 1;
    private Preview preview = null;

    /**
     * Set by the switch in bindListeners.
     */
    private boolean strictMobileScan = true; //true 手机号 false可以是手机号可以使运单号

    /**
     * Requests speech input each time it is shown; confirm and cancel both stop listening.
     */
    private void showVoiceDialog() {
        if (isFinishing()) {
            return;
        }
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this);
            voiceDialog.setListener(new VoiceDialog.VoiceListener() {

                @Override
                public void onConfirm() {
                    voiceDialog.dismiss();
                    stopListening();
                }

                @Override
                public void onCancel() {
                    voiceDialog.dismiss();
                    stopListening();
                }
            });
            voiceDialog.setCanceledOnTouchOutside(false);
            // The window is placed at the top, starting 10 dp above the info panel and matching
            // its height. This is measured only when the dialog is first built.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            RelativeLayout stepLayout = ScanActivity.this.findViewById(R.id.preview_group_rl_info);
            int[] location = new int[2];
            stepLayout.getLocationOnScreen(location);
            params.gravity = Gravity.TOP;
            params.y = location[1] - DensityUtils.dpToPx(ScanActivity.this, 10.0f);
            int height = stepLayout.getHeight();
            params.height = height;

            voiceDialog.getWindow().setAttributes(params);
        }
        if (!voiceDialog.isShowing()) {
            voiceDialog.show();
        }
        // Listening starts on every call, even when the dialog was already showing.
        startListening();
    }


    /**
     * Number of cached entries in notifyInfo's list at onCreate; the offset between the two lists.
     */
    private int initialCount = 0;


    /**
     * Routes button clicks. The back area and the camera button both go through confirmExit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                confirmExit();
                break;
            case R.id.splash://闪光灯
                MiscUtils.toggleFlash(splashView);
                break;
            case R.id.startCameraBtn:
                confirmExit();
                break;
            case R.id.write://手动输入
                showTicketInputDialog();
                break;
            case R.id.voice:
                // Speech input needs microphone permission; a denial shows a toast instead of the
                // dialog.
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        ScanActivity.this.showVoiceDialog();
                    }

                    @Override
                    public void onDenied(List deniedList, String permission, boolean isAlways) {
                        PermissionDeniedToast.showDeniedToast(this, deniedList, permission, isAlways);
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * Asks before deleting. The position travels through the dialog, and the confirm callback
     * reads it back from its argument.
     */
    public void confirmDeleteNotify(int pos){
        if(notifyList == null || notifyList.size() <= pos){
            return;
        }

        HttpSendNotifyResult.SendNotify item = notifyList.get(pos);

        MessageDialog messageDialog = new MessageDialog(this);

        // The prompt names the send_no and the mobile when present, separated by a comma when both
        // exist.
        StringBuilder sb = new StringBuilder();
        if(!StringUtils.isEmpty(item.getSend_no())){
            sb.append("货号为[" + item.getSend_no() + "]");
        }

        if(!StringUtils.isEmpty(item.getMobile())){
            if(sb.length() > 0){
                sb.append(",");
            }
            sb.append("手机号为[" + item.getMobile() + "]");
        }

        messageDialog.showPlainMessage("提示", "确定删除" + sb.toString(), "取消", "删除", new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm(Object o) {
                // Only an Integer argument leads to a delete; any other value is ignored.
                if(o != null && o instanceof Integer){
                    int pos = Integer.valueOf(o.toString());
                    // Removes from notifyInfo at initialCount + pos first, then from notifyList,
                    // keeping the two lists aligned.
                    notifyInfo.getList().remove(initialCount + pos);
                    notifyList.remove(pos);

                    // After removing the last entry, the builder restarts after the new last
                    // entry's send_no. Example: with five entries, deleting index 4 leaves size 4,
                    // equal to pos, so the builder becomes next(send_no of entry 3). Deleting the
                    // only entry leaves the builder unchanged.
                    if(numModel != 0 && notifyList.size() > 0 && notifyList.size() == pos){
                        if(sendNoBuilder.length() > 0){
                            sendNoBuilder.delete(0, sendNoBuilder.length());
                        }
                        sendNoBuilder.append(notifyList.get(notifyList.size() - 1).getSend_no());
                        refreshSendNoDisplay();
                    }

                    String msg = String.format("共 <font color=\"#00ff00\">%1d</font> 条", notifyList.size());
                    phoneNoView.setText(Html.fromHtml(msg));

                    // refreshList does nothing on an empty list, so the empty case redraws
                    // directly.
                    if(notifyList.size() > 0){
                        refreshList();
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                    saveNotifyInfo();
                }
            }
        }, null, pos);
    }

    /**
     * Opens the customer editor for an entry with a valid mobile, passing whatever role details
     * are set.
     */
    public void openCustomerEdit(int pos){
        if(notifyList == null || notifyList.size() <= pos){
            return;
        }

        HttpSendNotifyResult.SendNotify item = notifyList.get(pos);

        if(!PhoneUtils.isMobile(item.getMobile())){
            return;
        }

        Intent intent = new Intent(this, CustomerModifyActivity.class);

        intent.putExtra("notify", true);
        intent.putExtra("pos", pos);
        intent.putExtra("mobile", item.getMobile());

        // A nickname is sent only with a cid, and a group name only with a gid; localId is added
        // when the role has a saved database row.
        if(item.getRole() != null){

            if(!StringUtils.isEmpty(item.getRole().getCid())){
                intent.putExtra("cid", item.getRole().getCid());
                if(!StringUtils.isEmpty(item.getRole().getNick_name())){
                    intent.putExtra("nickName", item.getRole().getNick_name());
                }
            }

            if(!StringUtils.isEmpty(item.getRole().getGid())){
                intent.putExtra("gid", item.getRole().getGid());
                if(!StringUtils.isEmpty(item.getRole().getGroup_name())){
                    intent.putExtra("group_name", item.getRole().getGroup_name());
                }
            }

            if(!StringUtils.isEmpty(item.getRole().getRemark())){
                intent.putExtra("remark", item.getRole().getRemark());
            }

            if(item.getRole().isSaved()){
                intent.putExtra("localId", item.getRole().getBaseId());
            }
        }

        // The result of request 23 is not handled in onActivityResult; onResume redraws the list
        // on return.
        startActivityForResult(intent, 23);
    }


    /**
     * Serializes the whole notifyInfo, cached and session entries together, into the cache row's
     * text.
     */
    public void saveNotifyInfo(){
        if(notifyInfo != null){
            String jsonStr = new GsonBuilder().setLenient().create().toJson(notifyInfo);
            cacheRecord.setText(jsonStr);
            // The update runs in the background by row id, and its row count is ignored.
            cacheRecord.updateAsync(cacheRecord.getBaseId()).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int i) {

                }
            });
        }
    }

    /**
     * Recomputes list marks through SendNotify.updateListMark and redraws. With showTip set, it
     * opens a merge or repeat dialog for any conflicts returned; every call in this class passes
     * false.
     */
    public void updateListMarks(boolean checkMerge, String sendNo, boolean showTip) {

        // An empty list returns before any redraw.
        if (notifyList == null || notifyList.size() == 0) {
            return;
        }
        List<HttpSendNotifyResult.SendNotify> conflicts = HttpSendNotifyResult.SendNotify.updateListMark(notifyList, checkMerge, sendNo);

        // checkMerge chooses between the merge and the repeat message for the same conflict list.
        if (showTip && conflicts != null && conflicts.size() > 0) {
            if (checkMerge) {
                RepeatPhoneDialog repeatDialog = new RepeatPhoneDialog(this, R.style.Loading_Dialog);
                repeatDialog.show();
                repeatDialog.showMergeMessage(conflicts);
            } else {
                RepeatPhoneDialog repeatDialog = new RepeatPhoneDialog(this, R.style.Loading_Dialog);
                repeatDialog.show();
                repeatDialog.showRepeatMessage(conflicts);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Drops toasts for a finishing activity and repeats of the same text.
     */
    @Override
    public void showToast(String msg){
        if(isFinishing()){
            return;
        }

        // Example: the same text shown at 0 ms is dropped at 1500 ms and shown again at 2100 ms; a
        // different text is always shown.
        if(lastToast.equals(msg) && System.currentTimeMillis() - lastToastTime < 2000){
            return;
        }

        lastToast = msg;
        lastToastTime = System.currentTimeMillis();
        Toast.makeText(ScanActivity.this, lastToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts empty, so the first comparison never meets null.
     */
    private String lastToast = "";
    private long lastToastTime = 0;


}
