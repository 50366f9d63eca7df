/*
 * Checks log upload from the upload-failures screen and the network diagnosis screen against the
 * test server. The server records each upload in Guides data with a type: 2 for log archives and 1
 * for the diagnosis report. The upload tests first write a log line and wait until a file is in
 * the log directory, so there is something to zip.
 */
package com.renrobex.station.ui.mine;

import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.mine.ui.NetworkCheckActivity;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

import app.log.Logger;
import app.logs.LogFiles;
import stubserver.Guides;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Uploading the app's logs, and network diagnosis, against the stand-in log server. */
@RunWith(RobolectricTestRunner.class)
public class MineLogAndNetworkTest extends Stations.WithServer {
    /**
     * Counts recorded uploads of one type under the store lock, since the server thread appends to
     * that list.
     */
    private static int logCount(int type) {
        synchronized (server.store()) {
            int n = 0;
            for (Guides.LogUpload l : Guides.data(server.store()).logs) if (l.type == type) n++;
            return n;
        }
    }

    @Test
    public void theDaysLogIsZippedAndUploadedOnceThenThereIsNone() throws Exception {
        Store.User u = Stations.station(server, "13811280001");
        Stations.logIn(server, u);
        Logger.write("log line for the upload test");
        File dir = new File(LogFiles.getLogDir(org.robolectric.RuntimeEnvironment.getApplication()));
        // The log file can appear after the write returns, so the directory is polled until it is
        // not empty.
        assertTrue(Stations.waitFor(() -> dir.listFiles() != null && dir.listFiles().length > 0));

        ActivityController<UploadFailListActivity> c = Robolectric.buildActivity(UploadFailListActivity.class).setup();
        Stations.click(c.get().findViewById(R.id.tv_log));
        assertTrue(Stations.waitFor(() -> "上传成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            Guides.LogUpload up = null;
            // The last type-2 upload is kept, and its bytes are opened as a zip to check that the
            // first entry is a .log file.
            for (Guides.LogUpload l : Guides.data(server.store()).logs) if (l.type == 2) up = l;
            assertTrue(up != null);
            assertTrue(up.filename, up.filename.endsWith(".zip"));
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(up.bytes));
            assertTrue(zip.getNextEntry().getName().endsWith(".log"));
        }
        // the uploaded archive is deleted and the day's file was zipped away: nothing is left
        Stations.click(c.get().findViewById(R.id.tv_log));
        assertTrue(Stations.waitFor(() -> "暂无日志".equals(Stations.toastText())));
        assertEquals(1, logCount(2));
        c.pause().stop().destroy();
    }

    @Test
    public void anUnreachableLogServerGivesUploadFailed() throws Exception {
        Store.User u = Stations.station(server, "13811280002");
        Stations.logIn(server, u);
        Logger.write("log line for the failed upload");
        File dir = new File(LogFiles.getLogDir(org.robolectric.RuntimeEnvironment.getApplication()));
        assertTrue(Stations.waitFor(() -> dir.listFiles() != null && dir.listFiles().length > 0));
        ActivityController<UploadFailListActivity> c = Robolectric.buildActivity(UploadFailListActivity.class).setup();
        // nothing listens on port 1
        System.setProperty("station.base.url", "http://127.0.0.1:1");
        try {
            Stations.click(c.get().findViewById(R.id.tv_log));
            assertTrue(Stations.waitFor(() -> "上传失败".equals(Stations.toastText())));
        } finally {
            // Restored in finally so later requests in the same JVM reach the server again even if
            // the assertion fails.
            System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
        }
        c.pause().stop().destroy();
    }

    @Test
    public void theDiagnosisShowsTheClientAddressAndTheProbesAndReportsThem() throws Exception {
        Store.User u = Stations.station(server, "13811290001");
        Stations.logIn(server, u);
        ActivityController<NetworkCheckActivity> c = Robolectric.buildActivity(NetworkCheckActivity.class).setup();
        NetworkCheckActivity a = c.get();
        // This wait is checked on the next line, with the status and error texts as the message,
        // so a failed diagnosis explains itself.
        Stations.waitFor(() -> logCount(1) == 1);
        assertTrue(a.tv_Status.getText() + "\n" + a.tvError.getText(), logCount(1) == 1);
        Stations.idle();
        // The server sees the client as loopback; trim drops surrounding whitespace.
        assertEquals("127.0.0.1", a.tvCip.getText().toString().trim());
        String ok = a.tvResponse.getText().toString();
        assertTrue(ok, ok.contains("http://203.0.113.10:9999/station_request") && ok.contains("请求成功"));
        // The status log must show that the DNS probe started.
        assertTrue(a.tv_Status.getText().toString().contains("DNS检测 [www.baidu.com] 开始"));
        synchronized (server.store()) {
            // The last recorded upload is taken as the diagnosis report, a JSON body.
            String body = Guides.data(server.store()).logs.get(Guides.data(server.store()).logs.size() - 1).body;
            assertTrue(body, body.contains("\"client_ip\":\"127.0.0.1"));
            assertTrue(body, body.contains("https://sms.parcel.example/api/mobile/open/request"));
            com.google.gson.JsonArray api = com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("api_result");
            // Twelve API probes are reported, and each must have success true.
            assertEquals(12, api.size());
            for (com.google.gson.JsonElement e : api) assertTrue(e.toString(), e.getAsJsonObject().get("success").getAsBoolean());
        }
        c.pause().stop().destroy();
    }
}
