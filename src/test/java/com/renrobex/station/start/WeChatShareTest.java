/*
 * Shares and saves the WeChat notice QR code shown by WeChatFragment2, with WeChat not installed.
 * QR image requests are routed through QrHost, a Glide loader prepended for the QR address prefix,
 * so images load without a network. The fragment is hosted in a bare FragmentActivity, and the
 * share sheet is opened once to check a share failure and again to save the image to the app's
 * external pictures.
 */
package com.renrobex.station.start;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.wechat.ui.WeChatFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The WeChat notice QR code is shared (WeChat is not installed here) or saved to the app's pictures. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest extends Stations.WithServer {

    /** The image host of the QR codes the server hands out: answers each with a small picture. */
    private static final class QrHost implements ModelLoader<String, InputStream> {
        /**
         * The cache key is the address itself, so each QR address is cached separately.
         */
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
            return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {
                @Override
                public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                    // A 40×40 black square compressed to PNG is enough for Glide to decode and
                    // display.
                    Bitmap qr = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
                    qr.eraseColor(Color.BLACK);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    qr.compress(Bitmap.CompressFormat.PNG, 100, png);
                    callback.onDataReady(new ByteArrayInputStream(png.toByteArray()));
                }

                // Nothing needs releasing, because the stream is backed by memory.
                @Override
                public void cleanup() {
                }

                @Override
                public void cancel() {
                }

                @NonNull
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @NonNull
                @Override
                public DataSource getDataSource() {
                    // Marked as remote so Glide treats the answer as if it came from the network.
                    return DataSource.REMOTE;
                }
            });
        }

        @Override
        public boolean handles(@NonNull String model) {
            // Returns false for any other address, so every other string model goes on to Glide's
            // other loaders.
            return model.startsWith("https://station.example/Public/qrcode/");
        }
    }

    @Test
    public void theNoticeQrIsSharedOrSaved() throws Exception {
        Store.User u = Stations.station(server, "13900001919");
        synchronized (server.store()) {
            // The follower count is set before login so the first load of the fragment shows it.
            Start.weChat(u).followers = 3;
        }
        Stations.logIn(server, u);
        shadowOfApp().grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // prepend puts the loader ahead of Glide's own String loaders, so QR addresses reach it
        // first.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(String.class, InputStream.class,
                new ModelLoaderFactory<String, InputStream>() {
                    @NonNull
                    @Override
                    public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                        return new QrHost();
                    }

                    @Override
                    public void teardown() {
                    }
                });

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        WeChatFragment2 notice = WeChatFragment2.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, notice).commitNow();
        View root = notice.getView();
        assertTrue(Stations.waitFor(() -> ((android.widget.TextView) root.findViewById(R.id.tv_gz_num)).getText().toString().equals("关注人数:3")));

        // share: the sheet offers WeChat and the download; WeChat is not installed here
        assertTrue(Stations.waitFor(() -> {
            // The share button is tapped again on every poll, because a tap may not open the sheet
            // until the QR code has loaded.
            Stations.click(root.findViewById(R.id.btn_share_ewm));
            return ShadowDialog.getLatestDialog() instanceof ShareBottomDialog && ShadowDialog.getLatestDialog().isShowing();
        }));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_share_download).getVisibility());
        Stations.click(sheet.findViewById(R.id.layout_share_wechat));
        assertTrue(Stations.waitFor(() -> !sheet.isShowing()));
        // The toast is trimmed before it is compared, so surrounding whitespace does not count.
        assertEquals("分享失败", Stations.toastText().trim());

        // save: the download entry writes the QR code into the app's pictures
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "驿站小扁担2_1_" + u.uid + ".jpg");
        assertFalse(saved.exists());
        Stations.click(root.findViewById(R.id.btn_share_ewm));
        Dialog again = ShadowDialog.getLatestDialog();
        Stations.click(again.findViewById(R.id.layout_share_download));
        // Checked without waiting, so the download entry must write the file before the click
        // returns.
        assertTrue(saved.exists() && saved.length() > 0);
        // the QR loader stays registered (it answers QR addresses only): Glide.tearDown() would stop the
        // executors that screens of later tests still reach
        controller.pause().stop().destroy();
    }

    /**
     * The ShadowApplication of the test application, used here to grant the storage permission.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
