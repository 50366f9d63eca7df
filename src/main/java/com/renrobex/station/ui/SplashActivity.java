/*
 * Chooses the first screen at launch, then closes itself so it is not left in the back stack.
 */
package com.renrobex.station.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renrobex.station.App;
import com.renrobex.station.MainActivity;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;

/**
 * The launcher: the guide pages and privacy consent on first open, else the home screen (which
 * sends a user without a session to the login screen).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean agreed = SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy");
        // GuidePagesActivity opens unless isFirstOpen returns true and the "ysxy" flag is set;
        // only in that case is onPrivacyAgreed called before MainActivity starts.
        if (!AppSettings.isFirstOpen() || !agreed) {
            startActivity(new Intent(this, GuidePagesActivity.class));
        } else {
            App.instance().onPrivacyAgreed();
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish runs on both branches, so Back from the next screen does not come back here.
        finish();
    }
}
