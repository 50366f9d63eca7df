/*
 * Builds ModifyClaimInfoActivity straight from an intent that carries a PostStage copy of a seeded
 * parcel. It checks that confirm rejects a short phone number, then writes the mobile, strack and
 * strano values to the stub store and finishes the screen. The parcel is seeded under the store
 * lock and read back under it.
 */
package com.renrobex.station.ui.stock;

import android.content.Intent;
import android.widget.EditText;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.stock.ui.ModifyClaimInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A claim record is modified (the screen works when started). */
@RunWith(RobolectricTestRunner.class)
public class ModifyClaimInfoTest extends Stations.WithServer {
    @Test
    public void modifiesTheShelfNumberAndPhoneOfAClaimRecord() throws Exception {
        Store.User u = Stations.station(server, "13811150001");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(u, "73100000000051", "13900008888");
            parcel.eid = "1";
            parcel.ename = "中通快递";
            parcel.strack = "A";
            parcel.strano = "3";
        }
        Stations.logIn(server, u);
        // The PostStage mirrors the seeded parcel field by field. Its yid is what ties the edit to
        // the stored parcel.
        PostStage stage = new PostStage();
        stage.setYid(parcel.yid);
        stage.setTicket_no(parcel.waybill);
        stage.setMobile(parcel.mobile);
        stage.setStrack("A");
        stage.setStrano("3");
        stage.setNo_type(1);
        stage.setEid("1");
        stage.setEname("中通快递");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ModifyClaimInfoActivity.class)
                .putExtra("data", (android.os.Parcelable) stage).putExtra("position", 0);
        ActivityController<ModifyClaimInfoActivity> controller = Robolectric.buildActivity(ModifyClaimInfoActivity.class, in).setup();
        ModifyClaimInfoActivity a = controller.get();
        EditText mobile = a.findViewById(R.id.et_mobile);
        // The screen prefills the phone field from the extra's mobile.
        assertEquals("13900008888", mobile.getText().toString());

        // A seven-digit number draws the enter-contact toast and the screen does not finish.
        mobile.setText("1390000");
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请输入联系方式", Stations.toastText());

        mobile.setText("13900009999");
        ((EditText) a.findViewById(R.id.et_storage_no)).setText("B");
        ((EditText) a.findViewById(R.id.et_send_no)).setText("12");
        click(a.findViewById(R.id.tv_confirm));
        // The screen finishing marks the server's acceptance, and the store is checked only after
        // it.
        assertTrue(waitFor(a::isFinishing));
        synchronized (server.store()) {
            assertEquals("13900009999", parcel.mobile);
            assertEquals("B", parcel.strack);
            assertEquals("12", parcel.strano);
        }
        controller.pause().stop().destroy();
    }
}
