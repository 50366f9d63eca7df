/*
 * Follows two amount recharges started from the recharge screen, whose intents for the
 * other-account and own-wallet screens are captured first. The other-account screen checks the
 * account and then the amount before asking for confirmation, and creates an Alipay order that
 * stays unpaid. The own-wallet screen takes a typed amount paid with WeChat, which also stays
 * unpaid. The test then pays the first order directly in the server's store, showing that the
 * money goes to the account the order names. confirm waits for the confirmation dialog, checks its
 * text and presses confirm.
 */
package com.renrobex.station.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.recharge.ui.RechargeActivity;
import com.renrobex.station.ui.recharge.ui.WalletRechargeActivity;
import com.renrobex.station.ui.recharge.ui.WalletRechargeActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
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

/** Recharging by amount, for another account (WalletRechargeActivity) or the own wallet (WalletRechargeActivity2). */
@RunWith(RobolectricTestRunner.class)
public class AmountRechargeTest extends Stations.WithServer {
    private static void confirm(String content) throws InterruptedException {
        // The dialog opens after the click returns, so the helper polls for the latest dialog to
        // be showing before reading its text.
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        Stations.click(d.findViewById(R.id.tv_confirm));
    }

    @Test
    public void amountOrdersStayUnpaidAndAConfirmedOneFillsTheOtherWallet() throws Exception {
        Store.User u = Stations.station(server, "13855570031");
        Store.User other = Stations.station(server, "13855570032");
        Stations.logIn(server, u);
        UserInfoLitepal info = new UserInfoLitepal();
        info.account = "0.00";
        info.sms_amount = "0";
        info.save();

        ActivityController<RechargeActivity> rc = Robolectric.buildActivity(RechargeActivity.class).setup();
        Stations.click(rc.get().findViewById(R.id.tv_Recharge_others));
        // Each getNextStartedActivity call takes the intent of the click just made, so others and
        // own match the two buttons in turn.
        Intent others = shadowOf(rc.get()).getNextStartedActivity();
        Stations.click(rc.get().findViewById(R.id.ll_mine_wallet));
        Intent own = shadowOf(rc.get()).getNextStartedActivity();
        rc.pause().stop().destroy();

        // another account: the account is checked before anything is sent
        ActivityController<WalletRechargeActivity> c = Robolectric.buildActivity(WalletRechargeActivity.class, others).setup();
        WalletRechargeActivity a = c.get();
        assertEquals("为他人充值", a.tvTitle.getText().toString());
        Stations.click(a.tvBuyNow);
        assertEquals("请输入充值账号！", Stations.toastText());
        // 12345 is rejected as an invalid account, while the other station's mobile passes and the
        // check moves on to the amount.
        a.etAccount.setText("12345");
        Stations.click(a.tvBuyNow);
        assertEquals("请输入正确的充值账号！", Stations.toastText());
        a.etAccount.setText(other.mobile);
        Stations.click(a.tvBuyNow);
        assertEquals("请输入充值金额！", Stations.toastText());
        a.etAmount.setText("30");
        Stations.click(a.rbPayAli);
        Stations.click(a.tvBuyNow);
        // The dialog repeats the account and the amount in yuan: other.mobile with 30 gives
        // 是否为<mobile> 充值30元.
        confirm("是否为" + other.mobile + " 充值30元");
        // Alipay answers "not paid"
        assertTrue(Stations.waitFor(() -> "Alipay is not installed here".equals(Stations.toastText())));
        Store.Order forOther;
        synchronized (server.store()) {
            assertEquals(1, server.store().orders.size());
            forOther = server.store().orders.values().iterator().next();
            assertEquals("money", forOther.kind);
            assertEquals(other.mobile, forOther.itemId);
            // Amounts are kept in cents, so 30 yuan becomes 3000; payType 1 is the Alipay choice,
            // and itemId names the account to be credited.
            assertEquals(3000, forOther.cents);
            assertEquals(1, forOther.payType);
            assertFalse(forOther.paid);
            assertEquals(0, other.walletCents);
        }
        c.pause().stop().destroy();

        // own wallet: a custom amount, paid with WeChat, which is not installed here
        ActivityController<WalletRechargeActivity2> c2 = Robolectric.buildActivity(WalletRechargeActivity2.class, own).setup();
        WalletRechargeActivity2 b = c2.get();
        RecyclerView prices = b.rvWalletList;
        assertTrue(Stations.waitFor(() -> prices.getAdapter().getItemCount() == 2));
        // The list has its adapter but no laid-out rows yet; measuring and laying it out in a 1000
        // by 1000 box creates the rows so that getChildAt(1) exists.
        prices.measure(0, 0);
        prices.layout(0, 0, 1000, 1000);
        // After picking the second price row, the typed 12.5 is what reaches the confirmation and
        // the order.
        Stations.click(prices.getChildAt(1));
        EditText amount = b.etAmount;
        amount.setText("12.5");
        Stations.click(b.rbPayWx);
        Stations.click(b.tvBuyNow);
        confirm("是否充值12.5元");
        assertTrue(Stations.waitFor(() -> "支付失败".equals(Stations.toastText())));
        List<Store.Order> orders;
        synchronized (server.store()) {
            orders = new ArrayList<>(server.store().orders.values());
            assertEquals(2, orders.size());
            // orders.get(1) is read as the second order created, so this relies on the store
            // listing orders in creation order; its itemId is the station's own mobile.
            assertEquals(u.mobile, orders.get(1).itemId);
            // 12.5 yuan becomes 1250 cents, and payType 2 is the WeChat choice.
            assertEquals(1250, orders.get(1).cents);
            assertEquals(2, orders.get(1).payType);
            assertFalse(orders.get(1).paid);
            // the payment service confirms the first order: the money goes to the other account
            server.store().pay(forOther);
            assertEquals(3000, other.walletCents);
            assertEquals(0, u.walletCents);
        }
        c2.pause().stop().destroy();
    }
}
