/*
 * Checks the launch path. The splash screen sends a user to the guide, and the guide collects
 * consent through a dialog whose answer is stored under the ysxy preference. Only when both
 * consent and the first-open flag are set does the splash screen go to MainActivity.
 */
package com.renrobex.station.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void firstOpen() {
        // SpHelper keeps its stores across tests, so the flags of another test are cleared here.
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", false);
        AppSettings.setFirstOpen(false);
    }

    /**
     * Returns the class name of the activity the given one started last, and fails the test if it
     * started none.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstOpenShowsGuideAndConsentThenHandsOnToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuidePagesActivity.class.getName(), next(splash));

        GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.submit).performClick();
        assertFalse(consent.isShowing());
        assertTrue(SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy"));

        // performClick works on a hidden view, so the test can leave the guide without paging to
        // the end.
        View enter = guide.findViewById(R.id.btn_test);
        // the enter button waits for the last page
        assertEquals(View.GONE, enter.getVisibility());
        enter.performClick();
        // After the guide the first-open flag reads true. With consent already saved, the next
        // splash goes straight to MainActivity.
        assertTrue(AppSettings.isFirstOpen());
        assertEquals(SplashActivity.class.getName(), next(guide));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void withoutConsentTheGuideComesBack() {
        // The flag set while consent is still false, as @Before left it, is not enough: the splash
        // goes back to the guide.
        AppSettings.setFirstOpen(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuidePagesActivity.class.getName(), next(splash));
    }
}
