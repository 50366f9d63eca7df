// Plain stand-in for the Umeng push Meizu channel: no Meizu push service can be had here, so
// registering does nothing and no vendor token is issued.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    /**
     * Does nothing here, where the real call registers with the vendor push service.
     */
    public static void register(Context context, String meizuAppId, String meizuAppKey) {
    }
}
