/*
 * Tests the file chooser of WebAuthActivity for a video input. showFileChooserDialog opens a
 * source dialog, choose picks an item and returns the started-for-result intent, and receiveResult
 * feeds the camera's answer back so the page's callback gets the value. An OK result with a file
 * URI delivers that URI, and a cancelled one delivers null. No server is started here.
 */
package com.renrobex.station.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.renrobex.station.Stations;
import com.renrobex.station.auth.ui.WebAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The face check page asks for a video; the camera's recording goes back to the page's upload. */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureTest {

    /** Picks item which of the source dialog now showing and returns what the screen asked the device for. */
    private static ShadowActivity.IntentForResult choose(WebAuthActivity page, int which) {
        // The latest dialog is the source chooser that showFileChooserDialog has just opened.
        Dialog sources = ShadowDialog.getLatestDialog();
        shadowOf(((androidx.appcompat.app.AlertDialog) sources).getListView()).performItemClick(which);
        Stations.idle();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // Fails at once when the chosen item started nothing for a result.
        assertNotNull(asked);
        return asked;
    }

    @Test
    public void theRecordedVideoIsHandedToThePage() throws Exception {
        // Granted before the page is built, so choosing the camera item goes straight to the
        // recording intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebAuthActivity.class)
                .putExtra("url", "https://station.example/Public/vues/auth/face.html?uid=1");
        ActivityController<WebAuthActivity> controller = Robolectric.buildActivity(WebAuthActivity.class, open).setup();
        WebAuthActivity page = controller.get();
        // Collects every value handed to the callback; ArrayList also keeps null entries, which
        // the cancel case relies on.
        List<Uri[]> delivered = new ArrayList<>();

        // the page's <input type=file accept=video/*>: "拍摄" records with the camera
        page.showFileChooserDialog("video/*", delivered::add);
        ShadowActivity.IntentForResult record = choose(page, 0);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A small file is written so the URI given back points at a real file in the cache
            // folder.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // receiveResult answers the recorded intent's request, so the page's onActivityResult
        // handles it like a real camera reply.
        shadowOf(page).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Stations.idle();
        assertEquals(1, delivered.size());
        assertArrayEquals(new Uri[]{Uri.fromFile(video)}, delivered.get(0));

        // recording cancelled: the page gets nothing and may ask again
        page.showFileChooserDialog("video/*", delivered::add);
        record = choose(page, 0);
        shadowOf(page).receiveResult(record.intent, Activity.RESULT_CANCELED, null);
        Stations.idle();
        assertEquals(2, delivered.size());
        // A cancel still calls the callback, with null, so the web page's chooser is released and
        // can open again.
        assertNull(delivered.get(1));

        // The activity is torn down in lifecycle order, so nothing of this page stays alive into
        // later tests.
        controller.pause().stop().destroy();
    }
}
