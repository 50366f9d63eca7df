// Plain stand-in for the Umeng push Xiaomi channel: no Xiaomi push service can be had here, so
// registering does nothing and no vendor token is issued.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    /**
     * Does nothing here, where the real call registers with the vendor push service.
     */
    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
    }
}
