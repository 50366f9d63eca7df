// Plain stand-in for the Umeng push SDK's vendor-channel click activity: no vendor push reaches
// this device, so onMessage is only called when the activity is started with a "body" extra (the
// message JSON), as the vendor channel would start it.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deliver(intent);
    }

    /** Called with the intent that carries the message JSON in its "body" extra. */
    public void onMessage(Intent intent) {
    }

    private void deliver(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }
}
