/*
 * Walks every tile of the home tab's two grids and checks the screen each one starts. For each
 * position, walk clicks the bound view holder and takes the next started intent from the
 * activity's queue. It compares that intent's component to the expected class in order. Screens in
 * OWN are actually built through open, which fails if they throw on start or finish at once. The
 * bottom grid is checked only after "more" makes it visible. The search bar and customer-service
 * entry are checked last, and the customer-service screen is also opened.
 */
package com.renrobex.station.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.bdq.ui.PickupListActivity;
import com.renrobex.station.ui.claim.ClaimSettingActivity;
import com.renrobex.station.ui.customer.ui.CustomerManageActivity;
import com.renrobex.station.ui.datasync.ui.DataSyncActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;
import com.renrobex.station.ui.post.ui.CallPhoneActivity2;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;
import com.renrobex.station.ui.post.ui.LongSearch2Activity;
import com.renrobex.station.ui.post.ui.MoreFeaturesActivity;
import com.renrobex.station.ui.post.ui.PostFragment;
import com.renrobex.station.ui.post.ui.PrintActivity;
import com.renrobex.station.ui.post.ui.WechatActivity;
import com.renrobex.station.ui.post.ui.WelfareActivity;
import com.renrobex.station.ui.scan.ui.ArrangeStockActivity;
import com.renrobex.station.ui.scan.ui.FastStorageActivity2;
import com.renrobex.station.ui.scan.ui.MovePullActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.ScanPullActivity;
import com.renrobex.station.ui.scan.ui.SpeedOutBoundActivity;
import com.renrobex.station.ui.stock.ui.StorageInterceptionActivity1;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest extends com.renrobex.station.Stations.WithServer {
    /** The post tab's own screens (the others belong to the scan, stock, send and sync screens' tests). */
    private static final java.util.List<Class<?>> OWN = java.util.Arrays.asList(LongSearch2Activity.class,
            WechatActivity.class, WebUrlActivity.class, WelfareActivity.class, PrintActivity.class,
            MoreFeaturesActivity.class);

    /**
     * Returns the attached PostFragment, or fails the test if the home tab is missing.
     */
    private static PostFragment post(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment) return (PostFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** Opens the screen the intent names, as Android would, and answers it once it is up. */
    private static Activity open(Intent intent) {
        ActivityController<? extends Activity> c;
        try {
            // The intent itself is passed to the controller, so the screen gets its extras; setup
            // runs create, start and resume, and a startup exception is rethrown naming the
            // screen.
            c = Robolectric.buildActivity(classOf(intent).asSubclass(Activity.class), intent).setup();
        } catch (RuntimeException e) {
            throw new AssertionError(intent.getComponent().getClassName() + " did not open", e);
        }
        idle();
        Activity a = c.get();
        // A screen that finishes itself during startup counts as a failure.
        assertFalse(a.getClass().getSimpleName() + " closed at once", a.isFinishing());
        assertNotNull(a.findViewById(android.R.id.content));
        // The screen is paused and stopped but not destroyed.
        c.pause().stop();
        return a;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The component's class name is loaded by reflection; an unknown name becomes an
            // AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void walk(MainActivity activity, RecyclerView grid, Class<?>[] screens) {
        // The adapter must hold exactly as many tiles as expected screens, no more and no fewer.
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition returns null for positions not laid out, so a tile
            // that is off screen fails here as "tile i".
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            assertNotNull("tile " + i, holder);
            click(holder.itemView);
            // Each click's intent is taken from the queue in order, so a tile that started two
            // screens would shift every later comparison.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("tile " + i + " opened nothing", next);
            assertEquals("tile " + i, screens[i].getName(), next.getComponent().getClassName());
            // The out-stock tile must pass pullType 2; an intent without it reads 0 and fails.
            if (screens[i] == OutStockScanActivity.class) assertEquals(2, next.getIntExtra("pullType", 0));
            if (OWN.contains(screens[i])) open(next);
        }
    }

    @Test
    public void everyTileAndTheSearchBarOpenTheirScreen() {
        logIn(server, station(server, "13900001111"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PostFragment home = post(activity);
        // Activities started during launch are cleared so that they are not taken for tile 0's
        // intent.
        shadowOf(activity).clearNextStartedActivities();

        walk(activity, home.rvDataList, new Class<?>[]{FastStorageActivity2.class, SpeedOutBoundActivity.class,
                TemplateManage2Activity.class, LongSearch2Activity.class, OutStockScanActivity.class,
                StorageInterceptionActivity1.class, CustomerManageActivity.class, CallPhoneActivity2.class,
                ClaimSettingActivity.class, WechatActivity.class, WebUrlActivity.class, WelfareActivity.class});

        // the bottom grid folds open under "more"
        assertEquals(View.GONE, home.llFuncMore.getVisibility());
        // ll_show_more expands llFuncMore, which holds the bottom grid.
        click(activity.findViewById(R.id.ll_show_more));
        idle();
        assertEquals(View.VISIBLE, home.llFuncMore.getVisibility());
        walk(activity, home.rvDataListBottom, new Class<?>[]{DataSyncActivity.class, SignRecordActivity.class,
                MovePullActivity.class, ArrangeStockActivity.class, PickupListActivity.class, PrintActivity.class,
                MoreFeaturesActivity.class, ScanPullActivity.class});

        click(home.llPostSearch);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(LongSearch2Activity.class.getName(), search.getComponent().getClassName());
        click(activity.findViewById(R.id.rl_customer_service));
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        // The customer-service screen is the one screen outside the grids that is fully built.
        open(service);
    }
}
