// Plain stand-in for the Umeng push Meizu channel receiver: no Meizu push service sends broadcasts
// here, so whatever it receives is ignored.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast, where the real receiver handles the vendor push service's messages.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
