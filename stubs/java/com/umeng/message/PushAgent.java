// Plain stand-in for the Umeng push SDK: no push service can be had here, so registration reports
// no device token through its failure callback, the registration id stays empty, and enable,
// disable and alias calls answer failure.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static final String UNAVAILABLE = "push service unavailable here";
    /**
     * Every failure here carries this same code and text, whatever the call, whereas the SDK
     * reports its own error codes.
     */
    private static final String ERROR_CODE = "-1";

    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final UPushRegisterCallback callback) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_CODE, UNAVAILABLE);
            }
        });
    }

    /** No device token was ever issued. */
    public String getRegistrationId() {
        return "";
    }

    public void enable(final IUmengCallback callback) {
        reportFailure(callback);
    }

    public void disable(final IUmengCallback callback) {
        reportFailure(callback);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        reportAlias(callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        reportAlias(callback);
    }

    public void onAppStart() {
    }

    /**
     * Only stored; nothing here ever calls it, unlike the SDK, which hands arriving messages to
     * it.
     */
    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    private void reportFailure(final IUmengCallback callback) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_CODE, UNAVAILABLE);
            }
        });
    }

    private void reportAlias(final UTrack.ICallBack callback) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, UNAVAILABLE);
            }
        });
    }
}
