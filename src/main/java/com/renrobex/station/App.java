package com.renrobex.station;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.renrobex.station.bean.litepal.SettingLitepal;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

import app.core.AppConstants;
import app.http.HttpRequest;
import app.util.SpHelper;

/**
 * The application: sets up storage and the request layer, and starts the SDKs only once the
 * privacy consent is given (onPrivacyAgreed).
 */
public class App extends Application {

    public static App instance;
    private static boolean kickedOut;
    private boolean sdkStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        MMKV.initialize(this);
        HttpRequest.Config.getInstance().init(this);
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
        return !TextUtils.isEmpty(token());
    }

    public static boolean isAppReady() {
        return isLoggedIn();
    }

    public static boolean isActive() {
        return isLoggedIn();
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
        if (SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy")) {
            instance.onPrivacyAgreed();
        }
    }

    /**
     * Consent to the privacy policy was given: the SDKs that collect data may start now.
     */
    public void onPrivacyAgreed() {
        if (sdkStarted) return;
        sdkStarted = true;
    }

    /**
     * A remote-config value stored under key, or def.
     */
    public String getString(String key, String def) {
        return MMKV.defaultMMKV().decodeString(key, def);
    }

    public String getConfig(String key, String def) {
        return getString(key, def);
    }
}
