/*
 * Edits the chosen SMS template from the stock screen through the in-place dialog and checks that
 * both the new text and a new signature are saved on the server. The tapCorner helper synthesises
 * a raw touch at a chosen point, because the edit control reacts to where it is touched rather
 * than to a plain click. The signature is picked on a separate screen whose result the test feeds
 * back into the stock screen. After saving, the stock screen's own template text must refresh.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.template.ui.SignatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chosen SMS template's text and signature are edited in place from the stock screen and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class TemplateInPlaceTest extends com.renrobex.station.Stations.WithServer {
    /** A tap on the edit corner (its upper right, outside the lower-left triangle). */
    private static void tapCorner(View v) {
        // x is the last pixel column, clamped to 0 for an unlaid view, and y is the top row.
        // Together they place the tap in the upper-right corner. DOWN and UP share a down time and
        // are 50 ms apart, forming a single tap.
        long t = SystemClock.uptimeMillis();
        float x = Math.max(v.getWidth() - 1, 0), y = 0;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void editTheTemplateTextInPlace() throws Exception {
        Store.User u = station(server, "13900001212");
        Store.Template t;
        synchronized (server.store()) {
            server.store().addParcel(u, "ZT6000000001", "13812121212");
            // The template starts with signature s1 and is examined, so it can be chosen. The test
            // later checks that sid moves to s2.
            t = server.store().addTemplate(u, 1, "到件", "您的包裹到了，取件码@~^#number#~^@");
            t.isExamine = 1;
            t.sid = "s1";
            t.signtag = "驿站";
        }
        logIn(server, u);
        ActivityController<SendNotificationActivity> controller = Robolectric.buildActivity(SendNotificationActivity.class,
                new Intent().putExtra("notificationType", 0)).setup();
        SendNotificationActivity a = controller.get();
        // One parcel is added, so one unnotified parcel is expected.
        assertTrue(waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_noalreadNotify)).getText().toString())));
        // The template screen is not run. A result intent carrying the store template's tid and
        // content stands in for the pick.
        click(a.findViewById(R.id.tv_sms_title));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("type", "1")
                .putExtra("json", "{\"tid\":\"" + t.tid + "\",\"title\":\"到件\",\"content\":\"" + t.content + "\",\"num\":1}"));
        idle();

        // A plain performClick carries no coordinates, so the corner tap must be dispatched as
        // touch events to open the edit dialog.
        tapCorner(a.findViewById(R.id.iv_modifyTemp));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_modify_temp_et_smsContent) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText content = dialog.findViewById(R.id.dialog_modify_temp_et_smsContent);
        // the text as the app shows it, with the tag for the pickup code
        assertTrue(waitFor(() -> "您的包裹到了，取件码{货号}".equals(content.getText().toString())));
        // Replacing the text drops the number tag, so the saved content is expected to be exactly
        // this plain string.
        content.setText("包裹已到驿站，请凭取件码来取");

        // another signature for the SMS, chosen on the signature screen
        click(dialog.findViewById(R.id.dialog_modify_temp_ll_smsSign));
        // The signature row opens the signature screen for a result. The returned JSON gives sid
        // s2 and a name, which the dialog shows wrapped in 【】.
        org.robolectric.shadows.ShadowActivity.IntentForResult sign = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), sign.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(sign.intent, Activity.RESULT_OK, new Intent().putExtra("json", "{\"sid\":\"s2\",\"name\":\"好邻居\"}"));
        idle();
        assertEquals("【好邻居】", ((TextView) dialog.findViewById(R.id.dialog_modify_temp_tv_smsSign)).getText().toString());

        // OK saves text and signature in one go. The content is polled first; sid is then read
        // directly, assuming both fields change in the same server update.
        click(dialog.findViewById(R.id.dialog_modify_temp_tv_ok));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return t.content.equals("包裹已到驿站，请凭取件码来取");
            }
        }));
        synchronized (server.store()) {
            assertEquals("s2", t.sid);
        }
        // The stock screen's template text must also show the new content without being reopened.
        assertTrue(waitFor(() -> ((TextView) a.findViewById(R.id.tv_smsContent)).getText().toString().contains("包裹已到驿站")));
        // The controller is taken through pause, stop and destroy to end the activity's lifecycle
        // within this test.
        controller.pause().stop().destroy();
    }
}
