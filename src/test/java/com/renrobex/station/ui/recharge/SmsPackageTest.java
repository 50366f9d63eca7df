/*
 * Exercises buying SMS/group-call packages on the recharge screen against the stub server, then
 * listing and re-paying orders on the bill screen. Each test seeds the server wallet in cents and
 * a local user record whose balance string matches it. It sets the local account type and takes
 * the buy button through the confirm dialog. The first test covers an unpaid WeChat order, a
 * wallet-paid order, and the earlier order later paid in the store. The second shows that a staff
 * sub-account's token cannot spend the wallet. Orders are read from the shared store under its
 * lock and filtered by user.
 */
package com.renrobex.station.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.mine.ui.BillActivity;
import com.renrobex.station.ui.recharge.ui.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying an SMS/group-call package in RechargeActivity, and the recharge orders in BillActivity. */
@RunWith(RobolectricTestRunner.class)
public class SmsPackageTest extends Stations.WithServer {
    /**
     * A wrong id or a view that is not a TextView fails with an exception rather than an
     * assertion.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a dialog to be showing and for its title to match before pressing confirm, so the
     * click never lands on an older dialog or on one whose title is not yet set. The null check
     * comes first because no dialog may have been shown yet.
     */
    private static void confirm(String title) throws InterruptedException {
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Stations.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_title).equals(title)));
        Stations.click(d.findViewById(R.id.tv_confirm));
    }

    @Test
    public void packageIsPaidFromTheWalletAndAnUnpaidOrderStaysUnpaid() throws Exception {
        Store.User u = Stations.station(server, "13855570021");
        synchronized (server.store()) {
            u.walletCents = 10000;
        }
        Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // Account type 1 lets the wallet pay here; the staff test sets 2, where the wallet is
        // refused.
        setting.setAccountType(1);
        setting.save();
        UserInfoLitepal info = new UserInfoLitepal();
        // The local balance of 100.00 mirrors the server's 10000 cents.
        info.account = "100.00";
        info.sms_amount = "0";
        info.save();

        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.rv_pay_list);
        // Two packages load, and the first at quantity 1 costs 40.00 yuan.
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 2 && text(a.getWindow().getDecorView(), R.id.tv_pay_amount).equals("支付 40.00 元")));

        // the quantity cannot go below one
        Stations.click(a.findViewById(R.id.iv_pay_num_less));
        // At quantity 1 the minus button only shows this toast, so one press of plus brings the
        // count to 2.
        assertEquals("最低购买数量为1", Stations.toastText());
        Stations.click(a.findViewById(R.id.iv_pay_num_add));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_pay_num));

        // WeChat without the wallet: WeChat is not installed here, the order stays unpaid
        Stations.click(a.findViewById(R.id.rb_pay_wx));
        Stations.click(a.findViewById(R.id.tv_buy_now));
        confirm("2000条短信/群呼");
        assertTrue(Stations.waitFor(() -> "支付失败".equals(Stations.toastText())));
        synchronized (server.store()) {
            List<Store.Order> mine = new ArrayList<>();
            server.store().orders.values().stream().filter(x -> x.user == u).forEach(mine::add);
            assertEquals(1, mine.size());
            Store.Order o = mine.get(0);
            assertEquals("sms", o.kind);
            // Two units at 4000 cents make 8000 cents, and the dialog's 2000 messages are two
            // 1000-message units.
            assertEquals(8000, o.cents);
            assertEquals(2, o.quantity);
            assertEquals(2, o.payType);
            assertFalse(o.paid);
        }

        // with the wallet ticked, the wallet pays it all and the bill opens
        Stations.click(a.findViewById(R.id.cb_use_balance));
        // With the wallet ticked, the 80.00 due is covered by the 100.00 balance, leaving 0.00 to
        // pay.
        assertEquals("支付 0.00 元", text(a.getWindow().getDecorView(), R.id.tv_pay_amount));
        Stations.click(a.findViewById(R.id.tv_buy_now));
        confirm("2000条短信/群呼");
        assertTrue(Stations.waitFor(() -> "支付成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertEquals(2000, u.smsAmount);
            // 10000 minus 8000 leaves 2000 cents, and the two units add 2000 messages.
            assertEquals(2000, u.walletCents);
        }
        // The successful wallet payment starts the bill screen; its intent is reused for both bill
        // screens below.
        Intent bill = shadowOf(a).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), bill.getComponent().getClassName());
        c.pause().stop().destroy();

        // the orders, newest first; paying the unpaid one again goes to WeChat and stays unpaid
        ActivityController<BillActivity> bc = Robolectric.buildActivity(BillActivity.class, bill).setup();
        RecyclerView orders = bc.get().findViewById(R.id.rv_data_list);
        assertTrue(Stations.waitFor(() -> orders.getAdapter() != null && orders.getChildCount() >= 2));
        // Row 0 is paid and its status button is disabled, while row 1 offers to pay.
        assertEquals("已支付", text(orders.getChildAt(0), R.id.tv_buy_status));
        assertEquals("去支付", text(orders.getChildAt(1), R.id.tv_buy_status));
        assertFalse(orders.getChildAt(0).findViewById(R.id.tv_buy_status).isEnabled());
        assertEquals("短信/群呼:短信1000条", text(orders.getChildAt(1), R.id.tv_product_name));
        Stations.click(orders.getChildAt(1).findViewById(R.id.tv_buy_status));
        assertTrue(Stations.waitFor(() -> "支付失败".equals(Stations.toastText())));
        List<Store.Order> all;
        synchronized (server.store()) {
            all = new ArrayList<>();
            server.store().orders.values().stream().filter(x -> x.user == u).forEach(all::add);
            // This checks that the first stored order is the unpaid one before paying it; its two
            // units take the SMS from 2000 to 4000.
            assertFalse(all.get(0).paid);
            // the payment service confirms it
            server.store().pay(all.get(0));
            assertEquals(4000, u.smsAmount);
        }
        bc.pause().stop().destroy();
        // The bill screen is rebuilt from the same intent so the list is loaded again after the
        // change in the store.
        ActivityController<BillActivity> bc2 = Robolectric.buildActivity(BillActivity.class, bill).setup();
        RecyclerView orders2 = bc2.get().findViewById(R.id.rv_data_list);
        assertTrue(Stations.waitFor(() -> orders2.getChildCount() >= 2 && "已支付".equals(text(orders2.getChildAt(1), R.id.tv_buy_status))));
        bc2.pause().stop().destroy();
    }

    @Test
    public void aStaffAccountCannotPayFromTheWallet() throws Exception {
        Store.User u = Stations.station(server, "13855570022");
        String staffToken;
        synchronized (server.store()) {
            u.walletCents = 10000;
            // The sub-account is added and logged in on the server, and its token replaces the
            // main account's in the local setting below, so requests go out as the staff member.
            staffToken = server.store().login(u, server.store().addSubAccount(u, "01", "店员", "pass01")).token;
        }
        Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setToken(staffToken);
        setting.setAccountType(2);
        setting.save();
        UserInfoLitepal info = new UserInfoLitepal();
        info.account = "100.00";
        info.sms_amount = "0";
        info.save();

        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.rv_pay_list);
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 2));
        Stations.click(a.findViewById(R.id.cb_use_balance));
        // Ticking the wallet only shows the main-account-only notice and leaves the full 40.00
        // due.
        assertEquals("钱包余额仅供主账户使用", text(a.getWindow().getDecorView(), R.id.tv_total_amount));
        assertEquals("支付 40.00 元", text(a.getWindow().getDecorView(), R.id.tv_pay_amount));
        Stations.click(a.findViewById(R.id.rb_pay_ali));
        Stations.click(a.findViewById(R.id.tv_buy_now));
        confirm("1000条短信/群呼");
        // the wallet is not used: the order goes to Alipay, which answers "not paid"
        assertTrue(Stations.waitFor(() -> "Alipay is not installed here".equals(Stations.toastText())));
        synchronized (server.store()) {
            Store.Order o = server.store().orders.values().stream().filter(x -> x.user == u).findFirst().get();
            // A single unit costs 4000 cents, and the untouched wallet and SMS count show that
            // nothing was charged or granted.
            assertEquals(4000, o.cents);
            assertFalse(o.paid);
            assertEquals(10000, u.walletCents);
            assertEquals(0, u.smsAmount);
        }
        c.pause().stop().destroy();
    }
}
