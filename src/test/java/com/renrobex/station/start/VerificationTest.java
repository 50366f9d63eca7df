/*
 * Walks the verification screens against the stub server: VerifyListActivity shows each check's
 * status and opens the Alipay certification, the business-photo page, the ID-card page and the
 * face check. Photos are made by photo() and fed back as album picks or camera shots through
 * Robolectric's started-activity queue. Because copying and compressing a picked photo runs off
 * the test thread, settle() has to follow every answered pick. Server-side review results are set
 * under the store lock, and the screens are then made to poll or reload so they show the new
 * status.
 */
package com.renrobex.station.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.auth.ui.AuthResultActivity;
import com.renrobex.station.auth.ui.WebAuthActivity;
import com.renrobex.station.ui.verify.ui.VerifyBusinessActivity;
import com.renrobex.station.ui.verify.ui.VerifyIdentityActivity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The verification overview and the Alipay real-name check, and business verification with photos. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest extends Stations.WithServer {

    /**
     * Returns null when the view is absent, so a polled equals() check simply stays false until
     * the view exists.
     */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Lets the picked photo be copied and compressed (about a second of the main looper). */
    static void settle() throws InterruptedException {
        // Forty rounds of 25 ms add up to about a second, and each round runs whatever the
        // background work has posted back to the main looper by then.
        for (int i = 0; i < 40; i++) {
            Stations.idle();
            Thread.sleep(25);
        }
    }

    /**
     * button1 is the positive button of an AlertDialog, so this accepts whichever dialog was
     * opened last.
     */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Stations.click(dialog.findViewById(android.R.id.button1));
    }

    @Test
    public void alipayRealNameIsCheckedUntilTheReviewerDecides() throws Exception {
        Store.User u = Stations.station(server, "13900005555");
        Stations.logIn(server, u);
        // The controller is kept so that the return from Alipay can later be delivered with
        // newIntent().
        ActivityController<VerifyListActivity> controller = Robolectric.buildActivity(VerifyListActivity.class).setup();
        VerifyListActivity list = controller.get();
        assertTrue(Stations.waitFor(() -> "未实名".equals(text(list, R.id.tv_status_business))));
        assertTrue(Stations.waitFor(() -> list.findViewById(R.id.cl_alipay).isShown()));
        assertTrue(Stations.waitFor(() -> "未实名".equals(text(list, R.id.tv_status_alipay))));
        assertEquals("支付宝实名验证", text(list, R.id.tv_title_alipay));

        // Alipay is not installed: the user is told to install it
        Stations.click(list.findViewById(R.id.cl_alipay));
        // With no app resolving the alipays scheme, accepting the prompt ends in a toast instead
        // of a started activity.
        confirm();
        assertTrue(Stations.waitFor(() -> "请先安装支付宝".equals(Stations.toastText())));

        // with Alipay installed, the certification page opens in it
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.LauncherActivity");
        // Registering an activity with a VIEW filter for the alipays scheme in the shadow package
        // manager is enough for the screen to detect an installed Alipay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);
        Stations.click(list.findViewById(R.id.cl_alipay));
        confirm();
        assertTrue(Stations.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("com.eg.android.AlipayGphone", opened.getPackage());
        assertTrue(opened.getDataString().startsWith("alipays://"));

        // back from Alipay: the status is polled, still processing until the reviewer decides
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("xbd-station://alipay/cert/result")));
        assertEquals("刷新状态中", text(list, R.id.tv_status_alipay));
        settle();
        // The entry stays disabled while the status is being polled.
        assertFalse(list.findViewById(R.id.cl_alipay).isEnabled());
        synchronized (server.store()) {
            // The review decision is made on the stub server only after polling has started, so
            // the screen must keep polling to see it.
            Start.review(u, false, true, "");
        }
        // Moves the main looper's clock on by two seconds so that a delayed status poll becomes
        // due and runs.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(Stations.waitFor(() -> "审核通过".equals(text(list, R.id.tv_status_alipay))));
        // Once approved, the entry's title changes as well as its status.
        assertEquals("身份证信息认证", text(list, R.id.tv_title_alipay));
        assertFalse(list.findViewById(R.id.cl_alipay).isEnabled());
    }

    /**
     * Writes a 64×48 JPEG at quality 90 into the app's cache directory, overwriting any earlier
     * file of the same name.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a photo slot, picks "相册" and answers the album with a picture. */
    private static void pickFromAlbum(VerifyBusinessActivity page, int slot, String name) throws Exception {
        // Runs pending main-looper work first so the slot's click sees the results of the previous
        // pick.
        Stations.idle();
        Stations.click(page.findViewById(slot));
        Dialog choose = ShadowDialog.getLatestDialog();
        // The chooser is searched for a list view by id first, and cast to the AppCompat
        // AlertDialog only if that id is absent.
        ListView items = choose.findViewById(android.R.id.list) != null ? choose.findViewById(android.R.id.list)
                : ((androidx.appcompat.app.AlertDialog) choose).getListView();
        // Position 1 is the album entry.
        shadowOf(items).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The reply carries the file's URI as its data, the shape of a gallery answer to
        // ACTION_PICK.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(name))));
        settle();
    }

    @Test
    public void businessPhotosAreSubmittedForReview() throws Exception {
        Store.User u = Stations.station(server, "13900006666");
        Stations.logIn(server, u);
        // Both permissions are granted ahead of time so that the pickers open without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        VerifyListActivity list = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        assertTrue(Stations.waitFor(() -> "未实名".equals(text(list, R.id.tv_status_business))));
        Stations.click(list.findViewById(R.id.cl_business));
        // The business page is started for a result; its intent is reused to build the page and,
        // at the end, to answer the overview.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        VerifyBusinessActivity page = Robolectric.buildActivity(VerifyBusinessActivity.class, next).setup().get();

        // a first submission needs all four station photos
        pickFromAlbum(page, R.id.ll_business_outside, "outside.jpg");
        Stations.click(page.findViewById(R.id.tv_submit));
        Stations.idle();
        // With only the outside photo chosen, submission is refused, and the toast names the
        // inside photo as the first one missing.
        assertEquals("请选择上传店内照片", Stations.toastText());

        pickFromAlbum(page, R.id.ll_business_inside, "inside.jpg");
        pickFromAlbum(page, R.id.ll_business_inside2, "inside2.jpg");
        pickFromAlbum(page, R.id.ll_business_license, "license.jpg");
        Stations.idle();
        Stations.click(page.findViewById(R.id.tv_submit));
        // The last toast is the failure message, so a rejected submission shows its reason.
        assertTrue(Stations.toastText(), Stations.waitFor(page::isFinishing));
        assertEquals("提交成功，请等待审核", Stations.toastText());
        synchronized (server.store()) {
            Start.Verify v = Start.verify(u);
            // A new submission is stored with business status 0 and all four photos.
            assertEquals(0, v.businessStatus);
            assertEquals(4, v.photos.size());
        }

        // back on the overview the business check is under review
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(Stations.waitFor(() -> "审核中".equals(text(list, R.id.tv_status_business))));
    }

    /** Answers the camera the screen opened with a photo written where the screen asked for it. */
    private static void shoot(Activity page) throws Exception {
        // The screen has to have started an image-capture request before shoot() is called.
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(shot);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The target's name is taken from the URI the screen handed to the camera, and the file is
        // placed in the app's external pictures directory.
        File target = new File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                new File(app.util.CameraUtils2.photoUri.getPath()).getName());
        java.nio.file.Files.copy(photo("shot.jpg").toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result data is null because a capture answers by writing to the given location, not
        // by returning a URI.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void idCardPhotosAreSubmittedForReview() throws Exception {
        Store.User u = Stations.station(server, "13900001616");
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        VerifyIdentityActivity page = Robolectric.buildActivity(VerifyIdentityActivity.class).setup().get();

        Stations.click(page.findViewById(R.id.iv_id_back));
        Stations.idle();
        shoot(page);
        Stations.click(page.findViewById(R.id.tv_submit));
        Stations.idle();
        // A single ID photo is not enough, and the toast names the side still missing.
        assertEquals("请选择上传身份证国徽面", Stations.toastText());

        Stations.click(page.findViewById(R.id.iv_id_front));
        Stations.idle();
        shoot(page);
        Stations.idle();
        Stations.click(page.findViewById(R.id.iv_id_holding));
        Stations.idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        // This chooser is always an AppCompat AlertDialog, so its list is taken directly; item 1
        // is the album.
        shadowOf(((androidx.appcompat.app.AlertDialog) choose).getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("holding.jpg"))));
        settle();

        Stations.idle();
        Stations.click(page.findViewById(R.id.tv_submit));
        assertTrue(Stations.toastText(), Stations.waitFor(page::isFinishing));
        synchronized (server.store()) {
            Start.Verify v = Start.verify(u);
            assertEquals(0, v.realNameStatus);
            // The three photos are stored under these keys on the server.
            assertTrue(v.photos.containsKey("id_avatar_pic") && v.photos.containsKey("id_nation_pic")
                    && v.photos.containsKey("hold_id_pic"));
        }
    }

    @Test
    public void otherRealNameChannelOpensTheFaceCheckAndReportsItsResult() throws Exception {
        Store.User u = Stations.station(server, "13900001515");
        Stations.logIn(server, u);
        VerifyListActivity list = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        assertTrue(Stations.waitFor(() -> list.findViewById(R.id.tv_other_auth).isShown()));
        Stations.click(list.findViewById(R.id.tv_other_auth));
        Stations.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice is accepted by tapping the view that shows its button text, since the
        // button's id is not used.
        Stations.click(Views.withText(notice.getWindow().getDecorView(), "我已知晓"));
        assertTrue(Stations.waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult face = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(WebAuthActivity.class.getName(), face.intent.getComponent().getClassName());
        // The face-check page receives the station's uid in its URL and is started with the
        // overview's verify request code.
        assertTrue(face.intent.getStringExtra("url").contains("/Public/vues/auth/face.html?uid=" + u.uid));
        assertEquals(VerifyListActivity.REQUEST_CODE_VERIFY, face.requestCode);

        // the face check hands its token to the result screen, which reports it for review
        Intent done = new Intent(RuntimeEnvironment.getApplication(), AuthResultActivity.class)
                .putExtra("INTENT_KEY_AUTH_BYTE_TOKEN", "face-token-1").putExtra("INTENT_KEY_AUTH_ERROR_CODE", 0);
        // The result screen is built directly with the face check's token and error code 0,
        // standing for a successful check.
        AuthResultActivity result = Robolectric.buildActivity(AuthResultActivity.class, done).setup().get();
        assertTrue(Stations.waitFor(() -> "认证信息已提交，请等待审核".equals(text(result, R.id.tv_reason))));
        synchronized (server.store()) {
            assertEquals(0, Start.verify(u).realNameStatus);
            // The token passed in is the first one the server recorded.
            assertEquals("face-token-1", Start.verify(u).volcTokens.get(0));
        }
        shadowOf(list).receiveResult(face.intent, Activity.RESULT_OK, null);
        Robolectric.buildActivity(VerifyListActivity.class).setup();
        // A freshly built overview reads the new status from the server; while review is pending,
        // the other-channel entry is disabled.
        VerifyListActivity again = Robolectric.buildActivity(VerifyListActivity.class).setup().get();
        assertTrue(Stations.waitFor(() -> "审核中".equals(text(again, R.id.tv_status_alipay))));
        assertFalse(again.findViewById(R.id.tv_other_auth).isEnabled());
    }
}
