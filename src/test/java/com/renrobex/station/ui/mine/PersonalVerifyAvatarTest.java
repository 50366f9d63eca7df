/*
 * Shows the verification status on the profile screen and uploads a new avatar. Review and verify
 * states are set on the stub user before login. After the account type is set to 1, the info row
 * is seeded and storage read permission is granted, PersonalInfoActivity must show the real-name
 * status as passed, the licence as under review, and name plus ID number. The avatar row's gallery
 * choice leads to an ACTION_PICK request. Its result is answered with a registered JPEG stream.
 * The test then waits until the server holds an OSS URL whose stored bytes are non-empty and the
 * local row carries the same URL.
 */
package com.renrobex.station.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.mine.ui.PersonalInfoActivity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.Mine;
import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the avatar, and the real-name and business-licence status, on the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonalVerifyAvatarTest extends Stations.WithServer {
    @Test
    public void showsTheVerificationStatusAndUploadsANewAvatar() throws Exception {
        Store.User u = Stations.station(server, "13811116666");
        // The server thread reads these fields, so they are changed under the store's lock.
        synchronized (server.store()) {
            u.idName = "张三";
            u.idNum = "330102199001011234";
            // With these review and verify settings the screen is expected to read 审核通过 for the
            // real name and 审核中 for the licence, as asserted below.
            Start.review(u, false, true, "");
            Start.verify(u).businessStatus = 0;
        }
        Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        UserInfoLitepal info = new UserInfoLitepal();
        info.stage_name = "测试驿站";
        info.name = "张三";
        info.tell = "13811116666";
        info.save();
        // Granting read access up front keeps the photo picker path from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity activity = controller.get();
        TextView realName = activity.findViewById(R.id.tv_identity_id);
        // The status arrives from the server asynchronously, so it is polled rather than read
        // once.
        assertTrue(Stations.waitFor(() -> "审核通过".equals(realName.getText().toString())));
        assertEquals("审核中", ((TextView) activity.findViewById(R.id.tv_identity_business)).getText().toString());
        assertEquals("张三 330102199001011234", ((TextView) activity.findViewById(R.id.tv_identity_info)).getText().toString());
        Stations.click(activity.findViewById(R.id.rl_identity_id));
        ShadowActivity shadow = shadowOf(activity);
        // Tapping the real-name row must start VerifyListActivity as the next activity.
        assertEquals(VerifyListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // the avatar row: 相册, then a picked photo goes to upload/yavatar and then to the OSS host
        Stations.click(activity.findViewById(R.id.ll_contact_us));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the choice list is the gallery entry; the view argument is null because
        // only the position and id are used.
        choice.getListView().performItemClick(null, 1, 1);
        Stations.idle();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 40 by 40 bitmap compressed to JPEG at quality 90 gives real image bytes for the app to
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // After registration, opening this content URI through the resolver returns the JPEG
        // bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        // The pick result is delivered as if the gallery returned the photo URI, which starts the
        // upload.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        boolean uploaded = Stations.waitFor(() -> {
            synchronized (server.store()) {
                // The avatar stays empty until the server has recorded the uploaded URL.
                return !u.avatar.isEmpty();
            }
        });
        assertTrue(uploaded);
        String avatar;
        synchronized (server.store()) {
            avatar = u.avatar;
        }
        assertTrue(avatar.startsWith("https://oss.station.example/"));
        // The file key is the URL from "avatar/" plus the uid onward; if that text is absent,
        // indexOf gives -1 and substring throws.
        assertTrue(Mine.FILES.get(avatar.substring(avatar.indexOf("avatar/" + u.uid))).length > 0);
        // The local row is updated after the server answers, so it is polled.
        assertTrue(Stations.waitFor(() -> avatar.equals(LitePal.findFirst(UserInfoLitepal.class).avatar)));
        assertEquals("上传成功", Stations.toastText());
        controller.pause().stop().destroy();
    }
}
