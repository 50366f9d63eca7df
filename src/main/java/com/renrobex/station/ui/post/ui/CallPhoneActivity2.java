/*
 * Scans a mobile number and optional extension from the camera preview with OCR, lets the user
 * correct it by hand or by voice, and then places the call. Camera frames come in through
 * onTextureChanged, which passes them to OcrManager only while the network is up and the user is
 * an active member or has free trials left. Results return through onSuccess, which fills the two
 * input fields and then either dials at once or reads the number aloud, depending on the call
 * setting. Membership data from loadVipInfo is held in vipResult and freeTimesLeft, and it drives
 * both the scan gating and the banner text. A new scan sets pendingFreeConsume, so the next dial
 * spends one free trial on the server. Preview, power handling and the scan-line animation start
 * in onResume and stop in onPause.
 */
package com.renrobex.station.ui.post.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpScanVipResult;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.net.NetWorkState;
import com.renrobex.station.ui.dialog.TipDialog2;
import com.renrobex.station.ui.dialog.TipDialog4;
import com.renrobex.station.ui.dialog.TipDialog5;
import com.renrobex.station.ui.recharge.ui.ScanCallVipActivity;
import com.pelvaren.ocr.callback.CameraTextureCallback;
import com.pelvaren.ocr.callback.IRecognizeResultListener;
import com.pelvaren.ocr.entity.DataFormat;
import com.pelvaren.ocr.entity.OcrRecData;
import com.pelvaren.ocr.paddle.OcrManager;
import com.pelvaren.ocr.utils.PowerUtil;
import com.pelvaren.ocr.view.OcrPreview;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callphone.presenter.CallPhoneDelegate;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.AppSettings;
import app.util.CameraHelper;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.KeyboardStateWatcher;
import app.util.PermissionChecker;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.countdown.toast.ToastUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.stats.StatsManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;

/**
 * Receives camera frames as a CameraTextureCallback and OCR results as an
 * IRecognizeResultListener; the OCR flow is these two callbacks plus the detect area taken from
 * svPreview.
 */
