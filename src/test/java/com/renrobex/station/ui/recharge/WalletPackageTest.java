/*
 * Follows a wallet recharge from package choice to payment confirmation. The recharge screen lists
 * packages and the wallet balance, and continue passes the chosen package to the pay screen by
 * intent. Payment attempts there leave one unpaid order on the stub server. The wallet grows only
 * after the store pays that order, and the recharge screen shows the new balance when it resumes.
 */
package com.renrobex.station.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.ui.recharge.ui.WalletRechargePayActivity;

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

/** Recharging the wallet with a package (RechargeActivity2, then WalletRechargePayActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletPackageTest extends Stations.WithServer {
    @Test
    public void packageOrderStaysUnpaidUntilThePaymentIsConfirmed() throws Exception {
        Store.User u = Stations.station(server, "13855570011");
        Stations.logIn(server, u);
        new UserInfoLitepal().save();

        // a pay screen opened without a package closes at once
        WalletRechargePayActivity empty = Robolectric.buildActivity(WalletRechargePayActivity.class).setup().get();
        assertEquals("套餐信息已失效，请重新选择", Stations.toastText());
        assertTrue(empty.isFinishing());

        ActivityController<RechargeActivity2> c = Robolectric.buildActivity(RechargeActivity2.class).setup();
        RechargeActivity2 a = c.get();
        RecyclerView packages = a.findViewById(R.id.rv_wallet_packages);
        TextView wallet = a.findViewById(R.id.tv_wallet_balance);
        // the deleted package is not offered
        assertTrue(Stations.waitFor(() -> packages.getAdapter().getItemCount() == 2 && "0.00".equals(wallet.getText().toString())));
        // The list is laid out by hand so that getChildAt(0) returns a row view that can be
        // clicked.
        packages.measure(0, 0);
        packages.layout(0, 0, 1000, 1000);
        Stations.click(packages.getChildAt(0));
        Stations.click(a.findViewById(R.id.tv_wallet_continue));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WalletRechargePayActivity.class.getName(), pay.getComponent().getClassName());

        ActivityController<WalletRechargePayActivity> pc = Robolectric.buildActivity(WalletRechargePayActivity.class, pay).setup();
        WalletRechargePayActivity p = pc.get();
        // The first package credits 110.00 yuan for an order of 10000 cents.
        assertEquals("实际到账110.00元", ((TextView) p.findViewById(R.id.tv_wallet_credit_amount)).getText().toString());
        // WeChat (the default) is not installed here
        Stations.click(p.findViewById(R.id.tv_wallet_pay_submit));
        assertTrue(Stations.waitFor(() -> "请先安装微信".equals(Stations.toastText())));
        // Alipay answers "not paid"; the same order is offered again
        Stations.click(p.findViewById(R.id.rb_wallet_alipay));
        Stations.click(p.findViewById(R.id.tv_wallet_pay_submit));
        assertTrue(Stations.waitFor(() -> "支付宝支付未完成，请重试".equals(Stations.toastText())));
        Store.Order o;
        synchronized (server.store()) {
            // After both attempts the store holds a single order, and it carries pay type 1, the
            // Alipay attempt.
            assertEquals(1, server.store().orders.size());
            o = server.store().orders.values().iterator().next();
            assertEquals("moneyRecharge", o.kind);
            assertEquals(10000, o.cents);
            assertEquals(1, o.payType);
            assertFalse(o.paid);
            // An unpaid order credits nothing to the wallet.
            assertEquals(0, u.walletCents);
        }
        assertFalse(p.isFinishing());
        // The pay screen stays open with RESULT_CANCELED, so the recharge screen receives no
        // success result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
        pc.pause().stop().destroy();

        // the payment service confirms it: back on the recharge screen the wallet holds the package
        synchronized (server.store()) {
            server.store().pay(o);
        }
        // Pausing and resuming the still-open recharge screen is what brings the new balance onto
        // it.
        c.pause().resume();
        assertTrue(Stations.waitFor(() -> "110.00".equals(wallet.getText().toString())));
        // 11000 cents is the 110.00 credit, which is more than the 10000 cents charged.
        assertEquals(11000, u.walletCents);
        c.pause().stop().destroy();
    }
}
