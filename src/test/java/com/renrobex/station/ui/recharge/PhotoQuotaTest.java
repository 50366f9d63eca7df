/*
 * Buys photo quota on the photo storage screen for a station that starts with 12 photos and 1500
 * cents in its wallet. The screen lists two packages and shows the balance of 12. Submitting
 * requires the agreement to be ticked. An Alipay submit then creates an order that stays unpaid
 * and adds nothing, while a wallet submit pays at once and updates the shown balance.
 */
package com.renrobex.station.ui.recharge;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoQuotaTest extends Stations.WithServer {
    @Test
    public void quotaIsBoughtFromTheWalletAndAnAlipayOrderStaysUnpaid() throws Exception {
        Store.User u = Stations.station(server, "13855570001");
        // Set under the store's lock, because the server's request threads read the same user
        // record.
        synchronized (server.store()) {
            u.pictureNum = 12;
            u.walletCents = 1500;
        }
        Stations.logIn(server, u);

        PhotoStorageActivity activity = Robolectric.buildActivity(PhotoStorageActivity.class).setup().get();
        RecyclerView packages = activity.findViewById(R.id.rv_package_list);
        TextView balance = activity.findViewById(R.id.tv_balance_photo);
        assertTrue(Stations.waitFor(() -> packages.getAdapter().getItemCount() == 2 && "12".equals(balance.getText().toString())));

        // the agreement is not ticked yet
        Stations.click(activity.findViewById(R.id.tv_submit));
        assertEquals("请先阅读并同意协议", Stations.toastText());

        // Alipay (the default) without the wallet: the order is made but nothing pays it
        Stations.click(activity.findViewById(R.id.ll_protocol));
        Stations.click(activity.findViewById(R.id.tv_submit));
        assertTrue(Stations.waitFor(() -> Stations.toastText().contains("not installed")));
        synchronized (server.store()) {
            assertEquals(1, server.store().orders.size());
            // The only order is unpaid, so the photo count stays at 12.
            assertFalse(server.store().orders.values().iterator().next().paid);
            assertEquals(12, u.pictureNum);
        }

        // paid from the wallet: the first package (1000 photos for 10.00) is delivered at once
        Stations.click(activity.findViewById(R.id.ll_wallet));
        Stations.click(activity.findViewById(R.id.tv_submit));
        // The first package adds 1000 photos for 1000 cents: 12 + 1000 gives 1012 photos, and 1500
        // − 1000 leaves 500 cents.
        assertTrue(Stations.waitFor(() -> "1012".equals(balance.getText().toString())));
        synchronized (server.store()) {
            assertEquals(1012, u.pictureNum);
            assertEquals(500, u.walletCents);
        }
    }
}
