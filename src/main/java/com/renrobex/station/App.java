/*
 * Starts the app in two stages and exposes the instance through static accessors. onCreate only
 * sets up local storage, the HTTP config and file logging. The push, analytics, update and speech
 * SDKs start in onPrivacyAgreed, which initComponents reaches when the stored consent flag is set.
 * Login state is read from the first SettingLitepal row on every call, not cached, and the
 * kicked-out flag is a static field shared by the whole process.
 */
package com.renrobex.station;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.xuexiang.xupdate.XUpdate;

import org.litepal.LitePal;

import app.core.AppConstants;
import app.http.HttpRequest;
import app.log.file.FileLogger;
import app.util.SpHelper;

/**
 * The application: sets up storage and the request layer, and starts the SDKs only once the
 * privacy consent is given (onPrivacyAgreed).
 */
public class App extends Application {

    private static final String UMENG_KEY = "";
    private static final String SPEECH_APP_ID = "";

    /**
     * Assigned in onCreate; until then every static accessor returns null.
     */
    public static App instance;
    /**
     * Held in memory only, so it is false again after the process restarts.
     */
    private static boolean kickedOut;
    private boolean sdkStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other inits, so the static accessors already return this application
        // if anything reaches them during those calls.
        instance = this;
        LitePal.initialize(this);
        MMKV.initialize(this);
        HttpRequest.Config.getInstance().init(this);
        // Log lines go to Logcat and to the day's file (0x11), which the log upload sends.
        FileLogger.getInstance().init(this, 0x11);
    }

    public static App instance() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * The session token of the logged-in user, "" when there is none.
     */
    public static String token() {
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        return setting == null || setting.getToken() == null ? "" : setting.getToken();
    }

    public static String getToken() {
        return token();
    }

    public static boolean isLoggedIn() {
        // TextUtils.isEmpty treats null and "" alike, so a blank stored token counts as logged
        // out.
        return !TextUtils.isEmpty(token());
    }

    public static boolean isKickedOut() {
        return kickedOut;
    }

    public static void setKickedOut(boolean value) {
        kickedOut = value;
    }

    /**
     * Called by the home screen when it starts; the SDKs start only after consent.
     */
    public static void initComponents() {
        // Reads the "ysxy" flag from the app's private preferences; while it is false nothing
        // starts here, and only a direct onPrivacyAgreed call starts the SDKs.
        if (SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy")) {
            instance.onPrivacyAgreed();
        }
    }

    /**
     * Consent to the privacy policy was given: the SDKs that collect data may start now.
     */
    public void onPrivacyAgreed() {
        // The flag makes any second call return at once, for example initComponents on a later
        // home-screen start after consent was already handled.
        if (sdkStarted) return;
        sdkStarted = true;
        UMConfigure.init(this, UMENG_KEY, "station", UMConfigure.DEVICE_TYPE_PHONE, "");
        // Both registration outcomes are ignored, and the device token is not stored here.
        PushAgent.getInstance(this).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        initXUpdate();
        initSpeech();
    }

    /**
     * The iFlytek speech engine, used by voice input.
     */
    public void initSpeech() {
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + SPEECH_APP_ID);
    }

    public void initXUpdate() {
        // Update checks use GET, are allowed on any network, and run with debug logging off.
        XUpdate.get().debug(false).isWifiOnly(false).isGet(true).init(this);
    }

    /**
     * Re-initialises XUpdate when its HTTP service was lost.
     */
    public void resetUploader() {
        // Runs XUpdate's init again with the same settings as initXUpdate.
        initXUpdate();
    }

    /**
     * A remote-config value stored under key, or def.
     */
    public String getString(String key, String def) {
        // Reads from MMKV's default instance and returns def when the key is absent.
        return MMKV.defaultMMKV().decodeString(key, def);
    }

    public String getConfig(String key, String def) {
        return getString(key, def);
    }
}
