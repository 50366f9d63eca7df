/*
 * Runs the free QR-code poster flow on ApplyPosterActivity: generating the poster, then requesting
 * a printed copy through a form dialog. The form is submitted three times so each validation
 * message shows in order, first for the name and then for the region, before a complete form is
 * sent. The stub server's poster record is checked afterwards, and a new screen has to show both
 * buttons as done.
 */
package com.renrobex.station.start;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The free QR-code poster. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPagesTest extends Stations.WithServer {

    @Test
    public void posterIsGeneratedThenAPrintedCopyIsRequested() throws Exception {
        Store.User u = Stations.station(server, "13900007777");
        Stations.logIn(server, u);
        ApplyPosterActivity page = Robolectric.buildActivity(ApplyPosterActivity.class).setup().get();
        TextView generate = page.findViewById(R.id.tv_click_generate);
        TextView collect = page.findViewById(R.id.tv_free_collection);
        // The result is ignored; a condition that is never true only keeps the wait running for
        // its full length so the screen's loading can finish.
        Stations.waitFor(() -> false);
        assertTrue(generate.isEnabled());

        Stations.click(generate);
        Stations.idle();
        assertTrue(Stations.waitFor(() -> "已生成".equals(generate.getText().toString())));
        // Generating disables its own button and enables the collect button.
        assertFalse(generate.isEnabled());
        assertTrue(collect.isEnabled());

        Stations.click(collect);
        Stations.idle();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_contact)).setText("李");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13900007777");
        ((EditText) form.findViewById(R.id.et_address_detailed)).setText("中山路100号");
        Stations.click(form.findViewById(R.id.tv_confirm));
        Stations.idle();
        // A one-character recipient name is rejected with this message.
        assertEquals("请填写收货人姓名！", Stations.toastText());

        ((EditText) form.findViewById(R.id.et_contact)).setText("李明");
        Stations.click(form.findViewById(R.id.tv_confirm));
        Stations.idle();
        assertEquals("请选择收货人省市区县", Stations.toastText());

        Stations.click(form.findViewById(R.id.tv_choice_area));
        Stations.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without changing it keeps its first region, which begins with
        // 北京市-北京市-.
        Stations.click(Views.withText(picker.getWindow().getDecorView(), "确定"));
        Stations.idle();
        String area = ((TextView) form.findViewById(R.id.tv_choice_area)).getText().toString();
        assertTrue(area, area.startsWith("北京市-北京市-"));
        Stations.click(form.findViewById(R.id.tv_confirm));
        Stations.idle();

        assertTrue(Stations.waitFor(page::isFinishing));
        assertEquals("申请成功，海报将寄到您填写的地址", Stations.toastText());
        synchronized (server.store()) {
            Start.Poster p = Start.poster(u);
            assertEquals(1, p.type);
            assertEquals("李明", p.name);
            // The server stores the address with the region names joined without dashes, followed
            // by the street detail.
            assertTrue(p.address.startsWith("北京市北京市") && p.address.endsWith("中山路100号"));
        }

        // coming back, both buttons show the poster is done
        ApplyPosterActivity again = Robolectric.buildActivity(ApplyPosterActivity.class).setup().get();
        // A new screen learns the poster state from the server, so the label is polled.
        assertTrue(Stations.waitFor(() -> "已领取".equals(((TextView) again.findViewById(R.id.tv_free_collection)).getText().toString())));
        assertFalse(again.findViewById(R.id.tv_click_generate).isEnabled());
    }
}
