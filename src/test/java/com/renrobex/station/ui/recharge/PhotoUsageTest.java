/*
 * Checks the photo usage list, which counts photos per day within a date range. Three photographed
 * parcels are created, one of them moved three days back, plus one parcel with no photo. The
 * screen opens on today and shows one row. The start date is then set back through the date
 * picker, and a search shows two rows, newest first. find walks the picker dialog's views to reach
 * the date picker and its confirm button, and row joins a list row's date, count and refund text.
 */
package com.renrobex.station.ui.recharge;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.recharge.ui.PhotoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhotoUsageTest extends Stations.WithServer {
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first search that returns the first view of the given type whose text matches; a
        // null text matches any view of that type, and a non-null text is read through TextView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, which is why callers
        // idle the main thread first.
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) v.findViewById(R.id.tv_date)).getText() + " " + ((TextView) v.findViewById(R.id.tv_times)).getText()
                + " " + ((TextView) v.findViewById(R.id.tv_refund)).getText();
    }

    @Test
    public void photoUsageIsListedByDayForTheChosenRange() throws Exception {
        Store.User u = Stations.station(server, "13855550301");
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        synchronized (server.store()) {
            for (int i = 0; i < 3; i++) {
                // Each parcel gets a distinct number ending in its index, and parcel 0 is then
                // dated three days back, leaving parcels 1 and 2 on today.
                Store.Parcel p = server.store().addParcel(u, "7310000000030" + i, "13900001111");
                p.photoUrl = "http://127.0.0.1/photo" + i + ".jpg";
                if (i == 0) p.inTime = earlier.getTimeInMillis();
            }
            // This parcel has no photo URL and is left out of the counts, so today shows 2, not 3.
            server.store().addParcel(u, "73100000000309", "13900001111");
        }
        Stations.logIn(server, u);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = day.format(System.currentTimeMillis());

        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_stat_list);
        // the range opens on today: only today's two photos are counted
        assertTrue(Stations.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        Stations.idle();
        assertEquals(today + " 2 0", row(list, 0));

        Stations.click(activity.findViewById(R.id.tv_start_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Calendar.MONTH is zero-based like the picker's month, so the three values pass through
        // unchanged.
        find(root, DatePicker.class, null).updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH),
                earlier.get(Calendar.DAY_OF_MONTH));
        // The confirm button is found by its text, and confirming writes the picked date into the
        // start field in yyyy-MM-dd form.
        Stations.click(find(root, TextView.class, "确定"));
        assertEquals(day.format(earlier.getTime()), ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());

        Stations.click(activity.findViewById(R.id.tv_search));
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 2));
        Stations.idle();
        assertEquals(today + " 2 0", row(list, 0));
        // Rows run newest first: today with its 2 photos, then the earlier day with parcel 0's
        // single photo, and the refund column is 0 in both.
        assertEquals(day.format(earlier.getTime()) + " 1 0", row(list, 1));
    }
}
