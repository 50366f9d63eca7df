/*
 * Tests the first-run consent dialog of GuidePagesActivity and the pages its links open. The test
 * plays each link by handing its URL to the dialog WebView's client and reads the intent the guide
 * screen starts. It then builds AboutAgreementActivity from that intent to check the title and
 * text chosen by the "type" extra. A second test builds the page directly, with type 1 and with no
 * type.
 */
package com.renrobex.station.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.AboutAgreementActivity;
import com.renrobex.station.ui.GuidePagesActivity;
import com.renrobex.station.ui.WebUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConstants;
import app.util.SpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement and privacy pages, opened from the links of the first-run consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Before
    public void noConsentYet() {
        // Runs before each test: SpHelper keeps its preferences across tests, and the dialog is
        // only expected while the consent flag is false.
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", false);
    }

    private static String text(AboutAgreementActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void consentDialogLinksOpenTheAgreementAndThePrivacyPolicy() {
        GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        WebView web = consent.findViewById(R.id.web_view);
        // The consent text is the bundled ysxy.html asset, loaded into the dialog's WebView.
        assertEquals("file:///android_asset/ysxy.html", shadowOf(web).getLastLoadedUrl());

        // the user agreement link opens the bundled agreement page (type 2)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://yhxy");
        // getNextStartedActivity consumes the intent, so the later call sees only the privacy
        // link's intent.
        Intent agreement = shadowOf(guide).getNextStartedActivity();
        assertEquals(AboutAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The page is built from the captured intent, so the type extra set by the guide screen
        // reaches it.
        AboutAgreementActivity page = Robolectric.buildActivity(AboutAgreementActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(page, R.id.titleBar_title));
        assertTrue(text(page, R.id.tv_content).contains("使用本应用即表示您同意"));
        Stations.click(page.findViewById(R.id.titleBar_back));
        assertTrue(page.isFinishing());

        // the privacy link opens the web page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://ysxy");
        Intent privacy = shadowOf(guide).getNextStartedActivity();
        assertNotNull(privacy);
        assertEquals(WebUrlActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void typeOneShowsThePrivacyPolicyAndNoTypeShowsNothing() {
        // The base intent carries no type; the first page gets a copy with type 1, and the second
        // gets the base intent unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutAgreementActivity.class);
        AboutAgreementActivity policy = Robolectric.buildActivity(AboutAgreementActivity.class,
                new Intent(intent).putExtra("type", 1)).setup().get();
        assertEquals("隐私政策", text(policy, R.id.titleBar_title));
        assertTrue(text(policy, R.id.tv_content).contains("隐私政策"));

        AboutAgreementActivity none = Robolectric.buildActivity(AboutAgreementActivity.class, intent).setup().get();
        // With no type extra the content is empty; the title is not checked.
        assertEquals("", text(none, R.id.tv_content));
    }
}
