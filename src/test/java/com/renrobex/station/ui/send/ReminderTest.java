/*
 * Sends reminder SMS for parcels handed to the reminder screen and checks the charges and the
 * notice flags on the server. The parcel list travels through the `ParamFilter` singleton's text,
 * set before each screen is built. The template comes either in the start intent or from a picker
 * reply fed back by hand. `stage` builds one list entry from a stored parcel. Each screen is
 * destroyed at the end of its test.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.ui.send.ui.SendReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.ParamFilter;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parcels picked on a stock screen get a reminder SMS. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Reads a TextView's current text by id; it fails with a cast error if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One handed-over entry with ytable "stage", is_pdd "0", stype "0" and an empty eid; send_no
     * joins strack and strano with a dash, so strack "B" and strano "201" give "B-201".
     */
    private static String stage(Store.Parcel p) {
        return "{\"yid\":\"" + p.yid + "\",\"ytable\":\"stage\",\"mobile\":\"" + p.mobile + "\",\"ticket_no\":\"" + p.waybill
                + "\",\"strack\":\"" + p.strack + "\",\"strano\":\"" + p.strano + "\",\"send_no\":\"" + p.strack + "-" + p.strano
                + "\",\"is_third\":\"" + p.isThird + "\",\"is_pdd\":\"0\",\"stype\":\"0\",\"eid\":\"\"}";
    }

    @Test
    public void remindPickedParcels() throws Exception {
        Store.User u = station(server, "13900008181");
        Store.Parcel p1, p2;
        Store.Template t;
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 10;
            p1 = server.store().addParcel(u, "JT4000000001", "13888881111");
            p1.strack = "B";
            p1.strano = "201";
            p2 = server.store().addParcel(u, "JT4000000002", "13888882222");
            p2.strack = "B";
            p2.strano = "202";
            t = server.store().addTemplate(u, 1, "催取", "请尽快来取@~^#number#~^@");
            t.isExamine = 1;
        }
        logIn(server, u);

        // nothing handed over
        ParamFilter.getInstance().setText("[]");
        ActivityController<SendReminderActivity> empty = Robolectric.buildActivity(SendReminderActivity.class).setup();
        click(empty.get().findViewById(R.id.tv_send));
        assertEquals("没有要发送的数据", toastText());
        // The empty screen is destroyed before the next one is built, since both read the same
        // singleton.
        empty.pause().stop().destroy();

        // the stock screen hands over the picked parcels; the template comes with them
        ParamFilter.getInstance().setText("[" + stage(p1) + "," + stage(p2) + "]");
        // The template arrives in the "smsTemp" extra, so no picker is needed in this case;
        // send_method is 1.
        Intent start = new Intent().putExtra("smsTemp", "{\"tid\":\"" + t.tid + "\",\"title\":\"催取\",\"content\":\"" + t.content + "\",\"num\":1}")
                .putExtra("send_method", 1);
        ActivityController<SendReminderActivity> controller = Robolectric.buildActivity(SendReminderActivity.class, start).setup();
        SendReminderActivity a = controller.get();
        // Both parcels count as ordinary sends, since `stage` writes each parcel's isThird and
        // neither parcel has it set.
        assertEquals("2", text(a, R.id.tv_ordinary_send));
        // The send button's count appears only once the list is ready, so it is waited on.
        assertTrue(waitFor(() -> "立即发送(2)".equals(text(a, R.id.tv_send))));
        assertEquals("催取", text(a, R.id.tv_sms_title));

        click(a.findViewById(R.id.tv_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_confirm));
        assertTrue(waitFor(a::isFinishing));
        assertEquals("发送成功", toastText());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(SendRecord2Activity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store()) {
            // Two reminders cost two credits, from 10 to 8, and each parcel's notice is now 1.
            assertEquals(8, u.smsAmount);
            assertEquals(1, p1.notice);
            assertEquals(1, p2.notice);
        }
        controller.pause().stop().destroy();
    }

    /** A third-party parcel is reminded with the operator's third-party template and the station's pickup info. */
    @Test
    public void remindAThirdPartyParcel() throws Exception {
        Store.User u = station(server, "13900008182");
        Store.Parcel p;
        Store.Template third;
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 10;
            p = server.store().addParcel(u, "JT4000000003", "13888883333");
            p.strack = "B";
            p.strano = "203";
            // With isThird 1 the parcel is counted under the third-party send group instead of the
            // ordinary one.
            p.isThird = 1;
            // the operator's third-party templates come with the station
            third = u.templates.get(0);
        }
        logIn(server, u);
        ParamFilter.getInstance().setText("[" + stage(p) + "]");
        ActivityController<SendReminderActivity> controller = Robolectric.buildActivity(SendReminderActivity.class,
                new Intent().putExtra("send_method", 1)).setup();
        SendReminderActivity a = controller.get();
        assertEquals("1", text(a, R.id.tv_tripartite_send));
        // The third-party group is selected before the title is clicked, so the picker reply below
        // is read as a third-party template, type "3".
        click(a.findViewById(R.id.ll_tripartite_send));
        click(a.findViewById(R.id.tv_sms_title));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("type", "3")
                .putExtra("json", "{\"tid\":\"" + third.tid + "\",\"title\":\"" + third.title + "\",\"num\":1}"));
        click(a.findViewById(R.id.tv_info_address));
        // The pickup-info screen's reply is given by hand as JSON under INTENT_KEY_THIRD_INFO,
        // with an id, title, phone, hours and address.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("INTENT_KEY_THIRD_INFO",
                "{\"id\":91,\"title\":\"东门驿站\",\"third_tell\":\"13900001234\",\"third_time\":\"08:00-20:00\",\"third_address\":\"幸福路1号\"}"));

        click(a.findViewById(R.id.tv_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_confirm));
        assertTrue(waitFor(a::isFinishing));
        assertEquals("发送成功", toastText());
        synchronized (server.store()) {
            // One third-party reminder costs one credit, from 10 to 9.
            assertEquals(9, u.smsAmount);
            assertEquals(1, p.notice);
        }
        controller.pause().stop().destroy();
    }
}
