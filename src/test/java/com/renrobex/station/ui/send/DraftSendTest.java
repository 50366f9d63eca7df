/*
 * Drives the manual-send editor through a saved draft and a timed send, then checks what the draft
 * box lists and that the timed send leaves the SMS balance alone. `begin` builds and resumes each
 * screen and records its controller in `started`. `editor` types numbers and feeds back a template
 * choice, reading the shared `template` that the test body sets first, so the body must run before
 * any `editor` call. `listed` opens the draft box and counts its rows. The test method swaps in a
 * new event bus first and always destroys every recorded screen at the end, even when an assertion
 * fails.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.TimingSendDialog;
import com.renrobex.station.ui.send.ui.DraftBoxActivity;
import com.renrobex.station.ui.send.ui.SendNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A draft and a timed send from the manual-send screen, then the draft box lists them. */
@RunWith(RobolectricTestRunner.class)
public class DraftSendTest extends Stations.WithServer {
    /**
     * Set inside the store lock by the test body and read by the static `editor` when it builds
     * the template-picker result; it is null until the test body has run.
     */
    private static Store.Template template;
    /** Screens started here; destroyed at the end so they leave the event bus. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * `setup()` takes the screen through create, start and resume before returning it, and the
     * controller is kept so the finally block can pause, stop and destroy it later.
     */
    private static <T extends Activity> T begin(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Opens the editor with sendType 1, types each given number, then answers its template picker
     * with the stored template; with no numbers only the template is chosen.
     */
    private static SendNotifyActivity editor(Store.User u, String... mobiles) {
        SendNotifyActivity a = begin(SendNotifyActivity.class, new Intent().putExtra("sendType", 1));
        idle();
        EditText mobile = a.findViewById(R.id.et_mobile);
        // Each number is entered separately with an idle after it, so the screen handles every
        // entry on its own; ManualSendTest shows two such entries giving two list rows.
        for (String m : mobiles) {
            mobile.setText(m);
            idle();
        }
        a.findViewById(R.id.tv_smsTitle).performClick();
        idle();
        // Clicking the title starts the picker, and the reply is handed straight back with
        // `receiveResult`, so no picker screen is ever built.
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1")
                .putExtra("json", "{\"tid\":\"" + template.tid + "\",\"title\":\"通知\",\"content\":\"" + template.content + "\",\"num\":1}"));
        idle();
        return a;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals `text` exactly, or null
     * when none matches; the view passed in is checked before its children.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Waits until the adapter exists and has at least one row before counting, so the count is of
     * loaded data and not of an empty list seen too early.
     */
    private static int listed(Intent box) throws Exception {
        DraftBoxActivity d = begin(DraftBoxActivity.class, box);
        RecyclerView rv = d.findViewById(R.id.rv_dataList);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void draftAndTimedSendAreKeptAndTimedSendIsNotChargedYet() throws Exception {
        // screens left open by earlier test classes would get the draft box's events too: a fresh bus
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static default instance to null lets the next default-bus request build a
        // fresh bus with no subscribers left from screens of other test classes.
        bus.set(null, null);
        try {
            keptAndNotCharged();
        } finally {
            // Runs even when an assertion fails, so no screen from this test stays subscribed; the
            // list is cleared because it is static and would otherwise carry into a later run.
            for (ActivityController<?> c : started) c.pause().stop().destroy();
            started.clear();
            idle();
        }
    }

    private void keptAndNotCharged() throws Exception {
        Store.User u = station(server, "13900005555");
        // The store is shared with the server thread, so the station's fields are changed under
        // its lock: authStatus 2, a balance of 5 and one template with isExamine set to 1.
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 5;
            template = server.store().addTemplate(u, 1, "通知", "请到驿站取件，编号@~^#number#~^@");
            template.isExamine = 1;
        }
        logIn(server, u);
        // Saved locally with the station's mobile and voice_switch "0" before any editor is
        // opened.
        UserInfoLitepal info = new UserInfoLitepal();
        info.mobile = u.mobile;
        info.voice_switch = "0";
        info.save();

        // nothing typed: the draft box refuses
        SendNotifyActivity empty = editor(u);
        // With no number typed, the draft-box button only toasts and opens no dialog.
        Stations.click(empty.findViewById(R.id.tv_draft_box));
        assertEquals("请至少录入一个手机号", toastText());
        empty.finish();

        // a draft: 保存草稿 keeps it unsent and opens the draft box
        SendNotifyActivity a = editor(u, "13877771111", "13877772222");
        Stations.click(a.findViewById(R.id.tv_draft_box));
        // The button opens a choice dialog; its own tv_draft_box entry is the save-as-draft
        // choice, while ll_draft_box below is the timed-send choice.
        Dialog choice = ShadowDialog.getLatestDialog();
        Stations.click(choice.findViewById(R.id.tv_draft_box));
        // The last toast is the failure message, so a timeout shows what the screen reported
        // instead of a bare false.
        assertTrue(toastText(), waitFor(() -> a.isFinishing()));
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(DraftBoxActivity.class.getName(), box.getComponent().getClassName());
        // The draft box opens with type 0 for saved drafts; the timed send below opens it with
        // type 1.
        assertEquals(0, box.getIntExtra("type", -1));
        assertEquals(1, listed(box));
        // its row shows when it was saved and its template, readable; reopened, the editor shows the template so too
        DraftBoxActivity drafts = (DraftBoxActivity) started.get(started.size() - 1).get();
        View row = StockNotifyTest.row(drafts.findViewById(R.id.rv_dataList), 0);
        // Only the date part is compared, formatted as yyyy-MM-dd, because the row's time of day
        // is not known in advance.
        assertTrue(((TextView) row.findViewById(R.id.tv_updateTime)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        // The stored content's `@~^#number#~^@` marker is shown as {货号}, behind the prefix 模板内容:.
        assertEquals("模板内容:请到驿站取件，编号{货号}", ((TextView) row.findViewById(R.id.tv_template_Content)).getText().toString());
        Stations.click(row.findViewById(R.id.ll_content));
        // The row click only records a started intent, so the editor is built from it here and
        // waited on until the template text shows.
        SendNotifyActivity reopened = begin(SendNotifyActivity.class, shadowOf(drafts).getNextStartedActivity());
        assertTrue(waitFor(() -> "请到驿站取件，编号{货号}".equals(((TextView) reopened.findViewById(R.id.tv_smsContent)).getText().toString())));
        reopened.finish();

        // a timed send two hours ahead: kept, listed under 定时, and not charged yet
        SendNotifyActivity b = editor(u, "13877773333");
        Stations.click(b.findViewById(R.id.tv_draft_box));
        // The second choice in the dialog opens a TimingSendDialog instead of saving right away.
        Stations.click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_draft_box));
        Dialog timing = ShadowDialog.getLatestDialog();
        assertTrue(timing instanceof TimingSendDialog);
        View root = timing.getWindow().getDecorView();
        Calendar later = Calendar.getInstance();
        // Two hours are added with Calendar so the day rolls over when needed: at 23:30 this gives
        // 01:30 on the next day, and the date picker below gets that next day.
        later.add(Calendar.HOUR_OF_DAY, 2);
        DatePicker date = findOf(root, DatePicker.class);
        date.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        TimePicker time = findOf(root, TimePicker.class);
        time.setHour(later.get(Calendar.HOUR_OF_DAY));
        time.setMinute(later.get(Calendar.MINUTE));
        // The confirm button is found by its text, because the dialog is searched through its
        // decor view and not through an id.
        Stations.click(withText(root, "确定"));
        Stations.click(b.findViewById(R.id.tv_send));
        Stations.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_confirm));
        assertTrue(waitFor(() -> b.isFinishing()));
        Intent timed = shadowOf(b).getNextStartedActivity();
        assertEquals(DraftBoxActivity.class.getName(), timed.getComponent().getClassName());
        // The timed send finishes the editor and opens the draft box with type 1, where it is
        // listed as the single entry.
        assertEquals(1, timed.getIntExtra("type", -1));
        assertEquals(1, listed(timed));
        synchronized (server.store()) {
            // The balance is still the 5 set at the start, so scheduling the send took no credit.
            assertEquals(5, u.smsAmount);
        }
    }

    /**
     * Depth-first search for the first view of the given type, the root included; returns null
     * when the tree holds none.
     */
    private static <T extends View> T findOf(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = findOf(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
