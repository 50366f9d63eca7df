/*
 * Checks that a WeChat order for the scan-dial VIP is recorded on the stub server but grants
 * nothing until the store marks it paid. It also checks that WeChat's success answer, delivered to
 * the pay-entry screen, closes the VIP screen with RESULT_OK. The order is read from the shared
 * store under its lock and paid there directly. Reopening the screen then shows the membership's
 * end instead of the purchase prompt.
 */
package com.renrobex.station.ui.recharge;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.recharge.ui.ScanCallVipActivity;
import com.renrobex.station.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying the scan-dial VIP with WeChat (ScanCallVipActivity, WXPayEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class ScanVipTest extends Stations.WithServer {
    @Test
    public void weChatOrderStaysUnpaidUntilWeChatAnswersPaid() throws Exception {
        Store.User u = Stations.station(server, "13855570041");
        Stations.logIn(server, u);

        ActivityController<ScanCallVipActivity> c = Robolectric.buildActivity(ScanCallVipActivity.class).setup();
        ScanCallVipActivity v = c.get();
        RecyclerView items = v.findViewById(R.id.rv_pay_list);
        // Three offered items and the button text for 9.9 yuan over 30 days match the 990-cent
        // order checked below.
        assertTrue(Stations.waitFor(() -> items.getAdapter().getItemCount() == 3));
        assertEquals("开通扫描拨号会员", v.tv_vip_time.getText().toString());
        assertEquals("立即以9.9元开通30天", v.tv_submit.getText().toString());

        // WeChat is not installed here: the order is made and stays unpaid
        Stations.click(v.rbPayWx);
        Stations.click(v.tv_submit);
        assertTrue(Stations.waitFor(() -> "支付失败".equals(Stations.toastText())));
        Store.Order o;
        synchronized (server.store()) {
            assertEquals(1, server.store().orders.size());
            o = server.store().orders.values().iterator().next();
            assertEquals("vip", o.kind);
            // 9.9 yuan is stored as 990 cents, and pay type 2 is the value the order carries when
            // WeChat is chosen.
            assertEquals(990, o.cents);
            assertEquals(2, o.payType);
            assertFalse(o.paid);
            // An end of 0 means no membership has been granted yet, even though the order exists.
            assertEquals(0, u.scanVipEnd);
        }
        assertFalse(v.isFinishing());

        // the payment is confirmed and WeChat's answer reaches the app: the VIP screen closes with RESULT_OK
        synchronized (server.store()) {
            server.store().pay(o);
            // 29L keeps the product in long: 29 * 86400000 = 2,505,600,000, which would overflow
            // an int. The check allows one day of slack on the 30 days.
            assertTrue(u.scanVipEnd > System.currentTimeMillis() + 29L * 86400000);
        }
        ActivityController<WXPayEntryActivity> wc = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // errCode 0 is WeChat's success code, and calling onResp directly hands that answer to the
        // entry screen.
        wc.get().onResp(paid);
        // Runs queued main-thread work so that both screens have finished before the checks.
        Stations.idle();
        assertTrue(wc.get().isFinishing());
        assertTrue(v.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        assertEquals("支付成功", Stations.toastText());
        wc.pause().stop().destroy();
        c.pause().stop().destroy();

        // opened again, it shows the membership's end
        ActivityController<ScanCallVipActivity> c2 = Robolectric.buildActivity(ScanCallVipActivity.class).setup();
        TextView time = c2.get().tv_vip_time;
        // After reopening, the label switches from the purchase prompt to the membership's end
        // date once the data loads.
        assertTrue(Stations.waitFor(() -> time.getText().toString().startsWith("会员有效期至")));
        c2.pause().stop().destroy();
    }
}
