/*
 * Drives MainActivity through the dialogs a station sees after setting up and checks what each one
 * starts or changes. The first test starts the home screen with intent flags that ask for two
 * dialogs at once, closes one and follows the other into NewTaskActivity. The second test claims
 * the new-user SMS gift through NewPeopleDialog and checks the claim on the server, in LitePal and
 * in a second offer that must not appear. Both look dialogs up through shown(), because
 * ShadowDialog keeps every dialog ever shown.
 */
package com.renrobex.station.start;

import android.app.Dialog;
import android.content.Intent;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.CommonImageReminderDialog;
import com.renrobex.station.ui.dialog.NewPeopleDialog;
import com.renrobex.station.ui.dialog.NewUserGiftDialog;
import com.renrobex.station.ui.found.ui.NewTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs after completing the profile, and claiming the new-user SMS gift. */
@RunWith(RobolectricTestRunner.class)
public class NewStationDialogsTest extends Homes {

    /**
     * getShownDialogs also lists dialogs that were dismissed, so only one of the right type that
     * is still showing counts; null means none is up, which the tests use to assert a dialog has
     * closed.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    @Test
    public void completedProfileShowsTheGiftAndTheAntiFraudNotice() throws Exception {
        Store.User u = Stations.station(server, "13900001313");
        Stations.logIn(server, u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("show_new_gift", true).putExtra("show_anti_fraud", true);
        MainActivity home = Homes.track(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        // Both dialogs come from the same start, so the wait holds until each is up at the same
        // time.
        assertTrue(Stations.waitFor(() -> shown(NewUserGiftDialog.class) != null && shown(CommonImageReminderDialog.class) != null));

        Stations.click(shown(CommonImageReminderDialog.class).findViewById(R.id.iv_close));
        // Checked without waiting: the close tap must dismiss the reminder synchronously.
        assertTrue(shown(CommonImageReminderDialog.class) == null);
        // Idled so anything the dismissal posts runs before the gift dialog is used.
        Stations.idle();

        NewUserGiftDialog gift = shown(NewUserGiftDialog.class);
        Stations.click(gift.findViewById(R.id.btn_submit));
        Intent task = shadowOf(home).getNextStartedActivity();
        assertNotNull(task);
        assertEquals(NewTaskActivity.class.getName(), task.getComponent().getClassName());
        // The started task screen must be told to claim the SMS gift by itself.
        assertTrue(task.getBooleanExtra("auto_receive_sms", false));
        // the flags are used once
        assertFalse(home.getIntent().getBooleanExtra("show_new_gift", true));
    }

    @Test
    public void newUserClaimsTheSmsGiftOnce() throws Exception {
        Store.User u = Stations.station(server, "13900001414");
        int sms;
        synchronized (server.store()) {
            // Read before logging in so the later comparison proves the claim raised the balance.
            sms = u.smsAmount;
        }
        Stations.logIn(server, u);
        MainActivity home = Homes.track(Robolectric.buildActivity(MainActivity.class).setup().get());
        // user/info stores the station (is_receive 0)
        assertTrue(Stations.waitFor(() -> LitePal.findFirst(UserInfoLitepal.class) != null));
        // Called only after user/info has been stored locally, so the dialog sees a station whose
        // is_receive is still 0.
        home.showNewPeopleDialog();
        NewPeopleDialog dialog = shown(NewPeopleDialog.class);
        assertNotNull(dialog);

        Stations.click(dialog.findViewById(R.id.dialog_new_people_tv_get));
        // The dialog closes only after the server answers the claim, hence the poll.
        assertTrue(Stations.waitFor(() -> !dialog.isShowing()));
        assertTrue(ShadowToast.showedToast("领取成功"));
        synchronized (server.store()) {
            assertEquals(1, u.isReceive);
            assertTrue(u.smsAmount > sms);
        }
        // The local copy is updated separately from the server, so it is polled rather than read
        // once.
        assertTrue(Stations.waitFor(() -> LitePal.findFirst(UserInfoLitepal.class).is_receive == 1));

        // claimed: the dialog is not offered again
        home.showNewPeopleDialog();
        assertTrue(shown(NewPeopleDialog.class) == null);
    }
}