public class CallPhoneActivity2 extends BaseActivity implements CameraTextureCallback, IRecognizeResultListener {

    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.ll_setting)
    public LinearLayout ll_setting;
    @BindView(R.id.ll_scan_bottom)
    public LinearLayout ll_scan_bottom;
    @BindView(R.id.activity_scan_phone_preview)
    public OcrPreview svPreview;
    @BindView(R.id.tv_rev_status)
    public TextView tv_rev_status;
    @BindView(R.id.fl_overlay)
    public FrameLayout fl_overlay;
    @BindView(R.id.et_rec_mobile)
    public EditText et_rec_mobile;
    @BindView(R.id.et_rec_extension)
    public EditText et_rec_extension;
    @BindView(R.id.sb_version_switch)
    public Switch sb_version_switch;

    @BindView(R.id.iv_scan_tips)
    public ImageView iv_scan_tips;
    @BindView(R.id.flash_img)
    public ImageView flash_img;
    private Unbinder unbinder5;
    /**
     * Created fresh in every onResume and cancelled and set to null in onPause, so onPause depends
     * on onResume having run first.
     */
    private TranslateAnimation scanTipAnimation;
    /**
     * Created lazily by showVoiceInput on first use and released and set to null in onDestroy.
     */
    private VoiceInputManager loadingDialog2;
    private KeyboardStateWatcher keyboardHelper;
    @BindView(R.id.rl_vip_info)
    public RelativeLayout rl_vip_info;
    @BindView(R.id.tv_vip_sub_title)
    public TextView tv_vip_sub_title;
    @BindView(R.id.tv_vip_submit)
    public TextView tv_vip_submit;
    /**
     * Null until the first successful loadVipInfo; both static helpers treat null as neither
     * member nor free trial, so no frame reaches OCR before this is loaded.
     */
    private HttpScanVipResult vipResult;
    public static final int REQUEST_CODE_VIP = 32;
    /**
     * Volatile because consumeScanFreeTimes decrements it on the OkHttp callback thread while the
     * UI thread reads it.
     */
    private volatile int freeTimesLeft;
    /**
     * Created in initVoiceRecognizer and used only to speak recognised numbers; stopped before
     * each new utterance and released in onDestroy.
     */
    private CameraHelper voiceRecognizer;
    /**
     * Reloaded from AppSettings in every onResume, so a change made in CallSettingsActivity
     * applies on return; the value 2 dials right after a scan, and any other value speaks the
     * number.
     */
    private int scanMode;
    /**
     * Phone plus extension of the last accepted scan, used to ignore the same result from
     * following frames; cleared by the delete button so the same number can be scanned again.
     */
    private volatile String lastScannedText = null;
    /**
     * Eleven digits starting with 1 then 3–9, optionally followed by one separator (转, 专, 杠 or -)
     * and 3–6 digits, e.g. "13812345678转1234"; the voice handler relies on the separator sitting
     * at index 11.
     */
    public String phonePattern = String.format("%s%s", "^[1][3-9][0-9]{9}", "([转专杠-][\\d]{3,6})?$");
    /**
     * True only between a new OCR result and the next dial; cleared by delete, by voice input and
     * by dialNumber itself, so each scan spends at most one free trial.
     */
    private boolean pendingFreeConsume;

    @Override
    public int getLayoutId() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        resetStatusBarStyle();
        return R.layout.activity_call_phone_new;
    }

    @Override
    public void initView() {
        // Watches the root layout so keyboardListener can lift the bottom input panel above the
        // soft keyboard.
        keyboardHelper = new KeyboardStateWatcher(rl_content);
        keyboardHelper.addListener(keyboardListener);
        // On first launch the preview starts from the grant callback; later starts come from
        // onResume, which checks the permission itself.
        LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                CallPhoneActivity2.this.svPreview.startPreview(true);
            }

            @Override
            public void onDenied(List deniedPermissions, String rationale, boolean logged) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermissions, rationale, logged);
            }
        });
        // Placeholder text shown until applyVipInfo replaces it with the member status or the
        // remaining free count.
        tv_vip_sub_title.setText("每天免费体验10次");
    }

    @Override
    public void initData() {
        // The speaker is created before loadVipInfo so it exists before any scan can be accepted;
        // registration with StatsManager is undone in onDestroy.
        initVoiceRecognizer();
        loadVipInfo();
        StatsManager.getInstance().register(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Membership is reloaded only when the VIP screen returns RESULT_OK, so its new status and
        // free count appear here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIP) {
            loadVipInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the voice input dialog and the speaker so neither outlives the activity.
        if (loadingDialog2 != null) {
            loadingDialog2.release();
            loadingDialog2 = null;
        }
        releaseVoiceRecognizer();
        StatsManager.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera and power handling and hides the scan line; onResume creates all of
        // them again.
        svPreview.stopPreview();
        PowerUtil.releasePower();
        scanTipAnimation.cancel();
        scanTipAnimation = null;
        iv_scan_tips.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 读取 通话设置
        scanMode = AppSettings.getCallSettings();
        if (PermissionChecker.checkPermissions(this, new String[]{Manifest.permission.CAMERA})) {
            // 开启预览
            svPreview.startPreview(false);
        }
        PowerUtil.initPowerManager(this);
        // Sizes fl_overlay to the preview's detect rectangle, e.g. a rect with left 40 and right
        // 680 gives width 640 and left margin 40.
        Rect detectAreaRect = svPreview.getDetectAreaRect();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_overlay.getLayoutParams();
        layoutParams.leftMargin = detectAreaRect.left;
        layoutParams.width = detectAreaRect.right - detectAreaRect.left;
        layoutParams.topMargin = detectAreaRect.top;
        layoutParams.height = detectAreaRect.bottom - detectAreaRect.top;
        fl_overlay.setLayoutParams(layoutParams);
        // Moves the tip image from 0 down to the overlay height in absolute pixels with no
        // horizontal shift, a one-second sweep that restarts forever over the detect area.
        scanTipAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                                                  Animation.RELATIVE_TO_SELF, 0f,
                                                  Animation.ABSOLUTE, 0f,
                                                  Animation.ABSOLUTE, layoutParams.height);
        scanTipAnimation.setDuration(1000);
        scanTipAnimation.setRepeatCount(Animation.INFINITE);
        scanTipAnimation.setRepeatMode(Animation.RESTART);
        scanTipAnimation.setFillAfter(false);
        scanTipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        iv_scan_tips.setVisibility(View.VISIBLE);
        iv_scan_tips.startAnimation(scanTipAnimation);
    }

    @OnClick({R.id.iv_rec_delete, R.id.iv_rec_voice, R.id.btn_scan_submit, R.id.ll_back, R.id.ll_splash, R.id.tv_vip_submit, R.id.ll_setting, R.id.ll_version_switch, R.id.tv_desc})
    public void onClick(View v) {
        // Ignores clicks once the activity is finishing so no dialog or new screen starts from a
        // closing activity.
        if (isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_scan_submit:
                requestCallPermissionAndDial();
                break;
            case R.id.iv_rec_delete:
                // Clears both fields and the duplicate key, so a rescan of the same number counts
                // as new, but does not spend a trial until another scan succeeds.
                et_rec_mobile.setText(null);
                et_rec_extension.setText(null);
                // 重置重复校验缓存
                lastScannedText = null;
                // 清空数据后免费次数不应自动消耗，直到下一次识别成功
                pendingFreeConsume = false;
                break;
            case R.id.iv_rec_voice:
                // Voice input needs RECORD_AUDIO; showVoiceInput runs only after the permission is
                // granted.
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        CallPhoneActivity2.this.showVoiceInput();
                    }

                    @Override
                    public void onDenied(List deniedPermissions, String rationale, boolean logged) {
                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, rationale, logged);
                    }

                });
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting:
                Intent intent = new Intent(this, CallSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_splash:
                // Toggles the torch from the preview's current state and swaps the icon to match.
                if (svPreview.isOpenFlash()) {
                    svPreview.setFlashMode(false);
                    flash_img.setImageResource(R.drawable.icon_flash_light_on3);
                } else {
                    svPreview.setFlashMode(true);
                    flash_img.setImageResource(R.drawable.icon_flash_light_off3);
                }
                break;
            case R.id.tv_desc:
                new TipDialog4(this,
                                             "温馨提示",
                                             "1.支持普通号码、虚拟号码和分机号扫描\n" + "2.扫描结果可快速拨打电话且由自己手机卡号拨打。",
                                             "", "我知道了").showDialog(new TipDialog4.TipDialog4Listener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tv_vip_submit:
                Intent intent2 = new Intent(this, ScanCallVipActivity.class);
                // Membership data is passed only after it has loaded; the VIP screen is opened for
                // a result so onActivityResult can refresh membership.
                if (vipResult != null) {
                    intent2.putExtra("INTENT_KEY_DATA_LIST", vipResult);
                }
                // 充值完成后重新请求状态
                startActivityForResult(intent2, REQUEST_CODE_VIP);
                break;
            case R.id.ll_version_switch:
                // Stores the choice of the old screen, passes the voice switch from the first
                // stored user (true only when it equals "1"), and finishes this screen so Back
                // does not return to it.
                AppSettings.setCallUseOld(true);
                Intent intent3 = new Intent(this, CallPhoneActivity.class);
                UserInfoLitepal userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
                if (userInfoLitepal != null && "1".equals(userInfoLitepal.voice_switch)) {
                    intent3.putExtra("isOpen", true);
                } else {
                    intent3.putExtra("isOpen", false);
                }
                startActivity(intent3);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(OcrRecData recData) {
        if (recData != null) {
            // Combines phone and extension into one key for the duplicate check, so consecutive
            // frames showing the same number do not refill fields, vibrate or redial again.
            String scanned = String.format("%s%S", recData.phone, recData.extension);
            if (!TextUtils.isEmpty(lastScannedText) && lastScannedText.equals(scanned)) {
                return;
            }
            // Marks the scan as not yet charged; dialNumber spends the free trial only if the user
            // actually dials.
            pendingFreeConsume = true;
            tv_rev_status.setVisibility(View.VISIBLE);
            et_rec_mobile.setText(recData.phone);
            et_rec_extension.setText(recData.extension);
            svPreview.vibrate();

            // In mode 2 the preview is paused before dialing so no further frames are recognised
            // while the call starts.
            switch (scanMode) {
                case 2:
                    svPreview.pausePreview();
                    requestCallPermissionAndDial();
                    break;
                default:
                    showSpacedNumber(recData.phone, recData.extension);
                    break;
            }
            // Drops the frame bytes held by the result once the fields are filled.
            if (recData.sourceBytes != null) {
                recData.sourceBytes = null;
            }
            // Recorded after handling, so the first frame of a new number is always acted on.
            lastScannedText = scanned;
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Stops any current speech, then speaks the mobile number followed by "转" and the extension
     * digits with spaces between them, e.g. "13812345678" and "123" give "13812345678转1 2 3".
     */
    private void showSpacedNumber(String mobile, String ext) {
        stopVoiceRecognizer();
        StringBuilder sb = new StringBuilder(mobile);
        if (!TextUtils.isEmpty(ext)) {
            char[] chars = ext.toCharArray();
            // n extension characters need n digits and n−1 spaces, so 2n−1 slots; the isEmpty
            // check guarantees n ≥ 1, so the length is at least 1.
            int len = chars.length * 2 - 1;
            char[] newChars = new char[len];
            int j = 0;
            for (int i = 0; i < len; i++) {
                if (i % 2 == 0) {
                    newChars[i] = chars[j++];
                } else {
                    newChars[i] = ' ';
                }
            }
            String newText = String.valueOf(newChars);
            sb.append("转");
            sb.append(newText);
        }
        speakText(sb.toString());
    }

    private void speakText(String text) {
        if (voiceRecognizer != null) {
            voiceRecognizer.speak(text);
        }
    }

    /**
     * Posts type=1 and the session token through a separately built client with 5-second timeouts
     * and the shared base-URL interceptor. On any response, whatever its status, the local count
     * is decremented; on failure the count is left unchanged.
     */
    private void consumeScanFreeTimes() {
        String path = "vip/consumeScanFreeTimes";
        final String BASE_URL = "https://station.example/api/mobile/";
        String url = String.format("%s%s", BASE_URL, path);
        FormBody body = new FormBody.Builder().add("type", "1").add("token", App.token()).build();
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS);
            builder.addInterceptor(app.net.retrofit.RetrofitClient.BASE_URL_INTERCEPTOR);
            OkHttpClient okHttpClient = builder.build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    freeTimesLeft--;
                    // The count changes on the OkHttp thread, but the views may only be touched
                    // from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateFreeTimesText();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Writes the count back into vipResult so isFreeTrialAvailable sees it; e.g. 1 left becomes 0
     * after a charge, after which onTextureChanged stops sending frames.
     */
    private void updateFreeTimesText() {
        vipResult.setToday_free_times(freeTimesLeft);
        String text = String.format("每天免费体验10次，剩余%d次", freeTimesLeft);
        tv_vip_sub_title.setText(text);
    }

    /**
     * Clears the cached response so membership is always fetched fresh, shows a blocking loading
     * dialog, and dismisses it in every callback path.
     */
    public void loadVipInfo() {
        HttpRequest.removeCache("vip/scanInfo");
        showDialog2("加载中...", false, true);
        String path = "vip/scanInfo";
        ResultCallback2<HttpScanVipResult> callback = new ResultCallback2<HttpScanVipResult>(this) {

            @Override
            public void onRequestCancelled() {
                if (!CallPhoneActivity2.this.isFinishing()) {
                    CallPhoneActivity2.this.dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (CallPhoneActivity2.this.isFinishing()) {
                    return;
                }
                CallPhoneActivity2.this.showError(errorMessage);
                CallPhoneActivity2.this.dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpScanVipResult> result) {
                // Without data or a success flag, the server message is shown when it is not
                // blank; otherwise a generic failure text is shown.
                if (result != null && result.isSuccessfully()) {
                    vipResult = result.getData();
                    applyVipInfo(vipResult);
                } else {
                    String errorMessage = "获取会员信息失败";
                    if (result != null && !StringUtils.isBlank(result.getMessage())) {
                        errorMessage = result.getMessage();
                    }
                    CallPhoneActivity2.this.showError(errorMessage);
                }
                CallPhoneActivity2.this.dismissProgress();
            }

            @Override
            public HttpScanVipResult convertData(String resultString) {
                // A blank body converts to null instead of being parsed; lenient Gson also accepts
                // loosely formed JSON.
                if (StringUtils.isBlank(resultString)) {
                    return null;
                }
                Type type = new TypeToken<HttpScanVipResult>() {
                }.getType();
                Gson gson = new GsonBuilder().setLenient().create();
                return gson.fromJson(resultString, type);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        callback.setParams(params);
        // The request is identified by its path and bound to this activity's lifecycle.
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath(path).addParams(params).post().setRequestId(path).setLifecycleProvider(this).build().execute(callback);
    }

    /**
     * Skips null data and activities that are finishing or destroyed, because the reply can arrive
     * after the screen has gone.
     */
    private void applyVipInfo(HttpScanVipResult result) {
        if (result == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (isVipActive(result)) {
            tv_vip_submit.setText("续费");
            rl_vip_info.setSelected(true);
            // Lifetime members see an unlimited-use message and no renew button.
            if (result.getMy_vip().getIs_forever() == 1) {
                tv_vip_sub_title.setText(String.format("您已开通永久会员，可无限次使用此功能。"));
                tv_vip_submit.setVisibility(View.GONE);
            } else {
                if (result.getMy_vip().getIs_expired() == 0) {
                    // 会员到期时间
                    String expireDate = DateUtils.formatChineseDate(result.getMy_vip().getEnd_time());
                    tv_vip_sub_title.setText(String.format("会员至%s到期", expireDate));
                    // now_time is server time in seconds; it is converted to milliseconds for
                    // endOfDayGmt8 and back, e.g. a result 3600 seconds before midnight gives
                    // remainingTime 3600.
                    long nowTime = result.getMy_vip().getNow_time();
                    long tMillis = nowTime * 1000;
                    // 今天结束剩余秒数
                    long endOfDayTime = DateUtils.endOfDayGmt8(tMillis);
                    long nowSecondTime = endOfDayTime / 1000;
                    long remainingTime = nowSecondTime - nowTime;
                    // When remaining_duration is no more than the seconds left today, the
                    // membership runs out today and TipDialog5 is shown.
                    if (remainingTime >= result.getMy_vip().getRemaining_duration()) {
                        new TipDialog5(this, null, null, null).showDialog(new TipDialog5.OnSubmitListener() {
                            @Override
                            public void onSubmit() {

                            }
                        });
                    }
                }
            }
        } else {
            // For non-members the banner shows the free count from the server, and a count of 0
            // also shows a notice.
            rl_vip_info.setSelected(false);
            freeTimesLeft = result.getToday_free_times();
            updateFreeTimesText();
            if (freeTimesLeft == 0) {
                new TipDialog2(this, "温馨提示", "免费次数已经用完", "确定").showDialog(new TipDialog2.TipDialog2Listener() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
        }
    }

    private boolean networkUnavailable;

    /**
     * Any state other than NONE clears the flag, so scanning resumes as soon as some connection
     * returns.
     */
    public void onNetworkStateChanged(NetWorkState event) {
        if (event == NetWorkState.NONE) {
            networkUnavailable = true;
            ToastUtils.makeText(this, "无网络下无法使用", Toast.LENGTH_LONG).show();
        } else {
            networkUnavailable = false;
        }
    }

    /**
     * Returning false drops the frame. The network check comes first, then membership; active
     * members scan whatever their free count, others only while trials remain. A null frame still
     * returns true.
     */
    @Override
    public boolean onTextureChanged(byte[] data, int width, int height) {
        if (networkUnavailable) {
            return false;
        }
        if (!isVipActive(vipResult) && !isFreeTrialAvailable(vipResult)) {
            return false;
        }
        if (data != null) {
            OcrManager.getInstance().postOcrRecognize(data, DataFormat.RGBA, width, height, svPreview.getDetectArea(), OcrManager.PredictorType.MOBILE_WITH_EXTENSION);
        }
        return true;
    }

    /**
     * The dialog is built once and reused; setRawOutput(true) is set together with the theme at
     * creation time.
     */
    public void showVoiceInput() {
        if (loadingDialog2 == null) {
            loadingDialog2 = VoiceInputManager.create(this);
            loadingDialog2.setDialogTheme(R.style.Loading_Dialog);
            loadingDialog2.setRawOutput(true);
        }
        loadingDialog2.startSpeechWithGravity(new VoiceInputManager.RecognitionCallback() {
            @Override
            public void onResult3(final String result) {
                // Only results matching phonePattern are accepted; e.g. "13812345678转1234" is
                // longer than 11, so digits 0–10 go to mobile and substring(12) gives "1234",
                // skipping the separator at index 11.
                if (PhoneUtils.matches(result, phonePattern)) {
                    loadingDialog2.stopSpeech();
                    // 语音输入成功后，清空并置为 false
                    pendingFreeConsume = false;
                    if (result.length() > 11) {
                        et_rec_mobile.setText(result.substring(0, 11));
                        et_rec_extension.setText(result.substring(12));
                    } else {
                        et_rec_mobile.setText(result);
                        et_rec_extension.setText(null);
                    }
                } else {
                    CallPhoneActivity2.this.showError("请说手机号");
                }
            }

            @Override
            public void onCancel() {

            }
        }, 80);
    }

    private void dialCurrentInputs() {
        String mobile = et_rec_mobile.getText().toString();
        String extension = et_rec_extension.getText().toString();
        dialNumber(mobile, extension);
    }

    /**
     * A blank mobile field shows a hint instead of a permission request; when it is not blank,
     * CallPhoneDelegate handles the CALL_PHONE result.
     */
    private void requestCallPermissionAndDial() {
        if(!StringUtils.isBlank(et_rec_mobile.getText().toString())) {
            LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new CallPhoneDelegate(this));
        } else {
            ToastUtils.makeText(this, "请扫描或输入手机号", Toast.LENGTH_SHORT, null,
                    false).show();
        }
    }

    /**
     * Returns without action on an empty mobile number; otherwise builds a tel: URI and starts
     * ACTION_CALL, which requires the CALL_PHONE permission.
     */
    private void dialNumber(String mobile, String extension) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // 仅在免费体验场景下扣次；若为 VIP 或无免费次数，不调用扣次
        if (isFreeTrialAvailable(vipResult) && pendingFreeConsume) {
            pendingFreeConsume = false;
            consumeScanFreeTimes();
        }
        String number;
        if (!TextUtils.isEmpty(extension)) {
            // A comma in a dial string means a pause before the extension digits are sent, e.g.
            // "13812345678,1234".
            number = mobile + "," + extension;
        } else {
            number = mobile;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Spaces, e.g. from manual entry, are removed before parsing.
        Uri uri = Uri.parse("tel:" + number.replace(" ",""));
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void hideLoading() {

    }

    private void initVoiceRecognizer() {
        voiceRecognizer = new CameraHelper(this);
        // The speaker's status callback is left empty; only speak, stop and release are used.
        voiceRecognizer.setResultListener(status -> {
        });
    }

    public void stopVoiceRecognizer() {
        if (voiceRecognizer != null) {
            voiceRecognizer.stop();
        }
    }

    public void releaseVoiceRecognizer() {
        if (voiceRecognizer != null) {
            voiceRecognizer.release();
            voiceRecognizer = null;
        }
    }

    /**
     * Moves the bottom panel with the soft keyboard; closing the keyboard sets the margin back to
     * 0.
     */
    public KeyboardStateWatcher.StateListener keyboardListener = new KeyboardStateWatcher.StateListener() {
        @Override
        public void onKeyboardClosed() {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ll_scan_bottom.getLayoutParams();
            layoutParams.bottomMargin = 0;
            ll_scan_bottom.setLayoutParams(layoutParams);
        }

        @Override
        public void onKeyboardOpened(int height) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ll_scan_bottom.getLayoutParams();
            // 得到底部距离 = 键盘高度 - 虚拟键盘顶部可能存在的状态栏高度 - 虚拟键盘顶部可能存在的虚拟导航栏高度
            layoutParams.bottomMargin = height - DensityUtils.getStatusBarHeight(CallPhoneActivity2.this)
                                                       - DensityUtils.getNavigationBarHeight(CallPhoneActivity2.this);
            ll_scan_bottom.setLayoutParams(layoutParams);
        }
    };


    /**
     * Null gives false. Member data with is_expired other than 1 also gives false, even with free
     * times left. Otherwise, with no member data or an expired membership, the result is true only
     * when today's free count is above 0.
     */
    public static boolean isFreeTrialAvailable(HttpScanVipResult result) {
        if (result == null) {
            return false;
        }
        // 如果返回了会员信息，则判断是否过期
        if (result.getMy_vip() != null) {
            if (result.getMy_vip().getIs_expired() != 1) {
                // 会员未过期，优先按开通会员逻辑处理，不展示免费提示
                return false;
            }
        }
        // 只有在未开通会员（或会员已确定为过期）时，根据免费次数判断是否展示免费弹窗
        return result.getToday_free_times() > 0;
    }

    /**
     * True for lifetime members and for any member whose is_expired is 0; null data or missing
     * member data gives false.
     */
    public static boolean isVipActive(HttpScanVipResult result) {
        return result != null && (result.getMy_vip() != null) && (result.getMy_vip().getIs_forever() == 1 || result.getMy_vip().getIs_expired() == 0);
    }

    /**
     * Public entry point that dials whatever the two input fields currently hold, through
     * dialNumber and its free-trial charge.
     */
    public void onDialClicked() {
        dialCurrentInputs();
    }
}
