/*
 * Drives the pickup-code settings screen end to end against the local test server. A shelf is
 * first added through the mobile API so that it shows up as history. That shelf is then picked,
 * numbered and saved, and finally removed from the delete screen that the settings screen opens.
 * post sends a form with the logged-in token and returns the raw reply body; it both seeds the
 * shelf and checks the server's list afterwards. Each later screen is built by hand from the
 * intent the previous one started, because Robolectric records started activities instead of
 * launching them.
 */
package com.renrobex.station.ui.printer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickupCodeSettingsTest extends Stations.WithServer {
    /** The station's stand-in answer to a request it makes elsewhere (adding a shelf on the shelf screen). */
    private static String post(String token, String path, String form) throws Exception {
        // The URL targets the server this test class shares through server.port(), so every path
        // given is relative to its mobile API root.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/mobile/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a rejected request fails the
        // test here instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shelfAndNumberingAreSavedAndAHistoryShelfIsDeleted() throws Exception {
        Store.User u = Stations.station(server, "13855560501");
        String token = Stations.logIn(server, u);
        // Seeding one shelf with the parts B- and 3- is what makes the history list below hold
        // exactly one entry.
        assertTrue(post(token, "stage/addshelfno", "strack1=B-&strack2=3-").contains("添加成功"));

        ActivityController<PickupCodeSettingsActivity1> controller = Robolectric.buildActivity(PickupCodeSettingsActivity1.class).setup();
        PickupCodeSettingsActivity1 settings = controller.get();
        RecyclerView history = settings.findViewById(R.id.rv_history_shelf);
        // The adapter is only set once the screen's request returns, and the row must also be laid
        // out, because the click below needs getChildAt(0) to be non-null.
        assertTrue(Stations.waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1
                && history.getChildCount() == 1));
        assertEquals("编号递增", text(settings, R.id.tv_rules_num));
        // Picking a history entry splits it back into its two parts, B- and 3-, one in each
        // storage field.
        Stations.click(history.getChildAt(0));
        assertEquals("B-", text(settings, R.id.tv_storage_no1));
        assertEquals("3-", text(settings, R.id.tv_storage_no2));

        EditText number = settings.findViewById(R.id.et_starting_number);
        number.setText("");
        Stations.click(settings.findViewById(R.id.tv_start_scan));
        // An empty starting number is refused with a toast before anything is saved, and the
        // screen stays open.
        assertEquals("请填写起始编号", Stations.toastText());
        number.setText("0101");
        Stations.click(settings.findViewById(R.id.tv_start_scan));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        SettingLitepal saved = LitePal.findFirst(SettingLitepal.class);
        assertEquals("0101", saved.getStrano());
        // The stored shelf is the two parts joined in order, so B- plus 3- gives B-3-; stranoMode
        // 1 goes with the increasing-number rule text checked earlier.
        assertEquals("B-3-", saved.getStrack());
        assertEquals(1, saved.getStranoMode());
        // The first screen is torn down before a fresh one is built, so the history checked next
        // comes from a new load.
        controller.pause().stop().destroy();

        // the history shelf is deleted from the delete screen the settings screen opens
        ActivityController<PickupCodeSettingsActivity1> again = Robolectric.buildActivity(PickupCodeSettingsActivity1.class).setup();
        RecyclerView history2 = again.get().findViewById(R.id.rv_history_shelf);
        assertTrue(Stations.waitFor(() -> history2.getAdapter() != null && history2.getAdapter().getItemCount() == 1));
        Stations.click(again.get().findViewById(R.id.tv_delete_history_shelf));
        // The delete screen is built from the intent the settings screen recorded, so it receives
        // whatever extras that screen put there.
        Intent deleteIntent = shadowOf(again.get()).getNextStartedActivity();
        ActivityController<HistoryShelfDeleteActivity> delete = Robolectric.buildActivity(HistoryShelfDeleteActivity.class, deleteIntent).setup();
        RecyclerView chips = delete.get().findViewById(R.id.rv_delete_history_shelf);
        // Idling runs pending main-thread work so the chip list has laid-out children before
        // getChildAt(0) is read.
        Stations.idle();
        assertEquals("B-3-", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_shelf)).getText().toString());
        Stations.click(chips.getChildAt(0).findViewById(R.id.iv_delete));
        // waitFor polls because the success toast only follows the asynchronous delete.
        assertTrue(Stations.waitFor(() -> "删除成功".equals(Stations.toastText())));
        assertEquals(0, chips.getAdapter().getItemCount());
        // An empty form still sends a POST; the empty history array in the reply shows that the
        // server, not just the adapter, dropped the shelf.
        assertTrue(post(token, "stage/shelf", "").contains("\"history\":[]"));
        delete.pause().stop().destroy();
        again.pause().stop().destroy();
    }
}
