// Plain stand-in for the Umeng common SDK: there is no Umeng service here, so configuring it only
// records that it was asked for; the analytics and push stand-ins send nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Does nothing here, not even set the flag that isInit reads; only init does.
     */
    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
