/*
 * Robolectric tests for the data-sync screens: retrying failed parcel uploads, and signing a group
 * of unsigned parcels in one batch. parcel adds a parcel with fixed fields to the stub server's
 * Store, and each station logs in only after its parcels exist. Each test checks both the screen
 * and the stored parcel fields. drawn captures text painted straight onto the list's canvas, such
 * as day headers, which reading the view tree cannot see.
 */
package com.renrobex.station.ui.datasync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.datasync.ui.DataSyncActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataSyncJobsTest extends Stations.WithServer {
    private static Store.Parcel parcel(Store.User u, String waybill, int pushStatus) {
        synchronized (server.store()) {
            // Only pushStatus varies between calls. A reason text is set only for status 2, which
            // is the status the failed tab lists.
            Store.Parcel p = server.store().addParcel(u, waybill, "13900001111");
            p.eid = "1";
            p.ename = "中通快递";
            p.strack = "A";
            p.strano = "1";
            p.pushStatus = pushStatus;
            p.pushReason = pushStatus == 2 ? "单号不存在" : "";
            return p;
        }
    }

    /** The texts drawn on the laid-out list: its rows' and those of the day headers drawn over them. */
    private static String drawn(RecyclerView list) {
        // A fixed 1080 by 1920 layout binds the rows that fit before drawing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        // This Canvas subclass records every string passed to its drawText and drawTextRun
        // overloads, one per line, instead of painting it; the bitmap only gives the canvas a
        // size. The newline after each string lets a check such as contains("今天\n") match a whole
        // drawn string, not the start of a longer one.
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.append(text, start, end).append('\n');
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                texts.append(text, index, count).append('\n');
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd,
                                    float x, float y, boolean isRtl, Paint paint) {
                texts.append(text, start, end).append('\n');
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount,
                                    float x, float y, boolean isRtl, Paint paint) {
                texts.append(text, index, count).append('\n');
            }
        });
        return texts.toString();
    }

    @Test
    public void failedUploadsAreListedAndUploadedAgain() throws Exception {
        Store.User u = Stations.station(server, "13855550001");
        // Status 2 makes the failed record and status 1 an uploaded one, and the parcels exist
        // before logIn.
        Store.Parcel failed = parcel(u, "73100000000001", 2);
        parcel(u, "73100000000002", 1);
        Stations.logIn(server, u);

        DataSyncActivity activity = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data_list);
        // the screen opens on the failed tab: only the failed record is listed
        assertTrue(Stations.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // under the day's header with the day's count
        String failedTab = drawn(list);
        assertTrue(failedTab, failedTab.contains("今天\n") && failedTab.contains("共1条\n"));

        Stations.click(activity.findViewById(R.id.tv_again_upload));
        // The result of this wait is not asserted. The assertEquals below checks the toast and
        // reports the actual text if it differs.
        Stations.waitFor(() -> "已重新上传1条".equals(Stations.toastText()));
        assertEquals("已重新上传1条", Stations.toastText());
        synchronized (server.store()) {
            // A retried parcel goes back to pushStatus 0 in the store.
            assertEquals(0, failed.pushStatus);
        }
        // the refreshed failed tab is empty, and a second retry has nothing to send
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 0));
        // With the failed tab now empty, a retry has nothing to send and says so.
        Stations.click(activity.findViewById(R.id.tv_again_upload));
        assertEquals("没有数据可上传", Stations.toastText());

        // the uploaded tab lists the other record, under its day's header too
        Stations.click(activity.findViewById(R.id.ll_upload_success));
        // After switching to the uploaded tab, the status-1 parcel is the one item.
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 1));
        String uploadedTab = drawn(list);
        assertTrue(uploadedTab, uploadedTab.contains("今天\n") && uploadedTab.contains("共1条\n"));
    }

    @Test
    public void unsignedGroupIsSignedInABatch() throws Exception {
        Store.User u = Stations.station(server, "13855550002");
        Store.Parcel a = parcel(u, "73100000000011", 1);
        Store.Parcel b = parcel(u, "73100000000012", 1);
        synchronized (server.store()) {
            // Both parcels get an outTime of now, set under the store's lock before logIn.
            a.outTime = System.currentTimeMillis();
            b.outTime = System.currentTimeMillis();
        }
        Stations.logIn(server, u);

        SignRecordActivity activity = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_sign);
        // The two parcels make up one adapter item, while tv_num counts parcels, giving 共2条.
        assertTrue(Stations.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("共2条", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        // Selecting all and then batch signing must set signStatus to 1 on both parcels, and the
        // toast must count 2.
        Stations.click(activity.findViewById(R.id.tv_all_select));
        Stations.click(activity.findViewById(R.id.tv_multi_sign));
        Stations.waitFor(() -> "签收成功2件".equals(Stations.toastText()));
        assertEquals("签收成功2件", Stations.toastText());
        synchronized (server.store()) {
            assertEquals(1, a.signStatus);
            assertEquals(1, b.signStatus);
        }
    }
}
