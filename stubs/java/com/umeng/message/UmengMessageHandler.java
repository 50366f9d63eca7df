// Plain stand-in for the Umeng push SDK's message handler: no push service delivers messages here,
// so nothing calls these hooks; they exist so that an app subclass compiles.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Empty here, whereas the SDK's version posts the notification.
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Null means the default notification. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
